/*
 * Holds a native key and a context made from it as two JNA pointers, so Java code can compare the
 * key, export it, copy it and release it. The constructor passes the key bytes and the rights
 * array to the native library and wraps the returned pointer in KeyHandle. It then passes that
 * handle to a second native call and wraps the result in ContextHandle. If any step fails, dispose
 * releases whatever was already made. Copies round-trip through toKeyData text and StringCodec,
 * and every CodedException is rethrown as IllegalStateException with a message that errorText
 * reads reflectively.
 */
package util.crypto.store2;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import brarovik.codec4.StringCodec;
import brarovik.codec5.ArrayUtil;
import brarovik.codec5.EncodedText;
import brarovik.codec5.ResultUtil;
import brarovik.descriptor.Keep;
import brarovik.natives.KeyLibrary;
import brarovik.runtime.CodedException;
import brarovik.services.NativeHandle;
import brarovik.types.Copyable;

public class NativeKey
   implements Copyable,
              NativeHandle
{
   static { initKeys(); }
   private static short[] shortKeyTable;
   private static byte[] keyBytes;
   private static int keySeed;

   private KeyHandle handle;
   private ContextHandle contextHandle;
   /**
    * Length of the key bytes given to the constructor; toKeyData sizes its export buffer from it.
    */
   private int dataLength;

   public NativeKey( byte[] p_keyData, short[] p_rights )
   {
      l1: {
         // Both arguments are checked before the try, so a null argument leaves no native state
         // and never reaches the finally block.
         ArrayUtil.requireAllNonNull( new Object[] { p_keyData } );
         ArrayUtil.requireAllNonNull( new Object[] { p_rights } );

         // Stays false until both handles exist, so the finally block also cleans up after
         // exceptions other than CodedException.
         boolean ok = false;
         try {
            dataLength = p_keyData.length;
            PointerByReference keyRef = new PointerByReference();
            // The result is checked before keyRef is read, so a failed call never gets its pointer
            // wrapped.
            ResultUtil.check( KeyLibrary.INSTANCE.l( keyRef, p_keyData, dataLength, p_rights, p_rights.length ) );
            Pointer ptr = keyRef.getValue();
            handle = new KeyHandle( ptr );

            PointerByReference contextRef = new PointerByReference();
            // The context is built from the key handle, so this step has to follow the key step.
            ResultUtil.check( KeyLibrary.INSTANCE.i( contextRef, handle ) );
            ptr = contextRef.getValue();
            contextHandle = new ContextHandle( ptr );

            ok = true;
         } catch (CodedException x) {
            throw new IllegalStateException( errorText( x, decodeKeyString( 0, 0, (short) 0 ) ) );
         } finally {
            if (!ok) {
               // dispose checks each field for null, so a failure between the two native steps
               // releases only the key handle.
               this.dispose();
            }
         }
      }
   }

   private static void initKeys() {
      keyBytes = new byte[] {0x1f, (byte) 0xed, 0x55, (byte) 0xed, 0x05, 0x16, (byte) 0xe0, 0x1f, 0x15, 0x07, (byte) 0xf5, 0x0d, 0x05};
      keySeed = 125;
   }

   @Override
   public Pointer getPointer()
   {
      // JNA callers that use this object as a Pointer receive the context handle, while getHandle
      // returns the key handle.
      return contextHandle;
   }

   public Pointer getHandle()
   {
      return handle;
   }

   @Override
   public Object clone()
   {
      label: {
         {
            // A clone is a separate native key made by the text round trip in copy, not a second
            // reference to the same pointers.
            NativeKey key = this.copy();
            return key;
         }
      }
   }

   public NativeKey copy()
   {
      label: {
         {
            // Exports this key, turns the EncodedText into a string, and parses that string into a
            // new NativeKey with its own handles.
            NativeKey key = new StringCodec().parse( this.toKeyData().toString() );
            return key;
         }
      }
   }

   @Override
   public boolean matches( Copyable p_matchTarget )
   {
      label: {
         {
            // The cast means any Copyable that is not a NativeKey causes a ClassCastException;
            // only the two key handles are passed, and the contexts are not.
            boolean ok = KeyLibrary.INSTANCE.p( this.handle, ((NativeKey) p_matchTarget).getHandle() );
            return ok;
         }
      }
   }

   private static byte[] byteKeyTable = new byte[] {(byte) 239, (byte) 5, (byte) 4, (byte) 231, (byte) 242, (byte) 255};

   private static int charOffset = -781664365;
   private static int decodeBias = 23;

   private static int decodeOffset = -783127366;

   public EncodedText toKeyData()
   {
      // The buffer is twice the stored key length, so a 16-byte key gets a 32-byte buffer.
      byte[] keyData = new byte[dataLength * 2];
      try {
         ResultUtil.check( KeyLibrary.INSTANCE.e( keyData, handle ) );
         // The label text is rebuilt from the tables on each call and then interned.
         String keyStats = decodeChars((short) 0, -24, 783127366, (byte) 0, 781664450).intern();
         return new EncodedText( keyData, keyStats, false );
      } catch (CodedException x) {
         throw new IllegalStateException( errorText( x, decodeKeyString( 0, 0, (short) 0 ) ) );
      } finally {
         // keyData is zeroed on every exit path, and only after the EncodedText has been built
         // from it.
         ArrayUtil.clearBytes( keyData );
      }
   }

   @Keep
   @Override
   public void dispose()
   {
      l1: {
         if (handle != null) {
            try {
               // The key handle is released before the context, and a failure here throws before
               // the context is tried.
               ResultUtil.check( KeyLibrary.INSTANCE.d( handle ) );
            } catch (CodedException x) {
               throw new IllegalStateException( errorText( x, decodeKeyString( 0, 0, (short) 0 ) ) );
            }
         }
         if (contextHandle != null) {
            try {
               ResultUtil.check( KeyLibrary.INSTANCE.g( contextHandle ) );
            } catch (CodedException x) {
               throw new IllegalStateException( errorText( x, decodeKeyString( 0, 0, (short) 0 ) ) );
            }
         }
      }
   }

   @Override
   public Copyable duplicate()
   {
      // Same result as copy, typed as Copyable.
      return this.copy();
   }

   // Builds a string from the key table: the first byte comes from p_key, each further one adds a table entry.
   private static String decodeKeyString(int p_offset, int p_length, short p_key)
   {
      // The output length is 10 minus three per length unit, so a length of 0 gives 10 bytes, and
      // the table index starts at 4 plus three per offset unit.
      byte[] dst = new byte[10 - p_length * 3];
      byte[] src = keyBytes;
      int soff = p_offset * 3 + 4;
      int val = p_key * 3 + 103;
      if (src == null) {
         dst[0] = (byte) (soff + dst.length - 7);
         int doff = 1;
         while (doff < dst.length) {
            val += src[soff] - 7;
            dst[doff++] = (byte) val;
            soff++;
         }
      } else {
         int doff = 0;
         dst[doff++] = (byte) val;
         while (doff < dst.length) {
            val += src[soff] - 7;
            dst[doff++] = (byte) val;
            soff++;
         }
      }
      // The high-byte String constructor maps each byte to one char whose upper eight bits are
      // zero.
      return new String( dst, 0 );
   }

   private static String decodeChars(short p_key, int p_charOffset, int p_localOffset, byte p_localMask, int p_length) {
      StringBuilder sb = new StringBuilder();
      // The call in toKeyData passes -24, and -24 + 23 gives -1, which takes the branch that reads
      // the length from the table.
      int len = p_charOffset + decodeBias;
      boolean f = len == -1;
      // A length of -1 means the length is taken from the table.
      if (f == true) {
         if (byteKeyTable != null) {
            len = (byte) (byteKeyTable[decodeOffset + p_localOffset] + decodeBias);
         } else {
            len = (short) (shortKeyTable[decodeOffset + p_localOffset] + decodeBias);
         }
      }
      if (len > 0) {
         // Table entries are read backward from roff; the start index is one position further back
         // when the length was given directly.
         int roff = f ? p_localOffset + len - 1 : p_localOffset + len - 2;
         int i = 0;
         int v1 = roff + decodeOffset;
         // The first char comes from p_length plus charOffset. Each later char adds that entry
         // plus p_key, XORed with p_localMask, to the previous char as a running sum.
         int v = p_length + charOffset;
         char c = (char) v;
         sb.append(c);
         while (i < len - 1) {
            v = byteKeyTable != null
               ? (byte) (p_key + byteKeyTable[v1])
               : (short) (p_key + shortKeyTable[v1]);
            i++; v1--;
            c += v ^ p_localMask;
            sb.append(c);
         }
      }
      return sb.toString();
   }

   // Reads the error text through an accessor whose name is stored encoded.
   private static String errorText( CodedException p_error, String p_methodName )
   {
      try {
         // With null parameter types, getMethod looks up a public no-argument method, and invoke
         // calls it on p_error and casts its value to String.
         return (String) CodedException.class.getMethod( p_methodName, (Class<?>[]) null ).invoke( p_error, (Object[]) null );
      } catch (Throwable x) {
         // For an InvocationTargetException the cause is what the accessor threw, so that
         // exception is rethrown unwrapped; other reflective failures are rethrown as they are.
         Throwable cause = x.getCause();
         if (cause != null) {
            throw rethrow( cause );
         }
         throw rethrow( x );
      }
   }

   // Throws the given throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow( Throwable p_thrown )
      throws T
   {
      // The cast to T is erased, so any Throwable, checked or not, leaves unchanged. The
      // RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
      // the path end.
      throw (T) p_thrown;
   }

   /**
    * Wraps the key pointer; finalize hands it to the native library and checks the result.
    */
   public class KeyHandle
      extends Pointer
   {
      static { initTables(); }
      private static byte[] keyBytes;
      private static int keySeed;

      public KeyHandle( Pointer ptr )
      {
         // Pointer.nativeValue gives the raw address, so this Pointer refers to the same native
         // memory as ptr.
         super( nativeValue( ptr ) );
      }

      @Override
      public void finalize()
      {
         // super.finalize runs on both paths: on failure it runs first and the original error is
         // then rethrown.
         try {
            try {
               ResultUtil.check( KeyLibrary.INSTANCE.j( this ) );
            } catch (CodedException x) {
               throw new IllegalStateException( errorText( x, decodeString( keyBytes[0], keyBytes[0], keyBytes[0] ) ) );
            }
         } catch (Throwable x) {
            try {
               super.finalize();
            } catch (Throwable ignored) {
            }
            throw rethrow( x );
         }
         // Failures of the superclass finalizer are ignored.
         try {
            super.finalize();
         } catch (Throwable ignored) {
         }
      }

      private static void initTables() {
         keyBytes = new byte[] {0x00, (byte) 0x80, (byte) 0xba, (byte) 0xb3, (byte) 0xa6, (byte) 0xfb, (byte) 0xea, 0x20, (byte) 0xe1, (byte) 0xeb, (byte) 0xf9, 0x0b, (byte) 0xf3, (byte) 0xfb};
         keySeed = 37;
      }

      private static String decodeString(short p_keyOffset, int p_matchLength, short p_matchKey)
      {
         // Like decodeKeyString, but four bytes are removed per length unit, the start value falls
         // by four per offset unit, and table entries are subtracted instead of added.
         byte[] dst = new byte[10 - p_matchLength * 4];
         byte[] src = keyBytes;
         int val = 103 - p_keyOffset * 4;
         int soff = p_matchKey * 3 + 5;
         int doff = 0;
         if (src == null) {
            val = dst.length - val - 7;
            soff++;
            dst[doff++] = (byte) val;
            while (doff < dst.length) {
               val += -src[soff] - 7;
               dst[doff++] = (byte) val;
               soff++;
            }
         } else {
            dst[doff++] = (byte) val;
            while (doff < dst.length) {
               val += -src[soff] - 7;
               dst[doff++] = (byte) val;
               soff++;
            }
         }
         return new String( dst, 0 );
      }
   }

   /**
    * Wraps the context pointer with the same finalize pattern as KeyHandle, using its own tables
    * and native release call.
    */
   public class ContextHandle
      extends Pointer
   {
      static { initTables(); }
      private static byte[] keyBytes;
      private static int keySeed;

      public ContextHandle( Pointer ptr )
      {
         super( nativeValue( ptr ) );
      }

      @Override
      public void finalize()
      {
         try {
            try {
               ResultUtil.check( KeyLibrary.INSTANCE.n( this ) );
            } catch (CodedException x) {
               throw new IllegalStateException( errorText( x, decodeString( (byte) 0, (byte) 0, (short) 0 ) ) );
            }
         } catch (Throwable x) {
            try {
               super.finalize();
            } catch (Throwable ignored) {
            }
            throw rethrow( x );
         }
         // Failures of the superclass finalizer are ignored.
         try {
            super.finalize();
         } catch (Throwable ignored) {
         }
      }

      private static void initTables() {
         keyBytes = new byte[] {0x70, (byte) 0xa6, 0x28, 0x7e, (byte) 0xfb, (byte) 0xea, 0x20, (byte) 0xe1, (byte) 0xeb, (byte) 0xf9, 0x0b, (byte) 0xf3, (byte) 0xfb};
         keySeed = 192;
      }

      private static String decodeString(byte p_keyOffset, byte p_matchLength, short p_matchKey)
      {
         byte[] dst = new byte[10 - p_matchLength * 4];
         byte[] src = keyBytes;
         // Unlike KeyHandle.decodeString, the table index falls by three per offset unit and is
         // advanced once before the first table read.
         int soff = 3 - p_keyOffset * 3;
         int val = p_matchKey * 4 + 103;
         int doff = 0;
         if (src == null) {
            val = soff - val - 7;
         }
         soff++;
         dst[doff] = (byte) val;
         while (doff < dst.length - 1) {
            val += -src[soff] - 7;
            soff++;
            doff++;
            dst[doff] = (byte) val;
         }
         return new String( dst, 0 );
      }
   }
}
