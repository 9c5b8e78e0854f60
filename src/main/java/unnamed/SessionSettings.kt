/*
 * Fixed holder for a session's environment, user name and picture, company, payment collection
 * type and printing, refund and signature flags; authToken and locale may be null, so readers must
 * handle their absence.
 */
package unnamed

import com.cynoza.data.EnvironmentType
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.ticketprinter.TicketPrintingType

class SessionSettings(
    val environment: EnvironmentType,
    val ticketPrinting: TicketPrintingType,
    val username: String,
    val userPictureUrl: String,
    val companyName: String,
    val isDemo: Boolean,
    val paymentsCollectionType: CardReaderRepository.PaymentsCollectionType,
    val authToken: String?,
    val locale: String?,
    val printReceipts: Boolean,
    val allowRefunds: Boolean,
    val requireSignature: Boolean,
    val autoPrint: Boolean
) : SettingsBase()
