package brarovik.collect;

import java.util.ArrayList;

/**
 * An ordered list of call parameters.
 */
public class ParamList<E> extends ArrayList<E> {
}
