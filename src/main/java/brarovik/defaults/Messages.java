package brarovik.defaults;

/**
 * The messages of the choice sets' argument checks (the texts of the exceptions they throw).
 */
public final class Messages {
    /**
     * One shared instance; every text is a fixed constant.
     */
    private static final Messages INSTANCE = new Messages();

    private Messages() {
    }

    public static Messages getInstance() {
        return INSTANCE;
    }

    /**
     * These strings become exception messages, so changing them changes what callers see.
     */
    public String alphabetDuplicate() {
        return "Alphabet duplicate";
    }

    public String alphabetEmpty() {
        return "Alphabet empty";
    }

    public String alphabetTooLarge() {
        return "Alphabet too large";
    }

    public String skipTokenTooLong() {
        return "Skip token too long";
    }
}
