// Stand-in for Minecraft's client: one window of a fixed size holding the current screen. Beside the
// members the mod calls, it is the game's part of the host: it passes clicks, Escape, ticks and renders.
package net.minecraft.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
	private static final int WIDTH = 480;
	private static final int HEIGHT = 270;
	private static final Minecraft INSTANCE = new Minecraft();
	public final Font f_91062_ = new Font();
	public Screen f_91080_;

	public static Minecraft m_91087_() {
		return INSTANCE;
	}

	/**
	 * The old screen's removed() is not called here, unlike Minecraft, which calls it before
	 * switching screens.
	 */
	public void m_91152_(Screen screen) {
		f_91080_ = screen;
		if (screen != null) {
			screen.m_6575_(this, WIDTH, HEIGHT);
		}
	}

	public boolean click(double mouseX, double mouseY, int button) {
		return f_91080_.m_6375_(mouseX, mouseY, button);
	}

	public void pressEscape() {
		f_91080_.m_7379_();
	}

	public void tick() {
		f_91080_.m_86600_();
	}

	public List<String> render() {
		GuiGraphics guiGraphics = new GuiGraphics();
		f_91080_.m_88315_(guiGraphics, 0, 0, 0);
		return guiGraphics.drawn;
	}

	/** Where the current screen shows this text (a button's label or a row): its n-th place, from 0. */
	public int[] placeOf(String text, int n) {
		for (String line : render()) {
			String[] place = line.split("[, ]", 3);
			if (!line.startsWith("fill") && place[2].equals(text) && n-- == 0) {
				return new int[] {Integer.parseInt(place[0]), Integer.parseInt(place[1])};
			}
		}
		throw new IllegalArgumentException("not shown: " + text);
	}

	public boolean clickOn(String text) {
		int[] place = placeOf(text, 0);
		return click(place[0], place[1], 0);
	}
}
