// Stand-in for Minecraft's DamageSource: who caused the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final @Nullable Entity causingEntity;
    private final @Nullable Entity directEntity;

    /**
     * No damage type is kept, unlike the game's DamageSource, which is built around a DamageType
     * holder.
     */
    public DamageSource(@Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** getEntity: who is to blame */
    public @Nullable Entity m_7639_() { return causingEntity; }
    /** getDirectEntity */
    public @Nullable Entity m_7640_() { return directEntity; }
}
