package util.cipher;

import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.List;

interface Authenticator {
    Session openSession(String address, Hashtable<String, String> userInfo, String tag) throws brarovik.net.CodedException;

    String formatToken(String blob, Session session) throws brarovik.net.CodedException;

    String[] deriveKeys(brarovik.data.Entry keyId, brarovik.data.Entry requestId, brarovik.data.Entry contentHash, int nodeCount, brarovik.data.Entry entitySecret) throws brarovik.net.CodedException;

    String encryptPayload(brarovik.data.Entry idKey, brarovik.data.Entry tokenKey, brarovik.data.Entry payload) throws brarovik.net.CodedException, GeneralSecurityException;

    boolean verifyChain(brarovik.api2.XmlLookup id, List<brarovik.data.Entry> tenantId);

    String signRecord(brarovik.data.Entry domain, brarovik.data.Entry serialized, int userNode, brarovik.data.Entry version, brarovik.data.Entry id, brarovik.data.Entry sig, brarovik.data.Entry tag, brarovik.data.Entry block) throws brarovik.net.CodedException;

    String combineParts(String entityId, String[] filePath, brarovik.data.Entry xmlLookup) throws brarovik.net.CodedException;
}
