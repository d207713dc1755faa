package brarovik.token.model;

/**
 * The token the server answers a signature request with.
 */
public class ResultTokenV2 {
}
