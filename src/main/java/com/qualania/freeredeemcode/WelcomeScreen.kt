package com.qualania.freeredeemcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity

class WelcomeScreen : AppCompatActivity() {
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_screen)
        
        val sharedPreferences = getSharedPreferences("com.qualania.freeredeemcode", Context.MODE_PRIVATE)
        // "No" marks that no currency has been chosen yet, so the user goes to Chooser instead of
        // MainActivity.
        val currencyName = sharedPreferences.getString("currencyName", "No")
        
        // Waits 2000 ms before routing.
        handler.postDelayed({
            if (currencyName == "No") {
                startActivity(
                    Intent(
                        this@WelcomeScreen,
                        Chooser::class.java
                    )
                )
            } else {
                startActivity(
                    Intent(
                        this@WelcomeScreen,
                        MainActivity::class.java
                    )
                )
            }
        }, 2000)
    }
    
    /**
     * Finishing once the next screen covers this one keeps it off the back stack, so Back does not
     * return here. A route still pending is dropped, so leaving early opens no screen.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
        finish()
    }
}
