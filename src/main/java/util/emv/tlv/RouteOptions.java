package util.emv.tlv;

/**
 * The identity of a route: the range of data object ids it covers and its name.
 */
public interface RouteOptions {
    String getName();

    /** The first id of the range. */
    int getOrder();

    /** The last id of the range. */
    int getVersion();
}
