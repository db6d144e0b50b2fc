// Stand-in for Minecraft's built-in registries: the blocks of Blocks and a handful of real items.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        for (String name : List.of("air", "diamond_helmet", "iron_chestplate", "iron_leggings", "leather_boots",
                "iron_sword", "diamond_pickaxe", "bow", "shield", "torch")) {
            // Bare Items, without the game's properties such as durability or equipment slots.
            ITEM.register(Identifier.withDefaultNamespace(name), new Item());
        }
    }

    private BuiltInRegistries() {
    }
}
