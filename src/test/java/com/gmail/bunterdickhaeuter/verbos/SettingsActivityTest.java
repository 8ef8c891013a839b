package com.gmail.bunterdickhaeuter.verbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Opens the settings screen from the list's menu 3, changes several settings as a user would, and
 * then checks their effect. The list is paused and stopped first and restarted afterwards, so its
 * restart path is what picks up the new language, dictionary language, tenses, flags, vos forms
 * and font size.
 */
public class SettingsActivityTest extends AppTest {
    /** Chooses an entry of a list setting as its dialog does. */
    static void choose(SettingsActivity settings, String key, String value) {
        ListPreference preference = (ListPreference) settings.findPreference(key);
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // A listener that returns false vetoes the change, as with the real dialog, and then the
        // value is not set.
        if (listener == null || listener.onPreferenceChange(preference, value)) preference.setValue(value);
    }

    static void toggle(SettingsActivity settings, String key) {
        CheckBoxPreference preference = (CheckBoxPreference) settings.findPreference(key);
        // setChecked persists the new state into the preference file.
        preference.setChecked(!preference.isChecked());
    }

    @Test
    public void settingsChangeTheListAndTheDefinitionPage() {
        startDictionary();
        menu(3);
        Intent intent = shadowOf(dictionary).getNextStartedActivity();
        dictionaryController.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Idioma de la aplicación", settings.findPreference("pref_idiomamostrar_valor").getTitle());
        // Tense 11 lands in grupo_2 because tenseGroups[11] is 2.
        assertEquals("Presente", settings.findPreference("pref_tiempo_11").getTitle());
        assertTrue(((PreferenceGroup) settings.findPreference("grupo_2")).findPreference("pref_tiempo_11") != null);
        choose(settings, "pref_idiomamostrar_valor", "en");
        // "de" is the second language code, so position 1 is stored.
        choose(settings, "idiomadiccionarioposicion", "de");
        toggle(settings, "pref_tiempo_2");
        toggle(settings, "pref_idiomasmostrar_ru");
        toggle(settings, "pref_mostrarvos");
        choose(settings, "pref_sizefont_valor", "7");
        assertEquals(1, prefs().getInt("idiomadiccionarioposicion", 0));
        dictionaryController.restart().start().resume();

        assertEquals("Infinitives", DictionaryActivityTest.title(dictionary));
        assertEquals("All", dictionary.optionsMenu.findItem(0).getTitle().toString());
        assertEquals("Settings", dictionary.optionsMenu.findItem(3).getTitle().toString());
        ImageButton flag = dictionary.findViewById(R.id.botonSeleccionIdioma);
        // The flag shows the Spanish-German pair once German is the dictionary language.
        assertEquals(R.mipmap.flag_esde, shadowOf(flag.getDrawable()).getCreatedFromResId());
        flag.performClick();
        searchBox().setText("sprechen");
        dictionary.findViewById(R.id.botonbusquedatraducciones).performClick();
        assertTrue(((TextView) dictionary.findViewById(R.id.textobusquedatraducciones)).getText().toString().startsWith("Results: "));
        // Search results keep the matched German translation per row.
        assertEquals("sprechen", DictionaryActivity.searchResultsLanguage[Arrays.asList(DictionaryActivity.currentWords).indexOf("hablar")]);

        DefinitionActivity definition = open("hablar");
        String page = page(definition);
        // Tense 2 was unchecked, so its heading is gone while others remain.
        assertFalse(page.contains("Pretérito perfecto simple o Pretérito"));
        assertTrue(page.contains("Pretérito imperfecto o Copretérito"));
        assertFalse(page.contains("ru2.png"));
        assertTrue(page.contains("de2.png"));
        // Turning on the vos setting merges the tú and vos labels.
        assertTrue(page.contains("tú/vos hablas / hablás"));
        DefinitionActivityTest.pageFinished(definition);
        assertEquals("javascript:escalaLetra(7)", shadowOf(definition.webView).getLastLoadedUrl());
    }
}
