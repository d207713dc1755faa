/*
 * Extends TlvAttribute into a message that both encodes itself as a TLV attribute and acts as a
 * Processor for an Entry. encodeValue first calls process on the entry, then hands the entry's
 * data to the inherited toTlv. process does nothing here, so subclasses supply the real work.
 * tryProcess turns a PayloadException into a false result. describe extends the parent's text with
 * priority and weight, using separator text built from static tables that a static initializer
 * sets up.
 */
package util.chars;

import java.io.UnsupportedEncodingException;

import brarovik.data.Entry;
import brarovik.otp4.PayloadException;
import brarovik.message.Processor;

public abstract class EncodedMessage extends TlvAttribute implements Processor{
    
    /**
     * Set once in the constructor and only read back, through the getters and describe.
     */
    private int priority;
    private int weight;

    public EncodedMessage(int sequence, String name, int priorityIn, int weightIn){
        super(sequence, name);
        priority = priorityIn;
        weight = weightIn;
    }

    @Override
    public final byte[] encodeValue(Entry ioLog){
        // process runs before the data is read, so any change it makes to the entry appears in the
        // encoded value; the method is final, so subclasses cannot reorder these two steps.
        process(ioLog);
        return super.toTlv(ioLog.getData());
    }

    @Override
    public int getPriority(){
        return priority;
    }

    @Override
    public int getWeight(){
        return weight;
    }

    /**
     * Empty by default, so encodeValue encodes the entry's data unchanged unless a subclass
     * overrides this.
     */
    @Override
    public void process(Entry input) {
    }

    @Override
    public final boolean tryProcess(Entry input){
        // Only PayloadException is mapped to false; any other exception from process still reaches
        // the caller.
        try {
            process(input);
            return true;
        } catch (PayloadException exception){
            return false;
        }
    }

    @Override
    public String describe(){
        // Both separators come from identical calls, so the same text precedes the priority and
        // the weight.
        return super.describe() + decryptString(null, null, "", 127).intern() + priority
                + decryptString(null, null, "", 127).intern() + weight;
    }

    // Decodes an obfuscated string by reading its units backwards through the character table.
    private static String decryptString(String text, int[] codes, String byteText, int offset) {
        try {
            byte[] bytes = byteText != null ? byteText.getBytes("") : null;
            char[] chars = text != null ? text.toCharArray() : null;
            if(useBytes) {
                char[] result = new char[bytes.length];
                for(int index = 0; index < result.length; ++index) {
                    // Output position i reads source position length-1-i, so the result is
                    // reversed: with three bytes, result[0] comes from bytes[2]. This branch adds
                    // offset before the table lookup, while the other two branches subtract it.
                    result[index] = (char) (charTable[bytes[result.length - 1 - index] + offset] - shift);
                }
                return new String(result);
            } else if(useChars) {
                char[] result = new char[chars.length];
                for(int index = 0; index < result.length; ++index) {
                    result[index] = (char) (charTable[chars[result.length - 1 - index] - offset] - shift);
                }
                return new String(result);
            } else {
                char[] result = new char[codes.length];
                for(int index = 0; index < result.length; ++index) {
                    result[index] = (char)(charTable[codes[result.length - 1 - index] - offset] - shift);
                }
                return new String(result);
            }
        } catch (UnsupportedEncodingException exception) {
            // sneakyThrow never returns normally, and writing throw here satisfies the compiler's
            // return-path check.
            throw sneakyThrow(exception);
        }
    }

    // Builds a string whose bytes step through the key bytes.
    private static String buildString(short lengthStep, short indexStep, int start) {
        // With start 0 the first byte is 104. lengthStep 0 gives 8 bytes and 1 gives 4; indexStep
        // 0 starts reading the key at 4 and 1 starts at 2.
        int value = start * 3 + 104;
        int length = 8 - lengthStep * 4;
        int keyIndex = 4 - indexStep * 2;
        byte[] key = keyBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int index = 0;
        if(key == null) {
            // When there is no key, the start index moves by one and the first value grows by
            // last+3.
            keyIndex++;
            value = last + value + 3;
        }
        while(true) {
            result[index] = (byte) value;
            if(index == last) {
                return new String(result, 0);
            }
            index++;
            byte step = key[keyIndex];
            keyIndex++;
            // Each following byte is the previous value plus the next key byte plus 3, truncated
            // to a byte when stored.
            value = value + step + 3;
        }
    }

    private static void initTables() {
        keyBytes = new byte[]{};
        seed = 190;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static int seed;
    private static byte[] keyBytes = null;

    private static int shift = 153;
    private static char[] charTable = new char[]{};
    private static boolean useBytes = true;
    private static boolean useChars = true;

    static {
        // This runs after the static field initializers above it, so the values set by initTables
        // replace their initial ones.
        initTables();
    }

}
