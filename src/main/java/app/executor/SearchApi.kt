/*
 * Retrofit interface for HTML pages: searchList returns a Call the caller must enqueue or execute,
 * while getItemDetails suspends and returns the parsed page. SearchApiDefaults wraps searchList
 * with fixed headers.
 */
package app.executor

import app.net.UserAgents
import com.syviro.king.sources.ItemDetails
import com.syviro.king.sources.SearchList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApi {
    @GET("search/{type}")
    fun searchList(
        @Path("type") type: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("language") lang: String,
        @Header("Cookie") cookies: String,
        @Header("User-Agent") userAgent: String
    ):
            Call<SearchList>

    /**
     * With encoded = true, slashes in path are kept as they are, so a multi-segment relative path
     * can be passed.
     */
    @GET("{path}")
    suspend fun getItemDetails(
        @Path(value = "path", encoded = true) path: String,
        @Query("language") lang: String,
        @Header("Cookie") cookies: String,
        @Header("User-Agent") userAgent: String
    ):
            ItemDetails

    object SearchApiDefaults {
        @JvmStatic
        fun SearchApi.searchWithDefaults(
            type: String,
            query: String,
            page: Int
        ): Call<SearchList> {
            // Fills in language "es", a fixed preference cookie and a fresh UserAgents.userAgent()
            // value on each call.
            return this.searchList(
                type,
                query,
                page,
                lang = "es",
                "prefs=v%3D1%26language%3Den%26locale%3Dus%26i18n_language%3Des-ES%26i18n_fallback_language%3Den-US%26adult%3Dtrue%26timezone%3DAmerica%2FNew_York%26list_style%3D1",
                UserAgents.userAgent(),
            )
        }

    }
}
