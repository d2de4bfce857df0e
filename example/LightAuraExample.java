// Plays the host's part (Minecraft with Forge, here the stand-ins in stubs/): loads LightAura, ticks the client and prints its lights.
import java.util.List;

import com.example.lightaura.DynamicLightingConfig;
import com.example.lightaura.DynamicLightingMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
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

/**
 * Runs LightAura without the game: fills the custom-item list, constructs the mod and posts client
 * setup, then gives the shared client instance a player and a level and plays scenes. Each scene
 * changes the player's gear, position or surroundings, or a dropped item, and play() then advances
 * the level's clock, posts client ticks and lists the light blocks around the start.
 */
public class LightAuraExample {
    /**
     * Shared by main() and play(): main hands it to the client, and play() advances its clock and
     * scans its blocks.
     */
    private static final ClientLevel level = new ClientLevel();

    public static void main(String[] args) {
        System.setProperty("log4j2.level", "INFO");

        // The loaded config file makes diamonds glow
        DynamicLightingConfig.CUSTOM_LIGHT_ITEMS.set(List.of("minecraft:diamond=9"));

        // Forge constructs the mod, then sets up the client
        new DynamicLightingMod();
        // Posted after the custom list is set. The tests clear that list right after setup and
        // still see their custom item glow.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());

        LocalPlayer player = new LocalPlayer();
        player.setPos(0.5, 64, 0.5);
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().level = level;

        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.TORCH));
        // Two ticks match the default updateFrequency of 2; the tests first see a held light after
        // the second tick.
        play("Hold a torch at 0.5 64 0.5", 2);

        for (int x = 1; x <= 3; x++) {
            player.setPos(x + 0.5, 64, 0.5);
            play("Walk to " + (x + 0.5) + " 64 0.5", 2);
        }

        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        play("Let go of the torch", 2);
        // Sixteen ticks outlast the 15 that cleanupDelay 5 times persistentLightDurationMultiplier
        // 3 gives a light left behind.
        play("Wait for the lights left behind to go", 16);

        // The player ends the walk at 3.5, so the diamond lands six blocks west of them, inside
        // the default scan radius of 16.
        ItemEntity diamond = new ItemEntity(level, -2.5, 64, 0.5, new ItemStack(Items.DIAMOND));
        level.addFreshEntity(diamond);
        play("Drop a diamond at -2.5 64 0.5", 2);
        diamond.setPos(-2.5, 64, -3.5);
        play("The diamond moves to -2.5 64 -3.5", 2);
        diamond.discard();
        play("The diamond is picked up", 2);

        // At 3.5 64 0.5 this is 3 64 0, so stone fills 3 63 0 to 3 65 0.
        BlockPos feet = player.blockPosition();
        level.setBlock(feet, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(feet.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(feet.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.JACK_O_LANTERN));
        // Six ticks make three updates, the point at which the tests see a blocked light take the
        // first free neighbour.
        play("Walled in at feet and head, wearing a jack o'lantern", 6);
    }

    // Tick the client, then print every light block near the player
    private static void play(String step, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.setGameTime(level.getGameTime() + 1);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        System.out.println(step + " (tick " + level.getGameTime() + "):");
        // The box spans x and z from -8 to 8 and y from 60 to 70, covering every position the
        // scenes use; a light outside it would not be printed.
        for (int x = -8; x <= 8; x++) {
            for (int y = 60; y <= 70; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    if (state.is(Blocks.LIGHT)) {
                        System.out.println("  light at " + x + " " + y + " " + z + ", LEVEL " + state.getValue(LightBlock.LEVEL));
                    }
                }
            }
        }
    }
}
