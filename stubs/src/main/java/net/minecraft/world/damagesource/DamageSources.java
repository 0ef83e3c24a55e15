// Stand-in for Minecraft's DamageSources: the damage sources an entity can be hurt by.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    /** thrown: hit by a thrown projectile, thrown by the owner */
    public DamageSource m_269390_(Entity projectile, @Nullable Entity owner) { return new DamageSource(projectile, owner); }
}
