// Stand-in for Minecraft's DamageSources: the damage kinds the mod deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob attack", mob);
    }
}
