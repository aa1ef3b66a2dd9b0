/*
 * Dispatches list-screen intents: state changes go through reduce, navigation casts the host
 * fragment's activity to ExampleNavigator, and likes go to processOnLikeClicked. InitData and
 * FilterMyFavoritesClick each build a new PagingState bound to an ExamplesPagingCallback for the
 * chosen filter, and loadExamplesPage reads its offset from that state. The currency stored by
 * InitData is later used to turn clicked examples into companies.
 */
package ru.garnetix.feature_examples.list

import android.os.Bundle
import kotlinx.coroutines.delay
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.feature_examples.models.ExampleUi
import unnamed.ExampleListIntent
import unnamed.ExampleNavigator
import unnamed.MessageBar
import unnamed.PagingState
import unnamed.toCompany

suspend fun ExampleListViewModel.processIntents(intent: ExampleListIntent) {
    // The caller is suspended for 300 ms before any branch runs, InitData included.
    delay(300)

    when (intent) {
        is ExampleListIntent.InitData -> {
            val favoritesOnly = intent.favoritesOnly
            reduce { state ->
                val pagingState = PagingState(ExamplesPagingCallback(this, favoritesOnly)).apply {
                    restore(intent.bundle)
                }

                // Null initialItems gives an empty list, and the currency stored here feeds the
                // toCompany calls in the click branches.
                state.copy(
                    favoritesOnly = favoritesOnly,
                    items = intent.initialItems ?: emptyList(),
                    pagingState = pagingState,
                    currency = intent.currency
                )
            }
        }

        is ExampleListIntent.ExampleClicked -> {
            val example = intent.item
            // An example without a company (companyId 0) opens the employee screen; one with a
            // company goes to that company's business section.
            if (example.companyId == 0) {
                // If the state value is null, the conversion gets a null currency. If the host is
                // not an ExampleListFragment or its activity is not an ExampleNavigator, the safe
                // casts yield null and nothing opens.
                val company = example.toCompany(currency = state.value?.currency)

                (host.let { it as? ExampleListFragment }
                    ?.activity as BaseActivity? as? ExampleNavigator)
                    ?.openEmployee(
                        company.id,
                        example.workerId,
                        destination = "EMPLOYEE_DESTINATION"
                    )
            } else {
                val businessSection = Bundle().apply {
                    putString("title", example.companyName)
                    putInt("bsID", example.companyId)
                }
                (host.let { it as? ExampleListFragment }
                    ?.activity as BaseActivity? as? ExampleNavigator)?.openBusinessSection(
                    example.companyId
                )
            }
        }

        is ExampleListIntent.GalleryClicked -> {
            val example: ExampleUi = intent.item
            // The gallery receives the example as a company with the stored currency, plus its
            // worker id.
            val company = example.toCompany(currency = state.value?.currency)
            (host.let { it as? ExampleListFragment }
                ?.activity as BaseActivity? as ExampleNavigator?)?.openGallery(
                company, example.workerId,
                null, requestCode = 2002, tag = "examples_of_work"
            )
        }

        is ExampleListIntent.LikeClicked -> {
            // The server is called first, and the list changes only after a successful response.
            processOnLikeClicked(intent.item)
        }

        ExampleListIntent.FilterMyFavoritesClick -> {
            // Flipping the filter swaps in a new, unrestored PagingState for the new value; the
            // current items are not cleared here.
            reduce { state ->
                val newValue = !state.favoritesOnly
                state.copy(
                    favoritesOnly = newValue,
                    pagingState = PagingState(ExamplesPagingCallback(this, newValue))
                )
            }
        }

        // A message bar is shown only when the host, its BaseActivity and that activity's binding
        // are all present.
        ExampleListIntent.Reload -> {
            ((host.let { it as? ExampleListFragment })
                ?.activity as? BaseActivity)?.binding?.let { binding ->
                MessageBar.make(
                    binding.root, "TODO processOnReload"
                ).show()
            }
        }
    }
}
