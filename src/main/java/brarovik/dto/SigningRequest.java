/*
 * Mutable bean gathering the data of one signing request: application id, certificate info and key
 * id, confirmation level, consent links, context id, description, documents, timestamps, HTML
 * content, on-behalf-of party, provider, request type, SDK flag, status and title. Every field
 * starts null and is filled through setters. Only the HTML has a second setter, setHtmlFromBytes,
 * which decodes UTF-8 and turns null or empty input into null. DocumentListResponse carries lists
 * of these objects as its payload.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationLevel;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Defines no equals or hashCode, so two requests are equal only if they are the same object.
 */
public class SigningRequest {
	private String applicationId;

	private CertificateInfo certificateInfo;

    private String certificateKeyId;

    private ConfirmationLevel confirmationLevel;
    
    private List<ConsentLink> consents;

    private String contextId;

    private String description;

    /**
     * Document and consent lists are stored by reference; the setters don't copy them.
     */
    private List<SignedFileInfo> documents;

    private Long expirationTimestamp;

    private String html;

    private OnBehalfOfRest onBehalfOf;

    private ServiceProviderInfo provider;

    private String requestType;

    /**
     * Boxed Boolean, so it has three states: true, false, or null when never set.
     */
    private Boolean sdkCommunicator;

    private String status;

    /**
     * The timestamps are boxed Longs that stay null until set; nothing here fixes their unit.
     */
    private Long statusModifiedTimestamp;

    private Long timestamp;

    private String title;
    
    
    public SigningRequest() {
    }
    
    /**
     * Returns null for both a null and a zero-length array, so the two can't be told apart. Any
     * other array is decoded as UTF-8, where malformed sequences are replaced rather than
     * rejected.
     */
    private static String stringForBytes(final byte[] bytes) {
        if (org.apache.commons.lang3.ArrayUtils.isEmpty(bytes)) {
            return null;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
    
    public String getApplicationId() {
		return applicationId;
	}

	public CertificateInfo getCertificateInfo() {
		return certificateInfo;
	}

	public String getCertificateKeyId() {
		return certificateKeyId;
	}

	public ConfirmationLevel getConfirmationLevel() {
		return confirmationLevel;
	}

	public List<ConsentLink> getConsents() {
		return consents;
	}

	public String getContextId() {
		return contextId;
	}

	public String getDescription() {
		return description;
	}

	public List<SignedFileInfo> getDocuments() {
		return documents;
	}

	public Long getExpirationTimestamp() {
		return expirationTimestamp;
	}

	public String getHtml() {
		return html;
	}

	public OnBehalfOfRest getOnBehalfOf() {
		return onBehalfOf;
	}

	public ServiceProviderInfo getProvider() {
		return provider;
	}

	public String getRequestType() {
		return requestType;
	}

	public Boolean getSdkCommunicator() {
		return sdkCommunicator;
	}

	public String getStatus() {
		return status;
	}

	public Long getStatusModifiedTimestamp() {
		return statusModifiedTimestamp;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setCertificateInfo(CertificateInfo certificateInfo) {
		this.certificateInfo = certificateInfo;
	}

	public void setCertificateKeyId(String certificateKeyId) {
		this.certificateKeyId = certificateKeyId;
	}

	public void setConfirmationLevel(ConfirmationLevel confirmationLevel) {
		this.confirmationLevel = confirmationLevel;
	}

	public void setConsents(List<ConsentLink> consents) {
		this.consents = consents;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDocuments(List<SignedFileInfo> documents) {
		this.documents = documents;
	}

	public void setExpirationTimestamp(Long expirationTimestamp) {
		this.expirationTimestamp = expirationTimestamp;
	}

	/**
	 * Stores the string as given, so an empty string stays empty, unlike setHtmlFromBytes.
	 */
	public void setHtml(String html) {
		this.html = html;
	}
	
	/**
	 * Overwrites any earlier html, with null when the array is empty.
	 */
	public void setHtmlFromBytes(final byte[] htmlBytes) {
        this.html = stringForBytes(htmlBytes);
    }

	public void setOnBehalfOf(OnBehalfOfRest onBehalfOf) {
		this.onBehalfOf = onBehalfOf;
	}

	public void setProvider(ServiceProviderInfo provider) {
		this.provider = provider;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setSdkCommunicator(Boolean sdkCommunicator) {
		this.sdkCommunicator = sdkCommunicator;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusModifiedTimestamp(Long statusModifiedTimestamp) {
		this.statusModifiedTimestamp = statusModifiedTimestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
