/*
 * Binds a layout whose root is a scroll view and whose only other mapped view is a certificate
 * RecyclerView, found by id through viewIds. No variables are bound, so executeBindings just
 * clears the dirty mask and setVariable returns true for any id without storing anything.
 * invalidateAll, called from the constructor, schedules that pass.
 */
package brarovik.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * CertificateListBinding
 */
public class CertificateListBinding extends UserCertificatesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rvCertificates, 1);
    }

    // views
    @NonNull
    private final ScrollView scrollView;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
        // Clearing the mask is the whole pass, after which hasPendingBindings reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Constructor.
     * @param bindingComponent BindingComponent
     * @param view View
     */
    public CertificateListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots: 0 holds the root scroll view and 1 the RecyclerView mapped by id.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includes, viewIds));
    }

    private CertificateListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
        );
        // The root is cast to ScrollView, so a layout with another root type fails here with
        // ClassCastException.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
