package extensions

/** A link as read from a sources file, without surrounding blanks. */
fun String.cleanLink() = trim()
