// Stand-in for Forge's ModList: the loaded mods, by id, with the display names of their mods.toml.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Map<String, ModContainer> mods = new HashMap<>();

	public static ModList get() {
		return INSTANCE;
	}

	public Optional<ModContainer> getModContainerById(String modId) {
		return Optional.ofNullable(mods.get(modId));
	}

	public void add(ModContainer container) {
		mods.put(container.getModInfo().getModId(), container);
	}

	public record ModContainer(ModInfo getModInfo, Object getMod) {
	}

	public record ModInfo(String getModId, String getDisplayName) {
	}
}
