/*
 * Builds the dictionary assets in one pass that shells out to Apertium's lt-proc for generated
 * forms and translations. Infinitives come from hunspell's Spanish word list, kept if flagged or
 * known to the generator, plus each "se" form that a source translates; they are sorted by Spanish
 * collation, and a verb's id is its place in that order. Each verb gets a record of "--" fields
 * holding its translations and its conjugation, laid out by DefinitionActivity.conjugate with
 * generated forms swapped in, and every form is indexed back to the verb ids. Every step relies on
 * run returning exactly one answer per query in order, so answers are matched to verbs by index
 * arithmetic alone.
 */
import com.gmail.bunterdickhaeuter.verbos.DefinitionActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the seven dictionary assets that DictionaryActivity loads (see README) from Debian's
 * free data: the infinitives of hunspell's es_ES, their forms from Apertium's Spanish generator
 * laid out by DefinitionActivity.conjugate, and translations from Apertium and FreeDict. Prints the
 * numbers that DictionaryActivity's loaders and letter tables need.
 * Run by hand, with target/classes and the android-all jar on the class path (see README).
 */
public class MakeAssets {
    static final String APERTIUM = "/usr/share/apertium/";
    static final String GENERATOR = APERTIUM + "apertium-es-pt/pt-es.autogen.bin";
    /**
     * Tried in this order; the first tag the generator answers for a verb becomes its tag.
     */
    static final String[] VERB_TAGS = {"<vblex>", "<vbser>", "<vbhaver>", "<vbmod>"};
    /** Apertium's tense of conjugate's blocks 0 to 7. */
    static final String[] TENSES = {"<pri>", "<pii>", "<ifi>", "<fti>", "<cni>", "<prs>", "<pis>", "<fts>"};
    /**
     * Same order as conjugate's six person slots, so a tense query's answer sits at index b * 6 +
     * k.
     */
    static final String[] PERSONS = {"<p1><sg>", "<p2><sg>", "<p3><sg>", "<p1><pl>", "<p2><pl>", "<p3><pl>"};
    /** The imperative's five slots (tú, usted, vos, vosotros, ustedes); vos stays as laid out. */
    static final String[] IMPERATIVE_PERSONS = {"<p2><sg>", "<p3><sg>", null, "<p2><pl>", "<p3><pl>"};
    /**
     * Appended to reflexive imperative queries, index for index with IMPERATIVE_PERSONS; slot 2 is
     * never queried.
     */
    static final String[] ENCLITICS = {"+te<prn><enc><p2><mf><sg>", "+se<prn><enc><ref><p3><mf><sp>", null,
            "+os<prn><enc><p2><mf><pl>", "+se<prn><enc><ref><p3><mf><sp>"};
    /**
     * Has no w, so letterTable counts words starting with w under no letter.
     */
    static final String LETTERS = "abcdefghijklmnñopqrstuvxyz";
    /**
     * Orders the infinitives, the form index's TreeMap keys and the letter scan; forms the
     * collator finds equal share one key.
     */
    static final Collator SPANISH = Collator.getInstance(new Locale("es"));

    public static void main(String[] args) throws Exception {
        // The folder must already exist, since Files.write creates no directories.
        Path out = Path.of(args.length > 0 ? args[0] : "src/main/assets");

        // Infinitives: hunspell's verbs (flags W, X, Y) and the words that Apertium conjugates.
        List<String> candidates = new ArrayList<>();
        Set<String> flagged = new LinkedHashSet<>();
        // The .dic file's first line is a word count; it fails the pattern below and is skipped.
        for (String line : Files.readAllLines(Path.of("/usr/share/hunspell/es_ES.dic"), StandardCharsets.ISO_8859_1)) {
            String[] wordFlags = line.split("/", 2);
            if (!wordFlags[0].matches("[a-zñáéíóúü]*(ar|er|ir|ír)")) continue;
            candidates.add(wordFlags[0]);
            if (wordFlags.length > 1 && wordFlags[1].matches(".*[WXY].*")) flagged.add(wordFlags[0]);
        }
        List<String> queries = new ArrayList<>();
        for (String verb : candidates)
            for (String tag : VERB_TAGS) queries.add("^" + verb + tag + "<pri><p3><sg>$");
        List<String> known = run(queries, "lt-proc", "-g", GENERATOR);
        Map<String, String> lemmaTag = new HashMap<>();
        for (int i = 0; i < queries.size(); i++) {
            String verb = candidates.get(i / VERB_TAGS.length);
            // The containsKey check keeps the earliest tag that produced a form.
            if (generated(known.get(i)) && !lemmaTag.containsKey(verb)) lemmaTag.put(verb, VERB_TAGS[i % VERB_TAGS.length]);
        }
        Set<String> bases = new LinkedHashSet<>();
        for (String verb : candidates)
            if (flagged.contains(verb) || lemmaTag.containsKey(verb)) bases.add(verb);

        // Translations: Apertium's bilingual dictionaries, FreeDict's Spanish-German and
        // English-Russian. A reflexive infinitive comes in where a source has it as an entry.
        Map<String, List<String>> german = dictd("/usr/share/dictd/freedict-spa-deu");
        Map<String, List<String>> russian = dictd("/usr/share/dictd/freedict-eng-rus");
        List<String> lookups = new ArrayList<>();
        // Every verb and its "se" form get a lookup, so each bilingual map has a key for the
        // reflexive test below, whose get(...).isEmpty() would otherwise fail on null.
        for (String verb : bases) {
            lookups.add(verb);
            lookups.add(verb + "se");
        }
        Map<String, String> english = bilingual(lookups, lemmaTag, "apertium-eng-spa/spa-eng");
        Map<String, String> french = bilingual(lookups, lemmaTag, "apertium-fr-es/es-fr");
        Map<String, String> portuguese = bilingual(lookups, lemmaTag, "apertium-es-pt/es-pt");
        List<String> infinitives = new ArrayList<>(bases);
        for (String verb : bases) {
            String reflexive = verb + "se";
            // Russian is not consulted here; it is looked up only through the English translation.
            if (german.containsKey(reflexive) || !english.get(reflexive).isEmpty()
                    || !french.get(reflexive).isEmpty() || !portuguese.get(reflexive).isEmpty())
                infinitives.add(reflexive);
        }
        infinitives.sort(SPANISH);
        int count = infinitives.size();

        // Forms: conjugate's layout, each form replaced by Apertium's where it has one.
        List<String[]> layouts = new ArrayList<>();
        queries.clear();
        for (String infinitive : infinitives) {
            // copyOf pads with null or cuts to exactly 12 blocks: 0 to 7 are tenses, 9 and 10 take
            // the gerund and participle, and 11 the imperative.
            String[] blocks = Arrays.copyOf(DefinitionActivity.conjugate(infinitive).split("\\*"), 12);
            layouts.add(blocks);
            boolean reflexive = !bases.contains(infinitive);
            String lemma = reflexive ? infinitive.substring(0, infinitive.length() - 2) : infinitive;
            // A reflexive verb uses its base verb's tag, and a verb that only hunspell flagged
            // falls back to <vblex>.
            String tag = lemmaTag.getOrDefault(lemma, VERB_TAGS[0]);
            for (int b = 0; b < 8; b++)
                for (String person : PERSONS) queries.add("^" + lemma + tag + TENSES[b] + person + "$");
            queries.add("^" + lemma + tag + "<ger>$");
            queries.add("^" + lemma + tag + "<pp><m><sg>$");
            for (int k = 0; k < 5; k++)
                queries.add(k == 2 ? "" : "^" + lemma + tag + "<imp>" + IMPERATIVE_PERSONS[k] + (reflexive ? ENCLITICS[k] : "") + "$");
        }
        List<String> forms = run(queries, "lt-proc", "-g", GENERATOR);
        int perVerb = queries.size() / count;
        List<String> definitions = new ArrayList<>();
        TreeMap<String, Set<Integer>> allForms = new TreeMap<>(SPANISH);
        for (int id = 0; id < count; id++) {
            String infinitive = infinitives.get(id);
            String[] blocks = layouts.get(id);
            // This verb's 55 answers: 0 to 47 tenses, 48 gerund, 49 participle, 50 to 54
            // imperative.
            List<String> real = forms.subList(id * perVerb, (id + 1) * perVerb);
            for (int b = 0; b < 8; b++) {
                String[] slots = blocks[b].split("-");
                for (int k = 0; k < 6; k++) {
                    String[] alternatives = slots[k].split(" / ");
                    for (int a = 0; a < alternatives.length; a++) {
                        if (b == 0 && k == 1 && a == 1) continue; // vos
                        // A second alternative in slot 4 takes the answer for slot 5; for b = 2, k
                        // = 4, a = 1 that is answer 17.
                        String form = real.get(b * 6 + ((k == 4 && a == 1) ? 5 : k));
                        // Without a generated form the laid-out alternative stays as it is.
                        if (!generated(form)) continue;
                        if (b == 6) {
                            String joint = alternatives[a].contains(" u ") ? " u " : " o ";
                            String[] raSe = alternatives[a].split(joint);
                            // Block 6 is laid out as a pair joined by " o " or " u "; its second
                            // half is derived from the generated form by replacing its last "ra"
                            // with "se", so "hablara" gives "hablase".
                            int ra = form.lastIndexOf("ra");
                            alternatives[a] = swap(raSe[0], form) + joint
                                    + swap(raSe[1], form.substring(0, ra) + "se" + form.substring(ra + 2));
                        } else {
                            alternatives[a] = swap(alternatives[a], form);
                        }
                    }
                    slots[k] = String.join(" / ", alternatives);
                }
                blocks[b] = String.join("-", slots);
            }
            for (int b = 9; b < 11; b++)
                if (generated(real.get(48 + b - 9))) blocks[b] = real.get(48 + b - 9);
            String[] imperative = blocks[11].split("-");
            for (int k = 0; k < 5; k++)
                if (k != 2 && generated(real.get(50 + k)))
                    imperative[k] = real.get(50 + k) + imperative[k].substring(imperative[k].indexOf(" ("));
            blocks[11] = String.join("-", imperative);
            String verbForms = String.join("*", blocks);

            String en = english.get(infinitive);
            // Unused fields hold a space; clean keeps "--" out of the translations, so splitting
            // on "--" gives the fields back.
            String[] fields = new String[26];
            Arrays.fill(fields, " ");
            fields[0] = infinitive;
            fields[1] = en;
            fields[2] = translationLines(german.get(infinitive));
            fields[3] = french.get(infinitive);
            fields[4] = portuguese.get(infinitive);
            // Russian comes from FreeDict's English-Russian entries for each English translation,
            // so a verb without English gets no Russian.
            fields[5] = russian(russian, en);
            fields[6] = verbForms;
            definitions.add(String.join("--", fields));

            for (String form : verbForms.split("\\*|-| / | o | u "))
                allForms.computeIfAbsent(form.replaceAll(" \\(.*\\)$", "").replaceAll("^.* ", ""),
                        f -> new LinkedHashSet<>()).add(id);
        }

        // The infinitive list and ids: one id per verb, its place in the list and its slot.
        int[] ids = new int[count];
        for (int id = 0; id < count; id++) ids[id] = id;
        write(out.resolve("FILE_8_1.001"), strings(infinitives));
        write(out.resolve("FILE_8_1.002"), ints(ids));
        write(out.resolve("FILE_8.005"), ints(ids));
        List<String> rows = new ArrayList<>();
        List<Integer> rowIds = new ArrayList<>();
        // One row per form and verb: forms in collator order, and a form's verbs in ascending id
        // because ids were added in order.
        allForms.forEach((form, verbs) -> verbs.forEach(id -> {
            rows.add(form);
            rowIds.add(id);
        }));
        write(out.resolve("FILE_8.001"), strings(rows));
        write(out.resolve("FILE_8.002"), ints(rowIds.stream().mapToInt(Integer::intValue).toArray()));

        // Definitions: chunks of 100 slots, each its own gzip stream.
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        // Rounds up: 1234 infinitives give 13 chunks, and the last chunk's 66 unused slots end
        // where its last real slot does.
        int chunkCount = (count + 99) / 100;
        int[] chunkEnds = new int[chunkCount];
        int largestChunk = 0;
        for (int c = 0; c < chunkCount; c++) {
            ByteArrayOutputStream texts = new ByteArrayOutputStream();
            int[] ends = new int[100];
            for (int s = 0; s < 100; s++) {
                if (c * 100 + s < count) texts.write(definitions.get(c * 100 + s).getBytes(StandardCharsets.UTF_8));
                // Cumulative ends: slot s's text runs from ends[s - 1], or 0 for the first, to
                // ends[s], after the chunk's 400-byte header.
                ends[s] = texts.size();
            }
            byte[] chunk = concat(ints(ends), texts.toByteArray());
            largestChunk = Math.max(largestChunk, chunk.length);
            chunks.write(gzip(chunk));
            // Chunks are gzipped one by one, so chunk c starts at chunkEnds[c - 1], or 0, and can
            // be inflated alone; FILE_8.003 itself is not gzipped again.
            chunkEnds[c] = chunks.size();
        }
        Files.write(out.resolve("FILE_8.003"), chunks.toByteArray());
        write(out.resolve("FILE_8.004"), ints(chunkEnds));

        // Translations per infinitive, one gzip stream per language in the order de, en, fr, pt, ru.
        ByteArrayOutputStream languages = new ByteArrayOutputStream();
        int largestSlice = 0;
        StringBuilder offsets = new StringBuilder();
        // Fields 2, 1, 3, 4, 5 are de, en, fr, pt, ru; each slice is one zero-ended string per
        // infinitive in id order.
        for (int field : new int[] {2, 1, 3, 4, 5}) {
            List<String> words = new ArrayList<>();
            for (String definition : definitions) words.add(definition.split("--")[field]);
            byte[] slice = strings(words);
            largestSlice = Math.max(largestSlice, slice.length);
            offsets.append(" ").append(languages.size());
            languages.write(gzip(slice));
        }
        Files.write(out.resolve("FILE_8_1.006"), languages.toByteArray());

        // These byte counts are sizes before compression.
        System.out.println("infinitives: " + count + ", bytes " + strings(infinitives).length);
        System.out.println("full list rows: " + rows.size() + ", bytes " + strings(rows).length);
        System.out.println("definition chunks: " + chunkCount + ", FILE_8.003 bytes " + chunks.size()
                + ", largest chunk " + largestChunk);
        System.out.println("FILE_8_1.006 bytes " + languages.size() + ", slices at" + offsets
                + ", largest slice " + largestSlice);
        System.out.println("infinitive letters: " + letterTable(infinitives));
        System.out.println("full list letters: " + letterTable(rows));
    }

    /** Each letter's first row and row count; a letter with no rows starts where the next one does. */
    static String letterTable(List<String> words) {
        // Counts by first letter with accents stripped; ñ is tested before NFD, which would split
        // it into n and a tilde.
        int[] counts = new int[LETTERS.length()];
        for (String word : words) {
            String first = word.substring(0, 1).toLowerCase();
            if (!first.equals("ñ")) first = Normalizer.normalize(first, Normalizer.Form.NFD).substring(0, 1);
            if (LETTERS.contains(first)) counts[LETTERS.indexOf(first)]++;
        }
        StringBuilder table = new StringBuilder();
        for (int i = 0; i < LETTERS.length(); i++) {
            String letter = LETTERS.substring(i, i + 1);
            int start = words.size();
            // The scan relies on words being sorted by SPANISH; a letter with no words starts at
            // the first word of a later letter, or at the list's size. For [abrir, cantar], b is
            // 1+0 and c is 1+1.
            for (int w = 0; w < words.size(); w++) {
                if (SPANISH.compare(words.get(w), letter) >= 0) {
                    start = w;
                    break;
                }
            }
            table.append(letter).append("=").append(start).append("+").append(counts[i]).append(" ");
        }
        return table.toString();
    }

    static boolean generated(String form) {
        // An answer counts as a form only if it is not empty, does not start with #, @ or *, and
        // holds no tag.
        return !form.isEmpty() && "#@*".indexOf(form.charAt(0)) < 0 && !form.contains("<");
    }

    /** Replaces the last word of a laid-out form, keeping a reflexive pronoun before it. */
    static String swap(String laidOut, String form) {
        // Keeps everything up to the last space; "me lavo" with "lava" gives "me lava", and text
        // with no space is replaced whole.
        return laidOut.substring(0, laidOut.lastIndexOf(' ') + 1) + form;
    }

    /** Translations of each word from an Apertium bilingual dictionary, "" where it has none. */
    static Map<String, String> bilingual(List<String> words, Map<String, String> lemmaTag, String pair) throws Exception {
        List<String> queries = new ArrayList<>();
        // Words without a tag, such as the "se" forms, are queried with <vblex>.
        for (String word : words) queries.add("^" + word + lemmaTag.getOrDefault(word, VERB_TAGS[0]) + "$");
        List<String> answers = run(queries, "lt-proc", "-b", APERTIUM + pair + ".autobil.bin");
        Map<String, String> translations = new HashMap<>();
        for (int i = 0; i < words.size(); i++) {
            Set<String> found = new LinkedHashSet<>();
            // Part 0 is the source word and is skipped, as are parts starting with @; tags and #
            // are stripped, so "^a<vblex>/b<vblex>/c<vblex>$" gives "b, c".
            String[] parts = answers.get(i).replaceAll("^\\^|\\$$", "").split("/");
            for (int p = 1; p < parts.length; p++)
                if (!parts[p].startsWith("@")) found.add(parts[p].replaceAll("<[^>]*>", "").replace("#", "").trim());
            translations.put(words.get(i), clean(found));
        }
        return translations;
    }

    /** The translation lines of the entries; an entry marked as another part of speech is left out. */
    static String translationLines(List<String> entries) {
        Set<String> found = new LinkedHashSet<>();
        if (entries != null)
            for (String entry : entries) {
                String[] lines = entry.split("\n");
                // A headword line with no tag is kept, as is one whose tag starts with "<v".
                if (lines[0].contains("<") && !lines[0].contains("<v")) continue;
                // Strips a leading "1. " numbering and each tag with its space.
                for (int i = 1; i < lines.length; i++) found.add(lines[i].replaceAll("^\\d+\\. ", "").replaceAll(" ?<[^>]*>", ""));
            }
        return clean(found);
    }

    static String russian(Map<String, List<String>> dictionary, String english) {
        List<String> entries = new ArrayList<>();
        // Looks up each comma-separated English translation; words with no entry add nothing, and
        // no entries give "".
        for (String word : english.split(", ")) entries.addAll(dictionary.getOrDefault(word, List.of()));
        return translationLines(entries);
    }

    /** Joins translations with ", ", leaving out what would break the "--" and "&&&" fields. */
    static String clean(Set<String> found) {
        found.removeIf(t -> t.isBlank());
        // A NUL is made a space because strings ends each record with a zero byte.
        return String.join(", ", found).replace("--", "-").replace("&", "").replaceAll("^-+|-+$", "").replace('\0', ' ');
    }

    /** A dictd dictionary: per headword, its entries, each a headword line and translation lines. */
    static Map<String, List<String>> dictd(String base) throws IOException {
        byte[] data;
        // The .dict.dz file is read whole as gzip, and the index offsets point into these unpacked
        // bytes.
        try (GZIPInputStream in = new GZIPInputStream(Files.newInputStream(Path.of(base + ".dict.dz")))) {
            data = in.readAllBytes();
        }
        Map<String, List<String>> entries = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(base + ".index"))) {
            String[] parts = line.split("\t");
            // Index lines are headword, offset and length, tab separated; the numbers use the
            // base64 digits below, and a repeated headword gets several entries.
            String entry = new String(data, base64(parts[1]), base64(parts[2]), StandardCharsets.UTF_8).trim();
            entries.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(entry);
        }
        return entries;
    }

    static int base64(String number) {
        int value = 0;
        for (char c : number.toCharArray())
            value = value * 64 + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(c);
        return value;
    }

    /** Runs a command on one query a line and returns its answer lines, one a query. */
    static List<String> run(List<String> queries, String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Queries are written on their own thread while this one reads the output, so neither side
        // blocks on a full pipe; closing the writer ends the input, which lets the command finish.
        Thread feeder = new Thread(() -> {
            try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                for (String query : queries) in.write(query + "\n");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        feeder.start();
        List<String> answers = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        feeder.join();
        // A failing exit or a different line count stops the run, since callers match answers to
        // queries by index.
        if (process.waitFor() != 0 || answers.size() != queries.size())
            throw new IllegalStateException(String.join(" ", command) + " gave " + answers.size() + " of " + queries.size() + " lines");
        return answers;
    }

    static byte[] strings(List<String> words) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (String word : words) {
            bytes.write(word.getBytes(StandardCharsets.UTF_8));
            // Each string is UTF-8 followed by a zero byte: ["ab", "c"] gives 61 62 00 63 00.
            bytes.write(0);
        }
        return bytes.toByteArray();
    }

    static byte[] ints(int[] values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        // Four big-endian bytes per value, so 1 becomes 00 00 00 01.
        for (int value : values) data.writeInt(value);
        return bytes.toByteArray();
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] joined = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so the bytes are read only after the try
        // block.
        try (OutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        }
        return bytes.toByteArray();
    }

    static void write(Path file, byte[] data) throws IOException {
        // Gzips the whole data as a single stream.
        Files.write(file, gzip(data));
    }
}
