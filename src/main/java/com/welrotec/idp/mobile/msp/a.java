package com.welrotec.idp.mobile.msp;

/**
 * The kind of an MSP envelope, from its type byte: signed (1), cached (2) or the third kind (3).
 */
public enum a { H0, I0, J0 }
