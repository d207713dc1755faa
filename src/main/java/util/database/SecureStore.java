/*
 * Stores byte-array values under byte-array keys in a SQLite table reached through DatabaseHelper.
 * Keys are turned into strings with ByteCodec and go in the column named by getLeadingClause();
 * values are blobs in the column named by getTrailingClause(); the table name comes from
 * getAuthority(). containsKey checks that the table exists and gates clear, reset, put, get,
 * getAllValues and remove, while put relies on containsKeyBytes to choose between insert and
 * update. SQL text, column suffixes and limits are built at run time by decode from static tables,
 * and SQLiteExceptions are turned into CryptoExceptions with a numeric code for each operation.
 * The static counters opCounter and opState are rewritten by most methods and pick between code
 * paths by their parity.
 */
package util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.List;

import brarovik.error.CryptoException;
import brarovik.scramble.ByteScrambler;
import brarovik.codec.ByteCodec;

public class SecureStore extends DatabaseHelper {
    /**
     * Source bytes for decodeKey; assigned once in the static initializer after initTable and
     * initConstants have run.
     */
    private static final byte[] keyTable;
    /**
     * Character source for decode, combined with seed5; both are set by initConstants.
     */
    private static char[] keyChars;
    private static long seed5;
    private static int marker2;
    /**
     * opCounter and opState are static, so every instance and thread shares them with no lock.
     * Each update takes a non-negative sum modulo 128, so both stay in 0..127, and the parity of
     * the intermediate sum selects branches throughout the class.
     */
    private static int opCounter;
    private static int opState;
    /**
     * Byte source for decodeString; offset feeds the start index given to decodeString in the
     * reflective calls.
     */
    private static byte[] stringTable = null;
    private static int offset;

    static {
        // The tables must be filled before any decode call reads them, so these two initializers
        // run first.
        initTable();
        opCounter = 0;
        opState = 1;
        initConstants();
        keyTable = new byte[]{};
        marker2 = 206;
        int step = opState + 111;
        opCounter = step % 128;
        if ((step % 2 != 0 ? 39 : 41) != 41) {
            try {
                int unused = 62 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Passes the path and key straight to DatabaseHelper; no database is opened here, which
     * initKeyBytes, migrate or init do later.
     */
    public SecureStore(String dbPath, String key) {
        super(dbPath, key);
    }

    /**
     * Reports whether the store's table is present by running a decoded query with getAuthority()
     * as its only bind argument and looking for a row whose first column equals that name.
     */
    private boolean containsKey() throws CryptoException {
        try {
            // With no open database the method returns false without querying, so callers treat an
            // unopened store as empty.
            if ((getDatabase() != null ? 31 : 89) != 89) {
                int counter = opCounter;
                // (c & 0x51) + (c | 0x51) equals c + 0x51; for example, opCounter 10 gives 91, and
                // opState becomes 91.
                int step = (counter & 0x51) + (counter | 0x51);
                opState = step % 128;
                int parity = step % 2;
                Cursor cursor = null;
                Throwable error;
                failed: {
                    String path;
                    int found;
                    try {
                        try {
                            // The authority string is kept in path because each row is compared
                            // with it below.
                            path = getAuthority();
                            String[] args = {path};
                            cursor = getDatabase().rawQuery(decode('\0', 60, 168).intern(), args);
                            found = cursor != null ? 1 : 0;
                        } catch (SQLiteException e) {
                            // Any SQLiteException from the query jumps past the failed block,
                            // where it becomes CryptoException code 10809.
                            break failed;
                        }
                    } catch (Throwable e) {
                        // Any other throwable closes the cursor first and is then rethrown
                        // unchanged.
                        error = e;
                        closeCursor(cursor);
                        throw error;
                    }
                    // A null cursor skips the scan and gives false.
                    if (found != 0) {
                        int step2 = opState + 19;
                        opCounter = step2 % 128;
                        int parity2 = step2 % 2;
                        int count;
                        try {
                            count = cursor.getCount();
                        } catch (SQLiteException e) {
                            break failed;
                        } catch (Throwable e) {
                            error = e;
                            closeCursor(cursor);
                            throw error;
                        }
                        int step3 = opCounter + 63;
                        opState = step3 % 128;
                        int parity3 = step3 % 2;
                        int idx = 0;
                        while (true) {
                            // Every row was checked and none matched, so the table is taken as
                            // absent.
                            if (idx >= count) {
                                closeCursor(cursor);
                                return false;
                            }
                            int loopCounter = opCounter;
                            int loopStep = ((loopCounter | 0x5b) << 1) - (loopCounter ^ 0x5b);
                            opState = loopStep % 128;
                            int loopParity = loopStep % 2;
                            noMatch: {
                                String value;
                                try {
                                    cursor.moveToPosition(idx);
                                    value = cursor.getString(0);
                                    // Rows whose first column is null cannot match and move
                                    // straight to the next index.
                                    if ((value != null ? 0 : 1) != 0) {
                                        break noMatch;
                                    }
                                } catch (SQLiteException e) {
                                    break failed;
                                } catch (Throwable e) {
                                    error = e;
                                    break;
                                }
                                int checkStep = opState + 107;
                                opCounter = checkStep % 128;
                                int checkFlag = checkStep % 2;
                                try {
                                    // Both arms reach the same decision, a match only when the row
                                    // string equals path. The odd-parity arm first makes a
                                    // reflective no-argument static call on Object under a name
                                    // built by decodeString, and if that call throws, the cause
                                    // (or the exception itself) propagates.
                                    if ((checkFlag != 0 ? 43 : 88) != 88) {
                                        boolean equal = value.equals(path);
                                        int mismatch;
                                        try {
                                            Class<Object> type = Object.class;
                                            byte first = (byte) (offset + 3);
                                            byte second = (byte) stringTable[4];
                                            ((Integer) type.getMethod(decodeString(first, second, (byte) (second + 1)), null)
                                                    .invoke(null, null)).intValue();
                                            mismatch = equal ? 0 : 1;
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        if (mismatch == 1) {
                                            break noMatch;
                                        }
                                    } else if ((value.equals(path) ? 1 : 0) == 0) {
                                        break noMatch;
                                    }
                                } catch (SQLiteException e) {
                                    break failed;
                                } catch (Throwable e) {
                                    error = e;
                                    break;
                                }
                                // First matching row: the cursor is closed before returning true.
                                closeCursor(cursor);
                                return true;
                            }
                            // ((idx | 0x23) << 1) - (idx ^ 0x23) equals idx + 35; for idx 0 this
                            // gives 35.
                            int advanced = ((idx | 0x23) << 1) - (idx ^ 0x23);
                            // (a ^ c) + ((a & c) << 1) equals a + c with c = 0xffffffde, which is
                            // -34, so 35 becomes 1; together the two lines add one to idx.
                            idx = (advanced ^ 0xffffffde) + ((advanced & ~0x21) << 1);
                            int tailStep = opCounter + 104 - 1;
                            opState = tailStep % 128;
                            int tailParity = tailStep % 2;
                        }
                        // Reached when a row read or comparison threw something other than
                        // SQLiteException; the cursor is closed before that error propagates.
                        closeCursor(cursor);
                        throw error;
                    }
                    closeCursor(cursor);
                    return false;
                }
                try {
                    // Throwing and catching here at once lets the shared tail close the cursor
                    // before the CryptoException leaves.
                    throw new CryptoException(decode('\uec24', 57, 48).intern(), 10809);
                } catch (Throwable e) {
                    error = e;
                }
                closeCursor(cursor);
                throw error;
            }
            // No open database means no table.
            return false;
        } catch (Throwable undeclared) {
            // Checked exceptions caught here pass through unchanged even though the signature
            // declares only CryptoException.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Returns true when the first row matching the encoded key holds that same encoded key in the
     * key column, and false when no row matches or the cursor is null.
     */
    private boolean containsKeyBytes(byte[] key) throws CryptoException {
        try {
            String keyPrimary = getLeadingClause();
            // The selection is the key column name followed by a decoded two-character suffix,
            // with the encoded key as its only bind argument.
            String where = keyPrimary + decode('\0', 2, 46).intern();
            // Keys are matched as the string form of ByteCodec.encode(key), the same form put
            // writes, so a lookup only finds rows stored through this class.
            String keyValue = new String(ByteCodec.encode(key));
            Cursor cursor = null;
            Throwable error;
            failed: {
                try {
                    try {
                        // Only the key column is selected, and the last argument of
                        // SQLiteDatabase.query is the row limit, taken from a decoded
                        // one-character string.
                        cursor = getDatabase().query(getAuthority(), new String[]{keyPrimary}, where,
                                new String[]{keyValue}, null, null, null, decode('\u9031', 1, 105).intern());
                    } catch (SQLiteException e) {
                        break failed;
                    }
                } catch (Throwable e) {
                    error = e;
                    closeCursor(cursor);
                    throw error;
                }
                notFound: {
                    if (cursor != null) {
                        int state = opState;
                        int step = (state & 0x15) + (state | 0x15);
                        opCounter = step % 128;
                        int flag = step % 2;
                        try {
                            // Both arms go on only when the cursor has at least one row; the
                            // odd-parity arm adds the same reflective Object call used in
                            // containsKey.
                            if ((flag != 0 ? 55 : 71) != 71) {
                                int count = cursor.getCount();
                                int hasRows;
                                try {
                                    Class<Object> type = Object.class;
                                    byte first = (byte) (offset + 3);
                                    byte second = (byte) stringTable[4];
                                    ((Integer) type.getMethod(decodeString(first, second, (byte) (second + 1)), null)
                                            .invoke(null, null)).intValue();
                                    hasRows = count > 0 ? 67 : 60;
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                if (hasRows != 67) {
                                    break notFound;
                                }
                            } else if ((cursor.getCount() > 0 ? 85 : 15) == 15) {
                                break notFound;
                            }
                            // Only the first row is checked; its key column must equal the encoded
                            // key string exactly.
                            cursor.moveToPosition(0);
                            if ((keyValue.equals(cursor.getString(cursor.getColumnIndex(keyPrimary))) ? 0 : 1) != 0) {
                                break notFound;
                            }
                        } catch (SQLiteException e) {
                            break failed;
                        } catch (Throwable e) {
                            error = e;
                            closeCursor(cursor);
                            throw error;
                        }
                        int state2 = opState;
                        int step2 = (state2 ^ 0x43) + ((state2 & 0x43) << 1);
                        opCounter = step2 % 128;
                        int flag2 = step2 % 2;
                        // Both arms close the cursor directly; the closeCursor call that follows
                        // then sees it closed and does nothing more.
                        closedEarly: {
                            try {
                                if (flag2 != 0) {
                                    cursor.close();
                                    break closedEarly;
                                }
                                cursor.close();
                            } catch (SQLiteException e) {
                                break failed;
                            } catch (Throwable e) {
                                error = e;
                                closeCursor(cursor);
                                throw error;
                            }
                            closeCursor(cursor);
                            return true;
                        }
                        closeCursor(cursor);
                        return true;
                    }
                }
                // No rows, a null cursor or a mismatching first row all end here with false.
                closeCursor(cursor);
                int counter = opCounter;
                int step = (counter & 0x53) + (counter | 0x53);
                int next = step % 128;
                opState = next;
                int parity = step % 2;
                int step2 = (next & 0x5d) + (next | 0x5d);
                opCounter = step2 % 128;
                int parity2 = step2 % 2;
                int step3 = (next & 0x6f) + (next | 0x6f);
                opCounter = step3 % 128;
                int parity3 = step3 % 2;
                return false;
            }
            try {
                // A SQLiteException from the query or from reading the cursor becomes
                // CryptoException code 10804.
                throw new CryptoException(decode('\uec24', 57, 48).intern(), 10804);
            } catch (Throwable e) {
                error = e;
            }
            closeCursor(cursor);
            throw error;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Decodes a string from keyChars starting at the given position.
    private static String decode(char mask, int length, int start) {
        // One output char is built for each of length positions, reading keyChars from start to
        // start + length - 1.
        char[] chars = new char[length];
        int index = 0;
        while ((index < length ? 0 : 1) != 1) {
            int state = opState;
            int step = state + 51;
            opCounter = step % 128;
            int parity = step % 2;
            // Each char is keyChars[start + i] XOR (i * seed5) XOR mask, cut to 16 bits; at i = 0
            // the seed term is zero, so the first char is just keyChars[start] ^ mask.
            chars[index] = (char) (int) (keyChars[start + index] ^ index * seed5 ^ mask);
            index++;
            int step2 = state + 35;
            opCounter = step2 % 128;
            int parity2 = step2 % 2;
        }
        return new String(chars);
    }

    /**
     * Closes a cursor only when it is non-null and not yet closed, so every method can call it in
     * its exit path whatever state the cursor is in.
     */
    private void closeCursor(Cursor cursor) {
        try {
            int counter = opCounter;
            int trueFlag = 1;
            // ((c | 0x5b) << 1) - (c ^ 0x5b) equals c + 91; its parity picks a plain null check or
            // the arm that adds the reflective Object call first.
            int step = ((counter | 0x5b) << 1) - (counter ^ 0x5b);
            opState = step % 128;
            skip: {
                if ((step % 2 == 0 ? 0 : 1) != 0) {
                    if ((cursor != null ? 0 : 1) == 1) {
                        break skip;
                    }
                } else {
                    int present;
                    try {
                        Class<Object> type = Object.class;
                        byte first = (byte) (offset + 3);
                        byte second = (byte) stringTable[4];
                        ((Integer) type.getMethod(decodeString(first, second, (byte) (second + 1)), null)
                                .invoke(null, null)).intValue();
                        present = cursor != null ? 50 : 87;
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (Throwable inner) {
                            throw inner;
                        }
                    }
                    if (present != 50) {
                        break skip;
                    }
                }
                int counter2 = opCounter;
                int step2 = ((counter2 | 0xf) << 1) - (counter2 ^ 0xf);
                opState = step2 % 128;
                int parity = step2 % 2;
                // The isClosed test stops a second close when the caller already closed the
                // cursor.
                if ((!cursor.isClosed() ? 63 : 57) == 63) {
                    int counter3 = opCounter;
                    int step3 = (counter3 ^ 0x1f) + ((counter3 & 0x1f) << 1);
                    opState = step3 % 128;
                    if ((step3 % 2 == 0 ? 22 : 15) != 15) {
                        cursor.close();
                        try {
                            int unused = 17 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                    } else {
                        cursor.close();
                    }
                }
            }
            int state = opState;
            int step4 = (state ^ 0x1b) + ((state & 0x1b) << 1);
            opCounter = step4 % 128;
            if ((step4 % 2 != 0 ? 0 : trueFlag) != 0) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Returns the decoded 28-character SQL text that clear and reset run as a raw query before
     * their statement.
     */
    private String getSelectSql() {
        int step = opState + 66 - 1;
        opCounter = step % 128;
        int parity = step % 2;
        String sql = decode('\uec4f', 28, 140).intern();
        int step2 = opCounter + 57;
        opState = step2 % 128;
        int parity2 = step2 % 2;
        return sql;
    }

    /**
     * Runs a decoded statement against the store's table while holding this instance's lock; it
     * does nothing when the table is absent.
     */
    public void clear() throws CryptoException {
        synchronized (this) {
            Cursor cursor = null;
            try {
                if (containsKey()) {
                    SQLiteDatabase database = getDatabase();
                    // The cursor is opened before execSQL and closed after it, and the finally
                    // block also covers the path where execSQL throws.
                    cursor = database.rawQuery(getSelectSql(), null);
                    // The statement is a decoded 21-character prefix, the table name and a decoded
                    // one-character suffix.
                    database.execSQL(decode('\0', 21, 119).intern() + getAuthority() + decode('\ua72a', 1, 118).intern());
                    cursor.close();
                }
            } catch (SQLiteException e) {
                // Only SQLiteException is mapped, to code 10806; a CryptoException from
                // containsKey passes through as is.
                throw new CryptoException(decode('\uec24', 57, 48).intern(), 10806);
            } finally {
                // closeCursor skips the null or already-closed cursor left by the normal path.
                closeCursor(cursor);
            }
        }
    }

    /**
     * Stores value under key, inserting a new row or updating the existing one.
     */
    public void put(byte[] key, byte[] value) throws CryptoException {
        // Null or empty keys and values are refused with code 10301 before any database work.
        if (key == null || key.length == 0 || value == null || value.length == 0) {
            throw new CryptoException(decode('\0', 46, 0).intern(), 10301);
        }
        // The schema is created when the table is absent; this check runs outside the lock, so two
        // threads can both reach createSchema.
        if (!containsKey()) {
            createSchema(getDatabase());
        }
        synchronized (this) {
            try {
                String encodedKey = new String(ByteCodec.encode(key));
                SQLiteDatabase database = getDatabase();
                // containsKeyBytes decides between insert and update, so each encoded key is kept
                // to one row as long as writes come only through put.
                if (!containsKeyBytes(key)) {
                    ContentValues values = new ContentValues();
                    values.put(getLeadingClause(), encodedKey);
                    values.put(getTrailingClause(), value);
                    database.insert(getAuthority(), null, values);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(getTrailingClause(), value);
                    // The update uses the same key selection as containsKeyBytes and rewrites only
                    // the value column.
                    String where = getLeadingClause() + decode('\0', 2, 46).intern();
                    database.update(getAuthority(), values, where, new String[]{encodedKey});
                }
            } catch (Exception e) {
                // Any Exception, including a CryptoException from containsKeyBytes, is replaced by
                // code 10803, so the original code is lost.
                throw new CryptoException(decode('\uec24', 57, 48).intern(), 10803);
            }
        }
    }

    /**
     * Returns the stored blob for key, or null when the key is null or empty, when the table is
     * absent or when no row matches.
     */
    public byte[] get(byte[] key) throws CryptoException {
        try {
            int step = opCounter + 5;
            int next = step % 128;
            opState = next;
            int parity = step % 2;
            int zero = 0;
            int one = 1;
            Cursor cursor = null;
            // A null key skips all lookups and reaches the final return of null.
            if ((key != null ? 0 : 1) != 1) {
                int step2 = (next ^ 0x3d) + ((next & 0x3d) << 1);
                opCounter = step2 % 128;
                int parity2 = step2 % 2;
                if ((key.length == 0 ? 1 : 0) == 0) {
                    // The lookup runs only when containsKey finds the table; the else path is
                    // handled after this block.
                    if ((!containsKey() ? 1 : 0) != 1) {
                        String where = getLeadingClause() + decode('\0', 2, 46).intern();
                        String keyValue = new String(ByteCodec.encode(key));
                        Throwable error;
                        failed: {
                            int missing;
                            try {
                                try {
                                    // The query is DISTINCT, selects only the value column and
                                    // uses the same decoded limit string as containsKeyBytes.
                                    cursor = getDatabase().query(true, getAuthority(), new String[]{getTrailingClause()},
                                            where, new String[]{keyValue}, null, null, null,
                                            decode('\u9031', 1, 105).intern());
                                    missing = cursor != null ? 0 : 1;
                                } catch (SQLiteException e) {
                                    break failed;
                                }
                            } catch (Throwable e) {
                                error = e;
                                closeCursor(cursor);
                                throw error;
                            }
                            empty: {
                                if (missing != 1) {
                                    int counter = opCounter;
                                    int readStep = (counter & 0x2b) + (counter | 0x2b);
                                    opState = readStep % 128;
                                    int readParity = readStep % 2;
                                    byte[] blob;
                                    try {
                                        // A cursor with no rows sends control past this block to
                                        // the null return.
                                        if ((cursor.getCount() <= 0 ? 0 : one) == 0) {
                                            break empty;
                                        }
                                        cursor.moveToFirst();
                                        // Column 0 is the value column, the only one selected.
                                        blob = cursor.getBlob(0);
                                        cursor.close();
                                    } catch (SQLiteException e) {
                                        break failed;
                                    } catch (Throwable e) {
                                        error = e;
                                        closeCursor(cursor);
                                        throw error;
                                    }
                                    closeCursor(cursor);
                                    return blob;
                                }
                            }
                            // No row for this key: the cursor is closed and null is returned.
                            closeCursor(cursor);
                            int emptyStep = opCounter + 13;
                            int emptyNext = emptyStep % 128;
                            opState = emptyNext;
                            int emptyParity = emptyStep % 2;
                            int mixStep = (emptyNext & 0x67) + (emptyNext | 0x67);
                            int mixed = opCounter = mixStep % 128;
                            int mixParity = mixStep % 2;
                            int finalStep = mixed + 35;
                            opState = finalStep % 128;
                            int finalParity = finalStep % 2;
                            return null;
                        }
                        try {
                            // A SQLiteException during the query or the read becomes code 10808.
                            throw new CryptoException(decode('\uec24', 57, 48).intern(), 10808);
                        } catch (Throwable e) {
                            error = e;
                        }
                        closeCursor(cursor);
                        throw error;
                    }
                    int absentStep = opState + 11;
                    opCounter = absentStep % 128;
                    if ((absentStep % 2 == 0 ? 1 : zero) == 1) {
                        // With no table there is no value, so null is returned.
                        return null;
                    }
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            int lastCounter = opCounter;
            int lastStep = (lastCounter ^ 0x3f) + ((lastCounter & 0x3f) << 1);
            opState = lastStep % 128;
            int lastParity = lastStep % 2;
            return null;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Holds the instance lock and returns the keys, not the values: each row's key column is run
     * through ByteCodec.decode and added to a new list. It returns null when the table is absent
     * and an empty list when the query yields no rows.
     */
    public synchronized List<byte[]> getAllValues() throws CryptoException {
        try {
            int missingTable = !containsKey() ? 1 : 0;
            Cursor cursor = null;
            if (missingTable != 1) {
                List list;
                try {
                    byte[] tableBytes = keyTable;
                    byte first = (byte) (tableBytes[4] - 1);
                    byte second = (byte) tableBytes[4];
                    // The result list comes from a no-argument constructor of a class whose name
                    // is built by decodeKey.
                    list = (List) Class.forName(decodeKey(first, second, (byte) second)).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    // Reflection failures are unwrapped by a no-argument Throwable method named
                    // through decodeString; a non-null result is thrown, otherwise the original
                    // exception.
                    Throwable unwrapped;
                    try {
                        Class<Throwable> type = Throwable.class;
                        byte first = (byte) (offset - 4);
                        byte second = (byte) stringTable[4];
                        unwrapped = (Throwable) type.getMethod(decodeString(first, second, (byte) second), null)
                                .invoke(e, null);
                    } catch (Throwable inner) {
                        Throwable cause = inner.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw inner;
                    }
                    if (unwrapped != null) {
                        throw unwrapped;
                    }
                    throw e;
                }
                String[] args = {getLeadingClause()};
                Cursor cursor0;
                done: {
                    Throwable error;
                    queryFailed: {
                        readFailed: {
                            aborted: {
                                int count;
                                try {
                                    int present;
                                    try {
                                        // All rows of the key column are read, with no selection,
                                        // order or limit.
                                        cursor0 = getDatabase().query(getAuthority(), args, null, null, null, null, null);
                                        present = cursor0 != null ? 78 : 67;
                                    } catch (SQLiteException e) {
                                        break queryFailed;
                                    }
                                    if (present != 78) {
                                        break done;
                                    }
                                    try {
                                        try {
                                            count = cursor0.getCount();
                                        } catch (SQLiteException e) {
                                            break readFailed;
                                        }
                                    } catch (Throwable e) {
                                        error = e;
                                        break aborted;
                                    }
                                    // No rows gives the empty list built above.
                                    if (count <= 0) {
                                        break done;
                                    }
                                } catch (Throwable e) {
                                    error = e;
                                    closeCursor(cursor);
                                    throw error;
                                }
                                int step = opState + 93;
                                opCounter = step % 128;
                                int parity = step % 2;
                                int index = 0;
                                while (true) {
                                    if ((index < count ? 1 : 0) == 0) {
                                        break done;
                                    }
                                    int loopStep = opState + 71;
                                    opCounter = loopStep % 128;
                                    int loopFlag = loopStep % 2;
                                    byte[] entry;
                                    decoded: {
                                        try {
                                            try {
                                                // On even parity the row at index is moved to and
                                                // its key string decoded back to the original bytes.
                                                if (loopFlag == 0) {
                                                    cursor0.moveToPosition(index);
                                                    entry = ByteCodec.decode(cursor0.getString(
                                                            cursor0.getColumnIndex(getLeadingClause())).getBytes());
                                                    break decoded;
                                                }
                                                cursor0.moveToPosition(index);
                                                ByteCodec.decode(cursor0.getString(
                                                        cursor0.getColumnIndex(getLeadingClause())).getBytes());
                                            } catch (SQLiteException e) {
                                                break readFailed;
                                            }
                                            throw null;
                                        } catch (Throwable e) {
                                            error = e;
                                            break;
                                        }
                                    }
                                    int addStep = opState + 17;
                                    opCounter = addStep % 128;
                                    int addParity = addStep % 2;
                                    try {
                                        // The decoded key is added through a reflectively
                                        // looked-up one-argument method of the list class, also
                                        // named by decodeKey.
                                        Object[] invokeArgs = {entry};
                                        byte[] tableBytes = keyTable;
                                        byte first = (byte) (tableBytes[4] - 1);
                                        byte second = (byte) tableBytes[4];
                                        Class<?> listType = Class.forName(decodeKey(first, second, (byte) second));
                                        byte third = (byte) tableBytes[4];
                                        byte fourth = (byte) -third;
                                        ((Boolean) listType.getMethod(decodeKey(third, fourth, (byte) (fourth + 1)), Object.class)
                                                .invoke(list, invokeArgs)).booleanValue();
                                        // index moves on only after a successful add, so a failing
                                        // add leaves through the error path instead of skipping a
                                        // row.
                                        index++;
                                    } catch (Throwable e) {
                                        Throwable unwrapped;
                                        try {
                                            Class<Throwable> type = Throwable.class;
                                            byte first = (byte) (offset - 4);
                                            byte second = (byte) stringTable[4];
                                            unwrapped = (Throwable) type.getMethod(decodeString(first, second, (byte) second), null)
                                                    .invoke(e, null);
                                        } catch (Throwable inner) {
                                            try {
                                                try {
                                                    Throwable cause = inner.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw inner;
                                                } catch (SQLiteException sqlError) {
                                                    break readFailed;
                                                }
                                            } catch (Throwable rethrown) {
                                                error = rethrown;
                                                break;
                                            }
                                        }
                                        try {
                                            try {
                                                if (unwrapped != null) {
                                                    throw unwrapped;
                                                }
                                                throw e;
                                            } catch (SQLiteException sqlError) {
                                                break readFailed;
                                            }
                                        } catch (Throwable rethrown) {
                                            error = rethrown;
                                            break;
                                        }
                                    }
                                }
                            }
                            cursor = cursor0;
                            closeCursor(cursor);
                            throw error;
                        }
                        cursor = cursor0;
                    }
                    try {
                        // A SQLiteException from the query, the count or a row read becomes code
                        // 10807.
                        throw new CryptoException(decode('\uec24', 57, 48).intern(), 10807);
                    } catch (Throwable e) {
                        error = e;
                    }
                    closeCursor(cursor);
                    throw error;
                }
                // Normal end: the cursor is closed and the filled list returned.
                closeCursor(cursor0);
                return list;
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Like clear but runs a different decoded statement, and leaves closing the raw-query cursor
     * to the finally block.
     */
    public void reset() throws CryptoException {
        synchronized (this) {
            Cursor cursor = null;
            try {
                if (containsKey()) {
                    SQLiteDatabase database = getDatabase();
                    cursor = database.rawQuery(getSelectSql(), null);
                    // The statement is a decoded 12-character prefix, the table name and the same
                    // one-character suffix clear uses.
                    database.execSQL(decode('\uca12', 12, 106).intern() + getAuthority() + decode('\ua72a', 1, 118).intern());
                }
            } catch (SQLiteException e) {
                // SQLiteException maps to code 10805; other exceptions pass through.
                throw new CryptoException(decode('\uec24', 57, 48).intern(), 10805);
            } finally {
                closeCursor(cursor);
            }
        }
    }

    /**
     * Closes the database through DatabaseHelper while updating the shared counters.
     */
    @Override
    public void closeDatabase() {
        int counter = opCounter;
        int step = ((counter | 0x35) << 1) - (counter ^ 0x35);
        opState = step % 128;
        int parity = step % 2;
        super.closeDatabase();
        int step2 = opState + 124 - 1;
        opCounter = step2 % 128;
        if ((step2 % 2 != 0 ? 44 : 16) != 44) {
            return;
        }
        try {
            int unused = 24 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Opens the database in readable mode through DatabaseHelper; nothing is read or checked here.
     */
    public void initKeyBytes() throws CryptoException {
        int counter = opCounter;
        int step = (counter ^ 0x55) + ((counter & 0x55) << 1);
        opState = step % 128;
        int marker = step % 2 == 0 ? 88 : 53;
        openReadableDatabase();
        if (marker != 53) {
            try {
                int unused = 7 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Returns false when isRegistered rejects the context; otherwise it opens the database,
     * records whether the table exists and closes it again.
     */
    public boolean init(Context ctx) throws CryptoException {
        try {
            int step = opCounter + 50 - 1;
            opState = step % 128;
            int parity = step % 2;
            // isRegistered is checked first, so an unregistered context never opens the database.
            int registered = isRegistered(ctx) ? 57 : 26;
            int zero = 0;
            if (registered != 57) {
                int state = opState;
                int step2 = (state & 0xb) + (state | 0xb);
                opCounter = step2 % 128;
                if ((step2 % 2 != 0 ? 0 : 1) != 1) {
                    try {
                        Class<Object> type = Object.class;
                        byte first = (byte) (offset + 3);
                        byte second = (byte) stringTable[4];
                        ((Integer) type.getMethod(decodeString(first, second, (byte) (second + 1)), null)
                                .invoke(null, null)).intValue();
                        return false;
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (Throwable inner) {
                            throw inner;
                        }
                    }
                }
                return false;
            }
            int state = opState;
            int step3 = (state ^ 0x29) + ((state & 0x29) << 1);
            opCounter = step3 % 128;
            if ((step3 % 2 == 0 ? 1 : zero) == 1) {
                // The database is opened only for the containsKey check and closed before
                // returning, so callers must open it again before other operations.
                openReadableDatabase();
                boolean exists = containsKey();
                closeDatabase();
                int step4 = opState + 121;
                opCounter = step4 % 128;
                int parity2 = step4 % 2;
                return exists;
            }
            openReadableDatabase();
            containsKey();
            closeDatabase();
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Opens the database in writable mode through DatabaseHelper.
     */
    public void migrate() throws CryptoException {
        int step = opState + 107;
        opCounter = step % 128;
        int flag = step % 2 != 0 ? 0 : 1;
        openWritableDatabase();
        if (flag != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Deletes the row for key after first overwriting its value with a same-length buffer passed
     * through ByteScrambler.wipe.
     */
    public void remove(byte[] key) throws CryptoException {
        if (key == null) {
            return;
        }
        // A null key or a missing table is not an error; the method simply returns.
        if (!containsKey()) {
            return;
        }
        try {
            synchronized (this) {
                // get runs inside the lock, and a missing or empty stored value leaves the table
                // unchanged.
                byte[] stored = get(key);
                if (stored != null && stored.length > 0) {
                    // The buffer matches the stored length so that put replaces the blob with one
                    // of the same size before the row is deleted.
                    byte[] filler = new byte[stored.length];
                    ByteScrambler.wipe(filler);
                    put(key, filler);
                    String where = getLeadingClause() + decode('\0', 2, 46).intern();
                    String keyValue = new String(ByteCodec.encode(key));
                    // The delete uses the same encoded-key selection as put and get.
                    getDatabase().delete(getAuthority(), where, new String[]{keyValue});
                }
                return;
            }
        } catch (SQLiteException e) {
            // Only SQLiteException maps to code 10810; put and get already wrap their own failures
            // in CryptoException, and those pass through.
            throw new CryptoException(decode('\uec24', 57, 48).intern(), 10810);
        }
    }

    /**
     * Sets the table and seed that decode reads; the static initializer calls it before any
     * decode.
     */
    public static void initConstants() {
        keyChars = new char[]{};
        seed5 = 6178740997932307143L;
    }

    /**
     * Sets the byte table and offset that decodeString and its callers read; it runs first in the
     * static initializer.
     */
    private static void initTable() {
        stringTable = new byte[]{};
        offset = 3;
    }

    // Decodes a string from stringTable.
    private static String decodeString(int start, byte length, byte seed) {
        // The output length is length * 2 + 8; a length of 3 gives 14 bytes.
        int size = length * 2 + 8;
        byte[] table = stringTable;
        // index is incremented before each read, so the first byte read from the table is at start
        // + 5.
        int index = start + 4;
        int value = seed + 103;
        byte[] bytes = new byte[size];
        int position;
        // With a null table the starting value is changed, but the first read below still indexes
        // table.
        if (table == null) {
            value = size + -value - 2;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            int nextPosition = position + 1;
            // Each position gets the running value cut to a byte; the next value subtracts the
            // table byte and 2.
            bytes[position] = (byte) value;
            if (nextPosition == size) {
                // String(byte[], int) with hibyte 0 turns each byte into a char whose high byte is
                // zero.
                return new String(bytes, 0);
            }
            value = value + -table[index] - 2;
            position = nextPosition;
        }
    }

    // Decodes a string from keyTable.
    private static String decodeKey(short lengthSeed, byte startSeed, int valueSeed) {
        try {
            int step = opState + 107;
            opCounter = step % 128;
            int index;
            int position;
            byte[] bytes;
            byte[] table;
            int size;
            int value;
            // The parity of opState + 107 chooses between two sets of formulas for the start
            // value, length and table index.
            if ((step % 2 != 0 ? 0 : 1) != 0) {
                // Even branch: length 19 - lengthSeed * 16 (lengthSeed 1 gives 3), writing from
                // position 0 and reading from startSeed + 5.
                value = valueSeed * 9 + 97;
                size = 19 - lengthSeed * 16;
                index = startSeed + 4;
                table = keyTable;
                bytes = new byte[size];
                if ((table == null ? 81 : 24) != 24) {
                    position = 0;
                    value = size + -value + 4;
                } else {
                    position = 0;
                }
            } else {
                // Odd branch: length 58 - lengthSeed, writing from position 1, so byte 0 stays
                // zero, and reading from startSeed + 66.
                value = valueSeed + 39 + 39;
                size = 63 - (lengthSeed + 5);
                index = startSeed + 65;
                table = keyTable;
                bytes = new byte[size];
                if ((table == null ? 1 : 0) == 1) {
                    position = 1;
                    value = size + -value + 4;
                } else {
                    position = 1;
                }
            }
            while (true) {
                int nextPosition = position + 1;
                index++;
                bytes[position] = (byte) value;
                if (nextPosition == size) {
                    String result = new String(bytes, 0);
                    int step2 = opCounter + 105;
                    opState = step2 % 128;
                    if ((step2 % 2 == 0 ? 24 : 68) != 24) {
                        return result;
                    }
                    try {
                        Class<Object> type = Object.class;
                        byte first = (byte) (offset + 3);
                        byte second = (byte) stringTable[4];
                        ((Integer) type.getMethod(decodeString(first, second, (byte) (second + 1)), null)
                                .invoke(null, null)).intValue();
                        return result;
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (Throwable inner) {
                            throw inner;
                        }
                    }
                }
                // Each following byte is the previous value minus the table byte plus 4.
                byte current = table[index];
                position = nextPosition;
                value = value + -current + 4;
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so checked throwables leave
        // without being declared; the RuntimeException return type lets callers write throw
        // rethrowUnchecked(e) to end a path.
        throw (T) thrown;
    }
}
