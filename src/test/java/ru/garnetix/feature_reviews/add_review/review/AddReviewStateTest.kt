/*
 * Drives AddReviewViewModel with AddReviewIntent values and reads back AddReviewState. formWith
 * sends InitParameters for the fixed visit and a star count, then waits until the visit's company
 * id appears in state. Each later intent is followed by waitFor with a condition showing that it
 * has landed. The save test first signs the repository in with the demo token, then saves a
 * three-star form and a four-star form and compares their good flags.
 */
package ru.garnetix.feature_reviews.add_review.review

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.add_review.common.ImageUi
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewIntent
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewState

/** The review form: filled from the visit, edited by intents, and judged good or bad once saved. */
@RunWith(RobolectricTestRunner::class)
class AddReviewStateTest {
    // A visit without a booking record, at a company with no reviews of its own in the seed.
    private val visit = AddReviewsResponse.Visit(
        id = 0, dateTime = "2024-03-26 12:15:00", type = "service",
        company = AddReviewsResponse.Company(id = 4, name = "Nail Loft"),
        services = listOf(AddReviewsResponse.Service(11, "Haircut"), AddReviewsResponse.Service(12, "Colour")),
        employee = AddReviewsResponse.Employee(id = 401, name = "Frank Moore")
    )

    /**
     * Polls state until done holds, idling the main looper so posted updates land and sleeping so
     * other threads can work. After ten seconds it stops, and the final assertTrue fails with the
     * state as it stands. state.value must be set by then, or !! throws.
     */
    private fun AddReviewViewModel.waitFor(done: (AddReviewState) -> Boolean): AddReviewState {
        val deadline = System.currentTimeMillis() + 10_000
        while (state.value?.let(done) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return state.value!!.also { assertTrue(done(it)) }
    }

    private fun formWith(rating: Int) = AddReviewViewModel().apply {
        sendIntent(AddReviewIntent.InitParameters(visit, rating))
        // 4 is the visit's company id, so seeing it shows that InitParameters was applied.
        waitFor { it.companyId == 4 }
    }

    @Test
    fun theFormIsFilledFromTheVisitAndTheChosenStars() {
        // waitFor { true } returns the current state after a single check.
        val state = formWith(4).waitFor { true }
        assertEquals("Nail Loft", state.companyName)
        assertEquals("Frank Moore", state.employeeName)
        // Service names are joined with a comma and a space, in visit order.
        assertEquals("Haircut, Colour", state.servicesNames)
        assertEquals(4, state.rating)
        assertFalse(state.saved)
    }

    @Test
    fun editsChangeOnlyTheirOwnField() {
        val model = formWith(2)
        model.sendIntent(AddReviewIntent.EditText("Too long a wait"))
        model.waitFor { it.userText == "Too long a wait" }
        // each intent is handled on its own coroutine, so the next one waits for the last to land
        model.sendIntent(AddReviewIntent.EditAnon(true))
        model.waitFor { it.anonymous }
        model.sendIntent(AddReviewIntent.ChangeRating(3))
        val state = model.waitFor { it.rating == 3 }
        assertTrue(state.anonymous)
        assertEquals("Too long a wait", state.userText)
        // toRequest holds its values as strings; stars carries the rating, changed from 2 to 3.
        assertEquals(3, state.toRequest()["stars"]?.toInt())
    }

    @Test
    fun deletingAPhotoDropsItByItsId() {
        val model = formWith(5)
        model.sendIntent(AddReviewIntent.ChangePhotos(arrayListOf(ServerImage("7", "a.png"), ServerImage("8", "b.png"))))
        model.waitFor { it.images.size == 2 }
        model.sendIntent(AddReviewIntent.DeletePhoto(ImageUi(7, "a.png")))
        // ServerImage ids are strings while the state's image ids are Long, so "8" comes back as
        // 8L, and the delete matched on id 7.
        assertEquals(listOf(8L), model.waitFor { it.images.size == 1 }.images.map { it.id })
    }

    @Test
    fun aSavedReviewIsGoodOnlyAboveThreeStars() {
        StandIn.pointAppAtIt()
        val repository = RepositoryImpl.getInstance()
        // apiCheckToken suspends, hence runBlocking; the session it returns becomes the
        // repository's user.
        runBlocking { repository.setUserResponse(repository.apiCheckToken("demo-token").getOrThrow()) }

        val three = formWith(3)
        three.sendIntent(AddReviewIntent.SaveReview)
        // Three stars is saved but not good; four stars is good.
        assertFalse(three.waitFor { it.saved }.good)

        val four = formWith(4)
        four.sendIntent(AddReviewIntent.SaveReview)
        assertTrue(four.waitFor { it.saved }.good)
    }
}
