package android.databinding;

/**
 * No binding adapter of this app needs a component, so it declares no getters.
 */
public interface DataBindingComponent {
}
