package brarovik.oid2;

import util.a.y.dv.g1;

/**
 * Fields initialise in textual order, so ROOT_OID, oid301_3 and oid401 must stay above every field
 * built from them; a forward use by simple name does not compile.
 */
public interface OidConstants {
  public static final g1 ROOT_OID = new g1("1.2.156.10197.1");
  
  /**
   * Each name joins its base's name with the argument, dots becoming underscores, so oid101_1
   * comes from ROOT_OID with "101.1".
   */
  public static final g1 oid101_1 = ROOT_OID.M("101.1");
  public static final g1 oid101_2 = ROOT_OID.M("101.2");
  public static final g1 oid101_3 = ROOT_OID.M("101.3");
  public static final g1 oid101_4 = ROOT_OID.M("101.4");
  
  public static final g1 oid102_1 = ROOT_OID.M("102.1");
  public static final g1 oid102_2 = ROOT_OID.M("102.2");
  public static final g1 oid102_3 = ROOT_OID.M("102.3");
  public static final g1 oid102_4 = ROOT_OID.M("102.4");
  public static final g1 oid102_5 = ROOT_OID.M("102.5");
  public static final g1 oid102_6 = ROOT_OID.M("102.6");

  public static final g1 oid103_1 = ROOT_OID.M("103.1");
  public static final g1 oid103_2 = ROOT_OID.M("103.2");
  public static final g1 oid103_3 = ROOT_OID.M("103.3");
  public static final g1 oid103_4 = ROOT_OID.M("103.4");
  public static final g1 oid103_5 = ROOT_OID.M("103.5");
  public static final g1 oid103_6 = ROOT_OID.M("103.6");
  
  public static final g1 oid104_1 = ROOT_OID.M("104.1");
  public static final g1 oid104_2 = ROOT_OID.M("104.2");
  public static final g1 oid104_3 = ROOT_OID.M("104.3");
  public static final g1 oid104_4 = ROOT_OID.M("104.4");
  public static final g1 oid104_5 = ROOT_OID.M("104.5");
  public static final g1 oid104_6 = ROOT_OID.M("104.6");
  public static final g1 oid104_7 = ROOT_OID.M("104.7");
  public static final g1 oid104_8 = ROOT_OID.M("104.8");
  public static final g1 oid104_9 = ROOT_OID.M("104.9");
  public static final g1 oid104_10 = ROOT_OID.M("104.10");
  public static final g1 oid104_11 = ROOT_OID.M("104.11");
  public static final g1 oid104_12 = ROOT_OID.M("104.12");
  public static final g1 oid104_100 = ROOT_OID.M("104.100");

  public static final g1 oid201 = ROOT_OID.M("201");
  
  public static final g1 oid301 = ROOT_OID.M("301");
  public static final g1 oid301_1 = ROOT_OID.M("301.1");
  public static final g1 oid301_2 = ROOT_OID.M("301.2");
  public static final g1 oid301_3 = ROOT_OID.M("301.3");
  public static final g1 oid301_101 = ROOT_OID.M("301.101");
  
  /**
   * This group uses oid301_3 as its base, so each argument holds only what follows that prefix in
   * the name, as "1" for oid301_3_1.
   */
  public static final g1 oid301_3_1 = oid301_3.M("1");
  public static final g1 oid301_3_2 = oid301_3.M("2");
  /**
   * These also start from oid301_3, not oid301_3_2, which is why their arguments begin with "2.".
   */
  public static final g1 oid301_3_2_1 = oid301_3.M("2.1");
  public static final g1 oid301_3_2_2 = oid301_3.M("2.2");
  public static final g1 oid301_3_2_3 = oid301_3.M("2.3");
  public static final g1 oid301_3_2_4 = oid301_3.M("2.4");
  public static final g1 oid301_3_2_5 = oid301_3.M("2.5");
  public static final g1 oid301_3_2_6 = oid301_3.M("2.6");
  public static final g1 oid301_3_2_7 = oid301_3.M("2.7");
  public static final g1 oid301_3_2_8 = oid301_3.M("2.8");
  public static final g1 oid301_3_2_9 = oid301_3.M("2.9");
  public static final g1 oid301_3_2_10 = oid301_3.M("2.10");
  public static final g1 oid301_3_2_11 = oid301_3.M("2.11");

  public static final g1 oid302 = ROOT_OID.M("302");
  public static final g1 oid302_1 = ROOT_OID.M("302.1");
  public static final g1 oid302_2 = ROOT_OID.M("302.2");
  public static final g1 oid302_3 = ROOT_OID.M("302.3");
  
  public static final g1 oid401 = ROOT_OID.M("401");
  /**
   * Built from oid401, which therefore has to stay declared above it.
   */
  public static final g1 oid401_2 = oid401.M("2");
  
  public static final g1 oid501 = ROOT_OID.M("501");
  public static final g1 oid502 = ROOT_OID.M("502");
  public static final g1 oid503 = ROOT_OID.M("503");
  public static final g1 oid504 = ROOT_OID.M("504");
  public static final g1 oid505 = ROOT_OID.M("505");
  public static final g1 oid506 = ROOT_OID.M("506");
  public static final g1 oid507 = ROOT_OID.M("507");
  public static final g1 oid520 = ROOT_OID.M("520");
  public static final g1 oid521 = ROOT_OID.M("521");
  public static final g1 oid522 = ROOT_OID.M("522");
}
