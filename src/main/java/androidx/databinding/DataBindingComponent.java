package androidx.databinding;

/**
 * The binding-adapter component of the app, which the build generates: the app declares no
 * instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
