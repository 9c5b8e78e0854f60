package unnamed

/** The variable parts of dashboard paths, replaced by placeholders before a path is logged. */
object UrlPatterns {
    val idPattern = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
    val datePattern = Regex("\\d{4}-\\d{2}-\\d{2}")
    val dateSegmentPattern = Regex("/\\d{4}/\\d{2}/\\d{2}/")
    val alternateDateSegmentPattern = Regex("/\\d{2}-\\d{2}-\\d{4}/")
    val userSegmentPattern = Regex("/users/[^/]+/")
    val idSegmentPattern = Regex("/\\d+/")
}
