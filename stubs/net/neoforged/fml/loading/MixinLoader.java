// Stand-in for NeoForge's mod loader: defines the game's, the mods' and this mod's classes with their mixins applied.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public class MixinLoader extends ClassLoader {
	private static final String[] TRANSFORMED = {"net.minecraft.", "net.neoforged.neoforge.", "io.github.manasmods.", "io.redspace.", "team.creative.", "com.sytetix."};
	private IMixinTransformer transformer;

	public MixinLoader(final ClassLoader parent) {
		super(parent);
	}

	@Override
	protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
		boolean transformed = false;
		for (final String prefix : TRANSFORMED) transformed |= name.startsWith(prefix);
		if (!transformed) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			final Class<?> loaded = findLoadedClass(name);
			if (loaded != null) return loaded;
			try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
				if (in == null) throw new ClassNotFoundException(name);
				final byte[] bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
				return defineClass(name, bytes, 0, bytes.length);
			} catch (final IOException error) {
				throw new ClassNotFoundException(name, error);
			}
		}
	}

	private synchronized IMixinTransformer transformer() throws IOException {
		if (transformer != null) return transformer;
		MixinBootstrap.init();
		try (InputStream in = getResourceAsStream("META-INF/neoforge.mods.toml")) {
			// Only a config key written straight after a [[mixins]] header is found, while a TOML
			// parser accepts any layout.
			final Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			while (config.find()) Mixins.addConfiguration(config.group(1));
		}
		try {
			// Jumps Mixin straight to its default phase by reflection, where a real launcher moves
			// through phases as startup proceeds.
			final Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			phase.setAccessible(true);
			phase.invoke(null, MixinEnvironment.Phase.INIT);
			phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		} catch (final ReflectiveOperationException error) {
			throw new IllegalStateException(error);
		}
		return transformer = ((MixinHost) MixinService.getService()).createTransformer();
	}
}
