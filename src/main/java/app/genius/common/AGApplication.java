package app.genius.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.genius.common.utils.AGAnalytics;
import app.genius.common.utils.Preferences;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * {@link Application} base class that tracks the started activity and shows app open ads.
 */
public abstract class AGApplication extends Application implements
    Application.ActivityLifecycleCallbacks {

  /**
   * Listener to be notified when an app open ad is complete.
   */
  public interface OnShowAdCompleteListener {

    void onComplete(boolean shown);
  }

  public class AppOpenAdManager {

    public AppOpenAd appOpenAd = null;
    public boolean isLoading = false;
    public boolean isShowingAd = false;
    public long loadTime = 0;

    public boolean isAdAvailable() {
      return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void loadAd(Context context) {
      // At most one load runs at a time, and a fresh ad is never replaced.
      if (isLoading || isAdAvailable()) {
        return;
      }

      isLoading = true;

      AdRequest request = new AdRequest.Builder().build();
      // AGModuleConfig.getInstance() throws until AGModuleConfig.init() has run, and a null ad
      // unit id passes build().
      AppOpenAd.load(
          context,
          AGModuleConfig.getInstance().getAdUnitId(),
          request,
          AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
          new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
              appOpenAd = ad;
              isLoading = false;
              // Wall-clock milliseconds, read by wasLoadTimeLessThanNHoursAgo.
              loadTime = (new Date()).getTime();

              Log.d("AppOpenAdManager", "onAdLoaded.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
              isLoading = false;

              Log.d("AppOpenAdManager",
                  "onAdFailedToLoad: " + loadAdError.getMessage());
            }
          });
    }

    public final boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
      long dateDifference = (new Date()).getTime() - loadTime;
      long numMilliSecondsPerHour = 3600000;
      // True while the ad is younger than numHours; 4 hours is 14,400,000 ms. With loadTime still
      // 0 the difference is the whole epoch time, so this is false until an ad has loaded.
      return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable(Activity activity) {
      // Analytics events fire only when the ad was actually shown.
      showAd(activity, shown -> {
        if (shown) {
          AGAnalytics.trackEvent("app_open_ad_show");
          AGAnalytics.trackEvent("app_open_ad_show_foreground");
        }
      });
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAd(Activity activity,
        OnShowAdCompleteListener listener) {
      // If the app open ad is already showing, do not show the ad again.
      if (isShowingAd) {
        Log.d("AppOpenAdManager", "The app open ad is already showing.");
        return;
      }

      // If the app open ad is not available yet, load and invoke the callback.
      if (!isAdAvailable()) {
        Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
        // The caller is told no ad was shown right away; the load started next only helps a later
        // call.
        listener.onComplete(false);
        loadAd(activity);
        return;
      }

      Log.d("AppOpenAdManager", "Will show ad.");
      appOpenAd.setFullScreenContentCallback(
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Set the reference to null so isAdAvailable() returns false.
              appOpenAd = null;
              isShowingAd = false;

              Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
              listener.onComplete(true);
              // Only a dismissed, shown ad records this time; a failed show does not.
              Preferences.getDefault().putLong("app_open_ad_last_time", System.currentTimeMillis());

              // Preload the next ad, since the dismissed one was dropped above.
              loadAd(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
              Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(
                AdError adError) {
              // Set the reference to null so isAdAvailable() returns false.
              appOpenAd = null;
              isShowingAd = false;

              Log.d("AppOpenAdManager",
                  "onAdFailedToShowFullScreenContent: " + adError.getMessage());
              listener.onComplete(false);

              loadAd(activity);
            }
          });
      // Set before show() so activities started during the ad are not taken as currentActivity,
      // and repeat calls return early.
      isShowingAd = true;
      appOpenAd.show(activity);
    }
  }

  public Activity currentActivity = null;
  public static Context appContext;

  public AppOpenAdManager appOpenAdManager;
  public long timestamp = 0L;

  public abstract void initModules();

  @Override
  public void onCreate() {
    super.onCreate();

    appOpenAdManager = new AppOpenAdManager();
    initModules();
    // Registered last, after the manager exists, because onActivityStarted reads appOpenAdManager.
    registerActivityLifecycleCallbacks(this);
  }

  public static Context getAppContext() {
    return appContext;
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);

    // Set before onCreate runs, so getAppContext() returns null only before attachBaseContext.
    appContext = this;
  }

  /**
   * Shows an app open ad.
   *
   * @param activity                 the activity that shows the app open ad
   * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
   */
  public void showAppOpenAd(Activity activity, OnShowAdCompleteListener
      onShowAdCompleteListener) {
    appOpenAdManager.showAd(activity, onShowAdCompleteListener);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (!appOpenAdManager.isShowingAd) {
      currentActivity = activity;
      Log.d("AppOpenAdManager", "onActivityStarted: " + activity.getClass().getSimpleName());
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }
}
