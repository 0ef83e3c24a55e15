// Stand-in for Minecraft's Style: colour and formatting flags, kept, not drawn.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final Integer color;
    private final Set<ChatFormatting> formats;

    private Style(Integer color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Integer getColor() { return color; }

    public Set<ChatFormatting> getFormats() { return formats; }

    /** withColor(int) */
    public Style m_178520_(int rgb) { return new Style(rgb, formats); }

    /** applyFormat */
    public Style m_131157_(ChatFormatting format) {
        // RESET is kept as a flag here; Minecraft's applyFormat returns the empty style for it.
        Set<ChatFormatting> f = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        f.add(format);
        return new Style(format.m_126664_() != null ? format.m_126664_() : color, f);
    }
}
