/*
 * Loads the mod once through its constructor and client setup. Each test then gives the shared
 * client a new level and player, posts START and END client ticks as the game would, and reads
 * back the light blocks the mod wrote. lightAt maps a block to a comparable number: a light
 * block's LEVEL, 0 for air and -1 for anything else, so a blocked spot differs from an unlit one.
 */
package com.example.lightaura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The mod's state is static, as in the game: each test plays in its own level, away from the others' positions
class DynamicLightingModTest {
    private ClientLevel level;
    private LocalPlayer player;

    @BeforeAll
    static void loadMod() {
        // The list is cleared right after setup, yet a later test sees glow berries at 12, so the
        // list is read during setup.
        DynamicLightingConfig.CUSTOM_LIGHT_ITEMS.set(List.of("minecraft:glow_berries=12"));
        new DynamicLightingMod();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
        DynamicLightingConfig.CUSTOM_LIGHT_ITEMS.set(List.of());
    }

    @BeforeEach
    void joinLevel() {
        level = new ClientLevel();
        player = new LocalPlayer();
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().player = player;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // A fresh level starts at 0, so the first call reaches game time 1. With
            // updateFrequency 2, the first lights appear only after tick 2.
            level.setGameTime(level.getGameTime() + 1);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    private void hold(EquipmentSlot slot, Item item) {
        player.setItemSlot(slot, new ItemStack(item));
    }

    private int lightAt(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(Blocks.LIGHT) ? state.getValue(LightBlock.LEVEL) : state.isAir() ? 0 : -1;
    }

    @Test
    void heldTorchLightsFeetAndHeadOnUpdateTicks() {
        // Position -0.5 floors to block -1, not 0, which is why feet is -1 64 -1.
        BlockPos feet = new BlockPos(-1, 64, -1);
        player.setPos(-0.5, 64, -0.5);
        hold(EquipmentSlot.MAINHAND, Items.TORCH);

        tick(1);
        assertEquals(0, lightAt(feet));

        tick(1);
        assertEquals(14, lightAt(feet));
        assertEquals(14, lightAt(feet.above()));
        // The mod also asks the light engine to recheck both spots it lit.
        assertTrue(level.getLightEngine().checkedBlocks.containsAll(Set.of(feet, feet.above())));
    }

    @Test
    void brightestOfHandsAndArmorWinsAndCustomItemsGlowAtTheirLevel() {
        BlockPos feet = new BlockPos(100, 64, 0);
        player.setPos(100.5, 64, 0.5);
        hold(EquipmentSlot.MAINHAND, Items.REDSTONE_TORCH);
        hold(EquipmentSlot.OFFHAND, Items.GLOW_BERRIES);
        tick(2);
        // Twelve shows that the custom glow berries in the off hand beat the redstone torch in the
        // main hand.
        assertEquals(12, lightAt(feet));

        hold(EquipmentSlot.HEAD, Items.LANTERN);
        tick(2);
        // Armor counts too: the lantern on the head raises the feet light to 15.
        assertEquals(15, lightAt(feet));
    }

    @Test
    void lightsGoWhenLetGoAndAfterTheCleanupDelayWhenLeftBehind() {
        BlockPos feet = new BlockPos(300, 64, 0);
        player.setPos(300.5, 64, 0.5);
        hold(EquipmentSlot.MAINHAND, Items.TORCH);
        tick(2);
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        tick(2);
        // Letting go clears both feet and head at the next update, without the delay that a light
        // left behind gets.
        assertEquals(0, lightAt(feet));
        assertEquals(0, lightAt(feet.above()));

        // Placed at tick 6, a light left behind stays cleanupDelay * persistentLightDurationMultiplier = 15 ticks
        hold(EquipmentSlot.MAINHAND, Items.TORCH);
        tick(2);
        player.setPos(303.5, 64, 0.5);
        tick(15);
        // Tick 21 still shows the light; the update at tick 22 removes it.
        assertEquals(14, lightAt(feet));
        tick(1);
        assertEquals(0, lightAt(feet));
    }

    @Test
    void blockedLightRecoversIntoFirstFreeNeighbourAfterThreeUpdates() {
        BlockPos feet = new BlockPos(400, 64, 0);
        player.setPos(400.5, 64, 0.5);
        for (BlockPos pos : List.of(feet, feet.above(), feet.below())) {
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        hold(EquipmentSlot.MAINHAND, Items.TORCH);
        // Four ticks are two updates, and the light is still nowhere; the third update, two ticks
        // later, places it.
        tick(4);
        assertEquals(0, lightAt(feet.north()));
        tick(2);
        assertEquals(-1, lightAt(feet));
        // north() is z - 1, so the light sits at 400 64 -1 while the stone at feet stays.
        assertEquals(14, lightAt(feet.north()));
    }

    @Test
    void droppedGlowingItemLightFollowsItAndGoesWithIt() {
        player.setPos(500.5, 64, 0.5);
        ItemEntity glowstone = new ItemEntity(level, 503.5, 64, 0.5, new ItemStack(Items.GLOWSTONE));
        level.addFreshEntity(glowstone);
        tick(2);
        assertEquals(11, lightAt(new BlockPos(503, 64, 0)));

        glowstone.setPos(503.5, 64, 3.5);
        tick(2);
        // The old spot is cleared at the next update, not held for the cleanup delay.
        assertEquals(0, lightAt(new BlockPos(503, 64, 0)));
        assertEquals(11, lightAt(new BlockPos(503, 64, 3)));

        glowstone.discard();
        tick(2);
        assertEquals(0, lightAt(new BlockPos(503, 64, 3)));
    }

    @Test
    void droppedItemsGetNoLightWhenNotGlowingOrWhenDisabled() {
        player.setPos(600.5, 64, 0.5);
        level.addFreshEntity(new ItemEntity(level, 602.5, 64, 0.5, new ItemStack(Items.DIAMOND)));
        tick(2);
        assertEquals(0, lightAt(new BlockPos(602, 64, 0)));

        // The config is shared, so the finally puts the setting back for the tests that follow.
        DynamicLightingConfig.ENABLE_DROPPED_ITEM_LIGHTING.set(false);
        try {
            level.addFreshEntity(new ItemEntity(level, 604.5, 64, 0.5, new ItemStack(Items.TORCH)));
            tick(2);
            assertEquals(0, lightAt(new BlockPos(604, 64, 0)));
        } finally {
            DynamicLightingConfig.ENABLE_DROPPED_ITEM_LIGHTING.set(true);
        }
    }
}
