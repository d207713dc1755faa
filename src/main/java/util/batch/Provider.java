package util.batch;

import java.util.ArrayList;

/**
 * The entries a check found, in the order found.
 */
public class Provider<T> extends ArrayList<T> {
}
