package brarovik.model;

/**
 * Tip or convenience indicator of an EMV QR code: not given, prompt for a tip (01), fixed fee (02) or percentage
 * fee (03).
 */
public enum Section { DEFAULT, FIRST, SECOND, THIRD }
