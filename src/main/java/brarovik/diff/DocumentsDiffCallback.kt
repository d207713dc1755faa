/*
 * Feeds DiffUtil a before-and-after pair of SigningRequest lists so it can work out the smallest
 * set of list updates. DiffUtil first pairs entries through areItemsTheSame, using title,
 * timestamp and requestType. It then calls areContentsTheSame on each pair to decide whether that
 * row must be redrawn. Both lists are kept as given, so they must not change while the diff runs.
 */
package brarovik.diff

import androidx.recyclerview.widget.DiffUtil

import brarovik.dto.SigningRequest

class DocumentsDiffCallback(oldDocumentsList: List<SigningRequest>, newDocumentsList: List<SigningRequest>) :
        DiffUtil.Callback() {

    private val oldDocuments: List<SigningRequest> = oldDocumentsList
    private val newDocuments: List<SigningRequest> = newDocumentsList

    override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
    ): Boolean {
        val oldDocument = oldDocuments[oldItemPosition]
        val newDocument = newDocuments[newItemPosition]

        // Status and statusModifiedTimestamp are compared here but are not part of identity, so a
        // status change on the same request keeps the pair matched and is reported as changed
        // contents.
        return (
            oldDocument.requestType == newDocument.requestType &&
            oldDocument.applicationId == newDocument.applicationId &&
            oldDocument.title == newDocument.title &&
            oldDocument.status == newDocument.status &&
            oldDocument.onBehalfOf == newDocument.onBehalfOf &&
            oldDocument.timestamp == newDocument.timestamp &&
            oldDocument.statusModifiedTimestamp == newDocument.statusModifiedTimestamp
        )
    }

    override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
    ): Boolean {
        return (
            this.oldDocuments[oldItemPosition].title == this.newDocuments[newItemPosition].title &&
            this.oldDocuments[oldItemPosition].timestamp == this.newDocuments[newItemPosition].timestamp &&
            this.oldDocuments[oldItemPosition].requestType == this.newDocuments[newItemPosition].requestType
        )
    }

    override fun getNewListSize(): Int {
        return newDocuments.size
    }

    override fun getOldListSize(): Int {
        return oldDocuments.size
    }
}
