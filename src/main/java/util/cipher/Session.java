package util.cipher;

interface Session {
    boolean isValid();
    void close();
    String getId();
}
