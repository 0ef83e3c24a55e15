// Stand-in for Minecraft's Items: the few vanilla items the stand-in game ships.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * All are plain Items with default properties; in Minecraft stone and barrier are block items and
 * the apple is food.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** STONE */
    public static final Item f_41905_ = register("stone", new Item(new Item.Properties()));
    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** APPLE */
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties()));
    /** STICK */
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    /** BARRIER */
    public static final Item f_42127_ = register("barrier", new Item(new Item.Properties()));

    private static Item register(String id, Item item) {
        return Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation(id), item);
    }

    public static void bootstrap() {}
}
