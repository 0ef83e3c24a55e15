package net.welbero.rider_api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.welbero.rider_api.quest.data.QuestState;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import org.junit.jupiter.api.Test;

class RiderApiStartTest {
    @Test
    void loggedInPlayerKeepsQuestDataAttachedByTheMod() {
        ModLoader.load(Dist.CLIENT);
        assertInstanceOf(RiderApi.class, ModList.get().getModContainerById("rider_api").orElseThrow().getMod());
        MinecraftServer server = new MinecraftServer(List.of());
        server.start();
        ServerPlayer player = server.m_6846_().login("Alex");

        ResourceLocation quest = new ResourceLocation("test", "q");
        QuestAttachments.get(player).getOrCreate(quest).setState(QuestState.COMPLETED);

        assertEquals(QuestState.COMPLETED, QuestAttachments.get(player).get(quest).orElseThrow().getState());
        server.stop();
    }
}
