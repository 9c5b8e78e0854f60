package unnamed

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Helpers that the login screens call, several of them under more than one name.

/** Runs the request off the main thread and hands its result to the main thread. */
fun <T> observeOnMain(call: Single<T>): Single<T> =
    call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The [template] string with its placeholder filled by the [cta] text, which is styled with the
 * text appearance [style] so that it reads as a link.
 */
fun Context.formatLink(template: Int, cta: Int, style: Int): CharSequence =
    UiUtils.buildStyledText(this, template, style, getString(cta))
fun Context.buildSpanSet(template: Int, cta: Int, style: Int): CharSequence = formatLink(template, cta, style)
fun buildCtaText(context: Context, template: Int, cta: Int, style: Int): CharSequence = context.formatLink(template, cta, style)

object UiUtils {
    fun navController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
    fun findNavController(fragment: Fragment): NavController = navController(fragment)

    fun buildCtaText(context: Context, template: Int, cta: Int, style: Int): CharSequence = context.formatLink(template, cta, style)

    fun buildStyledText(context: Context, template: Int, style: Int, text: CharSequence): CharSequence {
        val parts = context.getString(template).split("%s", "%1\$s", limit = 2)
        return SpannableStringBuilder(parts[0]).apply {
            val start = length
            append(text)
            setSpan(TextAppearanceSpan(context, style), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (parts.size > 1) append(parts[1])
        }
    }
}

/** Lets the form screens resize above the keyboard, so the focused field stays in sight. */
fun Fragment.setUpFragmentView() {
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}
fun Fragment.setupFragmentView() = setUpFragmentView()
fun Fragment.setUpScreen() = setUpFragmentView()
fun setUpFragment(fragment: Fragment) = fragment.setUpFragmentView()
fun set(fragment: Fragment, resize: Boolean) {
    if (resize) fragment.setUpFragmentView()
}

object KoinScopes {
    fun attach(fragment: Fragment) = fragment.setUpFragmentView()
    fun injectFeature(fragment: Fragment) = fragment.setUpFragmentView()
    fun configureFragment(fragment: Fragment) = fragment.setUpFragmentView()
}

fun View.setVisible() = show()
fun View.makeVisible() = show()
fun View.setUpToolbar() = show()

fun ImageView.setCompanyLogo(url: String?, hideWhenEmpty: Boolean) = ViewUtils.loadImage(this, url, hideWhenEmpty)

/** Loading: the progress indicator over the screen (Activity.setLoading in ViewUtils.kt). */
fun Activity.setTouchEvents(isLoading: Boolean) = ViewUtils.setLoading(this, isLoading)
fun Activity.showProgressOverlay(isLoading: Boolean) = ViewUtils.setLoading(this, isLoading)

fun TextInputLayout.showError(message: String?) = ViewUtils.setError(this, message)
fun TextInputLayout.onImeActions(vararg actions: Int, action: (TextView) -> Unit) = ViewUtils.setOnEditorActions(this, actions, action)
fun TextInputLayout.setOnImeActionListener(actionId: Int, action: (TextView) -> Unit) = ViewUtils.setOnEditorActions(this, intArrayOf(actionId), action)

/** The characters that LoginViewModel.generatePassword draws from. */
object PasswordChars {
    val lowercaseChars = 'a'..'z'
    val uppercaseRange = 'A'..'Z'
    val digitChars = '0'..'9'
}
