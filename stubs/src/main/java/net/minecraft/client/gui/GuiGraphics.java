// Stand-in for Minecraft's GuiGraphics: draws nothing; keeps the pose stack, and the text drawn this frame so that
// what a screen shows can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    /**
     * Minecraft's GuiGraphics has no such record of texts; nothing here clears it, so it holds
     * every text drawn since this object was made.
     */
    private final List<String> texts = new ArrayList<>();

    /** The text drawn through this object, in order. */
    public List<String> drawnTexts() { return texts; }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill, fillGradient, renderOutline, blit, setColor, enableScissor, disableScissor, renderItem */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
    public void m_280024_(int x1, int y1, int x2, int y2, int from, int to) {}
    public void m_280637_(int x, int y, int w, int h, int color) {}
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {}
    public void m_280246_(float r, float g, float b, float a) {}
    public void m_280588_(int x1, int y1, int x2, int y2) {}
    public void m_280618_() {}
    public void m_280480_(ItemStack stack, int x, int y) {}

    /** drawString(font, text, x, y, color): returns the x after the text */
    public int m_280430_(Font font, Component text, int x, int y, int color) { return text(font, text.getString(), x); }
    public int m_280488_(Font font, String text, int x, int y, int color) { return text(font, text, x); }
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return text(font, text.text(), x); }
    /** drawString(font, text, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return text(font, text.getString(), x); }
    public int m_280614_(Font font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return text(font, text.text(), x); }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x); }
    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x); }
    public void m_280137_(Font font, String text, int x, int y, int color) { text(font, text, x); }
    /** renderTooltip(font, component, x, y), renderComponentTooltip(font, lines, x, y) */
    public void m_280557_(Font font, Component text, int x, int y) { texts.add(text.getString()); }
    public void m_280666_(Font font, List<Component> lines, int x, int y) { lines.forEach(l -> texts.add(l.getString())); }

    private int text(Font font, String text, int x) {
        texts.add(text);
        return x + font.m_92895_(text);
    }
}
