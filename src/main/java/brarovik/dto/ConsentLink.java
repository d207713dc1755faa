package brarovik.dto;

import java.util.Objects;

/**
 * Value type: equality and hash depend only on label and url.
 */
public class ConsentLink {

    private String label;
    private String url;

    public ConsentLink() {
    }

    /**
     * Both values pass through B3 before storing, the same as in the setters.
     */
    public ConsentLink(final String label, final String url) {
        this.label = org.apache.commons.lang3.p.B3(label);
        this.url = org.apache.commons.lang3.p.B3(url);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses exact class comparison, so a subclass instance never equals a ConsentLink.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ConsentLink other = (ConsentLink) obj;
        if (!Objects.equals(label, other.label) || !Objects.equals(url, other.url)) {
            return false;
        }
        return true;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects share a hash.
        return Objects.hash(label, url);
    }

    /**
     * The setters apply B3 too, so every stored value passes through B3. The no-argument
     * constructor leaves both null.
     */
    public void setLabel(final String label) {
        this.label = org.apache.commons.lang3.p.B3(label);
    }

    public void setUrl(final String url) {
        this.url = org.apache.commons.lang3.p.B3(url);
    }

}
