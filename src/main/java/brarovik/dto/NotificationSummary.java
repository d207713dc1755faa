/*
 * Groups sign requester users and confirmation entries with an optional unread count. Both lists
 * come only through the constructor, and the count has its own setter.
 */
package brarovik.dto;

import java.util.List;
import java.util.Objects;

import brarovik.util.Preconditions;

public class NotificationSummary {

    private List<ConfirmationEntry> confirmationEntries;

    private List<SignRequesterUser> signRequesterUsers;

    private Integer unreadNotificationsCount;

    public NotificationSummary(final List<SignRequesterUser> signRequesterUsers,
            final List<ConfirmationEntry> confirmationEntries) {
        // Objects.requireNonNull throws NullPointerException for a null list, so neither getter
        // returns null. The lists are kept by reference and may be empty.
        this.signRequesterUsers = Objects.requireNonNull(signRequesterUsers);
        this.confirmationEntries = Objects.requireNonNull(confirmationEntries);
    }

    public List<ConfirmationEntry> getConfirmationEntries() {
        return confirmationEntries;
    }

    public List<SignRequesterUser> getSignRequesterUsers() {
        return signRequesterUsers;
    }

    public Integer getUnreadNotificationsCount() {
        return unreadNotificationsCount;
    }

    public void setUnreadNotificationsCount(final Integer unreadNotificationsCount) {
        // Null passes, and so do 0 and positive counts, while -1 fails the check.
        Preconditions.checkArgument(unreadNotificationsCount == null || unreadNotificationsCount >= 0);
        this.unreadNotificationsCount = unreadNotificationsCount;
    }
}
