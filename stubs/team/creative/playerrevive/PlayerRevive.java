// Stand-in for PlayerRevive's mod class: its config.
package team.creative.playerrevive;

public class PlayerRevive {
	public static final Config CONFIG = new Config();

	public static class Config {
		public final Revive revive = new Revive();
	}

	public static class Revive {
		public double maxDistance = 3;
		public int requiredReviveProgress = 5;
		public int bleedTime = 1200;
	}
}
