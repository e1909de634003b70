package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * A [SupportSQLiteQuery] made from a plain query string that has no bind arguments.
 *
 * @constructor Constructs the query with the given query string.
 * @param query The query string to run.
 */
class RawQuery(@JvmField val query: String) : SupportSQLiteQuery {

    /**
     * Returned as given. Any placeholders in it stay unbound.
     */
    override val sql: String get() {
        return query
    }

    override val argCount: Int get() = 0

    override fun bindTo(statement: SupportSQLiteProgram){
        // Nothing to bind.
    }

    companion object
}
