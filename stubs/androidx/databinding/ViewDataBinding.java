// Stand-in for androidx.databinding.ViewDataBinding (data binding runtime, not served here):
// the type that a DataBinderMapper returns; the app calls none of its members.
package androidx.databinding;

/** Base of the binding classes generated for layouts. */
public abstract class ViewDataBinding {
}
