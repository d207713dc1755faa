/*
 * Decodes a binary envelope into a typed record and wraps raw bytes back into an envelope. decode
 * checks the leading byte and hands the payload to parse, which reads through a DataReader over a
 * CountingInputStream in this order: a length, a header byte, an 8-byte serial, a signature byte,
 * a type/version byte, a profile name tagged 0x0C, and then tag-length-value entries up to the
 * computed body end. The type nibble selects a.H0, a.I0 or a.J0, resolveCode maps type and version
 * to a profile code, and isSupported gates that code. The static xorKey is set before use and is
 * read by unscramble, which produces the exception messages and the charset name.
 */
package util.envelope;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.welrotec.idp.mobile.msp.a;
import com.welrotec.idp.mobile.msp.c;
import com.welrotec.idp.mobile.msp.Transcoder;
import brarovik.envelope.EncodedEnvelope;
import brarovik.envelope.ParsedEnvelope;
import brarovik.codec5.Checks;
import brarovik.codec5.EncodedText;
import brarovik.ai.StreamReader;
import brarovik.error.ApiException;
import brarovik.stream.CountingInputStream;
import brarovik.stream.DataReader;
import brarovik.tlv.TlvEntry;

public class EnvelopeParser implements Transcoder {

    /**
     * Static state shared by all instances. The static initializer sets it before any unscramble
     * call runs.
     */
    private static long xorKey;

    static {
        initXorKey();
    }

    private final static String TAG = EnvelopeParser.class.getSimpleName();

    @Override
    public ParsedEnvelope decode(EncodedEnvelope envelope) throws ApiException {
        Checks.requireNonNull(envelope);
        // The cast means decode accepts only SecureEnvelope instances. Any other EncodedEnvelope
        // implementation fails with a ClassCastException before parsing starts.
        byte[] payload = ((SecureEnvelope)envelope).getPayload();

        // The first byte must be 0xd1.
        byte signature = payload[0];
        // The mask compares the unsigned value. As a signed byte, 0xd1 is -47, so comparing
        // without the mask would never match.
        if ((signature & 0xff) != 0xd1)
        {
            throw new ApiException(-1, unscramble("").intern());
        }

        // parse skips this byte without checking it again. Callers that use parse directly
        // therefore bypass the 0xd1 check.
        return parse(payload);
    }

    @Override
    public EncodedEnvelope encode(byte[] payload) throws ApiException {
        Checks.requireNonNull(new Object[]{payload});
        // encode does not validate the bytes. The result decodes only if the payload starts with
        // 0xd1 and follows the layout that parse reads.
        return new SecureEnvelope(payload);
    }

    /** The first data object with the given tag, or null. */
    public static c findFirst(List<c> entries, int tag) {
        for (c entry : entries) {
            if (entry.getTag() == tag) {
                return entry;
            }
        }
        return null;
    }

    /** The data objects with the given tag, in their order. */
    public static List<c> filterByType(List<c> entries, int tag) {
        // Always returns a new list, which is empty when no entry matches.
        List<c> out = new ArrayList<c>();
        for (c entry : entries) {
            if (entry.getTag() == tag) {
                out.add(entry);
            }
        }
        return out;
    }

    private static String unscramble(String key) {
        char chars[] = key.toCharArray();
        // The first char is only a seed and is not copied, so the result is one char shorter than
        // the input. Multiplication binds tighter than XOR, so with seed 2 the char at index 3
        // becomes chars[3] ^ 6 ^ xorKey, and the cast keeps the low 16 bits.
        char seed = chars[0];
        char result[] = new char[chars.length - 1];
        for (int index = 1; index < chars.length; index++) {
            result[index - 1] = (char) (chars[index] ^ seed * index ^ xorKey);
        }
        return new String(result);
    }

    /**
     * Parses the provided <code>payload</code> into a <code>ParsedEnvelope</code>.
     *
     * payload = leading byte, length, header byte, 8-byte serial, signature byte,
     *           type/version byte, profile name (tag 0x0c), entries
     *
     * @param payload the encoded representation of the <code>ParsedEnvelope</code>
     * @return the decoded <code>ParsedEnvelope</code>
     * @throws ApiException if the payload is malformed or not supported
     */
    public ParsedEnvelope parse(byte[] payload) throws ApiException {
        Checks.requireNonNull(new Object[]{payload});

        try {
            CountingInputStream cis = null;
            // Counting the consumed bytes lets the stream position be compared against bodyEnd
            // while reading entries.
            cis = new CountingInputStream(new ByteArrayInputStream(payload));
            DataReader reader = new DataReader(cis);

            // leading byte, skipped
            reader.read();
            long startPosition = cis.getCount();

            // headerEnd is the declared content length, and envelopeLength is the number of bytes
            // the length field itself took. For example, a one-byte length of 64 gives headerEnd
            // 64 and envelopeLength 1.
            int headerEnd = StreamReader.readLength(reader, 0x7FFFFFFF);
            int envelopeLength = (int) (cis.getCount() - startPosition);

            // The leading byte, the length field and the declared content must all fit in the
            // array, so the 64-byte example needs at least 66 bytes. Bytes after that point are
            // ignored.
            if (payload.length < headerEnd + 1 + envelopeLength) {
                throw new ApiException(-1, unscramble("").intern());
            }

            int headerByte = (reader.read() & 0xff);
            long serial = StreamReader.bytesToLong(reader.readBytes(8));
            byte signature = reader.nextByte();
            int typeAndVersion = reader.nextByte() & 0xff;
            // Example: 0x23 gives type 2 (a.I0) and version 3, which resolveCode maps to profile
            // 35. isSupported rejects 35 with code -2. By contrast, 0x12 gives a.H0, version 2 and
            // profile 18, which is accepted.
            int type = (typeAndVersion >> 4) & 0xF;
            int version = typeAndVersion & 0xF;

            // For type nibbles other than 1, 2 and 3, the value stays null and is passed to
            // resolveCode as is.
            a envelopeType = null;
            switch (type) {
                case 1:
                    envelopeType = a.H0;
                    break;

                case 2:
                    envelopeType = a.I0;
                    break;

                case 3:
                    envelopeType = a.J0;
                    break;
            }


            int profile = resolveCode(envelopeType, version);

            // profile name
            int profileNameAbbrev = (int) reader.read();
            if (profileNameAbbrev != 0x0C) {
                throw new ApiException(-1, unscramble("").intern());
            }

            String profileName = null;

            // The name is length-prefixed like the envelope. Its bytes are decoded with the
            // charset name that unscramble produces.
            int profileNameLength = StreamReader.readLength(reader, 0x7FFFFFFF);
            byte[] profileNameBin = reader.readBytes(profileNameLength);
            profileName = new String(profileNameBin, unscramble("").intern());

            // Envelope Body
            int bodyEnd = headerEnd + 1 + envelopeLength;

            ParsedEnvelope resolved = null;

            // J0 passes isSupported for any profile but still reaches the throw at 163. Records
            // are produced only for H0 profiles 16–19 and I0 profiles 32–34. Code -2 marks an
            // unsupported envelope, and -1 marks a malformed one.
            if (isSupported(envelopeType, profile)) {
                List<c> body = readEntries(profile, cis, reader, bodyEnd);
                if (envelopeType == a.H0) {
                    resolved = new SignedTokenRecord(envelopeType, version, signature, profileName, serial, body, headerByte, typeAndVersion);
                } else if (envelopeType == a.I0) {
                    resolved = new CachedTokenRecord(envelopeType, version, signature, profileName, serial, body, headerByte, typeAndVersion);
                } else {
                    throw new ApiException(-2, unscramble("").intern());
                }
            } else {
                throw new ApiException(-2, unscramble("").intern());
            }


            return resolved;
        } catch (IOException ioe) {
            // reported as a general error below
        }
        // This is reached only when a read throws IOException, for example on truncated input. The
        // try block otherwise returns or throws.
        throw new ApiException(-1, unscramble("").intern());
    }

    private List<c> readEntries(int profile, CountingInputStream cis, DataReader reader, long bodyEnd) throws IOException, ApiException {
        Checks.requireNonNull(cis, reader);

        ArrayList<c> out = new ArrayList<c>();
        // Entries keep their stream order. An entry whose declared length crosses bodyEnd is still
        // read in full, and the loop stops after it.
        while (cis.getCount() < bodyEnd) {
            // Tags can span several bytes, which is why values such as 0x9f37 appear below. The
            // length that follows gives the value's byte count.
            int type = StreamReader.readTaggedLength(reader, Integer.MAX_VALUE);
            byte[] bytes = reader.readBytes(StreamReader.readLength(reader, Integer.MAX_VALUE));

            c entry = new TlvEntry(type, createReader(bytes));
            // Only entries whose d() equals c.a.H0 are screened. For those, tags 0xe3 and 0x9f37
            // abort the whole parse with -1.
            boolean isOpaque = entry.d() == c.a.H0;
            if (isOpaque) {
                switch (type) {
                    case 0xe3:
                    case 0x9f37:
                        throw new ApiException(-1, unscramble("").intern());
                    default:
                        break;
                }
            }
            out.add(entry);

        }
        return out;
    }

    /**
     * Wraps the raw bytes of an entry.
     */
    private static EncodedText createReader(byte[] bytes) {
        Checks.requireNonNull(new Object[]{bytes});
        return new EncodedText(bytes, false);
    }

    /**
     * Maps the envelope type and version to a profile code, or -1 if unknown.
     */
    private static int resolveCode(a type, int version) {
        // The version is a 4-bit nibble from 0 to 15. H0 maps 0–4 to 16 + version, I0 maps 0–10 to
        // 32 + version, and J0 maps 0–1 to 48–49. Every other combination gives -1.
        Checks.requireNonNull(type);
        if (type == a.H0) {
            switch (version) {
                case 0:
                    return 16;
                case 1:
                    return 17;
                case 2:
                    return 18;
                case 3:
                    return 19;
                case 4:
                    return 20;

                default:
                    return -1;
            }
        } else if (type == a.J0) {
            switch (version) {
                case 0:
                    return 48;
                case 1:
                    return 49;
                default:
                    return -1;
            }
        } else if (type == a.I0) {
            switch (version) {
                case 0:
                    return 32;
                case 1:
                    return 33;
                case 2:
                    return 34;
                case 3:
                    return 35;
                case 4:
                    return 36;
                case 5:
                    return 37;
                case 6:
                    return 38;
                case 7:
                    return 39;
                case 8:
                    return 40;
                case 9:
                    return 41;
                case 10:
                    return 42;
                default:
                    return -1;
            }
        }

        return -1;
    }

    /**
     * Returns whether or not this profile is supported for the envelope type.
     */
    private static boolean isSupported(a type, int profile) {
        Checks.requireNonNull(type);
        // H0 version 4 resolves to 20, which is rejected here. The -1 code is never accepted for
        // H0 or I0.
        if (type == a.H0) {
            switch (profile) {
                case 16:
                case 17:
                case 18:
                case 19:
                    return true;
                default:
                    return false;
            }
        }
        if (type == a.I0) {
            switch (profile) {
                case 32:
                case 33:
                case 34:
                    return true;
                default:
                    return false;
            }
        }
        if (type == a.J0) {
            // J0 is accepted for every profile, including -1.
            return true;
        }
        return false;
    }

    /**
     * Returns the first entry with the given tag, or null if there is none.
     */
    public static c findByTag(List<c> list, int tag) {
        Checks.requireNonNull(list);
        Iterator<c> iterator = list.iterator();
        while (iterator.hasNext()) {
            c entry = iterator.next();
            // Unlike findFirst, each entry is cast to TlvEntry. A list holding other c
            // implementations throws ClassCastException here instead of being skipped.
            if (((TlvEntry) entry).getTag() == tag) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns all entries with the given tag.
     */
    public static List<c> filterByTag(List<c> list, int tag) {
        Checks.requireNonNull(list);
        // A new list is always returned, empty when nothing matches. The same TlvEntry cast
        // applies as in findByTag.
        List<c> result = new ArrayList<c>();
        Iterator<c> iterator = list.iterator();
        while (iterator.hasNext()) {
            c entry = iterator.next();
            if (((TlvEntry) entry).getTag() == tag) {
                result.add(entry);
            }
        }
        return result;
    }

    public static void initXorKey() {
        // Public, so it can be called again. It only reassigns the same constant that the static
        // initializer sets.
        xorKey = 9201340176831856187L;
    }
}
