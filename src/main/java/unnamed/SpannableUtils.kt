/*
 * Styles the inserted piece of a filled string template.
 */
package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan

object SpannableUtils {
    /** The template filled with [linkText], the link text in [linkStyleRes]. */
    fun buildLinkText(context: Context, templateRes: Int, linkStyleRes: Int, linkText: String): SpannableStringBuilder {
        val text = SpannableStringBuilder(context.getString(templateRes, linkText))
        // The last match is the one styled: "Read %1$s" filled with "terms" gives "Read terms",
        // with the span from 5 to 10. An empty or absent link text gets no span.
        val start = text.lastIndexOf(linkText)
        if (linkText.isNotEmpty() && start >= 0) {
            text.setSpan(TextAppearanceSpan(context, linkStyleRes), start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
