// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served here).
package androidx.databinding;

/** Holder of the binding adapters handed to generated bindings. */
public interface DataBindingComponent {
}
