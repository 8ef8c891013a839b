package com.gmail.bunterdickhaeuter.verbos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tests the list screen. They cover its action bar, filtering by typing, switching between
 * infinitives, all forms, history and favourites through the menu ids, and translation search
 * through the flag button. Each test reads the static word arrays on DictionaryActivity to learn
 * what the list shows. History and favourites are checked across a second startDictionary, because
 * they are kept in prefs.
 */
public class DictionaryActivityTest extends AppTest {
    static String title(DictionaryActivity activity) {
        // The title is padded with non-breaking spaces, so these are turned into spaces and
        // trimmed before comparing.
        return activity.getSupportActionBar().getTitle().toString().replace('\u00a0', ' ').trim();
    }

    /**
     * Returns the first index whose word starts with prefix, or -1. The match is case-sensitive,
     * so callers pass the lowercased prefix.
     */
    static int firstStartingWith(String[] words, String prefix) {
        for (int i = 0; i < words.length; i++) {
            if (words[i].startsWith(prefix)) return i;
        }
        return -1;
    }

    @Test
    public void showsTheInfinitivesUnderTheGreyBarWithLogoAndTitle() {
        startDictionary();
        assertEquals("Infinitivos", title(dictionary));
        // 11 is USE_LOGO 1 + SHOW_HOME 2 + SHOW_TITLE 8, with no home-as-up.
        assertEquals(11, dictionary.getSupportActionBar().getDisplayOptions());
        View bar = dictionary.findViewById(androidx.appcompat.R.id.action_bar_container);
        // The action bar container has no public getter for its background, so it is read by
        // reflection.
        assertEquals(0xFFC6C6C6, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
        assertEquals(8854, list().getAdapter().getCount());
        View row = list().getAdapter().getView(0, null, list());
        assertEquals("ababillar", ((TextView) row.findViewById(R.id.titulolabel)).getText().toString());
        assertTrue(Arrays.asList(DictionaryActivity.infinitiveWords).containsAll(Arrays.asList("hablar", "ser", "ir", "lavarse")));
        assertTrue(((ViewGroup) dictionary.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void typingScrollsToTheLetterThenToThePrefixInBothLists() {
        startDictionary();
        // The first pass tests the infinitives. The menu(0) at the end switches to all forms for
        // the second pass.
        for (int list = 0; list < 2; list++) {
            String[] words = DictionaryActivity.currentWords;
            searchBox().setText("b");
            assertEquals(firstStartingWith(words, "b"), selectedRow());
            searchBox().setText("hab");
            assertEquals(firstStartingWith(words, "hab"), selectedRow());
            searchBox().setText("Zu");
            // Typing "Zu" selects the first word starting with "zu", so the search is
            // case-insensitive.
            assertEquals(firstStartingWith(words, "zu"), selectedRow());
            View clear = dictionary.findViewById(R.id.cruzBorrar);
            assertEquals(View.VISIBLE, clear.getVisibility());
            clear.performClick();
            assertEquals("", searchBox().getText().toString());
            assertEquals(View.INVISIBLE, clear.getVisibility());
            // Clearing hides the cross and returns the selection to row 0.
            assertEquals(0, selectedRow());
            menu(0);
        }
    }

    @Test
    public void allFormsLoadOnFirstUseAndOpenTheVerbWithTheFormHighlighted() {
        startDictionary();
        menu(0);
        assertEquals("Todas las formas", title(dictionary));
        // The all-forms array is only filled when menu 0 is first used.
        assertEquals(469684, DictionaryActivity.allWords.length);
        Intent intent = tap("fui");
        assertEquals("fui", intent.getStringExtra("cadenaBuscadaBusquedaCompleta"));
        // Tapping a conjugated form opens its infinitive's definition and passes the form to be
        // highlighted.
        assertEquals("ir", intent.getStringExtra("valoresdefinicion").split("--")[0]);
        DefinitionActivity definition = open(intent);
        DefinitionActivityTest.pageFinished(definition);
        assertEquals("javascript:MyApp_HighlightAllOccurencesOfString('fui')", shadowOf(definition.webView).getLastLoadedUrl());
        menu(5);
        assertEquals("Infinitivos", title(dictionary));
        // Menu 5 returns to the very same infinitives array, not a copy.
        assertSame(DictionaryActivity.infinitiveWords, DictionaryActivity.currentWords);
    }

    @Test
    public void historyListsTheLastThirtyNewestFirstAndMovesAnOpenedVerbToTheTop() {
        startDictionary();
        // 31 verbs, one more than history keeps.
        String[] opened = Arrays.copyOf(DictionaryActivity.infinitiveWords, 31);
        for (String word : opened) tap(word);
        menu(2);
        assertEquals("Histórico", title(dictionary));
        assertEquals(30, DictionaryActivity.currentWords.length);
        assertEquals(opened[30], DictionaryActivity.currentWords[0]);
        // Newest first: opened[30] is at the top and opened[1] at the bottom, so opened[0] was
        // dropped.
        assertEquals(opened[1], DictionaryActivity.currentWords[29]);
        Intent intent = tap(opened[10]);
        assertTrue(intent.getStringExtra("valoresdefinicion").startsWith(opened[10] + "--"));
        // Opening a verb from history moves it to the top instead of adding a duplicate.
        assertEquals(opened[10], DictionaryActivity.currentWords[0]);
        startDictionary();
        menu(2);
        // The new order is saved, so a fresh list shows it too.
        assertEquals(opened[10], DictionaryActivity.currentWords[0]);
    }

    @Test
    public void favouritesListOpensAFavourite() {
        startDictionary();
        prefs().edit().putString("favoritos", idOf("ser") + ":ser").commit();
        // Restarting is needed because the list reads favourites from prefs when it starts.
        startDictionary();
        menu(1);
        assertEquals("Favoritos", title(dictionary));
        assertArrayEquals(new String[] {"ser"}, DictionaryActivity.currentWords);
        Intent intent = tap("ser");
        assertEquals(1, intent.getIntExtra("esfavorito", 0));
        assertTrue(intent.getStringExtra("valoresdefinicion").startsWith("ser--"));
    }

    /** Presses the flag, searches text and returns the message shown. */
    String searchTranslations(String text) {
        dictionary.findViewById(R.id.botonSeleccionIdioma).performClick();
        searchBox().setText(text);
        dictionary.findViewById(R.id.botonbusquedatraducciones).performClick();
        return ((TextView) dictionary.findViewById(R.id.textobusquedatraducciones)).getText().toString();
    }

    @Test
    public void translationSearchListsInfinitivesAndOpensThemFromEitherList() {
        startDictionary();
        ImageButton flag = dictionary.findViewById(R.id.botonSeleccionIdioma);
        assertEquals(R.mipmap.flag_esen, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // A query with more than 100 hits shows only the first 100 and says so.
        assertEquals("Se muestran solo los 100 primeros resultados", searchTranslations("a"));
        assertEquals(100, DictionaryActivity.resultCount);
        assertEquals("(english -> español)", searchBox().getHint().toString());
        // After a search, the flag and hint show the English-to-Spanish direction.
        assertEquals(R.mipmap.flag_enes, shadowOf(flag.getDrawable()).getCreatedFromResId());
        flag.performClick();
        // Pressing the flag again leaves translation mode and restores the infinitives.
        assertSame(DictionaryActivity.infinitiveWords, DictionaryActivity.currentWords);

        menu(0);
        String message = searchTranslations("speak");
        // Below the cap, the message gives the count.
        assertEquals("Resultados: " + DictionaryActivity.resultCount, message);
        int row = Arrays.asList(DictionaryActivity.currentWords).indexOf("hablar");
        View view = list().getAdapter().getView(row, null, list());
        // Each result row shows the matched translation as its subtitle.
        assertEquals("speak", ((TextView) view.findViewById(R.id.subtitulolabel)).getText().toString());
        Intent intent = tap("hablar");
        assertEquals("hablar", intent.getStringExtra("palabradefinida"));
        assertTrue(intent.getStringExtra("valoresdefinicion").startsWith("hablar--"));
        assertEquals(idOf("hablar") + ":hablar", prefs().getString("historialnuevo", null));
        flag.performClick();
        // Leaving translation mode from all forms goes back to the all-forms array.
        assertSame(DictionaryActivity.allWords, DictionaryActivity.currentWords);
        assertNotNull(searchBox().getHint());
    }
}
