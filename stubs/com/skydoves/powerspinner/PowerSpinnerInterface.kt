// Stand-in for skydoves' PowerSpinner library (see PowerSpinnerView.kt).
package com.skydoves.powerspinner

/** An adapter for PowerSpinnerView's drop-down list. */
interface PowerSpinnerInterface<T> {
    var index: Int
    val spinnerView: PowerSpinnerView
    var onSpinnerItemSelectedListener: OnSpinnerItemSelectedListener<T>?

    fun setItems(itemList: List<T>)

    fun notifyItemSelected(index: Int)
}
