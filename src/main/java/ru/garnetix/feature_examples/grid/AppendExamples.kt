/*
 * Merges a fetched page of examples into the grid state through updateState.
 */
package ru.garnetix.feature_examples.grid

import ru.garnetix.feature_examples.models.ExampleUi

internal suspend fun ExampleGridViewModel.appendExamples(examples: ArrayList<ExampleUi>) {
    updateState { it.appendExamplesTo(examples) }
}
