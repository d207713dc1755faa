/*
 * Wraps a tree item's value in an Optional2, returning the empty one when the item itself is null.
 */
package brarovik.attribute;

import brarovik.buildinfo.Optional2;
import brarovik.tree.LineItem;

public class AttributeWrapper {

  public static Optional2<String> wrap(final LineItem co) {
    if (co == null) {
      return Optional2.empty();
    }
    return Optional2.ofNullable(co.getValue());
  }
}
