/*
 * Wraps a single idForSU. Only the one-argument constructor passes it through
 * Preconditions.checkNotEmpty, while the no-argument constructor and the setter store anything,
 * null included.
 */
package brarovik.dto;

import brarovik.util.Preconditions;

public class SignRequesterIdRequest {

    private String idForSU;

    public SignRequesterIdRequest() {
    }

    public SignRequesterIdRequest(final String idForSU) {
        this.idForSU = Preconditions.checkNotEmpty(idForSU);
    }

    public String getIdForSU() {
        return idForSU;
    }

    public void setIdForSU(final String idForSU) {
        this.idForSU = idForSU;
    }

}
