/*
 * Shows an NPC dialogue from an OpenDialoguePacket one line at a time, with the NPC entity drawn
 * above a box styled by the packet's GuiStyle. lineIndex is the shared state: the Next button and
 * the Space and Enter keys advance it and rebuild the buttons, and rendering reads it to pick the
 * text, the page counter and whether objectives show. On the last line, greetings and dialogues
 * without a quest offer only Close. A quest not yet active in ClientQuestCache offers Accept or
 * Decline, and an active one reports DIALOGUE_COMPLETE to the server.
 */
package net.welbero.rider_api.quest.client;

import java.util.List;

import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.common.quest.DialogueActionPacket;
import net.welbero.rider_api.message.common.quest.OpenDialoguePacket;
import net.welbero.rider_api.quest.client.style.GuiStyle;
import net.welbero.rider_api.quest.client.style.GuiStyleRegistry;
import net.welbero.rider_api.quest.data.DialogueObjective;
import net.welbero.rider_api.quest.data.QuestProgress;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side Dialogue GUI — dialogue box with an NPC preview above it and,
 * on the last line, the quest's uncompleted objectives.
 */
public class DialogueScreen extends Screen {

    private final OpenDialoguePacket data;
    private final List<String> lines;
    private final GuiStyle style;
    /**
     * Index into lines of the line on show. It only grows, and never past lines.size() - 1.
     */
    private int lineIndex = 0;

    private LivingEntity previewEntity;
    /**
     * Box geometry set in m_7856_. Button layout, the NPC anchor and all drawing read it, so it
     * must be set before any of them run.
     */
    private int boxX, boxY, boxW, boxH;

    public DialogueScreen(OpenDialoguePacket data) {
        super(Component.m_237115_("gui.api.dialogue.title"));
        this.data = data;
        this.lines = data.lines();
        // An unknown or absent style id still yields a style through getOrDefault, so the style
        // fields below are read without null checks.
        this.style = GuiStyleRegistry.INSTANCE.getOrDefault(data.guiStyleId());
    }

    @Override
    protected void m_7856_() {
        // Keeps a 20-unit margin each side and centres the box. With dialogueBoxWidth 300 and
        // f_96543_ 260, boxW is min(300, 220) = 220 and boxX is 20. The box sits 40 units above
        // the f_96544_ edge.
        boxW = Math.min(style.dialogueBoxWidth, this.f_96543_ - 40);
        boxH = style.dialogueBoxHeight;
        boxX = (this.f_96543_ - boxW) / 2;
        boxY = this.f_96544_ - boxH - 40;

        createPreviewEntity();
        rebuildButtons();
    }

    private void createPreviewEntity() {
        // Any failure, or an id that gives no LivingEntity, leaves previewEntity null, and
        // rendering then simply skips the preview.
        try {
            EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(data.npcId());
            if (type != null && this.f_96541_.f_91073_ != null) {
                Entity entity = type.m_20615_(this.f_96541_.f_91073_);
                if (entity instanceof LivingEntity living) {
                    this.previewEntity = living;
                }
            }
        } catch (Exception ignored) {}
    }

    private void rebuildButtons() {
        // Removes the previous buttons before adding new ones, so each line change leaves only the
        // current set.
        this.m_169413_();
        
        int btnW = style.dialogueButtonWidth;
        int btnH = style.dialogueButtonHeight;
        int btnY = boxY + boxH - style.dialoguePaddingBottom - btnH;
        int btnX = boxX + boxW - style.dialoguePaddingRight - btnW;

        // With 3 lines, indices 0 and 1 show Next and index 2 gets the final buttons. An empty
        // list gives -1 here, so it goes straight to the final buttons.
        boolean hasNext = lineIndex < lines.size() - 1;

        if (hasNext) {
            this.m_142416_(new StyledButton(btnX, btnY, btnW, btnH,
                    Component.m_237115_("gui.api.dialogue.next"),
                    btn -> {
                        lineIndex++;
                        rebuildButtons();
                    }, style));
        } else if (data.isGreeting()) {
            this.m_142416_(new StyledButton(btnX, btnY, btnW, btnH,
                    Component.m_237115_("gui.api.dialogue.close"),
                    btn -> this.m_7379_(), style));
        } else if (data.questId() != null) {
            // Whether the quest is already active decides between offering it and reporting that
            // this dialogue step is done.
            boolean alreadyActive = ClientQuestCache.INSTANCE.activeQuests().stream()
                    .anyMatch(p -> p.getQuestId().equals(data.questId()));

            if (!alreadyActive) {
                // Accept sits one button width plus 8 units left of Decline. It sends ACCEPT_QUEST
                // and then closes; Decline closes without sending anything.
                this.m_142416_(new StyledButton(btnX - btnW - 8, btnY, btnW, btnH,
                        Component.m_237115_("gui.api.dialogue.accept_quest"),
                        btn -> {
                            MessageLoader.getApiLoader().sendToServer(
                                    new DialogueActionPacket(data.questId(), DialogueActionPacket.Action.ACCEPT_QUEST));
                            this.m_7379_();
                        }, style));

                this.m_142416_(new StyledButton(btnX, btnY, btnW, btnH,
                        Component.m_237115_("gui.api.dialogue.decline"),
                        btn -> this.m_7379_(), style));
            } else {
                // Sent while the buttons are built, as soon as the last line is reached for an
                // active quest, before any click. Only Close is offered after it.
                MessageLoader.getApiLoader().sendToServer(
                        new DialogueActionPacket(data.questId(), DialogueActionPacket.Action.DIALOGUE_COMPLETE));
                this.m_142416_(new StyledButton(btnX, btnY, btnW, btnH,
                        Component.m_237115_("gui.api.dialogue.close"),
                        btn -> this.m_7379_(), style));
            }
        } else {
            this.m_142416_(new StyledButton(btnX, btnY, btnW, btnH,
                    Component.m_237115_("gui.api.dialogue.close"),
                    btn -> this.m_7379_(), style));
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_280273_(g);

        // Dim the game background
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x80000000);

        // Draw NPC Preview (Above the box)
        if (previewEntity != null) {
            // The NPC's feet sit 5 units above the box top and 60 units right of its left edge.
            int npcCenterX = boxX + 60; // Place at left of box
            int npcBottomY = boxY - 5;
            renderEntity(g, npcCenterX, npcBottomY, mouseX, mouseY);
        }

        if (style.dialogueBgTexture != null) {
            g.m_280163_(style.dialogueBgTexture, boxX, boxY, 0.0F, 0.0F, boxW, boxH, boxW, boxH);
        } else {
            g.m_280509_(boxX, boxY, boxX + boxW, boxY + boxH, style.dialogueBgColor);
        }
        
        // Draw border
        g.m_280637_(boxX - 1, boxY - 1, boxW + 2, boxH + 2, style.dialogueBorderColor);

        // NPC Name
        Component npcName = Component.m_237115_("npc." + data.npcId().m_135827_() + "." + data.npcId().m_135815_());
        g.m_280430_(this.f_96547_, npcName, boxX + style.dialoguePaddingLeft, boxY + style.dialogueNameOffsetY, style.dialogueTitleColor);

        // Divider line
        g.m_280509_(boxX + style.dialoguePaddingLeft, boxY + style.dialogueDividerOffsetY,
                boxX + boxW - style.dialoguePaddingRight, boxY + style.dialogueDividerOffsetY + 1,
                style.dialogueDividerColor);

        // Dialogue text + objectives (when it's the last line)
        renderContent(g);

        // Called after the box is drawn, so what the superclass draws, such as the buttons, lands
        // on top of it.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderContent(GuiGraphics g) {
        // Uses >= so that an empty lines list also counts as the last line.
        boolean isLastLine = lineIndex >= lines.size() - 1;
        boolean showObjectives = isLastLine && !data.isGreeting() && data.questId() != null;

        int textLeft = boxX + style.dialoguePaddingLeft;
        int textTop = boxY + style.dialoguePaddingTop;
        int textRight = boxX + boxW - style.dialoguePaddingRight;
        int textMaxWidth = textRight - textLeft;

        int ty = textTop;

        // Main dialogue text
        if (lineIndex < lines.size()) {
            String line = lines.get(lineIndex);
            // Lines with the quest. or npc. prefix go through m_237115_, the same call used for
            // the gui.api keys. Any other line goes through m_237113_ as given.
            Component text = line.startsWith("quest.") || line.startsWith("npc.")
                    ? Component.m_237115_(line)
                    : Component.m_237113_(line);

            // Wraps to the padded inner width. Each wrapped row moves ty down by the font line
            // height plus 2, so the objectives start below the last row.
            var wrapped = this.f_96547_.m_92923_(text, textMaxWidth);
            for (var seq : wrapped) {
                g.m_280648_(this.f_96547_, seq, textLeft, ty, style.dialogueBodyColor);
                ty += this.f_96547_.f_92710_ + 2;
            }
        }

        // Uncompleted objectives of the active quest
        if (showObjectives) {
            // The objectives header and list are drawn only when the quest is active and has at
            // least one unfinished, non-dialogue objective.
            ty += 4;
            List<Component> objs = collectUncompletedObjectives();
            if (!objs.isEmpty()) {
                g.m_280430_(this.f_96547_, Component.m_237115_("gui.api.dialogue.objectives"), textLeft, ty,
                        style.dialogueTitleColor);
                ty += this.f_96547_.f_92710_ + 2;
                for (Component objective : objs) {
                    g.m_280430_(this.f_96547_, Component.m_237113_("\u2022 ").m_7220_(objective), textLeft + 4, ty,
                            style.dialogueBodyColor);
                    ty += this.f_96547_.f_92710_ + 1;
                }
            }
        }

        // Page indicator
        if (!data.isGreeting() && lines.size() > 1) {
            // Hidden for greetings and single-line dialogues. On index 1 of 3 this shows "2/3",
            // right-aligned by subtracting its width from the box's right edge.
            String prog = (lineIndex + 1) + "/" + lines.size();
            g.m_280488_(this.f_96547_, prog, boxX + boxW - this.f_96547_.m_92895_(prog) - style.dialogueProgressOffsetX, 
                    boxY + style.dialogueProgressOffsetY, style.dialogueProgressColor);
        }
    }

    /**
     * Returns an empty list when the quest is not active in the cache or not in QuestRegistry, so
     * nothing is drawn.
     */
    private List<Component> collectUncompletedObjectives() {
        QuestProgress prog = ClientQuestCache.INSTANCE.activeQuests().stream()
                .filter(p -> p.getQuestId().equals(data.questId()))
                .findFirst().orElse(null);
        if (prog == null) return List.of();

        // DialogueObjective entries are dropped, so only other unfinished objectives show, each as
        // its own progress component.
        return QuestRegistry.INSTANCE.get(data.questId()).map(def -> def.objectives().stream()
                .filter(obj -> !(obj instanceof DialogueObjective))
                .filter(obj -> !obj.isCompleted(prog))
                .map(obj -> obj.getProgressComponent(prog))
                .toList()).orElse(List.of());
    }

    private void renderEntity(GuiGraphics g, int centerX, int bottomY, int mouseX, int mouseY) {
        if (previewEntity == null) return;

        float bbHeight = previewEntity.m_20206_();
        float bbWidth = previewEntity.m_20205_();
        float maxDim = Math.max(bbHeight, bbWidth);
        int targetPixels = 60;
        // Scales the entity's larger bounding dimension to about 60 units, clamped to 6..60. A 1.8
        // by 0.6 entity gives 60 / 1.8, which becomes 33. Anything 1 or smaller is floored to 1
        // and gets 60. Past a size of 10 the scale drops under 6 and is clamped up to 6.
        int scale = (int) (targetPixels / Math.max(1.0f, maxDim));
        scale = Math.max(6, Math.min(scale, 60));

        // Anchor entity's bottom at 'bottomY' and horizontal center at 'centerX'
        try {
            // The look offsets are taken from a point 48 units (60 * 0.8) above the feet, roughly
            // the head. A failure here is swallowed so the rest of the screen still renders.
            InventoryScreen.m_274545_(g, centerX, bottomY, scale,
                    centerX - mouseX, bottomY - targetPixels * 0.8f - mouseY, previewEntity);
        } catch (Exception ignored) {}
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // E closes the screen from any line.
        if (keyCode == GLFW.GLFW_KEY_E) { this.m_7379_(); return true; }
        // Space and Enter advance only while lines remain. On the last line they fall through to
        // the default handling.
        if ((keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER) && lineIndex < lines.size() - 1) {
            lineIndex++;
            rebuildButtons();
            return true;
        }
        // On the last line, keys other than E reach the superclass, so finishing needs a button or
        // E.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
