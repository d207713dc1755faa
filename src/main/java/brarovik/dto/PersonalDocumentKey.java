/*
 * Pairs a key name with an IdentityDocument. Both start null from the no-argument constructor and
 * are set without checks, so callers must handle either being absent.
 */
package brarovik.dto;

public class PersonalDocumentKey {

    private String keyName;
    private IdentityDocument personalDocument;

    public PersonalDocumentKey() {
    }

    public String getKeyName() {
        return keyName;
    }

    public IdentityDocument getPersonalDocument() {
        return personalDocument;
    }

    public void setKeyName(final String keyName) {
        this.keyName = keyName;
    }

    public void setPersonalDocument(final IdentityDocument personalDocument) {
        this.personalDocument = personalDocument;
    }

}
