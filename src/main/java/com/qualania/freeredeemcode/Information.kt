/*
 * Activity that only inflates the activity_information layout when created; it holds no state and
 * handles no input.
 */
package com.qualania.freeredeemcode

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class Information : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information)
    }
}
