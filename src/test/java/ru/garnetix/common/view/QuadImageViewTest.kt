/*
 * Checks how QuadImageView splits its square among one to four drawables. boundsFor measures a
 * view 200 px wide with unspecified height, lays it out at its measured size and returns each
 * drawable's bounds. One image fills 200×200 and two take the left and right halves. Three put a
 * full-height left half beside two stacked quarters, and four form a two-by-two grid of 100 px
 * cells.
 */
package ru.garnetix.common.view

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View.MeasureSpec
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuadImageViewTest {
    private fun boundsFor(count: Int): List<Rect> {
        val view = QuadImageView(ApplicationProvider.getApplicationContext())
        // Plain colour drawables are enough, since only their bounds are read.
        val images = List(count) { ColorDrawable(Color.RED) }
        view.setImages(images)
        // Height left to the view: it makes itself square.
        view.measure(
            MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // The bounds are read after layout, so they reflect the 200×200 square the view measured.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return images.map { it.bounds }
    }

    @Test
    fun oneToFourImagesShareTheSquare() {
        assertEquals(listOf(Rect(0, 0, 200, 200)), boundsFor(1))
        assertEquals(listOf(Rect(0, 0, 100, 200), Rect(100, 0, 200, 200)), boundsFor(2))
        assertEquals(
            listOf(Rect(0, 0, 100, 200), Rect(100, 0, 200, 100), Rect(100, 100, 200, 200)),
            boundsFor(3)
        )
        assertEquals(
            listOf(Rect(0, 0, 100, 100), Rect(100, 0, 200, 100), Rect(0, 100, 100, 200), Rect(100, 100, 200, 200)),
            boundsFor(4)
        )
    }
}
