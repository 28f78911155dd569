/*
 * Lists languages as cards with a radio button and keeps a single selection by writing the
 * selected flag straight into the shared Language objects. A tap clears every flag, sets the
 * tapped one, rebinds all rows and reports the choice to the listener.
 */
package app.genius.common.language;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.genius.common.R;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    /**
     * Held by reference, so selection changes made here are visible to whoever passed in the list.
     */
    public final List<Language> languages;
    public final OnLanguageSelectedListener listener;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(Language language);
    }

    public LanguageAdapter(List<Language> languages, OnLanguageSelectedListener listener) {
        this.languages = languages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Language language = languages.get(position);
        holder.nameView.setText(language.getName());
        holder.radioButton.setChecked(language.isSelected());

        // Selected rows get one tint and all others another. The item layout root must be a
        // MaterialCardView for the cast to succeed.
        int backgroundColor = language.isSelected() ? 0x3EE4AE5E : 0xFF262436;
        ((MaterialCardView)holder.itemView).setBackgroundTintList(ColorStateList.valueOf(backgroundColor));

        holder.itemView.setOnClickListener(v -> {
            for (Language lang : languages) {
                lang.setSelected(false);
            }
            
            language.setSelected(true);
            // A full refresh is needed because the previously selected row, wherever it sits, must
            // lose its check and tint as well.
            notifyDataSetChanged();
            
            listener.onLanguageSelected(language);
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RadioButton radioButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.language_name);
            radioButton = itemView.findViewById(R.id.radio_button);
        }
    }
}
