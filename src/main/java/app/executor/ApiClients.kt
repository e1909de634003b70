package app.executor

import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.genre.GenreRetryRef
import com.google.gson.GsonBuilder
import pl.droidsonroids.jspoon.Jspoon
import pl.droidsonroids.retrofit2.JspoonConverterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClients {

    val searchApi: SearchApi
    val genreApi: GenreApi

    /**
     * Runs once, on first access to ApiClients. Both services are then reused everywhere.
     */
    init {
        // HTML pages are parsed with Jspoon
        val htmlAdapter: Retrofit = Retrofit.Builder()
            .baseUrl("https://www.themoviedb.org/")
            .callbackExecutor(MainExecutor())
            .addConverterFactory(JspoonConverterFactory.create(Jspoon.create()))
            .build()
        // The JSON API only maps fields marked with @Expose
        val restAdapter: Retrofit = Retrofit.Builder()
            .baseUrl("https://api.themoviedb.org/4/")
            .callbackExecutor(ScopedMainExecutor())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create()
                )
            )
            .build()
        searchApi = htmlAdapter
            .create(SearchApi::class.java)
        // genreApi uses the JSON adapter, while searchApi uses the HTML one.
        genreApi = restAdapter
            .create(GenreApi::class.java)
    }

    /** The paging flow of one genre list; each paging source reports errors to onError. */
    fun flow(id: String, onError: GenreRetryRef) =
        Pager(PagingConfig(pageSize = 20)) { SourceLambda(id, onError)() }.flow
}
