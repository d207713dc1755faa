/*
 * Holds the token string as received; it is null until setJwt runs.
 */
package brarovik.dto;

/**
 * The issued token.
 */
public class JwtResponse {
    private String jwt;

    public JwtResponse() {
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(final String jwt) {
        this.jwt = jwt;
    }
}
