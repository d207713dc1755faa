/*
 * Joins state-change notification and the OathToken contract, adding no members.
 */
package brarovik.otp2;

import brarovik.oath.OathToken;

public interface ManagedDevice  extends StateListener, OathToken {
}
