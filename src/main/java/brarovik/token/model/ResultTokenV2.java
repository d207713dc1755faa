package brarovik.token.model;

/**
 * The token the server answers a signature request with: the detailed envelope of the action request.
 */
public interface ResultTokenV2 {
}
