package brarovik.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base binding for the layout of a detail row with a check box (detail_with_check_box_view): the value text is bound.
 */
public abstract class DetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvDetailValue;
    /**
     * Bindable, so the setter can notify by the property id that data binding assigns to it.
     */
    @Bindable
    protected String mDetailValue;

    protected DetailBinding(Object bindingComponent, View root, int localFieldCount, TextView tvDetailValue) {
        super(bindingComponent, root, localFieldCount);
        this.tvDetailValue = tvDetailValue;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind; null is accepted.
     */
    public abstract void setDetailValue(@Nullable String detailValue);
}
