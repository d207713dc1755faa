package brarovik.oid;

import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants {
    // Identifiers branched from the 1.3.132.0 arc

    public static final ASN1ObjectIdentifier oidSectBase = new ASN1ObjectIdentifier("1.3.132.0");
    /**
     * Fields initialize in declaration order, so oidSectBase must stay above every branch call
     * that uses it; branch appends the given arc, giving 1.3.132.0.1 here.
     */
    public static final ASN1ObjectIdentifier oidSect1 = oidSectBase.branch("1");
    public static final ASN1ObjectIdentifier oidSect2 = oidSectBase.branch("2");
    public static final ASN1ObjectIdentifier oidSect3 = oidSectBase.branch("3");
    public static final ASN1ObjectIdentifier oidSect4 = oidSectBase.branch("4");
    public static final ASN1ObjectIdentifier oidSect5 = oidSectBase.branch("5");
    public static final ASN1ObjectIdentifier oidSect6 = oidSectBase.branch("6");
    public static final ASN1ObjectIdentifier oidSect7 = oidSectBase.branch("7");
    public static final ASN1ObjectIdentifier oidSect8 = oidSectBase.branch("8");
    public static final ASN1ObjectIdentifier oidSect9 = oidSectBase.branch("9");
    public static final ASN1ObjectIdentifier oidSect10 = oidSectBase.branch("10");
    /**
     * The arcs jump from 10 to 15, so no constants exist for 11 through 14.
     */
    public static final ASN1ObjectIdentifier oidSect15 = oidSectBase.branch("15");
    public static final ASN1ObjectIdentifier oidSect16 = oidSectBase.branch("16");
    public static final ASN1ObjectIdentifier oidSect17 = oidSectBase.branch("17");
    /**
     * The arcs jump again from 17 to 22, leaving 18 through 21 without a constant.
     */
    public static final ASN1ObjectIdentifier oidSect22 = oidSectBase.branch("22");
    public static final ASN1ObjectIdentifier oidSect23 = oidSectBase.branch("23");
    public static final ASN1ObjectIdentifier oidSect24 = oidSectBase.branch("24");
    public static final ASN1ObjectIdentifier oidSect25 = oidSectBase.branch("25");
    public static final ASN1ObjectIdentifier oidSect26 = oidSectBase.branch("26");
    public static final ASN1ObjectIdentifier oidSect27 = oidSectBase.branch("27");
    public static final ASN1ObjectIdentifier oidSect28 = oidSectBase.branch("28");
    public static final ASN1ObjectIdentifier oidSect29 = oidSectBase.branch("29");
    public static final ASN1ObjectIdentifier oidSect30 = oidSectBase.branch("30");
    public static final ASN1ObjectIdentifier oidSect31 = oidSectBase.branch("31");
    public static final ASN1ObjectIdentifier oidSect32 = oidSectBase.branch("32");
    public static final ASN1ObjectIdentifier oidSect33 = oidSectBase.branch("33");
    public static final ASN1ObjectIdentifier oidSect34 = oidSectBase.branch("34");
    public static final ASN1ObjectIdentifier oidSect35 = oidSectBase.branch("35");
    public static final ASN1ObjectIdentifier oidSect36 = oidSectBase.branch("36");
    public static final ASN1ObjectIdentifier oidSect37 = oidSectBase.branch("37");
    public static final ASN1ObjectIdentifier oidSect38 = oidSectBase.branch("38");
    /**
     * Last entry of the first run; the arcs from 22 to 39 are contiguous.
     */
    public static final ASN1ObjectIdentifier oidSect39 = oidSectBase.branch("39");

    // Aliases of identifiers defined in another table
    public static final ASN1ObjectIdentifier oidSectAliasFirst = X9ObjectIdentifiers.prime192v1;
    /**
     * Both aliases hold the same objects as the X9ObjectIdentifiers fields, so equals and == both
     * match them; in SEC naming these curves are secp192r1 and secp256r1.
     */
    public static final ASN1ObjectIdentifier oidSectAliasSecond = X9ObjectIdentifiers.prime256v1;

    // Identifiers branched from the 1.3.132.1 arc

    public static final ASN1ObjectIdentifier oidSectCurveBase = new ASN1ObjectIdentifier("1.3.132.1");
    /**
     * branch accepts a dotted suffix, so this adds two arcs and yields 1.3.132.1.11.0; each group
     * of four ends in .0 through .3.
     */
    public static final ASN1ObjectIdentifier oidSectCurve11_0 = oidSectCurveBase.branch("11.0");
    public static final ASN1ObjectIdentifier oidSectCurve11_1 = oidSectCurveBase.branch("11.1");
    public static final ASN1ObjectIdentifier oidSectCurve11_2 = oidSectCurveBase.branch("11.2");
    public static final ASN1ObjectIdentifier oidSectCurve11_3 = oidSectCurveBase.branch("11.3");
    /**
     * Second group of four, under arc 14; arcs 12 and 13 have no constants.
     */
    public static final ASN1ObjectIdentifier oidSectCurve14_0 = oidSectCurveBase.branch("14.0");
    public static final ASN1ObjectIdentifier oidSectCurve14_1 = oidSectCurveBase.branch("14.1");
    public static final ASN1ObjectIdentifier oidSectCurve14_2 = oidSectCurveBase.branch("14.2");
    public static final ASN1ObjectIdentifier oidSectCurve14_3 = oidSectCurveBase.branch("14.3");
    /**
     * Third group of four, under arc 15.
     */
    public static final ASN1ObjectIdentifier oidSectCurve15_0 = oidSectCurveBase.branch("15.0");
    public static final ASN1ObjectIdentifier oidSectCurve15_1 = oidSectCurveBase.branch("15.1");
    public static final ASN1ObjectIdentifier oidSectCurve15_2 = oidSectCurveBase.branch("15.2");
    public static final ASN1ObjectIdentifier oidSectCurve15_3 = oidSectCurveBase.branch("15.3");
    /**
     * Last group, under arc 16, built from the same base object as the groups above.
     */
    public static final ASN1ObjectIdentifier oidSectCurve16_0 = oidSectCurveBase.branch("16.0");
    public static final ASN1ObjectIdentifier oidSectCurve16_1 = oidSectCurveBase.branch("16.1");
    public static final ASN1ObjectIdentifier oidSectCurve16_2 = oidSectCurveBase.branch("16.2");
    public static final ASN1ObjectIdentifier oidSectCurve16_3 = oidSectCurveBase.branch("16.3");
}
