package util.cipher;

import brarovik.crypto.CipherRound;
import brarovik.model.Entry;
import brarovik.model.OtpValue;

class PageCache2
extends ConfigStore implements Session {

  private static byte[] nameTable = null;
  private static int nameTableSize;
  private static int flowState;
  private static int flowStep;
  private static char maskChar;
  private static long maskLong;
  private static int maskInt;
  private Entry       first = null;
  private Entry       last = null;
  private int         capacity = 10;
  private Entry       pending = null;
  private Entry       fallback = EntryFactory.createEntry();

  static {
    initBytes();
    flowState = 0;
    flowStep = 1;
    maskChar = '\u0000';
    maskLong = -4106607709274381124L;
    maskInt = 0;
  }

  public PageCache2() {
  }

  // Decodes a string from its seed, data and key characters.
  private static String decryptString(int keyOffset, String seed, char seedMask, String data, String key) {
    try {
      Object keySource = key;
      Object dataSource = data;
      Object seedSource = seed;
      int sum = flowState + 59;
      flowStep = sum % 128;
      int parity = sum % 2;
      int index = 0;
      convertKey: {
        if (parity == 0) {
          try {
            Class<Object> type = Object.class;
            byte tableByte = (byte) nameTable[0];
            byte copy = (byte) tableByte;
            ((Integer) type.getMethod(decodeBytes(tableByte, copy, (byte) copy), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
          } catch (Throwable failure) {
            try {
              Throwable cause = failure.getCause();
              if (cause != null) {
                throw cause;
              }
              throw failure;
            } catch (Throwable rethrown) {
              throw rethrown;
            }
          }
          if (key == null) {
            break convertKey;
          }
        } else if (key == null) {
          break convertKey;
        }
        int next = flowStep + 43;
        flowState = next % 128;
        if (next % 2 != 0) {
          key.toCharArray();
          try {
            throw null;
          } catch (Throwable failure) {
            throw failure;
          }
        }
        keySource = key.toCharArray();
      }
      char[] keyChars = (char[]) keySource;
      char[] dataChars = (char[]) ((data != null ? 91 : 44) != 44 ? data.toCharArray() : dataSource);
      char[] state = (char[]) ((char[]) ((seed != null ? 81 : 49) == 81 ? seed.toCharArray() : seedSource)).clone();
      char[] keyState = (char[]) keyChars.clone();
      state[0] = (char) (seedMask ^ state[0]);
      keyState[2] += (char) keyOffset;
      int length = dataChars.length;
      char[] result = new char[length];
      int loopStart = flowStep + 107;
      flowState = loopStart % 128;
      int loopParity = loopStart % 2;
      for (; (index < length ? 4 : 8) == 4; index++) {
        int round = flowStep + 15;
        flowState = round % 128;
        int roundParity = round % 2;
        CipherRound.apply(state, keyState, index);
        char current = dataChars[index];
        result[index] = (char) (int) (state[(index + 3) % 4] ^ current ^ maskLong ^ maskInt ^ maskChar);
      }
      return new String(result);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void setPending(final Entry e) {
    int state = flowStep;
    int mixed = (state & 5) - ~-(-(state | 5)) - 1;
    flowState = mixed % 128;
    int parity = mixed % 2;
    pending = e;
    int common = state & 0x53;
    int diff = (state | 0x53) & ~common;
    int carry = common << 1;
    int sum = (diff & carry) + (carry | diff);
    flowState = sum % 128;
    int sumParity = sum % 2;
  }

  public Entry getFirst() {
    try {
      int state = flowState;
      int mixed = ((state | 0x71) << 1) - (state ^ 0x71);
      int step = mixed % 128;
      flowStep = step;
      int parity = mixed % 2;
      Entry first = this.first;
      int common = step & 0x43;
      int either = step | 0x43;
      int sum = (common & either) + (either | common);
      flowState = sum % 128;
      if ((sum % 2 != 0 ? 1 : 0) != 1) {
        return first;
      }
      try {
        Class<Object> type = Object.class;
        byte tableByte = (byte) nameTable[0];
        byte copy = (byte) tableByte;
        ((Integer) type.getMethod(decodeBytes(tableByte, copy, (byte) copy), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
        return first;
      } catch (Throwable failure) {
        try {
          Throwable cause = failure.getCause();
          if (cause != null) {
            throw cause;
          }
          throw failure;
        } catch (Throwable rethrown) {
          throw rethrown;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void setFirst(final Entry e) {
    try {
      int state = flowState;
      int common = state & 0x15;
      int sum = common + (state ^ 0x15 | common);
      flowStep = sum % 128;
      int marker = sum % 2 == 0 ? 60 : 25;
      first = e;
      if (marker != 25) {
        try {
          Class<Object> type = Object.class;
          byte tableByte = (byte) nameTable[0];
          byte copy = (byte) tableByte;
          ((Integer) type.getMethod(decodeBytes(tableByte, copy, (byte) copy), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
        } catch (Throwable failure) {
          try {
            Throwable cause = failure.getCause();
            if (cause != null) {
              throw cause;
            }
            throw failure;
          } catch (Throwable rethrown) {
            throw rethrown;
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public Entry getPending() {
    try {
      int state = flowStep;
      int common = state & 9;
      int diff = (state | 9) & ~common;
      int carry = common << 1;
      int sum = (diff & carry) + (diff | carry);
      int next = sum % 128;
      flowState = next;
      int parity = sum % 2;
      Entry pending = this.pending;
      int mixed = (next ^ 0x6b) + ((next & 0x6b) << 1);
      flowStep = mixed % 128;
      if ((mixed % 2 != 0 ? 0 : 1) != 0) {
        try {
          Class<Object> type = Object.class;
          byte tableByte = (byte) nameTable[0];
          byte copy = (byte) tableByte;
          ((Integer) type.getMethod(decodeBytes(tableByte, copy, (byte) copy), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
          return pending;
        } catch (Throwable failure) {
          try {
            Throwable cause = failure.getCause();
            if (cause != null) {
              throw cause;
            }
            throw failure;
          } catch (Throwable rethrown) {
            throw rethrown;
          }
        }
      }
      return pending;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void setValue(String string) {
    int state = flowStep;
    int common = state & 0x57;
    int sum = common - ~(state ^ 0x57 | common) - 1;
    flowState = sum % 128;
    if ((sum % 2 != 0 ? 1 : 0) != 1) {
      put(decryptString(1856163404, "", '\u0000', "", "").intern(), string);
    } else {
      put(decryptString(1856163404, "", '\u0000', "", "").intern(), string);
      try {
        int trap = 56 / 0;
      } catch (Throwable failure) {
        throw failure;
      }
    }
  }

  public void setFallback(final Entry e) {
    int state = flowState;
    int diff = state & ~0x7d | ~state & 0x7d;
    int carry = (state & 0x7d) << 1;
    int sum = (diff ^ carry) + ((diff & carry) << 1);
    flowStep = sum % 128;
    int parity = sum % 2;
    fallback = e;
    int next = (state ^ 0x57) - ~-(-((state & 0x57) << 1)) - 1;
    flowStep = next % 128;
    int nextParity = next % 2;
  }

  public void setCapacity(final int i) {
    int state = flowState;
    int common = state & 0x37;
    int sum = ((state | 0x37) & ~common) - ~-(-(common << 1)) - 1;
    flowStep = sum % 128;
    int marker = sum % 2 == 0 ? 19 : 82;
    capacity = i;
    if (marker == 19) {
      try {
        int trap = 24 / 0;
      } catch (Throwable failure) {
        throw failure;
      }
    }
  }

  public void setLast(final Entry e) {
    int state = flowState;
    int common = state & 0x4f;
    int either = state ^ 0x4f | common;
    int sum = ((common | either) << 1) - (common ^ either);
    flowStep = sum % 128;
    int parity = sum % 2;
    last = e;
    int next = (state ^ 0xd) + ((state & 0xd) << 1);
    flowStep = next % 128;
    int nextParity = next % 2;
  }

  public Entry getLast() {
    int state = flowState;
    int mixed = ((state ^ 0xf | state & 0xf) << 1) - (~state & 0xf | state & ~0xf);
    int step = flowStep = mixed % 128;
    int parity = mixed % 2;
    Entry last = this.last;
    int next = step + 85 - 1 + 0 - 1;
    flowState = next % 128;
    int nextParity = next % 2;
    return last;
  }

  @Override
  public boolean isValid() {
    int state = flowState;
    int common = state & 0x19;
    int mixed = ((state ^ 0x19 | common) << 1) - ((state | 0x19) & ~common);
    int step = mixed % 128;
    flowStep = step;
    int parity = mixed % 2;
    int diff = step ^ 0x25;
    int carry = -(-((step & 0x25) << 1));
    int sum = ((diff | carry) << 1) - (carry ^ diff);
    flowState = sum % 128;
    if ((sum % 2 != 0 ? 0 : 1) != 0) {
      return false;
    }
    try {
      throw null;
    } catch (Throwable failure) {
      throw failure;
    }
  }

  @Override
  public void close() {
    int state = flowStep;
    int doubled = (state ^ 0x11 | state & 0x11) << 1;
    int negated = -(~state & 0x11 | state & ~0x11);
    int sum = (doubled & negated) + (negated | doubled);
    int next = sum % 128;
    flowState = next;
    int parity = sum % 2;
    OtpValue first = this.first;
    if ((first != null ? 1 : 0) != 0) {
      int common = next & 0x55;
      int either = -(-(next ^ 0x55 | common));
      int total = (common ^ either) + ((either & common) << 1);
      flowStep = total % 128;
      int trapFlag = total % 2 == 0 ? 1 : 0;
      first.release();
      if (trapFlag != 0) {
        try {
          throw null;
        } catch (Throwable failure) {
          throw failure;
        }
      }
    }
    OtpValue last = this.last;
    if ((last != null ? 0 : 1) != 1) {
      int step = flowStep;
      int common = step & 0x7d;
      int high = (step ^ 0x7d | common) << 1;
      int low = -((step | 0x7d) & ~common);
      int total = (high & low) + (low | high);
      flowState = total % 128;
      if ((total % 2 != 0 ? 1 : 0) != 1) {
        last.release();
      } else {
        last.release();
        try {
          int trap = 71 / 0;
        } catch (Throwable failure) {
          throw failure;
        }
      }
      int current = flowState;
      int currentCommon = current & 0x37;
      int currentHigh = (current ^ 0x37 | currentCommon) << 1;
      int currentLow = -((current | 0x37) & ~currentCommon);
      int currentTotal = ((currentHigh | currentLow) << 1) - (currentLow ^ currentHigh);
      flowStep = currentTotal % 128;
      int currentParity = currentTotal % 2;
    }
    OtpValue pending = this.pending;
    if ((pending != null ? 45 : 77) != 77) {
      int step = flowStep;
      int total = ((step ^ 0x31 | step & 0x31) << 1) - ~-(~step & 0x31 | step & ~0x31) - 1;
      flowState = total % 128;
      int totalParity = total % 2;
      pending.release();
      int after = flowStep + 67;
      flowState = after % 128;
      int afterParity = after % 2;
    }
    OtpValue fallback = this.fallback;
    if ((fallback != null ? 15 : 67) != 67) {
      int current = flowState;
      int common = current & 0xb;
      int diff = (current | 0xb) & ~common;
      int carry = common << 1;
      int total = ((diff | carry) << 1) - (diff ^ carry);
      flowStep = total % 128;
      if ((total % 2 == 0 ? 73 : 14) == 73) {
        fallback.release();
        try {
          throw null;
        } catch (Throwable failure) {
          throw failure;
        }
      }
      fallback.release();
    }
    int closing = flowState;
    int closingCommon = closing & 0x29;
    int closingSum = ((closing ^ 0x29 | closingCommon) << 1) - ~-((closing | 0x29) & ~closingCommon) - 1;
    flowStep = closingSum % 128;
    if ((closingSum % 2 == 0 ? 59 : 66) != 59) {
      return;
    }
    try {
      throw null;
    } catch (Throwable failure) {
      throw failure;
    }
  }

  public Entry getFallback() {
    try {
      int state = flowState;
      int mixed = (state ^ 0x78) + ((state & 0x78) << 1);
      int adjusted = (mixed & ~0) + (mixed | 0xffffffff);
      flowStep = adjusted % 128;
      int parity = adjusted % 2;
      Entry fallback = this.fallback;
      int next = (state ^ 0x4c) + ((state & 0x4c) << 1) - 0 - 1;
      flowStep = next % 128;
      if ((next % 2 == 0 ? 0 : 1) != 0) {
        return fallback;
      }
      try {
        Class<Object> type = Object.class;
        byte tableByte = (byte) nameTable[0];
        byte copy = (byte) tableByte;
        ((Integer) type.getMethod(decodeBytes(tableByte, copy, (byte) copy), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
        return fallback;
      } catch (Throwable failure) {
        try {
          Throwable cause = failure.getCause();
          if (cause != null) {
            throw cause;
          }
          throw failure;
        } catch (Throwable rethrown) {
          throw rethrown;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public int getCapacity() {
    int state = flowState;
    int mixed = ((state ^ 0x79 | state & 0x79) << 1) - ~-(state & ~0x79 | ~state & 0x79) - 1;
    flowStep = mixed % 128;
    int parity = mixed % 2;
    int capacity = this.capacity;
    int doubled = (state | 0x19) << 1;
    int negated = -(state ^ 0x19);
    int sum = (doubled ^ negated) + ((negated & doubled) << 1);
    flowStep = sum % 128;
    if ((sum % 2 == 0 ? 76 : 26) != 76) {
      return capacity;
    }
    try {
      int trap = 83 / 0;
      return capacity;
    } catch (Throwable failure) {
      throw failure;
    }
  }

  public void setDescription(final String s) {
    int state = flowState;
    int diff = state ^ 0x15;
    int carry = (state & 0x15) << 1;
    int sum = ((diff | carry) << 1) - (carry ^ diff);
    flowStep = sum % 128;
    int parity = sum % 2;
    put(decryptString(0, "", '\u0000', "", "").intern(), s);
    int current = flowState;
    int currentDiff = current ^ 0x75;
    int currentCarry = -(-((current & 0x75) << 1));
    int total = (currentDiff & currentCarry) + (currentCarry | currentDiff);
    flowStep = total % 128;
    int totalParity = total % 2;
  }

  @Override
  public String getId() {
    int state = flowStep;
    int sum = (state & 0x1d) + (state | 0x1d);
    flowState = sum % 128;
    String s = ((sum % 2 != 0 ? 0 : 1) != 0
        ? decryptString(0, "", '\u0000', "", "")
        : decryptString(1, "", '\u0000', "", "")).intern();
    int current = flowStep;
    int diff = current ^ 0x1d;
    int carry = -(-((current & 0x1d) << 1));
    int total = (diff & carry) + (carry | diff);
    flowState = total % 128;
    if ((total % 2 != 0 ? 31 : 20) != 31) {
      return s;
    }
    try {
      int trap = 71 / 0;
      return s;
    } catch (Throwable failure) {
      throw failure;
    }
  }

  // Builds a method name from the byte table.
  private static String decodeBytes(short i, final int j, final int k) {
    final byte[] byCopy = nameTable;
    int length = 8 - i * 2;
    int value = 104 - k * 4;
    int position = j * 4 + 4;
    byte[] array = new byte[length];
    int index;
    if (byCopy == null) {
      value = position + length + 3;
      index = 0;
      position++;
    } else {
      index = 0;
    }
    while (true) {
      int nextIndex = index + 1;
      array[index] = (byte) value;
      if (nextIndex == length) {
        return new String(array, 0);
      }
      value = value + byCopy[position] + 3;
      index = nextIndex;
      position++;
    }
  }

  private static void initBytes() {
    nameTable = new byte[] {};
    nameTableSize = 48;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
