// Stand-in for Minecraft's ResourceKey: the location that names a registry entry such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
