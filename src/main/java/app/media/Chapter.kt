package app.media

import com.syviro.king.database.DB

/**
 * Default wasSeen queries the chapter DAO, so building each Chapter hits the database.
 */
data class Chapter(
    val id: String,
    val title: String,
    val image: String?,
    val season: String,
    val chapter: Int,
    val sources: ArrayList<SourceEntry>,
    // Key built from id, season and chapter; also used to look up whether the chapter was already seen
    val entry: ChapterKey = ChapterKey("$id.$season.$chapter".hashCode().toLong()),
    var wasSeen: Boolean = DB.INSTANCE.chapterDao().exists(entry.key)
) {

    /**
     * For example "Title T1 C3".
     */
    fun label(): String {
        return "$title T$season C$chapter"
    }

}
