// Stand-in for Minecraft's Entity: position, rotation, plain block collision and removal.
package net.minecraft.world.entity;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    public float yRotO;
    public float xRotO;
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private int id = nextId++;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    /**
     * Silent and invulnerable only show in toString here; in the game they mute the entity and
     * block most damage.
     */
    private boolean silent;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private Component customName;
    private boolean customNameVisible;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getY() {
        return position().y;
    }

    public int getBlockY() {
        return (int) Math.floor(getY());
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    /**
     * Always 1.62 above the feet, whatever the pose or entity; the game lowers a sneaking player's
     * eyes and gives each entity type its own height.
     */
    public Vec3 getEyePosition() {
        return position().add(0.0, 1.62, 0.0);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setOldPosAndRot() {
        // Saves only the rotations; the game's version also saves the old position.
        yRotO = getYRot();
        xRotO = getXRot();
    }

    // The game's view vector: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(getXRot());
        double yaw = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float distanceTo(Entity other) {
        return (float) position().distanceTo(other.position());
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    // Each axis in turn; an axis that would put feet or head in an occluding block is not taken, a fall lands on the highest block below and stops
    public void move(MoverType type, Vec3 delta) {
        double x = position.x;
        double y = position.y;
        double z = position.z;
        // Only the block cells at the feet and one above are checked, with no bounding box and no
        // stepping up, unlike the game's box collision.
        if (!blocked(x, y + delta.y, z)) {
            y += delta.y;
        } else if (delta.y < 0.0) {
            double top = Math.floor(y);
            while (top > y + delta.y && !level.getBlockState(BlockPos.containing(x, top - 1.0, z)).canOcclude()) {
                top--;
            }
            y = top;
            deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
        }
        if (!blocked(x + delta.x, y, z)) {
            x += delta.x;
        }
        if (!blocked(x, y, z + delta.z)) {
            z += delta.z;
        }
        position = new Vec3(x, y, z);
    }

    private boolean blocked(double x, double y, double z) {
        return level.getBlockState(BlockPos.containing(x, y, z)).canOcclude()
                || level.getBlockState(BlockPos.containing(x, y + 1.0, z)).canOcclude();
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        if (level.entities.remove(this)) {
            System.out.println("[" + level + "] - " + this);
        }
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public Component getName() {
        return customName != null ? customName : Component.literal(type.toString());
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    @Override
    public String toString() {
        return type.toString().toLowerCase(Locale.ROOT) + " '" + getName().getString() + "' #" + id + " at " + position()
                + (shiftKeyDown ? " sneaking" : "") + (sprinting ? " sprinting" : "")
                + (customNameVisible ? " name shown" : "") + (silent ? " silent" : "") + (invulnerable ? " invulnerable" : "");
    }

    public enum RemovalReason {
        DISCARDED
    }
}
