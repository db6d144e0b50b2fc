// Stand-in for Minecraft's ItemStack: one item; air is the empty stack.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Holds no count or components, unlike Minecraft's; only air is empty.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("air")));

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == EMPTY.item;
    }

    public ItemStack copy() {
        return new ItemStack(item);
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
