/*
 * Starts the test game, checks that Forge holds a RiderApi instance for the "rider_api" mod id,
 * logs a player in and checks that quest data written through QuestAttachments reads back with the
 * same state.
 */
package net.welbero.rider_api;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.welbero.rider_api.quest.data.QuestState;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import org.junit.jupiter.api.Test;

class RiderApiStartTest {
    @Test
    void loggedInPlayerKeepsQuestDataAttachedByTheMod() {
        MinecraftServer server = TestGame.start();
        assertInstanceOf(RiderApi.class, ModList.get().getModContainerById("rider_api").orElseThrow().getMod());
        ServerPlayer player = server.m_6846_().login("Alex");

        ResourceLocation quest = new ResourceLocation("test", "q");
        // getOrCreate makes the entry on first use, so the later get finds it instead of an empty
        // Optional.
        QuestAttachments.get(player).getOrCreate(quest).setState(QuestState.COMPLETED);

        assertEquals(QuestState.COMPLETED, QuestAttachments.get(player).get(quest).orElseThrow().getState());
    }
}
