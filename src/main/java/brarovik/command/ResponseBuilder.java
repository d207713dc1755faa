package brarovik.command;

import brarovik.attribute.Attribute;
import brarovik.cache2.TreeNode;
import brarovik.errors.ValidationException;
import brarovik.items.Field;
import util.recordset.PartialRecordSet;
import util.recordset.RecordSet;

/**
 * Turns a template node of the parse tree into a record set of its data objects.
 */
public final class ResponseBuilder {

    private ResponseBuilder() {
    }

    /** A template identified by its data object 00 (merchant account or unreserved template). */
    public static Field build(TreeNode node) throws ValidationException {
        return PartialRecordSet.fromRecordSet(records(node));
    }

    static RecordSet records(TreeNode node) {
        RecordSet.RecordBuilder builder = RecordSet.newBuilder().start(node.getKind());
        // A node with null children yields a record set holding only its kind.
        if (node.getChildren() != null) {
            for (TreeNode child : node.getChildren().values()) {
                // A child with null children is a leaf attribute; any other child becomes a nested
                // record set.
                builder.add(child.getChildren() == null ? new Attribute(child.getKind(), child.getName()) : records(child));
            }
        }
        return builder.build();
    }
}
