// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview, not served here): a search
// field over the toolbar, hidden until the menu item or showSearch() opens it; the keyboard's search
// action (or setQuery(query, true)) submits the query to the listener.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

class MaterialSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String?): Boolean

        fun onQueryTextChange(newText: String?): Boolean
    }

    interface SearchViewListener {
        fun onSearchViewShown()

        fun onSearchViewClosed()
    }

    private val searchText = EditText(context).apply {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }
    private var queryTextListener: OnQueryTextListener? = null
    private var searchViewListener: SearchViewListener? = null

    var isSearchOpen = false
        private set

    init {
        visibility = GONE
        addView(searchText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        searchText.setOnEditorActionListener { _, _, _ ->
            submit()
            true
        }
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                queryTextListener?.onQueryTextChange(s?.toString())
            }
        })
    }

    fun setHint(hint: CharSequence?) {
        searchText.hint = hint
    }

    /** The toolbar item that opens the search. */
    fun setMenuItem(menuItem: MenuItem) {
        menuItem.setOnMenuItemClickListener {
            showSearch()
            true
        }
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        queryTextListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener?) {
        searchViewListener = listener
    }

    fun setQuery(query: CharSequence?, submit: Boolean) {
        searchText.setText(query)
        if (submit) submit()
    }

    fun showSearch() {
        if (isSearchOpen) return
        visibility = VISIBLE
        isSearchOpen = true
        searchText.requestFocus()
        searchViewListener?.onSearchViewShown()
    }

    fun closeSearch() {
        if (!isSearchOpen) return
        searchText.text = null
        visibility = GONE
        isSearchOpen = false
        searchViewListener?.onSearchViewClosed()
    }

    private fun submit() {
        val query = searchText.text.toString()
        // The listener's result is ignored and the search stays open, where the library closes the
        // search and clears the text after a submit unless the listener returns true.
        if (query.isNotBlank()) queryTextListener?.onQueryTextSubmit(query)
    }
}
