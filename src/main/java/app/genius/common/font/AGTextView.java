/*
 * Text view whose typeface comes from a font-weight resource id and a changeable flag, both read
 * from XML attributes and updatable at runtime. Each setter reapplies the typeface at once. When
 * changeable is false, the base font directory is used regardless of the user's font choice.
 */
package app.genius.common.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.genius.common.R;

public class AGTextView extends AppCompatTextView {
    public int fontType;
    public boolean changeable;

    public AGTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fontType = 0;
        changeable = true;

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            try {
                // Defaults to regular when the attribute is absent. With no attributes at all,
                // fontType stays 0, which resolveTypeface also treats as regular.
                fontType = ta.getResourceId(R.styleable.MyTextView_typeface, R.string.custom_font_regular);
                changeable = ta.getBoolean(R.styleable.MyTextView_changeable, true);
            } finally {
                ta.recycle();
            }
        }

        setIncludeFontPadding(false);
        updateTypeface();
    }

    public int getFontType() {
        return fontType;
    }

    /**
     * Any id other than the semibold and medium strings falls through to regular.
     */
    public final Typeface resolveTypeface(int fontType, boolean isDefault) {
        if (fontType == R.string.custom_font_semibold)
            return FontUtils.getSemiBoldTypeface(getContext(), isDefault);

        if (fontType == R.string.custom_font_medium)
            return FontUtils.getMediumTypeface(getContext(), isDefault);

        return FontUtils.getRegularTypeface(getContext(), isDefault);
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
        updateTypeface();
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
        updateTypeface();
    }

    public void updateTypeface() {
        setTypeface(resolveTypeface(fontType, !changeable));
    }
}
