/*
 * Plain data object whose public fields map to JSON keys through JsonName, each key matching its
 * field name. The first group describes a pushed message.
 */
package brarovik.notice;

import brarovik.json.JsonName;

public class PushMessage {


    @JsonName(name = "contentType")
    public String contentType;

    @JsonName(name = "providerId")
    public String providerId;

    @JsonName(name = "messageId")
    public String messageId;

    /**
     * A primitive long, so unlike the Boolean enabled field below it can never hold null.
     */
    @JsonName(name = "utcMessageExpireDate")
    public long utcMessageExpireDate;

    @JsonName(name = "readNotificationRequested")
    public boolean readNotificationRequested;

    @JsonName(name = "content")
    public String content;

    /** The fields below are those of a profile in a session response. */
    @JsonName(name = "name")
    public String name;

    @JsonName(name = "label")
    public String label;

    @JsonName(name = "enabled")
    public Boolean enabled;

    @JsonName(name = "encodedData")
    public String encodedData;

    @JsonName(name = "dataFormat")
    public String dataFormat;

    @JsonName(name = "timestamp")
    public long timestamp;
}
