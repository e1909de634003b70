/*
 * Binds a season's chapters to rows and sends each click back to the owning DetailsFragment. It
 * passes the adapter itself and the row position, so the played row can be refreshed later, as
 * CallbackItem does.
 */
package chapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.details.fragment.DetailsFragment
import app.media.Chapter
import com.syviro.king.R

/** The chapters of one season: label and seen mark; a click plays the chapter. */
class ChaptersAdapter(
    private val fragment: DetailsFragment,
    private val chapters: List<Chapter>
) : RecyclerView.Adapter<ChaptersAdapter.ChapterViewHolder>() {

    class ChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.chapterLabel)
        val seenMark: View = view.findViewById(R.id.seenMark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChapterViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_chapter, parent, false)
    )

    override fun getItemCount() = chapters.size

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val chapter = chapters[position]
        holder.label.text = chapter.label()
        // Uses GONE rather than INVISIBLE, so rows of unseen chapters leave no space for the mark.
        holder.seenMark.visibility = if (chapter.wasSeen) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is read at click time, so it stays correct if rows moved
            // after binding; it can also be NO_POSITION.
            fragment.playChapter(this, chapter, holder.bindingAdapterPosition)
        }
    }
}
