/*
 * Declares an empty final class that has no members.
 */
package brarovik.signin;

public final class SignInConstants {
}
