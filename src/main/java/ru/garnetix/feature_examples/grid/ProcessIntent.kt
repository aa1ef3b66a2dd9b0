/*
 * Dispatches grid intents after a 300 ms pause. Data, update and favorites intents go to their
 * handlers. A click opens the list screen with the current state packed into arguments. Refresh
 * resets paging.
 */
package ru.garnetix.feature_examples.grid

import android.os.Bundle
import kotlinx.coroutines.delay
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.feature_examples.list.ExampleListFragment
import unnamed.ExampleCompanyMapper
import unnamed.ExampleGridIntent

internal suspend fun ExampleGridViewModel.processIntent(intent: ExampleGridIntent) {
    delay(300)

    when (intent) {
        is ExampleGridIntent.InitData -> processInitData(intent.position, intent.currency)
        is ExampleGridIntent.ExamplesUpdated -> processOnExamplesUpdated(intent.examples, intent.favoritesOnly, intent.paging)
        is ExampleGridIntent.ExampleClick -> {
            val fragment = view as? ExampleGridFragment
            // activity is null, and the click does nothing, when the view is not an
            // ExampleGridFragment or its x is null.
            val activity = fragment?.x as BaseAppFragment?
            activity?.let {
                val s = state.value
                val company = ExampleCompanyMapper.toCompany(intent.example, s?.currency)
                val favoritesOnly = s?.favoritesOnly == true
                val examples = s?.examples ?: emptyList()
                // indexOf gives -1 when the clicked example is not in the list, and the value is 0
                // when there is no state.
                val position = s?.examples?.indexOf(intent.example) ?: 0
                // Paging travels as a saved Bundle, or as null when there is no paging.
                val paging = s?.paging?.save()

                val f = ExampleListFragment()
                val args = Bundle().apply {
                    putInt("bsID", company.id)
                    putParcelable("currency", company.currency)
                    // Copied into an ArrayList because putParcelableArrayList accepts only that
                    // type.
                    putParcelableArrayList("examples", ArrayList(examples))
                    putInt("position", position)
                    putBoolean("favorite", favoritesOnly)
                    putBundle("paging", paging)
                }
                f.arguments = args

                it.openFragment(f)
            }
        }
        ExampleGridIntent.FilterMyFavoritesClick -> processOnFilterMyFavoritesClick()
        ExampleGridIntent.Refresh -> {
            // Refresh only resets the existing paging object. No state update is issued, and
            // nothing happens when paging is null.
            with(state.value?.paging) {
                this?.reset()
            }
        }
    }
}
