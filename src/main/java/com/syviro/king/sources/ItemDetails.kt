/*
 * Scrapes a title's detail page with jspoon; both image fields read the whole document through the
 * nested converters.
 */
package com.syviro.king.sources

import androidx.annotation.Keep
import org.jsoup.nodes.Element
import pl.droidsonroids.jspoon.ElementConverter
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
data class ItemDetails(
	@Selector(":root", converter = ImageScale::class)
	var imageSrc: String = "",

	@Selector(":root", converter = ImageCover::class)
	var imageCover: String = "",

	@Selector("div.title h2")
	var name: String = "",

	@Selector("div.overview p")
	var sinopsis: String = ""
) {

	@Keep
	class ImageCover : ElementConverter<String> {
		/**
		 * Keeps only the file name from the twitter:image URL and puts it under a fixed wide size
		 * path, so content ending in abc.jpg yields that prefix followed by abc.jpg.
		 */
		override fun convert(node: Element, selector: Selector) : String {
			val path = node.select("meta[name=twitter:image]").attr("content")
				.substringAfterLast("/")

			return "https://image.tmdb.org/t/p/w1920_and_h800_multi_faces/$path"
		}
	}

	@Keep
	class ImageScale : ElementConverter<String> {
		/**
		 * The first poster with data-src gets a larger size segment; if none matches, the field is
		 * empty.
		 */
		override fun convert(node: Element, selector: Selector): String {
			return node.select("div.image_content img[data-src]")
				.first()?.attr("data-src")?.replace("w300_and_h450_bestv2","w600_and_h900_bestv2") ?: ""
		}
	}
}
