package com.yandex.passport.internal.badges

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import com.google.android.material.R
import com.google.android.material.chip.ChipGroup

/**
 * A [ChipGroup] limited to [maxLines] lines.
 * Chips that don't fit into view are discarded.
 */
class MaxLinesChipGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.chipGroupStyle,
) : ChipGroup(context, attrs, defStyleAttr) {
    var maxLines: Int = Int.MAX_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The tallest chip sets the line height. For example, height 32, maxLines 2, lineSpacing 8
        // and no padding give a limit of 72.
        val maxChildHeight = children.map(View::getMeasuredHeight).maxOrNull() ?: 0

        // Computed in Long so that the default (unlimited) maxLines does not overflow
        val desiredHeight = paddingTop +
            maxChildHeight.toLong() * maxLines +
            (maxLines - 1).toLong() * lineSpacing +
            paddingBottom

        // Drops the last chip and measures again until the height fits. It stops once no chips
        // remain.
        while (measuredHeight > desiredHeight && childCount > 0) {
            removeViewInLayout(getChildAt(childCount - 1))
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
