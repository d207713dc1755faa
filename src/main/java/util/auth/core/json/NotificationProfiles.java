package util.auth.core.json;

import java.util.ArrayList;

/**
 * The notification profiles of a request, written as a JSON array.
 */
public class NotificationProfiles extends ArrayList<ProfileEntry> {
}
