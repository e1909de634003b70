package ext

import org.jsoup.parser.Parser

/** Turns HTML entities such as `&amp;` back into their characters. */
fun String.htmlDecode(): String = Parser.unescapeEntities(this, false)
