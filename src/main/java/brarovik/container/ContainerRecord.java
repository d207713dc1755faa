package brarovik.container;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import brarovik.storage.OtpStorageException;
import brarovik.support.ResultChecker;
import brarovik.ui.Listener;

/**
 * The key record of a legacy container, opened in the native library: it tells how many keys the container holds.
 */
public class ContainerRecord implements Listener {
    private final Pointer handle;

    public ContainerRecord(Pointer handle) {
        this.handle = handle;
    }

    @Override
    public int getCount() {
        IntByReference count = new IntByReference();
        // Unlike the other reads, a non-zero status gives a count of zero instead of throwing.
        return ContainerStorage.INSTANCE.countKeys(handle, count) == 0 ? count.getValue() : 0;
    }

    /** Releases the container of this record in the native library. */
    public void apply() throws OtpStorageException {
        // A failing status throws here, unlike getCount.
        ResultChecker.check(ContainerStorage.INSTANCE.releaseRecord(handle));
    }
}
