// Stand-in for NeoForge's Mixin service: class bytes from the class path, global properties, a client-side agent and a console logger.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class MixinHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	private static final Map<String, Object> PROPERTIES = new HashMap<>();
	private static final ClassLoader CLASSES = MixinHost.class.getClassLoader();

	public static class Agent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
		@Override public void init() {}
		/**
		 * Always names the client side, even on a server, where a real launcher agent reports the
		 * side actually running.
		 */
		@Override public String getSideName() { return "CLIENT"; }
		@Override public Collection<IContainerHandle> getMixinContainers() { return null; }
	}

	private record Key(String name) implements IPropertyKey {}

	IMixinTransformer createTransformer() {
		return getInternal(IMixinTransformerFactory.class).createTransformer();
	}

	@Override public String getName() { return "NeoForge stand-in"; }
	@Override public boolean isValid() { return true; }
	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of(Agent.class.getName()); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	@Override public InputStream getResourceAsStream(final String name) { return CLASSES.getResourceAsStream(name); }
	@Override protected ILogger createLogger(final String name) { return new LoggerAdapterConsole(name); }

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(final String name) throws ClassNotFoundException { return findClass(name, true); }
	@Override public Class<?> findClass(final String name, final boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
	}
	@Override public Class<?> findAgentClass(final String name, final boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, CLASSES);
	}

	@Override public ClassNode getClassNode(final String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
	@Override public ClassNode getClassNode(final String name, final boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}
	/**
	 * Reads the class file as stored, ignoring runTransformers, so callers never see changes other
	 * transformers would make.
	 */
	@Override public ClassNode getClassNode(final String name, final boolean runTransformers, final int flags) throws ClassNotFoundException, IOException {
		try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			final ClassNode node = new ClassNode();
			new ClassReader(in).accept(node, flags);
			return node;
		}
	}

	@Override public IPropertyKey resolveKey(final String name) { return new Key(name); }
	@SuppressWarnings("unchecked")
	@Override public <T> T getProperty(final IPropertyKey key) { return (T) PROPERTIES.get(((Key) key).name()); }
	@Override public void setProperty(final IPropertyKey key, final Object value) { PROPERTIES.put(((Key) key).name(), value); }
	@SuppressWarnings("unchecked")
	@Override public <T> T getProperty(final IPropertyKey key, final T defaultValue) { return (T) PROPERTIES.getOrDefault(((Key) key).name(), defaultValue); }
	@Override public String getPropertyString(final IPropertyKey key, final String defaultValue) { return Objects.toString(PROPERTIES.get(((Key) key).name()), defaultValue); }
}
