package util.chars;
import java.nio.ByteBuffer;

public class CharTable {

    private static char[] charTable;

    private static long decodeKey;

    public static void loadTable() {
        try {
            decodeKey = 5238777448238024705L;
            final char[] chars = new char[9858];
            final byte[] buffer = "".getBytes("ISO-8859-1");

            ByteBuffer.wrap(buffer).asCharBuffer().get(chars, 0, 9858);

            charTable = chars;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @SuppressWarnings("serial")
    public static class ParseFault extends RuntimeException {


    public ParseFault(final String message){
        super(message);
    }
    }
}
