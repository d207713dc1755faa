package brarovik.api;

import java.util.Date;
import java.util.Map;

/**
 * A received message: its date, whether it is enabled, and the error entries made for it.
 */
public interface Tracked extends brarovik.message.Tracked, Labeled {
    /** The message id, which the message keeps as its label. */
    @Override
    default String getTrackingId() {
        // Both ids are one value, so changing the label changes the tracking id too.
        return getLabel();
    }

    boolean isEnabled();

    Date getDate();

    Log newEntry(int errorCode, String source, String msg, String stackTrace, Map<String, String> additional);

    /**
     * Takes the exception itself rather than its message text.
     */
    Log newErrorEntry(int errorCode, String source, Exception e, String stackTrace, Map<String, String> additional);
}
