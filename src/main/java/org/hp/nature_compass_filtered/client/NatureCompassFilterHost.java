/*
 * Contract between a filter screen and its host: the screen asks the host to prepare its option
 * lists, reads the dimension keys, source mod ids and current selections, and finally hands back
 * the chosen sets.
 */
package org.hp.nature_compass_filtered.client;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface NatureCompassFilterHost {
	void natureCompassFiltered$prepareFilterOptions();

	List<ResourceLocation> natureCompassFiltered$getDimensionKeys();

	List<String> natureCompassFiltered$getSourceModIds();

	Set<ResourceLocation> natureCompassFiltered$getSelectedDimensionKeys();

	Set<String> natureCompassFiltered$getSelectedSourceModIds();

	void natureCompassFiltered$applyFilters(Set<ResourceLocation> selectedDimensionKeys, Set<String> selectedSourceModIds);
}
