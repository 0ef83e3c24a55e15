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
    private final Map<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeInstance> attributes = new java.util.HashMap<>();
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
    public float m_21233_() { return (float) m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22135_(); }
    /** getAttribute: every attribute, at its default until set */
    public @Nullable net.minecraft.world.entity.ai.attributes.AttributeInstance m_21051_(net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        // Makes any attribute on first request, at its default, so this never gives null;
        // Minecraft gives null for an attribute the entity type was not registered with.
        return attributes.computeIfAbsent(attribute, net.minecraft.world.entity.ai.attributes.AttributeInstance::new);
    }
    /** hurt: on the server, loses health; at none it dies */
    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (m_9236_().m_5776_() || !m_6084_() || m_20147_()) return false;
        // The whole amount is taken, with no armor, effects, invulnerability time, knockback or
        // Forge hurt events as in Minecraft.
        health = Math.max(0, health - amount);
        if (health <= 0) m_6667_(source);
        return true;
    }
    /** die: LivingDeathEvent, then removed as killed unless a listener cancels it */
    public void m_6667_(net.minecraft.world.damagesource.DamageSource source) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, source))) return;
        // Removed at once, with no loot; in Minecraft the body stays for the 20-tick death
        // animation before removal.
        m_142687_(RemovalReason.KILLED);
    }
    /** getHurtSound, getDeathSound */
    protected @Nullable net.minecraft.sounds.SoundEvent m_7975_(net.minecraft.world.damagesource.DamageSource source) { return null; }
    protected @Nullable net.minecraft.sounds.SoundEvent m_5592_() { return null; }
    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0; }
    /** isSleeping: the stand-in has no beds */
    public boolean m_5803_() { return false; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }

    /** hasEffect, getEffect, getActiveEffects, addEffect, removeEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public @Nullable MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public boolean m_7292_(MobEffectInstance instance) {
        // Replaces any effect of the same kind; Minecraft merges with it and posts Forge's effect
        // events.
        activeEffects.put(instance.m_19544_(), instance);
        return true;
    }
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    /** broadcastBreakEvent: the item in the slot broke (shown to clients; nothing to show here) */
    public void m_21166_(EquipmentSlot slot) {}

    /** getItemBySlot, setItemSlot, getMainHandItem, getOffhandItem */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(net.minecraft.world.InteractionHand hand) {
        return m_6844_(hand == net.minecraft.world.InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) { if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health")); }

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
