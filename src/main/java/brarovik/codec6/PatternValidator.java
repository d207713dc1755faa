/*
 * Checks that a node's whole name matches a regular expression compiled once in the constructor,
 * throwing InvalidNodeException with the pattern text when it does not. Error and message texts
 * come from decodeText, which decrypts char pairs with XteaChars under four static key chars. Both
 * methods update two static counters shared by all instances.
 */
package brarovik.codec6;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import brarovik.cipher2.XteaChars;
import brarovik.cache2.TreeNode;
import brarovik.validation.InvalidNodeException;

public class PatternValidator implements Validator {
    private static int matchState = 0;
    private static int matchSeed = 1;
    private static char key0 = '\u5aaa';
    private static char key1 = '\uaece';
    private static char key2 = '\u4607';
    private static char key3 = '\ub711';
    private final Pattern pattern;

    /**
     * A null format is rejected here; an invalid regex makes Pattern.compile throw
     * PatternSyntaxException, so no instance is built around a bad pattern.
     */
    public PatternValidator(String format) {
        if (format == null) {
            throw new IllegalArgumentException(decodeText("").intern());
        } else {
            this.pattern = Pattern.compile(format);
        }
    }

    // Decrypts the text two chars at a time; the first decrypted char holds the length.
    private static String decodeText(String encoded) {
        Object source = encoded;
        int step = matchSeed + 47;
        int state = step % 128;
        matchState = state;
        int parity = step % 2;
        if (encoded != null) {
            state += 123;
            matchSeed = state % 128;
            if (state % 2 == 0) {
                encoded.toCharArray();
                throw null;
            }
            source = encoded.toCharArray();
        }

        char[] chars = (char[]) source;
        char[] s = new char[chars.length];
        char[] s2 = new char[2];
        int i = 0;

        // Each pass reads chars[i + 1], so the encoded text must have an even length; s2 is read
        // back after decryptBlock, so the pair is decrypted in place.
        while (i < chars.length) {
            s2[0] = chars[i];
            s2[1] = chars[i + 1];
            XteaChars.decryptBlock(s2, key0, key1, key2, key3);
            s[i] = s2[0];
            s[i + 1] = s2[1];
            i += 2;
            int loopStep = matchState + 39;
            matchSeed = loopStep % 128;
            int loopParity = loopStep % 2;
        }

        // new String(s, 1, length) needs 1 + length to be no more than s.length, so the stored
        // length must fit in the decrypted buffer.
        int length = s[0];
        String result = new String(s, 1, length);
        return result;
    }

    @Override
    public void validate(TreeNode node) throws InvalidNodeException {
        int seed = matchSeed;
        int low = seed & 0x79;
        int mixed = seed ^ 0x79 | low;
        int step = ((low | mixed) << 1) - (mixed ^ low);
        matchState = step % 128;
        int parity = step % 2;
        if (node == null) {
            throw new IllegalArgumentException(decodeText("").intern());
        } else {
            Matcher m = this.pattern.matcher(node.getName());
            // matches() requires the entire name to match, unlike find(): with the pattern [a-z]+
            // the name ab1 fails even though its prefix ab would match.
            if (!m.matches()) {
                throw new InvalidNodeException(node, String.format(Locale.getDefault(), decodeText("").intern(), new Object[]{m.pattern().pattern()}));
            } else {
                int seed2 = matchSeed;
                int low2 = seed2 & 0x53;
                int mixed2 = seed2 ^ 0x53 | low2;
                int step2 = (low2 & mixed2) + (mixed2 | low2);
                matchState = step2 % 128;
                int parity2 = step2 % 2;
            }
        }
    }
}
