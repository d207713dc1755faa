/*
 * Lets DiffUtil compare two snapshots of ConfirmationEntry lists, each paired with the
 * SignRequesterUser list current at that snapshot. Entries are matched by id alone. A matched pair
 * counts as unchanged only if all of its own fields agree and the on-behalf-of value resolved
 * through FieldFormatter also agrees. That value is resolved against the old and new signer lists
 * separately, so a change in signer data alone can mark a row changed even when the entry itself
 * is equal.
 */
package brarovik.diff

import androidx.recyclerview.widget.DiffUtil

import brarovik.dto.SignRequesterUser
import brarovik.dto.ConfirmationEntry
import brarovik.util3.FieldFormatter

class DocumentsWithSignersDiffCallback(oldDocumentsList: List<ConfirmationEntry>, newDocumentsList: List<ConfirmationEntry>, oldsignRequesterUsers: List<SignRequesterUser>, newSignRequesterUserRest: List<SignRequesterUser>) : DiffUtil.Callback() {

    private val oldDocuments: List<ConfirmationEntry> = oldDocumentsList
    private val newDocuments: List<ConfirmationEntry> = newDocumentsList
    private val oldSignRequesters: List<SignRequesterUser> = oldsignRequesterUsers
    private val newSignRequesters: List<SignRequesterUser> = newSignRequesterUserRest

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldDocument = oldDocuments[oldItemPosition]
        val newDocument = newDocuments[newItemPosition]

        // The old entry is resolved with the old signer list and the new entry with the new one;
        // mixing them would hide signer-only changes. This runs for each pair DiffUtil matches, so
        // both lookups repeat on every call.
        return (
                oldDocument.id == newDocument.id &&
                        oldDocument.type == newDocument.type &&
                        oldDocument.signRequesterUserUid == newDocument.signRequesterUserUid &&
                        oldDocument.sruApplicationId == newDocument.sruApplicationId &&
                        oldDocument.title == newDocument.title &&
                        oldDocument.status == newDocument.status &&
                        oldDocument.onBehalfOf == newDocument.onBehalfOf &&
                        oldDocument.createdTimestamp == newDocument.createdTimestamp &&
                        oldDocument.expirationTimestamp == newDocument.expirationTimestamp &&
                        oldDocument.statusModifiedTimestamp == newDocument.statusModifiedTimestamp &&
                        FieldFormatter.findOnBehalfOfForSigner(oldDocument, oldSignRequesters) == FieldFormatter.findOnBehalfOfForSigner(newDocument, newSignRequesters)
                )
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // With id as the sole identity, a title or status edit keeps the row paired and is handled
        // as a content change rather than a move.
        return (
            this.oldDocuments[oldItemPosition].id == this.newDocuments[newItemPosition].id
        )
    }

    override fun getNewListSize(): Int {
        return newDocuments.size
    }

    override fun getOldListSize(): Int {
        return oldDocuments.size
    }
}
