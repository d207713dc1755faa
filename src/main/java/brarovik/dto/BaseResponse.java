/*
 * Base for responses that may carry an unread-notification count; both constructors route through
 * the validating setter, so the count is always null or at least zero.
 */
package brarovik.dto;

public class BaseResponse {
    private Integer unreadNotificationsCount;
    
    public BaseResponse() {
        this(null);
    }
    
    public Integer getUnreadNotificationsCount() {
        return unreadNotificationsCount;
    }
    
    public void setUnreadNotificationsCount(final Integer unreadNotificationsCount) {
        // Fails with IllegalArgumentException for a value such as -1.
        com.google.common.base.Preconditions.checkArgument(unreadNotificationsCount == null || unreadNotificationsCount >= 0);
        this.unreadNotificationsCount = unreadNotificationsCount;
    }

    public BaseResponse(final Integer unreadNotificationsCount) {
        setUnreadNotificationsCount(unreadNotificationsCount);
    }
}
