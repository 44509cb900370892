// Stand-in for ManasCore's ManasSkillInstance: one entity's copy of a skill and what using it does.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.world.entity.LivingEntity;

public class ManasSkillInstance {
	public int effects;
	private final ManasSkill skill;
	private int removeTime = -1;

	public ManasSkillInstance(final ManasSkill skill) {
		this.skill = skill;
	}

	public ManasSkill getSkill() { return skill; }
	public int getRemoveTime() { return removeTime; }
	public void setRemoveTime(final int removeTime) { this.removeTime = removeTime; }
	public boolean canInteractSkill(final LivingEntity entity) { return true; }
	public boolean canActivateSkill(final LivingEntity entity, final int pressDuration) { return true; }
	public void onPressed(final LivingEntity entity, final int slotId, final int ticksHeld) { effects++; }
	public void onScroll(final LivingEntity entity, final double scrollDelta, final int slotId) { effects++; }

	public boolean onHeld(final LivingEntity entity, final int slotId, final int ticksHeld) {
		effects++;
		return true;
	}

	public void onRelease(final LivingEntity entity, final int slotId, final int ticksHeld, final int holdDuration) {
		effects++;
		removeAttributeModifiers(entity, holdDuration);
	}

	public void addAttributeModifiers(final LivingEntity entity, final int mode) { entity.attributeModifiers.add(skill.getRegistryName()); }
	public void removeAttributeModifiers(final LivingEntity entity, final int mode) { entity.attributeModifiers.remove(skill.getRegistryName()); }
}
