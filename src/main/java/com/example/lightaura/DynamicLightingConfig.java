/*
 * Declares the mod's client settings on one Forge config builder and builds them into
 * CLIENT_CONFIG. Each setting has a default, and each number has an allowed range. Values are read
 * through get() on the static fields. getLightItemsFromConfig turns the customLightItems strings
 * into an item-to-level map. It looks each id up in Forge's item registry, and any entry that
 * fails is logged and then skipped.
 */
package com.example.lightaura;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DynamicLightingConfig {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Static fields initialise top to bottom, so every value is defined on this builder before
     * CLIENT_CONFIG calls build().
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.ConfigValue<Integer> UPDATE_FREQUENCY = BUILDER
            .comment("Ticks between light updates")
            .defineInRange("updateFrequency", 2, 1, 20);

    public static final ForgeConfigSpec.ConfigValue<Integer> CLEANUP_DELAY = BUILDER
            .comment("Ticks before a light left behind is removed")
            .defineInRange("cleanupDelay", 5, 1, 200);

    public static final ForgeConfigSpec.ConfigValue<Integer> DROPPED_ITEM_SCAN_RADIUS = BUILDER
            .comment("Radius in blocks around the player to look for glowing dropped items")
            .defineInRange("droppedItemScanRadius", 16, 1, 64);

    public static final ForgeConfigSpec.ConfigValue<Boolean> ENABLE_PLAYER_LIGHTING_OFFSETS = BUILDER
            .comment("Also light the block at the player's head")
            .define("enablePlayerLightingOffsets", true);

    public static final ForgeConfigSpec.ConfigValue<Boolean> ENABLE_DROPPED_ITEM_LIGHTING = BUILDER
            .comment("Light up glowing items dropped on the ground")
            .define("enableDroppedItemLighting", true);

    public static final ForgeConfigSpec.ConfigValue<Double> DROPPED_ITEM_LIGHT_MULTIPLIER = BUILDER
            .comment("Light level of a dropped item relative to the same item held")
            .defineInRange("droppedItemLightMultiplier", 0.75, 0.0, 1.0);

    /**
     * With the defaults, a light left behind stays 5 * 3 = 15 ticks; at the largest values it
     * stays 200 * 20 = 4000.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> PERSISTENT_LIGHT_DURATION_MULTIPLIER = BUILDER
            .comment("How many times the cleanup delay a light left behind by the player stays")
            .defineInRange("persistentLightDurationMultiplier", 3, 1, 20);

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CUSTOM_LIGHT_ITEMS = BUILDER
            .comment("Extra glowing items, as \"namespace:item=level\"")
            .define("customLightItems", List.of());

    public static final ForgeConfigSpec CLIENT_CONFIG = BUILDER.build();

    // Resolve the custom light items, skipping entries that don't parse or name no known item
    public static Map<Item, Integer> getLightItemsFromConfig() {
        // A later entry for the same item replaces an earlier one, so diamond=9 followed by
        // diamond=4 leaves 4.
        Map<Item, Integer> items = new HashMap<>();
        for (String entry : CUSTOM_LIGHT_ITEMS.get()) {
            try {
                // The limit of 2 keeps any further '=' in the level part. "minecraft:glowstone"
                // has no parts[1] and "a:b=1=2" fails to parse, so both end in the format warning.
                String[] parts = entry.split("=", 2);
                // An id without a colon takes the minecraft namespace, so "diamond=9" resolves to
                // minecraft:diamond.
                ResourceLocation id = new ResourceLocation(parts[0].trim());
                int lightLevel = Integer.parseInt(parts[1].trim());

                if (!ForgeRegistries.ITEMS.containsKey(id)) {
                    LOGGER.warn("Skipping custom light item {}: no such item", entry);
                    continue;
                }
                items.put(ForgeRegistries.ITEMS.getValue(id), lightLevel);
            } catch (Exception e) {
                LOGGER.warn("Skipping custom light item {}: expected namespace:item=level", entry);
            }
        }
        return items;
    }
}
