// Stand-in for Google sign-in's screen (play-services-auth is not served here): with no Google
// account service it closes at once with a cancelled result.
package com.google.android.gms.auth.api.signin.internal

import android.app.Activity
import android.os.Bundle

class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
