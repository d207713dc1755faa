/*
 * Implements P-256 field arithmetic for BouncyCastle's curve code on the raw 8-word array g. Each
 * operation delegates to SecP256R1Field, writes into a fresh array and wraps it in a new element,
 * so operands are not modified. Binary operations cast the other operand to FieldElement, so
 * mixing in any other ECFieldElement type throws ClassCastException. sqrt is the exception to the
 * word-level path: it goes through BigInteger and BouncyCastle's own element, then converts the
 * root back.
 */
package brarovik.ec;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.custom.sec.SecP256R1Field;
import org.bouncycastle.math.ec.custom.sec.SecP256R1FieldElement;
import org.bouncycastle.math.raw.Nat256;

/**
 * An element of the secp256r1 (P-256) prime field, as 8 little-endian 32-bit words reduced by {@link SecP256R1Field}.
 */
public class FieldElement extends ECFieldElement.AbstractFp {
    /**
     * Public and not copied: the constructor stores the array it receives, so whoever passed it
     * can still change this element's value.
     */
    public final int[] g;

    public FieldElement(BigInteger x) {
        // Converts x into the 8-word form that SecP256R1Field operates on.
        this(SecP256R1Field.fromBigInteger(x));
    }

    public FieldElement(int[] g) {
        this.g = g;
    }

    /** Whether this is one. */
    public boolean a() {
        return Nat256.isOne(g);
    }

    /** Whether this is zero. */
    public boolean b() {
        return Nat256.isZero(g);
    }

    @Override
    public boolean isOne() {
        return a();
    }

    @Override
    public boolean isZero() {
        return b();
    }

    @Override
    public BigInteger toBigInteger() {
        return Nat256.toBigInteger(g);
    }

    @Override
    public String getFieldName() {
        return "SecP256R1Field";
    }

    @Override
    public int getFieldSize() {
        return 256;
    }

    @Override
    public ECFieldElement add(ECFieldElement b) {
        int[] z = Nat256.create();
        SecP256R1Field.add(g, ((FieldElement) b).g, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement addOne() {
        int[] z = Nat256.create();
        SecP256R1Field.addOne(g, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement subtract(ECFieldElement b) {
        int[] z = Nat256.create();
        SecP256R1Field.subtract(g, ((FieldElement) b).g, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement multiply(ECFieldElement b) {
        int[] z = Nat256.create();
        SecP256R1Field.multiply(g, ((FieldElement) b).g, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement divide(ECFieldElement b) {
        int[] z = Nat256.create();
        // Division is multiplication by the inverse. z first receives the inverse of b and is then
        // overwritten in place with z times g.
        SecP256R1Field.inv(((FieldElement) b).g, z);
        SecP256R1Field.multiply(z, g, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement negate() {
        int[] z = Nat256.create();
        SecP256R1Field.negate(g, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement square() {
        int[] z = Nat256.create();
        SecP256R1Field.square(g, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement invert() {
        int[] z = Nat256.create();
        SecP256R1Field.inv(g, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement sqrt() {
        // BouncyCastle's sqrt returns null when x has no square root, and that null is passed on.
        ECFieldElement root = new SecP256R1FieldElement(toBigInteger()).sqrt();
        // Converting the root back makes it this class again, so the other operations' casts
        // accept it.
        return root == null ? null : new FieldElement(SecP256R1Field.fromBigInteger(root.toBigInteger()));
    }

    @Override
    public boolean equals(Object other) {
        // Compares the word arrays directly, so two elements holding the same reduced value are
        // equal.
        return other instanceof FieldElement && Nat256.eq(g, ((FieldElement) other).g);
    }

    @Override
    public int hashCode() {
        // Derived from the same words that equals compares, so equal elements always have equal
        // hashes.
        return toBigInteger().hashCode();
    }
}
