package app.details.loader

/** No-op returned for direct download when storage permission is already granted. */
object EmptyCallbackV2 : () -> Unit { override fun invoke() {} }
