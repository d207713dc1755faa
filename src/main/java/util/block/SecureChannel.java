package util.block;

import java.util.Iterator;
import java.util.List;

import brarovik.cache.CipherParams;
import brarovik.cache.CacheSettings;
import brarovik.codec5.Clock;
import brarovik.codec5.EncodedText;
import brarovik.codec5.StringDecoder;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.data.Entry;
import brarovik.hex.HexCodec;
import brarovik.otp2.Encryptor;
import brarovik.otp2.Signer;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.oath.SoftOathSettings;
import brarovik.storage.OtpStorageException;
import brarovik.store3.Task;
import brarovik.text.StringCipher;
import util.crypto2.CryptoUtils;

/**
 * Each of the five handlers is built on first use, from the settings of keyStore at that moment,
 * and is then reused. Later changes to keyStore do not reach a handler that already exists.
 * currentHandler always names the handler used by the most recent operation.
 */
public class SecureChannel implements Signer {

    private SyncChannel context;
    private CipherParams keyStore;
    private Clock parameters;

    private Encryptor primaryHandler;
    private Encryptor secondaryHandler;
    private Encryptor thirdHandler;
    private Encryptor fourthHandler;
    private Encryptor fifthHandler;
    private Encryptor currentHandler;

    /**
     * decryptString works on a fresh clone of this table on every call, so each decoding starts
     * from the same table state no matter what earlier calls did to their copy.
     */
    private static int[] keyTable = {-1839117136, -273586116, 1246405938, -1203518804, 1063417167, -429831827, 2016501770, 441396806, -1066395458, -483746942, 1432952458, -821270342, -1093784058, -693468345, 1988911816, -755326135, 1804757003, 12250581};

    /**
     The constructor that sets up the required services that this class needs to work properly.
     @param context                         The SyncChannel.
     @param keyStore                        The CipherParams.
     @param parameters                      The Clock.
    */
    @SuppressWarnings("Duplicates")
    public SecureChannel(SyncChannel context, CipherParams keyStore, Clock parameters) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        StringDecoder.requireNonNull(context, decryptString(new int[]{1146618604, 310499213, 726782069, -2011759632, 1760193902, 481479377, -1636648656, 1191844795, 331808997, 417612966}, 19).intern());
        StringDecoder.requireNonNull(keyStore, decryptString(new int[]{1146618604, 310499213, 1038549730, 1615818775, -1954133679, 374108118, -195501679, 1295336093, -1554495722, -5037182}, 18).intern());
        // Only a SyncChannel whose config type is 20 is accepted. Any other type fails here,
        // before any field is assigned.
        if(context.getConfig().getType()!=20){
            throw new IllegalStateException(decryptString(new int[]{-1238404970, -677078662, 1961318739, 321212205, 1032416282, 1541604211, -1109995339, -144675531, -94125580, 1907941336, 599503466, -641477055}, 23).intern());
        }
        this.context = context;
        this.keyStore = keyStore;
        this.parameters = parameters;
    }

    /**
     Builds settings with the identifier binding and the algorithm expectations.
     @param config       The CipherParams from which the settings are formed.
     @return the settings.
    */
    @SuppressWarnings("Duplicates")
    private CacheSettings createEncoder(CipherParams config) {
        CacheSettings settings = constructContext(config);
        bindIdentifier(settings);
        buildAlgorithmExpectations(config, settings);
        return settings;
    }

    /**
     Creates the secondary handler if it does not exist yet.
     */
    private void ensureSecondaryHandler() throws ServiceException, CryptoException, OtpStorageException {
        if(secondaryHandler == null){
            // This handler's settings are the base modes plus the flags and the key length from
            // the config.
            secondaryHandler = new RequestEncryptor(context, buildEncoder(keyStore), parameters);
        }
    }

    /**
     Sets a numeric challenge whose length is taken from the config.
     @param config       The CipherParams that supplies the challenge length.
     @param settings     The settings to be changed.
    */
    private void buildAlgorithmExpectations(CipherParams config, SoftOathSettings settings) {
        settings.setStrategy(SoftOathSettings.Strategy.NUMERIC);
        settings.setPageCount(config.getSizeB());
    }

    /**
     Sets a hexadecimal challenge with a fixed length of 40.
     @param settings     The settings to be changed.
     */
    private void applyOptions(SoftOathSettings settings) {
        settings.setStrategy(SoftOathSettings.Strategy.HEXADECIMAL);
        settings.setPageCount(40);
    }

    /**
     Joins the bytes of all entries, separated by the marker byte 126.
     @param  data       The entries to be joined.
     @return the joined byte array.
    */
    public static byte[] concatenate(List<Entry> data){
        // one marker byte between each pair of entries
        int total = data.size() - 1;
        Iterator<Entry> iterator = data.iterator();
        while (iterator.hasNext()) {
            // Every entry must be an EncodedText; any other Entry type fails this cast with
            // ClassCastException.
            total += ((EncodedText) iterator.next()).length();
        }
        // For entries of 3 and 2 bytes the total is 1 + 3 + 2 = 6, laid out as the three bytes,
        // the marker 126, then the two bytes.
        byte[] result = new byte[total];
        int pos = 0;
        for (int index = 0; index < data.size(); index++) {
            byte[] entryData = null;
            try {
                entryData = ((EncodedText) data.get(index)).toBytes();
                SecureChannel.checkNoMarker(entryData);
                System.arraycopy(entryData,0,result,pos, entryData.length);
                pos+= entryData.length;
            } catch (IllegalArgumentException e) {
                // The partly filled result is wiped before the exception leaves the method, so no
                // joined data from earlier entries is left behind.
                StringDecoder.clearBytes(result);
                throw e;
            } finally {
                // The copy of each entry's bytes is wiped on every pass, whether it succeeded or
                // failed.
                StringDecoder.clearBytes(entryData);
            }
            // No marker is written after the last entry, which matches the size-1 count used for
            // the total.
            if(index < data.size() - 1)
                result[pos++] = 126;
        }
        return result;
    }

    /**
     Creates settings whose OTP lengths are all taken from the size of the config.
     @param config      The CipherParams.
     @return the settings.
    */
    private CacheSettings constructContext(CipherParams config) {
        CacheSettings settings = new CacheSettings();
        settings.setKeyLength(config.getSizeA());
        settings.setBlockSize(config.getSizeA());
        settings.setBufferCount(config.getSizeA());
        return settings;
    }

    private Entry combinePayloads(List<Entry> data){
        // Both buffers are wiped, also when an exception is thrown.
        byte[] decryptBytes = null;
        byte[] concatBytes = null;
        try{
            concatBytes = concatenate(data);
            // The joined bytes are processed together and the result is hex encoded into a new
            // EncodedText. Both intermediate arrays are wiped by the finally block.
            decryptBytes = CryptoUtils.writeAndRead(decryptString(new int[]{-1292448301, 1164940766, 2031826854, 2131883866}, 5).intern(), concatBytes, 0, concatBytes.length);
            return new EncodedText(HexCodec.toHexBytes(decryptBytes),true);
        }
        finally{
            StringDecoder.wipeAll(concatBytes, decryptBytes);
        }
    }

    /**
     Creates the fifth handler if it does not exist yet.
    */
    private void ensurePrimaryHandler() throws ServiceException, CryptoException, OtpStorageException {
        // This method fills fifthHandler, not primaryHandler. Its settings are the identifier
        // binding with the fixed length of 40.
        if(fifthHandler == null){
            fifthHandler = new RequestEncryptor(context, createSecondaryEncoder(keyStore), parameters);
        }
    }

    /**
     Configures the settings with a time step of 30 seconds.
     @param settings     The settings to be changed.
    */
    private void bindIdentifier(SoftOathSettings settings) {
        settings.setSettings(SoftOathSettings.TimeUnit2.SECONDS, 30, 0L);
    }

    /**
     Builds settings with flags and the algorithm expectations.
     @param config       The CipherParams from which the settings are formed.
     @return the settings.
     */
    private CacheSettings buildEncoder(CipherParams config) {
        CacheSettings settings = constructContext(config);
        setFlags(settings);
        buildAlgorithmExpectations(config, settings);
        return settings;
    }

    /**
     Creates the primary handler if it does not exist yet.
    */
    private void ensureEncoderHandler() throws ServiceException, CryptoException, OtpStorageException {
        if(primaryHandler == null){
            // This handler gets only the base modes from constructContext, with no flags,
            // identifier binding or length. sign and verify both share it.
            primaryHandler = new RequestEncryptor(context, constructContext(keyStore), parameters);
        }
    }

    /**
     Checks if the value contains a marker, if it does then it yells.
     @param value        The value to be tested.
    */
    @SuppressWarnings("Duplicates")
    public static void checkNoMarker(byte[] value) {
        int idx = 0;
        // One byte equal to 126 anywhere in the value is enough to reject it. Without this check,
        // the joined output could not be split back into the same entries.
        while(idx<value.length){
            if(value[idx] == 126){
                throw new IllegalArgumentException(decryptString(new int[]{-1238404970, -677078662, 1961318739, 321212205, -87442255, -322860114, 2014877445, -1880383867}, 13).intern());
            }
            idx++;
        }
    }

    private static String decryptString(int[] source, int length){
        char[] buffer = new char[4];
        // Each pair of source ints yields four chars, so the source must have an even length, or
        // source[i + 1] goes out of bounds. For example, 10 ints give 20 chars, and a length of 19
        // keeps only the first 19.
        char[] result = new char[source.length<<1];
        int[] tableCopy = (int[])keyTable.clone();
        for (int i = 0; i<source.length; i+= 2) {
            buffer[0] = (char)(source[i]>>16);
            buffer[1] = (char) source[i];
            buffer[2] = (char)(source[i+ 1]>>16);
            buffer[3] = (char) source[i+ 1];
            StringCipher.decodeString(buffer, tableCopy, false);
            result[i<<1]=buffer[0];
            result[(i<<1)+ 1]=buffer[1];
            result[(i<<1)+ 2]=buffer[2];
            result[(i<<1)+3]=buffer[3];
        }
        return new String(result, 0, length);
    }

    /**
     Builds settings with flags and the fixed length options.
     @param config       The CipherParams from which the settings are formed.
     @return the settings.
     */
    private CacheSettings buildAltContext(CipherParams config){
        CacheSettings settings = constructContext(config);
        setFlags(settings);
        applyOptions(settings);
        return settings;
    }

    /**
     Creates the third handler if it does not exist yet.
    */
    private void ensureThirdHandler() throws ServiceException, CryptoException, OtpStorageException {
        if(thirdHandler == null){
            // This handler's settings are the identifier binding plus the key length from the
            // config.
            thirdHandler = new RequestEncryptor(context, createEncoder(keyStore), parameters);
        }
    }

    /**
     Adds the given flags to the settings.
     @param settings     The settings to be changed.
    */
    private void setFlags(SoftOathSettings settings) {
        settings.setSettings(SoftOathSettings.TimeUnit2.NONE, 0, 0L);
        settings.setEnabled(true);
    }

    /**
     Builds settings with the identifier binding and the fixed length options.
     @param config       The CipherParams from which the settings are formed.
     @return the settings.
     */
    private CacheSettings createSecondaryEncoder(CipherParams config){
        CacheSettings settings = constructContext(config);
        bindIdentifier(settings);
        applyOptions(settings);
        return settings;
    }

    /**
     Creates the fourth handler if it does not exist yet.
    */
    private void ensureFourthHandler() throws ServiceException, CryptoException, OtpStorageException {
        if(fourthHandler == null){
            // This handler's settings are the flags plus the fixed length of 40.
            fourthHandler = new RequestEncryptor(context, buildAltContext(keyStore), parameters);
        }
    }

    private void setCurrentHandler(Encryptor handler) {
        currentHandler = handler;
    }

    @Override
    public Entry sign(Task opValues) throws CodedException {
        StringDecoder.requireAllNonNull(opValues);
        ensureEncoderHandler();
        setCurrentHandler(primaryHandler);
        return primaryHandler.encrypt(opValues);
    }

    @Override
    public Entry verify(Task opValues) throws CodedException {
        StringDecoder.requireAllNonNull(opValues);
        ensureEncoderHandler();
        setCurrentHandler(primaryHandler);
        return primaryHandler.decrypt(opValues);
    }

    @Override
    public int getKeySize() {
        Encryptor handler = currentHandler;
        // Before any operation has run, no handler exists, and Integer.MAX_VALUE is returned.
        // After that, the value is the block size of the last handler used.
        return handler == null ? Integer.MAX_VALUE : handler.getBlockSize();
    }

    /**
     Processes the entry with the secondary handler.
     @param attDesc      The description of the mapping.
     @param data         The entry to be processed.
     @return the processed entry.
     @exception CodedException      if an error occurs.
    */
    @Override
    public Entry wrap(Task attDesc, Entry data) throws CodedException{
        StringDecoder.requireAllNonNull(attDesc);
        ensureSecondaryHandler();
        setCurrentHandler(secondaryHandler);
        return secondaryHandler.process(attDesc, data, null, null, null);
    }

    /**
     Joins the entries and processes the result with the fourth handler.
     @param attDesc      The description of the mapping.
     @param data         The entries to be joined.
     @return the processed entry.
     @exception CodedException      if an error occurs.
    */
    @SuppressWarnings("Duplicates")
    @Override
    public Entry combine(Task attDesc, List<Entry> data) throws CodedException {
        StringDecoder.requireAllNonNull(attDesc);
        StringDecoder.requireNonNull(data, decryptString(new int[]{116316560, -282273010, -404300851, 1528076007, 775696976, -662088079, 1484624758, 1374741087, -1585835713, 1880608592}, 20).intern());
        Entry aggregateData = null;
        try {
            // The entries are joined before the handler is built. The finally block destroys the
            // joined entry even if building the handler or processing fails, so process must not
            // keep a reference to it.
            aggregateData = combinePayloads(data);
            ensureFourthHandler();
            setCurrentHandler(fourthHandler);
            return fourthHandler.process(attDesc, aggregateData, null, null, null);
        }
        finally{
            // The null check covers a failure inside combinePayloads, where nothing was assigned.
            if(aggregateData!=null){
                aggregateData.destroy();
            }
        }
    }

    @Override
    public Entry unwrap(Task opValues, Entry keyComponent) throws CodedException {
        StringDecoder.requireAllNonNull(opValues);
        StringDecoder.requireAllNonNull(keyComponent);
        ensureThirdHandler();
        setCurrentHandler(thirdHandler);
        return thirdHandler.process(opValues, keyComponent, null, null, null);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public Entry aggregate(Task opValues, List<Entry> keyComponent) throws CodedException {
        StringDecoder.requireAllNonNull(opValues);
        StringDecoder.requireNonNull(keyComponent, decryptString(new int[]{116316560, -282273010, -404300851, 1528076007, 775696976, -662088079, 1484624758, 1374741087, -1585835713, 1880608592}, 20).intern());
        Entry alos = null;
        try {
            // Same order as in combine. The joined entry is destroyed after processing, whatever
            // the outcome.
            alos = combinePayloads(keyComponent);
            ensurePrimaryHandler();
            setCurrentHandler(fifthHandler);
            return fifthHandler.process(opValues, alos, null, null, null);
        }
        finally{
            if(alos!=null){
                alos.destroy();
            }
        }
    }

}
