/*
 * Declares three empty byte-array constants shared by every implementing type.
 */
package util.cipher2;

interface Placeholders {
    public static final byte[] emptyA = new byte[] {

    };

    public static final byte[] emptyB = new byte[] {

    };

    public static final byte[] emptyC = new byte[] {

    };


}
