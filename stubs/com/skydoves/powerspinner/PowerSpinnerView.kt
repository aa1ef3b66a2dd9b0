// Stand-in for skydoves' PowerSpinner library (not served by any registry here): the members the app
// calls, written from its callers. A text view that, when tapped, drops down a list built from the
// spinner adapter; picking an item shows its text and closes the list.
package com.skydoves.powerspinner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PowerSpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** Index of the item shown, -1 before any is picked. */
    var selectedIndex = -1
        private set

    private var adapter: PowerSpinnerInterface<*>? = null
    private var outsideTouch: ((View, MotionEvent) -> Unit)? = null
    private val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    init {
        popup.isOutsideTouchable = true
        popup.setTouchInterceptor { view, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) outsideTouch?.invoke(view, event)
            false
        }
        setOnClickListener { if (popup.isShowing) dismiss() else show() }
    }

    /** The adapter must also be a RecyclerView.Adapter: it fills the drop-down list. */
    fun <T> setSpinnerAdapter(powerSpinnerInterface: PowerSpinnerInterface<T>) {
        adapter = powerSpinnerInterface
        list.adapter = powerSpinnerInterface as RecyclerView.Adapter<*>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setItems(itemList: List<T>) {
        (adapter as PowerSpinnerInterface<T>?)?.setItems(itemList)
    }

    fun notifyItemSelected(index: Int, changedText: CharSequence) {
        selectedIndex = index
        text = changedText
        dismiss()
    }

    fun show() {
        if (adapter == null) return
        popup.width = width
        popup.showAsDropDown(this)
    }

    fun dismiss() {
        popup.dismiss()
    }

    fun setIsFocusable(isFocusable: Boolean) {
        popup.isFocusable = isFocusable
    }

    fun setOnSpinnerOutsideTouchListener(block: (View, MotionEvent) -> Unit) {
        outsideTouch = block
    }

    /** The list closes when the owner is destroyed. */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) dismiss()
        })
    }
}
