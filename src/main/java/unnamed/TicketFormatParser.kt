package unnamed

import com.cynoza.printing.general.TicketPrintingFormat

/**
 * Reads which ticket format a print job asks for: the page names it in a meta tag
 * (`<meta name="ticket-format" content="boca">`), or the text is the format's name itself.
 */
object TicketFormatParser {
    private val metaTag = Regex("""<meta\s+name=["']ticket-format["']\s+content=["'](\w+)["']""", RegexOption.IGNORE_CASE)

    /** The format named, or null when none is named or the name is unknown. */
    @JvmStatic
    fun parse(text: String?): TicketPrintingFormat? {
        if (text == null) return null
        val name = metaTag.find(text)?.groupValues?.get(1) ?: text.trim()
        return TicketPrintingFormat.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
