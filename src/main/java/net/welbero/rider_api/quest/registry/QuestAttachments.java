/*
 * Attaches a PlayerQuestData capability to every Player and carries it over when Forge clones a
 * player. register must be called once with the mod bus: registerCaps declares the capability
 * type, attach adds a Provider to each Player, and onClone copies data from the old player to the
 * new one. Provider owns the per-player data object and saves and loads it as a CompoundTag.
 */
package net.welbero.rider_api.quest.registry;

import net.welbero.rider_api.quest.data.PlayerQuestData;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Player quest-data capability and lifecycle wiring.
 */
public class QuestAttachments {
    /**
     * Filled in by Forge once PlayerQuestData has been registered through registerCaps.
     */
    public static final Capability<PlayerQuestData> QUEST_DATA =
            CapabilityManager.get(new CapabilityToken<>() {
            });
    /**
     * Key under which each player's Provider is attached.
     */
    public static final ResourceLocation ID =
            new ResourceLocation("rider_api", "quest_data");

    /** Get quest data for player, or a fresh empty instance if the capability is absent. */
    public static PlayerQuestData get(Player player) {
        // The fallback instance is attached to nothing, so changes made to it are not kept on the
        // player.
        return player.getCapability(QUEST_DATA).resolve().orElseGet(PlayerQuestData::new);
    }

    public static void register(IEventBus modBus) {
        // RegisterCapabilitiesEvent is posted on the mod bus, while the attach and clone events
        // are posted on the Forge bus.
        modBus.addListener(QuestAttachments::registerCaps);
        // The generic filter on Entity.class limits this listener to
        // AttachCapabilitiesEvent<Entity>, and attach then narrows it to players only.
        MinecraftForge.EVENT_BUS.addGenericListener(Entity.class, QuestAttachments::attach);
        MinecraftForge.EVENT_BUS.addListener(QuestAttachments::onClone);
    }

    private static void registerCaps(RegisterCapabilitiesEvent event) {
        event.register(PlayerQuestData.class);
    }

    private static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(ID, new Provider());
        }
    }

    private static void onClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        // Re-materialise the old player's capabilities so they can be read, then invalidate them again
        original.reviveCaps();
        original.getCapability(QUEST_DATA).ifPresent(oldData ->
                event.getEntity().getCapability(QUEST_DATA).ifPresent(newData -> {
                    // copy across the data so the player keeps quest progress
                    PlayerQuestData copy = PlayerQuestData.fromNbt(oldData.toNbt());
                    // Clearing first makes the new player hold exactly the old player's entries
                    // rather than a merge with whatever it started with.
                    newData.clearAll();
                    copy.all().values().forEach(newData::put);
                }));
        // Returns the original's capabilities to the invalidated state that reviveCaps lifted.
        original.invalidateCaps();
    }

    private static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final PlayerQuestData data = new PlayerQuestData();
        /**
         * Built once around the final data field, so every caller that resolves the capability
         * gets the same object.
         */
        private final LazyOptional<PlayerQuestData> optional = LazyOptional.of(() -> data);

        @Override
        public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap,
                                                            @Nullable Direction side) {
            // Hands out optional only for QUEST_DATA and an empty LazyOptional for any other
            // capability.
            return QUEST_DATA.orEmpty(cap, optional);
        }

        @Override
        public CompoundTag serializeNBT() {
            return data.toNbt();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            PlayerQuestData loaded = PlayerQuestData.fromNbt(tag);
            // Contents are replaced in place instead of replacing the object, because optional
            // already hands out this same data instance.
            data.clearAll();
            loaded.all().values().forEach(data::put);
        }
    }

}
