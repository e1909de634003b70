package results

/** The permissions granted by a request. */
class PermissionResult(val permissions: List<String>)
