/*
 * A Button that draws its background from the dialogue button textures of a GuiStyle and centers
 * its label on top in white. When the style has no dialogue texture, drawing is left to the parent
 * Button.
 */
package net.welbero.rider_api.quest.client;

import net.welbero.rider_api.quest.client.style.GuiStyle;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** GUIスタイルに応じたカスタムボタン */
public class StyledButton extends Button {

    private final GuiStyle style;

    public StyledButton(int x, int y, int w, int h, Component label,
                        OnPress onPress, GuiStyle style) {
        super(x, y, w, h, label, onPress, Button.f_252438_);
        this.style = style;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
        boolean hover = m_198029_();
        // A missing hover texture falls back to the normal one; if that is also null, the parent
        // draws the button.
        ResourceLocation tex = hover ? style.dialogueButtonHoverTexture : style.dialogueButtonTexture;
        if (tex == null) tex = style.dialogueButtonTexture;

        if (tex != null) {
            // テクスチャボタン
            g.m_280163_(tex, m_252754_(), m_252907_(), 0.0F, 0.0F, m_5711_(), m_93694_(), m_5711_(), m_93694_());
            // テキスト描画
            int tx = m_252754_() + m_5711_() / 2;
            // Vertically centers 8 px text; a 20 px tall button gives ty = y + 6.
            int ty = m_252907_() + (m_93694_() - 8) / 2;
            g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), tx, ty, 0xFFFFFF);
        } else {
            // デフォルト描画
            super.m_87963_(g, mx, my, pt);
        }
    }
}
