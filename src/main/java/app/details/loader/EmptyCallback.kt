package app.details.loader

/** No-op fallback for unrecognised download options. */
object EmptyCallback : () -> Unit { override fun invoke() {} }
