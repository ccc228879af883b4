/*
 * Follows the main screen's Redeem and Information buttons to the screens they start and checks
 * what those screens show.
 */
package com.qualania.freeredeemcode

import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RedeemAndInformationTest {
    private fun redeem(balance: String) = mainScreen(balance).apply { tap("Redeem") }.next<Redeem>()

    @Test
    fun redeemOpensFromOneThousand() {
        val below = redeem("500")
        assertEquals(500, below.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertFalse(below.findViewById<Button>(R.id.btn_redeem_diamond).isEnabled)

        // At 1000 the button is enabled, which the tap below needs, since tap only finds enabled
        // controls.
        val enough = redeem("1000")
        assertEquals(1000, enough.findViewById<ProgressBar>(R.id.progressBar).progress)
        enough.tap("Redeem")
        assertEquals("Server Error !", ShadowToast.getTextOfLatestToast())
        // Back must finish the screen rather than start another.
        enough.tap("Back")
        assertTrue(enough.isFinishing)
    }

    @Test
    fun informationShowsTheAppsText() {
        val information = mainScreen("0").apply { tap("Information") }.next<Information>()
        // The layout's root must be a single TextView holding the information text, or this cast
        // fails.
        val text = information.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertTrue(text.text.contains("Redeeming opens once your balance reaches 1000"))
    }
}
