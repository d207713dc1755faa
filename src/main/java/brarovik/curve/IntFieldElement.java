package brarovik.curve;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.custom.sec.SecP160R2Field;
import org.bouncycastle.math.ec.custom.sec.SecP160R2FieldElement;
import org.bouncycastle.math.raw.Nat160;

/**
 * An element of the secp160k1 (= secp160r2) prime field, as 5 little-endian 32-bit words reduced by {@link SecP160R2Field}.
 */
public class IntFieldElement extends ECFieldElement.AbstractFp {
    /**
     * Public and not copied: nothing may change this array after construction, or the element
     * changes too.
     */
    public final int[] words;

    public IntFieldElement(int[] words) {
        this.words = words;
    }

    /** Whether this is one. */
    public boolean a() {
        return Nat160.isOne(words);
    }

    /** Whether this is zero. */
    public boolean b() {
        return Nat160.isZero(words);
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
        return Nat160.toBigInteger(words);
    }

    @Override
    public String getFieldName() {
        return "SecP160R2Field";
    }

    @Override
    public int getFieldSize() {
        return 160;
    }

    @Override
    public ECFieldElement add(ECFieldElement b) {
        // Every operation writes into a fresh array, so an element is never changed in place.
        int[] z = Nat160.create();
        // The argument is cast, so mixing with another element class throws ClassCastException.
        SecP160R2Field.add(words, ((IntFieldElement) b).words, z);
        return new IntFieldElement(z);
    }

    @Override
    public ECFieldElement addOne() {
        int[] z = Nat160.create();
        SecP160R2Field.addOne(words, z);
        return new IntFieldElement(z);
    }

    @Override
    public ECFieldElement subtract(ECFieldElement b) {
        int[] z = Nat160.create();
        SecP160R2Field.subtract(words, ((IntFieldElement) b).words, z);
        return new IntFieldElement(z);
    }

    @Override
    public ECFieldElement multiply(ECFieldElement b) {
        int[] z = Nat160.create();
        SecP160R2Field.multiply(words, ((IntFieldElement) b).words, z);
        return new IntFieldElement(z);
    }

    @Override
    public ECFieldElement divide(ECFieldElement b) {
        int[] z = Nat160.create();
        // b's inverse goes into z, then z is multiplied by this in place, with z as both input and
        // output.
        SecP160R2Field.inv(((IntFieldElement) b).words, z);
        SecP160R2Field.multiply(z, words, z);
        return new IntFieldElement(z);
    }

    @Override
    public ECFieldElement negate() {
        int[] z = Nat160.create();
        SecP160R2Field.negate(words, z);
        return new IntFieldElement(z);
    }

    @Override
    public ECFieldElement square() {
        int[] z = Nat160.create();
        SecP160R2Field.square(words, z);
        return new IntFieldElement(z);
    }

    @Override
    public ECFieldElement invert() {
        int[] z = Nat160.create();
        SecP160R2Field.inv(words, z);
        return new IntFieldElement(z);
    }

    @Override
    public ECFieldElement sqrt() {
        // The root is taken through BouncyCastle's element via BigInteger; null means the value
        // has no square root.
        ECFieldElement root = new SecP160R2FieldElement(toBigInteger()).sqrt();
        return root == null ? null : new IntFieldElement(SecP160R2Field.fromBigInteger(root.toBigInteger()));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntFieldElement && Nat160.eq(words, ((IntFieldElement) other).words);
    }

    @Override
    public int hashCode() {
        // Hashes the numeric value, so elements with equal words hash alike, as equals needs.
        return toBigInteger().hashCode();
    }
}
