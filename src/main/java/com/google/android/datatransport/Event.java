package com.google.android.datatransport;

import com.google.auto.value.AutoValue;

import brarovik.annotation3.Nullable2;

@AutoValue
public abstract class Event<T> {
    @Nullable2
    public abstract Integer a();

    public abstract T b();

    public abstract Priority c();

    /** Constructs an {@code Event} with default priority and a payload, with a code. */
    public static <T> Event<T> d(int code, T payload) {
        return new a<>(Integer.valueOf(code), payload, Priority.DEFAULT);
    }

    /** Constructs an {@code Event} with default priority and a payload, without a code. */
    public static <T> Event<T> e(T payload) {
        return new a<>((Integer) null, payload, Priority.DEFAULT);
    }

    /** Constructs an {@code Event} with very low priority and a payload, with a code. */
    public static <T> Event<T> f(int code, T payload) {
        return new a<>(Integer.valueOf(code), payload, Priority.VERY_LOW);
    }

    /** Constructs an {@code Event} with very low priority and a payload, without a code. */
    public static <T> Event<T> g(T payload) {
        return new a<>((Integer) null, payload, Priority.VERY_LOW);
    }

    /**
     * Constructs an {@code Event} with highest priority and a payload, with a code.
     */
    public static <T> Event<T> h(int code, T payload) {
        return new a<>(Integer.valueOf(code), payload, Priority.HIGHEST);
    }

    /**
     * Constructs an {@code Event} with highest priority and a payload, without a code.
     */
    public static <T> Event<T> i(T payload) {
        return new a<>((Integer) null, payload, Priority.HIGHEST);
    }
}
