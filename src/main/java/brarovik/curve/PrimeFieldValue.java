package brarovik.curve;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;

/**
 * An element of the prime field of order q, held as a BigInteger in [0, q). The field elements of the curves here
 * whose prime is only known at run time are of this kind.
 */
public class PrimeFieldValue extends ECFieldElement.AbstractFp {
    private static final BigInteger TWO = BigInteger.valueOf(2);

    private final BigInteger q;
    private final BigInteger x;

    protected PrimeFieldValue(BigInteger q, BigInteger x) {
        // Only reduced values are accepted, x in [0, q); q itself is taken as given.
        if (x == null || x.signum() < 0 || x.compareTo(q) >= 0) {
            throw new IllegalArgumentException("x value invalid for field element");
        }
        this.q = q;
        this.x = x;
    }

    private PrimeFieldValue of(BigInteger value) {
        // BigInteger.mod always returns a value in [0, q), so negative results of subtract and
        // negate pass the check.
        return new PrimeFieldValue(q, value.mod(q));
    }

    @Override
    public BigInteger toBigInteger() {
        return x;
    }

    @Override
    public String getFieldName() {
        return "Fp";
    }

    @Override
    public int getFieldSize() {
        return q.bitLength();
    }

    @Override
    public ECFieldElement add(ECFieldElement b) {
        // b must belong to the same field; only its numeric value is used.
        return of(x.add(b.toBigInteger()));
    }

    @Override
    public ECFieldElement addOne() {
        return of(x.add(BigInteger.ONE));
    }

    @Override
    public ECFieldElement subtract(ECFieldElement b) {
        return of(x.subtract(b.toBigInteger()));
    }

    @Override
    public ECFieldElement multiply(ECFieldElement b) {
        return of(x.multiply(b.toBigInteger()));
    }

    @Override
    public ECFieldElement divide(ECFieldElement b) {
        // modInverse throws ArithmeticException when b is zero.
        return of(x.multiply(b.toBigInteger().modInverse(q)));
    }

    @Override
    public ECFieldElement negate() {
        return of(x.negate());
    }

    @Override
    public ECFieldElement square() {
        return of(x.multiply(x));
    }

    @Override
    public ECFieldElement invert() {
        // modInverse throws ArithmeticException when this is zero.
        return of(x.modInverse(q));
    }

    /** A square root, or null if x is not a square (q ≡ 3 mod 4 directly, otherwise Tonelli–Shanks). */
    @Override
    public ECFieldElement sqrt() {
        // 0 and 1 are their own square roots.
        if (x.signum() == 0 || x.equals(BigInteger.ONE)) {
            return this;
        }
        BigInteger root;
        // For odd q, bit 1 set means q ≡ 3 mod 4, and the root is x^((q+1)/4). For example, q = 7
        // gives (7 >> 2) + 1 = 2.
        if (q.testBit(1)) {
            root = x.modPow(q.shiftRight(2).add(BigInteger.ONE), q);
        } else {
            BigInteger qMinusOne = q.subtract(BigInteger.ONE);
            // Writes q − 1 = t·2^s with t odd. For example, q = 13 gives 12 = 3·2², so s = 2 and t
            // = 3.
            int s = qMinusOne.getLowestSetBit();
            BigInteger t = qMinusOne.shiftRight(s);
            BigInteger n = TWO;
            // Looks for a non-residue n, one whose n^((q−1)/2) is not 1.
            while (n.modPow(qMinusOne.shiftRight(1), q).equals(BigInteger.ONE)) {
                n = n.add(BigInteger.ONE);
            }
            BigInteger c = n.modPow(t, q);
            BigInteger u = x.modPow(t, q);
            // Starting root x^((t+1)/2) satisfies root² = x·u, so the loop ends with root² = x
            // once u is 1.
            root = x.modPow(t.add(BigInteger.ONE).shiftRight(1), q);
            int m = s;
            while (!u.equals(BigInteger.ONE)) {
                int i = 0;
                BigInteger u2 = u;
                // Finds the least i with u^(2^i) = 1; reaching m means x has no root.
                while (!u2.equals(BigInteger.ONE)) {
                    u2 = u2.multiply(u2).mod(q);
                    if (++i == m) {
                        return null;
                    }
                }
                BigInteger b = c.modPow(BigInteger.ONE.shiftLeft(m - i - 1), q);
                m = i;
                c = b.multiply(b).mod(q);
                u = u.multiply(c).mod(q);
                root = root.multiply(b).mod(q);
            }
        }
        // The root is returned only if its square is x; in the q ≡ 3 mod 4 branch, non-squares are
        // caught here.
        return root.multiply(root).mod(q).equals(x) ? of(root) : null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PrimeFieldValue && q.equals(((PrimeFieldValue) other).q)
                && x.equals(((PrimeFieldValue) other).x);
    }

    @Override
    public int hashCode() {
        // Combines both fields, as equals compares both.
        return q.hashCode() ^ x.hashCode();
    }
}
