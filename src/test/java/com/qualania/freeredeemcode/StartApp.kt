/*
 * Launches the app from its launcher intent and advances the paused main looper two seconds so the
 * welcome screen starts its next screen. It then builds that screen from the intent and prints its
 * class name and visible texts.
 */
package com.qualania.freeredeemcode

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app on Robolectric as the device does and prints the screen it opens: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Fails with a null pointer error if the manifest has no launcher activity.
        val welcome = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val screen = launch(shadowOf(welcome).nextStartedActivity)
        println("Screen: " + screen.javaClass.simpleName)
        printTexts(screen.window.decorView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun printTexts(view: View) {
        // isShown is false for a view hidden itself or by any parent, so only visible text prints,
        // in depth-first order.
        if (view is TextView && view.isShown) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
