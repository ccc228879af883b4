/*
 * Maps a balance to a random reward, which MainActivity adds after a completed video.
 */
package com.qualania.freeredeemcode

class Lucky {

    //calculate and return luck; the reward range shrinks as the balance grows
    fun getReward(balance:Double):Double
    {
        // toInt truncates toward zero, so 199.99 falls in the first band. Negative balances and
        // balances of 1000 or more match no band and get the fixed 0.1 below.
        val amount = balance.toInt()
        if (amount in 0..199) {
            // Math.random is in [0,1), so this band ranges from 1.9 up to, but not including, 3.9.
            // For example, 0.5 gives 2.9.
            return (1.9 + Math.random() * 2.0)
        } else {
            if (amount in 200..399) {
                return 0.9 + Math.random() * 2.0
            } else {
                if (amount in 400..599) {
                    return 0.9 + Math.random() * (1.9 - 0.9)
                } else {
                    if (amount in 600..799) {
                        return 0.5 + Math.random() * 1.0
                    } else {
                        if (amount in 800..899) {
                            return 0.5 + Math.random() * 0.4
                        } else {
                            if (amount in 900..999) {
                                return 0.1 + Math.random() * 0.1
                            }
                        }
                    }
                }
            }
        }
        return 0.1
    }
}
