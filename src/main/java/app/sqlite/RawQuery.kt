package app.sqlite

/**
 * A [SqlQuery] made from a plain query string that has no bind arguments.
 *
 * @constructor Constructs the query with the given query string.
 * @param query The query string to run.
 */
class RawQuery(@JvmField val query: String) : SqlQuery {

    /**
     * Returned as given. Any placeholders in it stay unbound.
     */
    override fun getQuery(): String{
        return query
    }

    override fun bindStatement(statement: SessionRecord){
        // Nothing to bind.
    }

    companion object
}
