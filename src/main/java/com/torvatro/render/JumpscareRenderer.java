/*
 * Draws a full-screen black fill and texture as a HUD layer for a fixed number of client ticks
 * after trigger, and plays the enderman scream. It also jitters the local player's yaw and pitch
 * for a configured number of ticks. All state sits in static fields shared by trigger, the HUD
 * callback and the end-of-tick handler. register must therefore run before trigger has any visible
 * effect, and the registered flag makes repeat calls do nothing.
 */
package com.torvatro.render;

import com.torvatro.TorvaTro;
import com.torvatro.config.HorrorConfig;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Renders the one-off Scream jumpscare HUD overlay and triggers a tiny random camera shake.
 *
 * <p>The shake is applied directly to the local player's rotation for a very short burst, and only
 * in an unpublished singleplayer world.
 */
public final class JumpscareRenderer {
    public static final Identifier HUD_ELEMENT_ID =
        Identifier.fromNamespaceAndPath(TorvaTro.MOD_ID, "jumpscare");
    private static final Identifier TEXTURE =
        Identifier.fromNamespaceAndPath(TorvaTro.MOD_ID, "textures/horror/jumpscare.png");

    /**
     * At 20 client ticks per second this keeps the overlay up for about 0.7 seconds.
     */
    private static final int OVERLAY_DURATION_TICKS = 14;
    /**
     * Scale of the offset range; the amplitude actually used is this times remaining over total
     * ticks.
     */
    private static final float MAX_SHAKE_DEGREES = 4.0F;

    private static final RandomSource RANDOM = RandomSource.create();

    private static boolean registered;
    private static int overlayTicks;
    private static int shakeTicksRemaining;
    private static int shakeTicksTotal;
    /**
     * Offsets added on the last shake tick, kept so the next tick can subtract them before
     * applying new ones.
     */
    private static float appliedYawOffset;
    private static float appliedPitchOffset;

    private JumpscareRenderer() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        HudElementRegistry.addLast(HUD_ELEMENT_ID, JumpscareRenderer::extractRenderState);
        ClientTickEvents.END_CLIENT_TICK.register(JumpscareRenderer::tick);
    }

    /** Trigger the overlay (and camera shake, if configured) for the given config. */
    public static void trigger(HorrorConfig config) {
        overlayTicks = OVERLAY_DURATION_TICKS;
        // Negative config values become zero, meaning no shake; calling again while active
        // restarts both countdowns.
        shakeTicksTotal = Math.max(0, config.jumpscareShakeTicks);
        shakeTicksRemaining = shakeTicksTotal;

        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            // Volume is clamped into 0 to 1, and the scream plays at normal pitch.
            float volume = (float) Mth.clamp(config.jumpscareVolume, 0.0D, 1.0D);
            client.player.playSound(SoundEvents.ENDERMAN_SCREAM, volume, 1.0F);
        }
    }

    public static boolean isActive() {
        return overlayTicks > 0;
    }

    private static void extractRenderState(GuiGraphicsExtractor gui, DeltaTracker deltaTracker) {
        if (overlayTicks <= 0) {
            return;
        }
        // The opaque fill hides the world even where the image is transparent.
        gui.fill(0, 0, gui.guiWidth(), gui.guiHeight(), 0xFF000000);
        gui.blit(
            RenderPipelines.GUI_TEXTURED,
            TEXTURE,
            0,
            0,
            0.0F,
            0.0F,
            gui.guiWidth(),
            gui.guiHeight(),
            512,
            512
        );
    }

    private static void tick(Minecraft client) {
        // While paused, neither the overlay countdown nor the shake advances.
        if (client.isPaused()) {
            return;
        }
        if (overlayTicks > 0) {
            overlayTicks--;
        }
        tickShake(client);
    }

    /**
     * Apply a tiny linearly decaying random rotation to the local player, undoing the previous tick's
     * offset first so rotation does not drift.
     */
    private static void tickShake(Minecraft client) {
        if (shakeTicksRemaining <= 0) {
            return;
        }
        LocalPlayer player = client.player;
        IntegratedServer server = client.getSingleplayerServer();
        // Leaving the world or opening it to LAN cancels the shake and clears the stored offsets
        // without subtracting them.
        if (player == null || server == null || server.isPublished()) {
            shakeTicksRemaining = 0;
            appliedYawOffset = 0.0F;
            appliedPitchOffset = 0.0F;
            return;
        }

        // Subtracting last tick's offset from both current and previous-tick rotation means only
        // the newest offset is ever applied, so the view ends where the player aimed. It also
        // keeps frame interpolation from blending old and new offsets.
        player.setYRot(player.getYRot() - appliedYawOffset);
        player.setXRot(player.getXRot() - appliedPitchOffset);
        player.yRotO -= appliedYawOffset;
        player.xRotO -= appliedPitchOffset;

        shakeTicksRemaining--;
        // The final tick only removes the previous offset, leaving the rotation unshaken.
        if (shakeTicksRemaining <= 0) {
            appliedYawOffset = 0.0F;
            appliedPitchOffset = 0.0F;
            return;
        }

        // With 10 total ticks, once 5 remain decay is 0.5 and amplitude is 2 degrees, so each
        // offset falls between -2 and 2.
        float decay = (float) shakeTicksRemaining / Math.max(1, shakeTicksTotal);
        float amplitude = MAX_SHAKE_DEGREES * decay;
        appliedYawOffset = (RANDOM.nextFloat() - 0.5F) * 2.0F * amplitude;
        appliedPitchOffset = (RANDOM.nextFloat() - 0.5F) * 2.0F * amplitude;

        player.setYRot(player.getYRot() + appliedYawOffset);
        player.setXRot(player.getXRot() + appliedPitchOffset);
        player.yRotO += appliedYawOffset;
        player.xRotO += appliedPitchOffset;
    }
}
