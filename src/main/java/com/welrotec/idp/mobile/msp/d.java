package com.welrotec.idp.mobile.msp;

/**
 * The state of an encoded MSP envelope: H0 not verified, I0 verified.
 */
public enum d { H0, I0 }
