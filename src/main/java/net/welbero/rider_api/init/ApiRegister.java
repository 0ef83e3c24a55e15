/*
 * A singleton that owns two DeferredRegisters under rider_api and a table from object kind and
 * name to each RegistryObject. The constructor fills both the registers and the table. register
 * attaches the registers to the mod bus, and getRegisterObject serves lookups such as those in
 * ArrowSource and KatanaSlashParticle.
 */
package net.welbero.rider_api.init;

import java.util.HashMap;
import java.util.Map;

import net.welbero.rider_api.entity.ArrowSource;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's registered objects (its effects aside: RiderEffects), found by name and kind. RiderApi registers them on
 * the mod bus.
 */
public class ApiRegister {
    /**
     * Built when the class loads, so the entries exist before RiderApi calls register on the mod
     * bus.
     */
    private static final ApiRegister INSTANCE = new ApiRegister();

    private final DeferredRegister<EntityType<?>> entityTypes = DeferredRegister.create(Registries.f_256939_, "rider_api");
    private final DeferredRegister<ParticleType<?>> particleTypes = DeferredRegister.create(Registries.f_256890_, "rider_api");
    /**
     * Keyed by the exact class passed to add, so lookups must use EntityType.class or
     * ParticleType.class; a subclass such as SimpleParticleType.class finds nothing.
     */
    private final Map<Class<?>, Map<String, RegistryObject<?>>> objects = new HashMap<>();

    private ApiRegister() {
        add(EntityType.class, "arrow_source", entityTypes.register("arrow_source", () -> EntityType.Builder
                .<ArrowSource>m_20704_(ArrowSource::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("arrow_source")));
        add(ParticleType.class, "katana_slash", particleTypes.register("katana_slash", () -> new SimpleParticleType(false)));
    }

    public static ApiRegister get() {
        return INSTANCE;
    }

    public void register(IEventBus modBus) {
        entityTypes.register(modBus);
        particleTypes.register(modBus);
    }

    /** The object registered under the name, of the kind (EntityType, ParticleType), or null. */
    @SuppressWarnings("unchecked")
    public <T> RegistryObject<T> getRegisterObject(String name, Class<T> type) {
        // An unknown kind or name returns null rather than an empty RegistryObject, and the cast
        // is never checked against the real type.
        return (RegistryObject<T>) objects.getOrDefault(type, Map.of()).get(name);
    }

    private void add(Class<?> type, String name, RegistryObject<?> object) {
        objects.computeIfAbsent(type, t -> new HashMap<>()).put(name, object);
    }
}
