package brarovik.databinding;

import androidx.databinding.InverseBindingListener;

/**
 * The listener of a two-way bound text: the generated text watchers call it whenever the view's text changes, and
 * the binding writes the new text back into its model in {@link #onTextChanged()}.
 */
public abstract class TextChangeCallback implements InverseBindingListener {
    public abstract void onTextChanged();

    @Override
    public void onChange() {
        // Data binding calls onChange on each text change, and it always forwards to
        // onTextChanged.
        onTextChanged();
    }
}
