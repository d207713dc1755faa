/*
 * Holds a company, a uid string and a list of OnBehalfOfRest entries. The constructor rejects null
 * for all three, but only company is final; the setters for the uid and the list accept null, so
 * later reads can return null.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;

import java.util.List;
import java.util.Objects;

public class SignRequesterUser {
    private final String company;
    private String signRequesterUserUid;
    private List<OnBehalfOfRest> onBehalfOfs;

    public SignRequesterUser(
            final String company,
            final String signRequesterUserUid,
            final List<OnBehalfOfRest> onBehalfOfs) {
        this.company = Objects.requireNonNull(company);
        this.signRequesterUserUid = Objects.requireNonNull(signRequesterUserUid);
        // Keeps the caller's list reference, so later changes to that list show through
        // getOnBehalfOfs.
        this.onBehalfOfs = Objects.requireNonNull(onBehalfOfs);
    }

    public String getCompany() {
        return company;
    }

    public List<OnBehalfOfRest> getOnBehalfOfs() {
        return onBehalfOfs;
    }

    public String getSignRequesterUserUid() {
        return signRequesterUserUid;
    }

    public void setOnBehalfOfs(final List<OnBehalfOfRest> onBehalfOfs) {
        this.onBehalfOfs = onBehalfOfs;
    }

    public void setSignRequesterUserUid(final String signRequesterUserUid) {
        this.signRequesterUserUid = signRequesterUserUid;
    }
}
