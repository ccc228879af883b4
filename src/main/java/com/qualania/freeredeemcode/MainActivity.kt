/*
 * Shows the stored balance and currency and lets the user add to the balance through a
 * once-per-day claim or a rewarded video. The balance, last claim date and daily flag live in
 * shared preferences under dollar, date and dailyLogin. onLoad reads them into fields on create
 * and on every start, and reopens the daily claim when the date has changed. luckyNumber draws the
 * next video's reward ahead of time from the current balance. The ad listener adds that reward
 * when a video completes and then draws a new one.
 */
package com.qualania.freeredeemcode

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.roundToInt

class MainActivity : AppCompatActivity() {
    private var mainText: TextView? = null
    private var currencyCodeView:TextView? = null
    private var currencyNameView:TextView? = null
    private var videoStatus:TextView? = null
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var dollar:String
    /**
     * Dates are held as yyyyMMdd integers.
     */
    private var currentDate = 0
    private var storeDate = 0
    /**
     * Mirrors the dailyLogin preference; true means today's claim is still open.
     */
    private var dailyLogin = true
    private lateinit var currencyCode:String
    private lateinit var currencyName:String
    private val unityGameID = "3750955"
    private val testMode = false
    private val placementId = "rewardedVideo"
    /**
     * Reward drawn in advance for the next completed video; it stays 0.0 until luckyNumber runs.
     */
    private var luck = 0.0
    private val adsListener = UnityAdsListener()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        UnityAds.addListener(adsListener)
        UnityAds.initialize(this, unityGameID, testMode)

        sharedPreferences = getSharedPreferences("com.qualania.freeredeemcode", Context.MODE_PRIVATE)

        mainText = findViewById(R.id.amount)
        currencyCodeView = findViewById(R.id.currency)
        currencyNameView = findViewById(R.id.currency_name)
        videoStatus = findViewById(R.id.video_status)
        videoStatus?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink))

        // onLoad must run before luckyNumber, because luckyNumber reads dollar, a lateinit that
        // only onLoad sets.
        onLoad()
        luckyNumber()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, such as a return from Chooser, so the balance and currency reflect
        // values written elsewhere. On first creation this repeats the load already done in
        // onCreate.
        onLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in onCreate, so ad callbacks stop reaching this activity.
        UnityAds.removeListener(adsListener)
    }

    private fun onLoad() {
        val editor = sharedPreferences.edit()
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val calendar = Calendar.getInstance()
        // The whole date (e.g. 20261216) is taken on every load, so a return after midnight sees
        // the new day. It is compared with the stored date to decide whether the daily claim resets.
        currentDate = simpleDateFormat.format(calendar.time).toInt()
        // The balance is stored as a String and parsed where it is used; "0" is the default before
        // any reward.
        dollar = sharedPreferences.getString("dollar", "0").toString()
        storeDate = sharedPreferences.getInt("date", 0)
        currencyCode = sharedPreferences.getString("currencyCode","USD").toString()
        currencyName = sharedPreferences.getString("currencyName","AMERICA").toString()
        mainText?.setText(dollar)
        currencyNameView?.setText(currencyName)
        currencyCodeView?.setText(currencyCode)
        dailyLogin =  sharedPreferences.getBoolean("dailyLogin",true)
        // 0 is the getInt default and never a date, so it means no date has been stored yet.
        if (storeDate == 0)
        {
            sharedPreferences.edit().putInt("date",currentDate).apply()
            editor.putBoolean("dailyLogin",true).apply()
            dailyLogin = true
        }
        else
        {
            // Any differing date, earlier or later, reopens the claim and stores today as the new
            // date.
            if(storeDate != 0 && storeDate != currentDate) {
                editor.putBoolean("dailyLogin",true).apply()
                dailyLogin = true
                sharedPreferences.edit().putInt("date",currentDate).apply()
            }
        }
    }

    fun dailyLogin(view: View)
    {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.touch_fade))
        val editor = sharedPreferences.edit()
        // The balance is parsed from the displayed text, not the preference, so that text must
        // already hold a number set by onLoad or an earlier update.
        val update = java.lang.Double.parseDouble(mainText?.text.toString())
        if(dailyLogin) {
            // Both ranges include 500.0, and the first one wins, so 500.0 becomes 502.0. Anything
            // below 200 or above 10000 falls to the last branch, so 150.0 becomes 155.0.
            if (update in 200.0..500.0) {
                val over = update + 2
                mainText?.text = over.toString()
                editor.putString("dollar", over.toString()).apply()
                Toast.makeText(this, "Successfully added 2 $currencyCode", Toast.LENGTH_SHORT).show()
            } else {
                if (update in 500.0..10000.0) {
                    val over = update + 1
                    mainText?.text = over.toString()
                    editor.putString("dollar", over.toString()).apply()
                    Toast.makeText(
                        this,
                        "Successfully added 1 $currencyCode",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val over = update + 5
                    mainText?.setText(over.toString())
                    editor.putString("dollar", over.toString()).apply()
                    Toast.makeText(
                        this,
                        "Successfully added 5 $currencyCode",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Keeps dollar in step with the display, so the next video reward is added to the
            // claimed balance.
            dollar = mainText?.text.toString()
            // Clearing the flag in the field and in preferences blocks a second claim until onLoad
            // sees a new date.
            editor.putBoolean("dailyLogin",false).apply()
            dailyLogin = false
        }
        else
        {
            Toast.makeText(this,"Already claimed",Toast.LENGTH_SHORT).show()
        }
    }

    fun watchVideo(view: View)
    {
        view.startAnimation(AnimationUtils.loadAnimation(this , R.anim.touch_fade))
        // isReady stays false until the SDK has loaded an ad for this placement; onUnityAdsReady
        // tells the user when that happens.
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(this, placementId)
        } else {
            Toast.makeText(this, "Video Loading", Toast.LENGTH_SHORT).show()
        }
    }

    inner class UnityAdsListener : IUnityAdsListener {
        override fun onUnityAdsReady(placementId: String?) {
            Toast.makeText(this@MainActivity, "Video Ready", Toast.LENGTH_SHORT).show()
            videoStatus?.setText("Video Ready")
            videoStatus?.setTextColor(resources.getColor(R.color.teal_200))
            videoStatus?.startAnimation(AnimationUtils.loadAnimation(this@MainActivity , R.anim.touch_fade))
        }

        override fun onUnityAdsStart(placementId: String?) {
        }


        override fun onUnityAdsFinish(
            placementId: String?,
            result: UnityAds.FinishState?
        ) {
                    // Only COMPLETED pays out. Skipped, errored and null results leave the balance
                    // and the pre-drawn luck unchanged.
                    when(result) {
                        UnityAds.FinishState.COMPLETED -> {
                                saveDataAndSetText()
                                // Draws the next reward from the balance just updated, so its band
                                // follows the higher amount.
                                luckyNumber()
                                videoStatus?.setText("Video Loading...")
                                videoStatus?.setTextColor(resources.getColor(R.color.header))
                                videoStatus?.startAnimation(AnimationUtils.loadAnimation(this@MainActivity, R.anim.blink))
                        }

                        UnityAds.FinishState.SKIPPED -> {
                            Toast.makeText(
                                this@MainActivity,
                                "Don't Skip video",
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                        UnityAds.FinishState.ERROR -> {
                            Toast.makeText(
                                this@MainActivity,
                                "Error Loading Video",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        else -> {
                        }
                    }
        }

        override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
            Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveDataAndSetText()
    {
        // Adds the pre-drawn luck to the balance, then stores and shows the result. For example,
        // 12.5 + 2.3456 = 14.8456, which rounds to 14.85.
        val amount = roundToTwoDecimals((dollar.toDouble() + luck).toString())
        sharedPreferences.edit().putString("dollar",amount.toString()).apply()
        dollar = amount.toString()
        mainText?.setText(amount.toString())
        Toast.makeText(this@MainActivity,"Congrats You won "+ roundToTwoDecimals(luck.toString()) +" "+currencyCode,Toast.LENGTH_SHORT).show()
    }

    fun scratchCard(v:View)
    {
        v.startAnimation(AnimationUtils.loadAnimation(this , R.anim.touch_fade))
        startActivity(Intent(this , ScratchCard::class.java))
    }

    fun redeem(view: View)
    {
        view.startAnimation(AnimationUtils.loadAnimation(this , R.anim.touch_fade))
        val i = Intent(this , Redeem::class.java)
        startActivity(i)
    }

    private fun luckyNumber()
    {
        val lucky = Lucky()
        luck = lucky.getReward(dollar.toDouble())
    }

    fun informationClick(v:View)
    {
        startActivity(Intent(this, Information::class.java))
    }

    // rounds to two decimals when the value has more than one fractional digit
    private fun roundToTwoDecimals(str: String):Double
    {
        // Takes the digits after the dot in the Double.toString text. For example, 14.8456 has
        // four digits, so it becomes round(1484.56) = 1485, then 14.85. A single digit such as
        // 14.8 is returned as parsed.
        val point = str.split(".")[1]
        return if(point.length > 1) {
            (str.toDouble() * 100).roundToInt().toDouble() / 100
        }
        else{
            str.toDouble()
        }
    }
}
