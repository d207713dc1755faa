/*
 * Keeps in-memory sets of account entries and session records, filled from a RecordBackend in the
 * constructor and extended by create and obtainRecord. Public methods check their arguments with
 * StringDecoder and then delegate to synchronized private helpers. Accounts are found by name or
 * by location, and a session belongs to the account whose location equals the session's response.
 * Entries are attached before an operation and released in a finally block. A per-name flag
 * records commits, and deleting a committed account notifies observers with its sessions' names.
 */
package util.auth.session;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.error.CryptoException;
import brarovik.records.CredentialRecord;
import brarovik.records.RecordBackend;
import brarovik.records.RecordRegistry;
import brarovik.store4.Store;
import brarovik.store4.StoreProvider;

/**
 * Credential store holding account entries and session records.
 */
public class SecureStore extends Observable 
	implements RecordRegistry, CredentialStore {

    /**
     * Sessions owned by this store; lookups scan the set linearly, by name or by reference.
     */
    private final Set<AuthSession> records = new HashSet<>();
    /**
     * Account entries from the backend or from create; found by name in findHandle and by location
     * in findEntry.
     */
    private final Set<AccountEntry> handles = new HashSet<>();
    /**
     * Committed flag per account name: commit stores true, release stores false, and a missing key
     * reads as false in isCommitted.
     */
    private final Map<String, Boolean> flags = new HashMap<>();

    private final RecordBackend backend;
    private final SessionHandler provider;

    
    /**
     * Builds the store over a new backend and handler through the two-argument constructor.
     */
    public SecureStore() throws CryptoException {
        this(new RecordBackend(), new SessionHandler());
    }

    /**
     * Loads state eagerly: one AccountEntry per name from listAccounts and one AuthSession per
     * name from listSessions.
     */
    public SecureStore(RecordBackend source, 
	    SessionHandler handler) throws CryptoException {
	backend = source;
	provider = handler;
	for (String s : source.listAccounts()) {
	    handles.add(new AccountEntry(source, handler, s));
	}
	for (String s : source.listSessions()) {
	    records.add(new AuthSession(s, source, handler));
	}
    }

    /**
     * Reports whether the named account is secondary; an unknown name raises 3200, the code every
     * helper uses for a missing account.
     */
    private synchronized boolean isActive(String s) 
	    throws CryptoException {
	AccountEntry entity = findHandle(s);
	if (entity == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	}
	return entity.isSecondary();
    }

    /**
     * Checks run in order: the session exists (3213) and is complete (3207), both accounts exist
     * (3200), the source owns the session (3208) and the destination does not (3209). The entries
     * are released in reverse order of attaching, even when the handshake throws.
     */
    private synchronized void transfer(CredentialRecord record, 
	    String s, Entry first, String s1, Entry second) 
	    throws CryptoException {
	AuthSession session = findRecord(record);
	if (session == null) {
	    throw new CryptoException(
		    3213, decode(17, '\udb7a', 455).intern());
	} else if (session.isComplete() == false) {
	    throw new CryptoException(
		    3207, decode(86, '\0', 135).intern());
	}
	AccountEntry object = findHandle(s);
	if (object == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	}
	AccountEntry destination = findHandle(s1);
	if (destination == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	} else if (object.getLocation().equals(
		session.getResponse()) == false) {
	    throw new CryptoException(
		    3208, decode(81, '\u3a3c', 534).intern());
	} else if (destination.getLocation().equals(
		session.getResponse()) == true) {
	    throw new CryptoException(
		    3209, decode(100, '\0', 615).intern());
	}
	try {
	    object.attach(first);
	    destination.attach(second);
	    session.handshake(object, destination);
	} finally {
	    destination.release();
	    object.release();
	}
    }

    /**
     * Returns a new set of the sessions whose response equals the account's location. For example,
     * an account at location L with three sessions, two of them responding L, yields a set of two.
     */
    private synchronized Set<CredentialRecord> recordsFor(
	    String s) throws CryptoException {
	AccountEntry handle = findHandle(s);
	if (handle == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	}
	Set<CredentialRecord> slice = new HashSet<>();
	for (AuthSession record : records) {
	    if (handle.getLocation().equals(record.getResponse())) {
		slice.add(record);
	    }
	}
	return slice;
    }

    /**
     * Get-or-create: a known name returns the stored session; otherwise a new one is built and
     * added, so repeated calls with one name return the same object.
     */
    private synchronized CredentialRecord 
    	obtainRecord(String s) throws CryptoException {
	AuthSession stored = findRecordByName(s);
	if (stored != null) {
	    return stored;
	}
	stored = new AuthSession(backend, provider, s);
	records.add(stored);
	return stored;
    }

    /**
     * Sends one notification per owned session, carrying its name; setChanged comes before each
     * notifyObservers because Observable clears the changed state after notifying.
     */
    private void notifyRecords(String s) throws CryptoException {
	for (CredentialRecord record : 
		listRecords(s)) {
	    setChanged();
	    notifyObservers(record.getName());
	}
    }

    /**
     * Compares by reference, so only session objects held in records are accepted.
     */
    private AuthSession findRecord(CredentialRecord record) {
	for (AuthSession r : records) {
	    if (r == record) {
		return r;
	    }
	}
	return null;
    }

    /**
     * The committed flag is read before it is cleared, so observers are notified only when notify
     * is true and the account was committed before this call.
     */
    private synchronized void release(String s, 
	    boolean notify) throws CryptoException {
	AccountEntry handle = findHandle(s);
	if (handle == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	} else if (handle.isOpen() == true) {
	    handle.release();
	}
	if (notify == true) {
	    if (isCommitted(s)) {
		notifyRecords(s);
	    }
	}
	flags.put(s, false);
    }

    /**
     * Authenticates an incomplete session: an unknown session raises 3213, a complete one 3206,
     * and an unknown account 3200. The value stays attached only while authenticate runs.
     */
    private synchronized void bind(CredentialRecord record, 
	    String s, Entry value) throws CryptoException, ConnectException {
	AuthSession session = findRecord(record);
	if (session == null) {
	    throw new CryptoException(
		    3213, decode(17, '\udb7a', 455).intern());
	} else if (session.isComplete()) {
	    throw new CryptoException(
		    3206, decode(62, '\0', 472).intern());
	}
	AccountEntry handle = findHandle(s);
	if (handle == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	}
	handle.attach(value);
	try {
	    session.authenticate(handle);
	} finally {
	    handle.release();
	}
    }

    /**
     * A name that already exists raises 3201; otherwise the new entry is added to handles.
     */
    private synchronized void create(String s, 
	    Entry value) throws CryptoException, ConnectException {
	AccountEntry existing = findHandle(s);
	if (existing != null) {
	    throw new CryptoException(
		    3201, decode(21, '\0', 255).intern());
	}
	AccountEntry created = new AccountEntry(backend, provider, 
		s, value, false);
	handles.add(created);
    }

    /**
     * Which argument may be null depends on the account kind: a non-null first needs a secondary
     * account (else 3204), a null first needs a non-secondary one (else 3203). put passes (null,
     * value), replace passes (old, new) and writeEntry passes (value, null).
     */
    private synchronized void setValues(String s, 
    	Entry first, Entry second) throws CryptoException {
	AccountEntry handle = findHandle(s);
	if (handle == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	}
	if (first != null) {
	    if (handle.isSecondary() == false) {
		throw new CryptoException(
			3204, decode(89, '\u6829', 366).intern());
	    }
	} else if (handle.isSecondary()) {
	    throw new CryptoException(
		    3203, decode(90, '\0', 276).intern());
	}
	handle.open(first, second);
    }

    /**
     * Resolves the named session (3214 if unknown) and then the account at the session's response
     * (3207 if none). The account's stream initializes the session, and openHandle's result is
     * returned after the session is closed.
     */
    public synchronized ByteBlob read(
	    String s) throws CryptoException {
	StringDecoder.requireAllNonNull(s);
	AuthSession record = findRecordByName(s);
	if (record == null) {
	    throw new CryptoException(
		    3214, decode(116, '\ue428', 19).intern());
	}
	AccountEntry handle = findEntry(record.getResponse());
	if (handle == null) {
	    throw new CryptoException(
		    3207, decode(86, '\0', 135).intern());
	}
	ByteBlob secret = null;
	try {
	    secret = handle.openStream();
	    record.initialize(secret);
	    ByteBlob output;
	    try {
		output = record.openHandle();
	    } finally {
		record.close();
	    }
	    return output;
	} catch (CryptoException e) {
	    if (!handle.isOpen()) {
		throw new CryptoException(
			3228, decode(27, '\u8855', 221).intern());
	    }
	    throw e;
	} finally {
	    // The secret is wiped on every path; it is still null when openStream itself threw.
	    if (secret != null) {
		secret.wipe();
	    }
	}
    }

    public AccountEntry findHandle(
	    String s) {
	for (AccountEntry entity : 
		handles) {
	    if (entity.getName().equals(s)) {
		return entity;
	    }
	}
	return null;
    }

    /**
     * Maps a session's response back to the account at that location.
     */
    public AccountEntry findEntry(
	    String s) {
	for (AccountEntry entity : 
		handles) {
	    if (entity.getLocation().equals(s) == false) {
		continue;
	    }
	    return entity;
	}
	return null;
    }

    public AuthSession findRecordByName(
	    String name) {
	for (AuthSession session : 
		records) {
	    if (session.getName().equals(name) == false) {
		continue;
	    }
	    return session;
	}
	return null;
    }

    /**
     * Adds an account with no value; an existing name raises 3201.
     */
    public void register(String owner) 
	    throws CryptoException, ConnectException {
	StringDecoder.requireAllNonNull(owner);
	create(owner, null);
    }

    public boolean checkActive(String owner) 
	    throws CryptoException {
	StringDecoder.requireAllNonNull(owner);
	return isActive(owner);
    }

    public void write(CredentialRecord record, 
	    String owner, Entry value) 
	    throws CryptoException, ConnectException {
	StringDecoder.requireAllNonNull(record);
	StringDecoder.requireAllNonNull(owner);
	bind(record, owner, value);
    }

    /**
     * Returns quietly when the provider's store does not exist. Otherwise it registers newValue,
     * validates the store and reads bytes under a fixed key. When bytes come back, a fresh session
     * runs a handshake with the owner's entry attached, and the store is flushed. IOException
     * becomes 3216 and ConnectException keeps its sub-code; the exception is thrown only after the
     * packet bytes are cleared.
     */
    public void load(Entry newValue, String owner, 
	    Entry localValue) throws CryptoException {
	CryptoException ex = null;
	Store files = null;
	byte[] packet = null;
	StringDecoder.requireAllNonEmpty(owner);
	try {
            files = StoreProvider.getInstance();
	    if (!files.exists()) {
		return;
	    }
	    files.register(newValue);
	    files.validate();
	    packet = files.readBytes(
		    decode(2, '\0', 248).intern());
	    if (packet != null) {
		AuthSession session = null;
		// Removing the old session first makes obtainRecord build a new one rather than return the
		// old one.
		removeCredential(decode(5, '\uf98e', 250).intern());
		session = (AuthSession)obtainRecord(
			decode(5, '\uf98e', 250).intern());
		if (session != null) {
		    AccountEntry entity = findHandle(owner);
		    // A missing owner account is created with localValue before the handshake.
		    if (entity == null) {
			create(owner, localValue);
			entity = findHandle(owner);
		    }
		    entity.attach(localValue);
		    try {
			session.runHandshake(entity, packet);
		    } finally {
			entity.release();
		    }
		    files.flush();
		}
	    }
	} catch (IOException e) {
	    ex = new CryptoException(
		    3216, e.getMessage(), e);
	} catch (ConnectException e) {
	    ex = new CryptoException(e.getSubCode(), e.getMessage());
	} finally {
	    StringDecoder.clearBytes(packet);
	}
	if (ex != null) {
	    throw ex;
	}
    }

    /**
     * True only when the store exists and holds at least one key; here validate runs before
     * exists, unlike in load.
     */
    public boolean isReady() throws CryptoException {
	Store files = null;
	try {
            files = StoreProvider.getInstance();
	    files.validate();
	    return files.exists() && files.listKeys().size() > 0;
	} catch (IOException e) {
	    throw new CryptoException(
		    3216, e.getMessage(), e);
	} catch (ConnectException e) {
	    throw new CryptoException(e.getSubCode(), e.getMessage());
	}
    }

    /**
     * An unknown id does nothing; a known session leaves records before it is released.
     */
    @Override
    public synchronized void removeCredential(
	    String id) throws CryptoException {
	StringDecoder.requireAllNonNull(id);
	AuthSession session = findRecordByName(id);
	if (session == null) {
	    return;
	}
	records.remove(session);
	session.release();
    }

    public CredentialRecord getRecord(
	    String name) throws CryptoException {
	StringDecoder.requireAllNonNull(name);
	return obtainRecord(name);
    }

    public Set<CredentialRecord> listRecords(
	    String s) throws CryptoException {
	StringDecoder.requireAllNonNull(s);
	return recordsFor(s);
    }

    /**
     * Delegates to read; the returned ByteBlob serves as the ByteSource.
     */
    @Override
    public ByteSource loadCredential(
	    String id) throws CryptoException {
	return read(id);
    }

    public void put(String s, 
	    Entry value) throws CryptoException {
	StringDecoder.requireAllNonNull(s, value);
	setValues(s, null, value);
    }

    public void replace(String s, 
	    Entry oldValue, Entry newValue) throws CryptoException {
	StringDecoder.requireAllNonNull(s, oldValue, newValue);
	setValues(s, oldValue, newValue);
    }

    public void writeEntry(String s, 
    	Entry value) throws CryptoException {
	StringDecoder.requireAllNonNull(s, value);
	setValues(s, value, null);
    }

    /**
     * An unknown account raises 3200, and a known account with no stored flag reads as not
     * committed.
     */
    public boolean isCommitted(
	    String s) throws CryptoException {
	StringDecoder.requireAllNonNull(s);
	if (findHandle(s) == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	} else if (flags.get(s) == null) {
	    return false;
	}
	return flags.get(s);
    }

    /**
     * Attaches the value only when the entry is not already open, then marks the account committed
     * so a later delete notifies observers.
     */
    public synchronized void commit(String s, 
	    Entry value) throws CryptoException {
	AccountEntry handle = findHandle(s);
	if (handle == null) {
	    throw new CryptoException(
		    3200, decode(19, '\u9491', 0).intern());
	} else if (handle.isOpen() == false) {
	    handle.attach(value);
	}
	flags.put(s, true);
    }

    public void delete(String s) 
	    throws CryptoException {
	StringDecoder.requireAllNonNull(s);
	release(s, true);
    }

    public void link(CredentialRecord record, 
	    String s, Entry first, String s1, Entry second) 
	    throws CryptoException {
	StringDecoder.requireAllNonNull(record, s, s1);
	transfer(record, s, first, s1, second);
    }

    /**
     * A null name counts all sessions and an unknown name counts zero; otherwise sessions are
     * matched the same way as in recordsFor.
     */
    public int countMatches(String s) {
	int total = 0;
	if (s != null) {
	    AccountEntry object = findHandle(s);
	    if (object != null) {
		String owner = object.getLocation();
		for (AuthSession record : records) {
		    if (owner.equals(record.getResponse())) {
			total++;
		    }
		}
	    }
	} else {
	    total = records.size();
	}
	return total;
    }
    // -- string bootstrap ------------------------------------------

    private static byte[] keyTable = null;
    private static int seedIndex;

    /**
     * Runs once, from the static initializer below.
     */
    private static void initTable() {
        keyTable = new byte[]{};
        seedIndex = 0x4e;
    }

    static {
        initTable();
    }

    // -- tables assembled at startup -------------------------------

    private static long mask = 1676861458795800551L;
    private static char[] charTable;

    static {
        // Reads raw's ISO-8859-1 bytes in pairs as big-endian chars (ByteBuffer's default order)
        // and copies 715 of them into charTable. An unsupported encoding is rethrown as
        // ExceptionInInitializerError, which stops the class from loading.
        String raw = "";
        try {
            char[] table = new char[715];
            ByteBuffer
                .wrap(raw.getBytes("ISO-8859-1"))
                .asCharBuffer()
                .get(table, 0, 715);
            charTable = table;
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    // Unmasks count characters of charTable starting at offset.
    private static String decode(int count, char key, 
    		int offset) {
        int index = 0;
        char[] output = new char[count];

        for (;index < count; index++) {
            output[index] = (char)(charTable[offset + 
                                             index] ^ (index * mask) ^ key);
        }

        return new String(output);
    }
}
