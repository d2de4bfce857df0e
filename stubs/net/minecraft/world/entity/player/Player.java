// Stand-in for Minecraft's player: two hands and four armor slots.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.stream.Stream;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends Entity {
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        slots.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return slots.getOrDefault(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
    }

    public ItemStack getOffhandItem() {
        return slots.getOrDefault(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
    }

    public Iterable<ItemStack> getArmorSlots() {
        return Stream.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)
                .map(slot -> slots.getOrDefault(slot, ItemStack.EMPTY)).toList();
    }
}
