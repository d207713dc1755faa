/*
 * Flat, string-based summary of one sign request: created time, idForSU, message,
 * onBehalfOfCTaxNo, sruUUID, status and title. Unlike ConfirmationEntry, status here is a plain
 * String, so any value is accepted.
 */
package brarovik.dto;

public class SignRequestInfo {

    /**
     * A boxed Long that is null when not set, and nothing here fixes its unit.
     */
    private Long createdTimestamp;
    private String idForSU;
    private String message;
    private String onBehalfOfCTaxNo;
    /**
     * Stored as given, not parsed or checked as a UUID.
     */
    private String sruUUID;
    private String status;
    private String title;

    public Long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getIdForSU() {
        return idForSU;
    }

    public String getMessage() {
        return message;
    }

    public String getOnBehalfOfCTaxNo() {
        return onBehalfOfCTaxNo;
    }

    public String getSruUUID() {
        return sruUUID;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatedTimestamp(final Long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setIdForSU(final String idForSU) {
        this.idForSU = idForSU;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setOnBehalfOfCTaxNo(final String onBehalfOfCTaxNo) {
        this.onBehalfOfCTaxNo = onBehalfOfCTaxNo;
    }

    public void setSruUUID(final String sruUUID) {
        this.sruUUID = sruUUID;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
