package util.app.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.regex.Pattern;

import brarovik.annotation3.NonNull;
import brarovik.check.Preconditions;
import brarovik.checksum.Checksums;
import brarovik.session4.PageSource;
import brarovik.cache2.TreeNode;
import brarovik.errors.UnknownEntryException;
import brarovik.validation.Validator;
import brarovik.validation.CheckerFactory;

import util.emv.tlv.Route;

public class LicenseChecker
{
  private static long seed = -1821021214441745921L;
  // State counters mixed on every call; several branches depend on their parity.
  private static int savedState;
  private static int currentState = 1;
  private static char[] scrambleTable = {};
  private PageRangeCache store;
  private List<Route> providers = null;
  private List<Validator> validators = null;
  private final PageSource config;
  
  public LicenseChecker(PageSource config1)
  {
    this.config = config1;
  }
  
  private void checkPrefix(@NonNull String key)
    throws PageCacheException
  {
    int state = currentState;
    int sum = (state & 0x1b) + (state | 0x1b);
    savedState = sum % 128;
    int parity = sum % 2;
    int marker = 25;
    if (((parity != 0 ? 25 : 36) != 25 ? (key.length() >= 6 ? 42 : 45) != 45 : (key.length() >= 9 ? 0 : 1) != 1)
        && (!key.startsWith(unscramble(6, '\ubb3b', 0).intern()) ? 1 : 0) == 0)
    {
      state = currentState;
      sum = (state ^ 4) + ((state & 4) << 1);
      sum = ~sum + ((sum & ~0) << 1);
      savedState = sum % 128;
      parity = sum % 2;
      return;
    }
    int length;
    if ((key.length() < 6 ? 72 : 34) == 72)
    {
      state = currentState;
      sum = (state & 0x76) + (state | 0x76);
      sum = ~sum + ((sum & ~0) << 1);
      savedState = sum % 128;
      if ((sum % 2 != 0 ? 12 : marker) == 12) {
        throw null;
      }
      length = key.length();
      state = savedState;
      int low = state & 0x2f;
      int high = -(-(state ^ 0x2f | low));
      sum = ((low | high) << 1) - (high ^ low);
      currentState = sum % 128;
      parity = sum % 2;
    }
    else
    {
      sum = currentState + 84 - 1;
      savedState = sum % 128;
      parity = sum % 2;
      length = 6;
    }
    String shown = key.substring(0, length);
    throw new PageCacheException(1, String.format(Locale.getDefault(), unscramble(89, '\0', 6).intern(), unscramble(6, '\ubb3b', 0).intern(), shown));
  }
  
  // Decodes a string from scrambleTable.
  private static String unscramble(int count, char mask, int offset)
  {
    int sum = savedState + 97;
    int state = currentState = sum % 128;
    int parity = sum % 2;
    char[] chars = new char[count];
    int index = 0;
    sum = state + 111;
    savedState = sum % 128;
    parity = sum % 2;
    while ((index < count ? 33 : 4) == 33)
    {
      sum = currentState + 41;
      savedState = sum % 128;
      if ((sum % 2 != 0 ? 7 : 8) != 7)
      {
        chars[index] = (char) (int) (scrambleTable[offset + index] ^ index * seed ^ mask);
        index++;
        continue;
      }
      chars[index] = (char) (int) ((scrambleTable[offset * index] ^ (index ^ seed)) / mask);
      index += 9;
    }
    return new String(chars);
  }
  
  private void checkLength(@NonNull String key)
    throws PageCacheException
  {
    int state = savedState;
    int sum = (state & 0x69) + (state | 0x69);
    currentState = sum % 128;
    int parity = sum % 2;
    if ((key.length() >= 14 ? 1 : 2) == 1)
    {
      state = savedState;
      sum = (state ^ 0x2f) + ((state & 0x2f) << 1);
      currentState = sum % 128;
      if ((sum % 2 == 0 ? 1 : 0) != 0)
      {
        matches(key).booleanValue();
        throw null;
      }
      if ((!matches(key).booleanValue() ? 56 : 34) == 34)
      {
        sum = currentState + 21 - 1 - 1;
        savedState = sum % 128;
        if ((sum % 2 != 0 ? 0 : 1) != 1)
        {
          int quotient = 88 / 0;
          return;
        }
        return;
      }
    }
    int start;
    if ((key.length() < 8 ? 1 : 0) == 1)
    {
      state = savedState;
      int doubled = (state ^ 0x11 | state & 0x11) << 1;
      int negated = -(state & ~0x11 | ~state & 0x11);
      sum = (doubled ^ negated) + ((doubled & negated) << 1);
      currentState = sum % 128;
      parity = sum % 2;
      sum = ((state | 0x25) << 1) - (state ^ 0x25);
      currentState = sum % 128;
      parity = sum % 2;
      start = 0;
    }
    else
    {
      int length = key.length();
      int low = length & ~7;
      int high = length ^ 0xfffffff8 | low;
      start = (low & high) + (high | low);
      state = currentState;
      int xored = state ^ 0xb;
      int doubled = (state & 0xb | xored) << 1;
      int negated = -xored;
      sum = ((doubled | negated) << 1) - (doubled ^ negated);
      savedState = sum % 128;
      parity = sum % 2;
    }
    String tail = key.substring(start, key.length());
    throw new PageCacheException(2, String.format(Locale.getDefault(), unscramble(68, '\0', 95).intern(), unscramble(8, '\ue83b', 163).intern(), tail));
  }
  
  @NonNull
  private Boolean matches(@NonNull String key)
  {
    int sum = currentState + 3 - 1 - 0 - 1;
    savedState = sum % 128;
    int parity = sum % 2;
    Boolean found = Pattern.compile(unscramble(19, '\0', 216).intern()).matcher(key).find();
    int state = currentState;
    sum = (state ^ 0x2c) + ((state & 0x2c) << 1) - 0 - 1;
    savedState = sum % 128;
    if ((sum % 2 != 0 ? 25 : 97) == 97) {
      return found;
    }
    throw null;
  }
  
  private void dispatchEntries(@NonNull SortedMap<Integer, TreeNode> entries)
    throws PageCacheException
  {
    int sum = savedState + 116;
    sum = ((sum | 0xffffffff) << 1) - ~sum;
    int state = sum % 128;
    currentState = state;
    int parity = sum % 2;
    if ((providers == null ? 14 : 71) != 71)
    {
      int xored = state ^ 0x5f;
      int doubled = (state & 0x5f | xored) << 1;
      int negated = -xored;
      sum = (doubled & negated) + (doubled | negated);
      savedState = sum % 128;
      parity = sum % 2;
      providers = config.getItems();
      sum = currentState + 103 - 1;
      sum = ~sum + ((sum & ~0) << 1);
      savedState = sum % 128;
      parity = sum % 2;
    }
    Iterator<TreeNode> iterator = entries.values().iterator();
    state = savedState;
    int low = state & 0x6d;
    int high = -(-(state | 0x6d));
    sum = ((low | high) << 1) - (high ^ low);
    currentState = sum % 128;
    parity = sum % 2;
    while ((iterator.hasNext() ? 70 : 49) != 49)
    {
      state = savedState;
      int flipped = state & ~0x2f | ~state & 0x2f;
      int doubled = (state & 0x2f) << 1;
      sum = (flipped & doubled) + (doubled | flipped);
      currentState = sum % 128;
      parity = sum % 2;
      TreeNode entry = iterator.next();
      Route handler = providers.get(entry.getKind());
      if (handler == null) {
        throw new UnknownEntryException(entry.getKind());
      }
      handler.validate(entry);
      sum = savedState + 40 - 1;
      currentState = sum % 128;
      parity = sum % 2;
    }
    state = savedState;
    sum = (state ^ 0x75) + ((state & 0x75) << 1);
    currentState = sum % 128;
    parity = sum % 2;
  }
  
  private void verifyChecksum(@NonNull String key)
    throws PageCacheException
  {
    int state = currentState;
    int xored = state ^ 9;
    int one = 1;
    int doubled = (state & 9 | xored) << 1;
    int negated = -xored;
    int sum = (doubled ^ negated) + ((doubled & negated) << 1);
    savedState = sum % 128;
    int parity = sum % 2;
    int keyLength = key.length();
    int flipped = keyLength ^ 0xfffffffc;
    int twice = (keyLength & ~3 | flipped) << 1;
    int negFlipped = -flipped;
    String given = key.substring((twice & negFlipped) + (twice | negFlipped), key.length());
    int fullLength = key.length();
    int flippedFull = fullLength ^ 0xfffffffc;
    int twiceFull = -(-((fullLength & ~3) << 1));
    String computed = Checksums.compute(key.substring(0, ((flippedFull | twiceFull) << 1) - (twiceFull ^ flippedFull)));
    if (!computed.equals(given)) {
      throw new PageCacheException(3, String.format(Locale.getDefault(), unscramble(45, '\ucaf2', 171).intern(), computed, given));
    }
    state = currentState;
    sum = ((state | 0xa) << 1) - (state ^ 0xa);
    sum = ((sum | 0xffffffff) << 1) - ~sum;
    savedState = sum % 128;
    if ((sum % 2 != 0 ? 0 : one) != 0) {
      return;
    }
    throw null;
  }
  
  private void applyValidators(@NonNull SortedMap<Integer, TreeNode> entries)
    throws PageCacheException
  {
    int state = currentState;
    int sum = ((state | 0x44) << 1) - (state ^ 0x44);
    sum = ((sum | 0xffffffff) << 1) - ~sum;
    savedState = sum % 128;
    int parity = sum % 2;
    if (validators == null)
    {
      validators = new ArrayList<>();
      CheckerFactory validatorSet = config.newCallback();
      validators.add(validatorSet.getPrimaryValidator());
      validators.add(validatorSet.getSecondaryValidator());
      validators.add(validatorSet.getTertiaryValidator());
      state = savedState;
      sum = (state ^ 0x49) + ((state & 0x49) << 1);
      currentState = sum % 128;
      parity = sum % 2;
    }
    Iterator<Validator> iterator = validators.iterator();
    state = currentState;
    int low = state & 0x4d;
    sum = low + (state ^ 0x4d | low);
    savedState = sum % 128;
    parity = sum % 2;
    for (;;)
    {
      if ((iterator.hasNext() ? 34 : 15) != 34)
      {
        state = currentState;
        sum = (state ^ 0x73) + ((state & 0x73) << 1);
        savedState = sum % 128;
        if ((sum % 2 != 0 ? 0 : 1) == 1) {
          return;
        }
        throw null;
      }
      state = currentState;
      int common = state & 0x2b;
      int rest = state ^ 0x2b | common;
      sum = (common ^ rest) + ((rest & common) << 1);
      savedState = sum % 128;
      parity = sum % 2;
      iterator.next().validate(entries);
      state = currentState;
      common = state & 0xb;
      rest = -(-(state ^ 0xb | common));
      sum = (common & rest) + (rest | common);
      savedState = sum % 128;
      parity = sum % 2;
    }
  }
  
  @NonNull
  public NavigableMap<Integer, String> getPageMap()
  {
    int state = currentState;
    int flipped = state & ~0x29 | ~state & 0x29;
    int doubled = -(-((state & 0x29) << 1));
    int sum = (flipped & doubled) + (doubled | flipped);
    savedState = sum % 128;
    int parity = sum % 2;
    NavigableMap<Integer, String> pages = store.getPageMap();
    sum = currentState + 62 - 1;
    savedState = sum % 128;
    parity = sum % 2;
    return pages;
  }
  
  public void init(@NonNull String pagePrefix)
    throws PageCacheException
  {
    int state = currentState;
    int sum = (state & 3) + (state | 3);
    savedState = sum % 128;
    int branch = sum % 2 != 0 ? 9 : 53;
    int zero = 0;
    handlers:
    {
      if (branch != 53)
      {
        Object[] args = new Object[0];
        args[0] = pagePrefix;
        Preconditions.checkNotNull(args);
        checkPrefix(pagePrefix);
        checkLength(pagePrefix);
        verifyChecksum(pagePrefix);
        if ((providers == null ? 42 : 23) == 23) {
          break handlers;
        }
      }
      else
      {
        Preconditions.checkNotNull(pagePrefix);
        checkPrefix(pagePrefix);
        checkLength(pagePrefix);
        verifyChecksum(pagePrefix);
        if ((providers == null ? 1 : 0) != 1) {
          break handlers;
        }
      }
      state = currentState;
      int low = state & 0x51;
      sum = low + (state ^ 0x51 | low);
      savedState = sum % 128;
      if ((sum % 2 != 0 ? 1 : zero) != 0)
      {
        providers = config.getItems();
        throw null;
      }
      providers = config.getItems();
    }
    if ((store == null ? 69 : 71) != 71)
    {
      state = currentState;
      sum = (state ^ 0x49) + ((state & 0x49) << 1);
      savedState = sum % 128;
      int parity = sum % 2;
      store = config.newBuilder();
      state = savedState;
      sum = (state & 0x2d) + (state | 0x2d);
      currentState = sum % 128;
      parity = sum % 2;
    }
    store.load(pagePrefix);
    state = currentState;
    sum = ((state ^ 0x77 | state & 0x77) << 1) - (~state & 0x77 | state & ~0x77);
    savedState = sum % 128;
    int parity = sum % 2;
  }
  
  public void process(@NonNull SortedMap<Integer, TreeNode> entries)
    throws PageCacheException
  {
    int sum = currentState + 14 - 1;
    savedState = sum % 128;
    int parity = sum % 2;
    applyValidators(entries);
    dispatchEntries(entries);
    int state = currentState;
    sum = (state & ~1 | ~state & 1) - ~((state & 1) << 1) - 1;
    savedState = sum % 128;
    if ((sum % 2 != 0 ? 56 : 76) == 76) {
      return;
    }
    throw null;
  }
}
