package app.sqlite

/**
 * A SQL query and the arguments it binds to a statement.
 */
interface SqlQuery {
    fun getQuery(): String

    fun bindStatement(statement: SessionRecord)
}
