package util.cipher;

import util.common.security.keys.CounterKeyDeriver;

/**
 * Derives key bytes with HMAC-SHA256 in counter mode (the SDK's key derivation).
 */
class KeyedCipher extends CounterKeyDeriver implements BlockTransform {
}
