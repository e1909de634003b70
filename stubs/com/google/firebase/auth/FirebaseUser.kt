// Stand-in for Firebase Auth's user (not served here): the uid, name, e-mail and photo the callers read.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser(
    val uid: String,
    val displayName: String? = null,
    val email: String? = null,
    val photoUrl: Uri? = null,
)
