/*
 * Shows the activity_guide layout and finishes on the first tap on its root view; it keeps no
 * state, so recreating it only redraws the hint.
 */
package app.genius.common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.genius.common.R;

/**
 * Hint shown over the system overlay-permission screen, telling the user to find this app in the
 * list and turn its switch on. Started by SettingLauncherPadActivity as a new task.
 */
public class GuideActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // A tap anywhere on the hint closes it and uncovers the settings screen below.
        findViewById(R.id.guide_root).setOnClickListener(v -> finish());
    }
}
