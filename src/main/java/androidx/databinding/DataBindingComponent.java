package androidx.databinding;

/**
 * The data-binding compiler's component interface; the app binds no adapters through it.
 */
public interface DataBindingComponent {
}
