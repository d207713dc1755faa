package util.cipher;

interface KeyedTransform {
    byte[] transform(brarovik.data.Entry keyRecord, byte[] payload);
}
