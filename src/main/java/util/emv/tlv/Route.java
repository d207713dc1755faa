/*
 * Builds and runs a tree of validators over TreeNode data. Each Route holds a read-only list of
 * validators that are created once, when the route is built, plus an optional table of child
 * routes indexed by node kind. validate runs the route's own validators on a node and then, in
 * mode K0, looks up a child route for each child node by kind and recurses into it. Routes are
 * assembled through the nested RouteBuilderImpl in a fixed order: newFactory, then begin or
 * fromSpec, then setMode, then any optional setters and addChild calls, then build. Static
 * counters shared by every instance change on almost every call, and their parity picks which
 * branch a method takes.
 */
package util.emv.tlv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import brarovik.cache2.TreeNode;
import brarovik.cipher2.BitPermuter;
import brarovik.codec6.Validator;
import brarovik.codec6.ValidatorFactory;
import brarovik.errors.PageNotFoundException;
import brarovik.operation.Processor;
import brarovik.session4.PageSource;
import util.app.cache.PageCacheException;

/**
 * A route covers an inclusive band of slots, from order to version, in its parent's child table.
 * Its own validators are fixed when the route is constructed.
 */
public class Route implements Validator {
    /**
     * counters mixed on every call; their parity selects the branch taken.
     */
    private static int nextState = 1;
    /**
     * Key passed to BitPermuter.permute and mixed into each character in decode.
     */
    private static long cryptKey = 5396021008104484117L;
    private static int lastState;
    /**
     * First child-table slot this route fills in a parent builder; -1 when the builder never had
     * its identity set.
     */
    private final int order;
    /**
     * Last child-table slot, inclusive, that this route fills in a parent builder. It is read as
     * an upper bound, not as a revision number.
     */
    private final int version;
    /**
     * Depth and timeout reach validation only in modes other than K0, where createHandlers passes
     * them to createCodeRangeValidator.
     */
    private final int depth;
    private final int timeout;
    private final String name;
    private final boolean enabled;
    /**
     * K0 turns on recursion into child nodes in validate, and build then requires at least one
     * added child.
     */
    private final RouteMode mode;
    /**
     * child routes, indexed by node kind.
     */
    private final List<Route> children;
    /**
     * selected validators for this entry.
     */
    private final List<Validator> handlers;
    /**
     * Source of the ValidatorFactory that createHandlers used when this route was built.
     */
    private final PageSource context;
    private final Processor matcher;

    /**
     * Copies all builder state through the private constructor. build calls this with null
     * options.
     */
    public Route(RouteBuilderImpl builder, RouteOptions options) {
        this(builder);
    }

    /**
     * create route builder.
     *
     * @param context operation context.
     * @return builder instance.
     */
    public static RouteFactory newFactory(PageSource context) {
        // The builder is returned under its RouteFactory view, so callers must pick begin or
        // fromSpec first. Those return ModeStep, whose only method is setMode, and only after that
        // is the full RouteBuilder reachable.
        RouteBuilderImpl builder = new RouteBuilderImpl(context, null);
        // (a ^ b) + ((a & b) << 1) equals a + b, so this is nextState + 61. For example, nextState
        // 1 gives 60 + 2 = 62, and lastState becomes 62. The % 128 keeps each counter in 0..127.
        int i = (nextState ^ 0x3D) + ((nextState & 0x3D) << 1);
        lastState = i % 128;
        return builder;
    }

    /**
     * decodes an obfuscated constant string.
     */
    private static String decode(String encoded) {
        int j = lastState + 55;
        nextState = j % 128;
        if (j % 2 != 0) {
            // Characters are first reordered by BitPermuter under cryptKey. From index 4 on, each
            // character is then combined with an earlier one and a multiple of the key.
            char[] cArr = BitPermuter.permute(cryptKey, encoded != null ? encoded.toCharArray() : null);
            int i = 4;
            while (i < cArr.length) {
                int k = lastState + 41;
                nextState = k % 128;
                if (k % 2 == 0) {
                    cArr[i] = (char) (int) ((cArr[i] ^ cArr[i * 2]) + (i >> 4) * cryptKey);
                    i += 108;
                } else {
                    cArr[i] = (char) (int) (cArr[i] ^ cArr[i % 4] ^ (i - 4) * cryptKey);
                    i += 1;
                }
            }
            // The first four characters take part only as mixing inputs and are left out of the
            // returned text.
            return new String(cArr, 4, cArr.length - 4);
        }
        throw null;
    }

    /**
     * validate this route node and all handlers and children.
     *
     * @param currentNode tree node to validate.
     * @throws PageCacheException when objects are invalid.
     */
    @Override
    public void validate(TreeNode currentNode) throws PageCacheException {
        // Same add-by-bit-identity step as in newFactory: lastState + 73 kept below 128. Its
        // parity decides whether the handler iterator is used.
        int i = (lastState ^ 0x49) + ((lastState & 0x49) << 1);
        nextState = i % 128;
        try {
            Iterator<Validator> vIt;
            if (i % 2 != 0) {
                vIt = this.getHandlers().iterator();
            } else {
                this.getHandlers().iterator();
                throw null;
            }
            // Handlers run in the order createHandlers added them: range check first, then the
            // code-range check when present, then the pattern or mode validator. The first
            // PageCacheException stops the loop.
            while (vIt.hasNext()) {
                int j = (lastState ^ 0x67) + ((lastState & 0x67) << 1);
                nextState = j % 128;
                vIt.next().validate(currentNode);
                lastState = (nextState + 17) % 128;
            }

            // Only K0 routes descend into child nodes. Other modes validate the current node
            // alone.
            if (this.isDefaultMode()) {
                int j = (nextState ^ 0x53) + ((nextState & 0x53) << 1);
                lastState = j % 128;
                // Children are visited in the iteration order of the node's child map values.
                Iterator<TreeNode> iterator = currentNode.getChildren().values().iterator();
                if (j % 2 != 0) {
                    int i2 = 26 / 0;
                }

                while (iterator.hasNext()) {
                    nextState = (lastState + 0x4F) % 128;
                    TreeNode node = iterator.next();
                    // In K0 mode, build refuses a null child table, so getChildren() is not null
                    // here. The list is fixed-size: a kind past its end throws
                    // IndexOutOfBoundsException, and a kind in range whose slot was never filled
                    // yields null.
                    Route child = this.getChildren().get(node.getKind());
                    if (child == null) {
                        // Reports the missing child's kind together with the parent node's kind.
                        throw new PageNotFoundException(node.getKind(), currentNode.getKind());
                    }

                    // Recursion depth follows the depth of the TreeNode tree. Errors from a deeper
                    // level pass back up through each level's catch below.
                    child.validate(node);
                    nextState = (lastState + 0x79) % 128;
                }
            }

            int j = (lastState + 43) % 128;
            nextState = j;
            j = (j ^ 0x73) + ((j & 0x73) << 1);
            lastState = j % 128;
            if (j % 2 != 0) {
                int i3 = 25 / 0;
            }
        } catch (PageCacheException e) {
            // Rethrows as a new PageCacheException that keeps the original code and cause. The
            // message is formatted in the default locale with the current node's kind and this
            // route's name, so each level of recursion adds its own wrapper.
            throw new PageCacheException(e.getCode(), String.format(Locale.getDefault(), Route.decode("").intern(), currentNode.getKind(), this.name), e);
        }
    }

    /**
     * Returns the list fixed at construction, which createHandlers made unmodifiable.
     */
    public List<Validator> getHandlers() {
        List<Validator> result;
        int i = (lastState ^ 0x3) + ((lastState & 0x3) << 1);
        nextState = i % 128;
        if (i % 2 != 0) {
            result = this.handlers;
        } else {
            try {
                result = this.handlers;
                int i3 = 5 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }

        return result;
    }

    /**
     * addChildRoute reads this as the start of the slot range when this route is added to a parent
     * builder.
     */
    public int getOrder() {
        int i = (lastState ^ 0x49) + ((lastState & 0x49) << 1);
        nextState = i % 128;
        int i1 = this.order;
        int i2 = (nextState ^ 0x4d) + ((nextState & 0x4d) << 1);
        lastState = i2 % 128;
        if (i2 % 2 == 0) {
            return i1;
        }
        throw null;
    }

    /**
     * Returns the list view built over the builder's array, or null when no child was ever added.
     */
    public List<Route> getChildren() {
        int i = (nextState & 0x57) + (nextState | 0x57);
        lastState = i % 128;
        if (i % 2 == 0) {
            List<Route> result = this.children;
            i = (lastState & 0x70) + (lastState | 0x70) - 0 - 1;
            nextState = i % 128;
            if (i % 2 != 0) {
                return result;
            }
            int i2 = 45 / 0;
            return result;
        }
        throw null;
    }

    /**
     * Returns the flag set through setEnabled, false by default. validate does not consult it.
     */
    public boolean isEnabled() {
        int i = (nextState ^ 0x2A) + ((nextState & 0x2A) << 1) - 0 - 1;
        lastState = i % 128;
        boolean result = this.enabled;
        i = (lastState & 0x6B) + (lastState | 0x6B);
        nextState = i % 128;
        return result;
    }

    /**
     * Returns the name given to begin or taken from RouteOptions. It is also used in validate's
     * error message.
     */
    public String getName() {
        int i = (lastState + 35) % 128;
        nextState = i;
        String result = this.name;
        int i1 = (nextState & 0x37) + (nextState | 0x37);
        lastState = i1 % 128;
        if ((i1 % 2 != 0 ? '@' : 7) != 7) {
            try {
                int i3 = 33 / 0;
                return result;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }

        return result;
    }

    /**
     * Returns the inclusive end of the slot range. addChildRoute rereads it on every loop pass.
     */
    public int getVersion() {
        int i = (nextState ^ 0x53) + ((nextState & 0x53) << 1);
        lastState = i % 128;
        if (i % 2 == 0) {
            int i2 = this.version;
            lastState = (nextState + 91) % 128;
            return i2;
        }
        throw null;
    }

    /**
     * True only for mode K0. A null mode, possible if setMode received null, counts as not
     * default.
     */
    public boolean isDefaultMode() {
        boolean result;
        int i = (nextState ^ 0x4F) + ((nextState & 0x4F) << 1);
        lastState = i % 128;
        if (i % 2 == 0) {
            if (this.mode != RouteMode.K0) {
                lastState = (nextState + 0x69) % 128;
                result = false;
            } else {
                lastState = (nextState + 0xF) % 128;
                result = true;
            }

            i = (nextState & 0x13) + (nextState | 0x13);
            lastState = i % 128;
            if (i % 2 == 0) {
                return result;
            }
            int i3 = 76 / 0;
            return result;
        }
        throw null;
    }

    /**
     * Returns the processor set through setMatcher, or null.
     */
    public Processor getMatcher() {
        int i = (nextState ^ 0x17) + ((nextState & 0x17) << 1);
        lastState = i % 128;
        Processor result = this.matcher;
        nextState = (lastState + 61) % 128;
        return result;
    }

    /**
     * Reads the builder through its static accessors. Handlers are created here rather than stored
     * in the builder, so each Route gets a new validator list.
     */
    private Route(RouteBuilderImpl builder) {
        this.order = RouteBuilderImpl.getOrder(builder);
        this.version = RouteBuilderImpl.getVersion(builder);
        this.depth = RouteBuilderImpl.getDepth(builder);
        this.timeout = RouteBuilderImpl.getTimeout(builder);
        this.name = RouteBuilderImpl.getName(builder);
        this.enabled = RouteBuilderImpl.isEnabled(builder);
        this.mode = RouteBuilderImpl.getMode(builder);
        // Arrays.asList gives a fixed-size view backed by the builder's own array. Children added
        // later through the same builder therefore show up in routes already built from it.
        this.children = RouteBuilderImpl.getChildren(builder) == null ? null : Arrays.asList(RouteBuilderImpl.getChildren(builder));
        // Calls createHandlers, which asks the builder's PageSource for a new ValidatorFactory.
        this.handlers = RouteBuilderImpl.getHandlers(builder);
        this.context = RouteBuilderImpl.getContext(builder);
        this.matcher = RouteBuilderImpl.getMatcher(builder);
    }

    /**
     * First stage of construction: sets identity, meaning the slot range and name, either directly
     * or from RouteOptions.
     */
    public interface RouteFactory {
        /**
         * begin configuration with identity values.
         *
         * @param order   first child index this route covers.
         * @param version last child index this route covers.
         * @param name    name of this route.
         * @return builder instance.
         */
        ModeStep begin(int order, int version, String name);

        /**
         * begin configuration from predefined options.
         *
         * @param options options holding the identity values.
         * @return builder instance.
         */
        ModeStep fromSpec(RouteOptions options);
    }

    /**
     * Second stage: the mode must be chosen before any optional setting or build becomes
     * reachable.
     */
    public interface ModeStep {
        RouteBuilder setMode(RouteMode mode);
    }

    /**
     * Final stage: optional settings in any order, with later calls overwriting earlier ones, and
     * then build.
     */
    public interface RouteBuilder {
        /**
         * set node timeout.
         *
         * @param timeout timeout value.
         * @return builder instance.
         */
        RouteBuilder setTimeout(int timeout);

        /**
         * set pattern for route validation.
         *
         * @param pattern pattern string.
         * @return builder instance.
         */
        RouteBuilder setPattern(String pattern);

        /**
         * set matcher processor of this route.
         *
         * @param processor processor to store.
         * @return builder instance
         */
        RouteBuilder setMatcher(Processor processor);

        /**
         * set processing depth for this node.
         *
         * @param depth depth in message.
         * @return builder instance.
         */
        RouteBuilder setDepth(int depth);

        /**
         * set activity state for this node.
         *
         * @param enabled activity state to set.
         * @return builder instance.
         */
        RouteBuilder setEnabled(final boolean enabled);

        /**
         * add child to be owned of this instance.
         *
         * @param route potential child instance.
         * @return builder instance.
         */
        RouteBuilder addChild(Route route);

        /**
         * build and return immutable instance.
         *
         * @return built instance.
         */
        Route build();
    }

    /**
     * default route builder implementation.
     */
    public static class RouteBuilderImpl implements RouteBuilder, ModeStep, RouteFactory {
        /**
         * Counters of the same kind as Route's, shared by all builders and kept in 0..127 by %
         * 128.
         */
        private static int readState;
        private static int writeState = 1;
        /**
         * Source table that decodeString slices by start and length.
         */
        private static char[] charTable = new char[0];
        private final int base;
        private int order;
        private int version;
        private int depth;
        private int timeout;
        private String name;
        private boolean enabled;
        private RouteMode mode;
        private String pattern;
        private Route[] children;
        private Processor matcher;
        private final PageSource context;

        /**
         * Delegates to the private constructor, which sets every field to its default and keeps
         * the context.
         */
        public RouteBuilderImpl(PageSource context, RouteOptions options) {
            this(context);
        }

        /**
         * Like the other static accessors here, returns one builder field for the private Route
         * constructor. getHandlers is the exception: it builds a new list instead.
         */
        public static int getOrder(RouteBuilderImpl builder) {
            int i = (writeState & 0x73) + (writeState | 0x73);
            readState = i % 128;
            int i2 = builder.order;
            if (i % 2 == 0) {
                int i3 = (writeState ^ 1) + ((writeState & 1) << 1);
                readState = i3 % 128;
                return i2;
            }
            throw null;
        }

        public static Processor getMatcher(RouteBuilderImpl builder) {
            int i = (writeState & 0x1A) + (writeState | 0x1A) - 0 - 1;
            readState = i % 128;
            Processor result = builder.matcher;
            i = (readState ^ 0x1B) + ((readState & 0x1B) << 1);
            writeState = i % 128;
            if ((i % 2 != 0 ? 0 : 1) != 0) {
                try {
                    int i3 = 87 / 0;
                    return result;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }

            return result;
        }

        public static int getTimeout(RouteBuilderImpl builder) {
            int i = (readState ^ 0x21) + ((readState & 0x21) << 1);
            writeState = i % 128;
            int i2 = builder.timeout;
            i = (readState & 0x3B) + (readState | 0x3B);
            writeState = i % 128;
            return i2;
        }

        public static boolean isEnabled(RouteBuilderImpl builder) {
            int i = (readState ^ 0x49) + ((readState & 0x49) << 1);
            writeState = i % 128;
            boolean result = builder.enabled;
            i = (readState ^ 0x55) + ((readState & 0x55) << 1);
            writeState = i % 128;
            if (i % 2 != 0) {
                return result;
            }
            throw null;
        }

        public static PageSource getContext(RouteBuilderImpl builder) {
            int i = (readState ^ 0x59) + ((readState & 0x59) << 1);
            writeState = i % 128;
            PageSource result = builder.context;
            i = writeState + 125;
            readState = i % 128;
            if (i % 2 == 0) {
                return result;
            }
            throw null;
        }

        /**
         * Returns the builder's own array, not a copy, which the Route constructor then wraps.
         */
        public static Route[] getChildren(RouteBuilderImpl builder) {
            int i = (readState ^ 0x2F) + ((readState & 0x2F) << 1);
            writeState = i % 128;
            Route[] result = builder.children;
            i = (writeState & 0x19) + (writeState | 0x19);
            readState = i % 128;
            if (i % 2 == 0) {
                return result;
            }
            throw null;
        }

        public static RouteMode getMode(RouteBuilderImpl builder) {
            int i = (readState & 0xF) + (readState | 0xF);
            writeState = i % 128;
            RouteMode result = builder.mode;
            if (i % 2 == 0) {
                try {
                    int i2 = 34 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            }

            return result;
        }

        public static int getDepth(RouteBuilderImpl builder) {
            int i = (writeState ^ 0x79) + ((writeState & 0x79) << 1);
            readState = i % 128;
            int i2 = builder.depth;
            i = (readState & 0xB) + (readState | 0xB);
            writeState = i % 128;
            if (i % 2 != 0) {
                return i2;
            }
            try {
                int i3 = 93 / 0;
                return i2;
            } catch (Throwable th) {
                throw th;
            }
        }

        /**
         * create handler collection from current builder state.
         *
         * @return read-only collection of handlers.
         */
        private List<Validator> createHandlers() {
            // A new factory is requested from the context on each call, so each built Route gets
            // its own validators.
            ValidatorFactory handlerFactory = this.context.newRequest();
            List<Validator> list = new ArrayList<>();
            // Every route checks its order to version range first, whatever its mode.
            list.add(handlerFactory.createRangeValidator(this.order, this.version));
            // Modes other than K0 also get a code-range check on depth and timeout. These stay -1
            // if never set.
            if (this.mode != RouteMode.K0) {
                readState = (writeState + 0x37) % 128;
                list.add(handlerFactory.createCodeRangeValidator(this.depth, this.timeout));
                readState = (writeState + 0x3F) % 128;
            }

            // A pattern, when set, takes the place of the mode's validator. Without one, the
            // factory may supply a validator for the mode, and a null result adds nothing.
            String localPattern = this.pattern;
            if (localPattern == null) {
                int i = (writeState & 0x5D) + (writeState | 0x5D);
                readState = i % 128;
                if (i % 2 != 0) {
                    handlerFactory.getValidator(this.mode);
                    throw null;
                }

                Validator modeValidator = handlerFactory.getValidator(this.mode);
                if (modeValidator != null) {
                    i = (readState & 0x21) + (readState | 0x21);
                    writeState = i % 128;
                    if (i % 2 == 0) {
                        list.add(modeValidator);
                        int j = 62 / 0;
                    } else {
                        list.add(modeValidator);
                    }
                }

                i = (writeState & 0x55) + (writeState | 0x55);
                readState = i % 128;
            } else {
                // The string validator is built from the exact pattern text passed to setPattern.
                list.add(handlerFactory.createStringValidator(localPattern));
                readState = (writeState + 57) % 128;
            }

            // The returned list cannot be modified, so validators cannot be added or removed after
            // build.
            List<Validator> result = Collections.unmodifiableList(list);
            int i = (writeState ^ 0x23) + ((writeState & 0x23) << 1);
            readState = i % 128;
            if (i % 2 == 0) {
                return result;
            }
            try {
                int i2 = 80 / 0;
                return result;
            } catch (Throwable th) {
                throw th;
            }
        }

        /**
         * Unlike the plain field accessors, this builds handlers from the builder's current state
         * at the moment it is called.
         */
        public static List<Validator> getHandlers(RouteBuilderImpl builder) {
            int i = (writeState ^ 0x43) + ((writeState & 0x43) << 1);
            readState = i % 128;
            List<Validator> result = builder.createHandlers();
            i = (readState ^ 0x3F) + ((readState & 0x3F) << 1);
            writeState = i % 128;
            if (i % 2 != 0) {
                return result;
            }
            throw null;
        }

        public static String getName(RouteBuilderImpl builder) {
            int i = (readState & 0x3F) + (readState | 0x3F);
            writeState = i % 128;
            String result = builder.name;
            if (i % 2 == 0) {
                try {
                    int i3 = 38 / 0;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }
            int i2 = writeState + 7;
            readState = i2 % 128;
            return result;
        }

        /**
         * throws IllegalArgumentException when the value is missing.
         */
        private void checkArgument(Object value, String propertyName) {
            int i = (writeState ^ 0x69) + ((writeState & 0x69) << 1);
            readState = i % 128;
            if (i % 2 != 0) {
                try {
                    int i3 = 45 / 0;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }

            // A non-null value passes. Only a null value reaches the IllegalArgumentException
            // below.
            if (value != null) {
                i = (writeState & 0x57) + (writeState | 0x57);
                readState = i % 128;
                if (i % 2 == 0) {
                    return;
                }
                throw null;
            }

            // The message is formatted in the default locale with the property name plus the
            // builder's order, version and name, to identify which route failed.
            throw new IllegalArgumentException(String.format(Locale.getDefault(),
                    decodeString(false, "", new int[]{}).intern(),
                    propertyName, this.order, this.version, this.name));
        }

        public static int getVersion(RouteBuilderImpl builder) {
            int i = (writeState & 0x13) + (writeState | 0x13);
            readState = i % 128;
            int i3 = builder.version;
            if (i % 2 != 0) {
                try {
                    int i4 = 58 / 0;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }

            return i3;
        }

        /**
         * Builds text from a slice of charTable. arr holds start, length, shift and rotation in
         * that order; str's bytes act as per-character flags; reverse flips the result.
         */
        private static String decodeString(boolean reverse,
                                           String str,
                                           int[] arr) {
            try {
                int i = writeState + 89;
                readState = i % 128;
                // Converting str to bytes through getBytes(String) can raise a checked
                // UnsupportedEncodingException, which the catch below rethrows unchecked.
                byte[] flags = str != null ? str.getBytes("") : null;
                int start = arr[0];
                int length = arr[1];
                int shift = arr[2];
                int rotation = arr[3];
                char[] table = charTable;
                char[] data = new char[length];
                // Copies length characters from start. A slice past the table's end throws, and
                // the catch rethrows that failure.
                System.arraycopy(table, start, data, 0, length);
                if (flags != null) {
                    i = writeState + 79;
                    readState = i % 128;
                    char[] tmp = new char[length];
                    char offset = 0;
                    // Each output char is twice the input, plus 1 when its flag byte is 1, minus
                    // the previous output char. For example, inputs 5 and 7 with flags 1 and 0
                    // give 10 + 1 - 0 = 11, then 14 - 11 = 3.
                    for (int k = 0; k < length; k++) {
                        i = writeState + 11;
                        readState = i % 128;
                        if (flags[k] == 1) {
                            tmp[k] = (char) ((data[k] << 1) + 1 - offset);
                        } else {
                            tmp[k] = (char) ((data[k] << 1) - offset);
                        }

                        offset = tmp[k];
                    }

                    data = tmp;
                }

                // Rotates left by rotation places. For length 5 and rotation 2, split is 3: the
                // first two chars move to the end and the remaining three move to the front.
                if (rotation > 0) {
                    i = readState + 61;
                    writeState = i % 128;
                    char[] tmp = new char[length];
                    System.arraycopy(data, 0, tmp, 0, length);
                    int split = length - rotation;
                    System.arraycopy(tmp, 0, data, split, rotation);
                    System.arraycopy(tmp, rotation, data, 0, split);
                }

                // Reversal happens after rotation and before the shift, so the order of these
                // steps changes the result.
                if (reverse) {
                    char[] reversed = new char[length];
                    for (int k = 0; k < length; k++) {
                        reversed[k] = data[length - k - 1];
                    }

                    data = reversed;
                }

                // Subtracts the shift value, arr[2], from every char. A shift of zero or less
                // leaves the chars unchanged.
                if (shift > 0) {
                    for (int k = 0; k < length; k++) {
                        data[k] -= arr[2];
                    }
                }

                String s = new String(data);
                i = readState + 105;
                writeState = i % 128;
                if (i % 2 != 0) {
                    return s;
                }
                throw null;
            } catch (Throwable th) {
                // Any failure, checked or not, leaves this method unwrapped through sneakyThrow.
                throw sneakyThrow(th);
            }
        }

        /**
         * set enabled state flag. true if node is active.
         *
         * @param enabled active state of this node.
         * @return this instance.
         */
        public RouteBuilderImpl storeEnabled(final boolean enabled) {
            // Mutates this builder in place and returns it, the same as the other store methods.
            int i = (writeState ^ 0x67) + ((writeState & 0x67) << 1);
            readState = i % 128;
            this.enabled = enabled;
            i = (readState ^ 0x45) + ((readState & 0x45) << 1);
            writeState = i % 128;
            return this;
        }

        /**
         * set timeout for node.
         *
         * @param timeout timeout value.
         * @return builder instance.
         */
        public RouteBuilderImpl storeTimeout(int timeout) {
            // Stores the timeout used by the code-range validator in modes other than K0.
            int i = (writeState ^ 0x37) + ((writeState & 0x37) << 1);
            readState = i % 128;
            if (i % 2 != 0) {
                this.timeout = timeout;
                try {
                    int i2 = 7 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                this.timeout = timeout;
            }
            return this;
        }

        @Override
        public RouteBuilder setTimeout(int timeout) {
            int i = (writeState ^ 0x29) + ((writeState & 0x29) << 1);
            readState = i % 128;
            if (i % 2 == 0) {
                RouteBuilderImpl tmp = this.storeTimeout(timeout);
                i = (writeState & 0x19) + (writeState | 0x19);
                readState = i % 128;
                if (i % 2 != 0) {
                    int i2 = 4 / 0;
                }
                return tmp;
            }

            storeTimeout(timeout);
            throw null;
        }

        @Override
        public RouteBuilder setPattern(final String pattern) {
            int i = (writeState ^ 0x19) + ((writeState & 0x19) << 1);
            readState = i % 128;
            RouteBuilderImpl tmp = this.storePattern(pattern);
            i = (writeState & 0x57) + (writeState | 0x57);
            readState = i % 128;
            return tmp;
        }

        @Override
        public RouteBuilder setMatcher(Processor map) {
            int i = (readState ^ 0x4D) + ((readState & 0x4D) << 1);
            writeState = i % 128;
            RouteBuilderImpl tmp = this.storeMatcher(map);
            i = (readState & 0x41) + (readState | 0x41);
            writeState = i % 128;
            if ((i % 2 == 0 ? '_' : '\"') != '\"') {
                int i2 = 15 / 0;
                return tmp;
            }

            return tmp;
        }

        @Override
        public ModeStep begin(int order, int version, String name) {
            int localInt1 = (writeState & 27);
            int localInt2 = (writeState | 27);
            localInt1 = (localInt1 + localInt2);
            readState = (localInt1 % 128);
            RouteBuilderImpl localRouteBuilderImpl = this.storeIdentity(order, version, name);
            localInt1 = (readState & 125);
            localInt2 = (readState | 125);
            localInt1 = (localInt1 + localInt2);
            writeState = (localInt1 % 128);
            if (localInt1 % 2 != 0) {
                return localRouteBuilderImpl;
            }
            throw null;
        }

        @Override
        public RouteBuilder setDepth(int depth) {
            int i = (writeState & 0x55) + (writeState | 0x55);
            readState = i % 128;
            i = i % 2;
            RouteBuilderImpl tmp = this.storeDepth(depth);
            if (i != 0) {
                try {
                    int i2 = 64 / 0;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }

            i = (readState & 0x6D) + (readState | 0x6D);
            writeState = i % 128;
            return tmp;
        }

        @Override
        public RouteBuilder setEnabled(final boolean enabled) {
            int i = (writeState & 0x5) + (writeState | 0x5);
            readState = i % 128;
            RouteBuilderImpl tmp = this.storeEnabled(enabled);
            if (i % 2 != 0) {
                try {
                    int i2 = 0 / 0;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }
            i = (writeState & 0x2B) + (writeState | 0x2B);
            readState = i % 128;
            return tmp;
        }

        @Override
        public RouteBuilder setMode(RouteMode mode) {
            int i = (writeState ^ 0x4F) + ((writeState & 0x4F) << 1);
            readState = i % 128;
            RouteBuilderImpl tmp = this.storeMode(mode);
            i = readState + 91;
            writeState = i % 128;
            if (i % 2 != 0) {
                return tmp;
            }
            throw null;
        }

        @Override
        public RouteBuilder addChild(Route child) {
            int i = (readState ^ 0x7E) + ((readState & 0x7E) << 1) - 0 - 1;
            writeState = i % 128;
            RouteBuilderImpl tmp = this.addChildRoute(child);
            if ((i % 2 == 0 ? 16 : '1') != '1') {
                try {
                    int i2 = 77 / 0;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            }

            i = (writeState & 0x43) + (writeState | 0x43);
            readState = i % 128;
            if (i % 2 == 0) {
                return tmp;
            }
            throw null;
        }

        @Override
        public ModeStep fromSpec(RouteOptions options) {
            int i = (writeState ^ 0x59) + ((writeState & 0x59) << 1);
            readState = i % 128;
            RouteBuilderImpl tmp = this.storeSpec(options);
            i = writeState + 5;
            readState = i % 128;
            if (i % 2 == 0) {
                return tmp;
            }
            throw null;
        }

        /**
         * set identity properties for this node.
         *
         * @param order   first child index this route covers.
         * @param version last child index this route covers.
         * @param name    name of this route.
         * @return builder instance.
         */
        public RouteBuilderImpl storeIdentity(int order, int version, String name) {
            // These three values are read together by createHandlers' range validator and by a
            // parent's addChildRoute.
            readState = (writeState + 25) % 128;
            this.order = order;
            this.version = version;
            this.name = name;
            int i = (writeState ^ 0x4A) + ((writeState & 0x4A) << 1) - 1;
            readState = i % 128;
            if (i % 2 == 0) {
                return this;
            }
            try {
                int i2 = 84 / 0;
                return this;
            } catch (Throwable th) {
                throw th;
            }
        }

        /**
         * set pattern string to match data against.
         *
         * @param pattern pattern string.
         * @return builder instance.
         */
        public RouteBuilderImpl storePattern(final String pattern) {
            int i = (writeState ^ 0x1B) + ((writeState & 0x1B) << 1);
            readState = i % 128;
            this.pattern = pattern;
            i = (readState ^ 0x19) + ((readState & 0x19) << 1);
            writeState = i % 128;
            return this;
        }

        /**
         * set validation mode of this node.
         *
         * @param mode how node handles data.
         * @return builder instance.
         */
        public RouteBuilderImpl storeMode(RouteMode mode) {
            int i = (writeState ^ 0x29) + ((writeState & 0x29) << 1);
            readState = i % 128;
            this.mode = mode;
            i = (readState & 0x1B) + (readState | 0x1B);
            writeState = i % 128;
            if (i % 2 != 0) {
                return this;
            }
            throw null;
        }

        /**
         * place the route at every child index from its order to its version.
         *
         * @param route route to add.
         * @return builder instance.
         */
        public RouteBuilderImpl addChildRoute(Route route) {
            // Slot filling reads the child's getOrder and getVersion, so the child must be built
            // before it is added.
            int i = (readState & 0x35) + (readState | 0x35);
            writeState = i % 128;
            if (i % 2 == 0) {
                throw null;
            }

            // The table is created on the first addChild, with 100 or 50 slots depending on
            // counter parity. Its size is then fixed for this builder.
            if (this.children == null) {
                i = (readState & 0x25) + (readState | 0x25);
                writeState = i % 128;
                if (i % 2 != 0) {
                    this.children = new Route[100];
                } else {
                    this.children = new Route[50];
                }
            }

            // Fills slots from order through version inclusive. For order 3 and version 5, slots
            // 3, 4 and 5 point to the child on the step-by-one path. A later child with an
            // overlapping range overwrites those slots.
            int key = route.getOrder();
            i = (writeState ^ 0x3F) + ((writeState & 0x3F) << 1);
            readState = i % 128;
            // An order below 0, such as the -1 default, or a version at or past the table size
            // throws ArrayIndexOutOfBoundsException partway through, leaving the earlier slots
            // already filled.
            while (key <= route.getVersion()) {
                i = readState + 21;
                writeState = i % 128;
                if (i % 2 == 0) {
                    this.children[key] = route;
                    key += 0x2C;
                } else {
                    this.children[key] = route;
                    key += 1;
                }
            }

            i = (readState & 0x46) + (readState | 0x46) - 0 - 1;
            writeState = i % 128;
            if (i % 2 != 0) {
                return this;
            }
            throw null;
        }

        /**
         * set depth of this node.
         *
         * @param depth depth in message.
         * @return builder instance.
         */
        public RouteBuilderImpl storeDepth(int depth) {
            int i = (readState & 0x41) + (readState | 0x41);
            writeState = i % 128;
            if (i % 2 != 0) {
                this.depth = depth;
                i = (readState & 7) + (readState | 7);
                writeState = i % 128;
                return this;
            }

            this.depth = depth;
            throw null;
        }

        /**
         * set matcher processor of this node.
         *
         * @param map processor to store.
         * @return builder instance.
         */
        public RouteBuilderImpl storeMatcher(Processor map) {
            int i = (readState ^ 0x13) + ((readState & 0x13) << 1);
            writeState = i % 128;
            this.matcher = map;
            i = (readState & 0x7D) + (readState | 0x7D);
            writeState = i % 128;
            if (i % 2 != 0) {
                return this;
            }
            try {
                int i2 = 81 / 0;
                return this;
            } catch (Throwable th) {
                throw th;
            }
        }

        /**
         * Identity from options goes through storeIdentity, so both entry points fill the same
         * fields.
         */
        public RouteBuilderImpl storeSpec(RouteOptions spec) {
            int i = (readState & 0x11) + (readState | 0x11);
            writeState = i % 128;
            int order = spec.getOrder();
            int version = spec.getVersion();
            String usage = spec.getName();
            this.storeIdentity(order, version, usage);
            i = readState + 43;
            writeState = i % 128;
            return this;
        }

        /**
         * build new immutable route from the current builder state.
         *
         * @return created instance.
         * @throws IllegalArgumentException in default mode when no children
         *                                  were added.
         */
        @Override
        public Route build() {
            int i = (writeState ^ 0x33) + ((writeState & 0x33) << 1);
            readState = i % 128;
            // Only K0 routes need a child table, since only they recurse. A null table, meaning no
            // addChild was called, fails with IllegalArgumentException.
            if (this.mode == RouteMode.K0) {
                i = (readState ^ 0x13) + ((readState & 0x13) << 1);
                writeState = i % 128;
                checkArgument(this.children, decodeString(false, "", new int[]{}).intern());
                i = (writeState & 0x3) + (writeState | 0x3);
                readState = i % 128;
            }
            // Calling build again on the same builder makes a new Route with newly created
            // handlers. Both routes share the same child array.
            Route localRoute = new Route(this, null);
            i = readState + 27;
            writeState = i % 128;
            if (i % 2 != 0) {
                return localRoute;
            }
            throw null;
        }

        /**
         * Numeric fields start at -1 and references at null. begin or fromSpec is expected to set
         * order, version and name before children are indexed or ranges checked.
         */
        private RouteBuilderImpl(PageSource context) {
            this.base = -1;
            this.order = -1;
            this.version = -1;
            this.depth = -1;
            this.timeout = -1;
            this.name = null;
            this.enabled = false;
            this.mode = null;
            this.pattern = null;
            this.children = null;
            this.matcher = null;
            this.context = context;
        }

        /**
         * rethrows any throwable without declaring it.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast to T is erased at runtime, so the original throwable escapes
            // without being declared. The RuntimeException return type lets callers write throw
            // sneakyThrow(th).
            throw (T) thrown;
        }
    }
}
