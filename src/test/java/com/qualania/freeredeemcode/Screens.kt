/*
 * Helpers that let tests act as a user: they share the app's preferences file, press controls by
 * visible text and move between screens by building the activity for the intent the last one
 * started.
 */
package com.qualania.freeredeemcode

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun prefs(): SharedPreferences =
    RuntimeEnvironment.getApplication().getSharedPreferences("com.qualania.freeredeemcode", Context.MODE_PRIVATE)

/** Starts the main screen as the app does, with [balance] saved first when given. */
fun mainScreen(balance: String? = null): MainActivity {
    if (balance != null) prefs().edit().putString("dollar", balance).commit()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Taps the enabled control that shows [label], as a user does. */
fun Activity.tap(label: String) =
    window.decorView.touchables.first { (it as? TextView)?.text == label }.performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Starts the screen that this one asked for, as the device does. */
inline fun <reified T : Activity> Activity.next(): T {
    // nextStartedActivity takes the intent off Robolectric's queue, so each call moves one screen
    // on.
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(T::class.java.name, intent.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}
