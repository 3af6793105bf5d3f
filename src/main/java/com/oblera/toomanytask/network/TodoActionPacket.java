package com.oblera.toomanytask.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet for todo actions (add, remove, toggle, etc.)
 */
public record TodoActionPacket(Action action, UUID todoId, String text) implements CustomPacketPayload {
    
    public static final Type<TodoActionPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("toomanytasks", "todo_action")
    );
    
    public static final StreamCodec<FriendlyByteBuf, TodoActionPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> write(buf, packet),
            buf -> read(buf)
    );
    
    /**
     * writeEnum sends the constant's ordinal, so reordering or inserting constants changes what
     * existing ordinals mean on the other side.
     */
    public enum Action {
        ADD,
        REMOVE,
        TOGGLE,
        UPDATE,
        CLEAR_COMPLETED,
        REQUEST_SYNC
    }
    
    public static void write(FriendlyByteBuf buf, TodoActionPacket packet) {
        buf.writeEnum(packet.action);
        // For example, remove(id) encodes as the REMOVE ordinal, true, the 16 UUID bytes, then
        // false for the absent text.
        if (packet.todoId != null) {
            buf.writeBoolean(true);
            buf.writeUUID(packet.todoId);
        } else {
            buf.writeBoolean(false);
        }
        if (packet.text != null) {
            buf.writeBoolean(true);
            buf.writeUtf(packet.text);
        } else {
            buf.writeBoolean(false);
        }
    }
    
    public static TodoActionPacket read(FriendlyByteBuf buf) {
        Action action = buf.readEnum(Action.class);
        UUID todoId = buf.readBoolean() ? buf.readUUID() : null;
        // The text flag is read after the UUID, matching the order in write.
        String text = buf.readBoolean() ? buf.readUtf() : null;
        return new TodoActionPacket(action, todoId, text);
    }
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
    // Factory methods for common actions
    public static TodoActionPacket add(String text) {
        return new TodoActionPacket(Action.ADD, null, text);
    }
    
    public static TodoActionPacket remove(UUID todoId) {
        return new TodoActionPacket(Action.REMOVE, todoId, null);
    }
    
    public static TodoActionPacket toggle(UUID todoId) {
        return new TodoActionPacket(Action.TOGGLE, todoId, null);
    }
    
    public static TodoActionPacket update(UUID todoId, String text) {
        return new TodoActionPacket(Action.UPDATE, todoId, text);
    }
    
    public static TodoActionPacket clearCompleted() {
        return new TodoActionPacket(Action.CLEAR_COMPLETED, null, null);
    }
    
    /**
     * A sync request carries no data; the server answers it with the full list.
     */
    public static TodoActionPacket requestSync() {
        return new TodoActionPacket(Action.REQUEST_SYNC, null, null);
    }
}
