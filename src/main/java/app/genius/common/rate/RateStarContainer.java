/*
 * Provides the content of a five-star rating dialog: star image views, a title and subtitle that
 * follow the rating, one Lottie animation per rating, and submit and close buttons. The rating is
 * a 0-based index from 0 to 4, with -1 for none. It changes either by tapping a star (onClick) or
 * by dragging across RateStarLayout (onMove and onRelease), and both paths go through updateStars,
 * which redraws only the stars that changed. Submit sends the top rating to the store listing and
 * lower ones to a feedback email, then marks the app rated and dismisses the dialog given through
 * setDialog.
 */
package app.genius.common.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.genius.common.font.FontUtils;
import app.genius.common.utils.Dimensions;
import app.genius.common.utils.Feedbacks;

import com.airbnb.lottie.LottieAnimationView;
import com.genius.common.R;

import java.util.ArrayList;

public class RateStarContainer extends ConstraintLayout implements View.OnClickListener {
    public Button submitButton;
    public LottieAnimationView animationView;
    public TextView titleView;
    public TextView subtitleView;

    public RateStarLayout starLayout;
    /**
     * These three arrays are indexed by the 0-based rating, so each must keep five entries that
     * line up with the five star views.
     */
    public static final int[] STAR_TEXT_IDS = new int[]{R.string.message_five_star_one_text, R.string.message_five_star_two_text, R.string.message_five_star_three_text, R.string.message_five_star_four_text, R.string.message_five_star_five_text};
    public static final int[] STAR_DESC_IDS = new int[]{R.string.sms_liked_it_desc, R.string.sms_liked_it_desc, R.string.sms_liked_it_desc, R.string.sms_liked_it_desc, R.string.sms_loved_it_desc};
    public static final int[] STAR_ANIMATION_IDS = new int[]{R.raw.rate_star_one, R.raw.rate_star_two, R.raw.rate_star_three, R.raw.rate_star_four, R.raw.rate_star_five};
    public ArrayList<AppCompatImageView> starViews;
    /**
     * -1 means nothing is chosen yet; updateStars relies on it to start filling from star 0.
     */
    public int rating = -1;
    public AlertDialog dialog;

    public RateStarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handles drags. A rightward move changes the rating only while it is below 4, and a leftward
     * move only while it is above 0. The fraction is not used. updateStars runs before rating is
     * assigned because it compares the new index with the old rating.
     */
    public final void onMove(boolean right, int starIndex, float fraction) {
        if (right && rating < 4 || !right && rating > 0) {
            updateStars(starIndex);
            submitButton.setEnabled(true);
            rating = starIndex;
            showAnimation(rating);
        }
    }

    public final void onRelease(int starIndex) {
        // Replays the animation of the chosen rating when the drag ends; before a choice there is none.
        if (rating >= 0) {
            showAnimation(rating);
        }
    }

    public final void showAnimation(int index) {
        animationView.setAnimation(STAR_ANIMATION_IDS[index]);
        animationView.playAnimation();
    }

    @Override
    public void onClick(View v) {
        // The tag is the star's 0-based index set in onFinishInflate and unboxes for the
        // comparison. Tapping the current star returns early, so its animation is not replayed.
        Integer index = (Integer) v.getTag();
        if (index == rating) {
            return;
        }
        updateStars(index);
        submitButton.setEnabled(true);
        rating = index;
        showAnimation(rating);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        submitButton = findViewById(R.id.btn);
        submitButton.setTypeface(FontUtils.getMediumTypeface(getContext(), false));
        animationView = findViewById(R.id.top_image_lottie);
        // A repeat count of 0 plays the default animation once.
        animationView.setRepeatCount(0);
        animationView.setSpeed(1.0f);
        animationView.setAnimation(R.raw.rate_default);
        animationView.playAnimation();

        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        starViews = new ArrayList<>();
        int i;
        // Creates the five stars in code, all starting as outlines; each tag is its index, which
        // onClick reads back.
        for (i = 0; i < 5; i++) {
            AppCompatImageView starView = new AppCompatImageView(getContext());
            starView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            starView.setImageResource(R.drawable.rate_star_line);
            starView.setTag(i);
            starView.setOnClickListener(this);
            starViews.add(starView);
        }
        starLayout = findViewById(R.id.rate_area);
        // Forwards drag callbacks from the layout to this container's own handlers.
        starLayout.setOnMoveListener(new RateStarLayout.OnMoveListener() {
            @Override
            public void onMove(boolean right, int starIndex, float fraction) {
                RateStarContainer.this.onMove(right, starIndex, fraction);
            }

            @Override
            public void onRelease(int index) {
                RateStarContainer.this.onRelease(index);
            }
        });
        starLayout.setGravity(Gravity.CENTER);
        for (i = 0; i < 5; i++) {
            // Zero width with weight 1 splits the row into five equal slots, which matches the
            // fifths RateStarLayout uses to map a touch x to a star. The height is 26.4 dp, for
            // example 53 px at density 2.0.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, Dimensions.dpToPx(26.4f));
            layoutParams.weight = 1f;
            starLayout.addView(starViews.get(i), layoutParams);
        }
        submitButton.setOnClickListener(this::onSubmitClick);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Redraws only the stars between the old rating and the new index, so it must run before
     * rating is updated. Example: going from -1 to 2 fills stars 0 to 2; from 2 to 4 fills 2 to 4;
     * from 4 to 1 clears 2 to 4 and leaves 0 and 1 filled.
     */
    public final void updateStars(int index) {
        int i;
        if (index > rating) {
            for (i = rating == -1 ? 0 : rating; i <= index; i++) {
                starViews.get(i).setImageResource(R.drawable.rate_star_solid);
            }
        } else {
            for (i = index + 1; i <= rating; i++) {
                starViews.get(i).setImageResource(R.drawable.rate_star_line);
            }
        }
        titleView.setText(getResources().getString(STAR_TEXT_IDS[index]));
        subtitleView.setText(getResources().getString(STAR_DESC_IDS[index]));

    }

    public final void onSubmitClick(View view) {
        // Index 4 is five stars and is the only rating that opens the store listing; ratings 0 to
        // 3 go to the feedback email.
        if (rating >= 4) {
            // Launch Google Play Store for rating
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getContext().getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                getContext().startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                // If Play Store is not available, open in browser
                String url = "http://play.google.com/store/apps/details?id=" + getContext().getPackageName();
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else {
            // Send feedback email using Feedbacks
            Feedbacks.sendFeedbackEmail((Activity) getContext());
        }

        // Save that user has rated
        RateDialogManager.markRated();

        // Close the dialog
        dialog.dismiss();
    }

    /**
     * Closing does not mark the app rated; the show count already recorded still limits later
     * prompts.
     */
    public final void onCloseClick(View view) {
        dialog.dismiss();
    }
}
