// Stand-in for Minecraft's EntityType: a factory, a size and a description id from the registry name.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    /** PLAYER: made by the game itself, not by the factory */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = register("player", (t, l) -> null, MobCategory.MISC, 0.6F, 1.8F);
    /** ITEM */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ = register("item", net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, MobCategory category, float w, float h) {
        return net.minecraft.core.Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation(id), new EntityType<>(factory, category, w, h));
    }
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    /** create */
    public @Nullable T m_20615_(Level level) { return factory.m_20721_(this, level); }
    /** getWidth, getHeight */
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    /** getCategory */
    public MobCategory m_20674_() { return category; }

    /** getDescriptionId */
    public String m_20675_() {
        // Looked up in the registry on every call; Minecraft computes the id once and caches it in
        // the type.
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** getDescription */
    public net.minecraft.network.chat.Component m_20676_() { return net.minecraft.network.chat.Component.m_237115_(m_20675_()); }

    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height); }
    }
}
