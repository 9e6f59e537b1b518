// The example: Nature's Compass's screen with a handful of biomes over three dimensions and two
// namespaces; it clicks Filter, unticks one dimension and clicks Done, printing each screen.
// Started by Launcher, after the mod is loaded: mvn -B -q compile exec:java
package launcher;

import com.chaosthedude.naturescompass.NaturesCompass;
import com.chaosthedude.naturescompass.gui.NaturesCompassScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

public class Example {
	public static void main(String[] args) {
		String[][] biomes = {{"minecraft", "plains", "overworld"}, {"minecraft", "desert", "overworld"}, {"minecraft", "nether_wastes", "the_nether"},
				{"minecraft", "end_highlands", "the_end"}, {"biomesoplenty", "lavender_field", "overworld"}, {"biomesoplenty", "withered_abyss", "the_nether"}};
		for (String[] biome : biomes) {
			ResourceLocation biomeKey = new ResourceLocation(biome[0], biome[1]);
			NaturesCompass.allowedBiomes.add(biomeKey);
			NaturesCompass.dimensionKeysForAllowedBiomeKeys.put(biomeKey, new ResourceLocation("minecraft", biome[2]));
		}
		ModList.get().add(new ModList.ModContainer(new ModList.ModInfo("biomesoplenty", "Biomes O' Plenty"), null));
		Minecraft minecraft = Minecraft.m_91087_();
		minecraft.m_91152_(new NaturesCompassScreen());
		show(minecraft, "Nature's Compass screen, opened");
		minecraft.clickOn("Filter");
		show(minecraft, "after clicking Filter");
		minecraft.clickOn("[x] minecraft:the_nether");
		show(minecraft, "after clicking [x] minecraft:the_nether");
		minecraft.clickOn("Done");
		show(minecraft, "after clicking Done");
	}

	private static void show(Minecraft minecraft, String title) {
		System.out.println("== " + title + ": " + minecraft.f_91080_.getClass().getSimpleName());
		List<String> drawn = minecraft.render();
		drawn.forEach(line -> System.out.println("  " + line));
	}
}
