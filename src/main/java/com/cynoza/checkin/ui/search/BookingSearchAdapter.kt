/*
 * Adapts a list of booking search results into RecyclerView rows, filling each recycled
 * BookingViewHolder from one BookingSearch. onBindViewHolder reads the booking at the given
 * position. It copies its fields into the holder's views and shows or hides optional views. It
 * also builds styled text, picks a payment badge text and tint, and formats times through the view
 * model. The adapter holds no state other than the bookings list and the view model, and both are
 * read on every bind.
 */
package com.cynoza.checkin.ui.search

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.checkin.ui.general.buildLabel
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.model.BookingSearch
import com.cynoza.network.model.BookingPaymentStatus
import com.cynoza.network.model.ItemResponse
import java.util.Calendar
import unnamed.BookingViewHolder
import unnamed.ColorResources
import unnamed.R.layout as LayoutIds
import unnamed.R.plurals as PluralRes
import unnamed.StringResources
import unnamed.ViewUtils
import unnamed.isSameDayAs
import unnamed.CheckInClickDispatcher

class BookingSearchAdapter(
  val viewModel: CheckInViewModel
) : RecyclerView.Adapter<BookingViewHolder>() {

  /**
   * Read by position on each bind, and its size is the item count, so its contents must match what
   * the RecyclerView was last told.
   */
  var bookings: MutableList<BookingSearch> = ArrayList()

  override fun getItemCount() = bookings.size


  /**
   * Each optional view is explicitly shown or hidden in every branch because holders are recycled.
   * A view hidden for one booking would otherwise stay hidden for the next.
   */
  override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
    val booking = bookings[position]
    holder.booking = booking

    val resources = holder.itemView.resources

    // booking
    holder.textBookingStatus.text = "#${booking.pk} • ${booking.contactName}"

    // availability name (and sku)
    val availability = booking.availability
    // An empty SKU counts as absent, so "" falls back to the item name.
    val itemSku = availability.itemSku.takeIf { it.isNotEmpty() }
    val availabilityName = itemSku ?: availability.itemName
    holder.textAvailability.text = buildLabel(0, availabilityName, availability.headline, null)

    // item color
    val colorView = holder.availabilityColor
    // Index 0 and any index at or beyond COLORS.size both hide the swatch. Only indices 1 up to
    // size minus one are looked up and parsed.
    if (booking.availability.itemColor > 0 && booking.availability.itemColor < ItemResponse.COLORS.size) {
      val color = Color.parseColor(ItemResponse.COLORS[booking.availability.itemColor])
      colorView.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
      ViewUtils.show(colorView)
    } else {
      ViewUtils.hide(colorView)
    }

    // order
    val orderView = holder.textOrder
    val order = booking.order
    if (order != null) {
      ViewUtils.show(orderView)
      orderView.text = "${resources.getString(StringResources.order)} #${order.identifier}"
    } else {
      ViewUtils.hide(orderView)
    }

    // affiliate (and voucher number)
    val affiliateView = holder.textAffiliate
    val affiliateName = booking.affiliateName
    if (affiliateName != null) {
      ViewUtils.show(affiliateView)
      affiliateView.text = SpannableStringBuilder().apply {
        // With SPAN_EXCLUSIVE_EXCLUSIVE the medium typeface does not grow over the voucher suffix
        // appended next, so only the name is styled.
        append(affiliateName, TypefaceSpan("sans-serif-medium"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // check if affiliate has voucher number
        booking.voucherNumber?.takeIf { it.isNotEmpty() }?.let {
          append(" ($it)")
        }
      }
    } else {
      ViewUtils.hide(affiliateView)
    }

    // customer breakdown
    holder.textBreakdown.text = booking.customerBreakdownShort

    // lowercases the AM/PM marker of a formatted time
    val amPmLowercase: (String) -> String = { it.replace("AM", "am").replace("PM", "pm") }

    // availability start time
    holder.textAvailabilityTime.text = viewModel.run {
      val dateTimeFormat = getDateTimeFormat(true, false)
      val dateFormat = getDateFormat(true)

      // All-day availabilities show only the date, while others show date and time.
      val timeFormatted = if (availability.isAllDay()) {
        dateFormat.format(availability.startDate.time)
      } else {
        dateTimeFormat.format(availability.startDate.time)
      }
      amPmLowercase(timeFormatted)
    }

    val cancelledView = holder.cancelledBadge
    val rebookedView = holder.rebookedBadge
    // Rebooked is checked first, so a booking flagged both rebooked and canceled shows only the
    // rebooked badge.
    when {
      booking.isRebooked -> {
        ViewUtils.show(rebookedView)
        ViewUtils.hide(cancelledView)
      }
      booking.isCanceled -> {
        ViewUtils.hide(rebookedView)
        ViewUtils.show(cancelledView)
      }
      else -> {
        ViewUtils.hide(cancelledView)
        ViewUtils.hide(rebookedView)
      }
    }

    // past badge
    holder.pastBadge.visibility = if (booking.availability.inPast) View.VISIBLE else View.GONE

    // Branch order decides the text. A rebooked booking gets no badge, and unprocessed wins over
    // canceled. A canceled booking with grossValue 20 shows the paid_x text with 20 formatted,
    // while one with 0 shows refunded. Overpaid is checked before underpaid.
    val statusText = when {
      booking.isRebooked -> null

      booking.isUnprocessed -> resources.getString(StringResources.booking_paid_status_unpaid)

      booking.isCanceled && booking.grossValue > 0 -> resources.getString(StringResources.booking_paid_status_paid_x, viewModel.formatCurrency(booking.grossValue.toFloat()))

      booking.isCanceled -> resources.getString(StringResources.booking_paid_status_refunded)

      booking.amountOverpaid > 0 -> resources.getString(StringResources.booking_paid_status_overpaid_x, viewModel.formatCurrency(booking.amountOverpaid))

      booking.amountDue > 0 -> resources.getString(StringResources.booking_paid_status_underpaid_x, viewModel.formatCurrency(booking.amountDue))

      else -> resources.getString(StringResources.booking_paid_status_paid)
    }

    val statusView = holder.textBookingBadge
    if (statusText != null) {
      ViewUtils.show(statusView)
      statusView.text = statusText
      // Canceled bookings are always grey. Otherwise the tint comes from paidStatus, not from
      // which text branch was chosen. The inner when has no else, so a new BookingPaymentStatus
      // value needs its own branch.
      ViewUtils.setBackgroundTint(
        when {
          booking.isCanceled  -> ColorResources.grey
          else -> when (booking.paidStatus) {
            BookingPaymentStatus.PAID -> ColorResources.colorAccent
            BookingPaymentStatus.UNPAID -> ColorResources.red
            BookingPaymentStatus.OVERPAID -> ColorResources.orange
            BookingPaymentStatus.UNDERPAID -> ColorResources.red
          }
        },
        statusView
      )
    } else {
      ViewUtils.hide(statusView)
    }

    // Each call returns a pair. The first element is nullable formatted text, read with orEmpty.
    // The second is compared with 60 and used as the plural count.
    val createdData = viewModel.formatElapsedTime(booking.createdAt)
    val createdText = createdData.first
    val createdTime = createdData.second
    val modifiedData = viewModel.formatElapsedTime(booking.modifiedAt)
    val modifiedText = modifiedData.first
    val modifiedTime = modifiedData.second
    val formatter = viewModel.formatter

    // minutes ago within the first hour, otherwise the time (prefixed with 'today' on the same day)
    val modifiedTimeText = modifiedTime.run {
      // For example, 5 gives the x_minutes_ago plural for 5. A value of 90 on the same calendar
      // day gives the today string, the locale's separator, then the lowercased time. On another
      // day it gives just the time.
      if (modifiedTime < 60) resources.getQuantityString(PluralRes.x_minutes_ago, modifiedTime, modifiedTime)
      else if (booking.modifiedAt.isSameDayAs(Calendar.getInstance())) resources.getString(StringResources.today) + formatter.getTimeSeparator(viewModel.locale.toLanguageTag()) + amPmLowercase(modifiedText.orEmpty())
      else amPmLowercase(modifiedText.orEmpty())
    }
    // minutes ago within the first hour, otherwise the time (prefixed with 'today' on the same day)
    val createdTimeText = createdTime.run {
      if (createdTime < 60) resources.getQuantityString(PluralRes.x_minutes_ago, createdTime, createdTime)
      else if (booking.createdAt.isSameDayAs(Calendar.getInstance())) resources.getString(StringResources.today) + formatter.getTimeSeparator(viewModel.locale.toLanguageTag()) + amPmLowercase(createdText.orEmpty())
      else amPmLowercase(createdText.orEmpty())
    }



    // Set only when the booking has no user, which is the only case that gets highlighted styling.
    var modifiedByHighlight = false  // bool to decide if modifiedByText is to be highlighted or not
    // Rebooked or canceled bookings show only the last-modified time and ignore the user.
    val modifiedByText = if (booking.isRebooked || booking.isCanceled) {
      resources.getString(StringResources.last_modified) + ": " + modifiedTimeText
    } else {
      val user = booking.user
      if (user != null) {
        resources.getString(StringResources.modified_by_template, modifiedTimeText,
          if (viewModel.currentCompany?.shortname == user.company.shortname) user.name
          else "${user.name} (${user.company.name})")
      } else {
        // Without a user, the text uses the creation time rather than the modification time.
        modifiedByHighlight = true
        "${resources.getString(StringResources.booked_online)} $createdTimeText"
      }
    }

    // set modifiedByText text and optionally highlight
    holder.textDetails.text = modifiedByText.run {
      if (modifiedByHighlight) {
        // highlight the 'booked online' text
        SpannableStringBuilder().apply {
          val highlightTextSpan = ForegroundColorSpan(ResourcesCompat.getColor(resources, ColorResources.colorPrimary, null))
          // The builder is fresh, so start is 0 and the color span covers the whole appended text.
          val start = length
          append(modifiedByText, TypefaceSpan("sans-serif-medium"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          setSpan(highlightTextSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
      } else modifiedByText
    }

    // click event
    holder.itemView.setOnClickListener {
      // A new listener is set on each bind, replacing the previous one, so clicks act on this
      // holder with its current booking.
      CheckInClickDispatcher(holder, 3).onClick(it)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_booking_search, parent, false)
    // Holders receive the same view model the adapter uses for formatting.
    return BookingViewHolder(view, viewModel)
  }
}
