/*
 * Receives notice of count items inserted into or removed from a list at a given position.
 */
package brarovik.callback;

public interface ListChangeCallback {
   void onInserted(int position, int count);

   void onRemoved(int position, int count);
}
