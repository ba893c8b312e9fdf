package androidx.databinding;

/**
 * Empty: every binding adapter the app uses is static, so no component supplies instances.
 */
public interface DataBindingComponent {
}
