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
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
