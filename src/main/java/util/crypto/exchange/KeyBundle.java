/*
 * Pairs a RequestContext with encoded key bytes and returns both through the KeyData accessors,
 * and getEncoded hands back the same array the constructor received.
 */
package util.crypto.exchange;

import brarovik.keys.KeyData;
import brarovik.keys.RequestContext;

class KeyBundle implements KeyData {
    private RequestContext keyParams;
    private String alias;
    private byte[] encoded;


    public KeyBundle(RequestContext keyParams, String alias, byte[] encoded) {
        this.keyParams = keyParams;
        this.alias = alias;
        this.encoded = encoded;
    }



    @Override
    public RequestContext getKeyParams() {
        return keyParams;
    }


    @Override
    public byte[] getEncoded() {
        return encoded;
    }
}
