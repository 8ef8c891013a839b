/*
 * Base for the Robolectric tests. startDictionary builds the list screen and stores it in
 * dictionary, which every other instance helper reads, so it must be called first. tap finds a
 * word's row in the currently shown word array, clicks it and captures the intent the list would
 * start. open builds a DefinitionActivity from that intent, and page reads back the HTML it
 * loaded. returnFrom passes the definition's result to the list so the list's result handling
 * runs.
 */
package com.gmail.bunterdickhaeuter.verbos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a user does: the list screen, its menu, and the definition pages it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Kept so tests can pause, stop and restart the same list activity.
     */
    ActivityController<DictionaryActivity> dictionaryController;
    DictionaryActivity dictionary;

    /**
     * Mode 0 is private mode, and the name matches the file the app writes, so tests read and seed
     * the app's own settings.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mispreferencias", 0);
    }

    DictionaryActivity startDictionary() {
        // setup drives the activity through create, start and resume. Idling the main looper
        // afterwards runs any work the activity posted.
        dictionaryController = Robolectric.buildActivity(DictionaryActivity.class).setup();
        dictionary = dictionaryController.get();
        ShadowLooper.idleMainLooper();
        return dictionary;
    }

    ListView list() {
        return dictionary.findViewById(R.id.mainListView);
    }

    EditText searchBox() {
        return dictionary.findViewById(R.id.inputSearch);
    }

    void menu(int id) {
        shadowOf(dictionary).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    /** The row that the list shows selected once it has been laid out. */
    int selectedRow() {
        ShadowLooper.idleMainLooper();
        // Laying out the list with a nonzero size makes a pending selection take effect before it
        // is read.
        list().layout(0, 0, 320, 400);
        return list().getSelectedItemPosition();
    }

    /** Taps the row that shows word and returns the intent that opens its definition. */
    Intent tap(String word) {
        // The lookup is in DictionaryActivity.currentWords, the array the list is showing now. A
        // word that isn't shown gives -1.
        int row = Arrays.asList(DictionaryActivity.currentWords).indexOf(word);
        list().performItemClick(null, row, row);
        // Returns null if the click started nothing.
        return shadowOf(dictionary).getNextStartedActivity();
    }

    static int idOf(String infinitive) {
        // infinitiveIndices runs parallel to infinitiveWords, so a verb's position there gives its
        // id.
        return DictionaryActivity.infinitiveIndices[Arrays.asList(DictionaryActivity.infinitiveWords).indexOf(infinitive)];
    }

    DefinitionActivity open(String word) {
        return open(tap(word));
    }

    static DefinitionActivity open(Intent intent) {
        return Robolectric.buildActivity(DefinitionActivity.class, intent).setup().get();
    }

    static String page(DefinitionActivity definition) {
        // The page text is the data of the last loadDataWithBaseURL call on the definition's
        // WebView.
        return shadowOf(definition.webView).getLastLoadDataWithBaseURL().data;
    }

    /** Hands what the definition page returns back to the list, as the system does. */
    void returnFrom(DefinitionActivity definition) {
        ShadowActivity shadow = shadowOf(definition);
        // The result is delivered against a request intent naming only DefinitionActivity, which
        // Robolectric matches to the list's pending request for that screen.
        shadowOf(dictionary).receiveResult(new Intent(dictionary, DefinitionActivity.class), shadow.getResultCode(),
                shadow.getResultIntent());
    }
}
