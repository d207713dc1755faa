/*
 * Callback contract with hooks for size changes, selection, text, position, and start and stop.
 */
package brarovik.events;

public interface ErrorLogger {

	abstract void onSizeChanged(int param, int param1, int param2);

	abstract void onSelect(int param);

	abstract void onText(String param);

	abstract void onPosition(int param, int param1);

	abstract void onStart();

	abstract void onStop();
}
