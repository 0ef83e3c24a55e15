// Stand-in for Minecraft's NonNullList: a fixed-size list with a default value.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> delegate;

    private NonNullList(List<E> delegate) { this.delegate = delegate; }

    /** withSize */
    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        // Unlike Minecraft's withSize list, this one can grow and shrink by add and remove, and a
        // null fill is not rejected.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill)));
    }

    /** create */
    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>()); }

    @Override public E get(int i) { return delegate.get(i); }
    @Override public E set(int i, E e) { return delegate.set(i, java.util.Objects.requireNonNull(e)); }
    @Override public void add(int i, E e) { delegate.add(i, java.util.Objects.requireNonNull(e)); }
    @Override public E remove(int i) { return delegate.remove(i); }
    @Override public int size() { return delegate.size(); }
}
