/*
 * Checks ApplicationLink.fromURI, which turns a Uri into one of its link kinds or into null, and
 * the Intent extension isAppLinkIntent. The first test covers the company login, password reset
 * and web sign-in success kinds, plus a browsable view intent. The second covers links marked
 * Excluded, the analytics flag, and links that lack a required part.
 */
package com.cynoza.data

import android.content.Intent
import android.net.Uri
import com.cynoza.data.applinks.ApplicationLink
import com.cynoza.data.applinks.isAppLinkIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApplicationLinkTest {

    /**
     * Every case goes through Uri.parse first, so the helper returns whatever fromURI makes of the
     * parsed Uri, null included.
     */
    private fun parse(link: String) = ApplicationLink.fromURI(Uri.parse(link))

    @Test
    fun theThreeLinkKindsParse() {
        assertEquals(ApplicationLink.CompanyLogin("acme", "jo"), parse("https://tours.example/acme/login?username=jo"))
        // The username query parameter is optional: without it the login link still parses, with a
        // null username.
        assertEquals(ApplicationLink.CompanyLogin("acme", null), parse("https://tours.example/acme/login"))
        assertEquals(
            ApplicationLink.ChangePassword("acme", "jo", "t0k"),
            parse("https://tours.example/forgot/password/reset/?shortname=acme&username=jo&token=t0k")
        )
        assertEquals(ApplicationLink.WebAuthenticationSuccess("acme", "abc"), parse("cynoza://web-authentication-success/acme?token=abc"))

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://tours.example/acme/login")).addCategory(Intent.CATEGORY_BROWSABLE)
        assertTrue(intent.isAppLinkIntent())
        // A plain view intent, with no browsable category and no data, is not an app link.
        assertFalse(Intent(Intent.ACTION_VIEW).isAppLinkIntent())
    }

    @Test
    fun exclusionsAndIncompleteLinks() {
        // The no_universal_links fragment turns an otherwise valid login link into Excluded.
        val excludedByFragment = parse("https://tours.example/acme/login#no_universal_links")
        assertTrue(excludedByFragment is ApplicationLink.Excluded)
        // Excluded by fragment, the shortname comes out as the empty string rather than the
        // company in the path.
        assertEquals("", excludedByFragment!!.shortname)
        // A reset link that carries a next parameter is also Excluded, but here the shortname from
        // the query is kept.
        val excludedByNext = parse("https://tours.example/forgot/password/reset/?shortname=acme&username=jo&token=t&next=/x")
        assertEquals("acme", (excludedByNext as ApplicationLink.Excluded).shortname)
        // Excluded links still count for analytics; a web sign-in result does not.
        assertTrue(excludedByNext.needSendAnalyticEvents)
        assertFalse(parse("cynoza://web-authentication-success/acme?token=abc")!!.needSendAnalyticEvents)

        // A reset link with no token, a reset path with no trailing slash, a web sign-in with no
        // token, and an unknown page under a company all give null.
        assertNull(parse("https://tours.example/forgot/password/reset/?shortname=acme&username=jo"))
        assertNull(parse("https://tours.example/forgot/password/reset?shortname=acme&username=jo&token=t"))
        assertNull(parse("cynoza://web-authentication-success/acme"))
        assertNull(parse("https://tours.example/acme/dashboard"))
    }
}
