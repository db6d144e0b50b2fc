// Stand-in for Minecraft's EquipmentSlot: the armour and hand slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    HEAD,
    CHEST,
    LEGS,
    FEET,
    MAINHAND,
    OFFHAND
}
