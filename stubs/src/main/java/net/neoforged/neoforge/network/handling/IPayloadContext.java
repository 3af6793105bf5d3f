// Stand-in for NeoForge's IPayloadContext: what a payload handler knows of the connection it came over.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);

    PacketFlow flow();

    Player player();

    void reply(CustomPacketPayload payload);
}
