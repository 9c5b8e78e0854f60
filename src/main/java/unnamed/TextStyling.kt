package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan

/** Styles each occurrence of the token string in the text with the given text appearance. */
fun processTextWithToken(context: Context, text: SpannableStringBuilder, tokenRes: Int, styleRes: Int) {
    val token = context.getString(tokenRes)
    if (token.isEmpty()) return
    var start = text.indexOf(token)
    while (start >= 0) {
        text.setSpan(TextAppearanceSpan(context, styleRes), start, start + token.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = text.indexOf(token, start + token.length)
    }
}

/** The text, then the call to action in its style, e.g. "No results. Learn more". */
fun Context.clickable(textRes: Int, ctaRes: Int, styleRes: Int): SpannableStringBuilder =
    SpannableStringBuilder("${getString(textRes)} ${getString(ctaRes)}").also { processTextWithToken(this, it, ctaRes, styleRes) }

/** The template filled with the token, the token in its style. */
fun Context.buildStyledText(templateRes: Int, tokenRes: Int, styleRes: Int): SpannableStringBuilder =
    SpannableStringBuilder(getString(templateRes, getString(tokenRes))).also { processTextWithToken(this, it, tokenRes, styleRes) }
