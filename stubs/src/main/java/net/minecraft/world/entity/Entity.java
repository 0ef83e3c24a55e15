// Stand-in for Minecraft's Entity: id, UUID, position, motion, rotation, level, synched data, capabilities, removal, save/load.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    /** level */
    public Level f_19853_;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    /** yRotO, xRotO */
    public float f_19859_, f_19860_;
    /** xo, yo, zo */
    public double f_19854_, f_19855_, f_19856_;
    /** xOld, yOld, zOld: the position at the start of the tick, that rendering interpolates from */
    public double f_19790_, f_19791_, f_19792_;
    /** tickCount */
    public int f_19797_;
    private @Nullable RemovalReason removalReason;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private boolean capsValid = true;
    private @Nullable Component customName;
    private boolean customNameVisible, invulnerable, noGravity;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        // Only AttachCapabilitiesEvent is posted; Forge's Entity also posts
        // EntityEvent.EntityConstructing from its constructor, which this stub never does.
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new LinkedHashMap<>(event.getCapabilities());
    }

    /** defineSynchedData */
    protected void m_8097_() {}
    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {}
    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {}

    /** getId */
    public int m_19879_() { return id; }
    /** setId */
    public void m_20234_(int id) { this.id = id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** level */
    public Level m_9236_() { return f_19853_; }
    /** setLevel */
    public void m_284535_(Level level) { this.f_19853_ = level; }
    /** getServer */
    public @Nullable MinecraftServer m_20194_() { return f_19853_ == null ? null : f_19853_.m_7654_(); }

    /** position */
    public Vec3 m_20182_() { return position; }
    /** getX, getY, getZ */
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    /** getBbWidth, getBbHeight */
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    /** getEyeHeight */
    public float m_20192_() { return type.m_20679_() * 0.85F; }
    /** getEyeY */
    public double m_20188_() { return position.f_82480_ + m_20192_(); }
    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    /** getBlockX, getBlockY, getBlockZ */
    public int m_146903_() { return (int) Math.floor(m_20185_()); }
    public int m_146904_() { return (int) Math.floor(m_20186_()); }
    public int m_146907_() { return (int) Math.floor(m_20189_()); }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    /** setPos */
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    /** setPos(Vec3) */
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19790_ = x; f_19791_ = y; f_19792_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot; f_19860_ = xRot;
    }
    /** distanceToSqr */
    public double m_20280_(Entity other) { return position.m_82557_(other.position); }
    /** distanceTo */
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    /** push */
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); }

    /** move: no collisions in the stand-in level */
    public void m_6478_(MoverType moverType, Vec3 motion) { position = position.m_82549_(motion); }

    /** turn */
    public void m_19884_(double yRotDelta, double xRotDelta) {
        // The old rotations stay put; the game's turn also adds the same deltas to xRotO and
        // yRotO.
        m_146926_(Mth.m_14036_(xRot + (float) xRotDelta * 0.15F, -90.0F, 90.0F));
        m_146922_(yRot + (float) yRotDelta * 0.15F);
    }

    /** getYRot, getXRot, setYRot, setXRot */
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    /**
     * Any angle is stored, NaN and infinity included, whereas the game's setYRot and setXRot log
     * and discard a non-finite angle.
     */
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** getLookAngle */
    public Vec3 m_20154_() {
        float f = xRot * ((float) Math.PI / 180F), g = -yRot * ((float) Math.PI / 180F);
        float h = (float) Math.cos(g), i = (float) Math.sin(g), j = (float) Math.cos(f), k = (float) Math.sin(f);
        return new Vec3(i * j, -k, h * j);
    }

    /** tick: remembers the old position and moves by the motion */
    public void m_8119_() {
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_();
        f_19790_ = m_20185_(); f_19791_ = m_20186_(); f_19792_ = m_20189_();
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        // The game's Entity.tick never calls move itself, leaving motion to subclasses, and does
        // not bump tickCount; here every entity moves by its motion and counts its own ticks.
        m_6478_(MoverType.SELF, deltaMovement);
    }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }
    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }
    /** getRemovalReason */
    public @Nullable RemovalReason m_146911_() { return removalReason; }
    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        invalidateCaps();
        if (f_19853_ != null) f_19853_.removeEntity(this);
    }
    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** hurt: only living entities take damage in the stand-in */
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }
    /** damageSources */
    public net.minecraft.world.damagesource.DamageSources m_269291_() { return new net.minecraft.world.damagesource.DamageSources(); }

    /** spawnAtLocation: the stack as an item entity here, on the server */
    public @Nullable net.minecraft.world.entity.item.ItemEntity m_19983_(net.minecraft.world.item.ItemStack stack) {
        if (stack.m_41619_() || f_19853_.m_5776_()) return null;
        // No pickup delay is set and Forge's captured drops are ignored; the game sets the default
        // pickup delay and, while an entity captures drops, adds the item to that list instead of
        // to the level.
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(f_19853_, m_20185_(), m_20186_(), m_20189_(), stack);
        f_19853_.m_7967_(item);
        return item;
    }

    /** getName */
    public Component m_7755_() {
        if (customName != null) return customName;
        return Component.m_237115_(type.m_20675_());
    }
    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }
    /** setCustomName, getCustomName, hasCustomName */
    public void m_6593_(@Nullable Component name) { customName = name; }
    public @Nullable Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    /** setCustomNameVisible, isCustomNameVisible */
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    public boolean m_20151_() { return customNameVisible; }
    /** setInvulnerable, isInvulnerable */
    public void m_20331_(boolean value) { invulnerable = value; }
    public boolean m_20147_() { return invulnerable; }
    /** setNoGravity, isNoGravity */
    public void m_20242_(boolean value) { noGravity = value; }
    public boolean m_20068_() { return noGravity; }
    /** getEntityData */
    public SynchedEntityData m_20088_() { return f_19804_; }

    /** Forge's getPersistentData: data other mods keep on the entity, saved with it. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** interact: what a player's right-click does; nothing for a plain entity */
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** save: the type's id and the entity's data */
    public boolean m_20223_(CompoundTag tag) {
        // This writes and returns true for every entity. The game's save writes nothing and
        // returns false for a passenger, for a type it cannot serialize, or for an entity removed
        // for a reason whose shouldSave is false; this stub's RemovalReason keeps that flag but
        // never exposes it.
        tag.m_128359_("id", String.valueOf(BuiltInRegistries.f_256780_.m_7981_(type)));
        m_20240_(tag);
        return true;
    }

    /** saveWithoutId: position, rotation, UUID, custom name, capabilities and the subclass's data */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Keys and layout differ from the game's, which writes Pos, Motion and Rotation lists
        // along with Invulnerable, NoGravity and other fields; motion, invulnerability and gravity
        // are not saved here.
        tag.m_128347_("X", m_20185_()); tag.m_128347_("Y", m_20186_()); tag.m_128347_("Z", m_20189_());
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        // Only the plain text is kept, so styling is lost; the game saves the name as JSON and
        // parses it back on load.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((k, v) -> {
            if (v instanceof INBTSerializable<?> s) caps.m_128365_(k.toString(), s.serializeNBT());
        });
        if (!caps.m_128456_()) tag.m_128365_("ForgeCaps", caps);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        yRot = tag.m_128457_("YRot"); xRot = tag.m_128457_("XRot");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((k, v) -> {
            if (v instanceof INBTSerializable s && caps.m_128441_(k.toString())) s.deserializeNBT(caps.m_128423_(k.toString()));
        });
        m_7378_(tag);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (!capsValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() { capsValid = false; }

    /** The ids of the capability providers attached to this entity. */
    public java.util.Set<ResourceLocation> getCapabilityNames() { return capabilities.keySet(); }

    public void reviveCaps() { capsValid = true; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]";
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        /** shouldDestroy */
        public boolean m_146965_() { return destroy; }
    }
}
