/*
 * A final JsonException subtype built from either a message or a cause, and unchecked like its
 * base class.
 */
package brarovik.json2;

public final class JsonIoException extends JsonException {

   public JsonIoException(String message) {
      super(message);
   }

   public JsonIoException(Throwable cause) {
      super(cause);
   }

}
