// Stand-in for Minecraft's I18n: the translations of the loaded mods' en_us.json files.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.Map;

public class I18n {
	private static final Map<String, String> TRANSLATIONS = new HashMap<>();

	public static String m_118938_(String key) {
		return TRANSLATIONS.getOrDefault(key, key);
	}

	public static void load(Map<String, String> translations) {
		TRANSLATIONS.putAll(translations);
	}
}
