/*
 * Copies one nullable string into a single TextView, using a dirty-flag word guarded by
 * synchronized(this) so that setter calls only record work and executeBindings applies it.
 * Construction clears the view tags and calls invalidateAll, setDetailValue adds its own bit, and
 * executeBindings takes and clears the flags before writing the text.
 */
package brarovik.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the value of a detail row with a check box to its text view.
 */
public class DetailWithCheckBoxViewBinding extends DetailBinding {
    // dirty flags: 0x1 the value changed, 0x2 everything invalidated
    private long mDirtyFlags = -1L;

    public DetailWithCheckBoxViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array that the private constructor reads as bindings[0], a
        // view whose tag is cleared, and bindings[1], the value TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DetailWithCheckBoxViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.tvDetailValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags rather than OR-ing is enough, because executeBindings tests both
            // bits together.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 3 is the id of detailValue
        if (3 == variableId) {
            // A value that is not a String throws ClassCastException here.
            setDetailValue((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDetailValue(@Nullable String detailValue) {
        this.mDetailValue = detailValue;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter racing with this pass sets fresh bits and
            // causes another pass, so its value is not lost.
            mDirtyFlags = 0;
        }
        // After construction the flags are 0x2, 0x2 & 0x3 is nonzero, and a null text is written.
        // With flags at 0 nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvDetailValue, mDetailValue);
        }
    }
}
