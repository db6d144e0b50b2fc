// Stand-in for Minecraft's Mob: a target, persistence and drop chances; no AI.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private boolean persistenceRequired;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /**
     * Unlike Minecraft, a null target throws here, as the log reads its name.
     */
    public void setTarget(LivingEntity target) {
        this.target = target;
        System.out.println("[" + level() + "] " + this + " targets " + target.getName().getString());
    }
}
