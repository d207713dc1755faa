/*
 * Wraps a list in a List that can be read but not changed, and keeps the RandomAccess marker so
 * callers may index it in constant time. The delegate is an unmodifiable view, so every read call
 * passes straight through. Every mutator, including those on the iterators and sublists it
 * returns, throws UnsupportedOperationException. Changes made to the wrapped list itself stay
 * visible through the wrapper.
 */
package brarovik.collection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ReadOnlyList<E> implements List<E>, RandomAccess {

    /**
     * Unmodifiable view over the list given to wrap or of; it is never the caller's list object
     * itself.
     */
    private final List<E> delegate;

    private ReadOnlyList(List<E> delegate) {
        this.delegate = Collections.unmodifiableList(delegate);
    }

    @NonNull
    public static <E> ReadOnlyList<E> wrap(@NonNull List<E> delegate) {
        return new ReadOnlyList<>(delegate);
    }

    @NonNull
    public static <E> ReadOnlyList<E> of(E... elements) {
        return new ReadOnlyList<>(Arrays.asList(elements));
    }

    /**
     * Throws UnsupportedOperationException because the delegate is unmodifiable, as do every other
     * add, remove, set, clear and retain method here.
     */
    @Override
    public boolean add(@NonNull E e) {
        return delegate.add(e);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends E> c) {
        return delegate.addAll(c);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean contains(@Nullable Object o) {
        return delegate.contains(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return delegate.containsAll(c);
    }

    /**
     * Compares by elements like any List, so a ReadOnlyList equals a plain list with the same
     * elements in the same order, and hashCode matches it too.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        return delegate.equals(o);
    }

    @Override
    public @NonNull E get(int index) {
        return delegate.get(index);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public int indexOf(@Nullable Object o) {
        return delegate.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public @NonNull Iterator<E> iterator() {
        return delegate.iterator();
    }

    @Override
    public int lastIndexOf(@Nullable Object o) {
        return delegate.lastIndexOf(o);
    }

    @Override
    public @NonNull ListIterator<E> listIterator() {
        return delegate.listIterator();
    }

    @Override
    public boolean remove(@Nullable Object o) {
        return delegate.remove(o);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        return delegate.removeAll(c);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        return delegate.retainAll(c);
    }

    @Override
    public @NonNull E set(int index, @NonNull E element) {
        return delegate.set(index, element);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /**
     * The sublist comes from the unmodifiable delegate, so it cannot be written to either.
     */
    @Override
    public @NonNull List<E> subList(int fromIndex, int toIndex) {
        return delegate.subList(fromIndex, toIndex);
    }

    @Override
    public @Nullable Object[] toArray() {
        return delegate.toArray();
    }

    @Override
    public void add(int index, @NonNull E element) {
        delegate.add(index, element);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends E> c) {
        return delegate.addAll(index, c);
    }

    @Override
    public @NonNull ListIterator<E> listIterator(int index) {
        return delegate.listIterator(index);
    }

    @Override
    public E remove(int index) {
        return delegate.remove(index);
    }

    @Override
    public <T> T[] toArray(@Nullable T[] a) {
        return delegate.toArray(a);
    }
}
