package brarovik.ah;

/**
 * A functional interface that accepts two arguments and returns a primitive boolean value as
 * the result.
 */
@FunctionalInterface
public interface BiCheck<T,U>
{

    /**
     * Evaluates this BiCheck on the given arguments.
     *
     * @param t the first input argument
     * @param u the second input argument
     * @return the boolean result of this BiCheck on the two arguments
     */
    boolean test (T t, U u);

}
