package app.genre

/** The reference to GenreFragment.onError that each paging source of a genre holds. */
typealias GenreRetryRef = () -> Unit
