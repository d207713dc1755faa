/*
 * A leaf tree node holding a fixed id and string value, always reported as a primitive with an
 * empty child list.
 */
package brarovik.attribute;

import java.util.Collections;
import java.util.List;

import brarovik.tree.LineItem;
import brarovik.tree.Node;

public class Attribute implements Node {
  private final byte id;
  private final String value;

  public Attribute(final byte idNum, final String valueStr) {
    id = idNum;
    value = valueStr;
  }

  @Override
  public LineItem.Type getType() {
    return LineItem.Type.PRIMITIVE;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public byte getId() {
    return id;
  }

  @Override
  public List<LineItem> getChildren() {
    // Returns an empty list rather than null, so a leaf never needs a null check when walking
    // children.
    return Collections.emptyList();
  }
}
