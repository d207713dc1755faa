/*
 * Supplies DiffUtil with two snapshots of SignRequestInfo lists and the SignRequesterUser list
 * belonging to each. Items are paired by title and createdTimestamp only. Unlike
 * NotificationsDiffCallback, a status change therefore keeps the item paired and shows up as
 * changed contents. For a pair to count as unchanged, status, sruUUID and the on-behalf-of value
 * from FieldFormatter.findOnBehalfOfForEnvelope must all match, each resolved against its own
 * snapshot's signer list.
 */
package brarovik.diff

import androidx.recyclerview.widget.DiffUtil

import brarovik.dto.SignRequestInfo
import brarovik.dto.SignRequesterUser
import brarovik.util3.FieldFormatter

/**
 * Diffs sign request infos, resolving signers against SignRequesterUser lists.
 */
class NotificationsWithSignersDiffCallback(oldNotificationsList: List<SignRequestInfo>, newNotificationsList: List<SignRequestInfo>, oldsignRequesterUsers: List<SignRequesterUser>, newSignRequesterUserRest: List<SignRequesterUser>) : DiffUtil.Callback() {

    private val oldNotifications: List<SignRequestInfo> = oldNotificationsList
    private val newNotifications: List<SignRequestInfo> = newNotificationsList
    private val oldSignRequesters: List<SignRequesterUser> = oldsignRequesterUsers
    private val newSignRequesters: List<SignRequesterUser> = newSignRequesterUserRest

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldNotification = oldNotifications[oldItemPosition]
        val newNotification = newNotifications[newItemPosition]

        return (
                oldNotification.status == newNotification.status &&
                        oldNotification.title == newNotification.title &&
                        oldNotification.createdTimestamp == newNotification.createdTimestamp &&
                        oldNotification.sruUUID == newNotification.sruUUID &&
                        FieldFormatter.findOnBehalfOfForEnvelope(oldNotification, oldSignRequesters) == FieldFormatter.findOnBehalfOfForEnvelope(newNotification, newSignRequesters)
                )
    }

    override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
    ): Boolean {
        // Two infos sharing a title and createdTimestamp cannot be told apart here, so DiffUtil
        // may pair either of them with a matching new entry.
        return (
                this.oldNotifications[oldItemPosition].title == this.newNotifications[newItemPosition].title &&
                        this.oldNotifications[oldItemPosition].createdTimestamp == this.newNotifications[newItemPosition].createdTimestamp
                )
    }

    override fun getNewListSize(): Int {
        return newNotifications.size
    }

    override fun getOldListSize(): Int {
        return oldNotifications.size
    }
}
