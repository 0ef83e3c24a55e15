// Stand-in for playerAnimator's PlayerAnimationFactory: the layers every player gets, by id and priority.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    class FactoryHolder {
        record Entry(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> factory) {}

        final List<Entry> factories = new ArrayList<>();

        public void registerFactory(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> factory) {
            factories.removeIf(e -> e.id().equals(id));
            factories.add(new Entry(id, priority, factory));
            factories.sort(Comparator.comparingInt(Entry::priority));
        }
    }
}
