/*
 * Turns a text payload into a Transaction by running it through collaborators that the injected
 * PageSource supplies fresh on each call. The payload initializes a LicenseChecker, whose page map
 * is loaded into TreeNodes by a listener. The checker then processes those nodes, and a
 * CommandDispatcher feeds each node, in ascending key order, into an Invoice builder whose result
 * is returned. Cache and processing failures are rethrown as DecodeException. Two static counters
 * are stepped modulo 128 along the way and are shared by every instance.
 */
package util.billing;

import java.util.SortedMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.buildinfo.Transaction;
import brarovik.cache2.TreeNode;
import brarovik.check.Preconditions;
import brarovik.command.CommandDispatcher;
import brarovik.decode.DecodeException;
import brarovik.operation.Source;
import brarovik.session4.PageSource;
import brarovik.processing.ProcessingException;
import util.app.cache.LicenseChecker;
import util.app.cache.PageCacheException;

/**
 * Reads EMV QR code payloads.
 */
public class EmvQrReader implements com.welrotec.idp.mobile.qr.emv.a {

    /**
     * Source of the parser, node reader and command dispatcher.
     */
    public final PageSource source;

    /**
     * Constructor
     * @param source page source
     */
    public EmvQrReader(@NonNull PageSource source) {
        // Rejects a null source at construction, so b can use the final field without checking it
        // again.
        Preconditions.checkNotNull(source);
        this.source = source;
    }

    // Rolling state that also steers the string decoding
    private static int stateValue = 1;
    /**
     * Both counters stay in 0..127, because each update is a non-negative sum taken modulo 128.
     */
    private static int stateIndex;

    private static byte[] byteTable = {};
    private static short[] shortTable;

    private static int startKey = 1077237822;
    private static int shiftKey = 56;
    private static int xorKey = -2071004507;

    /**
     * Decodes an obfuscated string from the key tables.
     */
    private static String decodeString(byte mask, int length, short delta, int offset, int base) {
        // The first character is base plus startKey. Each later character adds a table entry plus
        // delta, XORed with mask, while the position walks backwards through the table.
        StringBuilder builder = new StringBuilder();
        int shift = shiftKey;
        int count = length + shift;
        int increment = 0;
        // Adding shiftKey to length gives the count. A count of -1 means the real count is read
        // from a table instead.
        boolean fromTable = count == -1;

        if (fromTable) {
            int next = (stateValue + 105) % 128;
            stateIndex = next;
            byte[] bytes = byteTable;
            if (bytes != null) {
                next += 51;
                stateValue = next % 128;
                count = (byte) (next % 2 == 0 ? bytes[offset >> xorKey] << shift : bytes[xorKey + offset] + shift);
            } else {
                count = (short) (shortTable[xorKey + offset] + shift);
            }
        }

        // If the count is zero or negative, no character is appended and an empty string is
        // returned.
        if (count > 0) {
            int position = offset + count - 2 + xorKey;
            if (fromTable) {
                stateValue = (stateIndex + 73) % 128;
                increment = 1;
            }
            position += increment;

            char c = (char) (base + startKey);
            builder.append(c);

            for (int i = 1; i < count; i++) {
                if (byteTable != null) {
                    c += (byte) (byteTable[position] + delta) ^ mask;
                    stateValue = (stateIndex + 25) % 128;
                } else {
                    c += (short) (shortTable[position] + delta) ^ mask;
                }
                position--;
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public Transaction b(@NonNull String data) throws DecodeException {
        stateIndex = (stateValue + 9) % 128;

        Preconditions.checkNotNull(data);
        // Each call gets a new checker, listener and dispatcher, so no parse state carries over
        // between calls.
        LicenseChecker checker = source.newConnection();
        Source builder = Invoice.newBuilder();

        try {
            checker.init(data);
            // loadPages returns a SortedMap, so the loop at 118 visits nodes in ascending key
            // order.
            SortedMap<Integer, TreeNode> nodes =
                    source.newListener().loadPages(checker.getPageMap());
            // The checker must process the loaded nodes before any of them is dispatched into the
            // builder.
            checker.process(nodes);
            CommandDispatcher dispatcher = source.newResponse();
            stateValue = (stateIndex + 47) % 128;

            for (TreeNode node : nodes.values()) {
                stateIndex = (stateValue + 123) % 128;
                dispatcher.process(node, builder);
                stateIndex = (stateValue + 25) % 128;
            }

        } catch (PageCacheException e) {
            // The cache failure's own code is carried into the DecodeException, along with the
            // cause.
            throw new DecodeException(decodeString((byte) 56, -57, (short) 114, 2071004507, -1077237749).intern(), e.getCode(), e);
        } catch (ProcessingException e) {
            // Processing failures always use the fixed code 6, whatever the cause.
            throw new DecodeException(decodeString((byte) 56, -57, (short) 114, 2071004507, -1077237749).intern(), 6, e);
        }

        stateIndex = (stateValue + 13) % 128;
        // The transaction is read only after every node has been dispatched. The method is
        // annotated as possibly returning null.
        Transaction transaction = builder.getSource();
        stateValue = (stateIndex + 71) % 128;
        return transaction;
    }
}
