package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of a screen whose code uses one view besides its root; variant tells which screen's
 * layout it was made from.
 */
class SimpleBinding(private val rootView: View, val child: View, val variant: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
