/*
 * Callback interface with one method taking a subject string and FirebaseOptions.
 */
package brarovik.errors2;

import brarovik.annotation.ApiMarker;

@ApiMarker
public interface ResultCallback {
    void onResult(String subject, com.google.firebase.FirebaseOptions selector);
}
