/*
 * Mutable bean with five nullable fields (createdTimestamp, onBehalfOfCTaxNo, sruUUID, status,
 * title), all null after the no-argument constructor and changed only through setters.
 */
package brarovik.dto;

public class NotificationGroup {
	private Long createdTimestamp;
	private String onBehalfOfCTaxNo;
	/**
	 * Held as free text; nothing checks its format when it is set.
	 */
	private String sruUUID;
	private String status;
	private String title;
	
	/**
	 * Defines no equals or hashCode, so instances compare by identity.
	 */
	public NotificationGroup() {
		
	}

	public Long getCreatedTimestamp() {
		return createdTimestamp;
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
