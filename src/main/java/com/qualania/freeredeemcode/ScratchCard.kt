/*
 * Shows a scratch card that reveals a reward and adds it to a stored balance once a rewarded video
 * ad has been watched to the end. onCreate loads the balance, currency code and currency name from
 * shared preferences. It then computes the reward from that balance and writes it under the
 * scratch layer. Scratching reveals the claim button, and a click on it plays the ad. Only a
 * COMPLETED finish callback saves the new balance; the listener is added in onCreate and removed
 * in onDestroy.
 */
package com.qualania.freeredeemcode

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.anupkumarpanwar.scratchview.ScratchView
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import kotlin.math.roundToInt

class ScratchCard : AppCompatActivity() {

    private var dollar: String? = null
    private var currencyCode: String? = null
    private var testMode = false
    private val unityGameID = "YOUR_UNITY_GAME_ID"
    private val placementId = "rewardedVideo"

    private var rewardBtn: Button? = null
    private var currencyNameView: TextView? = null
    private var currencyCodeView: TextView? = null
    private var main_text: TextView? = null
    private var scratchView: ScratchView? = null
    private var scratchCardText: TextView? = null

    private var sharedPreferences: SharedPreferences? = null
    /**
     * Reward for this card, set once in onCreate and reused for both the card text and the saved
     * total.
     */
    private var luck = 0.0

    private var currencyName: String? = null
    private val adsListener = UnityAdsListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scratch_card)

        // The listener is added before initialize so that ready, finish and error callbacks reach
        // this activity.
        UnityAds.addListener(adsListener)
        UnityAds.initialize(this@ScratchCard, unityGameID, testMode)

        rewardBtn = findViewById(R.id.claim_button)
        scratchCardText = findViewById(R.id.scratch_card_lucky_num)
        main_text = findViewById(R.id.amount)
        currencyCodeView = findViewById(R.id.currency)
        currencyNameView = findViewById(R.id.currency_name)

        // Runs after the views are found because onLoad writes into them, and before the reward
        // line because that line parses the balance onLoad reads.
        onLoad()
        //Setting Reward to Scratch Card
        luck = Lucky().getReward(dollar!!.toDouble())
        creatingScratchReward()
    }

    override fun onDestroy() {
        super.onDestroy()
        UnityAds.removeListener(adsListener)
    }

    fun backButton(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(this@ScratchCard, R.anim.touch_fade))
        onBackPressed()
    }

    private fun onLoad() {

        sharedPreferences = getSharedPreferences("com.qualania.freeredeemcode", Context.MODE_PRIVATE)
        dollar = sharedPreferences?.getString("dollar", "0")
        currencyCode = sharedPreferences!!.getString("currencyCode", "USD")
        currencyName = sharedPreferences!!.getString("currencyName", "AMERICA")

        main_text?.text = dollar
        currencyNameView?.text = currencyName
        currencyCodeView?.text = currencyCode
    }

    private fun creatingScratchReward() {
        val luckyText: TextView = findViewById(R.id.scratch_card_lucky_num)
        scratchView = findViewById(R.id.scratch_view)

        // With luck 0.456 and code USD this shows "0.46 USD".
        luckyText.text = "${roundToTwoDecimals(luck.toString())} $currencyCode"

        scratchView?.setRevealListener(object : ScratchView.IRevealListener {
            override fun onRevealed(scratchView: ScratchView?) {
                buttonEnable()
                scratchView?.visibility = View.GONE
            }

            override fun onRevealPercentChangedListener(scratchView: ScratchView?, percent: Float) {

                // Forces a full reveal once the reported percent reaches 0.3, so the whole card
                // need not be scratched; reveal then triggers onRevealed, which shows the claim
                // button and hides the scratch layer.
                if (percent >= 0.3f) {
                    scratchView?.reveal()
                }
            }
        })
    }

    private fun buttonEnable() {
        rewardBtn?.visibility = View.VISIBLE

        // The ad plays only when the placement reports ready; otherwise a toast appears and the
        // button stays for another try.
        rewardBtn?.setOnClickListener {
            if (UnityAds.isReady(placementId)) UnityAds.show(
                this@ScratchCard,
                placementId
            ) else Toast.makeText(this@ScratchCard, "Ads Loading", Toast.LENGTH_SHORT).show()
        }

    }

    //Saving data and setting text to unity call
    private fun saveDataAndSetText() {
        // Adds the reward to the balance read at load time: 1.5 plus 0.25 gives 1.75, stored back
        // as the string "1.75".
        val amount = roundToTwoDecimals((luck + dollar!!.toDouble()).toString())
        sharedPreferences!!.edit().putString("dollar", "$amount").apply()
        main_text?.text = "$amount"
        Toast.makeText(this@ScratchCard, "Congrats You won ${roundToTwoDecimals(luck.toString())} $currencyCode", Toast.LENGTH_SHORT)
            .show()
    }

    /*---------- Round the Decimal Number to two places ------------*/
    private fun roundToTwoDecimals(str: String): Double {
        val string = str.split(".")
        // Rounds only when the fraction has two or more digits: "1.234" gives 123.4, which rounds
        // to 123 and returns 1.23, while "1.5" is returned as 1.5.
        return if (string[1].length > 1) {
            ((str.toDouble() * 100.0).roundToInt() / 100.0)
        } else
            str.toDouble()
    }

    //Unity Ad Listener
    inner class UnityAdsListener : IUnityAdsListener {
        override fun onUnityAdsStart(placementId: String?) {
        }

        override fun onUnityAdsReady(placementId: String?) {
            Toast.makeText(this@ScratchCard, "Video Ready", Toast.LENGTH_SHORT).show()
        }

        override fun onUnityAdsFinish(placementId: String?, result: UnityAds.FinishState?) {
            when (result) {
                // Only a completed ad grants the reward; other finish states fall into the empty
                // branch and leave the balance and the button unchanged.
                UnityAds.FinishState.COMPLETED -> {
                    // Hiding the button before saving stops another ad from being started for the
                    // same card.
                    rewardBtn?.visibility = View.GONE
                    saveDataAndSetText()
                }
                else -> {
                }
            }
        }

        override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
            Toast.makeText(this@ScratchCard, message, Toast.LENGTH_SHORT).show()
        }

    }
}
