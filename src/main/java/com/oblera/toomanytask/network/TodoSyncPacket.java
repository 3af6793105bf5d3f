package com.oblera.toomanytask.network;

import com.oblera.toomanytask.TodoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet for syncing todos between server and client
 */
public record TodoSyncPacket(List<TodoItem> todos) implements CustomPacketPayload {
    
    public static final Type<TodoSyncPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("toomanytasks", "todo_sync")
    );
    
    public static final StreamCodec<FriendlyByteBuf, TodoSyncPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> write(buf, packet),
            buf -> read(buf)
    );
    
    public static void write(FriendlyByteBuf buf, TodoSyncPacket packet) {
        // The count goes first so read knows how many items follow. An empty list writes 0 and
        // decodes to an empty list.
        buf.writeInt(packet.todos.size());
        for (TodoItem todo : packet.todos) {
            buf.writeUUID(todo.getId());
            buf.writeUtf(todo.getText());
            buf.writeBoolean(todo.isCompleted());
            buf.writeLong(todo.getCreatedAt());
            // completedAt is written for every item, completed or not, so each item has the same
            // layout.
            buf.writeLong(todo.getCompletedAt());
        }
    }
    
    public static TodoSyncPacket read(FriendlyByteBuf buf) {
        int size = buf.readInt();
        List<TodoItem> todos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            UUID id = buf.readUUID();
            String text = buf.readUtf();
            boolean completed = buf.readBoolean();
            long createdAt = buf.readLong();
            long completedAt = buf.readLong();
            // Items keep the server's UUIDs, so the client can name them in later remove, toggle
            // or update packets.
            todos.add(new TodoItem(id, text, completed, createdAt, completedAt));
        }
        return new TodoSyncPacket(todos);
    }
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
