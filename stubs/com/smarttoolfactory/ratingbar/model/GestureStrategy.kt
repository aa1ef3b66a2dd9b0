// Stand-in for the rating-bar library (not served by any registry here): the members the app calls.
package com.smarttoolfactory.ratingbar.model

/** How a user changes the rating: tap a star or drag across the stars. */
enum class GestureStrategy { DragAndPress }
