// Stand-in for ManasCore's ManasSkill: a skill kind, registered under its id.
package io.github.manasmods.manascore.skill.api;

public class ManasSkill {
	private final String registryName;

	public ManasSkill(final String registryName) {
		this.registryName = registryName;
		SkillAPI.getSkillRegistry().put(registryName, this);
	}

	public String getRegistryName() { return registryName; }
	public ManasSkillInstance createDefaultInstance() { return new ManasSkillInstance(this); }
}
