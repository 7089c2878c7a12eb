// Stand-in for androidx.databinding.BindingBuildInfo (data binding library annotation, not served here).
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the type that the data binding build generates for a module. */
@Target(ElementType.TYPE)
public @interface BindingBuildInfo {
}
