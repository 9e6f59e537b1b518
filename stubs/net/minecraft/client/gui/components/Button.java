// Stand-in for Minecraft's Button: a box with a message, pressed by a left click inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Button implements GuiEventListener, Renderable {
	private int x;
	private int y;
	private final int width;
	private final int height;
	private final Component message;
	private final OnPress onPress;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
		this.onPress = onPress;
	}

	public int m_252754_() {
		return x;
	}

	public int m_252907_() {
		return y;
	}

	public void m_264152_(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int m_5711_() {
		return width;
	}

	public int m_93694_() {
		return height;
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// There is no active or visible check and no click sound here, unlike Minecraft's widgets,
		// which ignore clicks while inactive or hidden.
		if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
			return false;
		}
		onPress.m_93750_(this);
		return true;
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
	}

	public interface OnPress {
		void m_93750_(Button button);
	}
}
