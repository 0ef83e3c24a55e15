// Stand-in for Minecraft's Player: profile, inventory, experience, item pickup and drop.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    /** experienceLevel, totalExperience */
    public int f_36078_, f_36079_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.uuid = profile.getId();
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }
    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getScoreboardName */
    public String m_6302_() { return profile.getName(); }

    /**
     * A plain name, without the team formatting and hover text Minecraft adds.
     */
    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {}

    /** sendSystemMessage */
    public void m_213846_(Component message) { m_5661_(message, false); }

    /** giveExperiencePoints */
    public void m_6756_(int xp) { f_36079_ += xp; }

    /** addItem */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop(stack, includeThrowerName) */
    public @Nullable ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { return m_7197_(stack, false, includeThrowerName); }

    /** drop(stack, throwRandomly, includeThrowerName): an item entity at the player's eyes, added to the level */
    public @Nullable ItemEntity m_7197_(ItemStack stack, boolean throwRandomly, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // No throw motion, pickup delay or thrower are set, unlike Minecraft, so the item can be
        // picked up again at once.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** interactOn: the player right-clicks the entity */
    public net.minecraft.world.InteractionResult m_36157_(net.minecraft.world.entity.Entity entity, net.minecraft.world.InteractionHand hand) {
        // No Forge EntityInteract event and no fallback to the held item's own interaction, both
        // of which Minecraft has.
        return entity.m_6096_(this, hand);
    }

    /** isLocalPlayer */
    public boolean m_7578_() { return false; }

    /** getMainArm */
    public net.minecraft.world.entity.HumanoidArm m_5737_() { return net.minecraft.world.entity.HumanoidArm.RIGHT; }

    /** isScoping: no spyglass is ever used in the stand-in */
    public boolean m_150108_() { return false; }

    /** isCreative, isSpectator */
    public boolean m_7500_() { return false; }
    public boolean m_5833_() { return false; }
}
