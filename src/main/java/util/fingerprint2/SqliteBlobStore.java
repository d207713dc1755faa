/*
 * Persists byte-array records in a local SQLite database, each record stored as one row identified
 * by a string key and holding seven required value columns and four optional ones. Public callers
 * use save, load, fetch, exists, delete and keys. Each opens the database, runs a single insert,
 * query or delete against one table, and closes the database again before returning. Reads go
 * through queryBlobs, which either copies every known column of the first matching row into a map
 * or returns one requested column. SQLite failures are rethrown as ServiceException, while
 * argument problems surface as IllegalArgumentException.
 */
package util.fingerprint2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import brarovik.runtime.BaseException;
import brarovik.runtime.NativeBridge;
import brarovik.runtime.ServiceException;

public class SqliteBlobStore extends SQLiteOpenHelper implements KeyValueStore {
  private static char[] keyChars;
  private static long keySeed;
  private static final String[] tableNames;
  public static final Set<String> knownKeys;

  static {
    // Runs first in the static block, so the character table and seed are set before any decode
    // call made while this class initialises.
    loadStringTable();
    // Lists all twelve column names: the key, the seven required values and the four optional
    // values.
    tableNames = new String[]{KeyValueStore.Column.FIRST_VALUE.columnName(), KeyValueStore.Column.KEY.columnName(),
        KeyValueStore.Column.SECOND_VALUE.columnName(), KeyValueStore.Column.THIRD_VALUE.columnName(),
        KeyValueStore.Column.FOURTH_VALUE.columnName(), KeyValueStore.Column.FIFTH_VALUE.columnName(),
        KeyValueStore.Column.SIXTH_VALUE.columnName(), KeyValueStore.Column.SEVENTH_VALUE.columnName(),
        KeyValueStore.Column.FIRST_OPTIONAL_VALUE.columnName(), KeyValueStore.Column.SECOND_OPTIONAL_VALUE.columnName(),
        KeyValueStore.Column.THIRD_OPTIONAL_VALUE.columnName(), KeyValueStore.Column.FOURTH_OPTIONAL_VALUE.columnName()};
    // A set copy of the same names, which readRows walks to decide which cursor columns to copy
    // out.
    knownKeys = new HashSet<String>(Arrays.asList(tableNames));
  }

  public SqliteBlobStore() {
    // Passes a decoded database name, the default cursor factory (null) and schema version 1, so
    // any other stored version reaches onUpgrade or onDowngrade.
    super(NativeBridge.getContext(), decode(157, 13, '\ucf4c').intern(), null, 1);
  }

  /**
   * Copies every entry unchanged, so any map keys outside the known columns also reach the insert;
   * hasRequiredColumns does not filter them out.
   */
  private ContentValues toContentValues(Map<String, byte[]> map) {
    ContentValues contentValues = new ContentValues();
    Iterator<Map.Entry<String, byte[]>> it = map.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<String, byte[]> entry = it.next();
      contentValues.put(entry.getKey(), entry.getValue());
    }
    return contentValues;
  }

  // Decodes an obfuscated string from the character table.
  private static String decode(int offset, int length, char mask) {
    char[] cArr = new char[length];
    for (int i = 0; i < length; i++) {
      // Each output char is table[offset + i] XOR (i * seed) XOR mask, with the char cast keeping
      // the low 16 bits; for i = 0 the seed term is zero, so the first char is table[offset] XOR
      // mask.
      cArr[i] = (char) (int) (keyChars[offset + i] ^ i * keySeed ^ mask);
    }
    return new String(cArr);
  }

  /**
   * Reads only the row the cursor is already on. A column is copied only if the cursor has it, so
   * a narrower projection gives a smaller map, keyed by the cursor's own column name.
   */
  private Map<String, byte[]> readRows(Cursor cursor) {
    Map<String, byte[]> hashMap = new HashMap<>();
    for (String str : knownKeys) {
      int columnIndex = cursor.getColumnIndex(str);
      if (columnIndex >= 0) {
        hashMap.put(cursor.getColumnName(columnIndex), cursor.getBlob(columnIndex));
      }
    }
    return hashMap;
  }

  /**
   * With a null column name, every column of the first row whose key matches is returned;
   * otherwise only the named column is returned. A missing row raises ServiceException rather than
   * returning an empty map.
   */
  private Map<String, byte[]> queryBlobs(String str, String str2) throws ServiceException {
    requireNonEmpty(str, decode(232, 23, '\u9856').intern());
    SQLiteDatabase readableDatabase = null;
    Cursor cursor = null;
    try {
      readableDatabase = getReadableDatabase();
      String table = decode(170, 6, '\0').intern();
      // A null column list selects every column.
      String[] strArr = str2 == null ? null : new String[]{str2};
      // The selection is the key column name followed by a decoded suffix, with the key bound as
      // its only argument.
      cursor = readableDatabase.query(table, strArr,
          KeyValueStore.Column.KEY.columnName() + decode(255, 2, '\u8dd6').intern(), new String[]{str}, null, null,
          null, null);
      if (cursor == null || !cursor.moveToFirst()) {
        throw new ServiceException(decode(257, 36, '\0').intern());
      }
      if (str2 == null) {
        return readRows(cursor);
      }
      byte[] blob = cursor.getBlob(cursor.getColumnIndex(str2));
      Map<String, byte[]> hashMap = new HashMap<>();
      hashMap.put(str2, blob);
      return hashMap;
    } catch (SQLiteException e) {
      throw new ServiceException(e, decode(176, 34, '\0').intern());
    } finally {
      if (readableDatabase != null) {
        readableDatabase.close();
      }
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Only null is rejected; an empty string passes.
   */
  private static void requireNonEmpty(Object obj, String str) {
    if (obj == null) {
      throw new IllegalArgumentException(str);
    }
  }

  // The key is stored separately, so it must not be part of the values; all required values must be non-null.
  private boolean hasRequiredColumns(Map<String, byte[]> map) {
    // The key is added separately in save, so a map that already carries it is refused.
    if (map.containsKey(KeyValueStore.Column.KEY.columnName())) {
      return false;
    }
    if (map.containsKey(KeyValueStore.Column.FIRST_VALUE.columnName())
        && map.containsKey(KeyValueStore.Column.SECOND_VALUE.columnName())
        && map.containsKey(KeyValueStore.Column.THIRD_VALUE.columnName())
        && map.containsKey(KeyValueStore.Column.FOURTH_VALUE.columnName())
        && map.containsKey(KeyValueStore.Column.FIFTH_VALUE.columnName())
        && map.containsKey(KeyValueStore.Column.SEVENTH_VALUE.columnName())
        && map.containsKey(KeyValueStore.Column.SIXTH_VALUE.columnName())) {
      // The null check covers every entry, optional columns included: a map with all seven
      // required values plus FIRST_OPTIONAL_VALUE mapped to null returns false, while leaving that
      // optional key out returns true.
      Iterator<Map.Entry<String, byte[]>> it = map.entrySet().iterator();
      while (it.hasNext()) {
        if (it.next().getValue() == null) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public void save(String str, Map<String, byte[]> map) throws ServiceException {
    requireNonEmpty(str, decode(232, 23, '\u9856').intern());
    requireNonEmpty(map, decode(232, 23, '\u9856').intern());
    if (!hasRequiredColumns(map)) {
      throw new IllegalArgumentException(decode(210, 22, '\ub533').intern());
    }
    SQLiteDatabase sQLiteDatabase = null;
    try {
      sQLiteDatabase = getWritableDatabase();
      ContentValues values = toContentValues(map);
      values.put(KeyValueStore.Column.KEY.columnName(), str);
      // Android's insert reports failure by returning -1 instead of throwing; a returned row id of
      // 0 is treated as a failure as well.
      long insert = sQLiteDatabase.insert(decode(170, 6, '\0').intern(), null, values);
      if (insert == -1L) {
        throw new ServiceException(decode(293, 25, '\0').intern());
      }
      if (insert == 0L) {
        throw new ServiceException(decode(318, 16, '\0').intern());
      }
    } catch (SQLiteException e) {
      throw new ServiceException(e, decode(334, 35, '\u392d').intern());
    } finally {
      if (sQLiteDatabase != null) {
        sQLiteDatabase.close();
      }
    }
  }

  @Override
  public boolean exists(String str) throws ServiceException {
    requireNonEmpty(str, decode(232, 23, '\u9856').intern());
    SQLiteDatabase database = null;
    Cursor cursor = null;
    try {
      database = getReadableDatabase();
      cursor = database.query(decode(170, 6, '\0').intern(), null,
          KeyValueStore.Column.KEY.columnName() + decode(255, 2, '\u8dd6').intern(), new String[]{str}, null, null,
          null, null);
      // Counts matching rows without reading them; any count above zero means the key is present.
      return cursor.getCount() != 0;
    } catch (SQLiteException e) {
      throw new ServiceException(e, decode(176, 34, '\0').intern());
    } finally {
      if (database != null) {
        database.close();
      }
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  public boolean delete(String str) throws ServiceException {
    requireNonEmpty(str, decode(232, 23, '\u9856').intern());
    SQLiteDatabase sQLiteDatabase = null;
    try {
      sQLiteDatabase = getWritableDatabase();
      // True when at least one row was removed. A key with no row gives false, not an exception.
      return sQLiteDatabase.delete(decode(170, 6, '\0').intern(),
          KeyValueStore.Column.KEY.columnName() + decode(369, 4, '\0').intern(), new String[]{str}) != 0;
    } catch (SQLiteException e) {
      throw new ServiceException(e, decode(334, 35, '\u392d').intern());
    } finally {
      if (sQLiteDatabase != null) {
        sQLiteDatabase.close();
      }
    }
  }

  @Override
  public Map<String, byte[]> load(String str) throws ServiceException {
    // A null column name makes queryBlobs return every known column of the row.
    return queryBlobs(str, null);
  }

  @Override
  public byte[] fetch(String str, String str2) throws ServiceException {
    // The key itself is checked inside queryBlobs; only the column name is checked here.
    requireNonEmpty(str2, decode(232, 23, '\u9856').intern());
    // The map from queryBlobs holds just this one column, so the lookup returns its blob.
    byte[] bArr = queryBlobs(str, str2).get(str2);
    return bArr;
  }

  @Override
  public void onCreate(SQLiteDatabase sQLiteDatabase) {
    // Separator placed after each required column. The four optional columns use a different
    // joining fragment, and the key column is followed by its own fragment.
    String b = decode(20, 15, '\0').intern();
    String str = decode(0, 20, '\u64e8').intern() + KeyValueStore.Column.FIRST_VALUE.columnName() + b
        + KeyValueStore.Column.KEY.columnName() + decode(35, 22, '\u8ac6').intern()
        + KeyValueStore.Column.SECOND_VALUE.columnName() + b + KeyValueStore.Column.THIRD_VALUE.columnName() + b
        + KeyValueStore.Column.FOURTH_VALUE.columnName() + b + KeyValueStore.Column.FIFTH_VALUE.columnName() + b
        + KeyValueStore.Column.SIXTH_VALUE.columnName() + b + KeyValueStore.Column.SEVENTH_VALUE.columnName() + b
        + KeyValueStore.Column.FIRST_OPTIONAL_VALUE.columnName() + decode(57, 6, '\0').intern()
        + KeyValueStore.Column.SECOND_OPTIONAL_VALUE.columnName() + decode(57, 6, '\0').intern()
        + KeyValueStore.Column.THIRD_OPTIONAL_VALUE.columnName() + decode(57, 6, '\0').intern()
        + KeyValueStore.Column.FOURTH_OPTIONAL_VALUE.columnName() + decode(63, 6, '\u5cb4').intern();
    try {
      // SQLiteOpenHelper calls onCreate once, when the database file is first created, so this
      // statement defines the only table the other methods use.
      sQLiteDatabase.execSQL(str);
    } catch (SQLiteException e) {
      throw new BaseException(e, decode(69, 26, '\0').intern());
    }
  }

  @Override
  public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    // Any version change in either direction fails hard, so changing the version passed in the
    // constructor needs matching migration code here and in onUpgrade.
    throw new BaseException(decode(125, 32, '\0').intern());
  }

  @Override
  public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    throw new BaseException(decode(95, 30, '\u553d').intern());
  }

  @Override
  public Set<String> keys() throws ServiceException {
    Set<String> hashSet = new HashSet<>();
    SQLiteDatabase readableDatabase = null;
    Cursor cursor = null;
    try {
      readableDatabase = getReadableDatabase();
      // Fetches every row and every column, then collects only the key column.
      cursor = readableDatabase.query(decode(170, 6, '\0').intern(), null, null, null, null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent; the
          // catch below turns that into a ServiceException.
          int columnIndex = cursor.getColumnIndexOrThrow(KeyValueStore.Column.KEY.columnName());
          if (columnIndex >= 0) {
            hashSet.add(cursor.getString(columnIndex));
          }
        } while (cursor.moveToNext());
      }
      return hashSet;
    } catch (SQLiteException e) {
      throw new ServiceException(e, decode(176, 34, '\0').intern());
    } catch (IllegalArgumentException e) {
      // Reaches this branch when the key column is missing from the result.
      throw new ServiceException(e, decode(210, 22, '\ub533').intern());
    } finally {
      if (readableDatabase != null) {
        readableDatabase.close();
      }
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public static void loadStringTable() {
    keySeed = -3914583435160509365L;
    keyChars = new char[]{};
  }
}
