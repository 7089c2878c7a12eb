/*
 * Empty marker type that carries the data binding build-info annotation and holds no state.
 */
package app.ui.base;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class AnchorMarker {

    public AnchorMarker() {
        // no op.
    }

}
