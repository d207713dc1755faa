/*
 * Adapts a BiConsumer to a dialog click listener, passing it the dialog and the clicked button or
 * item index, boxed to an Integer.
 */
package brarovik.util2;

import android.content.DialogInterface;

import java.util.function.BiConsumer;

public final class ConsumerClickListener implements DialogInterface.OnClickListener {
    public final BiConsumer consumer;

    public ConsumerClickListener(BiConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        this.consumer.accept(di, i);
    }
}
