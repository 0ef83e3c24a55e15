// Stand-in for Minecraft's ItemStack: item, count, damage and tag.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null);

    private final @Nullable Item item;
    private int count;
    private @Nullable CompoundTag tag;

    public ItemStack(@Nullable Item item) { this(item, 1); }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = item == null ? 0 : count;
    }

    /** isEmpty */
    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    /** getCount, setCount, grow, shrink */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int n) { m_41764_(count + n); }
    public void m_41774_(int n) { m_41764_(count - n); }
    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }
    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    /** getTag, getOrCreateTag, setTag, hasTag */
    public @Nullable CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }
    public boolean m_41782_() { return tag != null && !tag.m_128456_(); }
    /** getDamageValue, setDamageValue */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    /** hurtAndBreak: damage on a damageable item; at its max damage it breaks (onBroken, then one fewer) */
    public <T extends net.minecraft.world.entity.LivingEntity> void m_41622_(int amount, T entity, java.util.function.Consumer<T> onBroken) {
        // Only the damageable check is made; Minecraft also skips this on the client side and for
        // players in creative mode, and lets Unbreaking cancel damage.
        if (!m_41720_().m_41465_()) return;
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41720_().m_41462_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }
    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag);
    }
    /** use */
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_41682_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** getTooltipLines: the name, then what the item adds */
    public java.util.List<net.minecraft.network.chat.Component> m_41651_(@Nullable net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        java.util.List<net.minecraft.network.chat.Component> lines = new java.util.ArrayList<>();
        // The first line is only the translated description id; Minecraft's tooltip uses the hover
        // name, which honours a custom display name, and adds further lines such as enchantments.
        lines.add(net.minecraft.network.chat.Component.m_237115_(m_41778_()));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    /** getDescriptionId */
    public String m_41778_() { return m_41720_().m_5524_(); }
    /** getHoverName */
    public net.minecraft.network.chat.Component m_41786_() { return net.minecraft.network.chat.Component.m_237115_(m_41778_()); }

    @Override
    public String toString() { return m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(m_41720_()); }
}
