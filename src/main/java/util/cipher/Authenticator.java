package util.cipher;

import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.List;

interface Authenticator {
    Session openSession(String address, Hashtable<String, String> userInfo, String tag) throws brarovik.net.CodedException;

    String formatToken(String blob, Session session) throws brarovik.net.CodedException;

    String[] deriveKeys(brarovik.model.Entry keyId, brarovik.model.Entry requestId, brarovik.model.Entry contentHash, int nodeCount, brarovik.model.Entry entitySecret) throws brarovik.net.CodedException;

    String encryptPayload(brarovik.model.Entry idKey, brarovik.model.Entry tokenKey, brarovik.model.Entry payload) throws brarovik.net.CodedException, GeneralSecurityException;

    boolean verifyChain(brarovik.api2.XmlLookup id, List<brarovik.data.Entry> tenantId);

    String signRecord(brarovik.model.Entry domain, brarovik.model.Entry serialized, int userNode, brarovik.model.Entry version, brarovik.model.Entry id, brarovik.model.Entry sig, brarovik.model.Entry tag, brarovik.model.Entry block) throws brarovik.net.CodedException;

    String combineParts(String entityId, String[] filePath, brarovik.model.Entry xmlLookup) throws brarovik.net.CodedException;
}
