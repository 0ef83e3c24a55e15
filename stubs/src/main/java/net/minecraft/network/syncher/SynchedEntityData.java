// Stand-in for Minecraft's SynchedEntityData: per-entity values by accessor, ids counted per class tree.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // No upper limit on ids here; Minecraft rejects ids above 254.
        int id = 0;
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass())
            if (ID_COUNTS.containsKey(c)) { id = ID_COUNTS.get(c) + 1; break; }
        if (ID_COUNTS.containsKey(owner)) id = ID_COUNTS.get(owner) + 1;
        ID_COUNTS.put(owner, id);
        return serializer.m_135021_(id);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data accessor " + key.id() + " on " + entity);
        return (T) values.get(key.id());
    }

    /** What the server's data packets do: the other entity's values, copied here. */
    public void copyFrom(SynchedEntityData other) { values.putAll(other.values); }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        // Always stores and notifies nothing; Minecraft skips equal values, else marks the entry
        // dirty and calls onSyncedDataUpdated.
        m_135370_(key);
        values.put(key.id(), value);
    }
}
