/*
 * Lets a JNA Pointer become a NativeCard by handing it to the superclass constructor, with no
 * behaviour of its own.
 */
package brarovik.nativeio2;

import com.sun.jna.Pointer;

import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import brarovik.crypto.CryptoException;

import util.crypto.store.NativeCard;

public class NativeBuffer extends NativeCard{
	public NativeBuffer(Pointer includeAccumulator)
												throws ServiceException
												,CryptoException
												,OtpStorageException{
		super(includeAccumulator);
	}
}
