/*
 * Shows two side-by-side scrollable checklists, one of dimension keys and one of source mod ids,
 * and lets the player tick which to include. The Done button hands both selected sets to the host
 * and returns to the parent screen; closing returns without applying. The screen copies the host's
 * selections into its own sets, and the list rows, the select and deselect buttons and
 * applyFilters all work on those same set objects. Each tick the host is asked to prepare options
 * again. If the sorted option lists changed, local selections are reset from the host and both
 * lists are rebuilt.
 */
package org.hp.nature_compass_filtered.client;

import com.chaosthedude.naturescompass.gui.TransparentButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.fml.ModList;

public class NatureCompassFilterScreen extends Screen {
	private final Screen parent;
	private final NatureCompassFilterHost filterHost;
	/**
	 * Kept sorted by display label and compared on each tick to detect changes.
	 */
	private List<ResourceLocation> dimensionKeys = List.of();
	private List<String> sourceModIds = List.of();
	/**
	 * Replaced in init by mutable copies whose objects are then shared with the lists, so later
	 * updates must clear and refill them rather than reassign.
	 */
	private Set<ResourceLocation> selectedDimensionKeys = Set.of();
	private Set<String> selectedSourceModIds = Set.of();
	private FilterSelectionList<ResourceLocation> dimensionList;
	private FilterSelectionList<String> sourceList;

	public NatureCompassFilterScreen(Screen parent, NatureCompassFilterHost filterHost) {
		super(Component.m_237115_("gui.nature_compass_filtered.filter.title"));
		this.parent = parent;
		this.filterHost = filterHost;
	}

	@Override
	protected void m_7856_() {
		// The copies must exist before refreshOptions, which clears and refills these sets in
		// place and would fail on the immutable initial values.
		this.selectedDimensionKeys = new LinkedHashSet<>(this.filterHost.natureCompassFiltered$getSelectedDimensionKeys());
		this.selectedSourceModIds = new LinkedHashSet<>(this.filterHost.natureCompassFiltered$getSelectedSourceModIds());
		this.refreshOptions();
		// Example: width 400 gives min(250, 175) = 175, so the left panel starts at 200 - 175 - 10
		// = 15 and the right at 210, leaving a 20 px gap in the middle.
		int panelWidth = Math.min(250, (this.f_96543_ - 50) / 2);
		int leftPanelX = this.f_96543_ / 2 - panelWidth - 10;
		int rightPanelX = this.f_96543_ / 2 + 10;
		int listTop = 52;
		// The lists end 62 px above the bottom, leaving room for the button rows at height - 55
		// and height - 30.
		int listBottom = this.f_96544_ - 62;
		// The list gets the screen's own selection set, so row toggles land in the same set the
		// buttons edit and applyFilters sends.
		this.dimensionList = this.m_142416_(new FilterSelectionList<>(this.f_96541_, panelWidth, leftPanelX, listTop, listBottom, this.selectedDimensionKeys, this::getDimensionName));
		this.dimensionList.setOptions(this.dimensionKeys);
		this.sourceList = this.m_142416_(new FilterSelectionList<>(this.f_96541_, panelWidth, rightPanelX, listTop, listBottom, this.selectedSourceModIds, this::getSourceModName));
		this.sourceList.setOptions(this.sourceModIds);
		// Adds every current option; options already selected are not duplicated because the
		// target is a set.
		this.m_142416_(new TransparentButton(leftPanelX, this.f_96544_ - 55, 120, 20, Component.m_237115_("gui.nature_compass_filtered.select_all"), button -> {
			this.selectedDimensionKeys.addAll(this.dimensionKeys);
		}));
		this.m_142416_(new TransparentButton(leftPanelX + panelWidth - 120, this.f_96544_ - 55, 120, 20, Component.m_237115_("gui.nature_compass_filtered.deselect_all"), button -> {
			this.selectedDimensionKeys.clear();
		}));
		this.m_142416_(new TransparentButton(rightPanelX, this.f_96544_ - 55, 120, 20, Component.m_237115_("gui.nature_compass_filtered.select_all"), button -> {
			this.selectedSourceModIds.addAll(this.sourceModIds);
		}));
		this.m_142416_(new TransparentButton(rightPanelX + panelWidth - 120, this.f_96544_ - 55, 120, 20, Component.m_237115_("gui.nature_compass_filtered.deselect_all"), button -> {
			this.selectedSourceModIds.clear();
		}));
		// Only this button applies the selections; escape goes through m_7379_ and discards them.
		this.m_142416_(new TransparentButton(this.f_96543_ / 2 - 55, this.f_96544_ - 30, 110, 20, Component.m_237115_("gui.nature_compass_filtered.done"), button -> {
			this.applyFilters();
		}));
	}

	@Override
	public void m_86600_() {
		super.m_86600_();
		// Keep the old references, because refreshOptions swaps in new lists only when the options
		// differ.
		List<ResourceLocation> previousDimensions = this.dimensionKeys;
		List<String> previousSources = this.sourceModIds;
		this.refreshOptions();
		// The lists are null until init has run; they are rebuilt only when the sorted options
		// actually changed.
		if (this.dimensionList != null && !this.dimensionKeys.equals(previousDimensions)) {
			this.dimensionList.setOptions(this.dimensionKeys);
		}
		if (this.sourceList != null && !this.sourceModIds.equals(previousSources)) {
			this.sourceList.setOptions(this.sourceModIds);
		}
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// On a left click, each list's row hit test runs first, and returning true stops the click
		// before the default dispatch to child widgets.
		if (button == 0) {
			if (this.dimensionList != null && this.dimensionList.toggleAtPosition(mouseX, mouseY)) {
				return true;
			}
			if (this.sourceList != null && this.sourceList.toggleAtPosition(mouseX, mouseY)) {
				return true;
			}
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(guiGraphics);
		// Same layout formula as init, so the backdrops line up with the lists; the two must
		// change together.
		int panelWidth = Math.min(250, (this.f_96543_ - 50) / 2);
		int leftPanelX = this.f_96543_ / 2 - panelWidth - 10;
		int rightPanelX = this.f_96543_ / 2 + 10;
		// Translucent backdrops 4 px wider than each list on both sides, spanning y 42 to height -
		// 38 so the column headers at y 31 stay outside them.
		guiGraphics.m_280509_(leftPanelX - 4, 42, leftPanelX + panelWidth + 4, this.f_96544_ - 38, 0x80000000);
		guiGraphics.m_280509_(rightPanelX - 4, 42, rightPanelX + panelWidth + 4, this.f_96544_ - 38, 0x80000000);
		guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);
		guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.nature_compass_filtered.dimensions"), leftPanelX + panelWidth / 2, 31, 0xFFFFFF);
		guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.nature_compass_filtered.mods"), rightPanelX + panelWidth / 2, 31, 0xFFFFFF);
		// Drawn last so the lists and buttons appear on top of the backdrops and titles.
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void m_7379_() {
		this.f_96541_.m_91152_(this.parent);
	}

	private String getDimensionName(ResourceLocation dimensionKey) {
		// Builds a key such as dimension.minecraft.the_nether. I18n returns the key unchanged when
		// no translation exists, which triggers the fallback to the raw id.
		String translationKey = Util.m_137492_("dimension", dimensionKey);
		String translated = I18n.m_118938_(translationKey);
		return translated.equals(translationKey) ? dimensionKey.toString() : translated;
	}

	private String getSourceModName(String modId) {
		if (modId.equals("minecraft")) {
			return "Minecraft";
		} else {
			// Mods that are not loaded fall back to their bare id.
			return ModList.get().getModContainerById(modId).map(container -> container.getModInfo().getDisplayName()).orElse(modId);
		}
	}

	private void applyFilters() {
		this.filterHost.natureCompassFiltered$applyFilters(this.selectedDimensionKeys, this.selectedSourceModIds);
		this.f_96541_.m_91152_(this.parent);
	}

	/**
	 * Any difference in either sorted list replaces both and reloads selections from the host,
	 * discarding toggles that were not applied. Clearing and refilling keeps the set objects that
	 * the lists hold.
	 */
	private void refreshOptions() {
		this.filterHost.natureCompassFiltered$prepareFilterOptions();
		List<ResourceLocation> refreshedDimensions = new ArrayList<>(this.filterHost.natureCompassFiltered$getDimensionKeys());
		List<String> refreshedSources = new ArrayList<>(this.filterHost.natureCompassFiltered$getSourceModIds());
		// Labels are recomputed on every call, and the sort uses plain String order, so uppercase
		// letters come before lowercase ones.
		refreshedDimensions.sort(Comparator.comparing(this::getDimensionName));
		refreshedSources.sort(Comparator.comparing(this::getSourceModName));
		if (!this.dimensionKeys.equals(refreshedDimensions) || !this.sourceModIds.equals(refreshedSources)) {
			this.dimensionKeys = refreshedDimensions;
			this.sourceModIds = refreshedSources;
			this.selectedDimensionKeys.clear();
			this.selectedDimensionKeys.addAll(this.filterHost.natureCompassFiltered$getSelectedDimensionKeys());
			this.selectedSourceModIds.clear();
			this.selectedSourceModIds.addAll(this.filterHost.natureCompassFiltered$getSelectedSourceModIds());
		}
	}

	/**
	 * Checklist that stores no selection of its own: it reads and flips membership in the shared
	 * set and draws labels from the supplied function.
	 */
	private static class FilterSelectionList<T> extends ObjectSelectionList<FilterSelectionList.FilterEntry<T>> {
		private final Minecraft client;
		private final Set<T> selectedValues;
		private final Function<T, String> labelFactory;

		private FilterSelectionList(Minecraft client, int width, int x, int top, int bottom, Set<T> selectedValues, Function<T, String> labelFactory) {
			// Rows are 20 px high, and the height is the span from top to bottom.
			super(client, width, bottom - top, top, bottom, 20);
			this.client = client;
			this.selectedValues = selectedValues;
			this.labelFactory = labelFactory;
			this.m_93507_(x);
		}

		@Override
		protected int m_5756_() {
			// Moves the scrollbar 20 px to the right of where the base list would put it.
			return super.m_5756_() + 20;
		}

		@Override
		public int m_5759_() {
			return this.getWidth() - 10;
		}

		@Override
		public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
			guiGraphics.m_280509_(this.m_5747_() - 2, this.getTop(), this.m_5747_() + this.m_5759_() + 2, this.getBottom(), 0x50000000);
			// Only rows whose vertical span overlaps the visible area are drawn. Each row is given
			// a height of 16, its row height minus 4, and counts as hovered only when the mouse is
			// over the list and the entry under the mouse is this one.
			for (int index = 0; index < this.m_5773_(); index++) {
				int rowTop = this.m_7610_(index);
				int rowBottom = this.m_93485_(index);
				if (rowBottom >= this.getTop() && rowTop <= this.getBottom()) {
					FilterEntry<T> entry = this.m_93500_(index);
					entry.m_6311_(guiGraphics, index, rowTop, this.m_5747_(), this.m_5759_(), this.f_93387_ - 4, mouseX, mouseY, this.m_5953_(mouseX, mouseY) && Objects.equals(this.m_93412_(mouseX, mouseY), entry), partialTick);
				}
			}
			if (this.m_93518_() > 0) {
				int left = this.m_5756_();
				int right = left + 6;
				// The thumb height is height squared divided by the content height, clamped to the
				// range 32 to height - 8. For example, a 200 px list with 400 px of content gives
				// 100. At maximum scroll the thumb's top is height - thumb below the list top, so
				// its bottom meets the list bottom.
				int scrollHeight = (int) ((float) (this.getHeight() * this.getHeight()) / this.m_5775_());
				scrollHeight = Mth.m_14045_(scrollHeight, 32, this.getHeight() - 8);
				int top = (int) this.m_93517_() * (this.getHeight() - scrollHeight) / this.m_93518_() + this.getTop();
				guiGraphics.m_280509_(left, this.getTop(), right, this.getBottom(), 0x60000000);
				guiGraphics.m_280509_(left, top, right, top + scrollHeight, 0xA0000000);
			}
		}

		protected int m_93485_(int index) {
			return this.m_7610_(index) + this.f_93387_;
		}

		private void setOptions(List<T> values) {
			// Clears the old entries and adds one per value in the given order.
			this.m_93516_();
			for (T value : values) {
				this.m_7085_(new FilterEntry<>(this, value));
			}
		}

		private void toggle(T value) {
			// When add reports the value was already present, it is removed instead, flipping
			// membership.
			if (!this.selectedValues.add(value)) {
				this.selectedValues.remove(value);
			}
		}

		private boolean isSelected(T value) {
			return this.selectedValues.contains(value);
		}

		private boolean toggleAtPosition(double mouseX, double mouseY) {
			if (!this.m_5953_(mouseX, mouseY)) {
				return false;
			}

			int rowX = this.m_5747_();
			int rowRight = this.m_93520_();
			// Maps the cursor to a row. With top 52, scroll 0 and mouseY 80, (80 - 52 - 4) / 20 =
			// 1.2, which floors to row 1. Flooring makes a point just above the first row give -1,
			// which the range check then rejects.
			int rowIndex = (int) Math.floor((mouseY - this.getTop() + this.m_93517_() - 4.0D) / this.f_93387_);
			if (mouseX >= rowX && mouseX <= rowRight && rowIndex >= 0 && rowIndex < this.m_5773_()) {
				FilterEntry<T> entry = this.m_93500_(rowIndex);
				this.toggle(entry.value);
				// Also marks the entry as the list's selected entry, separate from its checkbox
				// state.
				this.m_6987_(entry);
				return true;
			}

			return false;
		}

		private String getLabel(T value) {
			return this.labelFactory.apply(value);
		}

		/**
		 * One checklist row that asks its parent list for its selection state and label on every
		 * render.
		 */
		private static class FilterEntry<T> extends ObjectSelectionList.Entry<FilterEntry<T>> {
			private final FilterSelectionList<T> parent;
			private final T value;

			private FilterEntry(FilterSelectionList<T> parent, T value) {
				this.parent = parent;
				this.value = value;
			}

			@Override
			public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
				if (hovered) {
					guiGraphics.m_280509_(left, top, left + width, top + height, 0x40000000);
				}
				String prefix = this.parent.isSelected(this.value) ? "[x] " : "[ ] ";
				// Selected rows show [x] in white, and unselected rows show [ ] in grey.
				int color = this.parent.isSelected(this.value) ? 0xFFFFFFFF : 0xFFB0B0B0;
				guiGraphics.m_280488_(this.parent.client.f_91062_, prefix + this.parent.getLabel(this.value), left + 4, top + 4, color);
			}

			public boolean m_6375_(double mouseX, double mouseY, int button) {
				if (button == 0) {
					// Uses the parent's position hit test, so the row under the cursor is the one
					// toggled.
					return this.parent.toggleAtPosition(mouseX, mouseY);
				}
				return false;
			}

			/**
			 * Narration uses the same label shown on screen.
			 */
			public Component m_142172_() {
				return Component.m_237113_(this.parent.getLabel(this.value));
			}
		}
	}
}
