// Stand-in for Google sign-in (play-services-auth is not served here).
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}
