package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Click listener shared by screens; action says what the click does. Action 2: the clicked phone
 * text is opened in the dialer.
 */
class FragmentClickListener(private val action: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 2) {
            val phone = (v as TextView).text.toString()
            fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }
}
