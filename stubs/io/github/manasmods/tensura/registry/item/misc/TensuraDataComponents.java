// Stand-in for Tensura's item data component registry.
package io.github.manasmods.tensura.registry.item.misc;

import java.util.function.Supplier;

public class TensuraDataComponents {
	public static final Supplier<String> MODE = () -> "tensura:mode";
	public static final Supplier<String> SKILL_LIST = () -> "tensura:skill_list";
	public static final Supplier<String> SKILL = () -> "tensura:skill";
}
