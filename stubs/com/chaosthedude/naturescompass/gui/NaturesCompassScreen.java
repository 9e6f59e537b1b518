// Stand-in for Nature's Compass's biome search screen: a sort button, a button below it, and the list
// of the allowed biomes that its search finds.
package com.chaosthedude.naturescompass.gui;

import com.chaosthedude.naturescompass.NaturesCompass;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class NaturesCompassScreen extends Screen {
	private List<ResourceLocation> allowedBiomes;
	private List<ResourceLocation> biomesMatchingSearch = new ArrayList<>();
	private Button sortByButton;

	public NaturesCompassScreen() {
		super(Component.m_237113_("Nature's Compass"));
		allowedBiomes = new ArrayList<>(NaturesCompass.allowedBiomes);
	}

	@Override
	protected void m_7856_() {
		setupWidgets();
		processSearchTerm();
	}

	private void setupWidgets() {
		sortByButton = m_142416_(new TransparentButton(10, 40, 110, 20, Component.m_237113_("Sort By: Name"), button -> {}));
		m_142416_(new TransparentButton(10, 65, 110, 20, Component.m_237113_("Teleport"), button -> {}));
	}

	public void processSearchTerm() {
		// Copies every allowed biome, unlike Nature's Compass, which keeps only the biomes whose
		// names match its search field.
		biomesMatchingSearch = new ArrayList<>(allowedBiomes);
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		for (int index = 0; index < biomesMatchingSearch.size(); index++) {
			guiGraphics.m_280488_(f_96547_, biomesMatchingSearch.get(index).toString(), 130, 40 + index * 12, 0xFFFFFF);
		}
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
	}
}
