/*
 * Immutable certificate alias whose constructor rejects a non-positive id, or a blank type or
 * alias, with IllegalArgumentException.
 */
package brarovik.dto;

public class CertificateAlias {
	private final long aliasId;
    private final String type;
    private final String alias;
    
	
	public CertificateAlias(final long aliasId, final String type, final String alias) {
		super();
		this.aliasId = aliasId;
		// Each field is assigned before its check, but a failed check aborts construction, so no
		// invalid instance escapes; aliasId 0 fails here.
		com.google.common.base.Preconditions.checkArgument(aliasId > 0, "wrong aliasId: %d", aliasId);
		
		this.type = type;
		com.google.common.base.Preconditions.checkArgument(org.apache.commons.lang3.StringUtils.isNotBlank(type), "wrong type: %s", type);

		this.alias = alias;
		com.google.common.base.Preconditions.checkArgument(org.apache.commons.lang3.StringUtils.isNotBlank(alias), "wrong alias: %s", alias);		
	}

	public String getAlias() {
		return alias;
	}

	public long getAliasId() {
		return aliasId;
	}

	public String getType() {
		return type;
	}
	
}
