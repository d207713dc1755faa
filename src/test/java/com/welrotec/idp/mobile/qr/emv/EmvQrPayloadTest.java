/*
 * Builds an EMV QR payload from tag-length-value pieces, splits it with the page cache into a tree
 * of nodes sorted by id, runs three validators over that tree, and hands each top-level node to
 * the processor registered for its id. The fields that land in the built transaction are then
 * checked. Both tests share the payload builder, the tree builder and the processor table. The
 * second test feeds broken input to the splitter, the parser and the first validator, and checks
 * the error code each one raises.
 */
package com.welrotec.idp.mobile.qr.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.Test;

import brarovik.buildinfo.Transaction;
import brarovik.cache2.TreeNode;
import brarovik.checksum.Checksums;
import brarovik.command.BuildHandler;
import brarovik.command.ByteHandler;
import brarovik.command.ClearHandler;
import brarovik.command.CollectHandler;
import brarovik.command.IdleHandler;
import brarovik.command.IntegerHandler;
import brarovik.command.ListHandler;
import brarovik.command.RemoveHandler;
import brarovik.command.SubmitHandler;
import brarovik.command.UpdateHandler;
import brarovik.items.Field;
import brarovik.operation.Processor;
import brarovik.validation.CheckerFactory;
import util.app.cache.PageCacheException;
import util.app.cache.PageRangeCache;
import util.billing.Invoice;

/**
 * An EMV QR payload built here goes through the parser's own stages: the data object splitter, the checks over the
 * top-level data objects, and the processors that fill the transaction. {@link EmvQrParser#parse} itself first checks
 * the payload's prefix and builds its templates from hidden strings, whose tables are empty in this tree, so the
 * stages are driven here one by one, as {@code EmvQrReader} drives them.
 */
public class EmvQrPayloadTest {

    /**
     * Encodes one data object as a two-character id, a two-digit decimal length and the value,
     * e.g. tlv("58", "SI") gives "5802SI"; a value over 99 characters would give a three-digit
     * length that no longer fits the field.
     */
    private static String tlv(String id, String value) {
        return id + String.format("%02d", value.length()) + value;
    }

    /**
     * Templates nest by passing a tlv result as the value: for tag 26, "0015com.example.pay" (19
     * characters) plus "0110MERCHANT42" (14) gives a declared length of 33.
     */
    private static String payload() {
        String body = tlv("00", "01") + tlv("02", "4000123412341234")
                + tlv("26", tlv("00", "com.example.pay") + tlv("01", "MERCHANT42"))
                + tlv("52", "5812") + tlv("58", "SI") + tlv("59", "Cafe Ljubljana") + tlv("60", "Ljubljana")
                + tlv("53", "978") + tlv("62", tlv("01", "INV-7") + tlv("07", "T1"))
                + tlv("64", tlv("00", "sl") + tlv("01", "Kavarna")) + "6304";
        // The body ends with id 63 and length 04, so the checksum is computed over everything up
        // to and including "6304" and is then appended as that object's four-character value.
        return body + Checksums.compute(body);
    }

    /**
     * Lookups are by id, and id 53 has no entry, so its value 978 reaches no processor; template
     * children are never looked up here and reach a processor only inside their parent node.
     */
    private static Map<Integer, Processor> processors() {
        Map<Integer, Processor> map = new TreeMap<>();
        map.put(0, new ByteHandler());
        map.put(2, new SubmitHandler());
        map.put(26, new BuildHandler());
        map.put(52, new IntegerHandler());
        map.put(58, new RemoveHandler());
        map.put(59, new UpdateHandler());
        map.put(60, new ClearHandler());
        map.put(62, new CollectHandler());
        map.put(63, new IdleHandler());
        map.put(64, new ListHandler());
        return map;
    }

    /** The tree the page cache builds: one node per data object, templates (26, 62, 64) with their children. */
    private static SortedMap<Integer, TreeNode> nodes(String payload) throws PageCacheException {
        // load splits the whole payload into top-level objects and throws PageCacheException on
        // bad input, as the second test shows for a truncated payload.
        PageRangeCache pages = new PageRangeCache();
        pages.load(payload);
        SortedMap<Integer, TreeNode> nodes = new TreeMap<>();
        // Copying into a TreeMap walks the ids in ascending order whatever order getPageMap uses;
        // byteValue keeps the id because two-digit ids stop at 99.
        for (Map.Entry<Integer, String> e : new TreeMap<>(pages.getPageMap()).entrySet()) {
            TreeNode node = new TreeNode(e.getKey().byteValue(), null, e.getValue());
            int id = e.getKey();
            // Only the three template ids are split again, and only when a throwaway cache parses
            // the value; the parse is repeated on inner to read its pages, and a value that fails
            // to parse leaves the node with no children.
            if ((id == 26 || id == 62 || id == 64) && new PageRangeCache().parse(e.getValue())) {
                PageRangeCache inner = new PageRangeCache();
                inner.parse(e.getValue());
                SortedMap<Integer, TreeNode> children = new TreeMap<>();
                // Each child takes its sub-id as its kind and the template node as its parent,
                // e.g. tag 62 gives child 01 holding INV-7 and child 07 holding T1.
                inner.getPages().forEach((k, v) -> children.put(k, new TreeNode(k.byteValue(), node, v)));
                node.setChildren(children);
            }
            nodes.put(id, node);
        }
        return nodes;
    }

    @Test
    public void parsesTheFieldsOfABuiltPayload() throws Exception {
        SortedMap<Integer, TreeNode> nodes = nodes(payload());
        CheckerFactory checks = new CheckerFactory(null);
        // Each validator throws PageCacheException on a failing tree, so reaching the processors
        // means all three passed.
        checks.getPrimaryValidator().validate(nodes);
        checks.getSecondaryValidator().validate(nodes);
        checks.getTertiaryValidator().validate(nodes);

        Invoice.Builder builder = Invoice.newBuilder();
        Map<Integer, Processor> processors = processors();
        // Nodes come in ascending id order, so processors run for 00, 02, 26, 52 and on up to 64;
        // a node whose kind has no processor, such as 53, is skipped.
        for (TreeNode node : nodes.values()) {
            Processor processor = processors.get((int) node.getKind());
            if (processor != null) {
                processor.process(node, builder);
            }
        }
        Transaction t = builder.getSource();
        assertEquals(1, t.getType());
        assertEquals(5812, t.getFlags());
        assertEquals("SI", t.getLabel().get());
        assertEquals("Cafe Ljubljana", t.getName());
        assertEquals("Ljubljana", t.getDescription());
        assertEquals(1, t.getTags().size());
        assertEquals("4000123412341234", t.getTags().get(0).getValue());
        // Template 26 becomes the first entry: its child 00 is the field value, and child 01 stays
        // reachable as an item by its sub-id.
        Field account = (Field) t.getEntries().get(0);
        assertEquals(26, account.getId());
        assertEquals("com.example.pay", account.getFieldValue());
        assertEquals("MERCHANT42", account.getItem((byte) 1).getValue());
        assertEquals("INV-7", t.getDetails().get().getItem((byte) 1).getValue());
        assertEquals("T1", t.getDetails().get().getItem((byte) 7).getValue());
        assertEquals("sl", t.getRates().get().getPrimaryValue());
        assertEquals("Kavarna", t.getRates().get().getSecondaryValue());
        // Template 64 carries only sub-ids 00 and 01, so its optional third value stays empty; no
        // object in the payload sets an amount.
        assertFalse(t.getRates().get().getOptionalValue().isPresent());
        assertFalse(t.getAmount().isPresent());
    }

    @Test
    public void rejectsMalformedInput() throws Exception {
        String good = payload();
        try {
            // Cutting the last two characters leaves the checksum object shorter than its declared
            // length of 04, which load reports with code 2.
            new PageRangeCache().load(good.substring(0, good.length() - 2));
            fail("a truncated payload was read");
        } catch (PageCacheException e) {
            assertEquals(2, e.getCode());
        }
        // In "01AB" the length field is not two digits, and parse returns false rather than
        // throwing; "0002sl" is one well-formed object.
        assertFalse(new PageRangeCache().parse("01AB"));
        assertTrue(new PageRangeCache().parse(tlv("00", "sl")));

        SortedMap<Integer, TreeNode> nodes = nodes(good);
        // With tag 59 gone from the tree, the primary validator alone refuses it with code 5.
        nodes.remove(59);
        try {
            new CheckerFactory(null).getPrimaryValidator().validate(nodes);
            fail("a payload without a merchant name passed");
        } catch (PageCacheException e) {
            assertEquals(5, e.getCode());
        }
    }
}
