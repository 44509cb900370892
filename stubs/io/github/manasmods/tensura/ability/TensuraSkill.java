// Stand-in for Tensura's skill kind.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;

public class TensuraSkill extends ManasSkill {
	public TensuraSkill(final String registryName) {
		super(registryName);
	}
}
