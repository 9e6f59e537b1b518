/*
 * Marks the class for the Forge mod loader under the mod id declared here.
 */
package org.hp.nature_compass_filtered;

import net.minecraftforge.fml.common.Mod;

@Mod(Nature_compass_filtered.MODID)
public class Nature_compass_filtered {
	public static final String MODID = "nature_compass_filtered";
}
