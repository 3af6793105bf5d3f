// Stand-in for Minecraft's Font: every character advances a fixed 6 pixels, as most glyphs of the default font do.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
