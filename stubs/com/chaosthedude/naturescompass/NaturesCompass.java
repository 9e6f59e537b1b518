// Stand-in for Nature's Compass's main class: the biomes the game's server allows, and the dimensions of each.
package com.chaosthedude.naturescompass;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class NaturesCompass {
	public static List<ResourceLocation> allowedBiomes = new ArrayList<>();
	public static ListMultimap<ResourceLocation, ResourceLocation> dimensionKeysForAllowedBiomeKeys = ArrayListMultimap.create();
}
