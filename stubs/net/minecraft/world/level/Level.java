// Stand-in for Minecraft's Level: its players and its blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

public class Level {
	private final List<Player> players = new ArrayList<>();
	private final Map<List<Integer>, Block> blocks = new HashMap<>();

	public List<Player> players() { return players; }
	public void setBlock(final int x, final int y, final int z, final Block block) { blocks.put(List.of(x, y, z), block); }

	/**
	 * Reports any block hit, not the nearest with its position as Minecraft's clip does.
	 */
	public HitResult clip(final ClipContext context) {
		for (final Map.Entry<List<Integer>, Block> block : blocks.entrySet()) {
			if (context.block == ClipContext.Block.COLLIDER && !block.getValue().hasCollision) continue;
			final List<Integer> at = block.getKey();
			if (new AABB(at.get(0), at.get(1), at.get(2), at.get(0) + 1, at.get(1) + 1, at.get(2) + 1).clip(context.from, context.to).isPresent())
				return new HitResult(HitResult.Type.BLOCK);
		}
		return new HitResult(HitResult.Type.MISS);
	}
}
