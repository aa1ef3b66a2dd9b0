/*
 * Bottom sheet that offers the alternative times of one slot. The caller sets date, hours,
 * position and timeChooseListener before show(). onCreate copies them into the adapter once, so
 * later changes don't reach it. Fewer than six times appear in one column; six or more appear in a
 * two-column grid with 16dp spacing.
 */
package ru.garnetix.common.view.time

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.GridSpacingItemDecoration

class TimeDialog(context: Context, style: Int) :
    BottomSheetDialog(context, style) {

    var timeChooseListener: TimeChooseListener? = null

    var date: String? = null
    var hours: ArrayList<String>? = null
    var position: Int = 0
    /**
     * Holds this dialog so a tapped row can dismiss it.
     */
    val adapter = TimeAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(context, R.layout.dialog_bottom_time_pick, null)
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Full width, and only as tall as the content needs.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A null hours becomes an empty list, so the dialog shows no rows.
        adapter.hours = hours ?: ArrayList()
        adapter.date = date
        adapter.parentPosition = position

        val rvTime: RecyclerView? = view.findViewById(R.id.rvTime)
        rvTime?.adapter = adapter
        adapter.timeChooseListener = timeChooseListener
        // The count is taken before the comparison: 5 times give a single list, and 6 give the
        // grid.
        if (hours?.size ?: 0 < 6)
            rvTime?.layoutManager =
                LinearLayoutManager(context)
        else {
            rvTime?.layoutManager = GridLayoutManager(context, 2)
            rvTime?.addItemDecoration(
                GridSpacingItemDecoration(2, Garnetix.getDimen(R.dimen.margin_16dp), true)
            )
        }
    }
}
