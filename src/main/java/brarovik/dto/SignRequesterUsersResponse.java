/*
 * Response that carries a list of SignRequesterUser objects and a list of NotificationGroup
 * objects, both required non-null at construction and final afterwards; the inherited unread count
 * starts null through BaseResponse's no-argument constructor.
 */
package brarovik.dto;

import java.util.List;
import java.util.Objects;

public class SignRequesterUsersResponse extends BaseResponse {
	private final List<SignRequesterUser> signRequesterUsers;
	private final List<NotificationGroup> notificationGroups;
	
	public SignRequesterUsersResponse(
			final List<SignRequesterUser> signRequesterUsers,
			final List<NotificationGroup> notificationGroups) {
		super();
		this.signRequesterUsers = Objects.requireNonNull(signRequesterUsers);
		this.notificationGroups = Objects.requireNonNull(notificationGroups);
	}

	public List<NotificationGroup> getNotificationGroups() {
		return notificationGroups;
	}

	public List<SignRequesterUser> getSignRequesterUsers() {
		return signRequesterUsers;
	}
}
