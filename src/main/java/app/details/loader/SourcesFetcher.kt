package app.details.loader

import app.executor.ApiClients
import app.net.UserAgents

internal class SourcesFetcher(
    private val viewModel: DetailsViewModel,
    private val query: String?
) {
    /**
     * A null query or any request error emits null; if the value is already null, collectors are
     * not notified again.
     */
    suspend fun fetch() {
        val flow = viewModel.itemDetailsFlow
        try {
            val response = ApiClients.searchApi.getItemDetails(
                // Retrofit encodes a "?" in the path: a card's link keeps its path, and its language
                // query goes through the query parameter.
                query!!.substringBefore('?'),
                "es",
                "prefs=v%3D1%26language%3Den%26locale%3Dus%26i18n_language%3Des-ES%26i18n_fallback_language%3Den-US%26adult%3Dtrue%26timezone%3DAmerica%2FNew_York%26list_style%3D1",
                UserAgents.userAgent()
            )
            flow.emit(response)
        } catch (e: Exception) {
            e.printStackTrace()
            flow.emit(null)
        }
    }
}
