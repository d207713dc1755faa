/*
 * Each constant pairs an inclusive id range, order through version, with a data object name.
 * Top-level objects fill ids 0 to 99, while objects nested in a template restart at low ids. An id
 * therefore picks a constant only when the enclosing template is known. getName and getCode both
 * return the same stored name.
 */
package util.emv.tlv;

/**
 * The data objects of an EMV QR code (merchant-presented mode): id range and name of each, by the constant names the
 * templates and record sets use.
 */
public enum ErrorCodes implements RouteOptions {
    BYTE_FIELD(0, 0, "Payload Format Indicator"),
    BOOLEAN_FIELD(1, 1, "Point of Initiation Method"),
    SUBMIT_FIELD(2, 25, "Merchant Account Information"),
    BUILD_TEMPLATE(26, 51, "Merchant Account Information Template"),
    /**
     * This entry and the next are nested inside a merchant account information template, so their
     * ids restart at 0.
     */
    TEMPLATE_IDENTIFIER(0, 0, "Globally Unique Identifier"),
    BUILD_DETAIL(1, 99, "Payment Network Specific"),
    INTEGER_FIELD(52, 52, "Merchant Category Code"),
    INTEGER_CODE_FIELD(53, 53, "Transaction Currency"),
    DOUBLE_FIELD(54, 54, "Transaction Amount"),
    STATUS_FIELD(55, 55, "Tip or Convenience Indicator"),
    DECIMAL_STRING_FIELD(56, 56, "Value of Convenience Fee Fixed"),
    SHORT_DECIMAL_STRING_FIELD(57, 57, "Value of Convenience Fee Percentage"),
    REMOVE_FIELD(58, 58, "Country Code"),
    UPDATE_FIELD(59, 59, "Merchant Name"),
    CLEAR_FIELD(60, 60, "Merchant City"),
    STRING_VALUE_FIELD(61, 61, "Postal Code"),
    COLLECT_TEMPLATE(62, 62, "Additional Data Field Template"),
    /**
     * Entries from here through COLLECT_NESTED_DETAIL are nested inside COLLECT_TEMPLATE, id 62.
     */
    COLLECT_FIRST(1, 1, "Bill Number"),
    COLLECT_SECOND(2, 2, "Mobile Number"),
    COLLECT_THIRD(3, 3, "Store Label"),
    COLLECT_FOURTH(4, 4, "Loyalty Number"),
    COLLECT_FIFTH(5, 5, "Reference Label"),
    COLLECT_SIXTH(6, 6, "Customer Label"),
    COLLECT_SEVENTH(7, 7, "Terminal Label"),
    COLLECT_EIGHTH(8, 8, "Purpose of Transaction"),
    COLLECT_CODE(9, 9, "Additional Consumer Data Request"),
    /**
     * This range nests inside COLLECT_TEMPLATE, and COLLECT_NESTED_DETAIL nests inside it in turn.
     */
    COLLECT_NESTED_TEMPLATE(50, 99, "Payment System Specific Template"),
    COLLECT_NESTED_DETAIL(1, 99, "Payment System Specific"),
    IDLE_FIELD(63, 63, "CRC"),
    LIST_TEMPLATE(64, 64, "Merchant Information Language Template"),
    /**
     * These three are nested inside LIST_TEMPLATE, id 64.
     */
    LIST_CODE(0, 0, "Language Preference"),
    LIST_TEXT(1, 1, "Merchant Name Alternate Language"),
    LIST_SHORT_TEXT(2, 2, "Merchant City Alternate Language"),
    PAIR_FIELD(65, 79, "RFU for EMVCo"),
    OBJECT_TEMPLATE(80, 99, "Unreserved Template"),
    /**
     * Nested inside OBJECT_TEMPLATE.
     */
    OBJECT_DETAIL(1, 99, "Context Specific Data"),
    /**
     * The last three constants repeat the range and name of TEMPLATE_IDENTIFIER, LIST_CODE and
     * LIST_TEXT. Because they are distinct constants, a lookup by name or range can match either
     * one of a pair.
     */
    PARTIAL_ITEM_0_MISSING(0, 0, "Globally Unique Identifier"),
    VALIDATED_ITEM_0_MISSING(0, 0, "Language Preference"),
    VALIDATED_ITEM_1_MISSING(1, 1, "Merchant Name Alternate Language");

    /**
     * Lowest id of the range.
     */
    private final int order;
    /**
     * Highest id of the range, inclusive. SUBMIT_FIELD spans 2 through 25, which is 24 ids, and
     * single-id objects repeat order here.
     */
    private final int version;
    private final String name;

    ErrorCodes(int order, int version, String name) {
        this.order = order;
        this.version = version;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public int getVersion() {
        return version;
    }

    /** The name, as routes built from a bare id range use it. */
    public String getCode() {
        return name;
    }
}
