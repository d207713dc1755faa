/*
 * Sends a byte payload through a session manager and returns the envelope summary it gets back.
 * The public send method calls dispatch. Dispatch puts the payload, the pinned client and any
 * filtered headers into a REQUEST packet. It then builds an AuthRequest, signs the payload with
 * the manager's connection, serializes the request into the packet and passes the packet to the
 * dispatcher. The static counters cursor and guard are shared by all instances, are kept in
 * 0..127, and their parity picks which branch each call takes.
 */
package util.net.session;

import brarovik.codec.KeyStream;
import brarovik.common2.Checks;
import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;
import util.net.pinning.PinnedClient;
import util.session.response.AuthRequest;
import util.headers.Headers;

public final class DefaultRequestSender implements RequestSender {
    private static long mixLong;
    private static int mixInt;
    private static char mixChar = '\uf12a';
    // Opaque state counters; some branches on them deliberately throw.
    private static int cursor;
    private static int guard = 1;
    /**
     * Gives the nonce and the packet context. The constructor does no null check, and dispatch
     * dereferences this field and signer on every call.
     */
    private PinnedClient context;
    private SessionManager signer;

    public DefaultRequestSender(PinnedClient context, SessionManager signer) {
        this.context = context;
        this.signer = signer;
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(int shift, String source, String seedSource, char keyMask, String keySource) {
        char[] keyChars = keySource != null ? keySource.toCharArray() : null;
        char[] seedChars = seedSource != null ? seedSource.toCharArray() : null;
        char[] sourceChars = source != null ? source.toCharArray() : null;
        char[] key = keyChars.clone();
        char[] seed = seedChars.clone();
        // The key source needs at least one char and the seed source at least three, because both
        // arrays are indexed and cloned before the loop starts.
        key[0] = (char) (keyMask ^ key[0]);
        seed[2] += (char) shift;
        int length = sourceChars.length;
        char[] out = new char[length];
        int next = cursor + 1;
        guard = next % 128;
        int parity = next % 2;
        int index = 0;
        // Before each output char is written, KeyStream advances the key and seed at that
        // position; on the odd path the source char is XORed with key[(index + 3) % 4] and the
        // three mix fields.
        while (index < length) {
            int step = cursor + 23;
            guard = step % 128;
            if (step % 2 == 0) {
                KeyStream.advance(key, seed, index);
                out[index] = (char) (int) ((sourceChars[index] | key[index % 5 << 5]) * mixLong * mixInt - mixChar);
                index += 86;
                continue;
            }
            KeyStream.advance(key, seed, index);
            out[index] = (char) (int) (sourceChars[index] ^ key[(index + 3) % 4] ^ mixLong ^ mixInt ^ mixChar);
            index++;
        }
        return new String(out);
    }

    private Envelopes.Summary dispatch(byte[] payload, Headers headers) throws SessionException {
        Checks.requireValid(decodeString(0, "", "", '\ua184', "").intern(),
                decodeString(0, "", "", '\u3b9d', "").intern());
        Operation operation = Operation.REQUEST;
        // The payload becomes the packet's third constructor argument, which Packet stores as its
        // signature.
        Packet packet = new Packet(operation, context, payload);
        // With null headers the packet's entries stay null.
        if (headers != null) {
            int state = guard;
            // (s ^ 0x35) + ((s & 0x35) << 1) equals s + 0x35; for guard = 1 this is 52 + 2 = 54,
            // so cursor becomes 54 and the even path is taken.
            int mixed = (state ^ 0x35) + ((state & 0x35) << 1);
            cursor = mixed % 128;
            if (mixed % 2 != 0) {
                packet.setEntries(signer.excludeNames(headers.getHeaders()));
                throw null;
            }
            // Only headers that remain after the signer's exclusion filter go into the packet.
            packet.setEntries(signer.excludeNames(headers.getHeaders()));
            int step = guard + 61;
            cursor = step % 128;
            int parity = step % 2;
        }
        AuthRequest args = new AuthRequest(SessionManager.getProtocolVersion(), operation.getCode(),
                decodeString(-643725696, "", "", '\ua75c', "").intern(),
                context.getNonce(), packet.getTimestamp());
        // Credentials must be set before serialize, so the serialized bytes carry the payload and
        // its signature.
        args.setCredentials(payload, signer.getConnection().sign(payload));
        packet.setPayload(args.serialize());
        // The cast fails with ClassCastException if the dispatcher returns any other type.
        return (Envelopes.Summary) Dispatcher.dispatch(signer, packet);
    }

    @Override
    public Envelopes.Summary send(byte[] payload, Headers headers) throws SessionException {
        int state = guard;
        // ((s | 0x65) << 1) - (s ^ 0x65) equals s + 0x65; for guard = 1 this is 202 - 100 = 102.
        int mixed = ((state | 0x65) << 1) - (state ^ 0x65);
        cursor = mixed % 128;
        int parity = mixed % 2;
        Envelopes.Summary summary = dispatch(payload, headers);
        // Uses the cursor as dispatch left it, so the outcome here depends on the header path
        // taken inside dispatch.
        int step = cursor + 99;
        guard = step % 128;
        if (step % 2 != 0) {
            return summary;
        }
        throw null;
    }
}
