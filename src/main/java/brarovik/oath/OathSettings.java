package brarovik.oath;

/**
 * Settings of an OATH token's key: the two sizes the native engine allocates for it.
 */
public interface OathSettings {
    void setSizeA(int sizeA);

    void setSizeB(int sizeB);
}
