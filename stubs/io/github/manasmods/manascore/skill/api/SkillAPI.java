// Stand-in for ManasCore's SkillAPI: the skill registry, each entity's skills, and the held-skill tick.
package io.github.manasmods.manascore.skill.api;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import io.github.manasmods.manascore.skill.impl.SkillStorage;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class SkillAPI {
	private static final Map<String, ManasSkill> REGISTRY = new HashMap<>();
	private static final Map<LivingEntity, SkillStorage> STORAGES = new WeakHashMap<>();

	public static Map<String, ManasSkill> getSkillRegistry() { return REGISTRY; }
	public static SkillStorage getSkillsFrom(final LivingEntity entity) { return STORAGES.computeIfAbsent(entity, SkillStorage::new); }

	@SubscribeEvent
	public static void heldTick(final PlayerTickEvent.Post event) {
		SkillStorage.handleSkillHeldTick(event.getEntity(), getSkillsFrom(event.getEntity()));
	}
}
