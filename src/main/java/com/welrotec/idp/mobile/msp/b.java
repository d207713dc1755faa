package com.welrotec.idp.mobile.msp;

/**
 * The MSP configuration that holds the keys: what {@link MspConfig.Builder} builds.
 */
public abstract class b extends MspConfig {
}
