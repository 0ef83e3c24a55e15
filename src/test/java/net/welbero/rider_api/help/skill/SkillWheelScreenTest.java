/*
 * Checks how the skill wheel picks a skill. The mouse's direction from the wheel's centre chooses
 * among the skills the worn helmet offers, and a click or key event closes the screen and stores
 * the chosen id in the player's "skill_option" variable. Rendering updates the hovered choice, so
 * the tests draw a frame at the mouse position before a key event. The remaining tests cover
 * preselection from the stored value, a list passed in by the caller, and the empty wheel.
 */
package net.welbero.rider_api.help.skill;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.welbero.rider_api.TestArmor;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.data.Variables;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Four skills clockwise from the top (the wheel's centre is at 213.5, 120); Punch, on the right, is unavailable. */
class SkillWheelScreenTest {
    ServerPlayer alex;
    Minecraft client;

    @BeforeEach
    void start() {
        MinecraftServer server = TestGame.start();
        alex = server.m_6846_().login("Alex");
        client = alex.getClient();
        TestArmor helmet = new TestArmor(EquipmentSlot.HEAD);
        // Ids 1 to 4 are the values expected in skill_option; Punch, id 2, is marked unavailable.
        helmet.skills = List.of(Skill.of(1).name("Kick").build(), Skill.of(2).name("Punch").available(false).build(),
                Skill.of(3).name("Dash").build(), Skill.of(4).name("Guard").build());
        alex.m_8061_(EquipmentSlot.HEAD, new ItemStack(helmet));
        server.runTicks(1);
    }

    Object skillOption() {
        // The variable is read from the client's player, so the stored choice has to be visible on
        // the client side.
        return Variables.getVariable(client.f_91074_, "skill_option");
    }

    List<String> render(SkillWheelScreen wheel, int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        client.runAs(() -> wheel.m_88315_(g, mouseX, mouseY, 1));
        return g.drawnTexts();
    }

    @Test
    void theHelmetsSkillUnderTheMouseIsChosenAndStored() {
        SkillWheelScreen wheel = new SkillWheelScreen();
        client.m_91152_(wheel);
        // (213, 80) is 40 pixels above the centre, so the top skill, Kick, is under the mouse.
        assertTrue(render(wheel, 213, 80).contains("Kick"));
        client.f_91067_.click(213, 80, 0);
        assertNull(client.f_91080_);
        assertEquals(1, skillOption());

        client.m_91152_(wheel = new SkillWheelScreen());
        // 40 pixels to the right is Punch; being unavailable, it draws only the prompt, and the
        // click leaves the screen open.
        assertEquals(List.of("Select a skill"), render(wheel, 253, 120));
        client.f_91067_.click(253, 120, 0);
        assertSame(wheel, client.f_91080_);
        // Straight below the centre is Dash; the key event with code 341 then confirms it.
        render(wheel, 213, 160);
        SkillWheelScreen dash = wheel;
        client.runAs(() -> dash.m_7920_(341, 0, 0));
        assertNull(client.f_91080_);
        assertEquals(3, skillOption());

        client.m_91152_(wheel = new SkillWheelScreen());
        // Left of the centre is Guard; the key event with code 256 confirms it as well.
        render(wheel, 173, 120);
        SkillWheelScreen guard = wheel;
        client.runAs(() -> guard.m_7933_(256, 0, 0));
        assertNull(client.f_91080_);
        assertEquals(4, skillOption());
    }

    @Test
    void theStoredSkillIsPreselectedWhenAvailable() {
        Variables.setVariable(alex, "skill_option", 4);
        client.m_91152_(new SkillWheelScreen());
        // A click on the centre itself points in no direction, so the stored Guard is the one
        // chosen.
        client.f_91067_.click(213, 120, 0);
        assertNull(client.f_91080_);
        assertEquals(4, skillOption());

        Variables.setVariable(alex, "skill_option", 2);
        client.m_91152_(new SkillWheelScreen());
        client.f_91067_.click(213, 120, 0);
        // A stored skill that is unavailable is not preselected, so the centre click leaves the
        // wheel open.
        assertNotNull(client.f_91080_);
    }

    @Test
    void theCallersListIsOfferedAndWithoutSkillsTheWheelSaysSo() {
        // The given list replaces the helmet's skills.
        SkillWheelScreen wheel = new SkillWheelScreen(List.of(Skill.of(7).name("Fly").build()));
        client.m_91152_(wheel);
        assertTrue(render(wheel, 253, 120).contains("Fly"));

        alex.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        alex.f_8924_.runTicks(1);
        client.m_91152_(wheel = new SkillWheelScreen(List.of()));
        // With the helmet removed and an empty list, the wheel draws two lines of text in place of
        // any skill.
        assertEquals(List.of("无可用技能", "请装备相关物品"), render(wheel, 213, 80));
    }
}
