/*
 * Binds one check-in action result into a RecyclerView card: a coloured title pill with a status
 * icon, an optional multiscan pill and, when the action carries a booking, the booking's number,
 * availability, per-status check-in counts, multiscan limits, payment badge, rebooked note,
 * waivers and custom fields. bind stores the action in checkInAction and derives every text,
 * colour and visibility from its flags. The selected and synced flags decide how much detail is
 * shown. bind calls the subclass's bindActions only for a selected action that has a booking. The
 * companion getActionColor feeds the title colour rules.
 */
package unnamed

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.cynoza.checkin.ui.general.hasCheckedInWithCode
import com.cynoza.checkin.ui.general.countCheckedIn
import com.cynoza.checkin.ui.general.allCheckedIn
import com.cynoza.checkin.ui.general.buildAvailabilityLabel
import com.cynoza.checkin.ui.general.CheckinActionsState
import com.cynoza.checkin.ui.general.toTitleCase
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.CheckInMode
import com.cynoza.data.checkin.model.CheckInAction
import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.network.model.CheckInStatusType
import com.cynoza.network.model.MultiScanningChoice
import com.cynoza.network.model.MultiscanRestrictAmountType
import com.cynoza.network.model.MultiscanRestrictDurationType
import com.cynoza.network.model.MultiscanStatus

import java.util.Calendar

/**
 * Views are looked up once per holder. requireViewById throws if an id is missing from the layout.
 * The two multiscan title views use findViewById and may be null, so layouts without that pill
 * still bind; bind checks both before touching them.
 */
abstract class CheckInActionViewHolder(
    view: View,
    val viewModel: CheckInViewModel
) : RecyclerView.ViewHolder(view) {

    /**
     * Assigned at the start of bind; reading it before the first bind throws
     * UninitializedPropertyAccessException. Subclasses can read it from bindActions, since bind
     * sets it before calling that.
     */
    lateinit var checkInAction: CheckInAction
    /**
     * Read only inside bind to choose the expanded or collapsed card; changing it has no visible
     * effect until bind runs again.
     */
    var selected: Boolean = false
    var checkinActionsState: CheckinActionsState = CheckinActionsState.Active

    val actionText: TextView = view.requireViewById(R.id.textAction)
    val titleContainer: LinearLayout = view.requireViewById(R.id.titleContainer)
    val multiscanTitleContainer: LinearLayout? = view.findViewById(R.id.title_container_multiscanning)
    val multiscanText: TextView? = view.findViewById(R.id.text_multiscanning)
    val bookingBadge: TextView = view.requireViewById(R.id.textBookingBadge)
    val pastBadge: TextView = view.requireViewById(R.id.pastBadge)
    val bookingStatusText: TextView = view.requireViewById(R.id.textBookingStatus)
    val availabilityText: TextView = view.requireViewById(R.id.textAvailability)
    val breakdownText: TextView = view.requireViewById(R.id.textBreakdown)
    val breakdownStatusText: TextView = view.requireViewById(R.id.textBreakdownStatus)
    val rebookedText: TextView = view.requireViewById(R.id.textRebooked)
    val spacerBeforeMultiscanData: View = view.requireViewById(R.id.spacer_before_multiscanning_data)
    val numberOfScansText: TextView = view.requireViewById(R.id.text_number_of_scans)
    val validDurationText: TextView = view.requireViewById(R.id.text_valid_duration)
    val waiversText: TextView = view.requireViewById(R.id.textWaivers)
    val offlineNoteText: TextView = view.requireViewById(R.id.textOfflineNote)
    val titleDivider: ImageView = view.requireViewById(R.id.titleDivider)
    val seatAssignmentText: TextView = view.requireViewById(R.id.textSeatAssignment)
    val actionButtonsLayout: ViewGroup = view.requireViewById(R.id.actionButtonsLayout)
    val bookingInfoLayout: ViewGroup = view.requireViewById(R.id.booking_info_layout)
    val availInfoLayout: ViewGroup = view.requireViewById(R.id.avail_info_layout)
    val offlineInfoLayout: ViewGroup = view.requireViewById(R.id.offline_info_layout)
    val subtitleLayout: ViewGroup = view.requireViewById(R.id.subtitle)
    val customFieldsRecyclerView: RecyclerView = view.requireViewById(R.id.custom_fields_layout)

    /**
     * Every branch sets visibility explicitly, both show and hide. A recycled holder therefore
     * never keeps views from the action it showed before.
     */
    fun bind(checkInAction: CheckInAction) {
        val res = itemView.resources
        this.checkInAction = checkInAction
        val booking = checkInAction.booking

        // The first matching condition wins. For example, a booking that is both rebooked and
        // cancelled gets the rebooked title, and an updated action with maxLimitReached set gets
        // the booking_updated title. For the limit message, a missing maxScanAmount is passed to
        // the template as 0.
        val actionTextString: String? =
            if (booking?.rebookedPk != null) {
                res.getString(R.string.qr_scanning_checkin_local_cache_rebooked_title)
            } else if (booking?.isCanceled == true) {
                res.getString(R.string.qr_scanning_checkin_local_cache_cancelled_title)
            } else if (checkInAction.isUpdated) {
                res.getString(R.string.booking_updated)
            } else if (checkInAction.maxLimitReached) {
                res.getString(
                    R.string.scan_limit_reached_x_of_y,
                    checkInAction.multiscanData?.scanAmount,
                    checkInAction.multiscanData?.maxScanAmount ?: 0
                )
            } else if (checkInAction.minLimitReached) {
                res.getString(R.string.scan_amount_is_already_0)
            } else if (checkInAction.expired) {
                res.getString(R.string.ticket_is_no_longer_valid)
            } else if (checkInAction.noShow) {
                res.getString(R.string.x_is_no_show, checkInAction.customer?.name ?: "")
            } else if (checkInAction.scanningChoice == MultiScanningChoice.DRY_RUN && checkInAction.dryScan) {
                res.getString(R.string.scanned_x, checkInAction.customer?.name ?: "")
            } else {
                checkInAction.title
            }
        actionText.text = actionTextString
        // Any error code, scan limit, expiry or no-show gives red, unless getActionColor returns a
        // colour (only for updated, non-cancelled bookings). Otherwise a warning gives orange and
        // a dry scan gives grey. A booking checked in with this QR code that has at least one
        // non-no-show customer gives the accent colour, else grey. getActionColor overrides both
        // of those defaults.
        val color: Int =
            if (!(checkInAction.errorCode == null && !checkInAction.maxLimitReached && !checkInAction.minLimitReached && !checkInAction.expired && !checkInAction.noShow)) {
                getActionColor(checkInAction) ?: R.color.red
            } else if (checkInAction.warningCode != null) {
                R.color.orange
            } else if (checkInAction.dryScan) {
                R.color.grey
            } else if (booking != null && booking.customers.any { it.checkInStatus?.type != CheckInStatusType.NO_SHOW } && booking.hasCheckedInWithCode(checkInAction.qrCode)) {
                getActionColor(checkInAction) ?: R.color.colorAccent
            } else {
                getActionColor(checkInAction) ?: R.color.grey
            }
        // Synced actions get a solid pill tinted with the status colour and white text. Unsynced
        // actions get a dotted outline in the status colour, with text in that same colour.
        // ViewUtils.setBackgroundTint is given the colour resource id, while the unsynced branch
        // resolves the id to a colour int first.
        if (checkInAction.synced) {
            titleContainer.setBackgroundResource(R.drawable.round_text_background)
            ViewUtils.setBackgroundTint(color, titleContainer)
            val r7: Int = res.getColor(android.R.color.white, null)
            actionText.setTextColor(r7)
            seatAssignmentText.setTextColor(r7)
            titleDivider.imageTintList = ColorStateList.valueOf(r7)
        } else {
            titleContainer.setBackgroundResource(R.drawable.round_dotted_text_background)
            val tintColor: Int = res.getColor(color, null)
            titleContainer.backgroundTintList = ColorStateList.valueOf(tintColor)
            actionText.setTextColor(tintColor)
            seatAssignmentText.setTextColor(tintColor)
            titleDivider.imageTintList = ColorStateList.valueOf(tintColor)
        }
        // Icon precedence mirrors the colour rules, except that an error code shows the error icon
        // only when the action is not marked updated. A warning or a limit, expiry or no-show flag
        // still shows it.
        actionText.setCompoundDrawablesWithIntrinsicBounds(
            when {
                booking?.isCanceled == true -> R.drawable.ic_error_small
                checkInAction.errorCode != null && !checkInAction.isUpdated -> R.drawable.ic_error_small
                checkInAction.warningCode != null -> R.drawable.ic_error_small
                checkInAction.maxLimitReached || checkInAction.minLimitReached || checkInAction.expired || checkInAction.noShow -> R.drawable.ic_error_small
                checkInAction.dryScan -> R.drawable.ic_scanned
                else -> R.drawable.ic_check_small
            }, 0, 0, 0
        )
        // The icon tint follows the title text: white on the solid synced pill, otherwise the
        // status colour.
        TextViewCompat.setCompoundDrawableTintList(actionText, ColorStateList.valueOf(res.getColor(if (checkInAction.synced) android.R.color.white else color, null)))
        val multiscanTitle: String? = checkInAction.multiscanTitle
        // toBooleanStrictOrNull accepts only the exact strings "true" and "false", so values such
        // as "TRUE" or null leave the cross icon off.
        val shouldDisplayCrossIcon: Boolean =
            checkInAction.request?.offline?.toBooleanStrictOrNull() == true ||
                checkInAction.request?.wholeBooking?.toBooleanStrictOrNull() == true
        // The multiscan pill's icon and background share one order of checks. The cross case gives
        // the error icon on red. Otherwise SAME gives the scanned icon on grey, and INCREASED or
        // DECREASED give the check icon on the accent colour. With no status, an error code gives
        // red with the error icon; anything else gives the accent colour with the check icon.
        if (multiscanTitle != null && multiscanText != null && multiscanTitleContainer != null) {
            multiscanText.setCompoundDrawablesWithIntrinsicBounds(
                when {
                    shouldDisplayCrossIcon -> R.drawable.ic_error_small
                    else -> when (checkInAction.multiscanStatus) {
                        MultiscanStatus.SAME -> R.drawable.ic_scanned
                        MultiscanStatus.INCREASED, MultiscanStatus.DECREASED -> R.drawable.ic_check_small
                        null -> when {
                            checkInAction.errorCode != null -> R.drawable.ic_error_small
                            else -> R.drawable.ic_check_small
                        }
                    }
                }, 0, 0, 0
            )
            // The icon is always tinted white because the pill background is always solid.
            TextViewCompat.setCompoundDrawableTintList(multiscanText, ColorStateList.valueOf(res.getColor(android.R.color.white, null)))
            multiscanText.setText(multiscanTitle)
            multiscanTitleContainer.setBackgroundResource(R.drawable.round_text_background)
            ViewUtils.setBackgroundTint(
                when {
                    shouldDisplayCrossIcon -> R.color.red
                    else -> when (checkInAction.multiscanStatus) {
                        MultiscanStatus.SAME -> R.color.grey
                        MultiscanStatus.INCREASED, MultiscanStatus.DECREASED -> R.color.colorAccent
                        null -> when {
                            checkInAction.errorCode != null -> R.color.red
                            else -> R.color.colorAccent
                        }
                    }
                },
                multiscanTitleContainer
            )
            multiscanTitleContainer.show()
        } else if (multiscanTitleContainer != null) {
            multiscanTitleContainer.hide()
        }
        // Without a booking only the title pills remain. Every booking section is hidden, but the
        // background still reflects selection.
        if (booking == null) {
            itemView.setBackgroundResource(if (selected) R.color.selectedCardBackground else android.R.color.transparent)
            bookingInfoLayout.hide()
            availInfoLayout.hide()
            subtitleLayout.hide()
            titleDivider.hide()
            seatAssignmentText.hide()
            actionButtonsLayout.hide()
            offlineInfoLayout.hide()
            customFieldsRecyclerView.hide()
        } else {
            // Rebooked state for the body comes from the error code, whereas the title above
            // checks booking.rebookedPk.
            val rebooked: Boolean = checkInAction.errorCode == CheckInErrorCode.CHECKIN_ERROR_BOOKING_REBOOKED
            subtitleLayout.show()
            // The divider starts hidden and is shown again further down only when the customer has
            // a seat assignment.
            titleDivider.hide()
            seatAssignmentText.show()
            bookingInfoLayout.show()
            availInfoLayout.show()
            itemView.setBackgroundResource(if (selected) R.color.selectedCardBackground else android.R.color.transparent)
            when {
                checkInAction.booking == null -> actionButtonsLayout.hide()
                // An expanded card shows the action buttons and the custom fields, then lets the
                // subclass fill the buttons. The short breakdown is hidden only when synced,
                // because the per-status lines below replace it.
                selected -> {
                    actionButtonsLayout.show()
                    when {
                        checkInAction.synced -> breakdownText.hide()
                        else -> breakdownText.show()
                    }
                    customFieldsRecyclerView.show()
                    bindActions(checkInAction)
                }
                else -> {
                    actionButtonsLayout.hide()
                    breakdownText.show()
                    customFieldsRecyclerView.hide()
                }
            }
            // Header such as "#1234 • contact name", built from the booking's pk and contactName.
            bookingStatusText.text = "#${booking.pk} • ${booking.contactName}"
            val availability = booking.availability
            val dateTimeFormatter = viewModel.getDateTimeFormat(true, false)
            val dateFormatter = viewModel.getDateFormat(true)
            // All-day availabilities show only the date; others show date and time. Both are
            // lowercased, which also lowercases any month names or AM/PM markers.
            val availStr: String =
                if (availability.isAllDay()) {
                    dateFormatter.format(availability.startDate.time).lowercase()
                } else {
                    dateTimeFormatter.format(availability.startDate.time).lowercase()
                }
            // The start date part is set in a medium sans-serif typeface. The label from
            // buildAvailabilityLabel follows it, and that call gets the grey colour as an int.
            val availText: SpannableStringBuilder =
                SpannableStringBuilder()
                    .append(
                        "$availStr • ",
                        TypefaceSpan("sans-serif-medium"),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append(availability.buildAvailabilityLabel(ResourcesCompat.getColor(res, R.color.grey, null)))
            availabilityText.text = availText
            breakdownText.text = booking.customerBreakdownShort
            val customer = checkInAction.customer
            val seatAssignmentString: String? =
                customer?.seatAssignment?.takeIf { it.isNotBlank() }
            if (seatAssignmentString != null) {
                titleDivider.show()
                seatAssignmentText.show()
                seatAssignmentText.setText(seatAssignmentString)
            } else {
                titleDivider.hide()
                seatAssignmentText.hide()
            }
            val activeColor: Int = ResourcesCompat.getColor(res, R.color.green, null)
            val greyColor: Int = ResourcesCompat.getColor(res, R.color.grey, null)
            val redColor: Int = ResourcesCompat.getColor(res, R.color.noShowRed, null)
            val defaultTextColor: Int = ResourcesCompat.getColor(res, R.color.textBlack, null)
            // Six branches on selected, synced and rebooked decide whether the offline note and
            // the status breakdown appear, and what the breakdown says.
            if (selected && checkInAction.synced) {
                offlineInfoLayout.hide()
                breakdownStatusText.show()
                val notCheckedInStatusName: String = res.getString(R.string.checked_out)
                // One line per check-in status: "count/total status: breakdown"
                val linesToSpan = SpannableStringBuilder()
                // Breakdowns are keyed by status so each customer group can find its own text.
                // Customers are grouped by their checkInStatus, and the lines follow the order in
                // which groupBy first meets each status. Example: 4 customers, 3 checked in and 1
                // with no status, give "3/4 <status name>: <breakdown>" and "1/4 <checked_out
                // string>: ".
                val breakdownByStatus = booking.statusesBreakdown.associate { it.status to it.customerBreakdownShort }
                val customersByStatus = booking.customers.groupBy { it.checkInStatus }
                for ((status, customers) in customersByStatus) {
                    val statusColor: Int = when (status?.type) {
                        CheckInStatusType.CHECKED_IN -> activeColor
                        CheckInStatusType.NO_SHOW -> redColor
                        else -> greyColor
                    }
                    // The "count/total name: " part is coloured by status type: green for checked
                    // in, noShowRed for no-show, grey for the rest. The breakdown part that
                    // follows is forced to the default black.
                    val statusStart = linesToSpan.length
                    val statusName: String = status?.name?.toTitleCase(true) ?: notCheckedInStatusName
                    linesToSpan.append("${customers.size}/${booking.customers.size} $statusName: ")
                    linesToSpan.setSpan(ForegroundColorSpan(statusColor), statusStart, linesToSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    val breakdownStart = linesToSpan.length
                    // A status with no matching breakdown entry adds an empty string. The newline
                    // after the last line is removed by trimEnd before display.
                    linesToSpan.append(breakdownByStatus[status] ?: "").append('\n')
                    linesToSpan.setSpan(ForegroundColorSpan(defaultTextColor), breakdownStart, linesToSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                breakdownStatusText.text = linesToSpan.trimEnd('\n')
            } else if (selected && !checkInAction.synced) {
                offlineInfoLayout.show()
                offlineNoteText.text = "${res.getString(R.string.ticket_scanning_status_title_offline)} • ${res.getString(R.string.ticket_scanning_not_synced_status_breakdown_placeholder)}"
                breakdownStatusText.show()
                breakdownStatusText.text = res.getString(
                    R.string.qr_scanning_checkin_customers_count_template,
                    booking.countCheckedIn(),
                    booking.customers.size
                )
            } else if (checkInAction.synced && rebooked) {
                offlineInfoLayout.hide()
                breakdownStatusText.hide()
            } else if (checkInAction.synced && !rebooked) {
                offlineInfoLayout.hide()
                breakdownStatusText.show()
                breakdownStatusText.text = res.getString(
                    R.string.qr_scanning_checkin_customers_count_template,
                    booking.countCheckedIn(),
                    booking.customers.size
                )
            } else if (rebooked) {
                offlineInfoLayout.show()
                offlineNoteText.text = res.getString(R.string.ticket_scanning_status_title_offline)
                breakdownStatusText.hide()
            } else {
                offlineInfoLayout.show()
                offlineNoteText.text = res.getString(R.string.ticket_scanning_status_title_offline)
                breakdownStatusText.show()
                breakdownStatusText.text = res.getString(
                    R.string.qr_scanning_checkin_customers_count_template,
                    booking.countCheckedIn(),
                    booking.customers.size
                )
            }
            // Whole-text colour from the checked-in count: 0 is grey, all customers is green,
            // anything between is orange (2 of 3 gives orange). With no customers the count is 0,
            // which matches the first case, so the text is grey. The ForegroundColorSpans set
            // earlier still take precedence over this colour.
            breakdownStatusText.setTextColor(
                booking.countCheckedIn().let {
                    when (it) {
                        0 -> greyColor
                        booking.customers.size -> activeColor
                        else -> ResourcesCompat.getColor(res, R.color.orange, null)
                    }
                }
            )
            // All three multiscan views and the spacer share one visibility, so the section
            // appears only when multiscan data exists.
            val multiscanData = checkInAction.multiscanData
            if (multiscanData == null) {
                numberOfScansText.visibility = View.GONE
                validDurationText.visibility = View.GONE
                spacerBeforeMultiscanData.visibility = View.GONE
            } else {
                numberOfScansText.visibility = View.VISIBLE
                validDurationText.visibility = View.VISIBLE
                spacerBeforeMultiscanData.visibility = View.VISIBLE
                val numberOfScansString: String =
                    when (multiscanData.restrictionAmountType ?: MultiscanRestrictAmountType.NOT_RESTRICTED) {
                        MultiscanRestrictAmountType.NOT_RESTRICTED -> res.getString(R.string.restriction_type_unlimited)
                        MultiscanRestrictAmountType.SPECIFIED_AMOUNT -> multiscanData.maxScanAmount.let {
                            when (it) {
                                null -> multiscanData.scanAmount.toString()
                                else -> res.getString(R.string.x_of_y, multiscanData.scanAmount, it)
                            }
                        }
                    }
                numberOfScansText.text = res.getString(R.string.number_of_scans_x, numberOfScansString)
                val validDurationString: String =
                    when (multiscanData.restrictionDurationType ?: MultiscanRestrictDurationType.NOT_RESTRICTED) {
                        // A null duration type also falls back to NOT_RESTRICTED, which shows the
                        // unlimited label.
                        MultiscanRestrictDurationType.NOT_RESTRICTED -> res.getString(R.string.restriction_type_unlimited)
                        MultiscanRestrictDurationType.AVAILABILITY -> res.getString(R.string.restriction_type_availability)
                    }
                validDurationText.text = res.getString(R.string.valid_duration_x, validDurationString)
            }
            // The past badge depends only on availability.inPast, independent of selection or sync
            // state.
            pastBadge.visibility = if (booking.availability.inPast) View.VISIBLE else View.GONE
            // Rebooked bookings show no payment badge. Otherwise overpayment is checked before
            // amount due, so a booking with both values positive shows only the overpaid text. The
            // badge tint repeats that test: orange when overpaid, red otherwise.
            val paymentStatusText: String? =
                if (rebooked) {
                    null
                } else if (booking.amountOverpaid > 0f) {
                    // The single-element array is spread into getString, which is the same as
                    // passing the formatted amount directly.
                    arrayOf(viewModel.formatCurrency(booking.amountOverpaid))
                        .let { res.getString(R.string.booking_paid_status_overpaid_x, *it) }
                } else if (booking.amountDue > 0f) {
                    res.getString(R.string.booking_paid_status_underpaid_x, viewModel.formatCurrency(booking.amountDue))
                } else {
                    null
                }
            if (paymentStatusText != null) {
                bookingBadge.show()
                bookingBadge.setText(paymentStatusText)
                ViewUtils.setBackgroundTint(if (booking.amountOverpaid > 0f) R.color.orange else R.color.red, bookingBadge)
            } else {
                bookingBadge.hide()
            }
            if (rebooked) {
                rebookedText.show()
                rebookedText.setText(res.getString(R.string.rebooked_to_x, booking.rebookedPk))
            } else {
                rebookedText.hide()
            }
            // A null waiver count hides the row. A count of 0 shows "Waivers: " followed by the
            // x_signed text in red. Any other count shows the same text uncoloured.
            val waiversCount: Int? = booking.waiverCount
            val waiversTextString: SpannableStringBuilder? =
                when (waiversCount) {
                    null -> null
                    else -> {
                        val waiverText: SpannableStringBuilder =
                            SpannableStringBuilder()
                        val waiversString: String = res.getString(R.string.x_signed, booking.waiverCount)
                        when (booking.waiverCount) {
                            0 -> {
                                waiverText.append("${res.getString(R.string.waivers)}: ")
                                val start = waiverText.length
                                waiverText.append(waiversString)
                                waiverText.setSpan(
                                    ForegroundColorSpan(redColor),
                                    start,
                                    waiverText.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                            else -> waiverText.append(
                                "${res.getString(R.string.waivers)}: $waiversString"
                            )
                        }
                        waiverText
                    }
                }
            if (waiversTextString != null) {
                waiversText.setText(waiversTextString)
                waiversText.show()
            } else {
                waiversText.hide()
            }
            // A new CustomFieldsAdapter is built on every bind of a selected card. Customer-level
            // values are passed only in CUSTOMER check-in mode when the action has a customer;
            // otherwise an empty list. Booking-level values are always passed.
            if (selected) {
                customFieldsRecyclerView.visibility = View.VISIBLE
                val bookingCustomFieldValues = booking.customFieldValues
                customFieldsRecyclerView.setAdapter(
                    CustomFieldsAdapter(
                        if (viewModel.checkInMode == CheckInMode.CUSTOMER && customer != null) customer.customFieldValues else emptyList(),
                        bookingCustomFieldValues
                    )
                )
            } else {
                customFieldsRecyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * Long division truncates at each step. For example, 90 000 ms gives 90 s and then 1 minute,
     * and 86 399 999 ms gives 23 hours. A time in the future gives a negative elapsed value, which
     * falls under 60 seconds and shows the "now" string. From 24 hours on, the when yields null
     * and the run block formats the timestamp with the "dd/MM/yyyy" pattern.
     */
    fun formatTimeAgo(time: Long): String {
        val elapsed: Long = System.currentTimeMillis() - time
        val resources = itemView.resources
        val elapsedSeconds: Long = elapsed.div(other = 1000)
        val elapsedMinutes: Long = elapsedSeconds.div(60)
        val elapsedHours: Long = elapsedMinutes.div(60)
        return when {
            elapsedSeconds < 60 -> resources.getString(R.string.short_now)
            elapsedMinutes < 60 -> resources.getString(R.string.short_minute, elapsedMinutes.toInt())
            elapsedHours < 24 -> resources.getString(R.string.short_hour, elapsedHours.toInt())
            else -> null
        } ?: run {
            Calendar.getInstance()
                .apply { timeInMillis = time }
                .toDateString("dd/MM/yyyy")
        }
    }

    /**
     * Called by bind only for a selected action that has a booking, after the action buttons
     * layout is shown and checkInAction is set.
     */
    abstract fun bindActions(checkInAction: CheckInAction)

    companion object {
        // Returns a colour only for updated actions on non-cancelled bookings: the accent colour
        // if allCheckedIn holds, grey otherwise (also when the booking is null). A null result
        // lets bind choose its own default for the case at hand.
        fun getActionColor(checkInAction: CheckInAction): Int? {
            val updated: Boolean = checkInAction.isUpdated
            return if (updated) {
                val booking = checkInAction.booking
                if (booking?.isCanceled == true) {
                    return null
                }
                when {
                    booking != null && booking.allCheckedIn() -> R.color.colorAccent
                    else -> R.color.grey
                }
            } else {
                null
            }
        }
    }
}
