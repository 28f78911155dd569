/*
 * Screen where the user picks a language from a list and then moves on to an optional target
 * activity passed in the start intent. The current choice is tracked in selectedLanguage, seeded
 * from the stored code and updated by the adapter's callback. Done starts the target, finishes
 * this screen and then applies the selection; back does the same without applying it. A medium
 * native ad is loaded into a container on the screen.
 */
package app.genius.common.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.genius.common.AGModuleConfig;
import app.genius.common.ad.AGNativeAdView;
import app.genius.common.font.FontUtils;

import com.genius.common.R;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class LanguageSelectionActivity extends AppCompatActivity implements LanguageAdapter.OnLanguageSelectedListener {
    public RecyclerView languagesList;
    public MaterialButton doneButton;
    public Language selectedLanguage;
    public Class targetClass;

    /**
     * The target Class travels as a Serializable extra and is read back in onCreate.
     */
    public static void start(Context context, Class target) {
        Intent intent = new Intent(context, LanguageSelectionActivity.class);
        intent.putExtra("target_class", target);
        context.startActivity(intent);
    }

    public final void initViews() {
        languagesList = findViewById(R.id.languages_list);
        doneButton = findViewById(R.id.done_button);
        doneButton.setTypeface(FontUtils.getMediumTypeface(this, false));
        ImageButton backButton = findViewById(R.id.back_button);

        doneButton.setOnClickListener(this::onDoneClicked);
        backButton.setOnClickListener(this::onBackClicked);
    }

    public final void onDoneClicked(View view) {
        applySelectionAndFinish();
    }

    public final void onBackClicked(View view) {
        onBackPressed();
    }

    public final void openTargetAndFinish() {
        if (targetClass != null) {
            Intent targetIntent = new Intent(this, targetClass);
            startActivity(targetIntent);
        }

        finish();
    }

    /**
     * The target is started and finish is called before the locale is applied. With no tap,
     * selectedLanguage still holds the stored choice, so Done reapplies it.
     */
    public final void applySelectionAndFinish() {
        openTargetAndFinish();

        if (selectedLanguage != null)
            LanguageManager.getInstance().applyLanguage(selectedLanguage.getCode());
    }

    public final void setupLanguageList() {
        LanguageManager languageManager = LanguageManager.getInstance();
        List<Language> languages = languageManager.getLanguages();

        LanguageAdapter adapter = new LanguageAdapter(languages, this);
        languagesList.setLayoutManager(new LinearLayoutManager(this));
        languagesList.setAdapter(adapter);

        // Seeds the selection from the stored code. If none matches, selectedLanguage stays null
        // and Done applies nothing.
        for (Language language : languages) {
            if (language.isSelected()) {
                selectedLanguage = language;
                break;
            }
        }
    }

    @Override
    public void onLanguageSelected(Language language) {
        selectedLanguage = language;
        doneButton.setEnabled(true);
    }

    /**
     * Back skips applying the choice but still leads on to the target instead of just closing.
     */
    @Override
    public void onBackPressed() {
        openTargetAndFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setContentView(R.layout.language_selection_activity);

        // initViews must run first, because setupLanguageList uses the RecyclerView it finds.
        initViews();
        setupLanguageList();

        targetClass = (Class) getIntent().getSerializableExtra("target_class");

        AGNativeAdView adView = new AGNativeAdView(this, true);
        adView.setAdUnitId(AGModuleConfig.getInstance().getLanguageAdUnitId());
        adView.loadAd();
        adView.setHighlighted(false);
        // Asking for display before the load completes lets onAdLoaded swap in the ad as soon as
        // it arrives.
        adView.showWhenReady();

        FrameLayout adContainer = findViewById(R.id.ad_container);
        adContainer.addView(adView);
    }
}
