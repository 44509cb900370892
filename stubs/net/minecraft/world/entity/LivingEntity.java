// Stand-in for Minecraft's LivingEntity: health, damage, totems, held and used items, elytra flight.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
	public final Set<String> attributeModifiers = new HashSet<>();
	private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
	private ItemStack useItem = ItemStack.EMPTY;
	private float health = 20;
	private boolean fallFlying;

	public LivingEntity(final Level level) {
		super(level);
	}

	public float getHealth() { return health; }
	public void setHealth(final float health) { this.health = health; }
	@Override public boolean isAlive() { return super.isAlive() && health > 0; }

	/**
	 * Takes the full amount, ignoring armor and cooldowns, and always returns true, unlike
	 * Minecraft.
	 */
	public boolean hurt(final DamageSource source, final float amount) {
		health -= amount;
		if (health <= 0 && !checkTotemDeathProtection(source)) die(source);
		return true;
	}

	/**
	 * Only restores 1 health; Minecraft's totem also grants effects.
	 */
	protected boolean checkTotemDeathProtection(final DamageSource source) {
		for (final InteractionHand hand : InteractionHand.values()) {
			final ItemStack stack = getItemInHand(hand);
			if (stack.getItem() != Items.TOTEM_OF_UNDYING) continue;
			stack.shrink(1);
			health = 1;
			return true;
		}
		return false;
	}

	/**
	 * Empty here, unlike Minecraft, which also posts the death event.
	 */
	public void die(final DamageSource source) {}

	public ItemStack getItemInHand(final InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
	public void setItemInHand(final InteractionHand hand, final ItemStack stack) { hands.put(hand, stack); }
	public boolean isUsingItem() { return !useItem.isEmpty(); }
	public ItemStack getUseItem() { return useItem; }
	public void startUsingItem(final InteractionHand hand) { useItem = getItemInHand(hand); }
	public void stopUsingItem() { useItem = ItemStack.EMPTY; }
	public boolean isFallFlying() { return fallFlying; }
	public void startFallFlying() { fallFlying = true; }
	public void stopFallFlying() { fallFlying = false; }
}
