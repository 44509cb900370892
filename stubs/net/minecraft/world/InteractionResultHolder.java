// Stand-in for Minecraft's InteractionResultHolder: whether a use worked, with its object.
package net.minecraft.world;

public record InteractionResultHolder<T>(boolean succeeded, T getObject) {
	public static <T> InteractionResultHolder<T> consume(final T object) { return new InteractionResultHolder<>(true, object); }
	public static <T> InteractionResultHolder<T> fail(final T object) { return new InteractionResultHolder<>(false, object); }
}
