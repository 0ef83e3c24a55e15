// Stand-in for Minecraft's Holder: a registry value as looked up.
package net.minecraft.core;

public interface Holder<T> {
    /** value */
    T m_203334_();

    record Reference<T>(T value) implements Holder<T> {
        @Override
        public T m_203334_() { return value; }
    }
}
