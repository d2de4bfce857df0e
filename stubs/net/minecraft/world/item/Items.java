// Stand-in for Minecraft's items: those the mod names, and a diamond that does not glow.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item TORCH = register("torch");
    public static final Item SOUL_TORCH = register("soul_torch");
    public static final Item LANTERN = register("lantern");
    public static final Item SOUL_LANTERN = register("soul_lantern");
    public static final Item GLOWSTONE = register("glowstone");
    public static final Item SEA_LANTERN = register("sea_lantern");
    public static final Item JACK_O_LANTERN = register("jack_o_lantern");
    public static final Item LAVA_BUCKET = register("lava_bucket");
    public static final Item GLOW_BERRIES = register("glow_berries");
    public static final Item GLOW_INK_SAC = register("glow_ink_sac");
    public static final Item BLAZE_ROD = register("blaze_rod");
    public static final Item MAGMA_BLOCK = register("magma_block");
    public static final Item SHROOMLIGHT = register("shroomlight");
    public static final Item END_ROD = register("end_rod");
    public static final Item REDSTONE_TORCH = register("redstone_torch");
    public static final Item DIAMOND = register("diamond");

    private static Item register(String name) {
        Item item = new Item();
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
