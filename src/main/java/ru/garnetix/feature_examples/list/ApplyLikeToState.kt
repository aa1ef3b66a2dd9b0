/*
 * Applies a confirmed favorite toggle to the list state: in favorites-only mode the item leaves
 * the list, otherwise its flag and counter flip in place.
 */
package ru.garnetix.feature_examples.list

import ru.garnetix.feature_examples.models.ExampleUi

suspend fun ExampleListViewModel.applyLikeToState(exampleUi: ExampleUi) {
    reduce { state ->
        if (state.favoritesOnly) {
            // При фильтрации по избранному — убираем элемент из списка
            state.pagingState?.apply { offset-- }
            val remaining = state.items.filter { it != exampleUi }
            state.copy(items = remaining)
        } else {
            // Обычный режим — переключаем like и обновляем счётчик
            val newFavState = !exampleUi.isFavorite
            // Example: a favorite with count 5 becomes 4, a non-favorite with 5 becomes 6, and a
            // favorite with 0 stays 0.
            val newCount = when {
                !exampleUi.isFavorite -> exampleUi.favoritesCount + 1
                exampleUi.favoritesCount != 0 -> exampleUi.favoritesCount - 1
                else -> 0
            }
            val updated = exampleUi.copy(favoritesCount = newCount, isFavorite = newFavState)
            state.copy(items = state.items.map { if (it == exampleUi) updated else it })
        }
    }
}
