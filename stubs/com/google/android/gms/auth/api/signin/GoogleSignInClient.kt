// Stand-in for Google sign-in (play-services-auth is not served here).
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(context: Context, val options: GoogleSignInOptions) {
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Opens the sign-in screen, which closes at once without an account.
     */
    val signInIntent: Intent
        get() = Intent(appContext, SignInHubActivity::class.java)

    fun signOut(): Task<Void?> = Tasks.forResult(null)
}
