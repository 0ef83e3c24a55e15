// Stand-in for Minecraft's ItemEntity: a dropped stack in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        // No random starting motion, unlike Minecraft's constructor.
        m_6034_(x, y, z);
        this.stack = stack;
    }

    /** playerTouch: the player picks the stack up (ItemPickupEvent for what was taken); an empty item entity goes */
    public void m_6123_(net.minecraft.world.entity.player.Player player) {
        // No pickup delay, owner check or EntityItemPickupEvent here, all of which Minecraft
        // checks first.
        if (m_9236_().m_5776_() || stack.m_41619_()) return;
        ItemStack before = stack.m_41777_();
        int count = stack.m_41613_();
        player.m_150109_().m_36054_(stack);
        if (stack.m_41613_() < count) {
            before.m_41764_(count - stack.m_41613_());
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.ItemPickupEvent(player, before));
        }
        if (stack.m_41619_()) m_146870_();
    }

    /** getItem, setItem */
    public ItemStack m_32055_() { return stack; }
    public void m_32045_(ItemStack stack) { this.stack = stack; }
}
