/*
 * A check-in event that carries one Section of any type.
 */
package unnamed

class SectionItem(val section: Section<*>) : CheckInEvent()
