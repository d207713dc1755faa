/*
 * Checked exception for session failures. Its message constructors format the text with
 * String.format and may attach a cause.
 */
package brarovik.session;

public class SessionException extends Exception{
    public SessionException(){};

    public SessionException(String format, Object... args){
        this(null, format, args);
    }

    public SessionException(Throwable cause, String format, Object... args){
        super(String.format(format, args), cause);
    }
}
