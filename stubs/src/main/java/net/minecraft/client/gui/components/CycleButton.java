// Stand-in for Minecraft's CycleButton: a button stepping through its values on each press, labelled "name: value".
package net.minecraft.client.gui.components;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> toText;
    private final OnValueChange<T> onChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T initial,
                        Function<T, Component> toText, OnValueChange<T> onChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.toText = toText;
        this.onChange = onChange;
        this.index = Math.max(0, values.indexOf(initial));
        m_93666_(label(initial));
    }

    /** builder */
    public static <T> Builder<T> m_168894_(Function<T, Component> toText) { return new Builder<>(toText); }

    @Override
    public void m_5691_() {
        // Always steps forward, unlike Minecraft's CycleButton, which steps back while Shift is
        // held.
        index = (index + 1) % values.size();
        T value = values.get(index);
        m_93666_(label(value));
        onChange.onValueChange(this, value);
    }

    private Component label(T value) {
        return Component.m_237119_().m_7220_(name).m_7220_(Component.m_237113_(": ")).m_7220_(toText.apply(value));
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> toText;
        private List<T> values = List.of();
        private T initial;

        public Builder(Function<T, Component> toText) { this.toText = toText; }

        /** withValues(T...), withValues(Collection) */
        @SafeVarargs
        public final Builder<T> m_168961_(T... values) { return m_232502_(List.of(values)); }
        public Builder<T> m_232502_(Collection<T> values) { this.values = List.copyOf(values); return this; }

        /** withInitialValue */
        public Builder<T> m_168948_(T value) { initial = value; return this; }

        /** create(x, y, width, height, name, onValueChange) */
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onChange) {
            return new CycleButton<>(x, y, width, height, name, values, initial != null ? initial : values.get(0), toText, onChange);
        }
    }
}
