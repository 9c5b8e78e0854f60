package unnamed

import com.cynoza.data.EnvironmentType
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.ticketprinter.TicketPrintingType

/**
 * Immutable session options; only authToken and locale may be null, every other value is required.
 */
class SessionSettings(
    val environment: EnvironmentType,
    val ticketPrintingType: TicketPrintingType,
    val username: String,
    val userPictureUrl: String,
    val companyName: String,
    val allowRefunds: Boolean,
    val chosenPaymentsCollectionType: CardReaderRepository.PaymentsCollectionType,
    val authToken: String?,
    val locale: String?,
    val autoPrint: Boolean,
    val isDemo: Boolean,
    val printReceipts: Boolean,
    val requireSignature: Boolean
) : SettingsBase()
