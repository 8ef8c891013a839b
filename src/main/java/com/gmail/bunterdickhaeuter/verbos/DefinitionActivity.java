/*
 * Shows one dictionary entry for a Spanish verb in a WebView. onCreate reads the raw entry strings
 * from the launching intent, buildHtml and buildEntry turn each into HTML, and the page is loaded
 * against the app's asset folder so its stylesheet, scripts and images resolve. buildEntry
 * regenerates the regular conjugation with conjugate and compares it with the stored forms through
 * markIrregular, which wraps each differing form in an 'irre' span. It then lays out only the
 * tenses the user enabled in preferences. Taps in the page reach SpeechBridge, which speaks and
 * toasts the tapped form. The activity also drives banner and interstitial ads, a rating prompt,
 * the page's font scale and the favorite flag it hands back to its caller.
 */
package com.gmail.bunterdickhaeuter.verbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Locale;

public class DefinitionActivity extends AppCompatActivity {

    /**
     * Created in onCreate and reused by onPageFinished and by the A+ and A- menu items, which run
     * escalaLetra in the page.
     */
    WebView webView;
    /**
     * The "mispreferencias" store, the same file getLanguagePref reads. It is assigned in onCreate
     * before buildHtml runs, because buildEntry reads every display option from it.
     */
    SharedPreferences preferences;
    /**
     * Whole page, built once in onCreate from definitions and then handed to the WebView.
     */
    String html;
    /**
     * One raw entry per "&&&"-separated piece of the intent extra. Each entry holds the
     * "--"-separated fields that buildEntry parses.
     */
    String[] definitions;
    String definedWord;
    /**
     * 1 when the word is a favorite, 0 otherwise. Menu item 1 toggles it, and it is returned to
     * the caller as "esfavorito" on Back or Up.
     */
    int favorite;
    /**
     * Text to highlight once the page has loaded. It is null when the intent has no
     * "cadenaBuscadaBusquedaCompleta" extra, and then no highlight call is made.
     */
    String searchText;
    private String language;
    /**
     * Set in onCreate from a persisted counter. When true, onPageFinished shows the tap-to-hear
     * toast after each load.
     */
    boolean showSpeechHint = true;
    private ActionMode actionMode = null;

    /**
     * Joins every entry of definitions into one HTML document. The relative asset names in the
     * head resolve only because onCreate loads the page with the android_asset base URL.
     * definitions and preferences must both be set before this runs. Entries after the first get
     * two line breaks before them, so three entries produce two separators.
     */
    private String buildHtml(String searchedWord) {
        StringBuilder html = new StringBuilder();
        html.append("<HTML><HEAD><title>W\u00f6rterbuch</title><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"estilos.css\" />");
        // Inline onClick handlers written by buildEntry call showAndroidToast. That function
        // forwards to the object registered under the name "Android" in onCreate,
        // SpeechBridge.showToast.
        html.append("<script type='text/javascript'> function showAndroidToast(toast) { Android.showToast(toast); } </script>");
        html.append("<script type='text/javascript'> function newid(nid,palabra) { Android.navigatenewid(nid,palabra); } </script>");
        html.append("<script src='SearchWebView.js' type='text/javascript'></script>");
        html.append("<script src='zoomTexto.js' type='text/javascript'></script>");
        // show flips an element between hidden and shown. When it reveals the element, it
        // highlights every occurrence of the given text with the MyApp_ functions from
        // SearchWebView.js; when it hides it, it removes all highlights.
        html.append("<script>function show(idparam, cadena){if(document.getElementById(idparam).style.display == 'none'){document.getElementById(idparam).style.display = 'block'; MyApp_HighlightAllOccurencesOfString(cadena); }else{document.getElementById(idparam).style.display = 'none'; MyApp_RemoveAllHighlights(); }}</script>");

        html.append("</HEAD><BODY>");

        for (int index = 0; index < definitions.length; index++) {
            String definition = definitions[index];
            if (index > 0) {
                html.append("<br/><br/>");
            }
            html.append(buildEntry(definition, index, searchedWord));
        }

        html.append("</BODY></HTML>");
        return html.toString();
    }

    /**
     * Renders one entry as a series of grid rows: translations, examples, then the non-personal,
     * indicative, subjunctive and imperative groups. Three buffers cooperate. acumulador holds the
     * columns of the row being built, acumulado the rows of the current group, and
     * divisionPrincipal the finished output. imprimer means acumulador has columns not yet flushed
     * into a row; hayGrupo means acumulado has rows still waiting for their group header.
     */
    private String buildEntry(String definition, int index, String searchedWord) {
        //ArrayList con <b>formas verbales</b>
        ArrayList<String> actualForms = new ArrayList<>();
        // Both lists are indexed by conjugation block 0 to 12. baseForms keeps the stored forms as
        // plain text for the spoken and toasted onClick text; actualForms keeps the same forms
        // with 'irre' spans for display.
        ArrayList<String> baseForms = new ArrayList<>();
        //cadena para acumulaciones
        StringBuilder acumulado = new StringBuilder();
        StringBuilder divisionPrincipal = new StringBuilder();
        StringBuilder acumulador = new StringBuilder();
        //variable para acumular divisionrow row backgroundfilas
        boolean imprimer = false;
        //indica si el grupo actual tiene contenido que mostrar
        boolean hayGrupo = false;

        // Fields used: 1 English, 2 German, 3 French, 4 Portuguese and 5 Russian translation; 6
        // the stored conjugation as '*'-separated blocks; 7 to 25 up to nineteen example
        // sentences. An entry with fewer than 26 fields makes the index reads below throw.
        String[] elementosdefinicion = definition.split("--");
        String traduccioningles = elementosdefinicion[1];
        String traducciondeutsch = elementosdefinicion[2];
        String traducciondefrancais = elementosdefinicion[3];
        String traduccioportuguestbr = elementosdefinicion[4];
        String traduccionruso = elementosdefinicion[5];
        ArrayList<String> ejemplos = new ArrayList<>();

        // Blank example fields are skipped, so ejemplos holds only trimmed, non-empty sentences
        // and may end up empty.
        for (int i = 0; i < 19; i++) {
            if (!elementosdefinicion[i + 7].trim().equals("")) {
                ejemplos.add(elementosdefinicion[i + 7].trim());
            }
        }

        try {
            // The negative imperative built from the stored data is appended as one more block.
            // With the twelve stored blocks this gives thirteen, the same layout as conjugate's
            // output, so markIrregular can compare block by block.
            String cadenaVerbo = elementosdefinicion[6] + "*" + buildNegativeImperative(elementosdefinicion[6]);
            // Block 8 of the stored data is the infinitive. Conjugating it regularly and comparing
            // the result with the stored forms marks each form that breaks the regular pattern.
            // For tener, the stored "tengo" against the regular "teno" differs at index 3 and gets
            // an 'irre' span; for hablar, "hablo" matches and stays plain.
            String cad = markIrregular(conjugate(elementosdefinicion[6].split("\\*")[8]), cadenaVerbo);
            // The catch below swallows any failure in this block, including markIrregular's
            // exception for unequal block counts. The lists then keep whatever was added before
            // the failure.
            for (int i = 0; i < 13; i++) {
                actualForms.add(cad.split("\\*")[i]);
                baseForms.add(cadenaVerbo.split("\\*")[i]);
            }
        } catch (Exception e) {
        }

        // Index 8 is the infinitive as displayed. It is reused as the bold word in every
        // translation row.
        String verboInfinitivo = actualForms.get(8).toString();

        // The last two letters of the lowercased, trimmed infinitive decide esreflexivo. "lavarse"
        // ends in "se", so the compound tenses below insert reflexive pronouns.
        int longitudVerbo = verboInfinitivo.toLowerCase().trim().length();
        String carac1delverbo = verboInfinitivo.toLowerCase().trim().substring(longitudVerbo - 2, longitudVerbo);
        boolean esreflexivo = carac1delverbo.equals("se");

        //***************** Definiciones **********************//
        int numeroDiv = 0;
        //*****alemán
        if (preferences.getBoolean("pref_idiomasmostrar_de", true)) {
            // Each language row is added only when its pref_idiomasmostrar_ key is true, which is
            // the default for a key never set. numeroDiv counts these rows so that an empty table
            // is never emitted.
            divisionPrincipal.append("<tr><td>");
            divisionPrincipal.append("<img src='de2.png'/>");
            divisionPrincipal.append("<b>" + verboInfinitivo + " </b>");
            divisionPrincipal.append(traducciondeutsch);
            divisionPrincipal.append("</tr></td>");
            numeroDiv++;
        }
        if (preferences.getBoolean("pref_idiomasmostrar_en", true)) {
            divisionPrincipal.append("<tr><td>");
            divisionPrincipal.append("<img src='en2.png'/>");
            divisionPrincipal.append("<b>" + verboInfinitivo + " </b>");
            divisionPrincipal.append(traduccioningles);
            divisionPrincipal.append("</tr></td>");
            numeroDiv++;
        }
        if (preferences.getBoolean("pref_idiomasmostrar_fr", true)) {
            divisionPrincipal.append("<tr><td>");
            divisionPrincipal.append("<img src='fr2.png'/>");
            divisionPrincipal.append("<b>" + verboInfinitivo + " </b>");
            divisionPrincipal.append(traducciondefrancais);
            divisionPrincipal.append("</tr></td>");
            numeroDiv++;
        }
        if (preferences.getBoolean("pref_idiomasmostrar_pt", true)) {
            divisionPrincipal.append("<tr><td>");
            divisionPrincipal.append("<img src='pt2.png'/>");
            divisionPrincipal.append("<b>" + verboInfinitivo + " </b>");
            divisionPrincipal.append(traduccioportuguestbr);
            divisionPrincipal.append("</tr></td>");
            numeroDiv++;
        }
        if (preferences.getBoolean("pref_idiomasmostrar_ru", true)) {
            divisionPrincipal.append("<tr><td>");
            divisionPrincipal.append("<img src='ru2.png'/>");
            divisionPrincipal.append("<b>" + verboInfinitivo + " </b>");
            divisionPrincipal.append(traduccionruso);
            divisionPrincipal.append("</tr></td>");
            numeroDiv++;
        }
        // divisionPrincipal has only been holding the translation rows. They move into acumulado
        // inside a table, and the buffer is cleared so it can serve as the output buffer for the
        // whole entry.
        if (numeroDiv > 0) {
            //Añadir los idiomas
            acumulado.append("<table class=\"definicion\">" + divisionPrincipal + "</table>");
            divisionPrincipal.setLength(0);
            imprimer = true;
            numeroDiv = 0;
        }

        // Wraps the translation table in one full-width row. With all five languages switched off,
        // nothing is added here.
        if (imprimer) {
            divisionPrincipal.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\">" + acumulado + "</div></div>");
            acumulado.setLength(0);
            imprimer = false;
        }

        //Añadir ejemplos
        if (preferences.getBoolean("pref_mostrarfrases", true) && ejemplos.size() > 0) {
            // Runs when pref_mostrarfrases is true (the default) and at least one example exists.
            // Each sentence becomes a list item under the localized heading.
            divisionPrincipal.append("<div class=\"row\"><div class=\"col-12 col-sm-12 col-lg-12\"><table class=\"definicion\">");
            divisionPrincipal.append("<tr><td><b>");
            divisionPrincipal.append(getResources().getString(R.string.ejemplos));
            divisionPrincipal.append("</b></td></tr>");
            divisionPrincipal.append("<tr><td>");
            String texto = "<ul>";
            // The list string starts with "<ul>" and gets one item per sentence, so three examples
            // give three "<li>" entries.
            for (int i = 0; i < ejemplos.size(); i++) {
                texto = texto + "<li>" + ejemplos.get(i) + "</li>";
            }
            texto = texto + "</ul>";

            divisionPrincipal.append(texto);
            divisionPrincipal.append("</td></tr>");
            divisionPrincipal.append("</table></div></div>");
        }

        //***************** PROCESAR CONTENIDO DETALLADO DE CADA FORMA **********************//
        //***************** CONTENIDO NO PERSONAL. fila 1, fila 2 y 3 columnas **********************//
        for (int i = 8; i < 11; i++) {
            // pref_tiempo_ keys and tenseNames share one numbering: 0-4 simple indicative, 5-7
            // simple subjunctive, 8-10 infinitive, gerund and participle, 11 imperative, 12-16 and
            // 17-19 compound indicative and subjunctive, 20-21 compound non-personal, 22 negative
            // imperative. In this loop, i from 8 to 10 also indexes the forms directly.
            if (preferences.getBoolean("pref_tiempo_" + i, true)) {
                acumulador.append("<div class=\"col-12 col-sm-4 col-lg-4\"><table class=\"table\"><thead><tr><th class=\"nopersonalestitulo\">");
                acumulador.append(VerbData.tenseNames[i]);
                acumulador.append("</th></tr></thead><tbody  class=\"nopersonaleselementos\">");
                // A form that is null or empty still gets an empty cell, so the column keeps its
                // table shape.
                if (actualForms.get(i) != null && actualForms.get(i).toString().length() > 0) {
                    if (i == 9) {//Si es el gerundio, cogeremos solo la primera opción
                        // The gerund keeps only the text before the first '-' and then before the
                        // first ','. For example, "a,b-c" is reduced to "a".
                        String baseForm = baseForms.get(i).toString().split("-")[0].split(",")[0];
                        acumulador.append("<tr><td onClick=\"showAndroidToast('" + baseForm + "')\">");
                        acumulador.append(actualForms.get(i).toString().split("-")[0].split(",")[0]);
                    } else {
                        // Other non-personal forms keep everything before the first '-'. The plain
                        // baseForms text goes into the onClick call, so the spoken text has no
                        // span markup; the displayed text comes from actualForms.
                        String baseForm = baseForms.get(i).toString().split("-")[0];
                        acumulador.append("<tr><td onClick=\"showAndroidToast('" + baseForm + "')\">");
                        acumulador.append(actualForms.get(i).toString().split("-")[0]);
                    }
                } else {
                    acumulador.append("<tr><td>");
                }
                acumulador.append("</td></tr></tbody></table></div>");
                imprimer = true;
            }
        }
        // Flushes the enabled infinitive, gerund and participle columns as one row and marks the
        // non-personal group as having content.
        if (imprimer) {
            acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
            acumulador.setLength(0);
            imprimer = false;
            hayGrupo = true;
        }
        //***************** CONTENIDO NO PERSONAL. fila 2 **********************//
        for (int i = 20; i < 22; i++) {
            // Compound infinitive and gerund. i 20 and 21 map through i - 12 to auxiliaryHaber
            // entries 8 and 9, and each is followed by the participle from block 10.
            if (preferences.getBoolean("pref_tiempo_" + i, true)) {
                acumulador.append("<div class=\"col-12 col-sm-4 col-lg-4\"><table class=\"table\"><thead><tr><th class=\"nopersonalestitulo\">");
                acumulador.append(VerbData.tenseNames[i]);
                acumulador.append("</th></tr></thead><tbody  class=\"nopersonaleselementos\">");
                if (actualForms.get(10) != null && actualForms.get(10).toString().length() > 0) {
                    // The cell is filled only when both the participle and the simple form at i -
                    // 12 exist; otherwise it stays empty.
                    if (actualForms.get(i - 12) != null && actualForms.get(i - 12).toString().length() > 0) {
                        String baseForm = baseForms.get(10).toString();
                        // The toast text pairs the auxiliary's first '-' piece with the plain
                        // participle, while the displayed cell appends actualForms.get(10), which
                        // may carry an 'irre' span.
                        acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.auxiliaryHaber[i - 12].split("-")[0] + " " + baseForm + "')\">");
                        acumulador.append(VerbData.auxiliaryHaber[i - 12].split("-")[0] + " ");
                        acumulador.append(actualForms.get(10));
                    } else {
                        acumulador.append("<tr><td>");
                    }
                } else {
                    acumulador.append("<tr><td>");
                }
                acumulador.append("</td></tr></tbody></table></div>");
                imprimer = true;
            }
        }
        if (imprimer) {
            acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
            acumulador.setLength(0);
            imprimer = false;
            hayGrupo = true;
        }
        // The group header is emitted only after at least one row was flushed, so disabling every
        // non-personal tense drops the whole group, header included.
        if (hayGrupo) {
            divisionPrincipal.append("<div class=\"row fondotitulo\"><div class=\"col-12 col-sm-12 col-lg-12\"><table class=\"table\"><thead><tr><th class=\"nopersonalestitulogrupo\">FORMAS NO PERSONALES</th></tr></thead></table></div></div>");
            divisionPrincipal.append(acumulado);
            acumulado.setLength(0);//Borrar acumulado
            hayGrupo = false;
        }
        //***************** FIN PROCESAR CONTENIDO NO PERSONAL **********************//
        //***************** PROCESAR CONTENIDO INDICATIVO **********************//
        //***************** INDICATIVO. fila 1 **********************//
        numeroDiv = 0;
        // Simple indicative tenses 0 to 4. Each enabled tense becomes one column listing the six
        // '-'-separated persons j 0 to 5 of its block.
        for (int i = 0; i < 5; i++) {
            if (preferences.getBoolean("pref_tiempo_" + i, true)) {
                acumulador.append("<div class=\"col-12 col-sm-4 col-lg-4\"><table class=\"table\"><thead><tr><th class=\"indicativotitulo\">");
                acumulador.append(VerbData.tenseNames[i]);
                acumulador.append("</th></tr></thead><tbody class=\"indicativoelementos\">");
                for (int j = 0; j < 6; j++) {
                    // A person whose entry is empty gets a blank row, which keeps the six rows of
                    // each column aligned across tenses.
                    if (actualForms.get(i) != null && actualForms.get(i).toString().split("-")[j].length() > 0) {
                        // With pref_mostrarvos (off by default), person 1 is labelled with the
                        // first alternate pronoun and shows the whole entry, both alternatives
                        // included, such as "hablas / hablás". Otherwise the ordinary pronoun is
                        // shown with the first alternative only.
                        if ((j == 1) && (preferences.getBoolean("pref_mostrarvos", false))) {
                            String baseForm = baseForms.get(i).toString().split("-")[j];
                            acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.alternatePronouns[0] + " " + baseForm + "')\">");
                            acumulador.append(VerbData.alternatePronouns[0] + " " + actualForms.get(i).toString().split("-")[j]);
                            acumulador.append("</tr></td>");
                        } else {
                            String baseForm = baseForms.get(i).toString().split("-")[j].split("\\/")[0];
                            acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.pronouns[j] + " " + baseForm + "')\">");
                            // Display keeps the text before " / ", so entry 4 "habláis / hablan"
                            // shows as "habláis". Its ustedes counterpart gets its own row below.
                            acumulador.append(VerbData.pronouns[j] + " " + actualForms.get(i).toString().split("-")[j].split(" / ")[0]);
                            acumulador.append("</tr></td>");
                        }
                        // With pref_mostrarustedes (on by default), extra rows follow person 1 and
                        // person 4. They reuse entries 2 and 5 with the second and third alternate
                        // pronouns. The inline style drops the top border and padding so each
                        // reads as part of the row above.
                        if ((j == 1) && (preferences.getBoolean("pref_mostrarustedes", true))) {
                            String baseForm = baseForms.get(i).toString().split("-")[2];
                            acumulador.append("<tr><td style=\"border-top:0px; padding-top: 0px;\" onClick=\"showAndroidToast('" + VerbData.alternatePronouns[1] + " " + baseForm + "')\">");
                            acumulador.append(VerbData.alternatePronouns[1] + " " + actualForms.get(i).toString().split("-")[2]);
                            acumulador.append("</tr></td>");
                        }
                        if ((j == 4) && (preferences.getBoolean("pref_mostrarustedes", true))) {
                            String baseForm = baseForms.get(i).toString().split("-")[5];
                            acumulador.append("<tr><td style=\"border-top:0px; padding-top: 0px;\" onClick=\"showAndroidToast('" + VerbData.alternatePronouns[2] + " " + baseForm + "')\">");
                            acumulador.append(VerbData.alternatePronouns[2] + " " + actualForms.get(i).toString().split("-")[5]);
                            acumulador.append("</tr></td>");
                        }
                    } else {
                        acumulador.append("<tr><td>");
                        acumulador.append("</tr></td>");
                    }
                }
                acumulador.append("</tbody></table></div>");
                numeroDiv++;
                // Every third enabled tense closes a row. Five enabled tenses therefore give a row
                // of three and a row of two; imprimer marks the partly filled row left for the
                // flush after the loop.
                if (numeroDiv == 3) {
                    acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
                    acumulador.setLength(0);
                    numeroDiv = 0;
                    imprimer = false;
                    hayGrupo = true;
                } else {
                    imprimer = true;
                }
            }
        }
        // Flushes the partly filled row the loop leaves behind when the enabled count is not a
        // multiple of three.
        if (imprimer) {
            acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
            acumulador.setLength(0);
            imprimer = false;
            hayGrupo = true;
        }
        //***************** INDICATIVO. fila 2 **********************//
        numeroDiv = 0;
        // Compound indicative tenses 12 to 16. Each person is the auxiliary form at
        // auxiliaryHaber[i - 12] plus the block 10 participle, and it is shown only when the
        // matching person of the simple tense i - 12 is non-empty.
        for (int i = 12; i < 17; i++) {
            if (preferences.getBoolean("pref_tiempo_" + i, true)) {
                acumulador.append("<div class=\"col-12 col-sm-4 col-lg-4\"><table class=\"table\"><thead><tr><th class=\"indicativotitulo\">");
                acumulador.append(VerbData.tenseNames[i]);
                acumulador.append("</th></tr></thead><tbody class=\"indicativoelementos\">");
                for (int j = 0; j < 6; j++) {
                    if (actualForms.get(i - 12) != null && actualForms.get(i - 12).toString().split("-")[j].length() > 0) {
                        if ((j == 1) && (preferences.getBoolean("pref_mostrarvos", false))) {
                            String auxiliar = VerbData.auxiliaryHaber[i - 12].split("-")[j];
                            // Only the auxiliary's text before any '/' is used, trimmed. The toast
                            // again uses the plain participle from baseForms.
                            acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.alternatePronouns[0] + " " + auxiliar.split("\\/")[0].trim() + " " + baseForms.get(10) + "')\">");
                            acumulador.append(VerbData.alternatePronouns[0]);
                            // Reflexive verbs get the reflexive pronoun of the same person between
                            // the subject pronoun and the auxiliary. The vos row uses the person-1
                            // pronoun.
                            if (esreflexivo) {
                                acumulador.append(" ");
                                acumulador.append(VerbData.reflexivePronouns[1]);
                            }
                            acumulador.append(" " + auxiliar.split("\\/")[0].trim());
                            acumulador.append(" " + actualForms.get(10));
                            acumulador.append("</tr></td>");
                        } else {
                            String auxiliar = VerbData.auxiliaryHaber[i - 12].split("-")[j];
                            acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.pronouns[j] + " " + auxiliar.split("\\/")[0].trim() + " " + baseForms.get(10) + "')\">");
                            acumulador.append(VerbData.pronouns[j]);
                            if (esreflexivo) {
                                acumulador.append(" ");
                                acumulador.append(VerbData.reflexivePronouns[j]);
                            }
                            acumulador.append(" " + auxiliar.split("\\/")[0].trim());
                            acumulador.append(" " + actualForms.get(10));
                            acumulador.append("</tr></td>");
                        }
                        // The usted row uses auxiliary entry 2 and reflexive pronoun 2, matching
                        // the third person singular. The ustedes row below uses entry 5 and
                        // pronoun 5 in the same way.
                        if ((j == 1) && (preferences.getBoolean("pref_mostrarustedes", true))) {
                            String auxiliar = VerbData.auxiliaryHaber[i - 12].split("-")[2];
                            acumulador.append("<tr><td style=\"border-top:0px; padding-top: 0px;\" onClick=\"showAndroidToast('" + VerbData.alternatePronouns[1] + " " + auxiliar.split("\\/")[0].trim() + " " + baseForms.get(10) + "')\">");
                            acumulador.append(VerbData.alternatePronouns[1]);
                            if (esreflexivo) {
                                acumulador.append(" ");
                                acumulador.append(VerbData.reflexivePronouns[2]);
                            }
                            acumulador.append(" " + auxiliar.split("\\/")[0].trim());
                            acumulador.append(" " + actualForms.get(10));
                            acumulador.append("</tr></td>");
                        }
                        if ((j == 4) && (preferences.getBoolean("pref_mostrarustedes", true))) {
                            String auxiliar = VerbData.auxiliaryHaber[i - 12].split("-")[5];
                            acumulador.append("<tr><td style=\"border-top:0px; padding-top: 0px;\" onClick=\"showAndroidToast('" + VerbData.alternatePronouns[2] + " " + auxiliar.split("\\/")[0].trim() + " " + baseForms.get(10) + "')\">");
                            acumulador.append(VerbData.alternatePronouns[2]);
                            if (esreflexivo) {
                                acumulador.append(" ");
                                acumulador.append(VerbData.reflexivePronouns[5]);
                            }
                            acumulador.append(" " + auxiliar.split("\\/")[0].trim());
                            acumulador.append(" " + actualForms.get(10));
                            acumulador.append("</tr></td>");
                        }
                    } else {
                        acumulador.append("<tr><td>");
                        acumulador.append("</tr></td>");
                    }
                }
                acumulador.append("</tbody></table></div>");
                numeroDiv++;
                if (numeroDiv == 3) {
                    acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
                    acumulador.setLength(0);
                    numeroDiv = 0;
                    imprimer = false;
                    hayGrupo = true;
                } else {
                    imprimer = true;
                }
            }
        }
        if (imprimer) {
            acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
            acumulador.setLength(0);
            imprimer = false;
            hayGrupo = true;
        }
        // The INDICATIVO header appears above both indicative rows whenever any of their ten
        // tenses produced a row.
        if (hayGrupo) {
            divisionPrincipal.append("<div class=\"row fondotitulo\"><div class=\"col-12 col-sm-12 col-lg-12\"><table class=\"table\"><thead><tr><th class=\"indicativotitulogrupo\">INDICATIVO</th></tr></thead></table></div></div>");
            divisionPrincipal.append(acumulado);
            acumulado.setLength(0);//Borrar acumulado
            hayGrupo = false;
        }
        //***************** FIN PROCESAR CONTENIDO INDICATIVO **********************//
        //***************** PROCESAR CONTENIDO SUBJUNTIVO **********************//
        //***************** SUBJUNTIVO. fila 1 **********************//
        numeroDiv = 0;
        // Simple subjunctive tenses 5 to 7 follow the indicative layout. In tense 6 each person
        // holds two forms joined by " o ". Only " / " is split off, so person 4 "hablarais o
        // hablaseis / hablaran o hablasen" shows as "hablarais o hablaseis".
        for (int i = 5; i < 8; i++) {
            if (preferences.getBoolean("pref_tiempo_" + i, true)) {
                acumulador.append("<div class=\"col-12 col-sm-4 col-lg-4\"><table class=\"table\"><thead><tr><th class=\"subjuntivotitulo\">");
                acumulador.append(VerbData.tenseNames[i]);
                acumulador.append("</th></tr></thead><tbody  class=\"subjuntivoelementos\">");
                for (int j = 0; j < 6; j++) {
                    if (actualForms.get(i) != null && actualForms.get(i).toString().split("-")[j].length() > 0) {
                        if ((j == 1) && (preferences.getBoolean("pref_mostrarvos", false))) {
                            String baseForm = baseForms.get(i).toString().split("-")[j];
                            acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.alternatePronouns[0] + " " + baseForm + "')\">");
                            acumulador.append(VerbData.alternatePronouns[0] + " " + actualForms.get(i).toString().split("-")[j]);
                        } else {
                            String baseForm = baseForms.get(i).toString().split("-")[j];
                            acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.pronouns[j] + " " + baseForm.split("\\/")[0] + "')\">");
                            acumulador.append(VerbData.pronouns[j] + " " + actualForms.get(i).toString().split("-")[j].split(" / ")[0]);
                        }
                        // In this section the row is closed once after the if/else, for both the
                        // vos branch and the ordinary branch.
                        acumulador.append("</tr></td>");
                        if ((j == 1) && (preferences.getBoolean("pref_mostrarustedes", true))) {
                            String baseForm = baseForms.get(i).toString().split("-")[2];
                            acumulador.append("<tr><td style=\"border-top:0px; padding-top: 0px;\" onClick=\"showAndroidToast('" + VerbData.alternatePronouns[1] + " " + baseForm + "')\">");
                            acumulador.append(VerbData.alternatePronouns[1] + " " + actualForms.get(i).toString().split("-")[2]);
                            acumulador.append("</tr></td>");
                        }
                        if ((j == 4) && (preferences.getBoolean("pref_mostrarustedes", true))) {
                            String baseForm = baseForms.get(i).toString().split("-")[5];
                            acumulador.append("<tr><td style=\"border-top:0px; padding-top: 0px;\" onClick=\"showAndroidToast('" + VerbData.alternatePronouns[2] + " " + baseForm + "')\">");
                            acumulador.append(VerbData.alternatePronouns[2] + " " + actualForms.get(i).toString().split("-")[5]);
                            acumulador.append("</tr></td>");
                        }
                    } else {
                        acumulador.append("<tr><td>");
                        acumulador.append("</tr></td>");
                    }
                }
                acumulador.append("</tbody></table></div>");
                numeroDiv++;
                if (numeroDiv == 3) {
                    acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
                    acumulador.setLength(0);
                    numeroDiv = 0;
                    imprimer = false;
                    hayGrupo = true;
                } else {
                    imprimer = true;
                }
            }
        }
        if (imprimer) {
            acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
            acumulador.setLength(0);
            imprimer = false;
            hayGrupo = true;
        }
        //***************** SUBJUNTIVO. fila 2 **********************//
        numeroDiv = 0;
        // Compound subjunctive tenses 17 to 19 use auxiliaryHaber entries 5 to 7 with the
        // participle, built the same way as the compound indicative.
        for (int i = 17; i < 20; i++) {
            if (preferences.getBoolean("pref_tiempo_" + i, true)) {
                acumulador.append("<div class=\"col-12 col-sm-4 col-lg-4\"><table class=\"table\"><thead><tr><th class=\"subjuntivotitulo\">");
                acumulador.append(VerbData.tenseNames[i]);
                acumulador.append("</th></tr></thead><tbody  class=\"subjuntivoelementos\">");
                for (int j = 0; j < 6; j++) {
                    if (actualForms.get(i - 12) != null && actualForms.get(i - 12).toString().split("-")[j].length() > 0) {
                        if ((j == 1) && (preferences.getBoolean("pref_mostrarvos", false))) {
                            String auxiliar = VerbData.auxiliaryHaber[i - 12].split("-")[j];
                            acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.alternatePronouns[0] + " " + auxiliar.split("\\/")[0].trim() + " " + baseForms.get(10) + "')\">");
                            acumulador.append(VerbData.alternatePronouns[0]);
                            if (esreflexivo) {
                                acumulador.append(" ");
                                acumulador.append(VerbData.reflexivePronouns[1]);
                            }
                            acumulador.append(" " + auxiliar.split("\\/")[0].trim());
                            acumulador.append(" " + actualForms.get(10));
                            acumulador.append("</tr></td>");
                        } else {
                            String auxiliar = VerbData.auxiliaryHaber[i - 12].split("-")[j];
                            acumulador.append("<tr><td onClick=\"showAndroidToast('" + VerbData.pronouns[j] + " " + auxiliar.split("\\/")[0].trim() + " " + baseForms.get(10) + "')\">");
                            acumulador.append(VerbData.pronouns[j]);
                            if (esreflexivo) {
                                acumulador.append(" ");
                                acumulador.append(VerbData.reflexivePronouns[j]);
                            }
                            acumulador.append(" " + auxiliar.split("\\/")[0].trim());
                            acumulador.append(" " + actualForms.get(10));
                            acumulador.append("</tr></td>");
                        }
                        if ((j == 1) && (preferences.getBoolean("pref_mostrarustedes", true))) {
                            String auxiliar = VerbData.auxiliaryHaber[i - 12].split("-")[2];
                            acumulador.append("<tr><td style=\"border-top:0px; padding-top: 0px;\" onClick=\"showAndroidToast('" + VerbData.alternatePronouns[1] + " " + auxiliar.split("\\/")[0].trim() + " " + baseForms.get(10) + "')\">");
                            acumulador.append(VerbData.alternatePronouns[1]);
                            if (esreflexivo) {
                                acumulador.append(" ");
                                acumulador.append(VerbData.reflexivePronouns[2]);
                            }
                            acumulador.append(" " + auxiliar.split("\\/")[0].trim());
                            acumulador.append(" " + actualForms.get(10));
                            acumulador.append("</tr></td>");
                        }
                        if ((j == 4) && (preferences.getBoolean("pref_mostrarustedes", true))) {
                            String auxiliar = VerbData.auxiliaryHaber[i - 12].split("-")[5];
                            acumulador.append("<tr><td style=\"border-top:0px; padding-top: 0px;\" onClick=\"showAndroidToast('" + VerbData.alternatePronouns[2] + " " + auxiliar.split("\\/")[0].trim() + " " + baseForms.get(10) + "')\">");
                            acumulador.append(VerbData.alternatePronouns[2]);
                            if (esreflexivo) {
                                acumulador.append(" ");
                                acumulador.append(VerbData.reflexivePronouns[5]);
                            }
                            acumulador.append(" " + auxiliar.split("\\/")[0].trim());
                            acumulador.append(" " + actualForms.get(10));
                            acumulador.append("</tr></td>");
                        }
                    } else {
                        acumulador.append("<tr><td>");
                        acumulador.append("</tr></td>");
                    }
                }
                acumulador.append("</tbody></table></div>");
                numeroDiv++;
                if (numeroDiv == 3) {
                    acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
                    acumulador.setLength(0);
                    numeroDiv = 0;
                    imprimer = false;
                    hayGrupo = true;
                } else {
                    imprimer = true;
                }
            }
        }
        if (imprimer) {
            acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
            acumulador.setLength(0);
            imprimer = false;
            hayGrupo = true;
        }
        // The SUBJUNTIVO header and its rows are appended only when at least one subjunctive
        // column was built.
        if (hayGrupo) {
            divisionPrincipal.append("<div class=\"row fondotitulo\"><div class=\"col-12 col-sm-12 col-lg-12\"><table class=\"table\"><thead><tr><th class=\"subjuntivotitulogrupo\">SUBJUNTIVO</th></tr></thead></table></div></div>");
            divisionPrincipal.append(acumulado);
            acumulado.setLength(0);//Borrar acumulado
            hayGrupo = false;
        }
        //***************** FIN PROCESAR CONTENIDO SUBJUNTIVO **********************//
        //***************** PROCESAR CONTENIDO IMPERATIVO **********************//
        //***************** IMPERATIVO. fila 1 **********************//
        if (preferences.getBoolean("pref_tiempo_" + 11, true)) {
            // Affirmative imperative: tense name 11 over block 11, one row per '-'-separated
            // entry. For hablar that runs from "habla (tú)" to "hablen (ustedes)".
            acumulador.append("<div class=\"col-12 col-sm-4 col-lg-4\"><table class=\"table\"><thead><tr><th class=\"imperativotitulo\">");
            acumulador.append(VerbData.tenseNames[11]);
            acumulador.append("</th></tr></thead><tbody class=\"imperativoelementos\">");
            if (actualForms.get(11) != null && actualForms.get(11).toString().length() > 0) {
                for (int j = 0; j < actualForms.get(11).toString().split("-").length; j++) {
                    // These cells read actualForms, so the lazy pattern "<.*?>" strips every span
                    // tag before the text goes into the onClick call.
                    acumulador.append("<tr><td onClick=\"showAndroidToast('" + actualForms.get(11).toString().split("-")[j].replaceAll("<.*?>", "") + "')\">");
                    acumulador.append(actualForms.get(11).toString().split("-")[j]);
                    acumulador.append("</tr></td>");
                }
            }
            acumulador.append("</tbody></table></div>");
            imprimer = true;
        }
        //***************** IMPERATIVO. fila 2 **********************//
        if (preferences.getBoolean("pref_tiempo_" + 22, true)) {
            // The negative imperative uses tense name and preference 22 but reads block 12, the
            // block appended by buildNegativeImperative.
            acumulador.append("<div class=\"col-12 col-sm-4 col-lg-4\"><table class=\"table\"><thead><tr><th class=\"imperativotitulo\">");
            acumulador.append(VerbData.tenseNames[22]);
            acumulador.append("</th></tr></thead><tbody class=\"imperativoelementos\">");
            if (actualForms.get(12) != null && actualForms.get(12).toString().length() > 0) {
                for (int j = 0; j < actualForms.get(12).toString().split("-").length; j++) {
                    acumulador.append("<tr><td onClick=\"showAndroidToast('" + actualForms.get(12).toString().split("-")[j].replaceAll("<.*?>", "") + "')\">");
                    acumulador.append(actualForms.get(12).toString().split("-")[j]);
                    acumulador.append("</tr></td>");
                }
            }
            acumulador.append("</tbody></table></div>");
            imprimer = true;
        }
        // Both imperative columns share one row, without the three-per-row counting used above.
        if (imprimer) {
            acumulado.append("<div class=\"row fondoelementos\">" + acumulador + "</div>");
            acumulador.setLength(0);
            imprimer = false;
            hayGrupo = true;
        }
        // The IMPERATIVO group closes the entry; the finished divisionPrincipal is returned next.
        if (hayGrupo) {
            divisionPrincipal.append("<div class=\"row fondotitulo\"><div class=\"col-12 col-sm-12 col-lg-12\"><table class=\"table\"><thead><tr><th class=\"imperativotitulogrupo\">IMPERATIVO</th></tr></thead></table></div></div>");
            divisionPrincipal.append(acumulado);
            acumulado.setLength(0);//Borrar acumulado
            hayGrupo = false;
        }
        //***************** FIN PROCESAR CONTENIDO IMPERATIVO **********************//
        return divisionPrincipal.toString();
    }

    /**
     * Derives the negative imperative from the present subjunctive, block 5 of the '*'-separated
     * conjugation. tú and vos both use person 1, usted person 2, vosotros the first alternative of
     * person 4, and ustedes person 5. "hable-hables-hable-hablemos-habléis / hablen-hablen" gives
     * "no hables (tú)-no hable (usted)-no hables (vos)-no habléis (vosotros)-no hablen (ustedes)".
     * Fewer than twelve blocks or six persons makes the indexing throw.
     */
    public static String buildNegativeImperative(String cadenaVerbo) {
        ArrayList<String> bloques = new ArrayList<>();
        // The string is split again on every pass; only block 5 is read afterwards.
        for (int i = 0; i < 12; i++) {
            bloques.add(cadenaVerbo.split("\\*")[i]);
        }
        String[] subjuntivopresente = bloques.get(5).toString().split("-");
        return "no " + subjuntivopresente[1] + " (t\u00fa)-no "
                + subjuntivopresente[2] + " (usted)-no " + subjuntivopresente[1]
                + " (vos)-no " + subjuntivopresente[4].split(" / ")[0] + " (vosotros)-no "
                + subjuntivopresente[5] + " (ustedes)";
    }

    /**
     * Builds the regular conjugation of an infinitive as thirteen '*'-separated blocks: 0-7 finite
     * tenses, 8 the infinitive, 9 gerund, 10 participle, 11 imperative, 12 negative imperative.
     * Finite blocks hold six '-'-separated persons, with person 4 written as "vosotros / ellos".
     * Only the present also writes person 1 as "tú / vos". For hablar, block 0 is "hablo-hablas /
     * hablás-habla-hablamos-habláis / hablan-hablan".
     */
    public static String conjugate(String verbo) {

        //bloque de cadena para acumulaciones
        String acumulado = "";

        // Reflexive pronouns by person. The sixth one serves both third-person plural forms.
        String[] complementoPronominal = {"me ", "te ", "se ", "nos ", "os ", "se "};

        // Rows follow the block numbers in the trailing comments. Row 0 has seven endings because
        // the present also lists the vos form. Row 6 pairs each -ra ending with its -se ending.
        // Rows 8 to 13 hold the infinitive, gerund, participle and imperative endings, with row 12
        // for reflexive affirmative imperatives.
        String[][] terminacionAr = {{"o", "as", "\u00E1s", "a", "amos", "\u00E1is", "an"},//0
                {"aba", "abas", "aba", "\u00E1bamos", "abais", "aban"},//1
                {"\u00E9", "aste", "\u00F3", "amos", "asteis", "aron"},//2
                {"ar\u00E9", "ar\u00E1s", "ar\u00E1", "aremos", "ar\u00E9is", "ar\u00E1n"},//3
                {"ar\u00EDa", "ar\u00EDas", "ar\u00EDa", "ar\u00EDamos", "ar\u00EDais", "ar\u00EDan"},//4
                {"e", "es", "e", "emos", "\u00E9is", "en"},//5
                {"ara", "ase", "aras", "ases", "ara", "ase", "\u00E1ramos", "\u00E1semos", "arais", "aseis", "aran", "asen"},//6
                {"are", "ares", "are", "\u00E1remos", "areis", "aren"},//7
                {"ar"},//8
                {"ando"},//9
                {"ado"},//10
                {"a (t\u00FA)", "e (usted)", "\u00E1 (vos)", "ad (vosotros)", "en (ustedes)"},//11
                {"ate (t\u00FA)", "ese (usted)", "ate (vos)", "aos (vosotros)", "ense (ustedes)"},//12 reflexivos
                {"es (t\u00FA)", "e (usted)", "es (vos)", "\u00E9is (vosotros)", "en (ustedes)"}};//13

        String[][] terminacionEr = {{"o", "es", "\u00E9s", "e", "emos", "\u00E9is", "en"},//0
                {"\u00EDa", "\u00EDas", "\u00EDa", "\u00EDamos", "\u00EDais", "\u00EDan"},//1
                {"\u00ED", "iste", "i\u00F3", "imos", "isteis", "ieron"},//2
                {"er\u00E9", "er\u00E1s", "er\u00E1", "eremos", "er\u00E9is", "er\u00E1n"},//3
                {"er\u00EDa", "er\u00EDas", "er\u00EDa", "er\u00EDamos", "er\u00EDais", "er\u00EDan"},//4
                {"a", "as", "a", "amos", "\u00E1is", "an"},//5
                {"iera", "iese", "ieras", "ieses", "iera", "iese", "i\u00E9ramos", "i\u00E9semos", "ierais", "ieseis", "ieran", "iesen"},//6
                {"iere", "ieres", "iere", "i\u00E9remos", "iereis", "ieren"},//7
                {"er"},//8
                {"iendo"},//9
                {"ido"},//10
                {"e (t\u00FA)", "a (usted)", "\u00E9 (vos)", "ed (vosotros)", "an (ustedes)"},//11
                {"ete (t\u00FA)", "ase (usted)", "ete (vos)", "eos (vosotros)", "anse (ustedes)"},//12 reflexivos
                {"as (t\u00FA)", "a (usted)", "as (vos)", "\u00E1is (vosotros)", "an (ustedes)"}};//13

        String[][] terminacionIr = {{"o", "es", "\u00EDs", "e", "imos", "\u00EDs", "en"},//0
                {"\u00EDa", "\u00EDas", "\u00EDa", "\u00EDamos", "\u00EDais", "\u00EDan"},//1
                {"\u00ED", "iste", "i\u00F3", "imos", "isteis", "ieron"},//2
                {"ir\u00E9", "ir\u00E1s", "ir\u00E1", "iremos", "ir\u00E9is", "ir\u00E1n"},//3
                {"ir\u00EDa", "ir\u00EDas", "ir\u00EDa", "ir\u00EDamos", "ir\u00EDais", "ir\u00EDan"},//4
                {"a", "as", "a", "amos", "\u00E1is", "an"},//5
                {"iera", "iese", "ieras", "ieses", "iera", "iese", "i\u00E9ramos", "i\u00E9semos", "ierais", "ieseis", "ieran", "iesen"},//6
                {"iere", "ieres", "iere", "i\u00E9remos", "iereis", "ieren"},//7
                {"ir"},//8
                {"iendo"},//9
                {"ido"},//10
                {"e (t\u00FA)", "a (usted)", "\u00ED (vos)", "id (vosotros)", "an (ustedes)"},//11
                {"ete (t\u00FA)", "ase (usted)", "ite (vos)", "\u00EDos (vosotros)", "anse (ustedes)"},//12 reflexivos
                {"as (t\u00FA)", "a (usted)", "as (vos)", "\u00E1is (vosotros)", "an (ustedes)"}};//13

        //si el verbo tiene la terminacion ar
        String[][] terminacion = terminacionAr;
        // When true, every finite form is prefixed by its pronoun, for example "me lavo-te lavas /
        // te lavás-se lava-…" for lavarse. The imperative blocks switch to rows 12 and 13 with
        // pronouns.
        boolean reflexivo = false;
        //quitar espacios
        verbo = verbo.toLowerCase().trim();
        //estraer la raiz
        String raiz = verbo.substring(0, verbo.length() - 2);
        //la terminacion
        String sufijo = verbo.substring(verbo.length() - 2, verbo.length());
        //en caso de verbo reflexivo
        if (sufijo.equals("se")) {
            // For "lavarse", raiz becomes "lav" and sufijo "ar"; the trailing "se" only switches
            // on the pronouns. The input must be at least two characters long, or four when it
            // ends in "se", or the substring calls throw.
            raiz = verbo.substring(0, verbo.length() - 4);//raíz sin terminación ni se
            sufijo = verbo.substring(verbo.length() - 4, verbo.length() - 2);//er,ir, ar
            reflexivo = true;
        }
        // An ending other than "ar" or "er" falls to the -ir table, whatever it is.
        if (!sufijo.equals("ar")) {
            if (sufijo.equals("er")) {
                terminacion = terminacionEr;
            } else {
                terminacion = terminacionIr;
            }
        }

        //************************************INDICATIVO************************************
        //0 Indicativo Presente

        acumulado = "" + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[0][0] + "-"
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[0][1] + " / "
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[0][2] + "-"
                + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[0][3] + "-"
                + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[0][4] + "-"
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[0][5] + " / "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[0][6] + "-"
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[0][6] + "*";

        //1 Indicativo Pretérito imperfecto
        acumulado = acumulado + "" + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[1][0] + "-"
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[1][1] + "-"
                + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[1][2] + "-"
                + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[1][3] + "-"
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[1][4] + " / "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[1][5] + "-"
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[1][5] + "*";

        //2 Indicativo Pretérito indefinido (pretérito perfecto simple)
        acumulado = acumulado + "" + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[2][0] + "-"
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[2][1] + "-"
                + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[2][2] + "-"
                + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[2][3] + "-"
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[2][4] + " / "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[2][5] + "-"
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[2][5] + "*";

        //3 Indicativo Futuro
        acumulado = acumulado + "" + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[3][0] + "-"
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[3][1] + "-"
                + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[3][2] + "-"
                + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[3][3] + "-"
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[3][4] + " / "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[3][5] + "-"
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[3][5] + "*";

        //4 Indicativo Condicional Condicional
        acumulado = acumulado + "" + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[4][0] + "-"
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[4][1] + "-"
                + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[4][2] + "-"
                + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[4][3] + "-"
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[4][4] + " / "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[4][5] + "-"
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[4][5] + "*";

        //************************************ SUBJUNTIVO ************************************
        //5 Subjuntivo Presente
        acumulado = acumulado + "" + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[5][0] + "-"
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[5][1] + "-"
                + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[5][2] + "-"
                + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[5][3] + "-"
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[5][4] + " / "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[5][5] + "-"
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[5][5] + "*";
        //6 Subjuntivo Pretérito imperfecto

        acumulado = acumulado + "" + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[6][0]
                + " o " + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[6][1] + "-"
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[6][2]
                + " o " + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[6][3] + "-"
                + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[6][4]
                + " o " + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[6][5] + "-"
                + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[6][6]
                + " o " + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[6][7] + "-"
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[6][8] + (reflexivo ? " u " : " o ")
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[6][9] + " / "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[6][10] + " o "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[6][11] + "-"
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[6][10] + " o "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[6][11] + "*";
        //7 Subjuntivo Futuro
        acumulado = acumulado + "" + (reflexivo ? complementoPronominal[0] : "") + raiz + terminacion[7][0] + "-"
                + (reflexivo ? complementoPronominal[1] : "") + raiz + terminacion[7][1] + "-"
                + (reflexivo ? complementoPronominal[2] : "") + raiz + terminacion[7][2] + "-"
                + (reflexivo ? complementoPronominal[3] : "") + raiz + terminacion[7][3] + "-"
                + (reflexivo ? complementoPronominal[4] : "") + raiz + terminacion[7][4] + " / "
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[7][5] + "-"
                + (reflexivo ? complementoPronominal[5] : "") + raiz + terminacion[7][5] + "*";

        //************************************ FORMAS NO PERSONALES ************************************
        acumulado = acumulado + verbo + "*";
        ////9 Gerundio
        String gerundio = raiz + terminacion[9][0];
        // Gerund and participle are the root plus an ending with no pronoun, giving "lavando" and
        // "lavado" for lavarse. Block 8 just above keeps the whole lowercased input, "se"
        // included.
        acumulado = acumulado + gerundio + "*";
        ////10 Participio
        String participio = raiz + terminacion[10][0];
        acumulado = acumulado + participio + "*";
        ////11 Imperativo
        acumulado = acumulado + (reflexivo ? (raiz + terminacion[12][0] + "-" + raiz + terminacion[12][1] + "-"
                + raiz + terminacion[12][2] + "-" + raiz + terminacion[12][3]
                + "-" + raiz + terminacion[12][4]) : (raiz
                + terminacion[11][0] + "-" + raiz + terminacion[11][1] + "-" + raiz
                + terminacion[11][2] + "-" + raiz + terminacion[11][3] + "-" + raiz + terminacion[11][4])) + "*";
        ////12 Imperativo negativo
        acumulado = acumulado + (reflexivo ? ("no " + complementoPronominal[1] + raiz + terminacion[13][0] + "-no " + complementoPronominal[2] + raiz
                + terminacion[13][1] + "-no " + complementoPronominal[1] + raiz + terminacion[13][2] + "-no " + complementoPronominal[4] + raiz
                + terminacion[13][3] + "-no " + complementoPronominal[5] + raiz + terminacion[13][4])
                : ("no " + raiz + terminacion[13][0] + "-no " + raiz + terminacion[13][1] + "-no "
                + raiz + terminacion[13][2] + "-no " + raiz + terminacion[13][3] + "-no " + raiz + terminacion[13][4]));
        // No '*' follows block 12, so splitting the result on '*' yields exactly thirteen blocks.
        return acumulado;
    }

    /**
     * A new banner is created on each loadBannerAd call and becomes the only child of adContainer.
     */
    private AdView adView;
    private FrameLayout adContainer;


    /**
     * Converts the screen width to density-independent pixels and asks for the anchored adaptive
     * banner size for the current orientation. For example, 1080 px at density 2.75 gives 392.7,
     * truncated to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads an interstitial only when the static slot in DictionaryActivity is empty, so at most
     * one loaded ad is held in it. The slot is filled on load and cleared on load failure, on
     * dismissal or on failure to show; the next call can then load a fresh one.
     */
    private void loadInterstitialAd() {
        if (DictionaryActivity.interstitialAd == null) {
            InterstitialAd.load(DefinitionActivity.this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            DictionaryActivity.interstitialAd = interstitialAd;
                            DictionaryActivity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    DictionaryActivity.interstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    DictionaryActivity.interstitialAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            DictionaryActivity.interstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Clears the container before adding the new banner, so repeated calls do not stack banners.
     * The ad request is built once and shared through DictionaryActivity.adRequest.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        if (DictionaryActivity.adRequest == null) {
            DictionaryActivity.adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(DictionaryActivity.adRequest);
    }

    /**
     * Returns base in the same '*' and '-' layout, wrapping each form that differs from its
     * counterpart in mayBeInnacurate in <span class='irre'>. A form differs when a character
     * mismatches within base's length, or when the counterpart is shorter. A longer counterpart
     * that starts with the base form is not marked. Throws when the block counts differ.
     */
    public static String markIrregular(
            String mayBeInnacurate, String base) throws Exception {
        String result;
        String acumulador;
        String[] baseArray;
        String[] mightBeArray;
        String[] baseInnerArray;
        String[] mightBeInnerArray;

        mightBeArray = mayBeInnacurate.split("\\*");
        baseArray = base.split("\\*");

        if (mightBeArray.length != baseArray.length)
            throw new Exception("Número distinto de tiempos");

        result = "";
        for (int j = 0; j < mightBeArray.length; j++) {
            // The two strings are walked in parallel: block j, then person k, so the counterpart
            // must have at least as many persons as base.
            baseInnerArray = baseArray[j].split("-");
            mightBeInnerArray = mightBeArray[j].split("-");
            boolean diferentes = false;
            for (int k = 0; k < baseInnerArray.length; k++) {
                // For forms with " / " alternatives, a different alternative count marks the whole
                // form. Otherwise the first two alternatives are compared separately and rejoined
                // with " / ", so "hablas / hablás" against itself stays plain.
                if (baseInnerArray[k].split(" / ").length > 1) { //si tiene varias formas
                    String errorLocation = baseInnerArray[k];
                    String[] innerErrorArray = errorLocation.split(" / ");
                    String[] mightBeError = mightBeInnerArray[k].split(" / ");
                    if (innerErrorArray.length != mightBeError.length) { //si tiene distinto número de formas, marcarlo entero
                        acumulador = result;
                        acumulador = acumulador + "<span class='irre'>";
                        acumulador = acumulador + baseInnerArray[k];
                        acumulador = acumulador + "</span>";
                        result = acumulador;
                    } else {
                        //de lo contrario comparar 1 a 1
                        for (int l = 0; l < innerErrorArray[0].length(); l++) {
                            if (mightBeError[0].length() > l) {
                                if (innerErrorArray[0].charAt(l) != mightBeError[0].charAt(l))
                                    diferentes = true;
                            } else
                                diferentes = true; //si es más corto que el original
                        }
                        if (diferentes == true) {
                            acumulador = result;
                            acumulador = acumulador + "<span class='irre'>";
                            acumulador = acumulador + innerErrorArray[0];
                            acumulador = acumulador + "</span>";
                            acumulador = acumulador + " / ";
                        } else {
                            acumulador = result;
                            acumulador = acumulador + innerErrorArray[0];
                            acumulador = acumulador + " / ";
                        }

                        // Reset before the second alternative, so a mismatch in the first one does
                        // not also mark the second.
                        diferentes = false;
                        for (int l = 0; l < innerErrorArray[1].length(); l++) {
                            if (mightBeError[1].length() > l) {
                                if (innerErrorArray[1].charAt(l) != mightBeError[1].charAt(l))
                                    diferentes = true;
                            } else
                                diferentes = true; //si es más corto que el original
                        }
                        if (diferentes == true) {
                            acumulador = acumulador + "<span class='irre'>";
                            acumulador = acumulador + innerErrorArray[1];
                            acumulador = acumulador + "</span>";
                        } else {
                            acumulador = acumulador + innerErrorArray[1];
                        }
                        result = acumulador;
                    }
                    // Reset so the next person starts unmarked.
                    diferentes = false;
                } else {
                    String errorLocation = baseInnerArray[k];
                    //compara carácter por carácter
                    for (int l = 0; l < errorLocation.length(); l++) {
                        if (mightBeInnerArray[k].length() > l) {
                            if (errorLocation.charAt(l) != mightBeInnerArray[k].charAt(l)) {
                                diferentes = true;
                            }
                        } else
                            diferentes = true;//si es más corto que el original
                    }
                    // An unmarked form is copied as stored; a marked one is the same text inside
                    // the span, so the visible wording never comes from the regular conjugation.
                    if (diferentes == false) {
                        result = result + baseInnerArray[k];
                    } else {
                        acumulador = result;
                        acumulador = acumulador + "<span class='irre'>";
                        acumulador = acumulador + baseInnerArray[k];
                        acumulador = acumulador + "</span>";
                        result = acumulador;
                        diferentes = false;
                    }
                }
                // Separators are added between persons and between blocks but not after the last
                // one, matching the input layout.
                if (k < baseInnerArray.length - 1)
                    result = result + "-";
            }
            if (j < mightBeArray.length - 1)
                result = result + "*";
        }
        return result;
    }

    /**
     * Sets the chosen language as the default locale and pushes it into the base context's
     * resource configuration. Resource strings read afterwards, such as the examples heading, then
     * come in that language. An empty code changes nothing.
     */
    public void setLocale(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reads the display language from "mispreferencias", defaulting to "es" when it was never set.
     */
    public String getLanguagePref() {
        SharedPreferences sharedPreferences = getSharedPreferences("mispreferencias", MODE_PRIVATE);
        return sharedPreferences.getString("pref_idiomamostrar_valor", "es");
    }

    /**
     * Reports the possibly toggled favorite flag to the caller under "esfavorito" before
     * finishing, as the Up button does.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("esfavorito", favorite); // Output
        setResult(Activity.RESULT_OK, data);
        DefinitionActivity.this.finish();
    }


    /**
     * Order matters here. The locale is set before resource strings are read. preferences is
     * assigned before buildHtml, because buildEntry reads it. The JavaScript interface is
     * registered before the page loads, so its inline handlers can find it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_verbo);

        language = getLanguagePref();
        setLocale(language);
        preferences = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);

        // The initialization result is ignored; banner loading goes ahead regardless.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the banner load to the UI thread's queue, so it runs after onCreate has
        // returned.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        // The tap-to-hear hint appears on the first five openings. The stored count rises by one
        // per opening from 0, and once it reads 5 it stops rising and the hint stays off.
        int hintCount = preferences.getInt("contadorparatoast", 0);
        if (hintCount == 5) { //El aviso se pondrá 5 veces
            showSpeechHint = false;
        } else {
            preferences.edit().putInt("contadorparatoast", hintCount + 1).commit();
            showSpeechHint = true;
        }

        // getExtras must be non-null. It supplies the entries string split on "&&&", the headword,
        // the favorite flag (0 when absent) and an optional search text.
        Bundle bundle = this.getIntent().getExtras();
        definitions = bundle.getString("valoresdefinicion").split("&&&");
        definedWord = bundle.getString("palabradefinida");
        favorite = bundle.getInt("esfavorito");
        searchText = bundle.getString("cadenaBuscadaBusquedaCompleta");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFc6c6c6")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The headword is drawn in black on the grey action bar with two leading non-breaking
        // spaces.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">&nbsp;&nbsp;" + definedWord + "</font>"));

        html = buildHtml(definedWord);
        webView = findViewById(R.id.webView);
        // JavaScript is needed for the inline onClick handlers, escalaLetra and the highlighting
        // functions.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //Cambiar tamaño del texto
                int incremento = Integer.parseInt(preferences.getString("pref_sizefont_valor", "4"));
                // The font scale is applied after every load from the same stored value the A+ and
                // A- items change, with 4 as the default.
                webView.loadUrl("javascript:escalaLetra(" + incremento + ")");
                // Highlight all lines containing this string
                if (searchText != null) {
                    // Escapar el texto para usarlo dentro de una cadena JavaScript
                    String textoSeguro = searchText.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    // Highlighting waits for onPageFinished because the MyApp_ functions exist
                    // only once SearchWebView.js has loaded.
                    webView.loadUrl("javascript:MyApp_HighlightAllOccurencesOfString('" + textoSeguro + "')");
                }
                if (showSpeechHint) {
                    String speech = getResources().getString(R.string.ALERTA_CLICPARASPEECH);
                    Toast.makeText(DefinitionActivity.this, speech, Toast.LENGTH_LONG).show();
                }
            }
        });
        webView.addJavascriptInterface(new SpeechBridge(this), "Android");
        // The asset base URL lets estilos.css, the scripts and the flag images load from the app's
        // assets by relative name.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

        // The interstitial counter lives in a static field shared with DictionaryActivity and is
        // persisted after every opening.
        DictionaryActivity.interstitialCounter++;
        preferences.edit().putInt("interstitial_contador", DictionaryActivity.interstitialCounter).commit();
        boolean showInterstitialAd = true;
        // The rating count rises by one per opening up to 15. At exactly 15 the dialog shows, and
        // that opening shows no interstitial. "Calificar" stores 21, past both branches, so the
        // prompt never returns. "Más tarde" resets the count to 0 for another fifteen openings.
        // Dismissing the dialog any other way leaves 15, so it shows again next time.
        int ratingCount = preferences.getInt("contadorparavotar20", 0);
        if (ratingCount < 15) { //Comprobación para votar
            preferences.edit().putInt("contadorparavotar20", ratingCount + 1).commit();
        } else if (ratingCount == 15) {
            showInterstitialAd = false;
            new AlertDialog.Builder(DefinitionActivity.this)
                    .setTitle("Calificar")
                    .setMessage("Si te gusta esta App, por favor, vota y añade comentarios para ayudar a difundirla.\n")
                    .setPositiveButton("Calificar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            preferences.edit().putInt("contadorparavotar20", 21).commit();
                            Intent rateintent = new Intent(Intent.ACTION_VIEW);
                            rateintent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                            // If no app handles the market scheme, startActivity throws and the
                            // store page opens in a browser instead.
                            try {
                                startActivity(rateintent);
                            } catch (Exception e) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                                + getApplicationContext().getPackageName())));
                            }
                        }
                    })
                    .setNeutralButton("Más\ntarde", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            preferences.edit().putInt("contadorparavotar20", 0).commit();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();

        }

        // Loading starts once the counter passes 4, so an ad can be ready by the time the counter
        // passes 5. For example, count 5 starts a load, and at 6 a loaded ad is shown and the
        // counter returns to 0.
        if (DictionaryActivity.interstitialCounter > 4) {
            loadInterstitialAd();
        }

        //Si no se muestra el diálogo de calificar, se puede mostrar el anuncio
        if (showInterstitialAd) {
            // Both a loaded ad and a count above 5 are needed. The reset is persisted before
            // showing, so the next ad needs another six openings.
            if ((DictionaryActivity.interstitialAd != null) && (DictionaryActivity.interstitialCounter > 5)) {
                DictionaryActivity.interstitialCounter = 0;
                preferences.edit().putInt("interstitial_contador", DictionaryActivity.interstitialCounter).commit();
                DictionaryActivity.interstitialAd.show(this);
            }
        }
    }

    /**
     * Exposed to the page as "Android". showToast carries the annotation that lets the page's
     * script call it.
     */
    public class SpeechBridge {
        Context context;

        SpeechBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // Speech needs both the sound preference held by DictionaryActivity and an existing
            // text-to-speech engine. The toast below is shown either way.
            if (DictionaryActivity.languagePrefs.getBoolean("pref_sonido_valor", true)) {
                if (DictionaryActivity.tts != null) {
                    // The language is set on every call, because the engine is shared with
                    // DictionaryActivity.
                    DictionaryActivity.tts.setLanguage(new Locale("es", "ES"));
                    // '/' and the parentheses are removed so "hablas / hablás" and labels such as
                    // "(tú)" are read as plain words. QUEUE_FLUSH makes a new tap cut off the
                    // previous utterance.
                    DictionaryActivity.tts.speak(toast.replace("/", " ").replace("(", "").replace(")", ""), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Item ids are 1 for the favorite star, which reflects the current flag, 3 for smaller text
     * and 2 for larger text. All three are forced into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (favorite == 1) {
            menu.add(0, 1, 0, "Add").setIcon(android.R.drawable.star_big_on).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.add(0, 1, 0, "Add").setIcon(android.R.drawable.star_big_off).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, 3, 0, "A-").setIcon(android.R.drawable.btn_minus);
        menu.findItem(3).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, 0, "A+").setIcon(android.R.drawable.btn_plus);
        menu.findItem(2).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) { // Respond to the action bar's Up/Home button
            Intent data = new Intent();
            data.putExtra("esfavorito", favorite); // Output
            setResult(Activity.RESULT_OK, data);
            DefinitionActivity.this.finish();
            return true;
        } else if (id == 1) {

            //Añadir a favoritos
            if (favorite == 1) {
                // Toggles the flag and the star, and keeps the shared favorites collection in
                // step, keyed by DictionaryActivity.lastWordId. When adding, the stored label
                // turns ',' into '/' and ':' into a space.
                favorite = 0;
                item.setIcon(android.R.drawable.star_big_off);
                DictionaryActivity.favorites.remove(Integer.valueOf(DictionaryActivity.lastWordId));
            } else {
                favorite = 1;
                item.setIcon(android.R.drawable.star_big_on);
                DictionaryActivity.favorites.put(DictionaryActivity.lastWordId, definedWord.replace(",", "/").replace(":", " "));
            }
            return true;
        } else if (id == 2) {
            //Ver verbo en letra más grande
            int incremento = Integer.parseInt(preferences.getString("pref_sizefont_valor", "4"));
            // The scale is clamped to 1..9 and stored as a string. At 9 the A+ item writes 9 again
            // and reapplies it unchanged.
            if (incremento < 9) {
                incremento = incremento + 1;
            }
            preferences.edit().putString("pref_sizefont_valor", String.valueOf(incremento)).commit();
            webView.loadUrl("javascript:escalaLetra(" + incremento + ")");
            return true;
        } else if (id == 3) {
            //Ver verbo en letra más pequeña
            int decremento = Integer.parseInt(preferences.getString("pref_sizefont_valor", "4"));
            // The lower bound is 1. This branch has no return of its own and falls through to the
            // final return true.
            if (decremento > 1) {
                decremento = decremento - 1;
            }
            preferences.edit().putString("pref_sizefont_valor", String.valueOf(decremento)).commit();
            webView.loadUrl("javascript:escalaLetra(" + decremento + ")");
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }
}
