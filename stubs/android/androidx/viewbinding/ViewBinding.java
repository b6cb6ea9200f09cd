// Stands in for androidx.viewbinding.ViewBinding (viewbinding library, served by no registry):
// the interface every generated view binding class implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
