// Stand-in for Minecraft's GuiGraphics: the renderer is not rebuilt; each call records what it would draw, and where.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	public final List<String> drawn = new ArrayList<>();

	public void m_280509_(int x1, int y1, int x2, int y2, int color) {
		drawn.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2 + " " + Integer.toHexString(color));
	}

	public void m_280653_(Font font, Component text, int centreX, int y, int color) {
		// Records centreX as the x, unlike Minecraft, which shifts the text left by half its
		// width.
		m_280488_(font, text.getString(), centreX, y, color);
	}

	public void m_280488_(Font font, String text, int x, int y, int color) {
		drawn.add(x + "," + y + " " + text);
	}
}
