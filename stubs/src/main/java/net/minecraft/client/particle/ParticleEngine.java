// Stand-in for Minecraft's ParticleEngine: the providers mods register (RegisterParticleProvidersEvent), each sprite
// set read from assets/<ns>/particles/<name>.json as the client's resource reload does, and the particles made.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.fml.ModLoader;
import org.jetbrains.annotations.Nullable;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private static class MutableSpriteSet implements SpriteSet {
        private final List<ResourceLocation> sprites = new ArrayList<>();

        @Override
        public ResourceLocation get(RandomSource random) { return sprites.get(random.m_188503_(sprites.size())); }
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ResourceLocation, MutableSpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    /** The mods register their providers; then each sprite set gets the textures its particle's json lists. */
    public ParticleEngine(ResourceManager resources) {
        ModLoader.fireModBusEvent(new RegisterParticleProvidersEvent(this));
        // Sprite lists are read once, here; Minecraft reads them again on every resource reload,
        // so later pack changes are not seen.
        spriteSets.forEach((id, set) -> {
            ResourceLocation file = new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json");
            Resource json = resources.m_213713_(file).orElseThrow(() -> new IllegalStateException("Missing texture list for particle " + id));
            try (Reader reader = json.m_215508_()) {
                // Each listed id is kept as it stands, and nothing here checks that the texture
                // exists; Minecraft looks each one up as a sprite in the particle atlas.
                for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures"))
                    set.sprites.add(new ResourceLocation(texture.getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** register(type, registration): the type's provider, made with the type's sprite set */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = new MutableSpriteSet();
        spriteSets.put(BuiltInRegistries.f_257034_.m_7981_(type), sprites);
        providers.put(type, registration.create(sprites));
    }

    /** createParticle: made by the provider of the options' type, and kept; null where the type has none */
    @SuppressWarnings("unchecked")
    public @Nullable Particle createParticle(ParticleOptions options, ClientLevel level, double x, double y, double z,
                                             double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        // Every particle made is kept for good; Minecraft's engine ticks particles, drops expired
        // ones and caps how many each render type holds.
        if (particle != null) particles.add(particle);
        return particle;
    }

    /** The particles made, oldest first. */
    public List<Particle> getParticles() { return List.copyOf(particles); }

    /** tick: the stand-in's particles don't move or expire */
    public void m_107388_() {}
}
