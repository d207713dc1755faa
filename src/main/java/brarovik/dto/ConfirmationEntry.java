/*
 * Mutable bean for one confirmation entry: id, title, type, status, consents, the on-behalf-of
 * party, the sign requester uid and application id, and three timestamps. Every accessor reads or
 * writes its field directly with no validation. The consent list is kept by reference, so a caller
 * shares it with this object.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationEntryType;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;

import java.util.List;

public class ConfirmationEntry {

    private List<ConsentLink> consents;
    /**
     * createdTimestamp, expirationTimestamp and statusModifiedTimestamp are boxed Longs, so each
     * can be null, and a caller must check before unboxing.
     */
    private Long createdTimestamp;
    private Long expirationTimestamp;
    private String id;
    private OnBehalfOfRest onBehalfOf;
    /**
     * Refers to the sign requester only by this uid string, whereas ConfirmationRequest holds the
     * whole SignRequesterUser object.
     */
    private String signRequesterUserUid;
    private String sruApplicationId;
    /**
     * status and statusModifiedTimestamp have separate setters and nothing here keeps them in
     * step, so a caller that changes one must update the other itself.
     */
    private SignEnvelopeStatus status;
    private Long statusModifiedTimestamp;
    private String title;
    private ConfirmationEntryType type;

    public List<ConsentLink> getConsents() {
        return consents;
    }

    public Long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public Long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public String getId() {
        return id;
    }

    public OnBehalfOfRest getOnBehalfOf() {
        return onBehalfOf;
    }

    public String getSignRequesterUserUid() {
        return signRequesterUserUid;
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

    public ConfirmationEntryType getType() {
        return type;
    }

    /**
     * Keeps the caller's list reference without copying it, and null is accepted.
     */
    public void setConsents(final List<ConsentLink> consents) {
        this.consents = consents;
    }

    public void setCreatedTimestamp(final Long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setExpirationTimestamp(final Long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setOnBehalfOf(final OnBehalfOfRest onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public void setSignRequesterUserUid(final String signRequesterUserUid) {
        this.signRequesterUserUid = signRequesterUserUid;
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

    public void setType(final ConfirmationEntryType type) {
        this.type = type;
    }

}
