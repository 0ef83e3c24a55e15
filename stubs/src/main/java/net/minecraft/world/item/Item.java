// Stand-in for Minecraft's Item: properties (stack size, durability), description id from the registry, use hook.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Item {
    private final int maxStackSize;
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }
    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }
    /** canBeDepleted */
    public boolean m_41465_() { return maxDamage > 0; }

    /** getDescriptionId */
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** use: nothing for a plain item */
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @org.jetbrains.annotations.Nullable net.minecraft.world.level.Level level,
            java.util.List<net.minecraft.network.chat.Component> lines, TooltipFlag flag) {}

    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }

    private Object renderProperties;

    /** Forge: the item hands the client its render extensions (asked once, by getRenderPropertiesInternal). */
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {}

    /** Forge: the extensions initializeClient gave, or null. */
    public Object getRenderPropertiesInternal() {
        if (renderProperties == null) initializeClient(properties -> renderProperties = properties);
        return renderProperties;
    }

    /**
     * Gives the full id with its namespace; Minecraft's Item.toString gives only the path.
     */
    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        /** stacksTo */
        public Properties m_41487_(int size) {
            // Unlike Minecraft's stacksTo, which throws once a durability is set, this sets the
            // size regardless, so a damageable item can stack here.
            maxStackSize = size;
            return this;
        }

        /** durability */
        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }
    }
}
