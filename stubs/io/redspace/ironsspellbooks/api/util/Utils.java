// Stand-in for Iron's Spells' Utils: cancelling a cast on the server.
package io.redspace.ironsspellbooks.api.util;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraft.server.level.ServerPlayer;

public class Utils {
	public static void serverSideCancelCast(final ServerPlayer player) {
		MagicData.getPlayerMagicData(player).setCasting(false);
	}
}
