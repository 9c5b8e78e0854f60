/*
 * Wraps a company JSON string as a TypedEvent subtype.
 */
package unnamed

class CompanyJsonState(val companyJson: String) : TypedEvent()
