/*
 * Offers ChainedStream, a wrapper that lets callers pass lambdas that throw checked exceptions to
 * a Stream by adapting them with commons-lang Failable. It also offers ArrayCollector, which
 * gathers elements into an ArrayList and ends with an array of a given runtime type. filter and
 * map check that the wrapper is not yet terminated. collectWith, collectUsing, forEach2 and
 * reduce2 mark it terminated before use, so a second of those calls throws IllegalStateException.
 */
package brarovik.stream;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Stream;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.function.FailablePredicate;

public class Streams {
	public static <O> ChainedStream<O> fromCollection(final Collection<O> collection) {
		return fromStream(collection.stream());
	}

	public static <O> ChainedStream<O> fromStream(final Stream<O> stream) {
		return new ChainedStream<>(stream);
	}

	/**
	 * The component type lets the finisher build a real O[], not an Object[].
	 */
	public static <O> Collector<O, ?, O[]> toArrayCollector(final Class<O> componentType) {
		return new ArrayCollector<>(componentType);
	}

	public static class ArrayCollector<O> implements Collector<O, List<O>, O[]> {
		/**
		 * With no characteristics, the finisher is always applied and the stream's order is kept.
		 */
		private static final Set<Characteristics> EMPTY_CHARACTERISTICS = Collections.emptySet();
		private final Class<O> componentType;

		public ArrayCollector(final Class<O> componentType) {
			this.componentType = componentType;
		}

		@Override
		public BiConsumer<List<O>, O> accumulator() {
			return List::add;
		}

		@Override
		public Set<Characteristics> characteristics() {
			return EMPTY_CHARACTERISTICS;
		}

		@Override
		public BinaryOperator<List<O>> combiner() {
			// Used to merge partial results from parallel streams; it appends the second list into
			// the first and reuses the first.
			return ArrayCollector::mergeLists;
		}

		@Override
		public Function<List<O>, O[]> finisher() {
			return this::toTypedArray;
		}

		@Override
		public Supplier<List<O>> supplier() {
			return ArrayList::new;
		}

		private static <T> List<T> mergeLists(final List<T> list1, final List<T> list2) {
			list1.addAll(list2);
			return list1;
		}

		@SuppressWarnings("unchecked")
		private O[] toTypedArray(final List<O> list) {
			// The array has the exact list size, so toArray fills it and returns it; an empty list
			// gives a length-zero array.
			final O[] array = (O[]) Array.newInstance(componentType, list.size());
			return list.toArray(array);
		}
	}

	public static class ChainedStream<O> {
		// FIELDS
		private Stream<O> stream;
		private boolean terminated;

		public ChainedStream(final Stream<O> stream) {
			this.stream = stream;
		}

		public boolean allMatch2(final FailablePredicate<O, ?> predicate) {
			checkNotTerminated();
			// Failable.asPredicate adapts the predicate, so a checked exception it throws is
			// rethrown unchecked.
			return getStream().allMatch(Failable.asPredicate(predicate));
		}

		public boolean anyMatch2(final FailablePredicate<O, ?> predicate) {
			checkNotTerminated();
			return getStream().anyMatch(Failable.asPredicate(predicate));
		}

		public void checkNotTerminated() {
			if (terminated)
				throw new IllegalStateException("This stream is already terminated.");
		}

		public <A, R> R collectWith(
			final Supplier<R> supplier,
			final BiConsumer<R, ? super O> accumulator,
			final BiConsumer<R, R> combiner)
		{
			// markTerminated fails first when already terminated, so the stream is not touched
			// twice through this wrapper.
			markTerminated();
			return getStream().collect(supplier, accumulator, combiner);
		}

		public <A, R> R collectUsing(final Collector<? super O, A, R> c) {
			markTerminated();
			return getStream().collect(c);
		}

		public ChainedStream<O> filter(final FailablePredicate<O, ?> predicate) {
			checkNotTerminated();
			// Changes this wrapper and returns it, so calls can be chained.
			stream = stream.filter(Failable.asPredicate(predicate));
			return this;
		}

		public void forEach2(final FailableConsumer<O, ?> action) {
			markTerminated();
			getStream().forEach(Failable.asConsumer(action));
		}

		public void markTerminated() {
			checkNotTerminated();
			// The flag is set only after the check passes, so the first terminal call succeeds and
			// any later one fails.
			terminated = true;
		}

		public <R> ChainedStream<R> map(final FailableFunction<O, R, ?> function) {
			checkNotTerminated();
			return new ChainedStream<>(stream.map(Failable.asFunction(function)));
		}

		public O reduce2(final O identity, final BinaryOperator<O> accumulator) {
			markTerminated();
			return getStream().reduce(identity, accumulator);
		}

		public Stream<O> getStream() {
			return stream;
		}
	}
}
