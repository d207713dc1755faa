/*
 * Response that carries a list of SignRequestInfo notifications and a string-keyed map of
 * SignRequesterUser objects, and rejects null for either. The unread count inherited from
 * BaseResponse starts null and can be set later.
 */
package brarovik.dto;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NotificationsResponse extends BaseResponse {
	private final Map<String, SignRequesterUser> sruUuidToSru;
	private final List<SignRequestInfo> notifications;

	public NotificationsResponse(
			final Map<String, SignRequesterUser> sruUuidToSru,
			final List<SignRequestInfo> notifications) {
		super();
		this.sruUuidToSru = Objects.requireNonNull(sruUuidToSru);
		this.notifications = Objects.requireNonNull(notifications);
	}

	public List<SignRequestInfo> getNotifications() {
		return notifications;
	}

	public Map<String, SignRequesterUser> getSruUuidToSru() {
		return sruUuidToSru;
	}
}
