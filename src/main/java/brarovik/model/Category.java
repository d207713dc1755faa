package brarovik.model;

/**
 * Point of initiation of an EMV QR code: not given, static (11) or dynamic (12).
 */
public enum Category { DEFAULT, FIRST, SECOND }
