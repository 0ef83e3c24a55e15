/*
 * Registers two entity types under the test namespace, the NPC type GUIDE and the plain mob DUMMY,
 * which the quest datapack refers to. The registration happens in the static initializer, which
 * runs the first time the class is used. pack() gives the path of the classpath's questpack
 * folder, which the tests pass to TestGame.start.
 */
package net.welbero.rider_api.quest;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.welbero.rider_api.quest.entity.QuestNpcEntity;

/** What a calling mod adds for the quest datapack under src/test/resources/questpack: its NPC and a mob to hunt. */
public final class QuestTestContent {
    public static final EntityType<QuestNpcEntity> GUIDE = register("guide",
            new EntityType<>(QuestNpcEntity::new, MobCategory.MISC, 0.6F, 1.8F));
    public static final EntityType<Dummy> DUMMY = register("dummy", new EntityType<>(Dummy::new, MobCategory.MONSTER, 0.6F, 1.8F));

    public static class Dummy extends PathfinderMob {
        public Dummy(EntityType<? extends Dummy> type, Level level) {
            super(type, level);
        }
    }

    private QuestTestContent() {}

    private static <T extends EntityType<?>> T register(String id, T type) {
        // Adds the type to the entity type registry as test:<id> and returns it, so each field
        // holds the registered instance.
        return Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("test", id), type);
    }

    public static Path pack() {
        try {
            // Turns the resource URL into a file system Path; the checked URISyntaxException is
            // rethrown as an IllegalStateException.
            return Path.of(QuestTestContent.class.getResource("/questpack").toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
