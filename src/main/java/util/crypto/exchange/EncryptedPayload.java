/*
 * Pairs a CryptoKey with a byte array and returns both through the KeyedPayload getters; the array
 * is stored and returned as the same reference, so changes to it show through getPayload.
 */
package util.crypto.exchange;

class EncryptedPayload implements brarovik.crypto.KeyedPayload {
	private brarovik.crypto.CryptoKey key;
	private byte[] payload;

	public EncryptedPayload(brarovik.crypto.CryptoKey key, byte[] payload) {
		super();
		this.key = key;
		this.payload = payload;
	}
	
	/* (non-Javadoc)
	 * @see brarovik.crypto.KeyedPayload#getPayload()
	 */
	@Override
	public byte[] getPayload() {
		return payload;
	}
	
	/* (non-Javadoc)
	 * @see brarovik.crypto.KeyedPayload#getKey()
	 */
	@Override
	public brarovik.crypto.CryptoKey getKey() {
		return key;
	}

}
