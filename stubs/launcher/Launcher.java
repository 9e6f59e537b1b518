// Stand-in for Forge's launcher: boots the real Mixin library with this folder's service, applies the
// configs that jar manifests name in MixinConfigs, weaves each class as it is first loaded, then loads
// each mod of a META-INF/mods.toml (its entry in ModList, its language file, its @Mod class).
package launcher;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.client.resources.language.I18n;
import net.minecraftforge.fml.ModList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Launcher {
	private static final ClassLoader LOADER = Launcher.class.getClassLoader();
	private static boolean booted;

	/** Starts the game class named first, the way Forge starts Minecraft once the mods are loaded. */
	public static void main(String[] args) throws Exception {
		boot();
		Class.forName(args[0], true, LOADER).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}

	public static synchronized void boot() throws Exception {
		if (booted) {
			return;
		}
		booted = true;
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (URL url : Collections.list(LOADER.getResources("META-INF/MANIFEST.MF"))) {
			try (InputStream in = url.openStream()) {
				String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
				for (String config : configs == null ? new String[0] : configs.split(",")) {
					Mixins.addConfiguration(config.trim());
				}
			}
		}
		MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
		ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				try {
					return loader == null ? null : transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable error) {
					error.printStackTrace();
					return null;
				}
			}
		});
		for (URL url : Collections.list(LOADER.getResources("META-INF/mods.toml"))) {
			loadMod(url);
		}
	}

	private static void loadMod(URL modsToml) throws Exception {
		String toml;
		try (InputStream in = modsToml.openStream()) {
			toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String modId = tomlValue(toml, "modId");
		try (InputStream in = LOADER.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
			if (in != null) {
				I18n.load(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
			}
		}
		Object mod = null;
		Path root = Path.of(modsToml.toURI()).getParent().getParent();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
				ClassNode node = new ClassNode();
				new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
				for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
					if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;") && annotation.values.get(1).equals(modId)) {
						mod = Class.forName(node.name.replace('/', '.'), true, LOADER).getConstructor().newInstance();
					}
				}
			}
		}
		ModList.get().add(new ModList.ModContainer(new ModList.ModInfo(modId, tomlValue(toml, "displayName")), mod));
	}

	private static String tomlValue(String toml, String key) {
		// Reads only the first line anywhere in the file that starts with the key and has a
		// double-quoted value, so one mods.toml yields one mod here. Forge instead parses
		// mods.toml as TOML and reads modId and displayName from each [[mods]] entry.
		Matcher matcher = Pattern.compile("(?m)^" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
		return matcher.find() ? matcher.group(1) : null;
	}
}
