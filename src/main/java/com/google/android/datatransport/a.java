/*
 * Immutable value class behind Event. The constructor rejects a null payload or priority but
 * accepts a null code. equals and hashCode cover all three fields, so events with equal code,
 * payload and priority match.
 */
package com.google.android.datatransport;

import brarovik.annotation3.Nullable2;

final class a<T> extends Event<T> {

  public a(@Nullable2 Integer code, T payload, Priority priority) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  private final Integer code;
  private final T payload;
  private final Priority priority;

  @Override
  @Nullable2
  public Integer a() {
    return code;
  }

  @Override
  public T b() {
    return payload;
  }

  @Override
  public Priority c() {
    return priority;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code=" + code
        + ", "
        + "payload=" + payload
        + ", "
        + "priority=" + priority
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Reads the other side through the accessors, so any Event subclass with the same three values
    // is equal, not just instances of this class.
    if (o instanceof Event) {
      Event<?> that = (Event<?>) o;
      return (this.code == null ? that.a() == null : this.code.equals(that.a()))
           && this.payload.equals(that.b())
           && this.priority.equals(that.c());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field in turn: multiply by 1000003, then XOR in that field's hash, with 0
    // standing for a null code.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (code == null) ? 0 : code.hashCode();
    h$ *= 1000003;
    h$ ^= payload.hashCode();
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    return h$;
  }


}
