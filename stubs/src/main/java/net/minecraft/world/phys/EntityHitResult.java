// Stand-in for Minecraft's EntityHitResult: a projectile hit this entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) {
        this.entity = entity;
    }

    /** getEntity */
    public Entity m_82443_() { return entity; }
}
