/*
 * Holds a notification id and its type as two plain strings, both null until set. The type is free
 * text and is not checked against any allowed values.
 */
package brarovik.dto;

public class PushNotification {
    private String id;
    private String pushNotificationType;

    public PushNotification() {
    }

    public String getId() {
        return id;
    }

    public String getPushNotificationType() {
        return pushNotificationType;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setPushNotificationType(final String pushNotificationType) {
        this.pushNotificationType = pushNotificationType;
    }
}
