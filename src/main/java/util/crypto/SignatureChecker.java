package util.crypto;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import brarovik.pair.AccountEntry;
import util.batch.AuthException;
import util.batch.Provider;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SignatureChecker {

    private final PackageManager packageManager;
    private final List<PackageSignatures> entries;
    private final String

            dataKey = decodeChars((char) 0, 4, 10).intern(),
            digestName = decodeChars('\uef4d', 0, 4).intern(),
            resultKey = decodeChars((char) 0, 14, 14).intern(),
            resultValue = decodeChars((char) 0, 28, 20).intern();

    private final String emptyString = "";
    private final byte[] emptyDigest = new byte[]{};

    public SignatureChecker(Context context) {
        try {
            entries = new ArrayList<>();

            if (context == null) {
                throw new AuthException(103, null);
            }
            PackageManager manager;
            try {
                manager = (PackageManager) Class.forName(decodeBytes((byte) dataTable[90], (short) (keySeed | 0x1f0), (byte) dataTable[267]))
                        .getMethod(decodeBytes((byte) dataTable[387], (short) 97, (byte) dataTable[223]), new Class<?>[0])
                        .invoke(context, new Object[0]);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            packageManager = manager;
            if (packageManager == null) {
                throw new AuthException(101, null);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void loadSignatures(List<String> queries, boolean attachData) {
        try {
            for (String query : queries) {
                Object request;
                try {
                    request = Class.forName(decodeBytes((byte) dataTable[15], (short) 371, (byte) dataTable[267]))
                            .getDeclaredConstructor(String.class).newInstance(new Object[]{query});
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                if (attachData) {
                    String data = decodeChars((char) 0, 4, 10).intern();
                    Object parsed;
                    try {
                        parsed = Class.forName(decodeBytes((byte) (dataTable[267] - 1), (short) 394, (byte) dataTable[267]))
                                .getMethod(decodeBytes((byte) dataTable[441], (short) (dataTable[441] | 0x82), (byte) keySeed), String.class)
                                .invoke(null, new Object[]{data});
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    try {
                        Class.forName(decodeBytes((byte) dataTable[15], (short) 371, (byte) dataTable[267]))
                                .getMethod(decodeBytes((byte) dataTable[49], (short) (keySeed | 0xa0), (byte) dataTable[9]),
                                        Class.forName(decodeBytes((byte) (dataTable[267] - 1), (short) 394, (byte) dataTable[267])))
                                .invoke(request, new Object[]{parsed});
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    int step = cursor + 7;
                    nextCursor = step % 128;
                    step %= 2;
                }
                List matches;
                try {
                    matches = (List) Class.forName(decodeBytes((byte) dataTable[25], (short) 452, (byte) dataTable[267]))
                            .getMethod(decodeBytes((byte) dataTable[90], (short) (keySeed | 0x128), (byte) dataTable[26]),
                                    Class.forName(decodeBytes((byte) dataTable[15], (short) 371, (byte) dataTable[267])), int.class)
                            .invoke(packageManager, new Object[]{request, 524288});
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                if (matches == null) {
                    continue;
                }
                Iterator iterator = matches.iterator();
                while (iterator.hasNext()) {
                    int step = nextCursor + 89;
                    cursor = step % 128;
                    Object match;
                    if (step % 2 != 0) {
                        match = iterator.next();
                        Object componentInfo = Class.forName(decodeBytes((byte) dataTable[26], (short) 155, (byte) dataTable[267]))
                                .getField(decodeBytes((byte) -dataTable[24], (short) 321, (byte) dataTable[267])).get(match);
                        int crash = 63 / 0;
                        if (componentInfo == null) {
                            continue;
                        }
                    } else {
                        match = iterator.next();
                        if (Class.forName(decodeBytes((byte) dataTable[26], (short) 155, (byte) dataTable[267]))
                                .getField(decodeBytes((byte) -dataTable[24], (short) 321, (byte) dataTable[267])).get(match) == null) {
                            continue;
                        }
                    }
                    int step2 = cursor + 43;
                    nextCursor = step2 % 128;
                    if (step2 % 2 != 0) {
                        Object componentInfo = Class.forName(decodeBytes((byte) dataTable[26], (short) 155, (byte) dataTable[267]))
                                .getField(decodeBytes((byte) -dataTable[24], (short) 321, (byte) dataTable[267])).get(match);
                        if (Class.forName(decodeBytes((byte) dataTable[8], (short) 274, (byte) dataTable[267]))
                                .getField(decodeBytes((byte) (dataTable[267] - 1), (short) -dataTable[20], (byte) dataTable[267])).get(componentInfo) != null) {
                            Object ownerComponent = Class.forName(decodeBytes((byte) dataTable[26], (short) 155, (byte) dataTable[267]))
                                    .getField(decodeBytes((byte) -dataTable[24], (short) 321, (byte) dataTable[267])).get(match);
                            Object ownerInfo = Class.forName(decodeBytes((byte) dataTable[8], (short) 274, (byte) dataTable[267]))
                                    .getField(decodeBytes((byte) (dataTable[267] - 1), (short) -dataTable[20], (byte) dataTable[267])).get(ownerComponent);
                            boolean flagged = (Class.forName(decodeBytes((byte) dataTable[7], (short) dataTable[302], (byte) dataTable[267]))
                                    .getField(decodeBytes((byte) dataTable[441], (short) 380, (byte) dataTable[36])).getInt(ownerInfo) & 1) != 0;
                            Object nameComponent = Class.forName(decodeBytes((byte) dataTable[26], (short) 155, (byte) dataTable[267]))
                                    .getField(decodeBytes((byte) -dataTable[24], (short) 321, (byte) dataTable[267])).get(match);
                            Object nameInfo = Class.forName(decodeBytes((byte) dataTable[8], (short) 274, (byte) dataTable[267]))
                                    .getField(decodeBytes((byte) (dataTable[267] - 1), (short) -dataTable[20], (byte) dataTable[267])).get(nameComponent);
                            String ownerName = (String) Class.forName(decodeBytes((byte) dataTable[7], (short) dataTable[302], (byte) dataTable[267]))
                                    .getField(decodeBytes((byte) -dataTable[79], (short) 244, (byte) keySeed)).get(nameInfo);
                            if (!flagged) {
                                int step3 = nextCursor + 45;
                                int low = step3 % 128;
                                cursor = low;
                                step3 %= 2;
                                List<PackageSignatures> known = this.entries;
                                int index;
                                boolean found;
                                search:
                                {
                                    if (known != null) {
                                        low += 16;
                                        int step4 = low - 1;
                                        nextCursor = step4 % 128;
                                        step4 %= 2;
                                        if (known.size() > 0) {
                                            int step5 = cursor + 45;
                                            nextCursor = step5 % 128;
                                            if (step5 % 2 == 0) {
                                                this.entries.iterator();
                                                throw null;
                                            }
                                            Iterator<PackageSignatures> knownIterator = this.entries.iterator();
                                            index = 0;
                                            while (knownIterator.hasNext()) {
                                                if (PackageSignatures.getName(knownIterator.next()).equals(ownerName)) {
                                                    found = true;
                                                    break search;
                                                }
                                                index++;
                                            }
                                            found = false;
                                        } else {
                                            found = false;
                                            index = 0;
                                        }
                                    } else {
                                        found = false;
                                        index = 0;
                                    }
                                }
                                if (found) {
                                    this.entries.get(index).addCertificate(query);
                                    continue;
                                }
                                this.entries.add(new PackageSignatures(ownerName, query));
                            }
                        }
                        continue;
                    }
                    Object componentInfo = Class.forName(decodeBytes((byte) dataTable[26], (short) 155, (byte) dataTable[267]))
                            .getField(decodeBytes((byte) -dataTable[24], (short) 321, (byte) dataTable[267])).get(match);
                    Class.forName(decodeBytes((byte) dataTable[8], (short) 274, (byte) dataTable[267]))
                            .getField(decodeBytes((byte) (dataTable[267] - 1), (short) -dataTable[20], (byte) dataTable[267])).get(componentInfo);
                    throw null;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private boolean isTrustedPackage(String packageName) {
        try {
            int step = cursor + 40 - 1;
            nextCursor = step % 128;
            if (step % 2 != 0) {
                if (packageName == null || packageName.trim().length() == 0) {
                    throw new AuthException(104, null);
                }
                String[] required = new String[10];
                String firstRequired = decodeChars('\u0149', 201, 26).intern();
                boolean fallback = false;
                required[0] = firstRequired;
                required[1] = decodeChars('\u4f6e', 227, 41).intern();
                required[2] = decodeChars('\u43bc', 268, 37).intern();
                required[3] = decodeChars((char) 0, 305, 34).intern();
                required[4] = decodeChars('\u2cd3', 339, 27).intern();
                required[5] = decodeChars('\u4509', 366, 39).intern();
                required[6] = decodeChars('\uc3ed', 405, 43).intern();
                required[7] = decodeChars('\uc548', 448, 41).intern();
                required[8] = decodeChars('\u2340', 489, 28).intern();
                required[9] = decodeChars((char) 0, 517, 40).intern();
                List list = Arrays.asList(required);
                lookup:
                {
                    List granted;
                    try {
                        Object info;
                        try {
                            info = Class.forName(decodeBytes((byte) dataTable[25], (short) 452, (byte) dataTable[267]))
                                    .getMethod(decodeBytes((byte) dataTable[267], (short) (keySeed | 0xc8), (byte) dataTable[223]), String.class, int.class)
                                    .invoke(packageManager, new Object[]{packageName, 4096});
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        if (info == null) {
                            break lookup;
                        }
                        Object[] requested = (Object[]) Class.forName(decodeBytes((byte) dataTable[26], (short) (dataTable[26] | 0x15a), (byte) dataTable[267]))
                                .getField(decodeBytes((byte) dataTable[223], (short) (dataTable[223] | 0x70), (byte) dataTable[8])).get(info);
                        granted = requested == null ? null : Arrays.asList(requested);
                    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                        return false;
                    }
                    if (granted != null) {
                        int step2 = cursor + 75;
                        nextCursor = step2 % 128;
                        step2 %= 2;
                        Iterator iterator = list.iterator();
                        int step3 = nextCursor + 41;
                        cursor = step3 % 128;
                        step3 %= 2;
                        while (iterator.hasNext()) {
                            int step4 = cursor + 15;
                            nextCursor = step4 % 128;
                            boolean contains;
                            if (step4 % 2 != 0) {
                                contains = granted.contains((String) iterator.next());
                            } else {
                                granted.contains((String) iterator.next());
                                throw null;
                            }
                            if (!contains) {
                                int current = cursor;
                                int step5 = current + 57;
                                nextCursor = step5 % 128;
                                boolean result = step5 % 2 == 0 ? true : fallback;
                                int step6 = current + 55;
                                nextCursor = step6 % 128;
                                step6 %= 2;
                                return result;
                            }
                            int step7 = nextCursor + 53;
                            cursor = step7 % 128;
                            step7 %= 2;
                        }
                    }
                }
                int step8 = cursor + 53;
                nextCursor = step8 % 128;
                step8 %= 2;
                return true;
            }
            throw null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private boolean verifySignature(String packageName) {
        try {
            if (packageName == null || packageName.trim().length() == 0) {
                throw new AuthException(104, null);
            }
            int flags = 64;
            int sdk = Build.VERSION.SDK_INT;
            try {
                if (sdk >= 28) {
                    flags = 134217792;
                }
                Object info;
                try {
                    info = Class.forName(decodeBytes((byte) dataTable[25], (short) 452, (byte) dataTable[267]))
                            .getMethod(decodeBytes((byte) dataTable[267], (short) (keySeed | 0xc8), (byte) dataTable[223]), String.class, int.class)
                            .invoke(packageManager, new Object[]{packageName, flags});
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                Object[] signatures;
                if (info != null) {
                    int current = nextCursor;
                    int step = current + 101;
                    cursor = step % 128;
                    step %= 2;
                    if (sdk >= 28) {
                        int step2 = current + 57;
                        cursor = step2 % 128;
                        int parity = step2 % 2;
                        collect:
                        {
                            Object signingInfo;
                            present:
                            {
                                absent:
                                {
                                    if (parity == 0) {
                                        signingInfo = Class.forName(decodeBytes((byte) dataTable[26], (short) (dataTable[26] | 0x15a), (byte) dataTable[267]))
                                                .getField(decodeBytes((byte) -dataTable[79], (short) 462, (byte) dataTable[9])).get(info);
                                        if (signingInfo != null) {
                                            break present;
                                        }
                                        break absent;
                                    }
                                    signingInfo = Class.forName(decodeBytes((byte) dataTable[26], (short) (dataTable[26] | 0x15a), (byte) dataTable[267]))
                                            .getField(decodeBytes((byte) -dataTable[79], (short) 462, (byte) dataTable[9])).get(info);
                                    int crash = 82 / 0;
                                    if (signingInfo != null) {
                                        break present;
                                    }
                                }
                                signatures = null;
                                break collect;
                            }
                            boolean multipleSigners;
                            try {
                                multipleSigners = ((Boolean) Class.forName(decodeBytes((byte) dataTable[26], (short) 234, (byte) dataTable[267]))
                                        .getMethod(decodeBytes((byte) dataTable[345], (short) (dataTable[345] | 0x1cf), (byte) dataTable[205]), new Class<?>[0])
                                        .invoke(signingInfo, new Object[0])).booleanValue();
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            if (multipleSigners) {
                                try {
                                    signatures = (Object[]) Class.forName(decodeBytes((byte) dataTable[26], (short) 234, (byte) dataTable[267]))
                                            .getMethod(decodeBytes((byte) dataTable[30], (short) 192, (byte) dataTable[223]), new Class<?>[0])
                                            .invoke(signingInfo, new Object[0]);
                                    break collect;
                                } catch (Throwable throwable) {
                                    Throwable cause = throwable.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw throwable;
                                }
                            }
                            try {
                                signatures = (Object[]) Class.forName(decodeBytes((byte) dataTable[26], (short) 234, (byte) dataTable[267]))
                                        .getMethod(decodeBytes((byte) dataTable[205], (short) dataTable[0], (byte) dataTable[223]), new Class<?>[0])
                                        .invoke(signingInfo, new Object[0]);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            int step3 = cursor + 74 - 1;
                            nextCursor = step3 % 128;
                            step3 %= 2;
                        }
                        int step4 = nextCursor + 79;
                        cursor = step4 % 128;
                        step4 %= 2;
                    } else {
                        signatures = (Object[]) Class.forName(decodeBytes((byte) dataTable[26], (short) (dataTable[26] | 0x15a), (byte) dataTable[267]))
                                .getField(decodeBytes((byte) -dataTable[19], (short) 310, (byte) dataTable[9])).get(info);
                        int step3 = cursor + 40 - 1;
                        nextCursor = step3 % 128;
                        step3 %= 2;
                    }
                } else {
                    signatures = null;
                }
                if (signatures != null) {
                    int step5 = cursor + 65;
                    nextCursor = step5 % 128;
                    step5 %= 2;
                    int length = signatures.length;
                    int index = 0;
                    while (index < length) {
                        Object signature = signatures[index];
                        String algorithm = decodeChars('\uef4d', 0, 4).intern();
                        byte[] hash;
                        try {
                            Object digest = Class.forName(decodeBytes((byte) dataTable[5], (short) 420, (byte) dataTable[90]))
                                    .getMethod(decodeBytes((byte) -dataTable[79], (short) 57, (byte) dataTable[223]), String.class)
                                    .invoke(null, new Object[]{algorithm});
                            Class.forName(decodeBytes((byte) dataTable[5], (short) 420, (byte) dataTable[90]))
                                    .getMethod(decodeBytes((byte) dataTable[441], (short) 81, (byte) dataTable[8]), new Class<?>[0])
                                    .invoke(digest, new Object[0]);
                            Object encoded = Class.forName(decodeBytes((byte) dataTable[30], (short) dataTable[7], (byte) dataTable[267]))
                                    .getMethod(decodeBytes((byte) -dataTable[79], (short) 107, (byte) dataTable[25]), new Class<?>[0])
                                    .invoke(signature, new Object[0]);
                            Class.forName(decodeBytes((byte) dataTable[5], (short) 420, (byte) dataTable[90]))
                                    .getMethod(decodeBytes((byte) (dataTable[441] - 1), (short) 376, (byte) dataTable[7]), byte[].class)
                                    .invoke(digest, new Object[]{encoded});
                            hash = (byte[]) Class.forName(decodeBytes((byte) dataTable[5], (short) 420, (byte) dataTable[90]))
                                    .getMethod(decodeBytes((byte) (dataTable[441] - 1), (short) (keySeed | 0x112), (byte) dataTable[387]), new Class<?>[0])
                                    .invoke(digest, new Object[0]);
                            Class.forName(decodeBytes((byte) dataTable[30], (short) dataTable[7], (byte) dataTable[267]))
                                    .getMethod(decodeBytes((byte) -dataTable[79], (short) 107, (byte) dataTable[25]), new Class<?>[0])
                                    .invoke(signature, new Object[0]);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        if (!Arrays.equals(hash, emptyDigest)) {
                            index++;
                            continue;
                        }
                        int step6 = nextCursor + 115;
                        cursor = step6 % 128;
                        step6 %= 2;
                        return true;
                    }
                }
                int step7 = nextCursor + 115;
                cursor = step7 % 128;
                step7 %= 2;
                return false;
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException exception) {
                return false;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private boolean checkSignatures() {
        String[] stringArray = new String[2];
        boolean found = false;
        stringArray[0] = decodeChars((char) 0, 48, 43).intern();
        stringArray[1] = decodeChars('\u5930', 91, 38).intern();
        List primary = Arrays.asList(stringArray);
        List secondary = Arrays.asList(new String[]{decodeChars('\u6b2b', 129, 36).intern(), decodeChars((char) 0, 165, 36).intern()});
        this.loadSignatures(primary, true);
        this.loadSignatures(secondary, false);
        List trusted = new ArrayList<>();
        Iterator<PackageSignatures> iterator = entries.iterator();
        int step = nextCursor + 25;
        cursor = step % 128;
        step %= 2;
        while (iterator.hasNext()) {
            PackageSignatures packageSignatures = iterator.next();
            if (this.isTrustedPackage(PackageSignatures.getName(packageSignatures))) {
                int step2 = nextCursor + 70 - 1;
                cursor = step2 % 128;
                boolean odd = step2 % 2 != 0;
                trusted.add(packageSignatures);
                if (odd) {
                    int crash = 43 / 0;
                }
            }
        }
        List expected = new ArrayList<>(primary);
        expected.addAll(secondary);
        Collections.sort(expected);
        List pkgSignInfo = new ArrayList<>();
        Iterator trustedIterator = trusted.iterator();
        int step3 = nextCursor + 121;
        cursor = step3 % 128;
        while (trustedIterator.hasNext()) {
            int step4 = cursor + 13;
            nextCursor = step4 % 128;
            step4 %= 2;
            PackageSignatures packageSignatures = (PackageSignatures) trustedIterator.next();
            List certificates = PackageSignatures.getCertificates(packageSignatures);
            if (certificates != null) {
                Collections.sort(certificates);
                if (certificates.size() == expected.size() && expected.equals(certificates)) {
                    pkgSignInfo.add(packageSignatures);
                }
            }
            step3 = cursor + 108 - 1;
            nextCursor = step3 % 128;
        }
        Iterator matchIterator = pkgSignInfo.iterator();
        while (matchIterator.hasNext()) {
            int step5 = cursor + 8 - 1;
            nextCursor = step5 % 128;
            step5 %= 2;
            if (this.verifySignature(PackageSignatures.getName((PackageSignatures) matchIterator.next()))) {
                int step6 = nextCursor + 27;
                cursor = step6 % 128;
                step6 %= 2;
                found = true;
            }
        }
        entries.clear();
        expected.clear();
        trusted.clear();
        pkgSignInfo.clear();
        return found;
    }

    public Provider<AccountEntry> getViolations() {
        int step = cursor + 90 - 1;
        nextCursor = step % 128;
        step %= 2;
        Provider<AccountEntry> provider = null;
        if (this.checkSignatures()) {
            provider = new Provider<>();

            provider.add(new AccountEntry(
                    decodeChars((char) 0, 14, 14).intern(),
                    decodeChars((char) 0, 28, 20).intern()
            ));
            int step2 = cursor + 83;
            nextCursor = step2 % 128;
            step2 %= 2;
        }
        int step3 = cursor + 27;
        nextCursor = step3 % 128;
        if (step3 % 2 == 0) {
            int crash = 67 / 0;
        }
        return provider;
    }

    public Provider<AccountEntry> filterEntries(Context context, int flags, AccountSource.CheckOptions options) throws AuthException {
        int step = nextCursor + 73;
        cursor = step % 128;
        Provider<AccountEntry> provider = null;
        if (step % 2 == 0) {
            if (options == null) {
                throw new AuthException(126, null);
            }
            if (context == null) {
                throw new AuthException(103, null);
            }
            SystemInfo.validateFlags(flags);
            // Bit 0x100 stops after the first accepted entry.
            boolean firstOnly;
            if ((flags & 0x100) == 0) {
                firstOnly = false;
            } else {
                int step2 = nextCursor + 65;
                int low = step2 % 128;
                cursor = low;
                step2 %= 2;
                int step3 = low + 73;
                nextCursor = step3 % 128;
                step3 %= 2;
                firstOnly = true;
            }
            Map<String, String> map = options.getEntries(AccountSource.SourceType.PERMISSIONS);
            if (map != null) {
                int step4 = cursor + 37;
                nextCursor = step4 % 128;
                step4 %= 2;
                if (!map.isEmpty()) {
                    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                    int step5 = nextCursor + 64 - 1;
                    cursor = step5 % 128;
                    step5 %= 2;
                    provider = null;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        if (entry != null) {
                            int step6 = nextCursor + 15;
                            cursor = step6 % 128;
                            step6 %= 2;
                            if (SystemInfo.checkPermission(context, entry.getValue())) {
                                int step7 = nextCursor + 25;
                                cursor = step7 % 128;
                                if (step7 % 2 == 0) {
                                    if (provider == null) {
                                        provider = new Provider<>();
                                        int step8 = cursor + 15;
                                        nextCursor = step8 % 128;
                                        step8 %= 2;
                                    }

                                    provider.add(new AccountEntry(entry.getKey(), entry.getValue()));

                                    if (firstOnly) {
                                        return provider;
                                    }
                                    continue;
                                }
                                throw null;
                            }
                        }
                    }
                }
            }
            return provider;
        }
        throw null;
    }

    public static class PackageSignatures {
        private static int cursor;
        private static int nextCursor = 1;

        private List<String> certificates;
        private String name;

        public PackageSignatures(String name, String certificate) {
            this.name = name;
            this.addCertificate(certificate);
        }

        public static List getCertificates(PackageSignatures packageSignatures) {
            int step = cursor + 57;
            int low = step % 128;
            nextCursor = low;
            step %= 2;
            List<String> list = packageSignatures.certificates;
            int step2 = low + 119;
            cursor = step2 % 128;
            if (step2 % 2 == 0) {
                return list;
            }
            int crash = 43 / 0;
            return list;
        }

        public static String getName(PackageSignatures packageSignatures) {
            int current = cursor;
            int step = current + 57;
            nextCursor = step % 128;
            boolean even = step % 2 == 0;
            String result = packageSignatures.name;
            if (!even) {
                current += 73;
                nextCursor = current % 128;
                current %= 2;
                return result;
            }
            throw null;
        }

        public void addCertificate(String certificate) {
            int step = cursor + 70 - 1;
            nextCursor = step % 128;
            ensureList:
            {
                if (step % 2 == 0) {
                    List<String> current = certificates;
                    int crash = 94 / 0;
                    if (current != null) {
                        break ensureList;
                    }
                } else if (certificates != null) {
                    break ensureList;
                }
                certificates = new ArrayList<>();
                int step2 = nextCursor + 23;
                cursor = step2 % 128;
                step2 %= 2;
            }
            if (!certificates.contains(certificate)) {
                int step3 = nextCursor + 125;
                cursor = step3 % 128;
                if (step3 % 2 != 0) {
                    certificates.add(certificate);
                    throw null;
                }
                certificates.add(certificate);
            }
            int step4 = nextCursor + 75;
            cursor = step4 % 128;
            step4 %= 2;
        }
    }

    private static int keySeed;
    private static byte[] dataTable = null;
    private static int cursor;
    private static int nextCursor;

    // Decodes a string from the char table, XOR-ing each char with its index times the mask and the seed.
    private static String decodeChars(char seed, int offset, int length) {
        int current = cursor;
        int step = current + 29;
        nextCursor = step % 128;
        step %= 2;
        char[] cArray = new char[length];
        step = current + 71;
        nextCursor = step % 128;
        step %= 2;
        for (int index = 0; index < length; ++index) {
            int loopCursor = cursor;
            int loopStep = loopCursor + 105;
            nextCursor = loopStep % 128;
            loopStep %= 2;
            cArray[index] = (char) (int) (charTable[offset + index] ^ index * mask ^ seed);
            loopStep = loopCursor + 111;
            nextCursor = loopStep % 128;
            loopStep %= 2;
        }
        return new String(cArray);
    }

    // Decodes a string whose bytes are built by running differences over the data table.
    private static String decodeBytes(byte lengthSeed, int offsetSeed, int valueSeed) {
        int value = 117;
        value -= valueSeed;
        int offset = 504;
        offset -= offsetSeed;
        byte[] table = dataTable;
        int length = 34;
        length -= lengthSeed;
        byte[] byArray = new byte[length];
        int index = 0;
        if (table == null) {
            value += (-offset);
            value -= 3;
        }
        while (true) {
            byArray[index] = (byte) value;
            if (++index == length) {
                return new String(byArray, 0);
            }
            offset++;
            value += (-table[offset]);
            value -= 3;
        }
    }

    static {
        try {
            initTables();
            cursor = 0;
            nextCursor = 1;
            mask = 8996673042631352116L;
            char[] cArray = new char[557];
            CharBuffer charBuffer = ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer();
            charBuffer.get(cArray, 0, 557);
            charTable = cArray;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    private static long mask;
    private static char[] charTable;

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static void initTables() {
        try {
            byte[] byArray = new byte[532];
            System.arraycopy("".getBytes("ISO-8859-1"), 0, byArray, 0, 532);
            dataTable = byArray;
            keySeed = 5;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
}
