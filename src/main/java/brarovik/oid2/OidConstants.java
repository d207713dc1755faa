/*
 * Holds shared object identifier constants, all descending from one root arc and built with Bouncy
 * Castle's branch, which appends the given dotted components to the base identifier. Each field
 * name spells the suffix it adds, with underscores in place of dots, so other code can refer to an
 * identifier by field rather than rebuild the string. The fields are created once, when the
 * interface is initialized; because interface constants initialize in textual order, a base such
 * as ROOT_OID or oid301_3 must be declared above any constant that branches from it.
 */
package brarovik.oid2;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants {
  /**
   * A malformed string here, or an invalid branch below, throws IllegalArgumentException during
   * class initialization, so every later use of this interface fails.
   */
  public static final ASN1ObjectIdentifier ROOT_OID = new ASN1ObjectIdentifier("1.2.156.10197.1");
  
  /**
   * branch("101.1") appends two arcs, giving 1.2.156.10197.1.101.1; the other groups follow the
   * same pattern with their own first arc.
   */
  public static final ASN1ObjectIdentifier oid101_1 = ROOT_OID.branch("101.1");
  public static final ASN1ObjectIdentifier oid101_2 = ROOT_OID.branch("101.2");
  public static final ASN1ObjectIdentifier oid101_3 = ROOT_OID.branch("101.3");
  public static final ASN1ObjectIdentifier oid101_4 = ROOT_OID.branch("101.4");
  
  public static final ASN1ObjectIdentifier oid102_1 = ROOT_OID.branch("102.1");
  public static final ASN1ObjectIdentifier oid102_2 = ROOT_OID.branch("102.2");
  public static final ASN1ObjectIdentifier oid102_3 = ROOT_OID.branch("102.3");
  public static final ASN1ObjectIdentifier oid102_4 = ROOT_OID.branch("102.4");
  public static final ASN1ObjectIdentifier oid102_5 = ROOT_OID.branch("102.5");
  public static final ASN1ObjectIdentifier oid102_6 = ROOT_OID.branch("102.6");

  public static final ASN1ObjectIdentifier oid103_1 = ROOT_OID.branch("103.1");
  public static final ASN1ObjectIdentifier oid103_2 = ROOT_OID.branch("103.2");
  public static final ASN1ObjectIdentifier oid103_3 = ROOT_OID.branch("103.3");
  public static final ASN1ObjectIdentifier oid103_4 = ROOT_OID.branch("103.4");
  public static final ASN1ObjectIdentifier oid103_5 = ROOT_OID.branch("103.5");
  public static final ASN1ObjectIdentifier oid103_6 = ROOT_OID.branch("103.6");
  
  public static final ASN1ObjectIdentifier oid104_1 = ROOT_OID.branch("104.1");
  public static final ASN1ObjectIdentifier oid104_2 = ROOT_OID.branch("104.2");
  public static final ASN1ObjectIdentifier oid104_3 = ROOT_OID.branch("104.3");
  public static final ASN1ObjectIdentifier oid104_4 = ROOT_OID.branch("104.4");
  public static final ASN1ObjectIdentifier oid104_5 = ROOT_OID.branch("104.5");
  public static final ASN1ObjectIdentifier oid104_6 = ROOT_OID.branch("104.6");
  public static final ASN1ObjectIdentifier oid104_7 = ROOT_OID.branch("104.7");
  public static final ASN1ObjectIdentifier oid104_8 = ROOT_OID.branch("104.8");
  public static final ASN1ObjectIdentifier oid104_9 = ROOT_OID.branch("104.9");
  public static final ASN1ObjectIdentifier oid104_10 = ROOT_OID.branch("104.10");
  public static final ASN1ObjectIdentifier oid104_11 = ROOT_OID.branch("104.11");
  public static final ASN1ObjectIdentifier oid104_12 = ROOT_OID.branch("104.12");
  /**
   * The suffix is the literal arc 100, so this yields 1.2.156.10197.1.104.100, not a continuation
   * of 104.1 to 104.12.
   */
  public static final ASN1ObjectIdentifier oid104_100 = ROOT_OID.branch("104.100");

  /**
   * A single-arc branch: 1.2.156.10197.1.201.
   */
  public static final ASN1ObjectIdentifier oid201 = ROOT_OID.branch("201");
  
  public static final ASN1ObjectIdentifier oid301 = ROOT_OID.branch("301");
  /**
   * Built from ROOT_OID rather than from oid301, yet equal in value to oid301.branch("1"), since
   * ASN1ObjectIdentifier compares by its dotted string.
   */
  public static final ASN1ObjectIdentifier oid301_1 = ROOT_OID.branch("301.1");
  public static final ASN1ObjectIdentifier oid301_2 = ROOT_OID.branch("301.2");
  public static final ASN1ObjectIdentifier oid301_3 = ROOT_OID.branch("301.3");
  public static final ASN1ObjectIdentifier oid301_101 = ROOT_OID.branch("301.101");
  
  /**
   * These branch from oid301_3, so the base's arcs come first: oid301_3_1 is
   * 1.2.156.10197.1.301.3.1.
   */
  public static final ASN1ObjectIdentifier oid301_3_1 = oid301_3.branch("1");
  public static final ASN1ObjectIdentifier oid301_3_2 = oid301_3.branch("2");
  /**
   * Two-arc suffixes skip an oid301_3_2 base: oid301_3.branch("2.1") gives
   * 1.2.156.10197.1.301.3.2.1, the same value as oid301_3_2.branch("1").
   */
  public static final ASN1ObjectIdentifier oid301_3_2_1 = oid301_3.branch("2.1");
  public static final ASN1ObjectIdentifier oid301_3_2_2 = oid301_3.branch("2.2");
  public static final ASN1ObjectIdentifier oid301_3_2_3 = oid301_3.branch("2.3");
  public static final ASN1ObjectIdentifier oid301_3_2_4 = oid301_3.branch("2.4");
  public static final ASN1ObjectIdentifier oid301_3_2_5 = oid301_3.branch("2.5");
  public static final ASN1ObjectIdentifier oid301_3_2_6 = oid301_3.branch("2.6");
  public static final ASN1ObjectIdentifier oid301_3_2_7 = oid301_3.branch("2.7");
  public static final ASN1ObjectIdentifier oid301_3_2_8 = oid301_3.branch("2.8");
  public static final ASN1ObjectIdentifier oid301_3_2_9 = oid301_3.branch("2.9");
  public static final ASN1ObjectIdentifier oid301_3_2_10 = oid301_3.branch("2.10");
  public static final ASN1ObjectIdentifier oid301_3_2_11 = oid301_3.branch("2.11");

  /**
   * Same layout as the 301 group: the base and its three children are each branched from ROOT_OID.
   */
  public static final ASN1ObjectIdentifier oid302 = ROOT_OID.branch("302");
  public static final ASN1ObjectIdentifier oid302_1 = ROOT_OID.branch("302.1");
  public static final ASN1ObjectIdentifier oid302_2 = ROOT_OID.branch("302.2");
  public static final ASN1ObjectIdentifier oid302_3 = ROOT_OID.branch("302.3");
  
  public static final ASN1ObjectIdentifier oid401 = ROOT_OID.branch("401");
  /**
   * Branches from oid401, giving 1.2.156.10197.1.401.2.
   */
  public static final ASN1ObjectIdentifier oid401_2 = oid401.branch("2");
  
  /**
   * Siblings directly under the root, each one arc long; for example, oid505 is
   * 1.2.156.10197.1.505.
   */
  public static final ASN1ObjectIdentifier oid501 = ROOT_OID.branch("501");
  public static final ASN1ObjectIdentifier oid502 = ROOT_OID.branch("502");
  public static final ASN1ObjectIdentifier oid503 = ROOT_OID.branch("503");
  public static final ASN1ObjectIdentifier oid504 = ROOT_OID.branch("504");
  public static final ASN1ObjectIdentifier oid505 = ROOT_OID.branch("505");
  public static final ASN1ObjectIdentifier oid506 = ROOT_OID.branch("506");
  public static final ASN1ObjectIdentifier oid507 = ROOT_OID.branch("507");
  public static final ASN1ObjectIdentifier oid520 = ROOT_OID.branch("520");
  public static final ASN1ObjectIdentifier oid521 = ROOT_OID.branch("521");
  public static final ASN1ObjectIdentifier oid522 = ROOT_OID.branch("522");
}
