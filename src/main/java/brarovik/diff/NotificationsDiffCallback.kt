/*
 * Lets DiffUtil compare two snapshots of NotificationGroup lists, each with the SignRequesterUser
 * list from its own snapshot. Groups are paired by title, createdTimestamp and status. Each pair
 * is then checked for equal sruUUID and for an equal on-behalf-of value, resolved through
 * FieldFormatter.findOnBehalfOfForRequest against that snapshot's signer list.
 */
package brarovik.diff

import androidx.recyclerview.widget.DiffUtil

import brarovik.dto.NotificationGroup
import brarovik.dto.SignRequesterUser
import brarovik.util3.FieldFormatter

class NotificationsDiffCallback(oldNotificationsList: List<NotificationGroup>, newNotificationsList: List<NotificationGroup>, oldsignRequesterUsers: List<SignRequesterUser>, newSignRequesterUserRest: List<SignRequesterUser>) : DiffUtil.Callback() {

    private val oldNotifications: List<NotificationGroup> = oldNotificationsList
    private val newNotifications: List<NotificationGroup> = newNotificationsList
    private val oldSignRequesters: List<SignRequesterUser> = oldsignRequesterUsers
    private val newSignRequesters: List<SignRequesterUser> = newSignRequesterUserRest

    override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
    ): Boolean {
        val oldNotification = oldNotifications[oldItemPosition]
        val newNotification = newNotifications[newItemPosition]

        // Status, title and createdTimestamp are already equal for any pair that reached this
        // method, so only sruUUID and the resolved on-behalf-of value can report a change.
        return (
            oldNotification.status == newNotification.status &&
            oldNotification.title == newNotification.title &&
                    oldNotification.createdTimestamp == newNotification.createdTimestamp &&
            oldNotification.sruUUID == newNotification.sruUUID &&
            FieldFormatter.findOnBehalfOfForRequest(oldNotification, oldSignRequesters) == FieldFormatter.findOnBehalfOfForRequest(newNotification, newSignRequesters)
        )
    }

    override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
    ): Boolean {
        // Status is part of identity, so a group whose status moves from one value to another is
        // reported as one removal plus one insertion rather than a change.
        return (
            this.oldNotifications[oldItemPosition].title == this.newNotifications[newItemPosition].title &&
            this.oldNotifications[oldItemPosition].createdTimestamp == this.newNotifications[newItemPosition].createdTimestamp &&
            this.oldNotifications[oldItemPosition].status == this.newNotifications[newItemPosition].status
        )
    }

    override fun getNewListSize(): Int {
        return newNotifications.size
    }

    override fun getOldListSize(): Int {
        return oldNotifications.size
    }
}
