package brarovik.model;

/**
 * An attribute of a data signing format: its tag and name.
 */
public interface Result {

    /** The kinds of attribute a format can declare. */
    enum ResultCode { TEXT, NUMBER, BYTES, LIST, REGISTRY, ID, FIXED, NAME, RANGE, GROUP }

    int getTag();

    String getName();

    String describe();
}
