// Stand-in for Tensura's spell-cast item (a staff): use starts a cast of the selected magic, release casts it.
package io.github.manasmods.tensura.item.weapon.spell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SimpleSpellCastItem extends Item {
	public static final Map<UUID, ManasSkillInstance> ACTIVE_CASTS = new HashMap<>();

	public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) {
		final ItemStack stack = player.getItemInHand(hand);
		final List<?> skills = (List<?>) stack.get(TensuraDataComponents.SKILL_LIST.get());
		if (skills == null || skills.isEmpty()) return InteractionResultHolder.fail(stack);
		final ManasSkill skill = SkillAPI.getSkillRegistry().get(stack.getOrDefault(TensuraDataComponents.SKILL.get(), skills.get(0)));
		final ManasSkillInstance instance = getMagicInstance(SkillAPI.getSkillsFrom(player), stack, skill, true);
		instance.addAttributeModifiers(player, mode(stack));
		ACTIVE_CASTS.put(player.getUUID(), instance);
		player.startUsingItem(hand);
		return InteractionResultHolder.consume(stack);
	}

	public void onCastRelease(final ItemStack stack, final Level level, final LivingEntity entity) {
		final ManasSkillInstance instance = ACTIVE_CASTS.remove(entity.getUUID());
		entity.stopUsingItem();
		if (instance == null) return;
		instance.onRelease(entity, 0, 0, mode(stack));
		if (instance.getRemoveTime() == -3) saveCreatedMagic(stack, instance, false);
	}

	public static ManasSkillInstance getMagicInstance(final SkillStorage storage, final ItemStack stack, final ManasSkill skill, final boolean casting) {
		return storage.getSkill(skill.getRegistryName()).orElseGet(() -> {
			final ManasSkillInstance created = skill.createDefaultInstance();
			created.setRemoveTime(-3);
			return created;
		});
	}

	public static void saveCreatedMagic(final ItemStack stack, final ManasSkillInstance instance, final boolean reset) {
		stack.set(TensuraDataComponents.SKILL.get(), instance.getSkill().getRegistryName());
	}

	private static int mode(final ItemStack stack) {
		return (Integer) stack.getOrDefault(TensuraDataComponents.MODE.get(), 0);
	}
}
