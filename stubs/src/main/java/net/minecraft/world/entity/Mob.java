// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean persistenceRequired, noAi;
    /** goalSelector */
    public final net.minecraft.world.entity.ai.goal.GoalSelector f_21345_ = new net.minecraft.world.entity.ai.goal.GoalSelector();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Runs on both sides here; Minecraft registers goals only when the level is not client
        // side.
        m_8099_();
    }

    /** registerGoals */
    protected void m_8099_() {}
    /** setNoAi, isNoAi */
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21525_() { return noAi; }
    /** removeWhenFarAway */
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    /** getAmbientSound */
    protected @org.jetbrains.annotations.Nullable net.minecraft.sounds.SoundEvent m_7515_() { return null; }

    /** finalizeSpawn */
    public @org.jetbrains.annotations.Nullable net.minecraft.world.entity.SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level,
            net.minecraft.world.DifficultyInstance difficulty, MobSpawnType reason, @org.jetbrains.annotations.Nullable SpawnGroupData data,
            @org.jetbrains.annotations.Nullable net.minecraft.nbt.CompoundTag tag) {
        return data;
    }

    /** mobInteract */
    protected net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    @Override
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        // Goes straight to mobInteract, skipping Minecraft's leash and spawn-egg handling.
        return m_6071_(player, hand);
    }

    /** setPersistenceRequired, isPersistenceRequired */
    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }
}
