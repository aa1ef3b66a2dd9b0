/*
 * Checks the two stores that hold the signed-in user. PreferencesImpl answers authentication,
 * token and email from the UserResponse it was given, and stops treating the user as signed in
 * once it is given null. DatabaseManager must return a saved User equal to the original, nested
 * Email and Icon included, and null after deleteUser.
 */
package ru.garnetix.common.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.database.DatabaseManager
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.UserResponse

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @Test
    fun theSignedInUserIsKeptInPreferencesAndLoggingOutForgetsIt() {
        val preferences = PreferencesImpl.getInstance()
        val user = User(id = 7, name = "Ann", number = "12175550007", token = "t-7", email = User.Email(1, "ann@example.com"))
        preferences.setUserResponse(UserResponse(ApiError(), user))

        assertTrue(preferences.isUserAuthenticated())
        assertEquals("t-7", preferences.getToken())
        // The address comes from the nested Email's text, not from its number.
        assertEquals("ann@example.com", preferences.getUserEmail())

        preferences.setUserResponse(null)
        assertFalse(preferences.isUserAuthenticated())
    }

    @Test
    fun aUserSavedInTheDatabaseComesBackWithItsEmailAndIcon() {
        val database = DatabaseManager.getInstance()
        // Cleared first so that a user left behind by an earlier test cannot be returned instead.
        database.deleteUser()
        val user = User(id = 3, name = "Bob", number = "12175550003", token = "t-3",
            email = User.Email(0, "bob@example.com"), icon = User.Icon(5, "files/5.png"))
        database.saveUserToDB(user)

        // assertEquals uses User's equals, so every field it compares must survive the round trip
        // through the database.
        assertEquals(user, database.getDBUser())
        database.deleteUser()
        assertNull(database.getDBUser())
    }
}
