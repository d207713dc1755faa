package brarovik.key;

/**
 * The key algorithm a secure vault is set up with; the vault passes it on, as it is, in its store's settings.
 */
public class KeyAlgorithm {
}
