package brarovik.oid;

import brarovik.al.m;

import util.a.y.dv.g1;

/**
 * Constants shared by implementing classes. Every entry is built once, when the interface is first
 * initialised, so the aliases below depend on class m being loadable at that time.
 */
public interface OidConstants {
    // Identifiers branched from the 1.3.132.0 arc

    public static final g1 oidSectBase = new g1("1.3.132.0");
    public static final g1 oidSect1 = oidSectBase.M("1");
    public static final g1 oidSect2 = oidSectBase.M("2");
    public static final g1 oidSect3 = oidSectBase.M("3");
    public static final g1 oidSect4 = oidSectBase.M("4");
    public static final g1 oidSect5 = oidSectBase.M("5");
    public static final g1 oidSect6 = oidSectBase.M("6");
    public static final g1 oidSect7 = oidSectBase.M("7");
    public static final g1 oidSect8 = oidSectBase.M("8");
    public static final g1 oidSect9 = oidSectBase.M("9");
    public static final g1 oidSect10 = oidSectBase.M("10");
    /**
     * The numbering skips 11 to 14 and 18 to 21, so no constants exist for those arcs.
     */
    public static final g1 oidSect15 = oidSectBase.M("15");
    public static final g1 oidSect16 = oidSectBase.M("16");
    public static final g1 oidSect17 = oidSectBase.M("17");
    public static final g1 oidSect22 = oidSectBase.M("22");
    public static final g1 oidSect23 = oidSectBase.M("23");
    public static final g1 oidSect24 = oidSectBase.M("24");
    public static final g1 oidSect25 = oidSectBase.M("25");
    public static final g1 oidSect26 = oidSectBase.M("26");
    public static final g1 oidSect27 = oidSectBase.M("27");
    public static final g1 oidSect28 = oidSectBase.M("28");
    public static final g1 oidSect29 = oidSectBase.M("29");
    public static final g1 oidSect30 = oidSectBase.M("30");
    public static final g1 oidSect31 = oidSectBase.M("31");
    public static final g1 oidSect32 = oidSectBase.M("32");
    public static final g1 oidSect33 = oidSectBase.M("33");
    public static final g1 oidSect34 = oidSectBase.M("34");
    public static final g1 oidSect35 = oidSectBase.M("35");
    public static final g1 oidSect36 = oidSectBase.M("36");
    public static final g1 oidSect37 = oidSectBase.M("37");
    public static final g1 oidSect38 = oidSectBase.M("38");
    public static final g1 oidSect39 = oidSectBase.M("39");

    // Aliases of identifiers defined in another table
    public static final g1 oidSectAliasFirst = m.Z;
    public static final g1 oidSectAliasSecond = m.f0;

    // Identifiers branched from the 1.3.132.1 arc

    public static final g1 oidSectCurveBase = new g1("1.3.132.1");
    public static final g1 oidSectCurve11_0 = oidSectCurveBase.M("11.0");
    public static final g1 oidSectCurve11_1 = oidSectCurveBase.M("11.1");
    public static final g1 oidSectCurve11_2 = oidSectCurveBase.M("11.2");
    public static final g1 oidSectCurve11_3 = oidSectCurveBase.M("11.3");
    public static final g1 oidSectCurve14_0 = oidSectCurveBase.M("14.0");
    public static final g1 oidSectCurve14_1 = oidSectCurveBase.M("14.1");
    public static final g1 oidSectCurve14_2 = oidSectCurveBase.M("14.2");
    public static final g1 oidSectCurve14_3 = oidSectCurveBase.M("14.3");
    public static final g1 oidSectCurve15_0 = oidSectCurveBase.M("15.0");
    public static final g1 oidSectCurve15_1 = oidSectCurveBase.M("15.1");
    public static final g1 oidSectCurve15_2 = oidSectCurveBase.M("15.2");
    public static final g1 oidSectCurve15_3 = oidSectCurveBase.M("15.3");
    public static final g1 oidSectCurve16_0 = oidSectCurveBase.M("16.0");
    public static final g1 oidSectCurve16_1 = oidSectCurveBase.M("16.1");
    public static final g1 oidSectCurve16_2 = oidSectCurveBase.M("16.2");
    public static final g1 oidSectCurve16_3 = oidSectCurveBase.M("16.3");
}
