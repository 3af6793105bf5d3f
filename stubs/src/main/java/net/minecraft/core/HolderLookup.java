// Stand-in for Minecraft's registry lookup, which saved data is handed and this mod does not use.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
