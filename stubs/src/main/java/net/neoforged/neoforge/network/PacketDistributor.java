// Stand-in for NeoForge's PacketDistributor: sends a payload to the singleplayer server through its registered codec.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

/**
 * Delivers a payload in the same process: it encodes the payload, decodes it again and at once
 * calls the handler registered for that direction.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, PacketFlow.SERVERBOUND, Minecraft.getInstance().getSingleplayerServer().player);
    }

    /** Encodes the payload, decodes it as the other side would and hands it to that side's handler. */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, PacketFlow flow, Player player) {
        Map<CustomPacketPayload.Type<?>, Registration<?>> handlers =
                flow.isServerbound() ? PayloadRegistrar.TO_SERVER : PayloadRegistrar.TO_CLIENT;
        Registration<T> registration = (Registration<T>) handlers.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("No " + flow + " payload registered as " + payload.type().id());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        registration.handler().handle(registration.codec().decode(buf), new IPayloadContext() {
            // Runs the task at once on the calling thread, unlike NeoForge, which hands it to the
            // main thread.
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }

            public PacketFlow flow() {
                return flow;
            }

            public Player player() {
                return player;
            }

            public void reply(CustomPacketPayload answer) {
                deliver(answer, flow.isServerbound() ? PacketFlow.CLIENTBOUND : PacketFlow.SERVERBOUND, player);
            }
        });
    }
}
