/*
 * Lets the user pick a currency from a picker dialog and saves its name and code in the app's
 * private preferences. MainActivity later reads these values back as currencyName and
 * currencyCode. Clicking the choose view opens the dialog. Picking an entry shows its name on that
 * view, saves both values and closes the dialog. The save button then starts MainActivity.
 */
package com.qualania.freeredeemcode

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mynameismidori.currencypicker.CurrencyPicker

class Chooser : AppCompatActivity() {
    var chooseBtn:TextView? = null
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chooser)
        chooseBtn = findViewById(R.id.buttonChoose)
        // MainActivity and Redeem open the same preference file name, so the keys written here are
        // shared with them.
        sharedPreferences = getSharedPreferences("com.qualania.freeredeemcode", Context.MODE_PRIVATE)
        chooseBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val picker: CurrencyPicker = CurrencyPicker.newInstance("Select Currency") // dialog title

                picker.setListener { name, code, symbol, flagDrawableResID ->
                    chooseBtn?.setText(name.toString())
                    saveData(name.toString(),code.toString())
                    picker.dismiss()
                }

                picker.show(supportFragmentManager, "CURRENCY_PICKER")
            }
        })

        findViewById<Button>(R.id.save_btn).setOnClickListener { startActivity(Intent(this@Chooser, MainActivity::class.java)) }
    }

    fun saveData(currencyName:String,currencyCode:String)
    {
        // Both keys go into one editor and one apply, so a later pick overwrites name and code
        // together.
        sharedPreferences.edit().putString("currencyName",currencyName).putString("currencyCode",currencyCode).apply()
    }
}
