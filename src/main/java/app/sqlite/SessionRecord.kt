package app.sqlite

/**
 * A compiled statement that a [SqlQuery] binds its arguments to.
 */
interface SessionRecord
