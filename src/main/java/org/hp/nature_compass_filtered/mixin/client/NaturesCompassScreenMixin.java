/*
 * Adds a filter button and dimension and source filtering to the compass screen's biome list.
 * Before each `processSearchTerm` run, the screen's `allowedBiomes` is swapped for a filtered
 * copy, and the full list is put back when the run returns. Filter options are rebuilt from the
 * current biome list and the global biome-to-dimension map, and the current selections carry over
 * across rebuilds. The filter screen reads options and selections through
 * `NatureCompassFilterHost` and writes them back through `applyFilters`, which runs the search
 * again.
 */
package org.hp.nature_compass_filtered.mixin.client;

import com.chaosthedude.naturescompass.NaturesCompass;
import com.chaosthedude.naturescompass.gui.TransparentButton;
import com.google.common.collect.ListMultimap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.hp.nature_compass_filtered.client.NatureCompassFilterHost;
import org.hp.nature_compass_filtered.client.NatureCompassFilterScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = "com.chaosthedude.naturescompass.gui.NaturesCompassScreen", remap = false)
public abstract class NaturesCompassScreenMixin extends Screen implements NatureCompassFilterHost {
    /**
     * Vertical gap between the sort button and the filter button, also used to push aside a button
     * already sitting in that slot.
     */
    @Unique
    private static final int FILTER_BUTTON_Y_OFFSET = 25;

    /**
     * Rebuilt on every prepare; insertion order follows the biome list, so the filter screen sees
     * options in first-seen order.
     */
    @Unique
    private final Set<ResourceLocation> natureCompassFiltered$availableDimensionKeys = new LinkedHashSet<>();
    @Unique
    private final Set<String> natureCompassFiltered$availableSourceModIds = new LinkedHashSet<>();
    /**
     * An empty selected set makes `matchesFilters` reject every biome.
     */
    @Unique
    private final Set<ResourceLocation> natureCompassFiltered$selectedDimensionKeys = new LinkedHashSet<>();
    @Unique
    private final Set<String> natureCompassFiltered$selectedSourceModIds = new LinkedHashSet<>();
    /**
     * Holds the complete list only while a search runs, between the HEAD and RETURN injections,
     * and is null otherwise.
     */
    @Unique
    private List<ResourceLocation> natureCompassFiltered$unfilteredBiomeKeys;
    @Unique
    private Button natureCompassFiltered$filterButton;
    /**
     * Stays false until a prepare finds data or `applyFilters` is called; until then searches run
     * unfiltered.
     */
    @Unique
    private boolean natureCompassFiltered$filtersInitialized;

    @Shadow
    private List<ResourceLocation> allowedBiomes;

    @Shadow
    private Button sortByButton;

    @Shadow
    public abstract void processSearchTerm();

    protected NaturesCompassScreenMixin(final Component title) {
        super(title);
    }

    @Inject(method = "setupWidgets", at = @At("TAIL"))
    private void natureCompassFiltered$addFilterButton(final CallbackInfo callbackInfo) {
        // Runs before the new button exists, so a 110 by 20 button already in the filter slot is
        // moved down instead of being covered.
        natureCompassFiltered$moveButtonBelowSort();
        natureCompassFiltered$filterButton = this.m_142416_(new TransparentButton(
                sortByButton.m_252754_(),
                sortByButton.m_252907_() + FILTER_BUTTON_Y_OFFSET,
                110,
                20,
                Component.m_237115_("gui.nature_compass_filtered.filter"),
                button -> {
                    // Fills an empty local list from the global one so the filter screen gets
                    // options on first open.
                    natureCompassFiltered$syncAllowedBiomes();
                    // The screen is passed twice, as the screen to return to and as the host that
                    // owns the filter state.
                    this.f_96541_.m_91152_(new NatureCompassFilterScreen(this, this));
                }
        ));
    }

    /**
     * Both method names are listed so either form matches, and `require = 0` lets the mixin load
     * even if neither is found.
     */
    @Inject(method = {"render", "m_88315_"}, at = @At("HEAD"), remap = false, require = 0)
    private void natureCompassFiltered$updateFilterButtonPosition(
            final GuiGraphics guiGraphics,
            final int mouseX,
            final int mouseY,
            final float partialTick,
            final CallbackInfo callbackInfo
    ) {
        // Render can run before `setupWidgets` has made the button.
        if (natureCompassFiltered$filterButton == null || sortByButton == null) {
            return;
        }
        // The button is placed again every frame so it follows the sort button if that one moves.
        natureCompassFiltered$filterButton.m_264152_(sortByButton.m_252754_(), sortByButton.m_252907_() + FILTER_BUTTON_Y_OFFSET);
    }

    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        // Left clicks go to the filter button first; if it takes the click, the call returns true
        // and `super` never sees it.
        if (button == 0 && natureCompassFiltered$filterButton != null && natureCompassFiltered$filterButton.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Inject(method = "processSearchTerm", at = @At("HEAD"))
    private void natureCompassFiltered$applyFiltersBeforeSearch(final CallbackInfo callbackInfo) {
        natureCompassFiltered$prepareFilterOptions();
        // Returning here leaves `unfilteredBiomeKeys` null, so the RETURN injection leaves the
        // list untouched.
        if (!natureCompassFiltered$filtersInitialized) {
            return;
        }

        // The original list is kept aside rather than copied, so the restore puts back the same
        // instance.
        natureCompassFiltered$unfilteredBiomeKeys = allowedBiomes;
        allowedBiomes = new ArrayList<>();
        for (final ResourceLocation biomeKey : natureCompassFiltered$unfilteredBiomeKeys) {
            if (natureCompassFiltered$matchesFilters(biomeKey)) {
                allowedBiomes.add(biomeKey);
            }
        }
    }

    @Inject(method = "processSearchTerm", at = @At("RETURN"))
    private void natureCompassFiltered$restoreBiomesAfterSearch(final CallbackInfo callbackInfo) {
        // The null check makes the restore do nothing when the HEAD injection skipped filtering.
        if (natureCompassFiltered$unfilteredBiomeKeys != null) {
            allowedBiomes = natureCompassFiltered$unfilteredBiomeKeys;
            natureCompassFiltered$unfilteredBiomeKeys = null;
        }
    }

    @Override
    public void natureCompassFiltered$prepareFilterOptions() {
        natureCompassFiltered$syncAllowedBiomes();

        final ListMultimap<ResourceLocation, ResourceLocation> dimensionsByBiome = NaturesCompass.dimensionKeysForAllowedBiomeKeys;
        // With no dimension map or no biome list, the options and selections are left as they
        // were.
        if (dimensionsByBiome == null || allowedBiomes == null) {
            return;
        }

        final Set<ResourceLocation> dimensionKeys = new LinkedHashSet<>();
        final Set<String> sourceModIds = new LinkedHashSet<>();
        for (final ResourceLocation biomeKey : allowedBiomes) {
            dimensionKeys.addAll(dimensionsByBiome.get(biomeKey));
            sourceModIds.add(biomeKey.m_135827_());
        }

        // On the first run everything is selected, so the first filtered search matches the
        // unfiltered one.
        if (!natureCompassFiltered$filtersInitialized) {
            natureCompassFiltered$selectedDimensionKeys.addAll(dimensionKeys);
            natureCompassFiltered$selectedSourceModIds.addAll(sourceModIds);
            natureCompassFiltered$filtersInitialized = true;
        } else {
            // Example: available {A,B} and selected {A,B}, new options {A,B,C}: retain gives {A,B}
            // and the add gives {A,B,C}. With only {A} selected, the result stays {A} and C starts
            // unselected.
            final boolean dimensionsWereAllSelected = natureCompassFiltered$selectedDimensionKeys.containsAll(natureCompassFiltered$availableDimensionKeys);
            final boolean sourcesWereAllSelected = natureCompassFiltered$selectedSourceModIds.containsAll(natureCompassFiltered$availableSourceModIds);
            natureCompassFiltered$selectedDimensionKeys.retainAll(dimensionKeys);
            natureCompassFiltered$selectedSourceModIds.retainAll(sourceModIds);
            if (dimensionsWereAllSelected) {
                natureCompassFiltered$selectedDimensionKeys.addAll(dimensionKeys);
            }
            if (sourcesWereAllSelected) {
                natureCompassFiltered$selectedSourceModIds.addAll(sourceModIds);
            }
        }

        // Updated last, because the all-selected checks above must compare against the previous
        // options.
        natureCompassFiltered$availableDimensionKeys.clear();
        natureCompassFiltered$availableDimensionKeys.addAll(dimensionKeys);
        natureCompassFiltered$availableSourceModIds.clear();
        natureCompassFiltered$availableSourceModIds.addAll(sourceModIds);
    }

    @Unique
    private void natureCompassFiltered$syncAllowedBiomes() {
        // Only a null or empty local list is replaced, and with a copy, so later changes to the
        // local list do not reach the global one.
        if ((allowedBiomes == null || allowedBiomes.isEmpty()) && NaturesCompass.allowedBiomes != null && !NaturesCompass.allowedBiomes.isEmpty()) {
            allowedBiomes = new ArrayList<>(NaturesCompass.allowedBiomes);
        }
    }

    @Override
    public List<ResourceLocation> natureCompassFiltered$getDimensionKeys() {
        // These getters return copies, so the filter screen cannot change the internal sets
        // directly.
        return new ArrayList<>(natureCompassFiltered$availableDimensionKeys);
    }

    @Override
    public List<String> natureCompassFiltered$getSourceModIds() {
        return new ArrayList<>(natureCompassFiltered$availableSourceModIds);
    }

    @Override
    public Set<ResourceLocation> natureCompassFiltered$getSelectedDimensionKeys() {
        return new LinkedHashSet<>(natureCompassFiltered$selectedDimensionKeys);
    }

    @Override
    public Set<String> natureCompassFiltered$getSelectedSourceModIds() {
        return new LinkedHashSet<>(natureCompassFiltered$selectedSourceModIds);
    }

    @Override
    public void natureCompassFiltered$applyFilters(final Set<ResourceLocation> dimensionKeys, final Set<String> sourceModIds) {
        // The selections are replaced outright, and marking them initialized makes the next search
        // apply them.
        natureCompassFiltered$selectedDimensionKeys.clear();
        natureCompassFiltered$selectedDimensionKeys.addAll(dimensionKeys);
        natureCompassFiltered$selectedSourceModIds.clear();
        natureCompassFiltered$selectedSourceModIds.addAll(sourceModIds);
        natureCompassFiltered$filtersInitialized = true;
        // Runs the search again, whose injections filter the list with the new selections.
        processSearchTerm();
    }

    @Unique
    private void natureCompassFiltered$moveButtonBelowSort() {
        // A button counts as in the way only if it has the sort button's x, the filter slot's y,
        // and a size of exactly 110 by 20.
        final int filterY = sortByButton.m_252907_() + FILTER_BUTTON_Y_OFFSET;
        for (final GuiEventListener child : this.m_6702_()) {
            if (!(child instanceof Button button)) {
                continue;
            }
            if (button == sortByButton || button == natureCompassFiltered$filterButton) {
                continue;
            }
            if (button.m_252754_() == sortByButton.m_252754_()
                    && button.m_252907_() == filterY
                    && button.m_5711_() == 110
                    && button.m_93694_() == 20) {
                button.m_264152_(button.m_252754_(), filterY + FILTER_BUTTON_Y_OFFSET);
            }
        }
    }

    @Unique
    private boolean natureCompassFiltered$matchesFilters(final ResourceLocation biomeKey) {
        // If either selection is empty, no biome can match.
        if (natureCompassFiltered$selectedDimensionKeys.isEmpty() || natureCompassFiltered$selectedSourceModIds.isEmpty()) {
            return false;
        }
        if (!natureCompassFiltered$selectedSourceModIds.contains(biomeKey.m_135827_())) {
            return false;
        }

        // Assumes the map is present; the HEAD injection only filters after a prepare or
        // `applyFilters` has set `filtersInitialized`.
        final List<ResourceLocation> dimensions = NaturesCompass.dimensionKeysForAllowedBiomeKeys.get(biomeKey);
        // A biome with no known dimension passes only while every available dimension is selected.
        // Example: available {A,B} with selected {A} rejects it.
        if (dimensions.isEmpty()) {
            return natureCompassFiltered$selectedDimensionKeys.containsAll(natureCompassFiltered$availableDimensionKeys);
        }
        // The biome passes if any one of its dimensions is selected.
        for (final ResourceLocation dimensionKey : dimensions) {
            if (natureCompassFiltered$selectedDimensionKeys.contains(dimensionKey)) {
                return true;
            }
        }
        return false;
    }
}
