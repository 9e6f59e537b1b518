// Stand-in for Minecraft's Screen: a title and widgets; clicks go to the first widget that takes them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener, Renderable {
	protected final Component f_96539_;
	protected Minecraft f_96541_;
	protected Font f_96547_;
	public int f_96543_;
	public int f_96544_;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();

	protected Screen(Component title) {
		this.f_96539_ = title;
	}

	public void m_6575_(Minecraft minecraft, int width, int height) {
		children.clear();
		renderables.clear();
		f_96541_ = minecraft;
		f_96547_ = minecraft.f_91062_;
		f_96543_ = width;
		f_96544_ = height;
		m_7856_();
	}

	protected void m_7856_() {
	}

	public void m_86600_() {
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// Unlike Minecraft, this stub sets no focus or dragging on the widget that takes the
		// click.
		for (GuiEventListener child : children) {
			if (child.m_6375_(mouseX, mouseY, button)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		for (Renderable renderable : renderables) {
			renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
		}
	}

	public void m_7379_() {
		f_96541_.m_91152_(null);
	}

	protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
		children.add(widget);
		renderables.add(widget);
		return widget;
	}

	public void m_280273_(GuiGraphics guiGraphics) {
		// Flat fill here; Minecraft draws a gradient over a world, else a dirt background.
		guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
	}

	public List<? extends GuiEventListener> m_6702_() {
		return children;
	}
}
