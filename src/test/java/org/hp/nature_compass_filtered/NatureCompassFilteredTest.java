/*
 * Drives Nature's Compass's biome screen and the mod's filter screen through the one shared
 * Minecraft instance. Its render() returns each drawn text as "x,y text" and each fill as "fill
 * x1,y1 x2,y2 colour", so tests find widgets by their shown text and click at that point. Every
 * test starts with serverSends, directly or through openCompass or openFilter, which replaces
 * NaturesCompass's static lists, so biomes never carry over between tests; entries added to
 * ModList or I18n do stay for later tests. The tests rely on the mod being loaded and its mixin
 * woven before any of them runs, which LaunchBeforeTests does when the launcher session opens.
 */
package org.hp.nature_compass_filtered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.chaosthedude.naturescompass.NaturesCompass;
import com.chaosthedude.naturescompass.gui.NaturesCompassScreen;
import com.google.common.collect.ArrayListMultimap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

import org.hp.nature_compass_filtered.client.NatureCompassFilterHost;
import org.hp.nature_compass_filtered.client.NatureCompassFilterScreen;
import org.junit.jupiter.api.Test;

class NatureCompassFilteredTest {
	/**
	 * Each entry has the "biome>dimension" form that serverSends reads: two dimensions and two
	 * namespaces, with the overworld holding both a minecraft and an aurora biome.
	 */
	private static final String[] THREE_BIOMES = {"minecraft:plains>minecraft:overworld", "minecraft:end_highlands>minecraft:the_end", "aurora:glade>minecraft:overworld"};
	private final Minecraft minecraft = Minecraft.m_91087_();
	private NaturesCompassScreen compass;

	/**
	 * Splits on ":" with no limit, so "minecraft:plains" gives namespace minecraft and path
	 * plains, and anything after a second colon is dropped.
	 */
	private static ResourceLocation id(String id) {
		String[] parts = id.split(":");
		return new ResourceLocation(parts[0], parts[1]);
	}

	/** What the server sends: each "biome>dimension>…"; a biome alone has no known dimension. */
	private static void serverSends(String... biomes) {
		// Replaces both static collections instead of adding to them, so only this call's biomes
		// remain. For "a:b>c:d>c:e" the biome a:b is allowed with dimensions c:d and c:e, while
		// "aurora:void" is allowed with no dimension entry at all.
		NaturesCompass.allowedBiomes = new ArrayList<>();
		NaturesCompass.dimensionKeysForAllowedBiomeKeys = ArrayListMultimap.create();
		for (String biome : biomes) {
			String[] keys = biome.split(">");
			NaturesCompass.allowedBiomes.add(id(keys[0]));
			for (int i = 1; i < keys.length; i++) {
				NaturesCompass.dimensionKeysForAllowedBiomeKeys.put(id(keys[0]), id(keys[i]));
			}
		}
	}

	private void openCompass(String... biomes) {
		// The compass screen copies NaturesCompass.allowedBiomes in its constructor, so the biomes
		// must be set before it is built; biomes sent later reach it only through the tick in
		// biomesReceivedLaterReachBothScreens.
		serverSends(biomes);
		compass = new NaturesCompassScreen();
		minecraft.m_91152_(compass);
	}

	private void openFilter(String... biomes) {
		openCompass(biomes);
		// Left-clicks the first drawn "Filter" label, which opens the mod's filter screen over the
		// compass.
		minecraft.clickOn("Filter");
	}

	private List<String> texts(String prefix) {
		// Each rendered line is split at its first space. For a text line the second part is the
		// text; for a fill it is "x2,y2 colour", which never starts with "[" and never matches the
		// biome pattern below.
		return minecraft.render().stream().map(line -> line.split(" ", 2)).filter(line -> line[1].startsWith(prefix)).map(line -> line[1]).toList();
	}

	private List<String> rows() {
		return texts("[");
	}

	private List<String> biomes() {
		// Only ids such as "minecraft:plains" pass, which are the rows the compass screen draws;
		// labels and checkbox rows such as "[x] Minecraft" do not.
		return texts("").stream().filter(text -> text.matches("[a-z]+:[a-z_]+")).toList();
	}

	private void click(String text, int n, int button) {
		// n counts from 0 among the places that show this text, so n = 1 picks the second
		// "Deselect All", the one under the mods list.
		int[] place = minecraft.placeOf(text, n);
		minecraft.click(place[0], place[1], button);
	}

	@Test
	void startLoadsTheModAndWeavesItsMixin() {
		// Boot has registered the mod from its mods.toml and built its @Mod class, and the
		// translation comes from its en_us.json. The last check passes only if the mixin was woven
		// into the compass screen, whose stub declares no such interface.
		ModList.ModContainer container = ModList.get().getModContainerById(Nature_compass_filtered.MODID).orElseThrow();
		assertEquals("Nature's Compass Filtered", container.getModInfo().getDisplayName());
		assertInstanceOf(Nature_compass_filtered.class, container.getMod());
		assertEquals("Filter", I18n.m_118938_("gui.nature_compass_filtered.filter"));
		assertInstanceOf(NatureCompassFilterHost.class, new NaturesCompassScreen());
	}

	@Test
	void filterButtonStandsBelowSortFollowsItAndTakesTheClickFirst() {
		openCompass(THREE_BIOMES);
		// The sort button has x 10, width 110, y 40 and height 20, so it draws its label at 10 +
		// 110/2 = 65 and 40 + (20 - 8)/2 = 46. Filter sits 25 lower at 71, and Teleport, built at
		// y 65 (label 71), is pushed down to 96.
		assertTrue(minecraft.render().containsAll(List.of("65,46 Sort By: Name", "65,71 Filter", "65,96 Teleport")));
		((Button) compass.m_6702_().get(0)).m_264152_(10, 65);
		// Once the sort button is moved to y 65, Filter follows it to a label at 96, the same
		// point as Teleport's label. The click there still opens the filter screen, so Filter is
		// asked before Teleport.
		assertTrue(minecraft.render().contains("65,96 Filter"));
		minecraft.clickOn("Filter");
		assertInstanceOf(NatureCompassFilterScreen.class, minecraft.f_91080_);
	}

	@Test
	void filterScreenListsDimensionsAndModsByTheNamesTheyShow() {
		// With this key translated, the Nether row shows "Nether", while the overworld has no
		// translation and shows its id. byg shows its mod's display name, and aurora, which has no
		// mod, shows its bare namespace.
		I18n.load(Map.of("dimension.minecraft.the_nether", "Nether"));
		ModList.get().add(new ModList.ModContainer(new ModList.ModInfo("byg", "Oh The Biomes You'll Go"), null));
		openFilter("aurora:glade>minecraft:overworld", "byg:aspen_forest>minecraft:the_nether", "minecraft:plains>minecraft:overworld");
		assertTrue(texts("").containsAll(List.of("Filter Biomes", "Dimensions", "Mods")));
		// Within each list the expected order follows the shown names compared by character code,
		// so capitals come first: "Nether" before "minecraft:overworld", then "Minecraft" before
		// "Oh The Biomes You'll Go" before "aurora".
		assertEquals(List.of("[x] Nether", "[x] minecraft:overworld", "[x] Minecraft", "[x] Oh The Biomes You'll Go", "[x] aurora"), rows());
		// Five rows draw no fill in this colour, while the ten rows of the last test do.
		assertFalse(minecraft.render().stream().anyMatch(line -> line.endsWith(" a0000000")));
	}

	@Test
	void clickingARowTogglesItAndTheButtonsUnderEachListTickAllOrNone() {
		openFilter(THREE_BIOMES);
		// rows() gives the dimensions list first, then the mods list, and a click flips only the
		// row clicked.
		minecraft.clickOn("[x] minecraft:overworld");
		assertEquals(List.of("[ ] minecraft:overworld", "[x] minecraft:the_end", "[x] Minecraft", "[x] aurora"), rows());
		// The second Deselect All clears both mod rows and leaves the dimension rows as they were.
		// The first then clears the dimensions, and the second Select All ticks only the mods.
		click("Deselect All", 1, 0);
		assertEquals(List.of("[ ] minecraft:overworld", "[x] minecraft:the_end", "[ ] Minecraft", "[ ] aurora"), rows());
		click("Deselect All", 0, 0);
		click("Select All", 1, 0);
		assertEquals(List.of("[ ] minecraft:overworld", "[ ] minecraft:the_end", "[x] Minecraft", "[x] aurora"), rows());
		click("Select All", 0, 0);
		assertEquals(List.of("[x] minecraft:overworld", "[x] minecraft:the_end", "[x] Minecraft", "[x] aurora"), rows());
	}

	@Test
	void doneListsOnlyMatchingBiomesAndTheChoiceStays() {
		openFilter(THREE_BIOMES);
		// Unticking the_end and pressing Done drops end_highlands and keeps the overworld biomes
		// of both namespaces, on the same compass instance.
		minecraft.clickOn("[x] minecraft:the_end");
		minecraft.clickOn("Done");
		assertSame(compass, minecraft.f_91080_);
		assertEquals(List.of("minecraft:plains", "aurora:glade"), biomes());
		// In the stub, processSearchTerm copies every allowed biome again, so this checks that the
		// filter still holds after the screen redoes its search.
		compass.processSearchTerm();
		assertEquals(List.of("minecraft:plains", "aurora:glade"), biomes());
		// Reopening the filter shows the choice made before Done, not all rows ticked.
		minecraft.clickOn("Filter");
		assertEquals(List.of("[x] minecraft:overworld", "[ ] minecraft:the_end", "[x] Minecraft", "[x] aurora"), rows());
	}

	@Test
	void escapeReturnsWithNothingApplied() {
		openFilter(THREE_BIOMES);
		minecraft.clickOn("[x] minecraft:the_end");
		// Escape leaves without applying anything: all three biomes stay, and the reopened filter
		// shows the_end ticked, so the untick made before Escape is dropped.
		minecraft.pressEscape();
		assertSame(compass, minecraft.f_91080_);
		assertEquals(List.of("minecraft:plains", "minecraft:end_highlands", "aurora:glade"), biomes());
		minecraft.clickOn("Filter");
		assertTrue(rows().contains("[x] minecraft:the_end"));
	}

	@Test
	void biomesReceivedLaterReachBothScreens() {
		// With no biomes sent, the filter has no rows, and the compass took its copy from the same
		// empty list.
		openFilter();
		assertEquals(List.of(), rows());
		serverSends(THREE_BIOMES);
		// One tick after the new biomes arrive fills the filter's rows. Done then shows them on
		// the compass as well, although the compass's own copy was taken while the list was empty.
		minecraft.tick();
		assertEquals(List.of("[x] minecraft:overworld", "[x] minecraft:the_end", "[x] Minecraft", "[x] aurora"), rows());
		minecraft.clickOn("Done");
		assertEquals(List.of("minecraft:plains", "minecraft:end_highlands", "aurora:glade"), biomes());
	}

	@Test
	void filterKeepsTickedNamespacesInTickedDimensions() {
		openCompass("minecraft:plains>minecraft:overworld", "minecraft:end_highlands>minecraft:the_end", "aurora:glade>minecraft:overworld", "aurora:void");
		NatureCompassFilterHost host = (NatureCompassFilterHost) compass;
		Set<ResourceLocation> allDimensions = Set.of(id("minecraft:overworld"), id("minecraft:the_end"));
		assertEquals(List.of("minecraft:plains", "minecraft:end_highlands", "aurora:glade", "aurora:void"), biomes());
		// With both dimensions and only aurora ticked, glade and the dimensionless void stay. With
		// the overworld alone, end_highlands and void go. Ticking no dimension, or no namespace,
		// leaves nothing. So a biome with no dimension stays only while every known dimension is
		// ticked.
		host.natureCompassFiltered$applyFilters(allDimensions, Set.of("aurora"));
		assertEquals(List.of("aurora:glade", "aurora:void"), biomes());
		host.natureCompassFiltered$applyFilters(Set.of(id("minecraft:overworld")), Set.of("minecraft", "aurora"));
		assertEquals(List.of("minecraft:plains", "aurora:glade"), biomes());
		host.natureCompassFiltered$applyFilters(Set.of(), Set.of("minecraft", "aurora"));
		assertEquals(List.of(), biomes());
		host.natureCompassFiltered$applyFilters(allDimensions, Set.of());
		assertEquals(List.of(), biomes());
	}

	@Test
	void refreshKeepsWhatStillExistsOfAPartialChoiceAndWidensAFullOne() {
		// plains lies in the overworld and deep_dark, and glade in the_end; unticking the
		// overworld leaves a partial choice when the filter is reopened.
		openFilter("minecraft:plains>minecraft:overworld>minecraft:deep_dark", "aurora:glade>minecraft:the_end");
		minecraft.clickOn("[x] minecraft:overworld");
		minecraft.clickOn("Done");
		minecraft.clickOn("Filter");
		// Removing glade's dimensions, while glade itself stays allowed, makes the_end vanish from
		// the rows on the next tick, and the remaining rows keep their ticks.
		NaturesCompass.dimensionKeysForAllowedBiomeKeys.removeAll(id("aurora:glade"));
		minecraft.tick();
		assertEquals(List.of("[x] minecraft:deep_dark", "[ ] minecraft:overworld", "[x] Minecraft", "[x] aurora"), rows());
		// Under a partial choice, a dimension that comes back appears unticked.
		NaturesCompass.dimensionKeysForAllowedBiomeKeys.put(id("aurora:glade"), id("minecraft:the_end"));
		minecraft.tick();
		assertEquals(List.of("[x] minecraft:deep_dark", "[ ] minecraft:overworld", "[ ] minecraft:the_end", "[x] Minecraft", "[x] aurora"), rows());
		minecraft.clickOn("Select All");
		minecraft.clickOn("Done");
		minecraft.clickOn("Filter");
		// After Select All and Done the choice is full, so a newly seen dimension arrives ticked
		// and no row is left unticked.
		NaturesCompass.dimensionKeysForAllowedBiomeKeys.put(id("aurora:glade"), id("minecraft:the_void"));
		minecraft.tick();
		assertTrue(rows().contains("[x] minecraft:the_void"));
		assertEquals(List.of(), texts("[ ]"));
	}

	@Test
	void onlyALeftClickOnARowTogglesItAlsoInAScrolledList() {
		String[] biomes = new String[10];
		for (int i = 0; i < biomes.length; i++) {
			biomes[i] = "minecraft:biome" + i + ">minecraft:dimension" + i;
		}
		openFilter(biomes);
		// A click with button 1 on the first dimension row toggles nothing, and neither does the
		// left click at 261,150, as the empty "[ ]" list below shows.
		click("[x] minecraft:dimension0", 0, 1);
		minecraft.click(261, 150, 0);
		assertEquals(List.of(), texts("[ ]"));
		assertTrue(minecraft.render().stream().anyMatch(line -> line.endsWith(" a0000000")));
		((ObjectSelectionList<?>) minecraft.f_91080_.m_6702_().get(0)).m_93410_(1000);
		// Scrolling to 1000 is clamped to the list's largest scroll, which brings dimension9 into
		// view. The click is mapped back through the scroll amount, so it toggles dimension9 and
		// no other row.
		minecraft.clickOn("[x] minecraft:dimension9");
		assertEquals(List.of("[ ] minecraft:dimension9"), texts("[ ]"));
	}
}
