/*
 * Checks that the welcome screen waits two seconds, then finishes and opens the chooser when no
 * currency name is saved, or the main screen when one is.
 */
package com.qualania.freeredeemcode

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeScreenTest {
    private fun screenOpenedAfterTwoSeconds(): String? {
        val controller = Robolectric.buildActivity(WelcomeScreen::class.java).setup()
        val welcome = controller.get()
        // After one second on the paused looper nothing has started yet, so the wait is longer
        // than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertNull(shadowOf(welcome).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        controller.pause()
        assertTrue(welcome.isFinishing)
        return shadowOf(welcome).nextStartedActivity?.component?.className
    }

    @Test
    fun opensChooserWhenNoCurrencyIsSaved() {
        assertEquals(Chooser::class.java.name, screenOpenedAfterTwoSeconds())
    }

    @Test
    fun opensMainActivityWhenACurrencyIsSaved() {
        // Only the currency name decides here, since no code is saved.
        prefs().edit().putString("currencyName", "Euro").commit()
        assertEquals(MainActivity::class.java.name, screenOpenedAfterTwoSeconds())
    }
}
