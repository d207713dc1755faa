package brarovik.json2;

/**
 * Base class of the {@code brarovik.json2} exceptions. Note that this being
 * a {@link RuntimeException} implies that explicit handling of these exceptions
 * is not mandatory.
 */
public class JsonException extends RuntimeException {

   /**
    * Construct a new JSON exception with the specified message.
    * 
    * @param message details about the exception.
    */
   public JsonException(String message) {
      super(message);
   }

   /**
    * Construct a new JSON exception with the specified message and cause.
    * 
    * @param message details about the exception.
    * @param cause the root cause of this exception.
    */
   public JsonException(String message, Throwable cause) {
      super(message, cause);
   }

   /**
    * Construct a new JSON exception with the specified cause.
    * 
    * @param cause the root cause of this exception.
    */
   public JsonException(Throwable cause) {
      super(cause);
   }
}
