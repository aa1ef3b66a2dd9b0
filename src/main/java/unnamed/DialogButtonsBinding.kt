package unnamed

import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/**
 * Binding of a card sheet with a title and two buttons, as AuthenticationDialog looks its views up;
 * variant tells which dialog's layout it was made from.
 */
class DialogButtonsBinding(
    private val rootView: CardView,
    val btnLogin: Button,
    val tvTitle: TextView,
    val btnRegistration: Button,
    val variant: Int,
) : ViewBinding {
    override fun getRoot(): CardView = rootView
}
