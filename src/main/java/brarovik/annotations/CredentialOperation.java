package brarovik.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated call creates, opens or changes the credential (the OTP token).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CredentialOperation {
}
