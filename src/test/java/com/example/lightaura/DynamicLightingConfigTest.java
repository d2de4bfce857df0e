/*
 * Checks that only the well-formed entry naming a registered item survives. Glowstone lacks a
 * level and no_such_item is unregistered. The finally clears the shared list for the other tests.
 */
package com.example.lightaura;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class DynamicLightingConfigTest {
    @Test
    void customLightItemsSkipMalformedAndUnknownEntries() {
        DynamicLightingConfig.CUSTOM_LIGHT_ITEMS.set(List.of("minecraft:diamond=9", "minecraft:glowstone", "minecraft:no_such_item=12"));
        try {
            assertEquals(Map.of(Items.DIAMOND, 9), DynamicLightingConfig.getLightItemsFromConfig());
        } finally {
            DynamicLightingConfig.CUSTOM_LIGHT_ITEMS.set(List.of());
        }
    }
}
