package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The owner's coroutine scope, cancelled with its lifecycle. */
fun LifecycleOwner.scope(): CoroutineScope = lifecycleScope

/** A link as read from a sources file, without surrounding blanks. */
fun String.cleanLink() = trim()
