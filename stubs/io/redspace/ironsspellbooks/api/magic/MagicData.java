// Stand-in for Iron's Spells' per-player MagicData: whether a spell cast is under way.
package io.redspace.ironsspellbooks.api.magic;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class MagicData {
	private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();
	private boolean casting;

	public static MagicData getPlayerMagicData(final LivingEntity entity) { return DATA.computeIfAbsent(entity, ignored -> new MagicData()); }
	public boolean isCasting() { return casting; }
	public void setCasting(final boolean casting) { this.casting = casting; }
}
