/*
 * Checks the main screen against the preferences it reads and writes (the dollar balance, the
 * currency, and the dailyLogin and date claim keys) and against video results that UnityAds
 * reports to its listener, tapping controls by label and reading text views and toasts.
 */
package com.qualania.freeredeemcode

import android.os.Looper
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The local date monthsAgo months back as a yyyyMMdd integer, as the claim tests store it
     * under date.
     */
    private fun day(monthsAgo: Int) =
        SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().apply { add(Calendar.MONTH, -monthsAgo) }.time).toInt()

    /**
     * UnityAds keeps its listeners, ready flag and next result in static fields, so without this
     * reset screens from earlier tests could still receive reports.
     */
    @Before
    fun clearAds() = UnityAds.reset()

    private fun MainActivity.balance() = text(R.id.amount).toDouble()

    private fun MainActivity.watchReadyVideo(): Double {
        // Idling runs the ad load that initialize or the last show posted, so an ad is ready
        // before the tap.
        shadowOf(Looper.getMainLooper()).idle()
        val before = balance()
        tap("Watch Video")
        // The reward is parsed from the toast; the balance must grow by it within about a cent and
        // be saved exactly as shown.
        val won = ShadowToast.getTextOfLatestToast().removePrefix("Congrats You won ").removeSuffix(" USD").toDouble()
        assertEquals(before + won, balance(), 0.011)
        assertEquals(balance().toString(), prefs().getString("dollar", null))
        return won
    }

    /**
     * Widens the band by 0.005 each way so a value rounded to two decimals at an edge still
     * passes; [1.9, 3.9] accepts 1.895 up to 3.905.
     */
    private fun assertInBand(low: Double, high: Double, value: Double) =
        assertTrue("$value not in [$low, $high]", value >= low - 0.005 && value <= high + 0.005)

    @Test
    fun showsSavedBalanceAndCurrencyOnEveryReturn() {
        prefs().edit().putString("currencyName", "Euro").putString("currencyCode", "EUR").commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        assertEquals("0", main.text(R.id.amount))
        assertEquals("Euro", main.text(R.id.currency_name))
        assertEquals("EUR", main.text(R.id.currency))

        prefs().edit().putString("dollar", "12.5").putString("currencyCode", "GBP").commit()
        // Cycling the same activity through stop and resume, without rebuilding it, checks that
        // returning rereads the preferences rather than relying on onCreate.
        controller.pause().stop().restart().start().resume()
        assertEquals("12.5", main.text(R.id.amount))
        assertEquals("GBP", main.text(R.id.currency))
    }

    @Test
    fun dailyClaimAddsOnceThenSaysAlreadyClaimed() {
        val main = mainScreen()
        main.tap("Daily Claim")
        assertEquals("5.0", main.text(R.id.amount))
        assertEquals("5.0", prefs().getString("dollar", null))
        assertEquals("Successfully added 5 USD", ShadowToast.getTextOfLatestToast())
        main.tap("Daily Claim")
        assertEquals("Already claimed", ShadowToast.getTextOfLatestToast())
        assertEquals("Already claimed", mainScreen().let { it.tap("Daily Claim"); ShadowToast.getTextOfLatestToast() })
        assertEquals("5.0", prefs().getString("dollar", null))
    }

    @Test
    fun completedVideosAddLuckyRewards() {
        val main = mainScreen()
        assertEquals("Video Ready", main.text(R.id.video_status))
        assertInBand(1.9, 3.9, main.watchReadyVideo())
        // show posts the next load and nothing has idled since, so the status reads loading until
        // the next watchReadyVideo idles.
        assertEquals("Video Loading...", main.text(R.id.video_status))
        assertInBand(1.9, 3.9, main.watchReadyVideo())
    }

    @Test
    fun claimAmountsFollowTheBalance() {
        for ((balance, claimed) in listOf("200" to "202.0", "500" to "502.0", "10000" to "10001.0", "10001" to "10006.0")) {
            // Setting dailyLogin to true before each round lets the claim pay again; the pairs
            // expect 2 added at 200 and 500, 1 at 10000 and 5 at 10001.
            prefs().edit().putBoolean("dailyLogin", true).commit()
            val main = mainScreen(balance)
            main.tap("Daily Claim")
            assertEquals(claimed, main.text(R.id.amount))
        }
    }

    @Test
    fun claimOpensAgainOnAnotherDay() {
        prefs().edit().putInt("date", day(0)).putBoolean("dailyLogin", false).commit()
        mainScreen("7.0").tap("Daily Claim")
        assertEquals("Already claimed", ShadowToast.getTextOfLatestToast())

        // Moving the stored date a month back makes the claim pay: 7.0 kept from before plus 5
        // saves 12.0.
        prefs().edit().putInt("date", day(1)).commit()
        mainScreen().tap("Daily Claim")
        assertEquals("12.0", prefs().getString("dollar", null))
    }

    @Test
    fun claimOpensAgainAfterMidnightInTheBackground() {
        val zone = TimeZone.getDefault()
        try {
            // Moving the clock 26 hours ahead turns the local date over while the screen is away.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"))
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            controller.get().tap("Daily Claim")
            controller.pause().stop()
            // Etc zone names invert the sign, so this is UTC+14 after UTC-12, and the same instant
            // reads as a later local date.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"))
            controller.restart().start().resume()
            controller.get().tap("Daily Claim")
            // 10.0 means both claims of 5 paid, so resuming must recheck the date.
            assertEquals("10.0", prefs().getString("dollar", null))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun closedScreensTakeNoVideoReward() {
        // If the destroyed MainActivity or ScratchCard left its UnityAds listener registered, the
        // watched video would raise more than the one toast allowed below.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        val main = mainScreen("20.0")
        Robolectric.buildActivity(ScratchCard::class.java).setup().pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        val toasts = ShadowToast.shownToastCount()
        main.watchReadyVideo()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun videoRewardAddsToTheClaimedBalance() {
        val main = mainScreen()
        main.tap("Daily Claim")
        assertInBand(1.9, 3.9, main.watchReadyVideo())
    }

    @Test
    fun skippedOrFailedVideoChangesNoBalance() {
        val main = mainScreen("3.0")
        for ((result, message) in listOf(UnityAds.FinishState.SKIPPED to "Don't Skip video", UnityAds.FinishState.ERROR to "Error Loading Video")) {
            shadowOf(Looper.getMainLooper()).idle()
            UnityAds.setNextResult(result)
            main.tap("Watch Video")
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            // The load posted by show has not run yet, so a second tap straight away finds no ad
            // ready.
            main.tap("Watch Video")
            assertEquals("Video Loading", ShadowToast.getTextOfLatestToast())
            assertEquals("3.0", main.text(R.id.amount))
            assertEquals("3.0", prefs().getString("dollar", null))
        }
    }

    @Test
    fun luckyRewardShrinksAsTheBalanceGrows() {
        val bands = listOf(199.99 to (1.9 to 3.9), 200.0 to (0.9 to 2.9), 400.0 to (0.9 to 1.9), 600.0 to (0.5 to 1.5),
            800.0 to (0.5 to 0.9), 900.0 to (0.1 to 0.2), 1000.0 to (0.1 to 0.1), -1.0 to (0.1 to 0.1))
        for ((balance, band) in bands) assertInBand(band.first, band.second, Lucky().getReward(balance))
    }
}
