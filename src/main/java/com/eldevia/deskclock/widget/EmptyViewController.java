package com.eldevia.deskclock.widget;

import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Utility to switch between empty view and content view. Once view status changed,
 * fade those views accordingly.
 */
public final class EmptyViewController {
    /**
     * The views start in the non-empty state, because isEmpty begins false and setEmpty ignores
     * repeats.
     */
    public final ViewGroup parent;
    public final View contentView;
    public final View emptyView;
    public final Transition transition;

    public boolean isEmpty;

    /**
     * @param parent      The parent ViewGroup that these views live in.
     * @param contentView The view to show when not empty.
     * @param emptyView   The view to show when empty.
     */
    public EmptyViewController(ViewGroup parent, View contentView, View emptyView) {
        this.parent = parent;
        this.contentView = contentView;
        this.emptyView = emptyView;

        // Fade out, then fade in.
        transition = new TransitionSet()
                .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                .addTarget(contentView)
                .addTarget(emptyView)
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new Fade(Fade.IN))
                .setDuration(300);
    }

    public void setEmpty(boolean isEmpty) {
        // Repeated calls with the same state start no transition.
        if (this.isEmpty == isEmpty) {
            return;
        }
        this.isEmpty = isEmpty;

        // Fade between the views.
        TransitionManager.beginDelayedTransition(parent, transition);

        // Show/hide the views appropriately.
        emptyView.setVisibility(this.isEmpty ? View.VISIBLE : View.GONE);
        contentView.setVisibility(this.isEmpty ? View.GONE : View.VISIBLE);
    }
}
