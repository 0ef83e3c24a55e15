// Stand-in for Minecraft's LivingEntity: health, effects, equipment; ticks its effects and moves by its motion.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20.0F;
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** deathTime */
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** getHealth, setHealth, getMaxHealth */
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
    public float m_21233_() { return 20.0F; }
    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }

    /** hasEffect, getEffect, getActiveEffects, addEffect, removeEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public @Nullable MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public boolean m_7292_(MobEffectInstance instance) {
        activeEffects.put(instance.m_19544_(), instance);
        return true;
    }
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    /** hurt: on the server, the amount comes off the health */
    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_21224_()) return false;
        m_21153_(m_21223_() - amount);
        return true;
    }

    /** broadcastBreakEvent: the item in the slot broke (shown to clients; nothing to show here) */
    public void m_21166_(EquipmentSlot slot) {}

    /** getItemBySlot, setItemSlot, getMainHandItem, getOffhandItem */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** What the server's health, effect and equipment packets do: the other entity's state, copied here. */
    public void copyStateFrom(LivingEntity other) {
        health = other.health;
        f_20883_ = other.f_20883_;
        f_20885_ = other.f_20885_;
        activeEffects.clear();
        other.activeEffects.forEach((k, v) -> activeEffects.put(k, new MobEffectInstance(k, v.m_19557_(), v.m_19564_(), v.m_19571_(), v.m_19572_(), v.m_19575_())));
        for (EquipmentSlot slot : EquipmentSlot.values()) m_8061_(slot, other.m_6844_(slot).m_41777_());
    }

    @Override
    public void m_8119_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        activeEffects.values().removeIf(e -> !e.tickDown());
        super.m_8119_();
    }
}
