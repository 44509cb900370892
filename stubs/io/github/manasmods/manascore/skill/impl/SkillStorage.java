// Stand-in for ManasCore's SkillStorage: an entity's skill instances and the skills it holds down.
package io.github.manasmods.manascore.skill.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;

public class SkillStorage {
	public record HeldSkill(String getSkill, int getMode) {}

	public final List<HeldSkill> heldSkills = new ArrayList<>();
	public boolean dirty;
	private final Map<String, ManasSkillInstance> skills = new HashMap<>();
	private final LivingEntity owner;

	public SkillStorage(final LivingEntity owner) {
		this.owner = owner;
	}

	public LivingEntity getOwner() { return owner; }
	public Optional<ManasSkillInstance> getSkill(final String id) { return Optional.ofNullable(skills.get(id)); }
	public void checkAndMarkDirty(final ManasSkillInstance instance) { if (skills.containsValue(instance)) markDirty(); }
	public void markDirty() { dirty = true; }

	public void learnSkill(final ManasSkillInstance instance) {
		skills.put(instance.getSkill().getRegistryName(), instance);
		markDirty();
	}

	public boolean startHoldSkill(final ManasSkillInstance instance, final int mode, final int slotId) {
		heldSkills.add(new HeldSkill(instance.getSkill().getRegistryName(), mode));
		instance.addAttributeModifiers(owner, mode);
		return true;
	}

	public static void handleSkillHeldTick(final LivingEntity entity, final SkillStorage storage) {
		storage.heldSkills.removeIf(held -> storage.getSkill(held.getSkill())
				.map(instance -> !instance.onHeld(entity, held.getMode(), entity.tickCount)).orElse(true));
	}
}
