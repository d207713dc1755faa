/*
 * Mutable bean for a confirmation request: certificate key data, confirmation level, consents,
 * sign envelopes, the full sign requester user, the on-behalf-of party, status, title and three
 * timestamps. Unlike ConfirmationEntry it carries whole objects rather than a uid and has no id
 * field of its own. Every setter stores its argument unchanged, and every getter returns the
 * stored reference.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationLevel;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;

import java.util.List;

public class ConfirmationRequest {

    private CertificateKeyInfo certificateData;
    private ConfirmationLevel confirmationLevel;
    private List<ConsentLink> consents;
    /**
     * The three timestamps are boxed Longs and may be null, and nothing here requires created to
     * come before expiration.
     */
    private Long createdTimestamp;
    private Long expirationTimestamp;
    private OnBehalfOfRest onBehalfOf;
    /**
     * A boxed Boolean with three states: true, false, or null when never set. Unboxing the null
     * case throws NullPointerException.
     */
    private Boolean sdkCommunicator;
    /**
     * signEnvelopes and consents keep whatever list the caller passed, null or empty included, and
     * later changes to that list show through the getters.
     */
    private List<SignEnvelope> signEnvelopes;
    private SignRequesterUser signRequesterUser;
    private String sruApplicationId;
    /**
     * A status change through its setter leaves statusModifiedTimestamp as it was, and the caller
     * must set that field separately.
     */
    private SignEnvelopeStatus status;
    private Long statusModifiedTimestamp;
    private String title;

    public CertificateKeyInfo getCertificateData() {
        return certificateData;
    }

    public ConfirmationLevel getConfirmationLevel() {
        return confirmationLevel;
    }

    public List<ConsentLink> getConsents() {
        return consents;
    }

    public Long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public Long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public OnBehalfOfRest getOnBehalfOf() {
        return onBehalfOf;
    }

    public Boolean getSdkCommunicator() {
        return sdkCommunicator;
    }

    public List<SignEnvelope> getSignEnvelopes() {
        return signEnvelopes;
    }

    public SignRequesterUser getSignRequesterUser() {
        return signRequesterUser;
    }

    public String getSruApplicationId() {
        return sruApplicationId;
    }

    public SignEnvelopeStatus getStatus() {
        return status;
    }

    public Long getStatusModifiedTimestamp() {
        return statusModifiedTimestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setCertificateData(final CertificateKeyInfo certificateData) {
        this.certificateData = certificateData;
    }

    public void setConfirmationLevel(final ConfirmationLevel confirmationLevel) {
        this.confirmationLevel = confirmationLevel;
    }

    public void setConsents(final List<ConsentLink> consents) {
        this.consents = consents;
    }

    public void setCreatedTimestamp(final Long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setExpirationTimestamp(final Long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    public void setOnBehalfOf(final OnBehalfOfRest onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public void setSdkCommunicator(final Boolean sdkCommunicator) {
        this.sdkCommunicator = sdkCommunicator;
    }

    /**
     * Assigns the reference directly, with no copy.
     */
    public void setSignEnvelopes(final List<SignEnvelope> signEnvelopes) {
        this.signEnvelopes = signEnvelopes;
    }

    public void setSignRequesterUser(final SignRequesterUser signRequesterUser) {
        this.signRequesterUser = signRequesterUser;
    }

    public void setSruApplicationId(final String sruApplicationId) {
        this.sruApplicationId = sruApplicationId;
    }

    public void setStatus(final SignEnvelopeStatus status) {
        this.status = status;
    }

    public void setStatusModifiedTimestamp(final Long statusModifiedTimestamp) {
        this.statusModifiedTimestamp = statusModifiedTimestamp;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

}
