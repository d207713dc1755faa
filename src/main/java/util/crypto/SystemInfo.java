/*
 * Static checks for an authorization layer, each reporting bad input as an AuthException with a
 * numeric code. They cover whether a named entry resolves through an object obtained from a
 * Context, whether a file whose path is built from an integer id contains a keyword, a label
 * lookup, a flag-mask rule, and a boolean query on an object built from a path. Class, method and
 * field names come from decode over the shared table and mask, and the calls are made by
 * reflection. Each public method except validateFlags sends every throwable through sneakyThrow,
 * so checked exceptions escape even where undeclared.
 */
package util.crypto;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import brarovik.cipher.CharCipher;
import util.batch.AuthException;

public class SystemInfo {

    // Byte table from which class, method and field names are built.
    private static byte[] table = null;
    /**
     * Its bits are ANDed with constants to form decode arguments; with 191 (0xBF), mask & 0x3f5 is
     * 181 and mask & 0x52 is 18, which gives a decode start index of 185 - 181 = 4 and a length of
     * 18 + 5 = 23.
     */
    private static int mask;
    // Counters that are shuffled along the code paths.
    private static int branchState;
    private static int branchSeed;
    private static char[] alphabet;
    private static char cipherKey;

    /**
     * Called only from the static initializer, so table and mask are set before any other member
     * runs.
     */
    private static void initTable() {
        table = new byte[]{};
        mask = 191;
    }

    static {
        initTable();
        branchState = 0;
        branchSeed = 1;
        cipherKey = (char) 4;
        alphabet = new char[]{};
    }

    // Builds a string from a run of deltas in the byte table.
    private static String decode(short s, byte b, int i) {
        byte[] table = SystemInfo.table;
        int length = b + 5;
        int value = 109 - i;
        int index = 185 - s;
        byte[] bytes = new byte[length];
        int pos;
        if (table == null) {
            index++;
            pos = 0;
            value = value + length - 2;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            bytes[pos] = (byte) value;
            // The loop returns after writing length bytes, so it reads length - 1 table entries; b
            // must be at least -4 for the first store to fit.
            if (next == length) {
                return new String(bytes, 0);
            }
            byte delta = table[index];
            index++;
            pos = next;
            value = value + delta - 2;
        }
    }

    public static boolean checkPermission(Context context, String str) throws AuthException {
        try {
            int seed = branchSeed;
            // This equals branchSeed + 99, as the identity noted at branchState gives.
            int step = ((seed | 0x63) << 1) - (seed ^ 0x63);
            branchState = step % 128;
            int parity = step % 2;
            if (context == null) {
                throw new AuthException(103, null);
            }
            if (TextUtils.isEmpty(str)) {
                throw new AuthException(104, null);
            }
            byte[] table;
            Object manager;
            try {
                int mask = SystemInfo.mask;
                table = SystemInfo.table;
                // Looks up a class and a zero-argument method by decoded name, then invokes that
                // method on context; the result is the manager object used below.
                manager = Class.forName(decode((short) (mask & 0x3f5), (byte) (mask & 0x52), (byte) table[168])).getMethod(decode((short) -table[181], (byte) table[168], (byte) table[99]), new Class[0]).invoke(context, new Object[0]);
            } catch (Throwable th) {
                // Reflection wraps an exception thrown by the invoked method in an
                // InvocationTargetException, so the cause is rethrown to surface the original
                // exception; other reflective failures are rethrown as they are.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            if (manager == null) {
                throw new AuthException(101, null);
            }
            Object info;
            try {
                short classKey = (short) (mask & 0x3df);
                // Invokes a (String, int) method on the manager with str and 0 as its arguments.
                info = Class.forName(decode(classKey, (byte) (classKey & 0x7c), (byte) table[168])).getMethod(decode((short) (table[0] + 1), (byte) table[149], (byte) table[99]), new Class[]{String.class, Integer.TYPE}).invoke(manager, new Object[]{str, Integer.valueOf(0)});
            } catch (Throwable th) {
                try {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
            // Any non-null result means true, and a null result raises code 105. The counter
            // updates in between do not change the value returned.
            if (info != null) {
                seed = branchSeed;
                step = ((seed | 0xf) << 1) - (seed ^ 0xf);
                branchState = step % 128;
                parity = step % 2;
                step = (seed ^ 0x33) + ((seed & 0x33) << 1);
                branchState = step % 128;
                boolean result = true;
                step = ((seed | 1) << 1) - (seed ^ 1);
                branchState = step % 128;
                parity = step % 2;
                return result;
            }
            throw new AuthException(105, null);
        } catch (Throwable th) {
            // sneakyThrow never returns; the throw statement exists only so the compiler sees this
            // path end.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns false without opening a file when the id described below is 0; otherwise it scans
     * the file line by line. An empty str raises code 118.
     */
    public static boolean fileContainsKeyword(String str) throws AuthException {
        try {
            boolean empty = TextUtils.isEmpty(str);
            BufferedReader bufferedReader = null;
            if (empty) {
                throw new AuthException(118, null);
            }
            short classKey = (short) 94;
            byte[] table;
            short methodKey;
            boolean idIsZero;
            try {
                table = SystemInfo.table;
                Class<?> holder = Class.forName(decode(classKey, (byte) -table[15], (byte) table[168]));
                methodKey = (short) 127;
                byte methodLength = (byte) table[50];
                // A static zero-argument method returning an Integer is invoked here; when it
                // yields 0 the method returns false.
                idIsZero = ((Integer) holder.getMethod(decode(methodKey, methodLength, (byte) methodLength), new Class[0]).invoke(null, new Object[0])).intValue() == 0;
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            if (idIsZero) {
                int seed = branchSeed;
                int step = (seed & 0x57) + (seed | 0x57);
                branchState = step % 128;
                int parity = step % 2;
                return false;
            }
            // The format string comes from decryptString, which returns 13 characters; it takes
            // the id as its one argument.
            String pattern = decryptString((byte) 122, 13, "").intern();
            Object[] formatArgs = new Object[1];
            int id;
            try {
                Class<?> holder = Class.forName(decode(classKey, (byte) -table[15], (byte) table[168]));
                byte methodLength = (byte) table[50];
                // The same static method is invoked again to supply the id for formatting, so a
                // value that changed since the zero check is the one used in the path.
                id = (Integer) holder.getMethod(decode(methodKey, methodLength, (byte) methodLength), new Class[0]).invoke(null, new Object[0]);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            formatArgs[0] = id;
            String path = String.format(pattern, formatArgs);
            File file;
            try {
                // Builds the file object reflectively through a constructor that takes one String,
                // passing the formatted path.
                file = (File) Class.forName(decode((short) -table[2], (byte) -table[121], (byte) table[147])).getDeclaredConstructor(new Class[]{String.class}).newInstance(new Object[]{path});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            boolean found = false;
            try {
                try {
                    bufferedReader = new BufferedReader(new FileReader(file));
                    String keyword = str.toLowerCase();
                    int step = branchSeed + 20 - 1;
                    branchState = step % 128;
                    int parity = step % 2;
                    String line;
                    // The keyword and each line are both lower-cased, so matching ignores case;
                    // the loop stops at the first line that contains the keyword.
                    while ((line = bufferedReader.readLine()) != null) {
                        if (line.toLowerCase().contains(keyword)) {
                            found = true;
                            break;
                        }
                    }
                } catch (FileNotFoundException e) {
                    throw new AuthException(111, null);
                } catch (IOException e) {
                    throw new AuthException(112, null);
                }
            } catch (Throwable th) {
                // On any throwable the reader, if it was opened, is closed before the throwable is
                // rethrown; if closing fails, the original throwable still propagates.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        throw th;
                    }
                    int state = branchState;
                    int step = (state & 0x67) + (state | 0x67);
                    branchSeed = step % 128;
                    int parity = step % 2;
                }
                throw th;
            }
            // The reader is open here; it is closed before true is returned, and a failed close
            // still yields true.
            if (found) {
                int step = branchSeed + 110 - 1;
                branchState = step % 128;
                int parity = step % 2;
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    return true;
                }
                int seed = branchSeed;
                step = (seed ^ 0x15) + ((seed & 0x15) << 1);
                branchState = step % 128;
                parity = step % 2;
                return true;
            }
            int state = branchState;
            int step = ((state | 0x61) << 1) - (state ^ 0x61);
            branchSeed = step % 128;
            // Both parity branches close the reader and return false, so the counter value does
            // not affect the result.
            if (step % 2 == 0) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    return false;
                }
                return false;
            }
            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
            return false;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Follows the same resolution path as checkPermission but passes 4096 as the int argument. It
     * returns a label string, or null when the entry does not resolve or the field read below is
     * null.
     */
    public static String getProperty(Context context, String str) {
        try {
            int step = branchSeed + 79;
            branchState = step % 128;
            int parity = step % 2;
            if (context == null) {
                throw new AuthException(103, null);
            }
            if (TextUtils.isEmpty(str)) {
                throw new AuthException(104, null);
            }
            byte[] table;
            Object manager;
            try {
                int mask = SystemInfo.mask;
                table = SystemInfo.table;
                manager = Class.forName(decode((short) (mask & 0x3f5), (byte) (mask & 0x52), (byte) table[168])).getMethod(decode((short) -table[181], (byte) table[168], (byte) table[99]), new Class[0]).invoke(context, new Object[0]);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            if (manager == null) {
                throw new AuthException(101, null);
            }
            Object info;
            try {
                short classKey = (short) (mask & 0x3df);
                info = Class.forName(decode(classKey, (byte) (classKey & 0x7c), (byte) table[168])).getMethod(decode((short) (table[0] + 1), (byte) table[149], (byte) table[99]), new Class[]{String.class, Integer.TYPE}).invoke(manager, new Object[]{str, Integer.valueOf(4096)});
            } catch (Throwable th) {
                try {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                } catch (PackageManager.NameNotFoundException e) {
                    // A NameNotFoundException here ends the lookup with null instead of an error.
                    step = branchSeed + 51;
                    branchState = step % 128;
                    parity = step % 2;
                    return null;
                }
            }
            if (info == null) {
                throw new AuthException(105, null);
            }
            short infoKey = (short) 123;
            byte infoLength = (byte) (infoKey & 0x1d);
            // Reads a public field, named by decode, from the resolved info object; a null value
            // skips the label lookup and leads to the null return at the end.
            if (Class.forName(decode(infoKey, infoLength, (byte) table[168])).getField(decode((short) table[12], (byte) table[47], (byte) table[168])).get(info) != null) {
                int state = branchState;
                step = (state & 0x6d) + (state | 0x6d);
                branchSeed = step % 128;
                parity = step % 2;
                // The field is read a second time to get the value passed on below.
                Object value = Class.forName(decode(infoKey, infoLength, (byte) table[168])).getField(decode((short) table[12], (byte) table[47], (byte) table[168])).get(info);
                CharSequence label;
                try {
                    short managerKey = (short) (mask & 0x3df);
                    Class<?> managerClass = Class.forName(decode(managerKey, (byte) (managerKey & 0x7c), (byte) table[168]));
                    String methodName = decode((short) (mask & 0x75), (byte) table[12], (byte) table[99]);
                    short typeKey = (short) table[50];
                    Class<?> parameterType = Class.forName(decode(typeKey, (byte) (typeKey | 0x1d), (byte) table[168]));
                    // Invokes a one-argument method on the manager, with the parameter type also
                    // found by decoded name, and casts the result to CharSequence.
                    label = (CharSequence) managerClass.getMethod(methodName, new Class[]{parameterType}).invoke(manager, new Object[]{value});
                } catch (Throwable th) {
                    try {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    } catch (PackageManager.NameNotFoundException e) {
                        step = branchSeed + 51;
                        branchState = step % 128;
                        parity = step % 2;
                        return null;
                    }
                }
                String text = label.toString();
                // Both branches return the same text, so parity has no effect here.
                if (parity != 0) {
                    return text;
                }
                return text;
            }
            step = branchState + 48 - 1;
            branchSeed = step % 128;
            parity = step % 2;
            step = branchSeed + 51;
            branchState = step % 128;
            parity = step % 2;
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Accepts i only if it is positive, has no bits outside 0x70180 (bits 7, 8, 16, 17 and 18),
     * and has exactly one of bits 7 and 8 set. For example, 0x10080 passes; 0x200 gives 124
     * because it is outside the allowed set; 0x10000 gives 117 because neither bit 7 nor bit 8 is
     * set.
     */
    public static void validateFlags(int i) throws AuthException {
        int state = branchState;
        int step = (state ^ 0x13) + ((state & 0x13) << 1);
        int seed = step % 128;
        branchSeed = seed;
        int parity = step % 2;
        // Both parity branches apply the same check, so a non-positive i always gives code 124.
        if (parity == 0) {
            if (i <= 0) {
                throw new AuthException(124, null);
            }
        } else if (i <= 0) {
            throw new AuthException(124, null);
        }
        if ((~0x70180 & i) == 0) {
            // mode holds only bits 7 and 8, so it is 0, 128, 256 or 384; only 128 or 256 returns
            // normally, and 0 or 384 gives code 117.
            int mode = i & 0x180;
            if (mode != 128) {
                step = (seed & 0x57) + (seed | 0x57);
                branchState = step % 128;
                parity = step % 2;
                if (mode != 256) {
                    throw new AuthException(117, null);
                }
            }
            step = ((seed | 0x77) << 1) - (seed ^ 0x77);
            branchState = step % 128;
            parity = step % 2;
            return;
        }
        throw new AuthException(124, null);
    }

    /**
     * Builds an object from str with the same decoded class and String constructor used for the
     * file in fileContainsKeyword. It then returns the Boolean result of a decoded zero-argument
     * method on that object. An empty str gives code 113.
     */
    public static boolean checkEnabled(String str) throws AuthException {
        try {
            int step = branchSeed + 5;
            branchState = step % 128;
            int parity = step % 2;
            if (TextUtils.isEmpty(str)) {
                throw new AuthException(113, null);
            }
            byte[] table;
            Object newInstance;
            try {
                table = SystemInfo.table;
                newInstance = Class.forName(decode((short) -table[2], (byte) -table[121], (byte) table[147])).getDeclaredConstructor(new Class[]{String.class}).newInstance(new Object[]{str});
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            boolean booleanValue;
            try {
                booleanValue = (Boolean) Class.forName(decode((short) -table[2], (byte) -table[121], (byte) table[147])).getMethod(decode((short) table[45], (byte) table[13], (byte) table[14]), new Class[0]).invoke(newInstance, new Object[0]);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            step = branchState + 81;
            branchSeed = step % 128;
            // Both branches return the same value; the counter update does not change the result.
            if (step % 2 != 0) {
                return booleanValue;
            }
            return booleanValue;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Decodes text pairwise against the alphabet grid.
    private static String decryptString(byte b, int i, String str) {
        char[] chars = null;
        if (str != null) {
            int step = branchSeed + 25;
            branchState = step % 128;
            if (step % 2 != 0) {
                str.toCharArray();
                throw null;
            }
            chars = str.toCharArray();
        }
        char[] alphabet = SystemInfo.alphabet;
        char key = cipherKey;
        char[] result = new char[i];
        if (i % 2 != 0) {
            i--;
            // i was already decremented, so this writes the final slot and leaves an even count
            // for the pair loop.
            result[i] = (char) (chars[i] - b);
        }
        if (i > 1) {
            int pos = 0;
            while (pos < i) {
                char first = chars[pos];
                int next = pos + 1;
                char second = chars[next];
                if (first != second) {
                    int row1 = CharCipher.rowOf(first, key);
                    int column1 = CharCipher.columnOf(first, key);
                    int row2 = CharCipher.rowOf(second, key);
                    int column2 = CharCipher.columnOf(second, key);
                    if (column1 != column2) {
                        if (row1 == row2) {
                            int shifted1 = CharCipher.shift(column1, key);
                            int shifted2 = CharCipher.shift(column2, key);
                            result[pos] = alphabet[CharCipher.cellIndex(row1, shifted1, key)];
                            result[next] = alphabet[CharCipher.cellIndex(row2, shifted2, key)];
                        } else {
                            // When both row and column differ, each character takes the cell in
                            // its own row and the other character's column.
                            result[pos] = alphabet[CharCipher.cellIndex(row1, column2, key)];
                            result[next] = alphabet[CharCipher.cellIndex(row2, column1, key)];
                            int step = branchState + 91;
                            branchSeed = step % 128;
                            int parity = step % 2;
                        }
                    } else {
                        int shifted1 = CharCipher.shift(row1, key);
                        int shifted2 = CharCipher.shift(row2, key);
                        result[pos] = alphabet[CharCipher.cellIndex(shifted1, column1, key)];
                        result[next] = alphabet[CharCipher.cellIndex(shifted2, column2, key)];
                    }
                } else {
                    result[pos] = (char) (first - b);
                    result[next] = (char) (second - b);
                }
                pos += 2;
                int step = branchSeed + 73;
                branchState = step % 128;
                int parity = step % 2;
            }
        }
        return new String(result);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // unchanged, and a checked exception passes callers that do not declare it.
        throw (T) thrown;
    }
}
