/*
 * Checks that an animation trigger name stored on an item stack can be replayed on the armor's
 * "main" controller without firing its keyframes. GeoItemAnimData keeps the name on the stack, and
 * restoreTriggered takes it back to the controller. Restoring sets the animation at its end with
 * nothing fired, while a later ordinary trigger plays the keyframes as usual. Removing the name
 * leaves the stack with none.
 */
package net.welbero.rider_api.interfaces.geo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.welbero.rider_api.TestArmor;
import net.welbero.rider_api.TestGame;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animation.AnimationState;

/** The armor's "henshin" (test:animations/armor.animation.json): 20 ticks, looping; a sound at 0, a particle and an instruction at 10. */
class TriggerRestoreControllerTest {
    @Test
    void aStoredTriggerIsRestoredAtItsEndWithItsKeyframesMuted() {
        MinecraftServer server = TestGame.start();
        ServerPlayer alex = server.m_6846_().login("Alex");
        TestArmor armor = new TestArmor(EquipmentSlot.CHEST);
        ItemStack stack = new ItemStack(armor);
        alex.m_8061_(EquipmentSlot.CHEST, stack);
        GeoItemAnimData.set(stack, "henshin");
        // The empty stack keeps nothing, so its lookup is null.
        GeoItemAnimData.set(ItemStack.f_41583_, "henshin");
        assertEquals("henshin", GeoItemAnimData.get(stack));
        assertNull(GeoItemAnimData.get(ItemStack.f_41583_));

        @SuppressWarnings("unchecked")
        TriggerRestoreController<TestArmor> controller = (TriggerRestoreController<TestArmor>) armor.getAnimatableInstanceCache()
                .<TestArmor>getManagerForId(0).getAnimationControllers().get("main");
        List<String> events = new ArrayList<>();
        // Each handler records its keyframe kind and the animation tick it fired at.
        controller.setSoundKeyframeHandler(e -> events.add("sound@" + e.getAnimationTick()))
                .setParticleKeyframeHandler(e -> events.add("particle@" + e.getAnimationTick()))
                .setCustomInstructionKeyframeHandler(e -> events.add("instruction@" + e.getAnimationTick()));
        AnimationState<TestArmor> state = new AnimationState<>(armor, 0, 0, 0, false);

        // A name the controller has no trigger for is refused.
        assertFalse(controller.restoreTriggered("unknown", true));
        assertTrue(controller.restoreTriggered(GeoItemAnimData.get(stack), true));
        // At time 100 the restored animation stands at tick 21, one past its 20-tick length, and
        // none of its keyframes has fired.
        controller.process(armor.model, state, Map.of(), Map.of(), 100, false);
        assertEquals(21, controller.getAnimationTick());
        assertEquals(List.of(), events);
        assertTrue(controller.isRestoring());

        assertTrue(controller.tryTriggerAnimation("henshin"));
        // Triggered normally at 200, the animation reaches tick 10 at 210, so the sound at 0 and
        // both keyframes at 10 fire in order.
        controller.process(armor.model, state, Map.of(), Map.of(), 200, false);
        controller.process(armor.model, state, Map.of(), Map.of(), 210, false);
        assertEquals(List.of("sound@0.0", "particle@10.0", "instruction@10.0"), events);

        GeoItemAnimData.remove(stack);
        assertNull(GeoItemAnimData.get(stack));
    }
}
