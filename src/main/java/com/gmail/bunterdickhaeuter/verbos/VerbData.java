/*
 * Holds fixed Spanish conjugation tables and parallel per-language arrays as static fields only.
 * Other code reads them by index, so positions across related arrays must line up.
 */
package com.gmail.bunterdickhaeuter.verbos;

public class VerbData {
    /**
     * Six persons in order; index 0 to 5 matches the six parts of each finite auxiliaryHaber entry
     * and the six reflexivePronouns.
     */
    static final String[] pronouns = {"yo", "tú", "él", "nosotros", "vosotros", "ellos"};
    static final String[] alternatePronouns = {"tú/vos", "usted", "ustedes"};
    /**
     * Holds 23 names, several of which repeat; for example, "Presente" sits at indexes 0, 5 and
     * 11. A tense is therefore identified by its index, not its text.
     */
    static final String[] tenseNames = {"Presente",
            "Pretérito imperfecto o Copretérito",
            "Pretérito perfecto simple o Pretérito",
            "Futuro simple o Futuro",
            "Condicional simple o Pospretérito",
            "Presente",
            "Pretérito imperfecto o Pretérito",
            "Futuro simple o Futuro",
            "Infinitivo",
            "Gerundio",
            "Participio",
            "Presente",
            "Pretérito perfecto compuesto o antepresente",
            "Pretérito pluscuamperfecto o antecopretérito",
            "Pretérito anterior o antepretérito",
            "Futuro compuesto o antefuturo",
            "Condicional compuesto o antepospretérito",
            "Pretérito perfecto compuesto / antepresente",
            "Pretérito pluscuamperfecto / antepretérito",
            "Futuro compuesto / antefuturo",
            "Infinitivo compuesto",
            "Gerundio compuesto",
            "Presente negativo"};
    /**
     * The first eight entries each hold six parts joined by '-'. Splitting "he-has-ha-hemos-habéis
     * / han-han" on '-' gives he, has, ha, hemos, "habéis / han" and han. The last two entries are
     * single forms with no '-'.
     */
    static final String[] auxiliaryHaber ={"he-has-ha-hemos-habéis / han-han",
                                            "había-habías-había-habíamos-habíais / habían-habían",
                                            "hube-hubiste-hubo-hubimos-hubisteis / hubieron-hubieron",
                                            "habré-habrás-habrá-habremos-habréis / habrán-habrán",
                                            "habría-habrías-habría-habríamos-habríais / habrían-habrían",
                                            "haya-hayas-haya-hayamos-hayáis / hayan-hayan",
                                            "hubiera o hubiese-hubieras o hubieses-hubiera o hubiese-hubiéramos o hubiésemos-hubierais o hubieseis / hubieran o hubiesen-hubieran o hubiesen",
                                            "hubiere-hubieres-hubiere-hubiéremos-hubiereis / hubieren-hubieren",
                                            "haber",
                                            "habiendo"};
    /**
     * Uses the same layout as auxiliaryHaber with a reflexive pronoun before each form, so
     * splitting on '-' again yields six parts per finite tense.
     */
    static final String[] auxiliaryHaberse ={"me he-te has-se ha-nos hemos-os habéis / se han-se han",
            "me había-te habías-se había-nos habíamos-os habíais / se habían-se habían",
            "me hube-te hubiste-se hubo-nos hubimos-os hubisteis / se hubieron-se hubieron",
            "me habré-te habrás-se habrá-nos habremos-os habréis / se habrán-se habrán",
            "me habría-te habrías-se habría-nos habríamos-os habríais / se habrían-se habrían",
            "me haya-te hayas-se haya-nos hayamos-os hayáis / se hayan-se hayan",
            "me hubiera o hubiese-te hubieras o hubieses-se hubiera o hubiese-nos hubiéramos o hubiésemos-os hubierais o hubieseis / se hubieran o hubiesen-se hubieran o hubiesen",
            "me hubiere-te hubieres-se hubiere-nos hubiéremos-os hubiereis / se hubieren-se hubieren",
            "haberse",
            "habiéndose"};
    /**
     * flagsToSpanish, flagsFromSpanish, languageCodes and both title arrays are parallel, with
     * five entries each. Index 1 pairs "de" with flag_esde, flag_dees, "(Español -> Deutsch)" and
     * "(Deutsch -> español)", so a new language needs one entry in each array at the same index.
     */
    static int[] flagsToSpanish = {
            R.mipmap.flag_esen,
            R.mipmap.flag_esde,
            R.mipmap.flag_esfr,
            R.mipmap.flag_espt,
            R.mipmap.flag_esru};
    static int[] flagsFromSpanish = {
            R.mipmap.flag_enes,
            R.mipmap.flag_dees,
            R.mipmap.flag_fres,
            R.mipmap.flag_ptes,
            R.mipmap.flag_rues};
    static String[] languageCodes = {"en","de","fr","pt","ru"};
    static String[] titlesFromSpanish = {"(Español -> english)",
            "(Español -> Deutsch)",
            "(Español -> français)",
            "(Español -> português)",
            "(Español -> \u0440\u0443\u0341\u0441\u0441\u043a\u0438\u0439 \u044f\u0437\u044b\u0341\u043a)"};
    static String[] titlesToSpanish = {"(english -> español)",
            "(Deutsch -> español)",
            "(français -> español)",
            "(português -> español)",
            "(\u0440\u0443\u0341\u0441\u0441\u043a\u0438\u0439 \u044f\u0437\u044b\u0341\u043a -> español)"};
    /**
     * Each pronoun ends with a space so it can go straight before a verb form; for example, "me "
     * + "lavo" gives "me lavo".
     */
    static String[] reflexivePronouns = {"me ","te ","se ","nos ","os ","se "};
}
