package brarovik.records;

/** A named credential record of a secure store. */
public interface CredentialRecord {
    String getName();
}
