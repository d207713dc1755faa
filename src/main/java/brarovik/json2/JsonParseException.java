/*
 * A final JsonException subtype with message, message-and-cause and cause-only constructors, each
 * passing its arguments straight to the superclass.
 */
package brarovik.json2;

public final class JsonParseException extends JsonException {

   public JsonParseException(String msg) {
      super(msg);
   }

   public JsonParseException(String msg, Throwable cause) {
      super(msg, cause);
   }

   public JsonParseException(Throwable cause) {
      super(cause);
   }
}
