/*
 * Extends the retryable error with a delegate Event built from the credential carried by a Flagged
 * summary. The Flagged constructor first lets BaseError copy the retry flag. Then, when the
 * summary and its key are present, bindFields decodes the credential's provider packet, using the
 * Decoder registered in ProviderRegistry for its content type or DefaultHandler when none is
 * registered. It copies alias, hash, validity and expiry onto the resulting Event. getDelegate
 * returns that Event, which stays null for the other constructors or when decoding yields null.
 * Two static counters, separate from BaseError's, advance on each call.
 */
package util.mail;

import java.io.UnsupportedEncodingException;
import brarovik.codec5.StringDecoder;
import brarovik.errors.WrappedException;
import brarovik.envelope.Envelopes.Credential;
import brarovik.envelope.Envelopes.Flagged;
import brarovik.envelope.Envelopes.Summary;
import brarovik.mail.Event;
import brarovik.model.Delegating;
import brarovik.message.Tracked;
import brarovik.provider.ProviderRegistry;
import brarovik.provider.Decoder;
import brarovik.decode.DefaultHandler;
import util.headers.Packet;
import util.auth.session2.BaseError;

public class ApiErrorWrapper extends BaseError implements Delegating {
    private static int keySeed;
    private static byte[] keyBytes = null;
    private static int stateCounter2;
    private static int altCounter2;
    /**
     * Set only by bindFields; stays null when no credential was bound.
     */
    private Event delegate;

    static {
        initKeys();
        stateCounter2 = 0;
        altCounter2 = 1;
    }

    /**
     * The declared exceptions come from bindFields, which passes its throwables through unchanged.
     */
    public ApiErrorWrapper(Flagged item) throws UnsupportedEncodingException, WrappedException {
        super(item);
        if (item != null) {
            Credential credential = item.key;
            if (credential != null) {
                bindFields(credential);
            }
        }
    }

    // Builds the delegate event through the registered transformer, falling back to the default one.
    private void bindFields(Credential credential) throws UnsupportedEncodingException, WrappedException {
        try {
            int counter = altCounter2;
            int i = counter & 0x6b;
            // Reduces to altCounter2 + 107; only an even result takes the binding path below.
            int i1 = ((counter | 0x6b) & ~i) + (i << 1);
            stateCounter2 = i1 % 128;
            if ((i1 % 2 != 0 ? 18 : 2) != 18) {
                int i2;
                // credential.provider must be non-null, since its contentType is read before any
                // check. The registered provider is cast to Decoder, so a provider of another type
                // fails with ClassCastException.
                if ((ProviderRegistry.getInstance().containsProvider(credential.provider.contentType) ? 1 : 0) != 0) {
                    Decoder transformer = (Decoder) ProviderRegistry.getInstance().getProvider(credential.provider.contentType);
                    Packet provider = credential.provider;
                    this.delegate = (Event) transformer.process(provider.contentType, provider.data);
                    int current = stateCounter2;
                    int i3 = current & 0x53;
                    i2 = i3 + (current ^ 0x53 | i3);
                } else {
                    Decoder transformer = new DefaultHandler();
                    Packet provider = credential.provider;
                    // DefaultHandler gets the same content type and data that a registered decoder
                    // would.
                    this.delegate = (Event) transformer.process(provider.contentType, provider.data);
                    int current = stateCounter2;
                    int i3 = current & 0x63;
                    i2 = i3 - ~(current ^ 0x63 | i3) - 1;
                }
                altCounter2 = i2 % 128;
                int i3 = i2 % 2;
                Event event = this.delegate;
                // Fields are copied only when the decoder returned an Event; the expiry text is
                // turned into a date by StringDecoder.toDate.
                if ((event != null ? 0 : 1) != 1) {
                    int current = altCounter2;
                    int i4 = current & 0x35;
                    int i5 = -(-(current ^ 0x35 | i4));
                    int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
                    stateCounter2 = i6 % 128;
                    // Both branches copy the same four fields; the first also makes the reflective
                    // call, whose failure cause is rethrown.
                    if ((i6 % 2 != 0 ? 86 : 97) != 97) {
                        event.setTitle(credential.alias);
                        this.delegate.setLabel(credential.hash);
                        this.delegate.setEnabled(credential.valid);
                        this.delegate.setDate(StringDecoder.toDate(credential.expiry));
                        try {
                            ((Integer) Object.class.getMethod(buildString((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(null, new Object[0])).intValue();
                        } catch (Throwable th) {
                            try {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            } catch (Throwable th2) {
                                throw th2;
                            }
                        }
                    } else {
                        event.setTitle(credential.alias);
                        this.delegate.setLabel(credential.hash);
                        this.delegate.setEnabled(credential.valid);
                        this.delegate.setDate(StringDecoder.toDate(credential.expiry));
                    }
                }
                int current = altCounter2;
                int i4 = ((current | 0x4d) << 1) - (current ^ 0x4d);
                stateCounter2 = i4 % 128;
                int i5 = i4 % 2;
                return;
            }
            ProviderRegistry.getInstance().containsProvider(credential.provider.contentType);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        } catch (Throwable th4) {
            // Rethrows the original throwable, so UnsupportedEncodingException and
            // WrappedException reach the constructor's caller without a wrapper.
            throw throwException(th4);
        }
    }

    @Override
    public Tracked getDelegate() {
        int counter = stateCounter2;
        // stateCounter2 + 5, then + 57, each mod 128. With stateCounter2 at 0, altCounter2 becomes
        // 5 and stateCounter2 62, an even value, so the event is returned.
        int i = (counter ^ 5) + ((counter & 5) << 1);
        int i1 = i % 128;
        altCounter2 = i1;
        int i2 = i % 2;
        Event event = this.delegate;
        int i3 = i1 & ~0x39 | ~i1 & 0x39;
        int i4 = -(-((i1 & 0x39) << 1));
        int i5 = (i3 & i4) + (i4 | i3);
        stateCounter2 = i5 % 128;
        if ((i5 % 2 != 0 ? 1 : 0) != 1) {
            return event;
        }
        try {
            int i6 = 47 / 0;
            return event;
        } catch (Throwable th) {
            throw th;
        }
    }

    public ApiErrorWrapper(WrappedException inner, Summary summary) {
        // BaseError reads the retry flag from this summary and gets a null string; no delegate is
        // built.
        super(summary, inner, null);
    }

    public ApiErrorWrapper(WrappedException inner) {
        // Sets neither the retry flag nor a delegate.
        super(inner);
    }

    private static String buildString(int valueSeed, short indexSeed, byte lengthSeed) {
        // Same scheme as in ApiError with different scaling: length is lengthSeed * 3 + 8, value
        // starts at valueSeed * 2 + 104, and index is incremented before each key read. With all
        // seeds 0, length is 8 and the first key read is at index 4.
        int length = lengthSeed * 3 + 8;
        int index = 3 - indexSeed * 3;
        int value = valueSeed * 2 + 104;
        byte[] key = keyBytes;
        byte[] bytes = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (key == null) {
            value = index + value + 3;
            pos = -1;
        }
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0);
            }
            index++;
            value = value + key[index] + 3;
        }
    }

    /**
     * Runs in the static initializer before the counters are assigned.
     */
    private static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 130;
    }

    /**
     * The erased cast lets any Throwable, checked or not, leave bindFields as thrown.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwException(Throwable t) throws E {
        throw (E) t;
    }
}
