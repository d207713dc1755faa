package brarovik.lifecycle;

import androidx.lifecycle.LiveData;

/**
 * Basic {@link LiveData} which provides a public accessor to the mutators.
 */
public class MutableValue<T> extends LiveData<T> {

    public MutableValue() {
        super();
    }

    public MutableValue(T value) {
        super(value);
    }

    @Override
    public void n(T value) {
        super.n(value);
    }

    @Override
    public void q(T value) {
        super.q(value);
    }
}
