package com.gmail.bunterdickhaeuter.verbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Exercises the definition page through the list. Each test starts the list, opens verbs by
 * tapping them, and checks the HTML loaded into the WebView, the javascript: URLs the page issues
 * after onPageFinished, menu actions and the prefs they change. The rating-dialog helpers are
 * static and take any AppTest, so other tests can reuse them. The interstitial test swaps the
 * static DictionaryActivity.interstitialAd and resets it to null at the end, because static state
 * outlives a single test.
 */
public class DefinitionActivityTest extends AppTest {
    static ShadowWebView web(DefinitionActivity definition) {
        return shadowOf(definition.webView);
    }

    static void pageFinished(DefinitionActivity definition) {
        // Fires the page-finished callback by hand with the asset base URL. The follow-up URLs the
        // tests read, such as the font scale, the highlight and the speech hint, are loaded from
        // there.
        web(definition).getWebViewClient().onPageFinished(definition.webView, "file:///android_asset/");
    }

    static void menu(DefinitionActivity definition, int id) {
        // Unlike AppTest.menu, this does not idle the looper, so only work done synchronously by
        // the menu handler is visible.
        shadowOf(definition).clickMenuItem(id);
    }

    @Test
    public void showsTranslationsFlagsAndTablesWithIrregularFormsMarkedAndKeepsTheVerbInHistory() throws Exception {
        startDictionary();
        String hablar = page(open("hablar"));
        // Each translation line is the flag image, then the bold infinitive followed by a space,
        // then the translation.
        for (String flag : new String[] {"de2.png'/><b>hablar </b>sprechen", "en2.png'/><b>hablar </b>speak",
                "fr2.png'/><b>hablar </b>parler", "pt2.png'/><b>hablar </b>falar", "ru2.png'/><b>hablar </b>говорить"}) {
            assertTrue(flag, hablar.contains(flag));
        }
        for (String table : new String[] {"FORMAS NO PERSONALES", "INDICATIVO", "SUBJUNTIVO", "IMPERATIVO",
                "yo hablo", "él habló", "hablara o hablase", "habla (tú)", "no hables (tú)", "hablando"}) {
            assertTrue(table, hablar.contains(table));
        }
        // A fully regular verb produces no 'irre' spans.
        assertFalse(hablar.contains("irre"));
        assertFalse(hablar.contains("Ejemplos"));
        // History entries are "id:infinitive", and the newest is appended at the end.
        assertTrue(prefs().getString("historialnuevo", "").endsWith(idOf("hablar") + ":hablar"));
        String ser = page(open("ser"));
        assertTrue(ser.contains("yo <span class='irre'>soy</span>"));
        assertTrue(ser.contains("<span class='irre'>fuera o fuese</span>"));
        assertTrue(page(open("ir")).contains("yo <span class='irre'>fui</span>"));
        assertTrue(page(open("lavarse")).contains("yo me lavo"));

        Intent withExample = tap("hablar");
        // The definition extra is "--"-separated. Field 7 holds the examples, and an empty field
        // there means no Ejemplos section.
        String[] fields = withExample.getStringExtra("valoresdefinicion").split("--");
        fields[7] = "Hablo español.";
        withExample.putExtra("valoresdefinicion", String.join("--", fields));
        String example = page(open(withExample));
        assertTrue(example.contains("<b>Ejemplos</b>") && example.contains("<li>Hablo español.</li>"));
    }

    @Test
    public void pageLinksItsStylesheetScriptsAndFlagsFromTheAssets() throws Exception {
        startDictionary();
        DefinitionActivity definition = open("hablar");
        assertEquals("file:///android_asset/", web(definition).getLastLoadDataWithBaseURL().baseUrl);
        for (String asset : new String[] {"estilos.css", "SearchWebView.js", "zoomTexto.js", "de2.png", "en2.png",
                "fr2.png", "pt2.png", "ru2.png"}) {
            // Either quote style is accepted around an asset name in the page.
            assertTrue(asset, page(definition).contains("'" + asset + "'") || page(definition).contains("\"" + asset + "\""));
            // Opening the asset throws if it is not packaged, so this proves each name the page
            // refers to exists.
            definition.getAssets().open(asset).close();
        }
    }

    @Test
    public void starAddsAndRemovesTheFavouriteAndTheListSavesWhatComesBack() {
        startDictionary();
        DefinitionActivity definition = open("hablar");
        // Menu id 1 toggles the favourite star. Here it adds hablar. The change only reaches prefs
        // after the list receives the result.
        menu(definition, 1);
        definition.onBackPressed();
        returnFrom(definition);
        assertEquals(idOf("hablar") + ":hablar", prefs().getString("favoritos", null));

        definition = open("hablar");
        // The intent from the list carries esfavorito 1 now that hablar is saved.
        assertEquals(1, definition.favorite);
        menu(definition, 1);
        // The Home item finishes the page just as back does, and the result still removes the
        // favourite, leaving an empty string.
        menu(definition, android.R.id.home);
        assertTrue(definition.isFinishing());
        returnFrom(definition);
        assertEquals("", prefs().getString("favoritos", null));
    }

    @Test
    public void fontSizeStepsBetweenOneAndNineAndIsApplied() {
        startDictionary();
        DefinitionActivity definition = open("hablar");
        pageFinished(definition);
        // With no saved size, the page is scaled at 4.
        assertEquals("javascript:escalaLetra(4)", web(definition).getLastLoadedUrl());
        menu(definition, 2);
        assertEquals("5", prefs().getString("pref_sizefont_valor", null));
        assertEquals("javascript:escalaLetra(5)", web(definition).getLastLoadedUrl());
        prefs().edit().putString("pref_sizefont_valor", "9").commit();
        // Menu 2 increases the size and menu 3 decreases it. At 9 a further increase stays at 9.
        menu(definition, 2);
        assertEquals("javascript:escalaLetra(9)", web(definition).getLastLoadedUrl());
        prefs().edit().putString("pref_sizefont_valor", "2").commit();
        // From 2, two decreases give 1 and then stay at 1, so the size is held between 1 and 9.
        menu(definition, 3);
        menu(definition, 3);
        assertEquals("1", prefs().getString("pref_sizefont_valor", null));
        assertEquals("javascript:escalaLetra(1)", web(definition).getLastLoadedUrl());
    }

    @Test
    public void tappedFormIsShownAndSpokenWhenSoundIsOn() {
        startDictionary();
        // Starting the list asks for ACTION_CHECK_TTS_DATA for a result.
        Intent check = shadowOf(dictionary).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(dictionary).receiveResult(check, 0, null);
        // Result code 0 sends the user to install voice data. Result code 1 creates
        // DictionaryActivity.tts.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(dictionary).getNextStartedActivity().getAction());
        shadowOf(dictionary).receiveResult(check, 1, null);
        ShadowTextToSpeech speech = shadowOf(DictionaryActivity.tts);

        DefinitionActivity definition = open("hablar");
        assertTrue(page(definition).contains("showAndroidToast('yo hablo')"));
        // The page calls back into Java through the interface registered as "Android".
        DefinitionActivity.SpeechBridge bridge = (DefinitionActivity.SpeechBridge) web(definition).getJavascriptInterface("Android");
        bridge.showToast("tú hablas / hablás");
        assertEquals("tú hablas / hablás", ShadowToast.getTextOfLatestToast());
        // The toast shows the form unchanged. The spoken text has each "/" replaced by a space, so
        // "tú hablas / hablás" becomes "tú hablas   hablás" with three spaces.
        assertEquals("tú hablas   hablás", speech.getLastSpokenText());
        prefs().edit().putBoolean("pref_sonido_valor", false).commit();
        bridge.showToast("yo hablo");
        assertEquals("yo hablo", ShadowToast.getTextOfLatestToast());
        // With sound off, the toast is still shown but nothing new is spoken.
        assertEquals("tú hablas   hablás", speech.getLastSpokenText());
    }

    @Test
    public void speechHintShowsOnTheFirstFiveOpenings() {
        startDictionary();
        for (int opening = 1; opening <= 6; opening++) {
            // Resetting before each opening means null shows that this opening produced no toast.
            ShadowToast.reset();
            pageFinished(open("hablar"));
            // The hint appears on openings one to five and not on the sixth.
            assertEquals(opening <= 5 ? "Pulsa sobre una forma verbal para oírla" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    static AlertDialog openRatingDialog(AppTest test) {
        ShadowAlertDialog.reset();
        // Starting from a count of 14, the next opening shows no dialog and the one after shows
        // it.
        prefs().edit().putInt("contadorparavotar20", 14).commit();
        test.open("hablar");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        test.open("hablar");
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ratingDialogOnTheFifteenthOpeningOpensTheStoreOrStartsTheCountAgain() {
        startDictionary();
        AlertDialog dialog = openRatingDialog(this);
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        // Neutral resets the count to 0, so the dialog is asked again later.
        assertEquals(0, prefs().getInt("contadorparavotar20", -1));

        String web = "https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        // With activity checking on, a started intent that no activity resolves throws. Only the
        // web URL has a resolver here, so the store page opens in the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog = openRatingDialog(this);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Positive sets the count to 21.
        assertEquals(21, prefs().getInt("contadorparavotar20", -1));
        assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog = openRatingDialog(this);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // When activities are not checked, the market: URL is the one started, so it is tried
        // before the web URL.
        assertEquals("market://details?id=com.gmail.bunterdickhaeuter.verbos",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * Counts show calls. The empty callback setter means no full-screen callback is ever invoked.
     */
    static class ShownAd extends InterstitialAd {
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    @Test
    public void bannerShowsAndAnInterstitialComesEverySixthOpeningThroughTheStandIn() {
        startDictionary();
        DefinitionActivity definition = open("hablar");
        // Idling lets the banner AdView be added to its container.
        ShadowLooper.idleMainLooper();
        assertTrue(((ViewGroup) definition.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        for (int opening = 2; opening <= 6; opening++) open("hablar");
        // With no interstitial loaded, the counter keeps rising and nothing is shown.
        assertEquals(6, prefs().getInt("interstitial_contador", 0));
        assertNull(DictionaryActivity.interstitialAd);

        ShownAd ad = new ShownAd();
        DictionaryActivity.interstitialAd = ad;
        open("hablar");
        // Once an ad is present, the opening that takes the counter past 6 shows it and resets the
        // counter to 0.
        assertEquals(1, ad.shown);
        assertEquals(0, prefs().getInt("interstitial_contador", -1));
        for (int opening = 1; opening <= 5; opening++) open("hablar");
        assertEquals(1, ad.shown);
        open("hablar");
        // Five more openings show nothing. The sixth after the reset shows the ad again.
        assertEquals(2, ad.shown);
        // The field is static, so it is cleared to keep it from leaking into other tests.
        DictionaryActivity.interstitialAd = null;
    }
}
