/*
 * Shows RatingBarCard with a caption resource and checks the caption text. It then taps the fourth
 * star on the reporting bar at a computed point and checks that onRangeChange got 4.
 */
package ru.garnetix.common.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.common.R

@RunWith(RobolectricTestRunner::class)
class RatingBarCardTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun tappingTheFourthStarReportsFourAndShowsTheCaption() {
        // Stays -1 if onRangeChange never fires.
        var reported = -1
        compose.setContent { RatingBarCard(ratingText = R.string.rating_4, onRangeChange = { reported = it }) }

        compose.onNodeWithText("Good").assertIsDisplayed()
        // The second bar lies on top of the first and is the one that reports.
        val bars = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        // Assumes five square stars as tall as the bar, edge to edge with four equal gaps. For
        // width 300 and height 40, gap = (300 − 200) / 4 = 25, and the fourth star's centre is at
        // 3 × 65 + 20 = 215.
        bars[1].performTouchInput {
            val star = height.toFloat()
            val gap = (width - 5 * star) / 4
            click(Offset(3 * (star + gap) + star / 2, centerY))
        }
        // runOnIdle waits until the tap has been handled before reported is read.
        compose.runOnIdle { assertEquals(4, reported) }
    }
}
