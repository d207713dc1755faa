package brarovik.actions;

import androidx.annotation.NonNull;

/**
 * Class containing standard action definitions for Taxi actions.
 */
public class TaxiActions {

    /**
     * Prevent instantiation.
     */
    private TaxiActions() {
    }

    /**
     * Action to request a reservation for a taxi.
     */
    @NonNull
    public static final String RESERVE_TAXI_RESERVATION =
            "com.google.android.gms.actions.RESERVE_TAXI_RESERVATION";

}
