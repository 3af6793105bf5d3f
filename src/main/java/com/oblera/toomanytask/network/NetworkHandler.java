package com.oblera.toomanytask.network;

import com.oblera.toomanytask.TodoManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Network handler for Too Many Tasks mod
 */
public class NetworkHandler {
    
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // The "1" string is the channel version, which both sides must share, so it should change
        // whenever either packet's byte layout does.
        final PayloadRegistrar registrar = event.registrar("1");
        
        // Register packet types
        registrar.playToServer(
                TodoActionPacket.TYPE,
                TodoActionPacket.STREAM_CODEC,
                NetworkHandler::handleTodoAction
        );
        
        // Sync packets only travel server to client, so ClientTodoCache is only ever filled by
        // replies from the server.
        registrar.playToClient(
                TodoSyncPacket.TYPE,
                TodoSyncPacket.STREAM_CODEC,
                NetworkHandler::handleTodoSync
        );
    }
    
    public static void handleTodoAction(TodoActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.flow().isServerbound()) {
                Player player = context.player();
                if (player instanceof ServerPlayer serverPlayer) {
                    ServerLevel level = (ServerLevel) serverPlayer.level();
                    TodoManager manager = TodoManager.get(level);
                    
                    // Process the action
                    switch (packet.action()) {
                        // Every branch that ends in break drops to the shared reply after the
                        // switch. An action skipped for a missing field, such as ADD with null
                        // text, still sends the player the current list.
                        case ADD:
                            if (packet.text() != null) {
                                manager.addTodo(packet.text());
                            }
                            break;
                        case REMOVE:
                            if (packet.todoId() != null) {
                                manager.removeTodo(packet.todoId());
                            }
                            break;
                        case TOGGLE:
                            if (packet.todoId() != null) {
                                manager.toggleTodo(packet.todoId());
                            }
                            break;
                        case UPDATE:
                            // UPDATE needs both the id and the new text, and is skipped if either
                            // is null.
                            if (packet.todoId() != null && packet.text() != null) {
                                manager.updateTodo(packet.todoId(), packet.text());
                            }
                            break;
                        case CLEAR_COMPLETED:
                            manager.clearCompleted();
                            break;
                        case REQUEST_SYNC:
                            // Send current todos to requesting player
                            context.reply(new TodoSyncPacket(manager.getTodos()));
                            // Returning here skips the shared reply below, so a sync request
                            // produces exactly one reply.
                            return;
                    }
                    
                    // Send updated todos to the player
                    context.reply(new TodoSyncPacket(manager.getTodos()));
                }
            }
        });
    }
    
    public static void handleTodoSync(TodoSyncPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The direction check keeps the cache update from running for a packet that arrived
            // server-bound.
            if (context.flow().isClientbound()) {
                // Update client-side cache
                ClientTodoCache.updateTodos(packet.todos());
            }
        });
    }
}
