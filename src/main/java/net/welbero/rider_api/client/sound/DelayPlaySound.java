/*
 * Queues LoopSoundMessage packets per player and sends each one after a countdown of server ticks.
 * add and cancel edit the shared sounds map, which is keyed by player and then by sound location.
 * On each END-phase server tick the handler counts down every pending entry, sends expired ones
 * through MessageLoader to the player and nearby players, and drops player entries that leave or
 * run empty.
 */
package net.welbero.rider_api.client.sound;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.common.LoopSoundMessage;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DelayPlaySound {
    public static void add(Player player, LoopSoundMessage sound, int delay) {
        // A second add for the same player and sound location replaces the pending entry and
        // restarts its countdown.
        sounds.computeIfAbsent(player, p -> new HashMap<>()).put(sound.getSound(), new DelaySound(player, sound, delay));
    }

    public static void cancel(Player player, ResourceLocation sound){
        if (sounds.containsKey(player)){
            // Removing the last sound leaves an empty inner map, which the next tick removes.
            sounds.get(player).remove(sound);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event){
        if (event.phase == TickEvent.Phase.END){
            // Explicit iterators let entries be removed mid-loop without a
            // ConcurrentModificationException.
            Iterator<Map.Entry<Player, Map<ResourceLocation, DelaySound>>> playerEntries = sounds.entrySet().iterator();
            while (playerEntries.hasNext()){
                Map.Entry<Player, Map<ResourceLocation, DelaySound>> entry = playerEntries.next();
                Player player = entry.getKey();
                if (player instanceof ServerPlayer serverPlayer && serverPlayer.m_9232_()){
                    playerEntries.remove();
                }else if (player.m_213877_() && player.m_146911_() != Entity.RemovalReason.CHANGED_DIMENSION){
                    playerEntries.remove();
                }else {
                    Iterator<DelaySound> pendingSounds = entry.getValue().values().iterator();
                    while (pendingSounds.hasNext()){
                        DelaySound sound = pendingSounds.next();
                        // A sound is sent on the tick after its count reaches zero. Delay 2 goes
                        // 2→1, then 1→0, and sends on the third tick. A delay of 0 or less sends
                        // on the first tick.
                        if (sound.delay > 0){
                            sound.tick();
                        }else {
                            pendingSounds.remove();
                            MessageLoader.getApiLoader().sendToPlayersNearbyAndSelf(sound.sound, sound.player);
                        }
                    }
                    if (entry.getValue().isEmpty()){
                        playerEntries.remove();
                    }
                }
            }
        }
    }
    public static final Map<Player, Map<ResourceLocation, DelaySound>> sounds = new HashMap<>();

    public static class DelaySound{
        final Player player;
        final LoopSoundMessage sound;
        int delay;

        public DelaySound(Player player, LoopSoundMessage sound, int delay) {
            this.player = player;
            this.sound = sound;
            this.delay = delay;
        }

        public void  tick(){
            // The count stops at zero, and a negative start value is left unchanged.
            delay = delay > 0 ? delay - 1 : delay;
        }
    }

}
