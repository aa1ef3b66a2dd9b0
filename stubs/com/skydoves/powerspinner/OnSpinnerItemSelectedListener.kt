// Stand-in for skydoves' PowerSpinner library (see PowerSpinnerView.kt).
package com.skydoves.powerspinner

fun interface OnSpinnerItemSelectedListener<T> {
    fun onItemSelected(oldIndex: Int, oldItem: T?, newIndex: Int, newItem: T)
}
