// Stand-in for Google sign-in (play-services-auth is not served here).
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions private constructor() {

    /**
     * The requests matter only to a real sign-in, which the stand-in never makes.
     */
    class Builder(options: GoogleSignInOptions) {
        fun requestIdToken(serverClientId: String): Builder = this

        fun requestEmail(): Builder = this

        fun build(): GoogleSignInOptions = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}
