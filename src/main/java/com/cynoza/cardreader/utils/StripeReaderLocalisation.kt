/*
 * Turns Stripe Terminal reader messages into localised strings. String resources are resolved
 * through a context fetched from the provider on each call, so the current localisation context is
 * used. Update-time estimates map one-to-one to resources, while input options are parsed back out
 * of the message's text form.
 */
package com.cynoza.cardreader.utils

import com.cynoza.data.user.LocalisationContextProvider
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import unnamed.StringResources3

class StripeReaderLocalisation(
    private val localisationContext: LocalisationContextProvider)
{
    fun localiseUpdateEstimate(estimate: ReaderSoftwareUpdate.UpdateTimeEstimate): String {
        return with(localisationContext.localisationContext()) {
            // The `when` covers each estimate with no else branch, so a new SDK constant breaks
            // compilation until it is mapped.
            getString( when(estimate) {
                ReaderSoftwareUpdate.UpdateTimeEstimate.LESS_THAN_ONE_MINUTE -> StringResources3.stripe_localization_update_estimation_1min
                ReaderSoftwareUpdate.UpdateTimeEstimate.ONE_TO_TWO_MINUTES -> StringResources3.stripe_localization_update_estimation_2min
                ReaderSoftwareUpdate.UpdateTimeEstimate.TWO_TO_FIVE_MINUTES -> StringResources3.stripe_localization_update_estimation_5min
                ReaderSoftwareUpdate.UpdateTimeEstimate.FIVE_TO_FIFTEEN_MINUTES -> StringResources3.stripe_localization_update_estimation_15min
            })
        }
    }

    fun localise(message: ReaderInputOptions): String {
        // The message text is split on " / " and each part is matched against an option's own
        // text. `first` throws for a part with no match, so that part is dropped. Matched options
        // without a resource keep their own text, and the results are rejoined with " / ". If
        // nothing matches, the result is an empty string.
        return message.toString()
            .split(" / ")
            .mapNotNull { m -> try { ReaderInputOptions.ReaderInputOption.values().first { it.toString() == m } } catch (e: Exception) { null } }
            .joinToString(" / ") { option ->
                when (option) {
                    ReaderInputOptions.ReaderInputOption.SWIPE_CARD -> StringResources3.stripe_localization_input_option_swipe
                    ReaderInputOptions.ReaderInputOption.TAP_CARD -> StringResources3.stripe_localization_input_option_tap
                    ReaderInputOptions.ReaderInputOption.INSERT_CARD -> StringResources3.stripe_localization_input_option_insert
                    else -> null
                }?.let {
                    localisationContext.localisationContext().getString(it)
                } ?: option.toString()
            }
    }
}
