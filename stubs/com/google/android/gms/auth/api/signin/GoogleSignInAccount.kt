// Stand-in for Google sign-in (play-services-auth is not served here): the signed-in account, which
// the stand-in never has.
package com.google.android.gms.auth.api.signin

class GoogleSignInAccount private constructor(val idToken: String?)
