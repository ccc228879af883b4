/*
 * Opens the scratch card from a main screen seeded with a 10.5 balance and Euro, then drives
 * ScratchView with real touch events: a short stroke must leave it covered, a full-width stroke
 * must hide it and show the claim button, and claiming must add the shown prize to the saved
 * balance.
 */
package com.qualania.freeredeemcode

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.anupkumarpanwar.scratchview.ScratchView
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScratchCardTest {
    private lateinit var card: ScratchCard

    @Before
    fun openScratchCard() {
        // Reset before mainScreen so only this test's screens are listening to UnityAds.
        UnityAds.reset()
        prefs().edit().putString("currencyName", "Euro").putString("currencyCode", "EUR").commit()
        val main = mainScreen("10.5")
        main.tap("Scratch Card")
        card = main.next()
    }

    /**
     * One stroke along row y from x 0 to toX: a down, then a single move 50 ms later, which
     * ScratchView splits into brush-sized steps.
     */
    private fun drag(y: Float, toX: Float) {
        val view = card.findViewById<View>(R.id.scratch_view)
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, y, 0))
    }

    @Test
    fun scratchingRevealsThePrizeAndClaimingAddsIt() {
        assertEquals("10.5", card.text(R.id.amount))
        assertEquals("Euro", card.text(R.id.currency_name))
        assertEquals("EUR", card.text(R.id.currency))
        // The prize text is the amount and the currency code, separated by one space.
        val (prize, code) = card.text(R.id.scratch_card_lucky_num).split(" ")
        assertEquals("EUR", code)
        assertTrue(prize.toDouble() in 1.9..3.9)

        val claim = card.findViewById<View>(R.id.claim_button)
        drag(60f, 80f)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.scratch_view).visibility)
        assertEquals(View.GONE, claim.visibility)
        drag(15f, 240f)
        assertEquals(View.GONE, card.findViewById<View>(R.id.scratch_view).visibility)
        assertEquals(View.VISIBLE, claim.visibility)

        // Idling lets the posted ad load finish, since claiming needs a ready ad.
        shadowOf(Looper.getMainLooper()).idle()
        claim.performClick()
        assertEquals(10.5 + prize.toDouble(), prefs().getString("dollar", null)!!.toDouble(), 0.011)
        assertEquals(View.GONE, claim.visibility)
    }

    @Test
    fun claimWithoutReadyAdSaysAdsLoading() {
        card.findViewById<ScratchView>(R.id.scratch_view).reveal()
        // reveal already showed the claim button; reset then drops the ready ad, so the claim
        // meets none.
        UnityAds.reset()
        card.findViewById<View>(R.id.claim_button).performClick()
        assertEquals("Ads Loading", ShadowToast.getTextOfLatestToast())
        assertEquals("10.5", prefs().getString("dollar", null))
    }

    @Test
    fun backButtonFinishes() {
        card.tap("Back")
        assertTrue(card.isFinishing)
    }
}
