/*
 * Material button that drops extra font padding and uses the medium typeface from the font
 * preference. The typeface is applied once, in the constructor, so a later preference change does
 * not restyle an existing button.
 */
package app.genius.common.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

public class AGButton extends MaterialButton {
    public AGButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyFont();
    }

    private void applyFont() {
        setIncludeFontPadding(false);
        setTypeface(FontUtils.getMediumTypeface(getContext(), false));
    }

}
