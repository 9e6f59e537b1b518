// Stand-in for Minecraft's ResourceLocation: a namespaced id, shown as namespace:path.
package net.minecraft.resources;

/**
 * Unlike Minecraft, ids are not checked for valid characters here.
 */
public record ResourceLocation(String namespace, String path) {
	public String m_135827_() {
		return namespace;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
