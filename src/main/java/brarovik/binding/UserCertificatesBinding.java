package brarovik.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

/**
 * UserCertificatesBinding
 */
public abstract class UserCertificatesBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView certificatesList;

    public UserCertificatesBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.certificatesList = recyclerView;
    }

    /**
     * Binds.
     * @param view View
     * @return UserCertificatesBinding
     */
    public static UserCertificatesBinding bind(@NonNull View view) {
        // Uses the app-wide binding component from BindingComponentHolder.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds with the given binding component.
     * @param view the view to bind
     * @param bindingComponent the binding component
     * @return userCertificatesBinding
     */
    @Deprecated
    public static UserCertificatesBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds because the framework maps this layout id to its own binding class.
        return (UserCertificatesBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_user_certificates);
    }

    /**
     * Inflates.
     * @param inflater the layout inflater
     * @return the binding of the inflated layout
     */
    @NonNull
    public static UserCertificatesBinding inflate(@NonNull LayoutInflater inflater) {
        // The inflated view is not attached to any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates.
     * @param inflater the layout inflater
     * @param root the parent view
     * @param attachToRoot if true attaches the view to root immediately
     * @return the binding of the inflated layout
     */
    @NonNull
    public static UserCertificatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the app-wide binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with the given binding component.
     * @param inflater the layout inflater
     * @param root the parent view
     * @param attachToRoot if true attaches the view to root immediately
     * @param bindingComponent the binding component
     * @return userCertificatesBinding
     */
    @Deprecated
    @NonNull
    public static UserCertificatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (UserCertificatesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_certificates, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with the given binding component.
     * @param inflater the layout inflater
     * @param bindingComponent the binding component
     * @return userCertificatesBinding
     */
    @Deprecated
    @NonNull
    public static UserCertificatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so layout params from a parent are not
        // applied.
        return (UserCertificatesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_certificates, null, false, bindingComponent);
    }
}
