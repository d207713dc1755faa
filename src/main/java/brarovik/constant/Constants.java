/*
 * Declares one shared StringValue constant, EMPTY, for implementers and importers.
 */
package brarovik.constant;

import util.app.core.value.StringValue;

public interface Constants {

    StringValue EMPTY = new StringValue("");

}
