// Stand-in for Minecraft's data fixer types; this mod names none, so saved tags are read as they are.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
