// Stand-in for Minecraft's LivingEntity: head and body rotation, walk animation, health and equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yHeadRotO;
    public float yBodyRotO;
    private float yHeadRot;
    private float yBodyRot;
    private float health = 20.0F;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /**
     * Unlike Minecraft, which weighs armour, effects and invulnerability and can refuse the
     * damage, this stub just subtracts the amount, clamps health at zero, prints a line and always
     * returns true.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        setHealth(Math.max(0.0F, getHealth() - amount));
        System.out.println("[" + level + "] " + getName().getString() + " was hurt: " + source + ", " + amount + " damage, health " + getHealth());
        return true;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(super.toString());
        equipment.forEach((slot, stack) -> text.append(' ').append(slot.name().toLowerCase(Locale.ROOT)).append('=').append(stack));
        return text.toString();
    }
}
