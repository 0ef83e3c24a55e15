// Stand-in for playerAnimator's PlayerAnimationAccess: each client player's animation layers, made by the registered
// factories the first time they are asked for, and ticked with the player.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    public static synchronized PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, PlayerAssociatedAnimationData::new);
    }

    /** Ticks every layer of the player (called from the player's tick). */
    public static void tick(AbstractClientPlayer player) {
        PlayerAssociatedAnimationData data;
        synchronized (PlayerAnimationAccess.class) {
            data = DATA.get(player);
        }
        if (data != null) data.layers.values().forEach(IAnimation::tick);
    }

    public static class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, IAnimation> layers = new LinkedHashMap<>();
        private final Map<ResourceLocation, IAnimation> extra = new LinkedHashMap<>();

        PlayerAssociatedAnimationData(AbstractClientPlayer player) {
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.forEach(f -> layers.put(f.id(), f.factory().apply(player)));
        }

        public @Nullable IAnimation get(ResourceLocation id) {
            IAnimation layer = layers.get(id);
            return layer != null ? layer : extra.get(id);
        }

        public void set(ResourceLocation id, @Nullable IAnimation animation) {
            if (animation == null) extra.remove(id); else extra.put(id, animation);
        }

        /** The factory-made layers, lowest priority first. */
        public Map<ResourceLocation, IAnimation> layers() { return layers; }
    }
}
