/*
 * Stateless helpers for placing points near the local player on the horizontal plane and testing
 * what the player can see: view cone, block ray cast and light threshold.
 */
package com.torvatro.core;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class HorrorUtil {
	private static final double BEHIND_SPREAD_DEGREES = 30.0D;

	private HorrorUtil() {
	}

	public static Vec3 randomHorizontalAround(Vec3 center, RandomSource random, double minDistance, double maxDistance) {
		// Angle and distance are drawn independently, so points bunch toward minDistance instead
		// of spreading evenly over the ring's area; y stays the centre's.
		double angle = random.nextDouble() * Math.PI * 2.0D;
		double distance = Mth.nextDouble(random, minDistance, maxDistance);
		return new Vec3(center.x + Math.cos(angle) * distance, center.y, center.z + Math.sin(angle) * distance);
	}

	// Opposite the player's facing (Minecraft yaw faces -sin, +cos), give or take a small spread
	public static Vec3 behindPlayer(LocalPlayer player, RandomSource random, double minDistance, double maxDistance) {
		double radians = Math.toRadians(player.getYRot() + Mth.nextDouble(random, -BEHIND_SPREAD_DEGREES, BEHIND_SPREAD_DEGREES));
		double distance = Mth.nextDouble(random, minDistance, maxDistance);
		Vec3 pos = player.position();
		return new Vec3(pos.x + Math.sin(radians) * distance, pos.y, pos.z - Math.cos(radians) * distance);
	}

	public static float yawTowards(Vec3 from, Vec3 to) {
		// atan2(-dx, dz) follows that facing rule: a target along +z gives 0, and one along -x
		// gives 90.
		return (float) Math.toDegrees(Math.atan2(-(to.x - from.x), to.z - from.z));
	}

	public static double horizontalDistance(Vec3 a, Vec3 b) {
		double dx = a.x - b.x;
		double dz = a.z - b.z;
		return Math.sqrt(dx * dx + dz * dz);
	}

	public static boolean isLookingAt(LocalPlayer player, Vec3 target, double maxAngleDegrees) {
		Vec3 look = player.getLookAngle();
		Vec3 toTarget = target.subtract(player.getEyePosition()).normalize();
		double cos = look.x * toTarget.x + look.y * toTarget.y + look.z * toTarget.z;
		// The clamp keeps rounding from pushing the dot product past 1 or -1, where acos would
		// give NaN and the check would always fail.
		return Math.toDegrees(Math.acos(Mth.clamp(cos, -1.0D, 1.0D))) <= maxAngleDegrees;
	}

	public static boolean hasLineOfSight(ClientLevel level, LocalPlayer player, Vec3 from, Vec3 to) {
		ClipContext context = new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
		// Fluids are ignored and only blocks with a collision shape stop the ray, so MISS means
		// nothing solid lies between from and to.
		return level.clip(context).getType() == HitResult.Type.MISS;
	}

	public static boolean isDarkEnough(ClientLevel level, BlockPos pos, int maxLight) {
		return level.getMaxLocalRawBrightness(pos) <= maxLight;
	}
}
