/*
 * Shows a three-column grid of 45 languages and applies the one the user taps. languageNames,
 * languageCodes and nativeLanguageNames are parallel arrays: a row's adapter position indexes all
 * three, so the shown names and the code passed to LocaleHelper.setLanguage stay in step. Picking
 * a language or pressing back writes isSelected = true under LangPrefs, the flag Splash reads to
 * skip this screen on later launches. Either way HomeScreen is opened next.
 */
package com.gardatix.birthdaycakephotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.LocaleHelper;

public class SelectLanguage extends Activity {
    /**
     * English labels, index-aligned with languageCodes and nativeLanguageNames; reordering one
     * array needs the same change in the other two.
     */
    String[] languageNames = new String[]
            {"English", "Afrikaans", "Arabic", "Bengali", "Bulgarian", "Catalan", "Chinese", "Croatian", "Czech", "Danish", "Dutch", "Filipino", "Finnish", "French", "German", "Greek", "Gujarati", "Hindi", "Hungarian", "Indonesian", "Italian", "Japanese", "Javanese", "Kannada", "Korean", "Latin", "Malayalam", "Marathi", "Nepali", "Norwegian", "Persian", "Polish", "Portuguese", "Punjabi", "Romanian", "Russian", "Serbian", "Spanish", "Swedish", "Tamil", "Telugu", "Thai", "Ukrainian", "Urdu", "Vietnamese"};


    /**
     * Codes handed to LocaleHelper.setLanguage; entry i belongs to languageNames[i], so index 2
     * pairs "Arabic" with "ar".
     */
    String[] languageCodes = new String[]{
            "en",
            "af",
            "ar",
            "bn",
            "bg",
            "ca",
            "zh",
            "hr",
            "cs",
            "da",
            "nl",
            "fil",
            "fi",
            "fr",
            "de",
            "el",
            "gu",
            "hi",
            "hu",
            "id",
            "it",
            "ja",
            "jv",
            "kn",
            "ko",
            "la",
            "ml",
            "mr",
            "ne",
            "no",
            "fa",
            "pl",
            "pt",
            "pa",
            "ro",
            "ru",
            "sr",
            "es",
            "sv",
            "ta",
            "te",
            "th",
            "uk",
            "ur",
            "vi"
    };

    /**
     * Each language's name in its own script, shown under the English name on the same card.
     */
    String[] nativeLanguageNames = new String[]{
            "English",
            "Afrikaans",
            "عربي",
            "বাংলা",
            "български",
            "català",
            "中國人",
            "Hrvatski",
            "čeština",
            "dansk",
            "Nederlands",
            "Filipino",
            "Suomalainen",
            "français",
            "Deutsch",
            "Ελληνικά",
            "ગુજરાતી",
            "हिंदी",
            "Magyar",
            "Indonesian",
            "Italiana",
            "日本",
            "basa jawa",
            "ಕನ್ನಡ",
            "한국인",
            "Latinus",
            "മലയാളം",
            "मराठी",
            "नेपाली",
            "norsk",
            "فارسی",
            "Polskie",
            "português",
            "ਪੰਜਾਬੀ",
            "Română",
            "русский",
            "Српски",
            "Española",
            "svenska",
            "தமிழ்",
            "తెలుగు",
            "ไทย",
            "український",
            "اردو",
            "Tiếng Việt"};

    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.applyStoredOrDefault, and this
        // activity's resources resolve against the returned context.
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(newBase));
    }

    RecyclerView languageList;

    /**
     * Back also marks the choice as made, so Splash will not route here again, even though no
     * language is set on this path. commit writes the flag synchronously before the activity
     * finishes, and HomeScreen is started first.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
        startActivity(intent);
        SharedPreferences sharedPref = getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isSelected", true).commit();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), SelectLanguage::applyInsets);
        languageList = findViewById(R.id.languageList);

        // GridLayoutManager extends LinearLayoutManager, so it can be held in this type; the span
        // count of 3 gives three cards per row, scrolling vertically.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);


        languageList.setLayoutManager(gridLayoutManager);
        languageList.setAdapter(new LanguageAdapter());

    }

    /**
     * Binds one language card per position, reading the names from the parallel arrays and looking
     * up the code on click.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        public LanguageAdapter() {
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the custom layout
            View languageView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_language, parent, false);

            // Return a new
            // holder instance
            LanguageViewHolder viewHolder
                    = new LanguageViewHolder(languageView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(
                LanguageViewHolder holder,
                int position)
        {

            // Set the data to the
            // views here
            bindLanguage(holder, position);
        }

        /**
         * Fixed at 45, the length of each of the three arrays; adding a language means raising
         * this count too, or the new entry is never shown.
         */
        @Override
        public int getItemCount()
        {

            // Set the total number
            // of languageCodes
            return 45;
        }
        /**
         * Only the two name texts are set here; the language code is resolved on click from the
         * holder's current position.
         */
        public void bindLanguage(@NonNull LanguageViewHolder holder, int position) {
            holder.nameText.setText(languageNames[position]);
            holder.nativeNameText.setText(nativeLanguageNames[position]);
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView nativeNameText;
            CardView card;

            public LanguageViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.languageName);
                nativeNameText = itemView.findViewById(R.id.languageNativeName);
                card = itemView.findViewById(R.id.languageCard);
                // The listener is set once per holder and reads getAdapterPosition at click time,
                // so a recycled holder applies the language it currently shows.
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The language is set before HomeScreen is started and its context
                        // attached.
                        LocaleHelper.setLanguage(getApplicationContext(), languageCodes[getAdapterPosition()]);
                        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                        startActivity(intent);
                        SharedPreferences sharedPref = getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // apply writes the flag asynchronously. finish removes this screen, so
                        // back from HomeScreen does not return here.
                        editor.putBoolean("isSelected", true).apply();
                        finish();

                    }
                });
            }
        }
    }
}
