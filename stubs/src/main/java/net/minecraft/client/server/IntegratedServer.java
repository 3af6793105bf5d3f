// Stand-in for Minecraft's singleplayer server: its world data, one level and the player in it.
package net.minecraft.client.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final WorldData worldData;
    private final ServerLevel overworld;
    public final ServerPlayer player;

    public IntegratedServer(WorldData worldData, ServerLevel overworld) {
        this.worldData = worldData;
        this.overworld = overworld;
        this.player = new ServerPlayer(overworld);
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public ServerLevel overworld() {
        return overworld;
    }
}
