package app.executor

import app.genre.GenreRetryRef
import app.media.GenrePagingSource
import kotlin.jvm.internal.Lambda

class SourceLambda(
    val sourceId: String,
    val listener: GenreRetryRef
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Each call builds a new GenrePagingSource over ApiClients.genreApi, since Pager asks for a
     * fresh source per generation.
     */
    override fun invoke() = GenrePagingSource(
        ApiClients.genreApi, sourceId, listener
    )

}
