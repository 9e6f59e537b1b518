// Stand-in for Minecraft's Font: text is not rasterised here, GuiGraphics records it.
package net.minecraft.client.gui;

/**
 * Lacks width() and lineHeight, unlike Minecraft's Font.
 */
public class Font {
}
