// Stand-in for Google sign-in (play-services-auth is not served here): a sign-in service, so it
// signs nobody in; the members the app calls.
package com.google.android.gms.auth.api.signin

import android.content.Context

object GoogleSignIn {
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(options)
}
