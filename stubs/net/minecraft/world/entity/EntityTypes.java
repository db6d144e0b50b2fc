// Stand-in for Minecraft's EntityTypes: the kinds the mod and the game make.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    public static final EntityType<Player> PLAYER = new EntityType<>("Player", null);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("Zombie", Zombie::new);
    public static final EntityType<EnderMan> ENDERMAN = new EntityType<>("Enderman", EnderMan::new);

    private EntityTypes() {
    }
}
