// Stand-in for Minecraft's saved world settings: only the level name.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
