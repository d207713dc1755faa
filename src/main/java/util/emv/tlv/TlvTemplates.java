/*
 * Builds a process-wide lookup table of Route definitions, indexed by tag, that tells a parser how
 * each field or template should be read. The first call to getEntries fills a 100-slot array
 * through registerEntries, and later calls reuse that array. Each route is made by a factory bound
 * to the supplied PageSource and configured with a mode, flags, depth, timeout, an optional
 * pattern string built by initKey, and a matcher. Template routes nest child routes, sometimes two
 * levels deep. addEntry places each finished route in every slot of its tag range. Callers receive
 * a read-only list view of the array.
 */
package util.emv.tlv;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;
import brarovik.command.BooleanCommand;
import brarovik.command.BuildHandler;
import brarovik.command.ByteHandler;
import brarovik.command.ClearHandler;
import brarovik.command.CollectHandler;
import brarovik.command.DecimalStringCommand;
import brarovik.command.DoubleCommand;
import brarovik.command.IdleHandler;
import brarovik.command.IntegerCommand;
import brarovik.command.IntegerHandler;
import brarovik.command.ListHandler;
import brarovik.command.ObjectCommand;
import brarovik.command.PairHandler;
import brarovik.command.RemoveHandler;
import brarovik.command.StatusCommand;
import brarovik.command.StringValueCommand;
import brarovik.command.SubmitHandler;
import brarovik.command.UpdateHandler;
import brarovik.session4.PageSource;

public class TlvTemplates {

    // Rolling state counters
    private static int state = 1;
    private static int stateIndex;

    /**
     * keyLong and keyChars are set once by initKeys, and initKey reads them to build every pattern
     * string.
     */
    private static long keyLong;
    private static char[] keyChars;

    /**
     * The tag-indexed route table. It stays null until the first getEntries call and is never
     * replaced after that.
     */
    private static Route[] entries;

    public static void initKeys() {
        keyLong = 6496303764978889456L;
        keyChars = new char[]{};
    }

    static {
        // Keys must be set before any pattern is built, and entries starts null so that the first
        // getEntries call builds the table.
        TlvTemplates.initKeys();
        entries = null;

        int next = state + 113;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns the list of entries
     *
     * @return list of routes entries.
     */
    @NonNull
    public static List<Route> getEntries(final PageSource source) {

        int current = state;
        stateIndex = (current + 49) % 128;

        // The table is built only while entries is null. The source passed on later calls is never
        // used, so every caller shares the routes built from the first caller's source.
        if (entries == null) {
            int next = current + 97;
            stateIndex = next % 128;
            boolean odd = next % 2 != 0;
            TlvTemplates.registerEntries(source);
            if (odd) {
                throw new ArithmeticException("/ by zero");
            }
        }

        // Arrays.asList wraps the array rather than copying it, and the unmodifiable wrapper
        // rejects writes through the list. Slots that no route covers appear as null elements.
        List<Route> list = Collections.unmodifiableList(Arrays.asList(entries));

        stateIndex = (state + 73) % 128;

        return list;
    }

    /**
     * Stores the entry at every index of its range
     */
    private static void addEntry(final Route entry) {

        int next = stateIndex + 87;
        state = next % 128;

        if (next % 2 != 0) {
            // The loop stores the same route at every index from getOrder through getVersion
            // inclusive. For example, order 2 and version 4 fill slots 2, 3 and 4. If order
            // exceeds version, nothing is stored.
            int tag = entry.getOrder();
            int step = state + 107;

            while (true) {
                stateIndex = step % 128;

                if (tag > entry.getVersion()) {
                    stateIndex = (state + 9) % 128;
                    return;
                }

                stateIndex = (state + 43) % 128;

                // Each index must lie in 0..99, the table's bounds. A later route whose range
                // overlaps an earlier one overwrites the shared slots.
                TlvTemplates.entries[tag] = entry;

                tag++;
                step = state + 103;
            }
        }

        entry.getOrder();
        throw null;
    }

    /**
     * Decodes an obfuscated key from the key table
     *
     * @param length number of characters to decode
     * @param mask   value mixed into every character
     * @param offset start position in the key table
     */
    private static String initKey(final int length, final char mask, final int offset) {

        // Character i is keyChars[offset + i] XOR (i times keyLong) XOR mask, cut to its low 16
        // bits. At i = 0 the product term is zero, so the first character is the table character
        // XOR mask alone.
        final char[] keyCharArr = new char[length];

        state = (stateIndex + 95) % 128;

        // The loop reads keyChars from offset up to offset + length - 1, so that whole range must
        // exist in the table.
        for (int i = 0; i < length; i++) {
            state = (stateIndex + 77) % 128;

            keyCharArr[i] = (char) (int) (keyChars[offset + i] ^ i * keyLong ^ mask);
        }

        return new String(keyCharArr);
    }

    /**
     * Registers valid entries
     */
    private static void registerEntries(final PageSource source) {

        // The table has 0x64 = 100 slots, tags 0..99. The pattern calls below take consecutive
        // slices of keyChars: 0+4=4, 4+7=11, 11+110=121, 121+8=129, 129+27=156, 156+66=222,
        // 222+10=232, 232+26=258, 258+13=271 and 271+13=284. keyChars therefore needs at least 284
        // characters.
        entries = new Route[0x64];

        // Each route's slot range comes from getOrder and getVersion of the built route, which
        // addEntry then uses.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.BYTE_FIELD)
                .setMode(RouteMode.NUMERIC)
                .setEnabled(true)
                .setDepth(2)
                .setTimeout(2)
                .setPattern(TlvTemplates.initKey(4, '\0', 0).intern())
                .setMatcher(new ByteHandler())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.BOOLEAN_FIELD)
                .setMode(RouteMode.NUMERIC)
                .setDepth(2)
                .setTimeout(2)
                .setPattern(TlvTemplates.initKey(7, '\0', 4).intern())
                .setMatcher(new BooleanCommand())
                .build());

        // A route that sets no depth, timeout, pattern or flag keeps whatever the factory supplies
        // for it.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.SUBMIT_FIELD)
                .setMode(RouteMode.TEXT)
                .setMatcher(new SubmitHandler())
                .build());

        // A template route carries its own matcher, and its children are built as separate Route
        // objects. The TEMPLATE_IDENTIFIER child spec is reused here, in the nested template at
        // 406 and at 531, and each use is a distinct instance.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.BUILD_TEMPLATE)
                .setMode(RouteMode.TEMPLATE)
                .setMatcher(new BuildHandler())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.TEMPLATE_IDENTIFIER)
                        .setMode(RouteMode.TEXT)
                        .setEnabled(true)
                        .setTimeout(32)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.BUILD_DETAIL)
                        .setMode(RouteMode.RAW)
                        .build())
                .build());

        // For the numeric fields here, depth and timeout are set equal: 2/2, 4/4 and 3/3.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.INTEGER_FIELD)
                .setMode(RouteMode.NUMERIC)
                .setEnabled(true)
                .setDepth(4)
                .setTimeout(4)
                .setMatcher(new IntegerHandler())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.INTEGER_CODE_FIELD)
                .setMode(RouteMode.NUMERIC)
                .setEnabled(true)
                .setDepth(3)
                .setTimeout(3)
                .setMatcher(new IntegerCommand())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.DOUBLE_FIELD)
                .setMode(RouteMode.TEXT)
                .setTimeout(13)
                .setPattern(TlvTemplates.initKey(110, '\0', 11).intern())
                .setMatcher(new DoubleCommand())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.STATUS_FIELD)
                .setMode(RouteMode.NUMERIC)
                .setDepth(2)
                .setTimeout(2)
                .setPattern(TlvTemplates.initKey(8, '\u04dc', 121).intern())
                .setMatcher(new StatusCommand())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.DECIMAL_STRING_FIELD)
                .setMode(RouteMode.TEXT)
                .setTimeout(13)
                .setPattern(TlvTemplates.initKey(27, '\0', 129).intern())
                .setMatcher(new DecimalStringCommand())
                .build());

        // This route uses the same matcher type as the previous one and differs only in its spec,
        // timeout and pattern slice.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.SHORT_DECIMAL_STRING_FIELD)
                .setMode(RouteMode.TEXT)
                .setTimeout(5)
                .setPattern(TlvTemplates.initKey(66, '\0', 156).intern())
                .setMatcher(new DecimalStringCommand())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.REMOVE_FIELD)
                .setMode(RouteMode.TEXT)
                .setEnabled(true)
                .setDepth(2)
                .setTimeout(2)
                .setPattern(TlvTemplates.initKey(10, '\u1dc4', 222).intern())
                .setMatcher(new RemoveHandler())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.UPDATE_FIELD)
                .setMode(RouteMode.TEXT)
                .setEnabled(true)
                .setTimeout(25)
                .setMatcher(new UpdateHandler())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.CLEAR_FIELD)
                .setMode(RouteMode.TEXT)
                .setEnabled(true)
                .setTimeout(15)
                .setMatcher(new ClearHandler())
                .build());

        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.STRING_VALUE_FIELD)
                .setMode(RouteMode.TEXT)
                .setTimeout(10)
                .setMatcher(new StringValueCommand())
                .build());

        // The largest template. Its children include a route started with begin, which takes two
        // numbers plus PAIR_FIELD's code in place of a spec, and a nested template that has its
        // own children.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.COLLECT_TEMPLATE)
                .setMode(RouteMode.TEMPLATE)
                .setMatcher(new CollectHandler())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_FIRST)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_SECOND)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_THIRD)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_FOURTH)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_FIFTH)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_FIFTH)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_FIFTH)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_SIXTH)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_SEVENTH)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_EIGHTH)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_CODE)
                        .setMode(RouteMode.TEXT)
                        .setTimeout(3)
                        .setPattern(TlvTemplates.initKey(26, '\uc6c6', 232).intern())
                        .build())
                .addChild(Route.newFactory(source)
                        .begin(10, 49, ErrorCodes.PAIR_FIELD.getCode())
                        .setMode(RouteMode.RAW)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.COLLECT_NESTED_TEMPLATE)
                        .setMode(RouteMode.TEMPLATE)
                        .addChild(Route.newFactory(source)
                                .fromSpec(ErrorCodes.TEMPLATE_IDENTIFIER)
                                .setMode(RouteMode.TEXT)
                                .setEnabled(true)
                                .setTimeout(32)
                                .build())
                        .addChild(Route.newFactory(source)
                                .fromSpec(ErrorCodes.COLLECT_NESTED_DETAIL)
                                .setMode(RouteMode.RAW)
                                .build())
                        .build())
                .build());

        // The IDLE_FIELD pattern is the 13-character slice starting at offset 258.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.IDLE_FIELD)
                .setMode(RouteMode.TEXT)
                .setEnabled(true)
                .setDepth(4)
                .setTimeout(4)
                .setPattern(TlvTemplates.initKey(13, '\0', 258).intern())
                .setMatcher(new IdleHandler())
                .build());

        // A list template whose children mix text and raw modes, including another begin-based
        // route that refers to PAIR_FIELD's code.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.LIST_TEMPLATE)
                .setMode(RouteMode.TEMPLATE)
                .setMatcher(new ListHandler())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.LIST_CODE)
                        .setMode(RouteMode.TEXT)
                        .setEnabled(true)
                        .setDepth(2)
                        .setTimeout(2)
                        .setPattern(TlvTemplates.initKey(13, '\ud389', 271).intern())
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.LIST_TEXT)
                        .setMode(RouteMode.RAW)
                        .setEnabled(true)
                        .setTimeout(25)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.LIST_SHORT_TEXT)
                        .setMode(RouteMode.RAW)
                        .setTimeout(15)
                        .build())
                .addChild(Route.newFactory(source)
                        .begin(3, 99, ErrorCodes.PAIR_FIELD.getCode())
                        .setMode(RouteMode.RAW)
                        .build())
                .build());

        // PAIR_FIELD also gets its own top-level slot, with a PairHandler matcher. Template
        // children refer to it only by code.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.PAIR_FIELD)
                .setMode(RouteMode.RAW)
                .setMatcher(new PairHandler())
                .build());

        // The last route registered. If its tag range overlaps an earlier entry's, this route wins
        // the shared slots.
        addEntry(Route.newFactory(source)
                .fromSpec(ErrorCodes.OBJECT_TEMPLATE)
                .setMode(RouteMode.TEMPLATE)
                .setMatcher(new ObjectCommand())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.TEMPLATE_IDENTIFIER)
                        .setMode(RouteMode.TEXT)
                        .setEnabled(true)
                        .setTimeout(32)
                        .build())
                .addChild(Route.newFactory(source)
                        .fromSpec(ErrorCodes.OBJECT_DETAIL)
                        .setMode(RouteMode.RAW)
                        .build())
                .build());

        int next = state + 5;

        stateIndex = next % 128;

        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }
}
