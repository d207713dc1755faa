package brarovik.notice;

import brarovik.json.JsonName;

/**
 * JsonName values match the field names one for one, so renaming a field keeps the wire name.
 */
public class PushMessage {


    @JsonName(name = "contentType")
    public String contentType;

    @JsonName(name = "providerId")
    public String providerId;

    @JsonName(name = "messageId")
    public String messageId;

    /**
     * Expiry is a raw long; the name indicates UTC.
     */
    @JsonName(name = "utcMessageExpireDate")
    public long utcMessageExpireDate;

    @JsonName(name = "readNotificationRequested")
    public boolean readNotificationRequested;

    @JsonName(name = "content")
    public String content;
}
