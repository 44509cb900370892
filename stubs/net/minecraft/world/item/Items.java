// Stand-in for Minecraft's item registry: the one vanilla item the jobs use.
package net.minecraft.world.item;

public class Items {
	public static final Item TOTEM_OF_UNDYING = new Item();
}
