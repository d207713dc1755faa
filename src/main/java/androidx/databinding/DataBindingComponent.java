package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler generates per app: the app declares no binding
 * adapters of its own, so it has no members.
 */
public interface DataBindingComponent {
}
