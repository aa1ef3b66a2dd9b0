/*
 * Shows a bottom sheet that lists the hours for one date in a RecyclerView, with TimeAdapter
 * holding the data and the listener. The caller must set hours, date and timeChooseListener before
 * the dialog is shown, because onCreate copies them, together with position, into the adapter.
 */
package ru.garnetix.fragment.multientry.time

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.listener.TimeChooseListener

class TimeDialog(context: Context) : BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {
    lateinit var timeChooseListener: TimeChooseListener
    /**
     * Created with the dialog, so it already exists when onCreate fills it.
     */
    val adapter = TimeAdapter(this)

    lateinit var hours: ArrayList<String>
    var position: Int = 0
    lateinit var date: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = View.inflate(context, R.layout.dialog_bottom_time_pick, null)
        setContentView(inflate)
        // A zero color is fully transparent, so only the inflated layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        adapter.hours = hours
        adapter.date = date
        adapter.parentPosition = position
        inflate.findViewById<RecyclerView>(R.id.rvTime).adapter = adapter
        adapter.timeChooseListener = timeChooseListener
        // Up to five hours show as a single list; six or more switch to two columns, so six hours
        // fill three rows with spacing_normal gaps.
        if (hours.size < 6) {
            inflate.findViewById<RecyclerView>(R.id.rvTime).layoutManager = LinearLayoutManager(context)
        } else {
            inflate.findViewById<RecyclerView>(R.id.rvTime).layoutManager = GridLayoutManager(context, 2)
            inflate.findViewById<RecyclerView>(R.id.rvTime).addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    Garnetix.getDimen(R.dimen.spacing_normal), true
                )
            )
        }
    }
}
