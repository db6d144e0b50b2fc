// Stand-in for Minecraft's DeltaTracker: the frame timing handed to HUD elements.
package net.minecraft.client;

public final class DeltaTracker {
    public static final DeltaTracker ONE = new DeltaTracker();
}
