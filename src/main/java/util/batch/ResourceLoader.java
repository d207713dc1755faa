package util.batch;

import android.content.Context;

import brarovik.pair.AccountEntry;
import util.crypto.SignatureChecker;
import util.crypto.SystemInfo;

/**
 * Runs the checks a flag word names and groups what they found (see {@link SystemInfo#validateFlags}): bits
 * 0x10000/0x20000/0x40000 are the slots of the {@link ItemGroup}, 0x80 or 0x100 the mode. The group's count has bit
 * (slot >> 15) set for each slot whose check found entries. Only the first slot's check, the package signature check,
 * is known; the others find nothing.
 */
public class ResourceLoader {

    public Object getResource(Context context, int flags) throws AuthException {
        SystemInfo.validateFlags(flags);
        ItemGroup.ItemGroupBuilder group = new ItemGroup.ItemGroupBuilder();
        int count = 0;
        if ((flags & 0x10000) != 0) {
            Provider<AccountEntry> found = new SignatureChecker(context).getViolations();
            // A null or empty result leaves the slot unset and the count bit clear.
            if (found != null && !found.isEmpty()) {
                group.setSlot(0x10000, found);
                // 0x10000 >> 15 is 2, so a hit in the first slot sets bit 1 of the count.
                count |= 0x10000 >> 15;
            }
        }
        return group.setCount(count).build();
    }
}
