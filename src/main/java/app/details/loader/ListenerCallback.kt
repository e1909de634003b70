package app.details.loader

import com.google.android.material.snackbar.Snackbar

/** The snackbar factory (message, duration) that the chapter handlers hand to LinkResolveAction. */
typealias ListenerCallback = (String, Int) -> Snackbar
