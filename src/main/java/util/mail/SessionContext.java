/*
 * Holds the state of one mail session: locale, a byte frame, a subject entry and a string map, all
 * marked as stored properties. open wraps a request in an OtpResponse stamped with this event's
 * title and label, while getFrame and getSubject hand out clones so callers cannot alter the
 * stored objects. getTag and getType rebuild their text through decodeString from the static
 * character table, and the static initializer fills the key data before any of this runs.
 */
package util.mail;

import java.util.HashMap;
import java.util.Map;

import brarovik.annotations.Property;
import brarovik.annotations.Stored;
import brarovik.mail.Event;
import brarovik.response.Response;
import brarovik.api.Session;
import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.errors.WrappedException;
import brarovik.validation.ArgumentChecks;

public class SessionContext extends Event implements Session {
    @Property(value = "locale") @Stored
    private String locale;

    @Property(value = "mspFrame") @Stored
    private ByteSource mspFrame;

    @Property(value = "subject") @Stored
    private Entry subject;

    @Stored @Property(value = "meta")
    public Map<String, String> meta;

    @Override
    public Response
            open(
                    final Acceptance request,
                    final Entry subject,
                    final Map<String, String> meta) throws WrappedException {

        ArgumentChecks.checkNotNull(request);
        // The response carries the caller's subject and meta rather than this session's stored
        // fields.
        final OtpResponse response = new OtpResponse(request, subject, meta);
        response.setSource(this.getTitle());
        response.label = this.getLabel();
        return response;
    }

    /**
     * Returns the meta map, creating it on first access.
     */
    @Override
    public Map<String, String> getMeta() {
        final Map<String, String> currentMeta;
        // Lazy creation means getMeta never returns null, though the public field itself may still
        // be null.
        if (this.meta == null) {
            this.meta = new HashMap<>();
        }
        currentMeta = this.meta;
        return currentMeta;
    }

    @Override
    public void reset() {
        // Each stored object is reset only when present; the meta map and locale are left
        // untouched.
        if (this.mspFrame != null) {
            this.mspFrame.reset();
        }
        if (this.subject != null) {
            this.subject.reset();
        }
    }

    public SessionContext() {

    }

    @Override
    public String getLocale() {
        return this.locale;
    }

    @Override
    public Entry getSubject() {
        // A null subject stays null instead of being cloned.
        return (this.subject != null) ? this.subject.clone() : null;
    }

    @Override
    public String getTag() {
        // intern makes equal results share a single String instance.
        return decodeString(true, "", new int[]{}).intern();
    }

    @Override
    public String getType() {
        return decodeString(false, "", new int[]{}).intern();
    }

    @Override
    public ByteSource getFrame() {
        return (this.mspFrame != null) ? this.mspFrame.clone() : null;
    }

    /**
     * Assigned by initKeyData from the static initializer and read by decodeName.
     */
    private static byte[] keyData = null;

    private static int keySalt = 0;

    static {
        initKeyData();
    }

    // Rebuilds a string from the character table: optional bit mask, rotation, reversal and shift.
    private static String decodeString(boolean reverse, String mask, int[] layout) {
        try {
            byte[] bits = (mask != null ? mask.getBytes("") : null);
            int offset = layout[0];
            int length = layout[1];
            int delta = layout[2];
            int rotation = layout[3];
            char[] table = charTable;
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);
            // Each output char is twice the input plus the mask bit, minus the previous output:
            // inputs 3 and 5 with bits 1 and 0 give 7, then 10 - 7 = 3.
            if (bits != null)
            {
                char[] decoded = new char[length];
                char previous = 0;
                for (int i = 0; i < length; i++)
                {
                    if (bits[i] == 1)
                    {
                        decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                    }
                    else
                    {
                        decoded[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = decoded[i];
                }
                chars = decoded;
            }
            // Rotates left by rotation: with length 5 and rotation 2, split is 3, so "abcde"
            // becomes "cdeab".
            if (rotation > 0)
            {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            // Reversal runs after rotation, so the order of these steps changes the result.
            if (reverse)
            {
                char[] reversed = new char[length];
                for (int j = 0; j < length; j++)
                {
                    reversed[j] = chars[length - j - 1];
                }
                chars = reversed;
            }
            // The same delta is subtracted from every char.
            if (delta > 0)
            {
                for (int k = 0; k < length; k ++)
                {
                    chars[k] -= layout[2];
                }
            }
            return new String(chars);
        } catch (Throwable thrown) {
            // Rethrows checked failures unchanged, without wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    private static char[] charTable = {};

    private static void initKeyData() {
        keyData = new byte[] {

        };

        keySalt = 223;
    }

    // Builds a method name from the key data, one byte per step.
    private static String decodeName(final byte length, final byte seed, final short index) {
        // The name length falls by three per unit of length: 0 gives 8 bytes and 1 gives 5.
        int len = 8 - length*3 ;
        int seed27 = seed*3 + 104;
        int idx1 = index + 4;

        byte[] name = new byte[len];
        byte[] data= keyData;


        int limit = len-1;
        int j ;

        int current = seed27;
        // With no key data the first byte comes from the index instead of the seed.
        if (data==null) {
            current = idx1 - limit + 3;
            j = 0;
        }
        else  j = 0;
        int idx = idx1;
        while (true)
        {

            name[j] = (byte) current;
            if (j == limit) break;

            j++;
            idx++;
            // Each later byte is the previous one plus 3 minus the next key byte, starting at
            // index + 5.
            current +=  -(data[idx]) + 3 ;

        }
        // This constructor uses 0 as the high byte of every char, so each byte maps straight to
        // one char.
        return new String(name, 0);
    }

    /**
     * Type erasure turns the cast into a no-op, so any Throwable escapes undeclared, and the
     * return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
