/*
 * Wraps an Android SQLite database whose file name is the caller's name plus two run-time
 * suffixes, and whose SQL text and error messages are rebuilt from static tables by the private
 * decode methods. The static initializer fills those tables when the class loads, before the
 * constructor or any SQL method can use them. Callers open the database with openReadableDatabase
 * or openWritableDatabase, which build a fresh OpenHelper from the application context and store
 * the result for getDatabase and closeDatabase. createSchema joins decoded fragments with the
 * authority into two statements. isRegistered checks whether a list fetched by reflection contains
 * the full database name.
 */
package util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import brarovik.cipher.Cursor2;
import brarovik.error.CryptoException;

import util.crypto.keystore.AppContextHolder;

abstract class DatabaseHelper
{
    /**
     * decodeString reads slices of stringTable starting at a given offset and mixes each char with
     * stringKey.
     */
    private static char[] stringTable;
    private static long stringKey;
    /**
     * Read by decodeName; isRegistered also takes the seeds it passes to decodeName from this
     * table.
     */
    private static byte[] nameTable;
    /**
     * Read by decodeLookup; element 11 sets both the seeds and the lengths used in isRegistered.
     */
    private static final byte[] lookupTable;
    /**
     * decodeBlocks passes a clone of this key to Cursor2.process, so changes made to that copy
     * cannot reach the shared array.
     */
    private static final int[] BLOCK_KEY = new int[] {};

    private final String databaseName;
    private final String authority;
    /**
     * Both stay null until an open call succeeds, and each open call replaces them.
     */
    private OpenHelper openHelper;
    private SQLiteDatabase database;

    static
    {
        initNameTable();
        initStringTable();
        lookupTable = new byte[] {};
    }

    /**
     * The OpenHelper extends SQLiteOpenHelper. It opens the database and handles upgrades.
     */

    public class OpenHelper extends SQLiteOpenHelper
    {
        public OpenHelper(Context context)
        {
            // The name comes from the outer instance and already carries its suffixes. Because the
            // version is fixed at 1, onUpgrade runs only for an existing file whose stored version
            // is lower.
            super(context, DatabaseHelper.getDatabaseName(DatabaseHelper.this), null, 1);
        }

        /**
         * A new file gets no tables here; createSchema has to be called separately.
         */
        @Override
        public void onCreate(SQLiteDatabase database)
        {
            // Nothing to do here.
        }

        @Override
        public void onOpen(SQLiteDatabase database)
        {
            // Nothing to do here.
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
        {
            if (database != null)
            {
                // The length arguments cut the decoded output to 22 chars before the authority and
                // 1 char after it. The onCreate call that follows does nothing.
                database.execSQL(decodeBlocks(new int[] {}, 22).intern() + getAuthorityFrom(DatabaseHelper.this) + decodeBlocks(new int[] {}, 1).intern());

                onCreate(database);
            }
        }
    }

    public DatabaseHelper(String authority, String databaseName)
    {
        // Both arguments must be non-null and non-empty; the message is the 37-char slice at
        // offset 0.
        if (authority == null || authority.length() == 0 || databaseName == null || databaseName.length() == 0)
            throw new IllegalArgumentException(decodeString('\0', 37, 0).intern());

        // Appends the 1-char slice at offset 37 and the 9-char slice at offset 38, so a name "x"
        // becomes 11 chars long.
        this.databaseName = databaseName + decodeString('\u3ba8', 1, 37).intern() + decodeString('\ubcc8', 9, 38).intern();
        this.authority = authority;
    }

    /**
     * Static accessors let the inner OpenHelper reach the outer instance's private fields.
     */
    public static String getDatabaseName(DatabaseHelper databaseHelper)
    {
        return databaseHelper.databaseName;
    }

    public static String getAuthorityFrom(DatabaseHelper databaseHelper)
    {
        return databaseHelper.authority;
    }

    public String getAuthority()
    {
        return authority;
    }

    public final SQLiteDatabase getDatabase()
    {
        return database;
    }

    /**
     * @return An SQL fragment used by createSchema.
     */
    public final String getLeadingClause()
    {
        // Slice of 8 chars at offset 47; the trailing clause follows directly at offset 55.
        return decodeString('\u704c', 8, 47).intern();
    }

    /**
     * @return An SQL fragment used by createSchema.
     */
    public final String getTrailingClause()
    {
        return decodeString('\0', 7, 55).intern();
    }

    /**
     * Runs the schema statements on the given database.
     *
     * @param database The database.
     *
     */
    public void createSchema(SQLiteDatabase database)
    {
        // The slices used here lie end to end in stringTable: 119+23 is 142, then 170, 212, 228,
        // with the authority and both clauses spliced between them.
        database.execSQL(decodeString('\ubc0b', 23, 119).intern());
        database.execSQL(decodeString('\0', 28, 142).intern() + getAuthority() + decodeString('\0', 42, 170).intern() + getLeadingClause()
                + decodeString('\uac78', 16, 212).intern() + getTrailingClause() + decodeString('\0', 16, 228).intern());
    }

    /**
     * Attempt to open a readable database.
     *
     * @throws CryptoException In the event that database cannot be opened, a
     * CryptoException is thrown.
     */
    public void openReadableDatabase() throws CryptoException
    {
        // Every call builds a new helper and replaces any earlier one held in openHelper.
        openHelper = new OpenHelper(AppContextHolder.getInstance().getContext());

        try
        {
            database = openHelper.getReadableDatabase();
        }
        catch(SQLiteException e)
        {
            // The message is the 57-char slice at offset 62. Code 10802 marks a read failure,
            // while openWritableDatabase uses 10801.
            throw new CryptoException(decodeString('\0', 57, 62).intern(), 10802);
        }
    }

    /**
     * Attempt to open a writeable database.
     *
     * @throws CryptoException In the event that database cannot be opened, a
     * CryptoException is thrown.
     */
    public void openWritableDatabase() throws CryptoException
    {
        openHelper = new OpenHelper(AppContextHolder.getInstance().getContext());

        try
        {
            database = openHelper.getWritableDatabase();
        }
        catch(SQLiteException e)
        {
            throw new CryptoException(decodeString('\0', 57, 62).intern(), 10801);
        }
    }

    /**
     * The field is not cleared, so getDatabase still returns the closed object after this runs.
     */
    public void closeDatabase()
    {
        if(database != null)
        {
            try
            {
                if (database.inTransaction())
                {
                    // If endTransaction throws, the exception is swallowed and the finally block
                    // still closes the database.
                    database.endTransaction();
                }
            }
            catch (Exception exception)
            {
                // Ignored; the database is still closed below.
            }
            finally
            {
                if (database.isOpen())
                {
                    database.close();
                }
            }
        }
    }

    /**
     * Looks up a list through reflection, using a value obtained from the context,
     * and checks whether it contains this helper's database name.
     *
     * @param context The context passed to the reflective lookup.
     *
     * @return True if the list contains the database name.
     *
     */

    public final boolean isRegistered(Context context)
    {
        try {
            Object contextValue;

            try {
                // Reflection wraps a failure of the invoked method in an exception whose cause is
                // the real error, so the cause is rethrown when there is one.
                Class<?> contextClass = Class.forName(decodeName((byte) 0, (byte) nameTable[19], (byte) (nameTable[14] + 1)));
                byte methodSeed = (byte) (nameTable[8] - 1);
                contextValue = contextClass.getMethod(decodeName(methodSeed, (byte) (methodSeed - 1), (byte) nameTable[25]), (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null)
                    throw cause;

                throw throwable;
            }

            List<?> returnValue;

            try {
                // invoke spreads this array, so contextValue itself is passed as the method's
                // Object[] parameter.
                Object[] arguments = {contextValue};
                // If element 11 is k, the class name is decoded with seed -k and length argument
                // -k-1, and the method name with seed k+1 and length argument -k.
                byte classSeed = (byte) -lookupTable[11];
                byte classLength = (byte) (classSeed - 1);
                Class<?> lookupClass = Class.forName(decodeLookup(classSeed, classLength, classLength));
                byte methodSeed = lookupTable[11];
                byte methodLength = (byte) -lookupTable[11];
                returnValue = (List<?>) lookupClass.getMethod(decodeLookup((byte) (methodSeed + 1), methodLength, methodLength), Object[].class).invoke(null, arguments);
            } catch (Throwable throwable) {
                Throwable target;

                try {
                    // Calls a no-argument Throwable method named by decodeName on the failure, and
                    // rethrows its result if that is non-null, otherwise the failure itself.
                    target = (Throwable) Throwable.class.getMethod(decodeName((byte) nameTable[8], (byte) nameTable[13], (byte) 0), (Class<?>[]) null).invoke(throwable, (Object[]) null);
                } catch (Throwable raise) {
                    Throwable cause = raise.getCause();
                    if (cause != null)
                        throw cause;

                    throw raise;
                }

                if (target != null) {
                    throw target;
                }

                throw throwable;
            }

            // contains compares against the suffixed name stored by the constructor, not the name
            // the caller passed in.
            return returnValue.contains(databaseName);
        } catch (Throwable throwable) {
            // Checked throwables escape unchanged, so this method declares none.
            throw sneakyThrow(throwable);
        }
    }

    public static void initStringTable()
    {
        stringTable = new char[] {};
        stringKey = 3753051314146147786L;
    }

    private static void initNameTable()
    {
        nameTable = new byte[] {};
    }

    private static String decodeString(char key, int length, int offset)
    {
        char[] chars = new char[length];

        for (int index = 0; index < length; index++)
        {
            // At index 0 the index term is zero, so the first char is just stringTable[offset] XOR
            // key. The result is cut to 16 bits.
            chars[index] = (char) (int) (stringTable[offset + index] ^ index * stringKey ^ key);
        }

        return new String(chars);
    }

    private static String decodeName(int seed, short start, short size)
    {
        // The output has size+8 bytes. The first byte is seed*3+97, so seed 0 gives 97, and each
        // later byte adds table[position]-8 to the one before it.
        int length = size + 8;
        byte[] table = nameTable;
        int position = 33 - start;
        int value = seed * 3 + 97;
        byte[] bytes = new byte[length];
        int index = -1;
        int last = length - 1;

        if (table == null)
        {
            value = last + value - 8;
            position++;
            index = -1;
        }

        while (true)
        {
            index++;
            bytes[index] = (byte) value;

            if (index == last)
                return new String(bytes, 0);

            value = value + table[position] - 8;
            position++;
        }
    }

    private static String decodeLookup(byte start, short size, byte seed)
    {
        // With start, size and seed all 0, reading starts at position 19 with value 106 and
        // produces 16 bytes. Each later byte is the previous value plus the table step plus 4.
        int position = 19 - start * 15;
        byte[] table = lookupTable;
        int value = 106 - seed * 9;
        int length = 16 - size * 10;
        byte[] bytes = new byte[length];

        decode:
        {
            int count;
            int step;

            if (table != null)
            {
                count = 1;
                bytes[0] = (byte) value;

                if (count == length)
                    break decode;

                step = table[position];
            }
            else
            {
                count = 0;
                step = value;
                value = position;
            }

            while (true)
            {
                position++;
                value = value + step + 4;
                int next = count + 1;
                bytes[count] = (byte) value;

                if (next == length)
                    break;

                step = table[position];
                count = next;
            }
        }

        return new String(bytes, 0);
    }

    private static String decodeBlocks(int[] data, int length)
    {
        char[] block = new char[4];
        // Each pair of ints yields four chars, the high and low 16 bits of each int, so data must
        // have even length. The length argument cuts the result.
        char[] chars = new char[data.length << 1];
        int[] key = (int[]) BLOCK_KEY.clone();

        for (int index = 0; index < data.length; index += 2)
        {
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            block[2] = (char) (data[index + 1] >> 16);
            block[3] = (char) data[index + 1];
            Cursor2.process(block, key, false);

            int target = index << 1;
            chars[target] = block[0];
            chars[target + 1] = block[1];
            chars[target + 2] = block[2];
            chars[target + 3] = block[3];
        }

        return new String(chars, 0, length);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is erased, so the original throwable is thrown unchanged. The return type lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
