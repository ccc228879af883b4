// Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here: it shows no ad.
// An ad gets ready on the main looper after initialize and again after each show; show
// reports the ad as watched to every listener. Only tests call setNextResult and reset.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INTERNAL_ERROR }

    private static final String PLACEMENT = "rewardedVideo";
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean ready;
    private static FinishState nextResult = FinishState.COMPLETED;

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        loadAd();
    }

    /**
     * placementId is ignored here, unlike the Unity Ads SDK, which answers per placement.
     */
    public static boolean isReady(String placementId) {
        return ready;
    }

    /**
     * No ad plays: start and finish reach every listener during this call, whereas the SDK reports
     * finish only after the ad.
     */
    public static void show(Activity activity, String placementId) {
        ready = false;
        FinishState result = nextResult;
        nextResult = FinishState.COMPLETED;
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, result);
        }
        loadAd();
    }

    /** For tests: the next show reports this result instead of COMPLETED. */
    public static void setNextResult(FinishState result) {
        nextResult = result;
    }

    /** For tests: forgets the listeners and the ready ad. */
    public static void reset() {
        listeners.clear();
        ready = false;
        nextResult = FinishState.COMPLETED;
    }

    private static void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsReady(PLACEMENT);
            }
        });
    }
}
