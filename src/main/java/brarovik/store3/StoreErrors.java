package brarovik.store3;

public class StoreErrors {
    private StoreErrors() {
    }

    /**
     * Base code passed by every {@link StoreException}.
     */
    public static final int BASE_CODE = 4000;

}
