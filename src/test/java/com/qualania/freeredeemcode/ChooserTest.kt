/*
 * Walks the currency chooser as a user would, checking that a pick in the dialog reaches the
 * button, the saved preferences and, after Save, the main screen.
 */
package com.qualania.freeredeemcode

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ChooserTest {
    @Test
    fun pickedCurrencyIsShownSavedAndOpensMainActivity() {
        val chooser = Robolectric.buildActivity(Chooser::class.java).setup().get()
        chooser.tap("Choose Currency")
        // The dialog appears through the main looper, so it is idled before the latest dialog is
        // fetched, and again after the click so the pick has been handled.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val picker = shadowOf(dialog)
        assertEquals("Select Currency", picker.title)
        picker.clickOnItem(picker.items.indexOf("Euro"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Euro", chooser.text(R.id.buttonChoose))
        assertFalse(dialog.isShowing)
        assertEquals("Euro", prefs().getString("currencyName", null))
        assertEquals("EUR", prefs().getString("currencyCode", null))
        chooser.tap("Save")
        val main = chooser.next<MainActivity>()
        assertEquals("Euro", main.text(R.id.currency_name))
        assertEquals("EUR", main.text(R.id.currency))
    }
}
