// Stand-in for Tensura's dodge request: who may dodge.
package io.github.manasmods.tensura.network.c2s;

import net.minecraft.world.entity.player.Player;

public class RequestDodgePacket {
	public static boolean canDodge(final Player player) { return player.isAlive(); }
}
