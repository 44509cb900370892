// Stand-in for Minecraft's ItemStack: an item, a count and data components by type.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null);
	private final Item item;
	private final Map<Object, Object> components = new HashMap<>();
	private int count;

	public ItemStack(final Item item) {
		this.item = item;
		this.count = item == null ? 0 : 1;
	}

	/**
	 * Gives null for an empty stack, where Minecraft gives the air item.
	 */
	public Item getItem() { return isEmpty() ? null : item; }
	public boolean isEmpty() { return count <= 0; }
	public void shrink(final int by) { count -= by; }
	public Object get(final Object type) { return components.get(type); }
	public Object getOrDefault(final Object type, final Object fallback) { return components.getOrDefault(type, fallback); }
	public void set(final Object type, final Object value) { components.put(type, value); }
}
