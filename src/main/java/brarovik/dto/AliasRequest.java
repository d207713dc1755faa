/*
 * Mutable holder for the alias request body; setters store alias and type as given, and both are
 * null until set.
 */
package brarovik.dto;

/**
 * Body of alias: the alias and its type.
 */
public class AliasRequest {
    private String alias;
    private String type;

    public AliasRequest() {
    }

    public String getAlias() {
        return alias;
    }

    public String getType() {
        return type;
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
