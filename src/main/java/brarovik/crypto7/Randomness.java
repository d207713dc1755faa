/*
 * Single-method contract that lets callers ask whether the randomness source is deterministic.
 */
package brarovik.crypto7;

public interface Randomness {

  boolean isDeterministic();
}
