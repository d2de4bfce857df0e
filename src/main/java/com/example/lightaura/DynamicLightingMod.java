package com.example.lightaura;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(DynamicLightingMod.MOD_ID)
public class DynamicLightingMod {
    public static final String MOD_ID = "lightaura";
    private static final Logger LOGGER = LogManager.getLogger();

    // Track light source blocks with timestamps
    private static final Map<BlockPos, LightSource> lightBlocks = new ConcurrentHashMap<>();
    /**
     * Used only from the client tick path, and emptied at the end of every update by
     * applyLightUpdates.
     */
    private static final Set<BlockPos> pendingUpdates = new HashSet<>();

    // Map of glowing items and their light levels
    private static final Map<Item, Integer> lightItems = new HashMap<>();

    // Map to track dropped items and their BlockPos
    private static final Map<Entity, BlockPos> entityLightPositions = new ConcurrentHashMap<>();

    // Config values cached from the client config
    private static int updateFrequency = 2;
    private static int cleanupDelay = 5;
    private static int droppedItemScanRadius = 16;
    private static boolean enablePlayerLightingOffsets = true;

    // Counts updates in a row where no light could be placed around the player
    private static int consecutiveFailedUpdates = 0;

    // Light level from player items
    private static int currentPlayerLightLevel = 0;

    // Last player position for tracking movement
    private static BlockPos lastPlayerPos = null;
    private static BlockPos lastPlayerHeadPos = null;

    // Inner class to track light source information
    private static class LightSource {
        public int lightLevel;
        public long lastUpdate;
        public boolean isActive;
        /**
         * A non-null entity exempts the entry from time-based cleanup.
         */
        public Entity trackedEntity; // Can be a player or a dropped item
        /**
         * Multiplies the cleanup delay. Every player light placed in onClientTick passes true.
         */
        public boolean isPersistent; // Whether this light should persist longer before cleanup

        public LightSource(int lightLevel, long lastUpdate) {
            this.lightLevel = lightLevel;
            this.lastUpdate = lastUpdate;
            this.isActive = true;
            this.trackedEntity = null;
            this.isPersistent = false;
        }

        public LightSource(int lightLevel, long lastUpdate, Entity entity) {
            this(lightLevel, lastUpdate);
            this.trackedEntity = entity;
        }

        public LightSource(int lightLevel, long lastUpdate, boolean persistent) {
            this(lightLevel, lastUpdate);
            this.isPersistent = persistent;
        }
    }

    public DynamicLightingMod() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::clientSetup);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DynamicLightingConfig.CLIENT_CONFIG);
        MinecraftForge.EVENT_BUS.register(this);

        // Initialize light items map
        setupLightItems();
    }

    /**
     * The fields above keep their defaults until this runs. The values are read once, so this
     * class does not pick up later config edits.
     */
    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("Dynamic Lighting Mod initialized with improved player lighting and dropped item lighting");

        // Cache config values
        updateFrequency = DynamicLightingConfig.UPDATE_FREQUENCY.get();
        cleanupDelay = DynamicLightingConfig.CLEANUP_DELAY.get();
        droppedItemScanRadius = DynamicLightingConfig.DROPPED_ITEM_SCAN_RADIUS.get();
        enablePlayerLightingOffsets = DynamicLightingConfig.ENABLE_PLAYER_LIGHTING_OFFSETS.get();
    }

    /**
     * Later puts win, so a config entry for an item listed here replaces its default level.
     */
    private void setupLightItems() {
        // Populate default light items
        lightItems.put(Items.TORCH, 14);
        lightItems.put(Items.SOUL_TORCH, 10);
        lightItems.put(Items.LANTERN, 15);
        lightItems.put(Items.SOUL_LANTERN, 10);
        lightItems.put(Items.GLOWSTONE, 15);
        lightItems.put(Items.SEA_LANTERN, 15);
        lightItems.put(Items.JACK_O_LANTERN, 15);
        lightItems.put(Items.LAVA_BUCKET, 15);
        lightItems.put(Items.GLOW_BERRIES, 8);
        lightItems.put(Items.GLOW_INK_SAC, 10);
        lightItems.put(Items.BLAZE_ROD, 10);

        // Add additional vanilla lighting items
        lightItems.put(Items.MAGMA_BLOCK, 13);
        lightItems.put(Items.SHROOMLIGHT, 15);
        lightItems.put(Items.END_ROD, 14);
        lightItems.put(Items.REDSTONE_TORCH, 7);

        // Add any custom items from config
        DynamicLightingConfig.getLightItemsFromConfig()
                .forEach(lightItems::put);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both the START and END phases. Acting only on END runs the
        // logic once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;

        // Both are null while no world is loaded. After this check, the tick proceeds only every
        // updateFrequency game ticks, and a value of 0 would make that modulo throw.
        if (player == null || level == null) return;

        // Update only every configured number of ticks
        if (level.getGameTime() % updateFrequency != 0) return;

        // Check all light-emitting items in player's hands and armor
        ItemStack mainHandItem = player.getMainHandItem();
        ItemStack offHandItem = player.getOffhandItem();

        // The brightest listed item among both hands and the armor slots wins. A torch (14) with a
        // soul lantern (10) gives 14.
        int lightLevel = 0;
        if (lightItems.containsKey(mainHandItem.getItem())) {
            lightLevel = Math.max(lightLevel, lightItems.get(mainHandItem.getItem()));
        }
        if (lightItems.containsKey(offHandItem.getItem())) {
            lightLevel = Math.max(lightLevel, lightItems.get(offHandItem.getItem()));
        }

        // Check armor slots for light-emitting items
        for (ItemStack armorItem : player.getArmorSlots()) {
            if (lightItems.containsKey(armorItem.getItem())) {
                lightLevel = Math.max(lightLevel, lightItems.get(armorItem.getItem()));
            }
        }

        // Store current light level
        currentPlayerLightLevel = lightLevel;

        // Get player position and head position
        BlockPos playerPos = player.blockPosition();
        Vec3 eyePos = player.getEyePosition();
        BlockPos playerHeadPos = BlockPos.containing(eyePos);

        // Update light if needed
        if (lightLevel > 0) {
            // Try to place light at player's feet position
            boolean placedFeetLight = placeLightSource(level, playerPos, lightLevel, true);

            // Also try to place at head position for better visibility
            boolean placedHeadLight = false;
            // The head block differs from the feet block whenever the eye height reaches into the
            // next block up.
            if (enablePlayerLightingOffsets && !playerHeadPos.equals(playerPos)) {
                placedHeadLight = placeLightSource(level, playerHeadPos, lightLevel, true);
            }

            if (!placedFeetLight && !placedHeadLight) {
                consecutiveFailedUpdates++;
                // With updateFrequency 2, three failed updates span 6 ticks. The counter resets
                // whether or not recovery finds a spot.
                if (consecutiveFailedUpdates >= 3) {
                    LOGGER.debug("Attempting recovery lighting around player");
                    placeLightInValidAdjacentBlock(level, playerPos, lightLevel);
                    consecutiveFailedUpdates = 0;
                }
            } else {
                consecutiveFailedUpdates = 0; // Reset on success
            }
        } else {
            // Remove light when item is no longer light-emitting
            removeLightAtPosition(level, playerPos);

            // Also remove head position light if different
            if (!playerHeadPos.equals(playerPos)) {
                // Unlike placement, this removal runs regardless of enablePlayerLightingOffsets.
                removeLightAtPosition(level, playerHeadPos);
            }

            // Also check last position in case player moved
            if (lastPlayerPos != null && !lastPlayerPos.equals(playerPos)) {
                // Positions left behind while the player is still holding a light are not removed
                // by this branch. They expire in cleanupLightSources.
                removeLightAtPosition(level, lastPlayerPos);
            }

            // Also check last head position
            if (lastPlayerHeadPos != null && !lastPlayerHeadPos.equals(playerHeadPos)) {
                removeLightAtPosition(level, lastPlayerHeadPos);
            }
        }

        // Process dropped items if enabled
        processDroppedItems(level, player);

        // Cleanup light sources
        cleanupLightSources(level, level.getGameTime(), playerPos);

        // Update lighting in the world
        applyLightUpdates(level);

        // Save positions for next tick
        lastPlayerPos = playerPos;
        lastPlayerHeadPos = playerHeadPos;
    }

    // Helper method to place light in a valid nearby block if player position failed
    private boolean placeLightInValidAdjacentBlock(Level level, BlockPos center, int lightLevel) {
        // Try adjacent positions in this order:
        BlockPos[] adjacentPositions = new BlockPos[] {
                center.above(),
                center.below(),
                center.north(),
                center.south(),
                center.east(),
                center.west(),
                center.north().east(),
                center.north().west(),
                center.south().east(),
                center.south().west()
        };

        for (BlockPos pos : adjacentPositions) {
            BlockState state = level.getBlockState(pos);
            // placeLightSource repeats this check, so a block change between the two calls only
            // leads to a false result.
            if (state.isAir() || state.is(Blocks.LIGHT)) {
                if (placeLightSource(level, pos, lightLevel, true)) {
                    LOGGER.debug("Recovery successful - placed light at adjacent block: {}", pos);
                    return true;
                }
            }
        }

        return false;
    }

    // Process and light up dropped items
    private void processDroppedItems(Level level, Player player) {
        if (!DynamicLightingConfig.ENABLE_DROPPED_ITEM_LIGHTING.get()) {
            return;
        }

        // Update existing tracked entities and add new ones
        // Check all dropped items within configured radius
        Set<Entity> toRemove = new HashSet<>();

        for (Map.Entry<Entity, BlockPos> entry : entityLightPositions.entrySet()) {
            Entity entity = entry.getKey();
            BlockPos lightPos = entry.getValue();

            // Squared distances avoid a square root. A radius of 16 compares against 256.
            if (entity.isAlive() && entity.distanceToSqr(player) <= droppedItemScanRadius * droppedItemScanRadius) {
                // Entity should still have light, but its position might have changed
                BlockPos newPos = entity.blockPosition();

                if (!newPos.equals(lightPos)) {
                    // Entity moved, update light position
                    removeLightAtPosition(level, lightPos);

                    if (entity instanceof ItemEntity itemEntity) {
                        ItemStack stack = itemEntity.getItem();
                        if (lightItems.containsKey(stack.getItem())) {
                            // Put new light at new position
                            int itemLightLevel = calculateDroppedItemLightLevel(stack.getItem());
                            LightSource lightSource = new LightSource(itemLightLevel, level.getGameTime(), entity);
                            // This put replaces any entry already at this position, including a
                            // player light.
                            lightBlocks.put(newPos, lightSource);
                            pendingUpdates.add(newPos);
                            updateLightAt(level, newPos, itemLightLevel);
                            entityLightPositions.put(entity, newPos);
                        } else {
                            // Not a light item anymore
                            toRemove.add(entity);
                        }
                    }
                }
            } else {
                // Entity no longer alive or too far away
                removeLightAtPosition(level, lightPos);
                // Removal is deferred until after the loop. The put inside the loop only replaces
                // the value of an existing key.
                toRemove.add(entity);
            }
        }

        // Clean up entities that should no longer be tracked
        for (Entity entity : toRemove) {
            entityLightPositions.remove(entity);
        }

        // Scan for new dropped items
        level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(droppedItemScanRadius))
                .forEach(itemEntity -> {
                    // New items are found inside a box grown by the radius, while the retention
                    // check above uses a sphere of that radius around the player.
                    if (entityLightPositions.containsKey(itemEntity)) {
                        return; // Skip already tracked entities
                    }

                    ItemStack stack = itemEntity.getItem();
                    if (lightItems.containsKey(stack.getItem())) {
                        BlockPos itemPos = itemEntity.blockPosition();

                        // Add light for this dropped item
                        int itemLightLevel = calculateDroppedItemLightLevel(stack.getItem());
                        LightSource lightSource = new LightSource(itemLightLevel, level.getGameTime(), itemEntity);
                        lightBlocks.put(itemPos, lightSource);
                        pendingUpdates.add(itemPos);
                        updateLightAt(level, itemPos, itemLightLevel);
                        entityLightPositions.put(itemEntity, itemPos);
                    }
                });
    }

    // Calculate light level for dropped items
    private int calculateDroppedItemLightLevel(Item item) {
        // Unlisted items yield 0. The callers shown check containsKey before calling.
        if (!lightItems.containsKey(item)) {
            return 0;
        }

        // Get base light level from standard map
        double multiplier = DynamicLightingConfig.DROPPED_ITEM_LIGHT_MULTIPLIER.get();
        int baseLevel = lightItems.get(item);

        // Apply configurable multiplier for dropped items
        return Math.max(1, (int)(baseLevel * multiplier));
    }

    // Place a light source at a position
    private boolean placeLightSource(Level level, BlockPos pos, int lightLevel, boolean isPersistent) {
        try {
            // Check if the position is suitable for a light block
            BlockState currentState = level.getBlockState(pos);

            // If not suitable, return false but don't record the light
            if (!currentState.isAir() && !currentState.is(Blocks.LIGHT)) {
                // Occupied positions are neither tracked nor lit.
                return false;
            }

            // Check if we already have this position in our tracking
            LightSource existingLight = lightBlocks.get(pos);
            // An active entry at an equal or higher level is left alone and counts as success. For
            // example, an existing 15 with a new 14 keeps 15, and lastUpdate is not refreshed.
            boolean shouldUpdateLight = existingLight == null ||
                    existingLight.lightLevel < lightLevel ||
                    !existingLight.isActive;

            if (!shouldUpdateLight) {
                // No update needed, position already has adequate light
                return true;
            }

            // Record this light position
            if (existingLight == null) {
                lightBlocks.put(pos, new LightSource(lightLevel, level.getGameTime(), isPersistent));
            } else {
                existingLight.lightLevel = lightLevel;
                existingLight.lastUpdate = level.getGameTime();
                existingLight.isActive = true;
                existingLight.isPersistent = isPersistent;
            }

            // Add to pending updates if not already there
            if (!pendingUpdates.contains(pos)) {
                pendingUpdates.add(pos);
                // The world block is written only the first time a position enters pendingUpdates
                // in an update. A later call for the same position in that update changes only the
                // tracked entry.
                return updateLightAt(level, pos, lightLevel);
            }

            return true;
        } catch (Exception e) {
            // An exception counts as a failed placement, which feeds consecutiveFailedUpdates.
            LOGGER.error("Error placing light source at " + pos, e);
            return false;
        }
    }

    // Remove light at specific position
    private void removeLightAtPosition(Level level, BlockPos pos) {
        // Only tracked positions are cleared. A light block this class does not track is left in
        // place.
        if (lightBlocks.containsKey(pos)) {
            // Mark as inactive
            lightBlocks.get(pos).isActive = false;
            lightBlocks.get(pos).lastUpdate = level.getGameTime() - cleanupDelay;

            // Schedule update
            if (!pendingUpdates.contains(pos)) {
                pendingUpdates.add(pos);
                updateLightAt(level, pos, 0);
            }

            // Remove from tracking
            lightBlocks.remove(pos);
        }
    }

    // Remove stale or inactive light sources
    private void cleanupLightSources(Level level, long currentTime, BlockPos currentPlayerPos) {
        Set<BlockPos> toRemove = new HashSet<>();

        for (Map.Entry<BlockPos, LightSource> entry : lightBlocks.entrySet()) {
            BlockPos pos = entry.getKey();
            LightSource lightSource = entry.getValue();

            // Don't remove light at player's current position or head position
            if (pos.equals(currentPlayerPos) || pos.equals(lastPlayerHeadPos)) {
                // lastPlayerHeadPos still holds the previous update's head position here, because
                // onClientTick reassigns it only after cleanup. The current head position is not
                // exempt unless it is unchanged.
                continue;
            }

            // Skip cleanup for lights tied to a tracked entity
            if (lightSource.trackedEntity != null) {
                // Entity lights are removed only through processDroppedItems.
                continue;
            }

            // Check if this light should be cleaned up based on its persistence setting
            int effectiveCleanupDelay = cleanupDelay;
            if (lightSource.isPersistent) {
                // Use a longer cleanup delay for persistent lights
                effectiveCleanupDelay = cleanupDelay * DynamicLightingConfig.PERSISTENT_LIGHT_DURATION_MULTIPLIER.get();
            }

            // Remove inactive lights after cleanup delay
            if (!lightSource.isActive || (currentTime - lightSource.lastUpdate > effectiveCleanupDelay)) {
                // Ages are in game ticks. With cleanupDelay 5 and a persistence multiplier of 3, a
                // persistent light last updated at tick 100 is removed from tick 116 on, because
                // 116 − 100 = 16 > 15.
                toRemove.add(pos);

                // Ensure this gets applied to the world
                if (!pendingUpdates.contains(pos)) {
                    pendingUpdates.add(pos);
                    updateLightAt(level, pos, 0);
                }
            }
        }

        // Remove marked positions from tracking
        for (BlockPos pos : toRemove) {
            lightBlocks.remove(pos);
        }
    }

    // Place or remove the light block at a position
    private boolean updateLightAt(Level level, BlockPos pos, int lightLevel) {
        try {
            if (lightLevel > 0) {
                // Try to give the chunk a light block
                LOGGER.debug("Setting light level {} at {}", lightLevel, pos);
                BlockState currentState = level.getBlockState(pos);

                // Only try to place light if the space is empty/air or already has light
                if (currentState.isAir() || currentState.is(Blocks.LIGHT)) {
                    // This writes straight into the client's copy of the chunk, so the server
                    // never sees this block, and the light engine is not told about it. That is
                    // why applyLightUpdates rechecks every pending position afterwards.
                    // LightBlock.LEVEL accepts only 0 to 15; a value outside that range throws,
                    // and the catch below turns it into false.
                    level.getChunkAt(pos).setBlockState(pos, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, lightLevel), false);
                    return true;
                }
            } else {
                // Make sure to remove the light block
                LOGGER.debug("Removing light at {}", pos);
                BlockState currentState = level.getBlockState(pos);
                if (currentState.is(Blocks.LIGHT)) {
                    // Unlike placement, removal goes through Level.setBlock with UPDATE_ALL so
                    // neighbours and lighting are notified. The method returns true even when no
                    // light block was present.
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); // Use flags for proper block state update
                }
                return true;
            }
        } catch (Exception e) {
            LOGGER.error("Error updating light at " + pos, e);
            return false;
        }

        // Reached when a positive level was requested but the position holds some other block.
        return false;
    }

    // Apply all pending light updates
    private void applyLightUpdates(Level level) {
        if (pendingUpdates.isEmpty()) return;

        try {
            // Have the light engine recheck each pending position
            LevelLightEngine lightEngine = level.getLightEngine();
            for (BlockPos pos : pendingUpdates) {
                // Placement bypasses Level.setBlock, so this recheck is what makes a new light
                // block actually lighten its surroundings.
                lightEngine.checkBlock(pos);
            }
        } catch (Exception e) {
            LOGGER.error("Error applying light updates", e);
        } finally {
            // Cleared even after a failure. Each update therefore starts empty, and the "already
            // pending" checks in the place, remove and cleanup methods only apply within one
            // update.
            pendingUpdates.clear();
        }
    }
}
