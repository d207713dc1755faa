package brarovik.softoath;

import brarovik.oath.SoftOathSettings.TimeMode;
import brarovik.oath.SoftOathSettings.TimeUnit2;

/**
 * Parameters of a soft OATH token's OTP: retries, timeout, time mode and the validity limit in a time unit.
 */
public interface SoftOathParameters {
    void setRetries(int retries);

    void setTimeout(long timeout);

    void setPolicy(TimeMode policy);

    /**
     * The limit is counted in the given unit, so both are given together.
     */
    void configure(int limit, TimeUnit2 level);
}
