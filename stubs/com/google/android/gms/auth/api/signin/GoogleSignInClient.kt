// Stand-in for Google sign-in (play-services-auth is not served here).
package com.google.android.gms.auth.api.signin

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(val options: GoogleSignInOptions) {
    fun signOut(): Task<Void?> = Tasks.forResult(null)
}
