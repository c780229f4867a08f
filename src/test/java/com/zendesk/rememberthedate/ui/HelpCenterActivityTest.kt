/*
 * Checks that HelpCenterActivity hands the support SDK's article screen over to the app's own
 * ViewArticleActivity. The test starts the SDK's screen from the help centre and checks the
 * recorded intent, which must name the app's class and keep the article id. It then builds that
 * screen and checks that it stays open.
 */
package com.zendesk.rememberthedate.ui

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpCenterActivityTest {

    @Test
    fun articleTheSdkOpensFromTheHelpCentreOpensInTheAppsArticleScreen() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val helpCentre = Robolectric.buildActivity(HelpCenterActivity::class.java,
            Intent(context, HelpCenterActivity::class.java)).setup().get()

        // The support SDK opens an article with its own screen; the help centre hands it to the app's.
        helpCentre.startActivity(Intent(helpCentre, zendesk.support.guide.ViewArticleActivity::class.java).putExtra("article_id", 42L))
        val next = shadowOf(helpCentre).nextStartedActivity
        assertEquals(ViewArticleActivity::class.java.name, next.component!!.className)
        // The default of 0 makes a missing article id fail the comparison with 42.
        assertEquals(42L, next.getLongExtra("article_id", 0))

        val article = Robolectric.buildActivity(ViewArticleActivity::class.java, next).setup().get()
        assertEquals(false, article.isFinishing)
    }
}
