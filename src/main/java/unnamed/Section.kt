/*
 * Pairs a title with its list of items, and equality compares both by value.
 */
package unnamed

data class Section<T>(val title: String, val items: List<T>)
