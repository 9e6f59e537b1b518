// Stand-in for Minecraft's ObjectSelectionList: a scrolling column of rows of a fixed height.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements GuiEventListener, Renderable {
	protected final int f_93387_;
	private final List<E> entries = new ArrayList<>();
	private final int width;
	private final int height;
	private final int top;
	private final int bottom;
	private int left;
	private double scrollAmount;
	private E selected;

	public ObjectSelectionList(Minecraft client, int width, int height, int top, int bottom, int itemHeight) {
		this.width = width;
		this.height = height;
		this.top = top;
		this.bottom = bottom;
		this.f_93387_ = itemHeight;
	}

	public void m_93507_(int left) {
		this.left = left;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public int m_5759_() {
		return 220;
	}

	public int m_5747_() {
		return left + width / 2 - m_5759_() / 2 + 2;
	}

	public int m_93520_() {
		return m_5747_() + m_5759_();
	}

	protected int m_7610_(int index) {
		return top + 4 - (int) scrollAmount + index * f_93387_;
	}

	protected int m_5773_() {
		return entries.size();
	}

	protected E m_93500_(int index) {
		return entries.get(index);
	}

	protected void m_93516_() {
		entries.clear();
	}

	protected int m_7085_(E entry) {
		entries.add(entry);
		return entries.size() - 1;
	}

	public void m_6987_(E entry) {
		selected = entry;
	}

	public boolean m_5953_(double mouseX, double mouseY) {
		return mouseY >= top && mouseY <= bottom && mouseX >= left && mouseX <= left + width;
	}

	protected final E m_93412_(double mouseX, double mouseY) {
		int index = (int) Math.floor((mouseY - top + scrollAmount - 4) / f_93387_);
		boolean inRow = mouseX >= m_5747_() && mouseX <= m_93520_() && index >= 0 && index < m_5773_();
		return m_5953_(mouseX, mouseY) && inRow ? entries.get(index) : null;
	}

	protected int m_5756_() {
		return left + width - 6;
	}

	public double m_93517_() {
		return scrollAmount;
	}

	public void m_93410_(double amount) {
		scrollAmount = Math.max(0, Math.min(m_93518_(), amount));
	}

	public int m_93518_() {
		return Math.max(0, m_5775_() - (bottom - top - 4));
	}

	protected int m_5775_() {
		return m_5773_() * f_93387_;
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// A click neither focuses the row nor starts a drag, and a click on the scrollbar does
		// nothing. Minecraft's list, by contrast, focuses the clicked entry and scrolls from its
		// scrollbar.
		E entry = m_93412_(mouseX, mouseY);
		return entry != null && entry.m_6375_(mouseX, mouseY, button);
	}

	public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
		public abstract void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick);

		public abstract Component m_142172_();
	}
}
