/*
 * Calls the static helpers behind the screens directly. conjugate returns 13 blocks separated by
 * "*". Within a block, forms are separated by "-", and alternatives by " / ".
 * buildNegativeImperative and markIrregular read that layout. The loadDefinition test needs the
 * list started, because it reads definitionData and the infinitive array that the list loads.
 */
package com.gmail.bunterdickhaeuter.verbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The public calls that the screens rest on, and the rules in them. */
public class PublicCallsTest extends AppTest {
    /**
     * Block 0 is the present indicative, 5 the present subjunctive, 6 the imperfect subjunctive, 8
     * to 10 the infinitive, gerund and participle, 11 the imperative and 12 the negative
     * imperative.
     */
    static String block(String verb, int block) {
        return DefinitionActivity.conjugate(verb).split("\\*")[block];
    }

    @Test
    public void conjugateLaysOutArErIrAndReflexiveVerbs() {
        assertEquals(13, DefinitionActivity.conjugate("hablar").split("\\*").length);
        assertEquals("hablo-hablas / hablás-habla-hablamos-habláis / hablan-hablan", block("hablar", 0));
        assertEquals("hablara o hablase-hablaras o hablases-hablara o hablase-habláramos o hablásemos-"
                + "hablarais o hablaseis / hablaran o hablasen-hablaran o hablasen", block("hablar", 6));
        assertEquals("habla (tú)-hable (usted)-hablá (vos)-hablad (vosotros)-hablen (ustedes)", block("hablar", 11));
        // The verb is trimmed and lowercased before conjugating.
        assertEquals("como-comes / comés-come-comemos-coméis / comen-comen", block("Comer ", 0));
        assertEquals("comiendo*comido", block("comer", 9) + "*" + block("comer", 10));
        assertEquals("vivo-vives / vivís-vive-vivimos-vivís / viven-viven", block("vivir", 0));
        assertEquals("vive (tú)-viva (usted)-viví (vos)-vivid (vosotros)-vivan (ustedes)", block("vivir", 11));
        assertEquals("me lavo-te lavas / te lavás-se lava-nos lavamos-os laváis / se lavan-se lavan", block("lavarse", 0));
        // Before "os", the joining "o" becomes "u".
        assertTrue(block("lavarse", 6).contains("-os lavarais u os lavaseis / se lavaran o se lavasen-"));
        assertEquals("lavarse*lavando*lavado", block("lavarse", 8) + "*" + block("lavarse", 9) + "*" + block("lavarse", 10));
        assertEquals("lavate (tú)-lavese (usted)-lavate (vos)-lavaos (vosotros)-lavense (ustedes)", block("lavarse", 11));
        assertEquals("no te laves (tú)-no se lave (usted)-no te laves (vos)-no os lavéis (vosotros)-no se laven (ustedes)",
                block("lavarse", 12));
    }

    @Test
    public void negativeImperativeComesFromThePresentSubjunctive() {
        for (String verb : new String[] {"hablar", "comer", "vivir", "lavarse"}) {
            // The negative imperative built from the full conjugation must equal block 12.
            assertEquals(block(verb, 12), DefinitionActivity.buildNegativeImperative(DefinitionActivity.conjugate(verb)));
        }
        // Only block 5 is used. From its forms [sea, seas, sea, seamos, seáis / sean, sean], tú
        // and vos take seas, usted takes sea, vosotros takes the first alternative seáis, and
        // ustedes takes sean.
        assertEquals("no seas (tú)-no sea (usted)-no seas (vos)-no seáis (vosotros)-no sean (ustedes)",
                DefinitionActivity.buildNegativeImperative("0*1*2*3*4*sea-seas-sea-seamos-seáis / sean-sean*6*7*8*9*10*11"));
    }

    @Test
    public void markIrregularWrapsEachFormThatDiffersFromTheRegularOne() throws Exception {
        // The first argument is the regular form and the second the actual one. When they are
        // equal, nothing is wrapped.
        assertEquals("hablo-hablas / hablás*hablar", DefinitionActivity.markIrregular("hablo-hablas / hablás*hablar", "hablo-hablas / hablás*hablar"));
        // The comparison is per form and per alternative: soy and sos differ and are wrapped,
        // while eres and ser are left unchanged.
        assertEquals("<span class='irre'>soy</span>-eres / <span class='irre'>sos</span>*ser",
                DefinitionActivity.markIrregular("so-eres / sés*ser", "soy-eres / sos*ser"));
        // When the number of alternatives differs, the whole form is wrapped as one.
        assertEquals("<span class='irre'>eres / sos / ere</span>", DefinitionActivity.markIrregular("es / sés", "eres / sos / ere"));
        assertEquals("<span class='irre'>fui</span>", DefinitionActivity.markIrregular("fu", "fui"));
        // If the actual form has fewer "*" blocks than the regular one, the call throws.
        assertThrows(Exception.class, () -> DefinitionActivity.markIrregular("a*b", "a"));
    }

    @Test
    public void loadDefinitionFindsEverySlotOfEveryChunk() throws Exception {
        startDictionary();
        int last = DictionaryActivity.infinitiveWords.length - 1;
        // Definitions are stored in chunks of 100. These ids hit both sides of the boundaries
        // 99/100 and 5422/5423, plus the last verb.
        for (int id : new int[] {0, 99, 100, 5423, 5422, last}) {
            String definition = DictionaryActivity.loadDefinition(DictionaryActivity.definitionData, id);
            assertEquals(DictionaryActivity.infinitiveWords[id], definition.split("--")[0]);
            assertEquals(26, definition.split("--").length);
            // The chunk kept loaded is id / 100, so 5423 leaves chunk 54.
            assertEquals(id / 100, DictionaryActivity.loadedChunk);
        }
        DictionaryActivity.favorites.put(5, "x");
        // isFavorite returns 1 for an id in the favourites map and 0 otherwise.
        assertEquals(1, DictionaryActivity.isFavorite(5));
        assertEquals(0, DictionaryActivity.isFavorite(6));
    }

    @Test
    public void stringListParcelComesBackFromAParcel() {
        Parcel in = Parcel.obtain();
        in.writeList(new ArrayList<>(Arrays.asList("hablar", "ser")));
        // The read position must be rewound before StringListParcel reads what was written.
        in.setDataPosition(0);
        Parcel out = Parcel.obtain();
        new StringListParcel(in).writeToParcel(out, 0);
        out.setDataPosition(0);
        assertEquals(Arrays.asList("hablar", "ser"), ((StringListParcel) StringListParcel.CREATOR.createFromParcel(out)).words);
    }
}
