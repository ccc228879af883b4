/*
 * Shows progress toward a balance of 1000 and enables the redeem button only at that balance or
 * above. getData reads the balance string that MainActivity writes to the shared preferences. It
 * rounds the balance into the progress bar, whose max is set to 1000 first, and sets the button's
 * enabled state and alpha. A click on the button shows a toast.
 */
package com.qualania.freeredeemcode

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.roundToInt

class Redeem : AppCompatActivity() {
    private var btn_redeem_diamond: Button? = null
    private var diamondProcess: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem)
        btn_redeem_diamond = findViewById(R.id.btn_redeem_diamond)
        diamondProcess = findViewById(R.id.progressBar)
        // The max must be set before getData, so that the progress is measured against 1000.
        diamondProcess?.max = 1000
        getData()
        btn_redeem_diamond?.setOnClickListener {
            Toast.makeText(this@Redeem, "Server Error !", Toast.LENGTH_SHORT).show()
        }
    }

    fun backButton(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(this , R.anim.touch_fade))
        onBackPressed()
    }


    private fun getData() {
        val sharedPreferences = getSharedPreferences("com.qualania.freeredeemcode", MODE_PRIVATE)
        val dollar = sharedPreferences.getString("dollar", "0")
        // Rounds to the nearest whole number, so 812.6 shows as 813. ProgressBar clamps values
        // above max to 1000.
        diamondProcess?.progress = dollar?.toDouble()!!.roundToInt()
        // Exactly 1000.0 already enables the button; below that it stays disabled and slightly
        // faded.
        if (java.lang.Double.parseDouble(dollar) >= 1000) {
            btn_redeem_diamond?.isEnabled = true
            btn_redeem_diamond?.alpha = 1f
        } else {
            btn_redeem_diamond?.isEnabled = false
            btn_redeem_diamond?.alpha = 0.9f
        }
    }
}
