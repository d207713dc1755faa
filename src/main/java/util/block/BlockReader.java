/*
 * Turns a decrypted Task into a token holding only the trailing config.getRetries() bytes of the
 * decrypted entry, as EncodedText. A RequestEncryptor is built from the channel, settings derived
 * from the config and the clock on the first createToken call, then reused. getVersion reports
 * that encryptor's block size, or Integer.MAX_VALUE before the first call.
 */
package util.block;

import java.util.Arrays;

import brarovik.codec5.Clock;
import brarovik.codec5.EncodedText;
import brarovik.codec5.StringDecoder;
import brarovik.crypto.CryptoException;
import brarovik.data.Entry;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.cache.CacheSettings;
import brarovik.storage.OtpStorageException;
import brarovik.store3.Task;
import brarovik.otp2.Encryptor;
import brarovik.otp2.TokenSource;

public class BlockReader implements TokenSource {
	private SyncChannel source;
	private CacheConfig config;
	private Encryptor reader;
	private Clock context;

	public BlockReader(SyncChannel source, CacheConfig config, Clock context)
			throws ServiceException, CryptoException, OtpStorageException {
		StringDecoder.requireAllNonNull(source);
		StringDecoder.requireAllNonNull(config);
		this.source = source;
		this.config = config;
		this.context = context;
	}

	private CacheSettings buildOptions(CacheConfig config) {
		CacheSettings cs = new CacheSettings();
		// Key length is fixed at 6; the other settings come straight from the config.
		cs.setKeyLength(6);
		cs.setPrimaryPolicy2(config.getLevel());
		cs.setWriteMode(config.getPolicy());
		cs.setCapacity(config.getLimit());
		cs.setTtlMillis(config.getTimeout());
		return (cs);
	}

	@Override
	public int getVersion() {
		return (reader != null ? reader.getBlockSize() : Integer.MAX_VALUE);
	}

	@Override
	public Entry createToken(Task callable) throws CodedException {
		int blockSize = config.getRetries();
		// Lazy creation means config changes after the first call never reach the encryptor.
		if (reader == null) {
			reader = new RequestEncryptor(source, buildOptions(config), context);
		}
		EncodedText token = null;
		Entry entry = reader.decrypt(callable);
		if (entry != null) {
			// Shorter entries yield a null token. With length 10 and blockSize 6, bytes 4 through
			// 9 are copied.
			if (entry.length() >= blockSize) {
				byte[] data = entry.toByteArray();
				byte[] runningToken = new byte[blockSize];
				java.util.Arrays.fill(runningToken, (byte) '0');
				// keep only the trailing blockSize bytes
				System.arraycopy(data, entry.length() - blockSize, runningToken, 0, blockSize);
				token = new EncodedText(runningToken, true);
				StringDecoder.clearBytes(data);
			}
		}
		// The entry is cleared whether or not a token was produced.
		if (entry != null) {
			entry.clear();
		}
		return (token);
	}

}
