// Stand-in for Forge's registries.
package net.minecraftforge.registries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    /**
     * Starts empty here, unlike Forge, where it holds every registered item.
     */
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();

    static {
        // The game registers its items at bootstrap, before any mod looks them up
        Item bootstrapped = Items.TORCH;
    }
}
