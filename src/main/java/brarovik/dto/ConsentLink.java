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
     * Both values are trimmed before storing, the same as in the setters.
     */
    public ConsentLink(final String label, final String url) {
        this.label = org.apache.commons.lang3.StringUtils.trim(label);
        this.url = org.apache.commons.lang3.StringUtils.trim(url);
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
     * The setters trim too, so every stored value is trimmed. The no-argument
     * constructor leaves both null.
     */
    public void setLabel(final String label) {
        this.label = org.apache.commons.lang3.StringUtils.trim(label);
    }

    public void setUrl(final String url) {
        this.url = org.apache.commons.lang3.StringUtils.trim(url);
    }

}
