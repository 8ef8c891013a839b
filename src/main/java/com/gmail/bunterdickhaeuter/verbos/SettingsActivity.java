/*
 * Shows the preference screen and writes the choices into the same "mispreferencias" file that the
 * other screens read. The XML-defined settings are bound to that file. The dictionary-language
 * list is filled from VerbData at run time, and a listener turns the chosen code into its int
 * position. One checkbox per tense is then added to the group picked for it in tenseGroups.
 */
package com.gmail.bunterdickhaeuter.verbos;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import java.util.Locale;

/**
 * Writes the settings that the other screens read from "mispreferencias". The dictionary
 * language is stored as an int, its position in VerbData.languageCodes.
 */
public class SettingsActivity extends PreferenceActivity {
    /** The group of each tense, as DefinitionActivity shows them: the keys grupo_0 to grupo_3. */
    private static final int[] tenseGroups = {0, 0, 0, 0, 0, 1, 1, 1, 3, 3, 3, 2, 0, 0, 0, 0, 0, 1, 1, 1, 3, 3, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        // Shown in the saved UI language, as the other screens are.
        Configuration config = new Configuration();
        config.locale = new Locale(prefs.getString("pref_idiomamostrar_valor", "es"));
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setTitle(R.string.MenuConfiguracion);
        // This must run before addPreferencesFromResource so that the XML preferences read and
        // persist into "mispreferencias" rather than the default preferences file.
        getPreferenceManager().setSharedPreferencesName("mispreferencias");
        addPreferencesFromResource(R.xml.preferencias);

        final ListPreference dictionaryLanguage = (ListPreference) findPreference("idiomadiccionarioposicion");
        dictionaryLanguage.setEntries(VerbData.titlesFromSpanish);
        dictionaryLanguage.setEntryValues(VerbData.languageCodes);
        // The stored int is an index into languageCodes, so the saved position selects the entry.
        // With nothing saved, 0 selects the first language.
        dictionaryLanguage.setValueIndex(prefs.getInt("idiomadiccionarioposicion", 0));
        dictionaryLanguage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // findIndexOfValue maps the chosen code back to its position. For example,
                // choosing "de" stores 1. A code missing from the entry values would store -1.
                prefs.edit().putInt("idiomadiccionarioposicion", dictionaryLanguage.findIndexOfValue((String) newValue)).commit();
                return true;
            }
        });

        // tenseGroups must have at least as many entries as tenseNames, or the lookup below
        // throws. There are 23 entries.
        for (int i = 0; i < VerbData.tenseNames.length; i++) {
            CheckBoxPreference tense = new CheckBoxPreference(this);
            tense.setKey("pref_tiempo_" + i);
            tense.setTitle(VerbData.tenseNames[i]);
            // Defaults to true, so every tense is shown until the user unchecks it.
            tense.setDefaultValue(true);
            ((PreferenceGroup) findPreference("grupo_" + tenseGroups[i])).addPreference(tense);
        }
    }
}
