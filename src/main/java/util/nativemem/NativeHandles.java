/*
 * Allocates chains of JNA native memory blocks, each holding the address of the next, and passes
 * them to a native function to fetch an int. allocateBuffers, run lazily by getPointer, builds the
 * handle chain: a zeroed primary block, a secondary block holding the address of a slot inside it,
 * and a tertiary block holding the secondary's address after a byte transform. readNativeInt needs
 * that chain, builds a second chain leading to a scratch int slot, calls IdpCallPairC.INSTANCE
 * with both chain heads and reads the slot back. Static strings are decoded at class load from int
 * arrays, and close or finalize free the blocks.
 */
package util.nativemem;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import brarovik.cipher2.Blowfish;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class NativeHandles
{
	/**
	 * Template key table; decodeString works on a clone of it, so initKeyTable must have built it
	 * before any decode.
	 */
	static private int[] keyTable;
	public static String cryptVal;
	static private int primaryPadding, scratchPadding, pointerOffset, valueOffset;
	
	static
	{
		// Must come first, because decodeString clones keyTable and would throw
		// NullPointerException on a null table.
		initKeyTable();
		// 24 ints give 48 chars at two chars per int, and only the first 45 are kept.
		cryptVal = new String( decodeString( new int[] { -1251110633, 390903873, -285511512, 1214122312, -185210300, 1151377864, -465171739, -1523112342, -1229594630, 179634527, 542331400, -925487353, -939280278, -1477214748, 
				-1023751371, 904514031, 904789330, 980841243, -437585098, -1332259857, -34784178, -792362556, 1299352074, 1886226309 }, 45 ).intern() );
		// For an 8-byte pointer the primary block is (8 & 0x79) + (8 | 0x79) = 8 + 121 = 129
		// bytes, so the pointer slot at 0x4c (76) fits. The scratch block is 4 + 0x7f = 131 bytes
		// and holds the int slot at 0x5a (90).
		primaryPadding = 0x79;
		pointerOffset = 0x4c;
		scratchPadding = 0x7f;
		valueOffset = 0x5a;
	}
	
	// Decodes an encoded string block by block with the key table.
	private static String decodeString( int[] b, int len )
	{
		char[] t = new char[ 4 ];
	    char[] data = new char[ b.length << 1 ];
	    // Cloned so that any change cryptBlock makes to its table never reaches keyTable, and each
	    // call starts from the same table.
	    int[] S = keyTable.clone();
	    // Each pair of ints yields four chars, high half then low half of each int. b.length must
	    // be even or b[i + 1] runs past the end, and len must not exceed 2 * b.length.
	    for ( int i = 0; i < b.length; i = i + 2 )
	    {
	        t[ 0 ] = ( char )( b[ i ] >> 16 );
	        t[ 1 ] = ( char )b[ i ];
	        t[ 2 ] = ( char )( b[ i + 1 ] >> 16 );
	        t[ 3 ] = ( char )b[ i + 1 ];
	        // false is passed as the direction flag, and the four chars are read back from t after
	        // the call.
	        Blowfish.cryptBlock( t, S, false );
	        data[ i << 1 ] = t[ 0 ];
	        data[ ( i << 1 ) + 1 ] = t[ 1 ];
	        data[ ( i << 1 ) + 2 ] = t[ 2 ];
	        data[ ( i << 1 ) + 3 ] = t[ 3 ];
	    }
	    String datax = new String( data, 0, len );
	    return ( datax );
	}
	
	/**
	 * Handle chain built by allocateBuffers: primary is the zeroed target block, secondary holds
	 * an address inside primary, and tertiary holds secondary's address in transformed form.
	 */
	private NativeBuffer primaryBuffer = null;
	private NativeBuffer secondaryBuffer = null;
	private NativeBuffer tertiaryBuffer = null;
	/**
	 * A buffer that was never allocated is skipped. Each field is set to null by its finally
	 * block.
	 */
	public void releaseAll()
	{
		try
		{
			if( scratchBuffer != null )
				scratchBuffer.dispose();
		}
		finally
		{
			scratchBuffer = null;
		}
		try
		{
			if( shadowBuffer != null )
				shadowBuffer.dispose();
		}
		finally
		{
			shadowBuffer = null;
		}
		try
		{
			if( mirrorBuffer != null )
				mirrorBuffer.dispose();
		}
		finally
		{
			mirrorBuffer = null;
		}
	}
	
	/**
	 * The handle buffers are released before the scratch buffers. releaseHandles throws if any of
	 * its buffers is null.
	 */
	public void close() 
	{
		releaseHandles();
		releaseAll();
	}
	
	/**
	 * Each of the three buffers must be non-null, or this throws NullPointerException.
	 */
	public void releaseHandles() 
	{
		try
		{
			primaryBuffer.dispose();
		}
		finally
		{
			primaryBuffer = null;
		}
		try
		{
			secondaryBuffer.dispose();
		}
		finally
		{
			secondaryBuffer = null;
		}
		try
		{
			tertiaryBuffer.dispose();
		}
		finally
		{
			tertiaryBuffer = null;
		}
	}
	
	@Override
	public void finalize() 
	{
		// Runs close when the object is collected, and the JVM ignores any exception thrown from
		// here.
		close();
	}
	
	/**
	 * The buffers are allocated lazily on first use. The returned pointer is the one stored at
	 * pointerOffset inside the primary buffer, null until one is stored there.
	 */
	public Pointer getPointer() 
	{
		if( primaryBuffer == null )
		{
			allocateBuffers();
		}
		return primaryBuffer.getPointer( pointerOffset );
	}
	
	/**
	 * Inner Memory subclass, so each instance belongs to a NativeHandles object; dispose frees the
	 * native block through Memory.
	 */
	public class NativeBuffer extends Memory
	{
		public NativeBuffer( long size ) 
		{
			super( size );
		}
		
		@Override
		public void dispose() 
		{
			super.dispose();
		}		
	}
	/**
	 * Replaces keyTable with a new 18-entry array on every call.
	 */
	public static void initKeyTable()
	{
		keyTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
				0, 0, 0, 0, 0, 0};
	}
	
	private NativeBuffer shadowBuffer = null;
	private NativeBuffer mirrorBuffer = null;
	
	public void allocateBuffers()
	{
		// Any earlier primary block is freed first, so repeated calls rebuild the chain rather
		// than keep old blocks alive.
		if( primaryBuffer != null )
		{
			try
			{
				primaryBuffer.dispose();
			}
			finally
			{
				primaryBuffer = null;
			}
		}
		primaryBuffer = new NativeBuffer( ( ( Native.POINTER_SIZE * 1 ) & NativeHandles.primaryPadding ) + 
				( ( Native.POINTER_SIZE * 1 ) | NativeHandles.primaryPadding ) );
		// getPointer reads the slot at pointerOffset, so zeroing keeps it from holding leftover
		// memory contents.
		primaryBuffer.clear();
		if( secondaryBuffer != null )
		{
			try
			{
				secondaryBuffer.dispose();
			}
			finally
			{
				secondaryBuffer = null;
			}
		}
		// Sized as one native long, the cell that will hold a pointer.
		secondaryBuffer = new NativeBuffer( Native.getNativeSize( long.class ) * 1 );
		long pointer = Pointer.nativeValue( primaryBuffer );
		pointer = NativeHandles.pointerOffset + pointer;
		Pointer offsetPointer = null;
		try
		{
			// The reflective Pointer(long) constructor builds a Pointer to primary's base plus 76,
			// so secondary points at the pointer slot.
			offsetPointer = Pointer.class.getDeclaredConstructor( long.class ).newInstance( pointer );
			secondaryBuffer.setPointer( 0, offsetPointer );
		}
		catch ( InvocationTargetException | IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | SecurityException e2 )
		{
			// For InvocationTargetException the cause is what the constructor threw, so that is
			// rethrown; the other reflection errors usually have no cause and are rethrown
			// themselves.
			Throwable cause = e2.getCause();
			if ( cause != null )
			{
				throw sneakyThrow( cause );
			}
			else
			{
				throw sneakyThrow( e2 );
			}
		}
		if( tertiaryBuffer != null )
		{
			try
			{
				tertiaryBuffer.dispose();
			}
			finally
			{
				tertiaryBuffer = null;
			}
		}
		// Tertiary gets secondary's own address, passed through allocateLongBytes before it is
		// stored.
		pointer = Pointer.nativeValue( secondaryBuffer );
		tertiaryBuffer = allocateLongBytes( pointer );
	}
	public NativeHandles()
	{
	}
	
	public int readNativeInt() throws IOException
	{
		// Only allocateBuffers, called directly or through getPointer, sets tertiaryBuffer, so it
		// must run first; releaseHandles sets it back to null.
		if( tertiaryBuffer == null )
		{
			// 26 ints decode to 52 chars, of which 50 form the message.
			throw new IOException( decodeString( new int[] { -14664102, -1835491737, 12588846, -1950845403, 1336559179, -2099949550, 18775501, 495030722, -2026860668, -537659221, 
					-1131486536, -158318311, 2052072195, 669504139, -1127523773, -1987821381, 2009877872, 926571165, 1778717731, 1789626443, 1315717432, -1568462988, -1069315510, 
					764744445, -553150591, -908456555 }, 50 ).intern() );
		}
		
		if( scratchBuffer != null )
		{
			try
			{
				scratchBuffer.dispose();
			}
			finally
			{
				scratchBuffer = null;
			}
		}
		// 4 + 0x7f = 131 bytes, and the int is later read from offset 90, bytes 90 to 93.
		scratchBuffer = new NativeBuffer( ( Native.getNativeSize( int.class ) * 1 ) + scratchPadding );
		if( shadowBuffer != null )
		{
			try
			{
				shadowBuffer.dispose();
			}
			finally
			{
				shadowBuffer = null;
			}
		}

		shadowBuffer = new NativeBuffer( Native.getNativeSize( long.class ) * 1 );
		// Address of the int slot inside scratch, which shadow stores as a Pointer.
		long ptr = Pointer.nativeValue( scratchBuffer ) + valueOffset;
		Object ret = null;
		try
		{
			ret = Class.forName( Pointer.class.getName() ).getDeclaredConstructor( long.class ).newInstance( new Object[] { ptr } );
		}
		catch ( IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | ClassNotFoundException e2 )
		{
			Throwable cause = e2.getCause();
			if ( cause != null )
			{
				throw sneakyThrow( cause );
			}
			else
			{
				throw sneakyThrow( e2 );
			}
		}
		shadowBuffer.setPointer( 0, ( Pointer )ret );
		if( mirrorBuffer != null )
		{
			try
			{
				mirrorBuffer.dispose();
			}
			finally
			{
				mirrorBuffer = null;
			}
		}
		
		long ptr2 = 0;
		try
		{
			// Reflectively calls Pointer.nativeValue(shadowBuffer) to get shadow's base address,
			// unboxed from Long.
			ptr2 = ( Long )Class.forName( Pointer.class.getName() ).getMethod( "nativeValue", Class.forName( Pointer.class.getName() ) ).invoke( null, new Object[] { shadowBuffer } );
		}
		catch ( IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException | ClassNotFoundException e2 )
		{
			Throwable cause = e2.getCause();
			if ( cause != null )
			{
				throw sneakyThrow( cause );
			}
			else
			{
				throw sneakyThrow( e2 );
			}
		}
		// mirror holds shadow's address XOR 0x2885ee37, so mirror leads to shadow and shadow to
		// the int slot in scratch.
		mirrorBuffer = allocateLong( ptr2 );
		// Both chain heads go to this native entry, and the result is taken afterwards from
		// scratch at valueOffset.
		IdpCallPairC.INSTANCE._D77kJfwkbn5UJDdtnZxnBCnmPSud6pvzkiw8p5Y8Hv6E( mirrorBuffer, tertiaryBuffer );
		Object valueInt = 0;
		try
		{
			valueInt = NativeBuffer.class.getMethod( "getInt", long.class ).invoke( scratchBuffer, ( long )valueOffset );
		}
		catch ( IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException e2 )
		{
			Throwable cause = e2.getCause();
			if ( cause != null )
			{
				throw sneakyThrow( cause );
			}
			else
			{
				throw sneakyThrow( e2 );
			}
		}
		// The boxed Integer from getInt is unboxed here.
		return ( int )valueInt;
	}
	private NativeBuffer scratchBuffer = null;
	
	// Stores the value in a new buffer after scrambling its bytes with a rolling key.
	private NativeBuffer allocateLongBytes( long i )
	{
		NativeBuffer tmpBuf = new NativeBuffer( Native.getNativeSize( long.class ) * 1 );
		byte[] b = new byte[ Native.getNativeSize( long.class ) / Native.getNativeSize( byte.class ) ];
		int v0 = 242919154;
		// Splits i into bytes, least significant first: byte k holds bits 8k to 8k+7, so for i =
		// 0x0102, b[0] is 0x02 and b[1] is 0x01.
		for( int i1 = 0; i1 < ( Native.getNativeSize( long.class ) / Native.getNativeSize( byte.class ) ); i1++ )
		{
			b[ i1 ] = ( byte )( ( i & ( 0xFFL << ( i1 * 8 ) ) ) >> ( i1 * 8 ) );
		}
		for( int i1 = 0; i1 < ( Native.getNativeSize( long.class ) / Native.getNativeSize( byte.class ) ); i1++ )
		{
			int original = b[ i1 ] & 0xFF;
			// Only v0's low byte reaches the XOR, so the first byte is XORed with 0xF2, the low
			// byte of 242919154.
			b[ i1 ] = ( byte )( b[ i1 ] ^ v0 );
			int shift = i1 % ( Native.getNativeSize( int.class ) * 8 );
			// The key shifts left by i1 bits, ORs in v0 shifted right unsigned by 31 - i1, then is
			// multiplied by the complement of the plain byte. Each later byte therefore depends on
			// every earlier plain byte.
			v0 = ( ( v0 << shift ) | ( v0 >>> ( ( Native.getNativeSize( int.class ) * 8 ) - shift - 1 ) ) ) * ~original;
		}
		long ii = 0;
		for( int i1 = 0; i1 < ( Native.getNativeSize( long.class ) / Native.getNativeSize( byte.class ) ); i1++ )
		{
			// Reassembles the bytes in the same order. The 0xFF mask keeps a negative byte's sign
			// extension from setting higher bits.
			ii = ii | ( ( long )b[ i1 ] & 0xFF ) << ( i1 * 8 );
		}
		try
		{
			// Called reflectively at offset 0, and Memory writes the long in native byte order.
			NativeBuffer.class.getMethod( "setLong", long.class, long.class ).invoke( tmpBuf, 0L, ii );
		}
		catch ( IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException e2 )
		{
			Throwable cause = e2.getCause();
			if ( cause != null )
			{
				throw sneakyThrow( cause );
			}
			else
			{
				throw sneakyThrow( e2 );
			}
		}
		return tmpBuf;
	}
	
	// Stores the value, masked with a fixed constant, in a new buffer.
	private NativeBuffer allocateLong( long i )
	{
		NativeBuffer tmpBuf = new NativeBuffer( Native.getNativeSize( long.class ) * 1 );
		long ii = 0;
		// The constant has no bits above bit 29, so only the low 32 bits of i change: 0 becomes
		// 0x2885ee37.
		ii = i ^ 0x2885ee37L;
		try
		{
			NativeBuffer.class.getMethod( "setLong", long.class, long.class ).invoke( tmpBuf, 0L, ii );
		}
		catch ( IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException e2 )
		{
			Throwable cause = e2.getCause();
			if ( cause != null )
			{
				throw sneakyThrow( cause );
			}
			else
			{
				throw sneakyThrow( e2 );
			}
		}
		return tmpBuf;
	}
	
	// Rethrows any throwable without declaring it.
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		// The cast to T is unchecked and erased, so checked exceptions pass the compiler. Callers
		// write throw before the call to end their branch, although this method itself never
		// returns.
		throw ( T )thrown;
	}
}
