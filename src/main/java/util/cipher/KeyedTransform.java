package util.cipher;

interface KeyedTransform {
    byte[] transform(brarovik.model.Entry keyRecord, byte[] payload);
}
