/*
 * Updates the chapter's row at once and stores its seen key in the background.
 */
package callbacks

import app.media.Chapter
import app.media.ChapterEntry
import chapters.ChaptersAdapter
import com.syviro.king.database.DB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Runs when a chapter was played: marks it seen in the database and in its row. */
class CallbackItem(
    private val adapter: ChaptersAdapter,
    private val chapter: Chapter,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // Set first, so the rebound row shows the seen mark.
        chapter.wasSeen = true
        adapter.notifyItemChanged(position)
        // Room's insert blocks, so it runs on IO, outside any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            DB.INSTANCE.chapterDao().insert(ChapterEntry(chapter.entry.key))
        }
    }
}
