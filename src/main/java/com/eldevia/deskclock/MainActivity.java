/*
 * Builds the city rows once in onCreate, then on a first launch asks for consent and lays the
 * welcome fragment over them, which hands over to the finish animation through
 * onPermissionsGranted. The exit ad manager is preloaded in onCreate, shown on back and released
 * in onDestroy. Among the consent callbacks, only onConsentFinished acts, refreshing the options
 * menu.
 */
package com.eldevia.deskclock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.genius.common.ad.ExitAdManager;
import app.genius.common.language.LanguageSelectionActivity;
import app.genius.common.rate.RateDialogManager;
import app.genius.common.utils.Preferences;
import app.genius.common.welcome.FinishAnimationFragment;
import app.genius.common.welcome.UMPManager;
import app.genius.common.welcome.WelcomeBottomFragment;

import com.eldevia.deskclock.data.City;
import com.eldevia.deskclock.data.CityDAO;
import com.eldevia.deskclock.utils.AdUnits;
import com.eldevia.deskclock.widget.EmptyViewController;
import com.google.android.ump.FormError;

import java.util.List;

/**
 * The launcher screen: the ticking clock and the selected cities, with the welcome over them on
 * the first start.
 */
public class MainActivity extends AppCompatActivity implements
        WelcomeBottomFragment.OnPermissionsGrantedListener, UMPManager.ConsentCallback {
    /**
     * Written when the finish tip is tapped; while it is false, each fresh launch shows the
     * welcome again.
     */
    public static final String KEY_WELCOME_FINISHED = "welcome_finished";

    /**
     * One per activity instance, so all back presses on this screen share its ad view and dialog.
     */
    public final ExitAdManager exitAdManager = new ExitAdManager();
    public UMPManager umpManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        umpManager = new UMPManager(this);
        showCities();

        // savedInstanceState is non-null after recreation, when the fragment manager restores the
        // welcome fragment itself, so it is not added twice and consent is not asked again.
        if (savedInstanceState == null && !Preferences.getDefault().getBoolean(KEY_WELCOME_FINISHED, false)) {
            umpManager.requestConsent(this);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.welcome_container, WelcomeBottomFragment.newInstance(true)).commit();
        }
        if (AdUnits.isNativeExitAppAdEnabled()) {
            // Loading now lets the back-press dialog have an ad ready; AdsTest shows that a late
            // ad still fills an open dialog.
            exitAdManager.preloadAd(this);
        }
    }

    /**
     * Rows are appended without clearing city_list, so a second call would list every city twice;
     * onCreate is the only caller here.
     */
    public final void showCities() {
        ViewGroup cityList = findViewById(R.id.city_list);
        View content = (View) cityList.getParent();
        // loadCities gives the catalogue by id, and loadSelectedCities keeps the saved choice from
        // the default preferences.
        List<City> cities = CityDAO.loadSelectedCities(Preferences.getDefault().prefs, CityDAO.loadCities(this));
        for (City city : cities) {
            View row = LayoutInflater.from(this).inflate(R.layout.city_item, cityList, false);
            ((TextView) row.findViewById(R.id.city_name)).setText(city.getName());
            ((TextClock) row.findViewById(R.id.city_time)).setTimeZone(city.getTimeZone().getID());
            cityList.addView(row);
        }
        // The controller gets the content and its parent, so it can swap the list area for
        // empty_view when no city is selected.
        new EmptyViewController((ViewGroup) content.getParent(), content, findViewById(R.id.empty_view))
                .setEmpty(cities.isEmpty());
    }

    @Override
    public void onPermissionsGranted() {
        FinishAnimationFragment fragment = new FinishAnimationFragment();
        // The commit must run now, because the next lines use the fragment's animation and tip
        // views, which exist only once it is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.welcome_container, fragment).commitNowAllowingStateLoss();
        fragment.animationView.playAnimation();
        fragment.beginTipView.setOnClickListener(v -> {
            // The flag is written only on this tap, so leaving before it brings the welcome back
            // on the next start.
            Preferences.getDefault().putBoolean(KEY_WELCOME_FINISHED, true);
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RateDialogManager.shouldShowRatePrompt()) {
            RateDialogManager.showDialogAndRecord(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: only onConfirm does, and onCancel leaves the activity as
        // it was.
        exitAdManager.show(this, new ExitAdManager.ExitDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onDestroy() {
        exitAdManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 to 4 are the cases of onOptionsItemSelected, and the tests click item 4 by that
        // id.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_language);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_rate);
        if (Preferences.getDefault().getBoolean("pref_key_privacy_options_required", false)) {
            menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_privacy);
        }
        menu.add(Menu.NONE, 4, Menu.NONE, R.string.menu_ads_debug);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                LanguageSelectionActivity.start(this, MainActivity.class);
                return true;
            case 2:
                RateDialogManager.showDialog(this);
                return true;
            case 3:
                umpManager.showPrivacyOptionsForm(this);
                return true;
            case 4:
                startActivity(new Intent(this, AdsDebugActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConsentFinished() {
        // The privacy options item follows the stored flag that the consent update wrote.
        invalidateOptionsMenu();
    }

    @Override
    public void onAdsConsentGranted() {
    }

    @Override
    public void onConsentError(FormError error) {
    }

    @Override
    public void onNoConsentRequired() {
    }

    @Override
    public void onConsentFormClosed() {
    }
}
