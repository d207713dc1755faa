/*
 * Loads a configuration document into two lookup tables: entries keyed by name and groups keyed by
 * integer id. load reads a stream and loadDefaults parses a string decoded at class
 * initialisation; both parse it as a ConfigNode and build the entry section twice, first without
 * and then with a shared map built from a second section, so the second pass replaces each entry
 * by name. Groups are built last because they resolve their item names against the finished name
 * map. Section and property keys come from decodeString, which reads slices of the static
 * character table that loadTable fills before anything else runs.
 */
package util.chars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brarovik.error2.WrappedException;
import brarovik.model.GroupInfo;
import brarovik.model.Result;
import brarovik.store.FixedEntry;
import brarovik.store.IdEntry;
import brarovik.store.KeyRegistry;
import brarovik.store.RangeEntry;
import util.core.config.entry.ByteEntry;
import util.core.config.entry.ListEntry;
import util.core.config.entry.NameEntry;
import util.core.config.entry.NumberEntry;
import util.core.config.entry.TextEntry;
import util.core.config.json.ConfigList;
import util.core.config.json.ConfigNode;

public class CharTable {
   /**
    * Multiplier applied per character position in decodeString; set in loadTable.
    */
   private static long decodeKey;
   // rotation and phase are step counters updated on every call; their parity picks the branches below
   private static int rotation;
   private static int phase;
   /**
    * Whole default document, decoded from the last slice of charTable (9736 chars from offset 122)
    * and parsed by loadDefaults.
    */
   private static String source;
   /**
    * Holds 9858 chars, read as contiguous slices from offset 0 up to 122 for keys and messages,
    * then 122 to 9858 for source.
    */
   private static char[] charTable;
   /**
    * Groups by numeric id; null until load or loadDefaults runs, then replaced by a new map on
    * each call.
    */
   private Map<Integer, GroupInfo> itemsById;
   /**
    * Entries by name; loadEntries overwrites on repeated names and loadGroups reads it, so it must
    * be filled before groups are built.
    */
   private Map<String, Result> itemsByName;

   /**
    * Replaces both maps, then reads and parses the whole stream; the stream is not closed by this
    * method or by readAll.
    */
   public void load(InputStream s) throws WrappedException, IOException {
      this.itemsById = new HashMap<>();
      this.itemsByName = new HashMap<>();
      String s2 = this.readAll(s);
      ConfigNode root = new ConfigNode(s2);
      ConfigNode cn = root.getNode(decodeString(10, '\0', 0).intern());
      // The first pass runs with a null map, so registry entries that refer to the shared map get
      // null; the pass after buildMap rebuilds the same section and replaces each entry by name.
      this.loadEntries(cn, null);
      cn = root.getNode(decodeString(10, '\0', 10).intern());
      KeyRegistry.StringMap m = this.buildMap(cn);
      cn = root.getNode(decodeString(10, '\0', 0).intern());
      this.loadEntries(cn, m);
      cn = root.getNode(decodeString(9, '\u9460', 20).intern());
      // The group section is optional; without it itemsById stays empty.
      if ((cn != null ? 1 : 0) != 0) {
         int raised = rotation + 66 - 1;
         phase = raised % 128;
         this.loadGroups(cn);
         int counter = phase;
         int total = (counter & 0x16) + (counter | 0x16) - 0 - 1;
         rotation = total % 128;
      }
      int current = rotation;
      // 2·(a|b) − (a^b) equals a+b, so this sets phase to (rotation + 91) % 128; for example,
      // rotation 40 gives 131 % 128 = 3.
      int mixed = ((current | 0x5b) << 1) - (current ^ 0x5b);
      phase = mixed % 128;
   }

   /**
    * Concatenates all lines with no separator, because readLine drops line terminators, and
    * decodes bytes with the platform default charset.
    */
   private String readAll(InputStream s) throws IOException {
      StringBuilder sb = new StringBuilder();
      InputStreamReader isr = new InputStreamReader(s);
      BufferedReader br = new BufferedReader(isr);
      int start = rotation;
      int flipped = start ^ 0x31;
      int carry = -(-((start & 0x31) << 1));
      int mixed = ((flipped | carry) << 1) - (carry ^ flipped);
      phase = mixed % 128;
      while (true) {
         String line = br.readLine();
         if ((line != null ? 1 : 0) != 0) {
            int current = rotation;
            int toggled = current & ~0x53 | ~current & 0x53;
            int doubled = -(-((current & 0x53) << 1));
            int sum = (toggled ^ doubled) + ((doubled & toggled) << 1);
            phase = sum % 128;
            sb.append(line);
            int after = rotation;
            int step = ((after | 0x1b) << 1) - (~after & 0x1b | after & ~0x1b);
            phase = step % 128;
            continue;
         }
         String text = sb.toString();
         int base = phase + 33 - 1;
         // (base | −1) is −1, so this is −2 − ~base = base − 1, and rotation ends as (phase + 31)
         // % 128.
         int step = ((base | 0xffffffff) << 1) - ~base;
         rotation = step % 128;
         if ((step % 2 != 0 ? 32 : 47) != 32) {
            return text;
         }
         try {
            throw null;
         } catch (Throwable error) {
            throw error;
         }
      }
   }

   // Decodes a slice of the packed character table into a string
   private static String decodeString(int b, char d, int pos) {
      int started = phase + 23;
      int counter = rotation = started % 128;
      // The output has exactly b chars; the loop reads from charTable[pos] onward, so pos + b must
      // not exceed 9858.
      char[] cArr = new char[b];
      int next = counter + 39;
      phase = next % 128;
      int i = 0;
      while ((i < b ? 0 : 1) != 1) {
         int step = phase + 63;
         rotation = step % 128;
         // In the branch that advances i by one, each char is the table char XOR (i × decodeKey)
         // XOR d, narrowed to 16 bits; at i = 0 the key term is zero, so the first char is
         // charTable[pos] ^ d.
         if ((step % 2 != 0 ? 1 : 0) != 1) {
            cArr[i] = (char) (int) (charTable[pos + i] ^ i * decodeKey ^ d);
            i++;
            continue;
         }
         cArr[i] = (char) (int) (charTable[pos << i] & i % decodeKey | d);
         i += 79;
      }
      return new String(cArr);
   }

   /**
    * Copies each key of the node into a new StringMap with its value exactly as get returns it, so
    * nested nodes and strings are stored unconverted.
    */
   private KeyRegistry.StringMap buildMap(ConfigNode cn) throws WrappedException {
      int current = phase;
      int low = current & 0x67;
      // ~low & (c|0x67) is c ^ 0x67, and adding 2·(c & 0x67) gives c + 103, so rotation = (phase +
      // 103) % 128.
      int next = (~low & (current | 0x67)) + (low << 1);
      rotation = next % 128;
      if ((next % 2 != 0 ? 1 : 0) != 1) {
         if ((cn == null ? 4 : 6) != 6) {
            int step = (current ^ 0x46) + ((current & 0x46) << 1) - 1;
            rotation = step % 128;
            if ((step % 2 != 0 ? 30 : 24) == 24) {
               return null;
            }
            try {
               throw null;
            } catch (Throwable error) {
               throw error;
            }
         }
         KeyRegistry.StringMap map = new KeyRegistry.StringMap();
         Enumeration keys = cn.keys();
         int before = phase;
         int doubled = (before | 0x5b) << 1;
         int negated = -(~before & 0x5b | before & ~0x5b);
         int sum = ((doubled | negated) << 1) - (negated ^ doubled);
         rotation = sum % 128;
         while (true) {
            if ((keys.hasMoreElements() ? 46 : 88) != 46) {
               int state = rotation;
               int shifted = (state ^ 0x45 | state & 0x45) << 1;
               int inverse = -(~state & 0x45 | state & ~0x45);
               int total = (shifted & inverse) + (inverse | shifted);
               phase = total % 128;
               return map;
            }
            int state = phase;
            int flipped = state ^ 0x1b;
            int mixed = ((state & 0x1b | flipped) << 1) - flipped;
            rotation = mixed % 128;
            if ((mixed % 2 != 0 ? 16 : 89) == 89) {
               // Each key is cast to String, so the node's keys must be strings.
               String key = (String) keys.nextElement();
               map.put(key, cn.get(key));
               continue;
            }
            String key = (String) keys.nextElement();
            map.put(key, cn.get(key));
            try {
               throw null;
            } catch (Throwable error) {
               throw error;
            }
         }
      }
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   // Each group lists item names and flag names under its numeric id
   private void loadGroups(ConfigNode cn) throws WrappedException {
      int start = rotation;
      int low = start & 0x5d;
      int one = 1;
      int mixed = low - ~(start ^ 0x5d | low) - 1;
      phase = mixed % 128;
      Enumeration keys = cn.keys();
      int before = rotation;
      int shared = before & 0x23;
      int doubled = (before ^ 0x23 | shared) << 1;
      int negated = -((before | 0x23) & ~shared);
      int sum = ((doubled | negated) << 1) - (negated ^ doubled);
      phase = sum % 128;
      while (true) {
         boolean hasMoreElements = keys.hasMoreElements();
         int flagIndex = 0;
         if (hasMoreElements) {
            // The key is the group id as decimal text, and Integer.parseInt below throws
            // NumberFormatException otherwise; ids such as 7 and 07 parse to the same integer, so
            // the later group wins.
            String id = (String) keys.nextElement();
            // Each group value is a list whose element 0 holds item names and element 1 holds flag
            // names.
            ConfigList n = cn.getList(id);
            ConfigList ln = (ConfigList) n.get(0);
            List items = new ArrayList<>();
            int state = rotation;
            int shiftedState = (state ^ 9 | state & 9) << 1;
            int inverse = -(~state & 9 | state & ~9);
            int total = (shiftedState & inverse) + (inverse | shiftedState);
            phase = total % 128;
            int nameIndex = 0;
            while ((nameIndex < ln.length() ? 0 : 1) == 0) {
               int counter = phase;
               int common = counter & 0x59;
               int next = common + (counter ^ 0x59 | common);
               rotation = next % 128;
               if ((next % 2 != 0 ? 28 : 52) != 28) {
                  String name = ln.getString(nameIndex);
                  // Names missing from itemsByName add null to the group, because HashMap.get
                  // returns null for absent keys.
                  items.add(this.itemsByName.get(name));
                  // These steps reduce to nameIndex + 1: with b = ~0x38, partial is nameIndex + b
                  // = nameIndex − 57, and adding 0x3a (58) gives nameIndex + 1.
                  int kept = nameIndex & ~0x38;
                  int shiftedIndex = (nameIndex ^ 0xffffffc7 | kept) << 1;
                  int inverted = -((nameIndex | 0xffffffc7) & ~kept);
                  int partial = ((shiftedIndex | inverted) << 1) - (inverted ^ shiftedIndex);
                  int overlap = partial & 0x3a;
                  nameIndex = overlap + (partial ^ 0x3a | overlap);
               } else {
                  String name = ln.getString(nameIndex);
                  items.add(this.itemsByName.get(name));
                  int overlap = nameIndex & 0x7f;
                  nameIndex = ((nameIndex | 0x7f) & ~overlap) - ~-(-(overlap << 1)) - 1;
               }
               int after = rotation;
               int flipped = after ^ 0x3d;
               int step = ((after & 0x3d | flipped) << 1) - flipped;
               phase = step % 128;
            }
            ConfigList flagNames = (ConfigList) n.get(1);
            EnumSet flags = EnumSet.noneOf(GroupInfo.Flag.class);
            int counter = phase;
            int flipped = counter ^ 0x1f;
            int doubledCounter = (counter & 0x1f | flipped) << 1;
            int negatedFlip = -flipped;
            int step = ((doubledCounter | negatedFlip) << 1) - (doubledCounter ^ negatedFlip);
            rotation = step % 128;
            while ((flagIndex < flagNames.length() ? 47 : 77) != 77) {
               int current = phase;
               int flagSum = (current ^ 0x43) + ((current & 0x43) << 1);
               rotation = flagSum % 128;
               // valueOf throws IllegalArgumentException for a name not declared in
               // GroupInfo.Flag; a repeated name leaves the set unchanged.
               flags.add(GroupInfo.Flag.valueOf(flagNames.getString(flagIndex)));
               flagIndex++;
               int after = rotation;
               int overlap = after & 0x63;
               int next = overlap - ~(after ^ 0x63 | overlap) - 1;
               phase = next % 128;
            }
            int parseInt = Integer.parseInt(id);
            // The Envelope is stored as this id's GroupInfo and replaces any earlier group with
            // the same parsed id.
            Envelope item = new Envelope(parseInt, items, flags);
            this.itemsById.put(parseInt, item);
            int tail = rotation + 80 - 1;
            phase = tail % 128;
            continue;
         }
         int counter = phase;
         int overlap = counter & 0x15;
         int exclusive = (counter | 0x15) & ~overlap;
         int doubledOverlap = -(-(overlap << 1));
         int result = ((exclusive | doubledOverlap) << 1) - (exclusive ^ doubledOverlap);
         rotation = result % 128;
         if ((result % 2 == 0 ? 0 : one) == 0) {
            return;
         }
         try {
            throw null;
         } catch (Throwable error) {
            throw error;
         }
      }
   }

   // Builds one entry per key; registry entries without their own values fall back to the given map
   private void loadEntries(ConfigNode cn, KeyRegistry.StringMap m) throws WrappedException {
      int current = phase;
      // (c|6)·2 − (c^6) is c + 6, and the next line subtracts one, so rotation = (phase + 5) %
      // 128.
      int doubled = ((current | 6) << 1) - (current ^ 6);
      int next = ((doubled | 0xffffffff) << 1) - ~doubled;
      rotation = next % 128;
      if ((next % 2 != 0 ? 41 : 50) != 41) {
         Enumeration keys = cn.keys();
         int before = phase;
         int overlap = before & 0xd;
         int exclusive = (before | 0xd) & ~overlap;
         int carry = -(-(overlap << 1));
         int sum = (exclusive & carry) + (exclusive | carry);
         rotation = sum % 128;
         while ((keys.hasMoreElements() ? 53 : 0) == 53) {
            int state = rotation;
            int common = state & 0x5f;
            int rest = -(-(state ^ 0x5f | common));
            int mixed = ((common | rest) << 1) - (rest ^ common);
            phase = mixed % 128;
            String nm = (String) keys.nextElement();
            // Each key names one entry; its node supplies the id, the result code and the optional
            // key and mode properties read below.
            ConfigNode entProps = cn.getNode(nm);
            // The id property is parsed as hexadecimal, so the text 1f gives 31; non-hex text
            // throws NumberFormatException.
            int aId = Integer.parseInt((String) entProps.get(decodeString(3, '\0', 29).intern()), 16);
            // The code text must match a ResultCode constant exactly, or valueOf throws
            // IllegalArgumentException.
            Result.ResultCode resCode = Result.ResultCode.valueOf((String) entProps.get(decodeString(4, '\0', 32).intern()));
            int txKey;
            // When the property is absent txKey is −1; otherwise getInt supplies it.
            if ((entProps.has(decodeString(10, '\0', 36).intern()) ? 1 : 0) != 1) {
               int value = rotation;
               int step = ((value | 0x77) << 1) - (value ^ 0x77);
               phase = step % 128;
               txKey = -1;
            } else {
               int step = phase + 46 - 1;
               rotation = step % 128;
               txKey = entProps.getInt(decodeString(10, '\0', 36).intern());
               int value = rotation;
               int low = value & 0x37;
               int high = -(-(value ^ 0x37 | low));
               int total = ((low | high) << 1) - (high ^ low);
               phase = total % 128;
            }
            int rxKey;
            // rxKey follows the same rule, read from a property name decoded from the same table
            // slice with a different d.
            if ((entProps.has(decodeString(10, '\ueb0c', 46).intern()) ? 62 : 27) != 62) {
               int value = rotation;
               int step = (value & 0x32) + (value | 0x32) - 0 - 1;
               phase = step % 128;
               rxKey = -1;
            } else {
               int value = rotation;
               int low = value & 0x47;
               int high = value ^ 0x47 | low;
               int total = ((low | high) << 1) - (high ^ low);
               phase = total % 128;
               rxKey = entProps.getInt(decodeString(10, '\ueb0c', 46).intern());
               int counter = phase;
               int shifted = (counter ^ 0x5d) + ((counter & 0x5d) << 1);
               rotation = shifted % 128;
            }
            KeyEntry.Mode mode = KeyEntry.Mode.STANDARD;
            // Mode becomes ALTERNATE only when the property exists and is true; if it is absent or
            // false, mode stays STANDARD.
            if ((entProps.has(decodeString(3, '\u14d2', 56).intern()) ? 0 : 1) == 0) {
               int value = rotation;
               int step = (value ^ 0x4f) - ~-(-((value & 0x4f) << 1)) - 1;
               phase = step % 128;
               if ((entProps.getBoolean(decodeString(3, '\u14d2', 56).intern()) ? 50 : 47) != 47) {
                  int raised = phase + 86;
                  int adjusted = ~raised + ((raised & ~0) << 1);
                  rotation = adjusted % 128;
                  mode = KeyEntry.Mode.ALTERNATE;
                  int counter = phase;
                  int low = counter & 0xb;
                  int high = -(-(counter ^ 0xb | low));
                  int total = (low ^ high) + ((high & low) << 1);
                  rotation = total % 128;
               }
            }
            ConfigEntry entry;
            int caseMix;
            int caseStep;
            // TEXT, NUMBER, BYTES, LIST and REGISTRY receive the mode; RANGE gets txKey and rxKey
            // without it, ID and FIXED get only the id and name, and NAME gets only the name.
            switch (resCode) {
               case TEXT:
                  {
                     entry = new TextEntry(aId, nm, txKey, rxKey, mode);
                     int counter = phase;
                     caseStep = ((counter | 8) << 1) - (counter ^ 8) - 1;
                     rotation = caseStep % 128;
                     break;
                  }
               case NUMBER:
                  {
                     entry = new NumberEntry(aId, nm, txKey, rxKey, mode);
                     int counter = phase;
                     int shiftedCounter = (counter ^ 0x15 | counter & 0x15) << 1;
                     int inverse = -(~counter & 0x15 | counter & ~0x15);
                     int total = (shiftedCounter ^ inverse) + ((inverse & shiftedCounter) << 1);
                     rotation = total % 128;
                     break;
                  }
               case BYTES:
                  {
                     entry = new ByteEntry(aId, nm, txKey, rxKey, mode);
                     int raised = phase + 71 - 1;
                     caseStep = (raised & ~0) + (raised | 0xffffffff);
                     rotation = caseStep % 128;
                     break;
                  }
               case LIST:
                  {
                     entry = new ListEntry(aId, nm, txKey, rxKey, mode);
                     int value = rotation;
                     int step = ((value | 0x30) << 1) - (value ^ 0x30) - 1;
                     phase = step % 128;
                     break;
                  }
               case REGISTRY:
                  {
                     // A registry's values property is either an inline node, which becomes the
                     // registry's own map, or a string that must equal the shared-section key
                     // decoded from slice 10; any other value raises ParseFault, and the property
                     // must be present and non-null.
                     Object values = entProps.get(decodeString(14, '\0', 59).intern());
                     if (values instanceof ConfigNode) {
                        KeyRegistry registry = new KeyRegistry(aId, nm,
                              this.buildMap((ConfigNode) entProps.get(decodeString(14, '\0', 59).intern())), mode);
                        int counter = phase;
                        int total = (counter & 0x35) + (counter | 0x35);
                        rotation = total % 128;
                        entry = registry;
                        break;
                     }
                     if (!values.equals(decodeString(10, '\0', 10).intern())) {
                        throw new ParseFault(decodeString(24, '\0', 73).intern());
                     }
                     // Uses the shared map m, which is null during the first pass in load and
                     // loadDefaults; the second pass replaces this entry.
                     KeyRegistry registry = new KeyRegistry(aId, nm, m, mode);
                     int raised = phase + 73;
                     rotation = raised % 128;
                     entry = registry;
                     break;
                  }
               case ID:
                  {
                     entry = new IdEntry(aId, nm);
                     int raised = rotation + 76 - 1;
                     phase = raised % 128;
                     break;
                  }
               case FIXED:
                  {
                     entry = new FixedEntry(aId, nm);
                     int value = rotation;
                     caseMix = ((value | 0x5e) << 1) - (value ^ 0x5e) - 1;
                     phase = caseMix % 128;
                     break;
                  }
               case NAME:
                  {
                     entry = new NameEntry(nm);
                     int value = rotation;
                     int step = (value & ~0x3d | ~value & 0x3d) - ~((value & 0x3d) << 1) - 1;
                     phase = step % 128;
                     break;
                  }
               case RANGE:
                  {
                     entry = new RangeEntry(nm, txKey, rxKey);
                     int counter = phase;
                     caseMix = (counter & 0x6b) - ~(counter | 0x6b) - 1;
                     rotation = caseMix % 128;
                     break;
                  }
               default:
                  // Reached for ResultCode constants not listed above; the message is a decoded
                  // prefix followed by the code.
                  throw new IllegalArgumentException(decodeString(25, '\0', 97).intern() + resCode);
            }
            // An entry with a repeated name replaces the earlier one, which lets the second pass
            // overwrite the first.
            this.itemsByName.put(nm, entry);
            int tail = rotation + 48;
            int adjusted = (tail & ~0) + (tail | 0xffffffff);
            phase = adjusted % 128;
         }
         int after = rotation;
         int finish = (after ^ 0x74) + ((after & 0x74) << 1) - 1;
         phase = finish % 128;
         return;
      }
      cn.keys();
      try {
         throw null;
      } catch (Throwable error) {
         throw error;
      }
   }

   /**
    * Runs the same sequence as load, but parses the source string decoded at class initialisation
    * instead of reading a stream.
    */
   public void loadDefaults() throws WrappedException, IOException {
      this.itemsById = new HashMap<>();
      this.itemsByName = new HashMap<>();
      ConfigNode root = new ConfigNode(source);
      this.loadEntries(root.getNode(decodeString(10, '\0', 0).intern()), null);
      KeyRegistry.StringMap m = this.buildMap(root.getNode(decodeString(10, '\0', 10).intern()));
      this.loadEntries(root.getNode(decodeString(10, '\0', 0).intern()), m);
      ConfigNode cn = root.getNode(decodeString(9, '\u9460', 20).intern());
      if ((cn != null ? 1 : 0) == 1) {
         int raised = rotation + 32;
         int adjusted = ~raised + ((raised & ~0) << 1);
         phase = adjusted % 128;
         this.loadGroups(cn);
         int counter = phase;
         int flipped = counter & ~0x15 | ~counter & 0x15;
         int carry = (counter & 0x15) << 1;
         int total = ((flipped | carry) << 1) - (carry ^ flipped);
         rotation = total % 128;
      }
      int current = rotation;
      int sum = (current ^ 0x51) + ((current & 0x51) << 1);
      phase = sum % 128;
   }

   /**
    * Returns the live map, not a copy, so callers see and can change what later loads store; it is
    * null before the first load.
    */
   public Map<String, Result> getItemsByName() {
      int v = rotation;
      int raised = v + 108 - 1;
      phase = raised % 128;
      Map<String, Result> itemsByName = this.itemsByName;
      int mixed = (v & ~0x1b | ~v & 0x1b) + ((v & 0x1b) << 1);
      phase = mixed % 128;
      return itemsByName;
   }

   /**
    * Returns the group map held in the field, which is null before the first load.
    */
   public Map<Integer, GroupInfo> getItemsById() {
      int v = phase;
      int sum = (v & 0x61) + (v | 0x61);
      rotation = sum % 128;
      Map<Integer, GroupInfo> itemsById;
      if ((sum % 2 != 0 ? 47 : 75) != 75) {
         itemsById = this.itemsById;

         try {
            int zero = 18 / 0;
         } catch (Throwable error) {
            throw error;
         }
      } else {
         itemsById = this.itemsById;
      }

      return itemsById;
   }

   static {
      // Order matters: loadTable must fill charTable and decodeKey before decodeString reads them
      // to build source.
      phase = 1;
      loadTable();
      source = decodeString(9736, '\0', 122).intern();
      int v = rotation;
      int r = v & 55;
      int next = r + (v ^ 55 | r);
      phase = next % 128;
   }

   /**
    * Fills charTable by reading the byte buffer as big-endian 16-bit units, two bytes per char;
    * get needs at least 19716 bytes (2 × 9858), or it throws BufferUnderflowException.
    */
   public static void loadTable() {
      try {
         decodeKey = 5238777448238024705L;
         final char[] chars = new char[9858];
         // ISO-8859-1 maps each char of the literal to one byte, so two literal chars make one
         // table char.
         final byte[] buffer = "".getBytes("ISO-8859-1");

         ByteBuffer.wrap(buffer).asCharBuffer().get(chars, 0, 9858);

         charTable = chars;
      } catch (Throwable thrown) {
         // Failures, including UnsupportedEncodingException, pass through unchanged via rethrow.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable unchanged, checked ones included, without wrapping it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets T be inferred as RuntimeException at the call site, so checked
      // throwables escape without a throws clause; the return type only lets callers write throw
      // rethrow(...).
      throw (T) thrown;
   }

   /**
    * Unchecked error raised when a registry's values property is neither a node nor the
    * shared-section key string.
    */
   public static class ParseFault extends RuntimeException {
      public ParseFault(String string) {
         super(string);
      }
   }
}
