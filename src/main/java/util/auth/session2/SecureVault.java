/*
 * Wraps one CipherSession, opened by alias under a fixed channel profile, and routes storage,
 * lookup and crypto calls through it. Almost every public method first refuses to run while the
 * SessionManager registry reports itself blocked, then checks its arguments and delegates to the
 * session. initialize reads key bytes from the SecureStore key holder, builds a StreamFactory
 * envelope from them and installs it with setConfig. Byte arrays holding values or key material
 * are wiped in finally blocks. Exception messages and lookup names are rebuilt at run time from
 * the static tables by decodeString and unpackString.
 */
package util.auth.session2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import brarovik.codec5.SecureBytes;
import brarovik.codec5.StringDecoder;
import brarovik.crypto.CryptoException;
import brarovik.error.StoreException;
import brarovik.init.InitializationException;
import brarovik.key.KeyAlgorithm;
import brarovik.state.InvalidStateException;
import brarovik.storage.StorageException;
import brarovik.value.SecureValue;

import util.cipher2.CryptoUtil;
import util.crypto.keystore.Algorithm;
import util.crypto.keystore.ChannelType;
import util.crypto.keystore.CipherSession;
import util.crypto.keystore.SessionFactory;
import util.crypto.keystore.StreamFactory;
import util.crypto.token.SessionManager;
import util.auth.session.SecureStore;

/**
 * 보안 데이터 관리시 CipherSession 호출을 정리한 Class,
 * 데이터 암호화, 복호화, CRUD, 초기화를 정리
 */
class SecureVault {
	/**
	 * Profile passed to SessionFactory.open for every instance, so all vaults share one channel
	 * type.
	 */
	public static final ChannelType DEFAULT_PROFILE = ChannelType.DEFAULT;

	public String alias;
	public CipherSession session;
	/**
	 * Stays null until initialize runs buildEnvelope.
	 */
	public StreamFactory    envelope = null;

	public SecureVault(String name) throws StoreException {
		// The blocked check runs before the name is validated, so no session is opened while the
		// registry is blocked.
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}

		StringDecoder.requireAllNonEmpty(name);
		this.alias     = name;
		this.session   = SessionFactory.open(DEFAULT_PROFILE, name);
	}

	/* STORAGE MEMORY management */
	public void initialize(final KeyAlgorithm algo) throws StorageException, InitializationException, StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern(), new Object[0]));
		}

		// Declared outside the try so the finally block can wipe the key bytes even when
		// buildEnvelope or setConfig throws.
		byte[] backup = null;
		try {
			backup = loadBytes();
			this.buildEnvelope(backup, algo);
			session.setConfig(envelope);
		} catch(final CryptoException mke) {
			String message;
			try {
				// 테이블에서 복원한 이름의 메서드를 호출
				message = (String) CryptoException.class
						.getMethod(unpackString(0, (byte) 0, 0), (Class<?>[]) null)
						.invoke(mke, (Object[]) null);
			} catch(final Throwable reflectError) {
				// Method.invoke wraps an exception thrown by the target, so its cause is rethrown
				// unchecked; lookup failures have no cause and are rethrown as they are.
				Throwable cause = reflectError.getCause();
				throw sneakyThrow(cause != null ? cause : reflectError);
			}
			// Keeps the original code and exception as the cause, so callers see the crypto
			// failure behind the init error.
			throw(new InitializationException(mke.getCode(), mke, message));
		} finally {
			StringDecoder.clearBytes(backup);
		}
	}

	public boolean hasPending() throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}
		
		return session.hasMore();
	}

	public void reset() throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}
		
		session.reset();
	}

	public boolean hasEntries() throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}

		return session.isReady();
	}

	public void store(final byte[] value) throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}

		StringDecoder.requireAllNonNull(new Object[]{value});
		
		session.feed(value);
	}

	public byte[] encrypt(final byte[] data) throws StoreException {
		return CryptoUtil.encrypt(session, data);
	}

	public boolean verify(final byte[] signAndHash) throws StoreException {
		return CryptoUtil.verify(session, signAndHash);
	}

	public void remove(byte[] key) throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}
		StringDecoder.requireAllNonNull(new Object[]{key});

		// The session is fed the key only when contains finds an equal block, so an absent key
		// causes no session call.
		if(contains(key)){
			session.feed(key);
		}
	}

	public void close() {
		try {
			session.finish(); /* StoreException */
		} catch(final StoreException ignored) {
		}
	}

	public boolean contains(final byte[] key) throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}
		StringDecoder.requireAllNonNull(new Object[]{key});

		// Blocks are compared by content, and the drained list is emptied in finally whether or
		// not a match was found.
		final List<byte[]> backup = session.drainBlocks();
		
		try{
		    return containsBytes(backup, key);
		} finally{
		    if(backup != null){
		        backup.clear();
		    }
		}
	}

	public Set<byte[]> snapshot() throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}
		
        List<byte[]> backup = null;
        try{
            backup = session.drainBlocks();
            
            // HashSet of byte[] uses identity hashing, so two arrays with equal contents stay
            // separate entries. Clearing the drained list afterwards leaves the set's references
            // in place.
            return new HashSet<byte[]>(backup);
        } finally{
            if(backup != null){
                backup.clear();
            }
        }
	}

	public byte[] decrypt(final byte[] pack) throws StoreException {
		return CryptoUtil.decrypt(this.alias, session, pack);
	}

	public SecureValue open(final byte[] key) throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}

		StringDecoder.requireAllNonNull(new Object[]{key});

		byte[] data = null;

		try {
			data = session.process(key);
			// A null result from process is reported as a StoreException rather than handed back
			// as an empty value.
			if (data == null) {
				throw(new StoreException(decodeString(true, "", new int[]{}).intern()));
			}

			return new SecureBytes(data, false);
		} finally {
			// The local array is wiped after SecureBytes is built, on both the success and the
			// failure path.
			StringDecoder.clearBytes(data);
		}
	}

	public void replace(final byte[] key, final SecureValue sValue,
			final boolean clearValue) throws StoreException {
		if (SessionManager.getRegistry().isBlocked()) {
			throw(new InvalidStateException(decodeString(true, "", new int[]{}).intern()));
		}

		StringDecoder.requireAllNonNull(new Object[]{key});
		StringDecoder.requireAllNonNull(sValue);

		byte[] bValue = null;
		try {
			bValue = sValue.getBytes();
			session.decryptInto(key, bValue);
		} finally {
			StringDecoder.clearBytes(bValue);
			// The caller's SecureValue is cleared only on request, so with false the caller keeps
			// it usable and remains responsible for clearing it.
			if (clearValue) {
				sValue.clear();    
			}
		}
	}

	/* SECURITY PROCESS management */
	public List<byte[]> listEntries() throws StoreException {
		return CryptoUtil.listEntries(this.alias, session);
	}

	private void buildEnvelope(final byte[] envelope, final KeyAlgorithm keyAlgo) {
		// Wraps the key bytes, applies the default Algorithm and sets two named parameters, the
		// first to keyAlgo and the second to null.
		this.envelope = StreamFactory
				.wrap(envelope)
				
				.with(Algorithm.DEFAULT)
				
				.set(decodeString(false, "", new int[]{}).intern(), keyAlgo)
				.set(decodeString(true, null, new int[]{}).intern(), null)
				
				.build();
	}

	/* PRIVATE management */
	private byte[] loadBytes() throws StorageException {
		// The cast fails with ClassCastException if the key holder is not a SecureStore.
		final SecureStore secureMemory = (SecureStore)SessionManager.getInstance2().getKeyHolder();

		brarovik.codec5.ByteBlob sv = null;
		try {
			sv = secureMemory.read(decodeString(false, "", new int[]{}).intern());
			
			return sv.getBytes();
		} finally {
			if (sv != null) {
				// The blob is cleared after its bytes have been taken, including when getBytes
				// throws.
				sv.clear();
			}
		}
	}
	
	/* Byte Array 비교 */
	private boolean containsBytes(final List<byte[]> data, final byte[] key) {
		// Linear scan that returns at the first match, and false for an empty list. Example:
		// blocks {1,2} and {3} with key {3} match at the second block.
		for(final Iterator<byte[]> itor = data.iterator(); itor.hasNext();) {
			
			if(Arrays.equals(itor.next(), key)) {
				return true;
			}
		}
		
		return false;
	}

    /**
     * Both tables are filled by the static block below before any decoding method can run.
     */
    private static byte[] byteTable = null;
    private static char[] charTable;


    static {
        initTables();
        initCharTable();
    }



	/* 문자 테이블의 지정 구간을 복원하여 문자열로 반환 */
	private static String decodeString(boolean bHopObfuscation, String sStrData, int[] permutation ) {
 		{
 			byte[] bStringData;
 			try {
 				bStringData = sStrData != null ? sStrData.getBytes("") : null;
 			} catch (UnsupportedEncodingException e) {
 				// A charset name that cannot be resolved surfaces as an unchecked
 				// UnsupportedEncodingException.
 				throw sneakyThrow(e);
 			}

 			int nOffset = permutation[0]; // 오프셋
 			int nLength = permutation[1]; // 길이
 			int nStep = permutation[2]; // 스텝
 			int nEncodedTableIndex = permutation[3]; // 회전 크기

 			char[] type_decode_table = charTable;

 			char[] decode_result = new char[nLength];

 			System.arraycopy(type_decode_table, nOffset, decode_result, 0, nLength);

 	 		if ((bStringData != null)) {
 	 			char chLastEntry = 0;
 	 			char[] staging = new char[nLength];
 	 			// bStringData is indexed up to nLength, so it must hold at least that many bytes.
 	 			// Example: chars 3,5 with bytes 0,1 give 6, then 10+1-6=5.
 	 			for (int i = 0; i < nLength; ++i) {
 	 				if ((bStringData[i] != 1)) {
 	 					staging[i] = (char) ((decode_result[i] << 1) - chLastEntry);
 	 				} else {
 	 					staging[i] = (char) ((decode_result[i] << 1) + 1 - chLastEntry);
 	 				}

 	 				chLastEntry = staging[i];
 	 			}
 	 			decode_result = staging;
 			}

 	 		//데이터 시프트 처리
 			if (nEncodedTableIndex > 0) {
				char[] staging = new char[nLength];
 				System.arraycopy(decode_result, 0, staging, 0, nLength);

 				// Rotates left by nEncodedTableIndex. Example: length 5 and rotation 2 turn abcde
 				// into cdeab.
 				System.arraycopy(staging, 0,             decode_result, nLength - nEncodedTableIndex, nEncodedTableIndex);
 				System.arraycopy(staging, nEncodedTableIndex, decode_result, 0,                          nLength - nEncodedTableIndex);
 			}

 			if (bHopObfuscation) {
 				//문자열 리버스 처리
 				decode_result = swapChars(decode_result);
 			}

 			//문자 값 차감 처리
 			if ((nStep > 0)) {
 				for (int i = 0; !(i >= nLength); ++i) {
 					decode_result[i] -= permutation[2];
 				}
 			}

 			return new String(decode_result);
 		}
	}
	
	/**
	 * Returns a new reversed array and leaves the input unchanged.
	 */
	private static char[] swapChars(char[] decode_result) {
		char[] staging;
		int nLength = decode_result.length;
		staging = new char[nLength];
		for (int i = 0; i < nLength; ++i) {
 			staging[i] = decode_result[nLength - i - 1];
 		}
		return staging;
	}

 private static void initTables() {
	 byteTable = new byte[]{};
 }

 public static void initCharTable() {
 	charTable = new char[] {};
 }

 /* 바이트 테이블의 지정 구간을 누적 차감으로 복원하여 문자열로 반환 */
 private static String unpackString(int lengthIndex, byte seed, int offsetIndex) {
	 byte[] data = byteTable;
	 
	 int next = offsetIndex * 4 + 4;
	 int idx = seed * 4 + 103;
	 
	 int last = 10 - lengthIndex * 4;
	 byte[] dest = new byte[last];
	 int nx = last - 1;
	 
	 int inx = 0;

	 if (data == null) {
		 idx = next + -idx - 7;
		 next++;
	 }

	 while (true) {
	     dest[inx] = (byte) idx;
	     if (inx == nx) {
	    	 // The hibyte constructor maps each byte to a char from 0 to 255, treating it as
	    	 // unsigned.
	    	 return new String(dest, 0);
	     }
	     idx = idx + -data[next] - 7;
	     next++;
	     inx++;
	 }
 }

	/**
	 * The unchecked cast lets a checked exception leave without being declared. The
	 * RuntimeException return type lets callers write throw sneakyThrow(...), although the method
	 * itself never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
