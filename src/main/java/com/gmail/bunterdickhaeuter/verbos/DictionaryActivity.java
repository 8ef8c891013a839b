/*
 * Runs a Spanish verb dictionary screen whose data comes from gzip assets: word lists, id arrays,
 * a compressed block of definitions, and translations for each language, all held in static arrays
 * loaded in onCreate. The visible list is whichever array currentWords points to: infinitives, all
 * words, favorites, history or search results. Every handler compares currentWords by reference to
 * choose how a tapped row becomes a word id. A tap decompresses that word's definition with
 * loadDefinition, records it in history and starts DefinitionActivity, and the result of that
 * activity makes this screen save the favorites map. Shared preferences hold the list mode, the
 * dictionary language position, history and favorites, and onStart reapplies the UI language or
 * dictionary language when the stored values differ from those in use.
 */
package com.gmail.bunterdickhaeuter.verbos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Implements OnInitListener only so that this activity can be passed to the TextToSpeech
 * constructor; onInit does nothing.
 */
public class DictionaryActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

  /**
   * Created only when the TTS data check returns a passing result, and stopped and shut down in
   * onDestroy.
   */
  static TextToSpeech tts;

  /**
   * languagePrefs and dataPrefs both open the same "mispreferencias" file, so their keys share one
   * namespace with getLanguagePref.
   */
  static SharedPreferences languagePrefs;
  static SharedPreferences dataPrefs;

  /**
   * Static and built on the first loadAd call, then reused by every later AdView.
   */
  static AdRequest adRequest;

  /**
   * Maps a word id to a global definition number, which loadDefinition splits into a chunk (number
   * / 100) and a slot inside that chunk (number % 100).
   */
  static int[] wordOffsets = new int[8854];
  /**
   * Cumulative end offsets of the compressed definition chunks inside definitionData, loaded as 89
   * big-endian ints.
   */
  static int[] chunkSizes = new int[89];
  /**
   * Shared target for the decompressed chunk; its contents belong to the chunk recorded in
   * loadedChunk.
   */
  static byte[] buffer = new byte[119698];
  /**
   * Chunk currently decompressed in buffer. onCreate sets it to -1 after loading, so the first
   * lookup always decompresses, even for chunk 0.
   */
  static int loadedChunk;
  /**
   * Id of the word most recently opened, written on each tap that opens a definition.
   */
  static int lastWordId;

  /**
   * The array the adapter displays. Handlers compare it by identity with infinitiveWords,
   * allWords, favoriteWords, historyWords and searchResultsDisplay to know which mode is active.
   */
  static String[] currentWords;
  /**
   * Word ids parallel to currentWords in the infinitive and all-words modes: row i shows
   * currentWords[i] and opens id currentIndices[i].
   */
  static int[] currentIndices;
  /**
   * Stays null until the all-words mode is used, either at startup or from menu item 0; it then
   * holds 469684 strings.
   */
  static String[] allWords;
  /**
   * Loaded at startup in every mode, so switching to all words needs only the word list.
   */
  static int[] allIndices = new int[469684];
  /**
   * infinitiveWords and infinitiveIndices are parallel: entry i is shown as infinitiveWords[i] and
   * opens word id infinitiveIndices[i].
   */
  static String[] infinitiveWords = new String[8854];
  static int[] infinitiveIndices = new int[8854];
  /**
   * Translations in the selected dictionary language, parallel to infinitiveWords by index; the
   * search matches against these.
   */
  static String[] languageWords = new String[8854];
  /**
   * Rebuilt from favorites.values() whenever the favorites view opens or a definition returns OK
   * while it is shown.
   */
  static String[] favoriteWords;
  /**
   * Replaced by historyToArray each time the history view opens or a history row is tapped.
   */
  static String[] historyWords = new String[30];
  /**
   * Raw compressed bytes of every language slice, kept so onStart can decompress another slice
   * without reading the asset again.
   */
  static byte[] languageIndexBytes = new byte[49885];
  /**
   * The whole compressed definition asset stays in memory; only one chunk at a time is
   * decompressed from it.
   */
  static byte[] definitionData = new byte[1770314];

  /**
   * Number of search hits from the last search, never more than 100.
   */
  static int resultCount;
  static String searchQuery;
  /**
   * Mirrors the "soloinfinitivos_valor" preference and picks which list the non-search mode shows.
   */
  static boolean soloInfinitivos;
  /**
   * True while the language button has switched the list to search results.
   */
  static boolean inSearchMode;
  static boolean interstitialShowing;

  /**
   * Fixed 100-slot result arrays. Unused slots are null in the two string arrays and -1 in
   * searchResultIndices, which stores positions in infinitiveWords rather than word ids.
   */
  static String[] searchResultsDisplay = new String[100];
  static String[] searchResultsLanguage = new String[100];
  static int[] searchResultIndices = new int[100];
  /**
   * Word id to word text. Replaced at startup by the map parsed from the "favoritos" preference.
   */
  static HashMap<Integer, String> favorites = new HashMap<>();
  /**
   * Insertion-ordered, oldest first, and capped at 30 entries by the map that parseHistory builds.
   */
  static LinkedHashMap<Integer, String> history;

  /**
   * Index into VerbData.languageCodes of the dictionary language that languageWords currently
   * holds; onStart compares it with the stored preference.
   */
  private int languagePosition;
  /**
   * 1 if the opened word is a favorite, else 0; sent as the "esfavorito" extra.
   */
  int isFavoriteFlag;

  private FrameLayout adContainer;
  private AdView adView;

  private ImageButton languageButton;
  private EditText searchInput;
  private ListView listView;
  private Button clearButton;
  private Button searchButton;
  private RelativeLayout searchBoxLayout;
  public Menu optionsMenu;
  private TextView searchResultText;
  private TextView searchQueryText;
  private String lastLanguage;
  private VerbListAdapter wordAdapter;
  static InterstitialAd interstitialAd;
  /**
   * Restored from "interstitial_contador" in onCreate.
   */
  static int interstitialCounter;

  /**
   * Produces "id:word" pairs joined by commas in the map's order, e.g. {12:"ir", 7:"ser"} becomes
   * "12:ir,7:ser". parseHistory splits on those same characters, so no stored word may contain ':'
   * or ','.
   */
  private String serializeHistory(LinkedHashMap<Integer, String> hashMap) {
    StringBuilder mapAsString = new StringBuilder();
    boolean first = true;
    for (int key : hashMap.keySet()) {
      if (!first) mapAsString.append(",");
      mapAsString.append(key + ":" + hashMap.get(key));
      first = false;
    }
    return mapAsString.toString();
  }

  private void saveToHistory(int id, final String wordSaveToHistory) {
    // Removing first makes a revisited id move to the end. A plain put on an existing key would
    // keep its old place in a LinkedHashMap.
    history.remove(id);
    // Both separators are turned into spaces so that the serialized history can still be parsed,
    // e.g. "ir, irse" is stored as "ir  irse".
    history.put(id, wordSaveToHistory.replace(":", " ").replace(",", " "));
    // commit writes synchronously, so the history is on disk before the definition screen starts.
    dataPrefs.edit().putString("historialnuevo", serializeHistory(history)).commit();
  }

  /**
   * Returns the UTF-8 definition text for a word id. It finds the chunk through wordOffsets,
   * decompresses it into the shared buffer only when it is not already there, reads a 100-int
   * offset table from the chunk's first 400 bytes, and slices one definition out of the text that
   * follows. Example: a global number of 1234 gives chunk 12 and slot 34, so the compressed bytes
   * run from chunkSizes[11] up to chunkSizes[12].
   */
  public static String loadDefinition(byte[] buffCompressedDefinition, int id) throws Exception {
    GZIPInputStream gzipInputStream = null;
    ByteArrayInputStream uncompressedIn = null;
    try {

      int offset = wordOffsets[id];
      // Receives the chunk's 100 big-endian ints, which are cumulative end offsets of each
      // definition measured from byte 400.
      int[] offsetsIndex = new int[100];
      final int chunk = offset / 100;
      int word = offset % 100;
      // Consecutive lookups inside the same chunk reuse the decompressed buffer and skip the gzip
      // work.
      if (loadedChunk != chunk) {
        byte[] compressedChunk;
        if (chunk == 0) {
          compressedChunk = Arrays.copyOfRange(buffCompressedDefinition, 0, chunkSizes[chunk]);
        } else {
          // chunkSizes holds cumulative end offsets into the compressed data, so chunk n spans
          // chunkSizes[n - 1] up to chunkSizes[n]. Chunk 0 starts at byte 0.
          compressedChunk = Arrays.copyOfRange(buffCompressedDefinition, chunkSizes[chunk - 1], chunkSizes[chunk]);
        }
        // Restore the gzip header bytes
        compressedChunk[0] = 31;
        compressedChunk[1] = (byte) 0x8b;
        compressedChunk[2] = 8;
        // Uncompress the chunk into the shared buffer
        uncompressedIn  = new ByteArrayInputStream(compressedChunk);
        // The second argument is only the stream's internal buffer size; the data itself goes into
        // the static buffer.
        gzipInputStream = new GZIPInputStream(uncompressedIn, buffer.length);
        int bytes_read;
        while ((bytes_read = gzipInputStream.read(buffer)) != -1) {
          System.out.println("bytesRead " + bytes_read);
        }
      }
      // Updated only when decompression finishes without an exception, because an exception leaves
      // through the catch before this line.
      loadedChunk = chunk;
      ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
      byteBuffer.order(ByteOrder.BIG_ENDIAN);
      // Reads exactly 100 ints, which is 400 bytes, from the start of the chunk.
      byteBuffer.asIntBuffer().get(offsetsIndex);
      // Jump the first 400 bytes of header
      int position = 400 + (word == 0 ? 0 : offsetsIndex[word - 1]);
      int length = offsetsIndex[word] - (word == 0 ? 0 : offsetsIndex[word - 1]);
      return new String(buffer, position, length, Charset.forName("UTF-8"));
    } catch (Exception ex) {
      // Every failure, including an out-of-range slice, reaches the caller wrapped in a plain
      // Exception; the finally block still closes both streams.
      throw new Exception(ex);
    } finally {
      if (gzipInputStream != null) gzipInputStream.close();
      if (uncompressedIn != null) uncompressedIn.close();
    }
  }

  /**
   * Decompresses an asset and fills intArray with big-endian ints. size is the decompressed byte
   * count and must be at least 4 * intArray.length, or the final get throws. For example, 35416
   * bytes fill the 8854 entries of wordOffsets.
   */
  private void loadIntArray(final String fileName, final int size, int []intArray) throws Exception {
    GZIPInputStream gzipInputStream = null;
    ByteArrayInputStream uncompressedIn = null;
    try {
      // The asset is read in a single call, with available() as its assumed full length.
      InputStream in = getAssets().open(fileName);
      int bytes_read;
      byte []compressedIntArray = new byte[in.available()];
      in.read(compressedIntArray);
      in.close();
      // Writes the gzip ID bytes 0x1f 0x8b and the deflate method byte into the first three
      // positions, because GZIPInputStream checks them before inflating.
      compressedIntArray[0] = 31;
      compressedIntArray[1] = (byte) 0x8b;
      compressedIntArray[2] = 8;
      //First uncompress, then convert to ints
      uncompressedIn = new ByteArrayInputStream(compressedIntArray);
      gzipInputStream = new GZIPInputStream(uncompressedIn, size);
      // This local array hides the static buffer, so decoding integers never disturbs the chunk
      // cached for loadDefinition.
      byte []buffer = new byte[size];
      while ((bytes_read = gzipInputStream.read(buffer)) != -1) {
        System.out.println("bytesRead " + bytes_read);
      }
      ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
      IntBuffer intBuffer = byteBuffer.order(ByteOrder.BIG_ENDIAN).asIntBuffer();
      // Copies exactly intArray.length ints from the start of the decompressed data.
      intBuffer.get(intArray);
    } catch (Exception ex) {
      throw new Exception(ex);
    } finally {
      if (gzipInputStream != null) gzipInputStream.close();
      if (uncompressedIn != null) uncompressedIn.close();
    }
  }

  /**
   * Copies an asset into a caller-sized array in a single read and writes the gzip header bytes at
   * its start without decompressing anything. The array must be at least as long as the asset;
   * callers slice gzip streams out of it later and rewrite the header on each slice.
   */
  private void loadAssetBytes(final String fileName, byte[] buffer) throws Exception {
    try {
      InputStream in = getAssets().open(fileName);
      in.read(buffer);
      in.close();
      buffer[0] = 31;
      buffer[1] = (byte) 0x8b;
      buffer[2] = 8;
    } catch (Exception ex) {
      throw new Exception(ex);
    }
  }

  /**
   * Loads a list of 0-terminated UTF-8 strings from a compressed binary file.
   * @param fileName The file name in assets (e.g. "FILE_8.001").
   * @param size    The Uncompressed Bytes length
   * @param nElems expected number of strings
   * @param words The resulting string array
   * @throws Exception if anything goes wrong (file not found, decompression error, etc.)
   */
  private void loadWordList(
          final String fileName,
          final int size,
          final int nElems,
          String []words
          ) throws Exception {
    GZIPInputStream gzipInputStream = null;
    ByteArrayInputStream uncompressedIn = null;
    try {
      InputStream in = getAssets().open(fileName);
      int bytes_read;
      int nByte = in.available();
      byte []compressedWordList = new byte[nByte];
      in.read(compressedWordList);
      in.close();
      compressedWordList[0] = 31;
      compressedWordList[1] = (byte) 0x8b;
      compressedWordList[2] = 8;
      //First uncompress, then tokenize
      uncompressedIn = new ByteArrayInputStream(compressedWordList);
      gzipInputStream = new GZIPInputStream(uncompressedIn, size);
      byte []buffer = new byte[size];
      // j counts every decompressed byte so that the scan below stops at real data and not at the
      // end of the array.
      int j = 0;
      while ((bytes_read = gzipInputStream.read(buffer)) != -1) {
        System.out.println("bytesRead " + bytes_read);
        j += bytes_read;
      }
      int nWords = 0;
      int k = 0;
      // Each 0 byte ends one word; e.g. "ir\0ser\0" yields two words. Bytes after the last 0 are
      // never turned into a word.
      for (int i = 0; i < j; i++) {
        if (buffer[i] == 0) {
          // Finding more separators than words.length raises an index exception, which comes back
          // wrapped like any other failure.
          words[nWords] = new String(buffer, k, i - k, Charset.forName("UTF-8"));
          nWords++;
          k = i + 1;
        }
      }
      // The count must match nElems exactly, so a short or truncated list is rejected, though
      // words already written stay in the array.
      if (nWords != nElems)
        throw new Exception("faltan palabras");
    } catch (Exception ex) {
      throw new Exception(ex);
    } finally {
      if (gzipInputStream != null) gzipInputStream.close();
      if (uncompressedIn != null) uncompressedIn.close();
    }
  }

  /**
   * Decompresses the slice of the combined language index that belongs to languagePosition and
   * stores it in languageWords. The slices sit back to back, each ending where the next starts,
   * and the last branch takes every code not listed. The result must hold 8854 strings, the same
   * count as infinitiveWords, because the search treats index i in both arrays as the same entry.
   */
  private void loadLanguageWords(byte []buffCompressedLanguageIndex) throws Exception {
    String languageCode;
    GZIPInputStream gzipInputStream = null;
    ByteArrayInputStream uncompressedStream = null;
    try {
      // The language code is looked up from the position saved in preferences; any code not tested
      // below selects the last slice.
      languageCode = VerbData.languageCodes[languagePosition];
      int start;
      int stop;
      if (languageCode.equals("de")) {
        start = 0;
        stop = 22276;
      } else if (languageCode.equals("en")) {
        start = 22276;
        stop = 32342;
      } else if (languageCode.equals("fr")) {
        start = 32342;
        stop = 40287;
      } else if (languageCode.equals("pt")) {
        start = 40287;
        stop = 47634;
      } else {
        start = 47634;
        stop = 49885;
      }
      // For "en" this copies bytes 22276 to 32342, which is a 10066-byte gzip stream.
      byte []languageCompressedArray = Arrays.copyOfRange(buffCompressedLanguageIndex, start, stop);
      // Each slice is its own gzip stream, so the header bytes are written again on the copy; the
      // shared languageIndexBytes array is left unchanged.
      languageCompressedArray[0] = 31;
      languageCompressedArray[1] = (byte) 0x8b;
      languageCompressedArray[2] = 8;
      int bytes_read;
      uncompressedStream = new ByteArrayInputStream(languageCompressedArray);
      // The decompressed slice has to fit in 66921 bytes.
      gzipInputStream = new GZIPInputStream(uncompressedStream, 66921);
      byte []buffer = new byte[66921];
      // j totals the bytes read, and the tokenizing scan uses it so that it never reads past real
      // data.
      int j = 0;
      while ((bytes_read = gzipInputStream.read(buffer)) != -1) {
        System.out.println("bytesRead " + bytes_read);
        j += bytes_read;
      }
      int nWords = 0;
      int k = 0;
      for (int i = 0; i < j; i++) {
        if (buffer[i] == 0) {
          languageWords[nWords] = new String(buffer, k, i - k, Charset.forName("UTF-8"));
          nWords++;
          k = i + 1;
        }
      }
      if (nWords != 8854)
        throw new Exception("faltan palabras");
    } catch (Exception ex) {
      throw new Exception(ex);
    } finally {
      if (gzipInputStream != null) gzipInputStream.close();
      if (uncompressedStream != null) uncompressedStream.close();
    }
  }

  /**
   * Returns 1 when the id is a key in favorites and 0 otherwise, matching the int form of the
   * "esfavorito" extra.
   */
  public static int isFavorite(int id) {
    return favorites.get(id) != null ? 1 : 0;
  }

  /**
   * Converts the screen width from pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp, and
   * asks for an anchored adaptive banner of that width in the current orientation.
   */
  private AdSize getAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float adWidthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    int adWidth = (int) (adWidthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  /**
   * Builds a new AdView on every call and replaces whatever the container held. onCreate posts
   * this call to the container so that it runs after layout.
   */
  private void loadAd() {
    adView = new AdView(this);
    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    adContainer.removeAllViews();
    adContainer.addView(adView);
    AdSize adSize = getAdSize();
    adView.setAdSize(adSize);
    // The static request is built only once and shared by later AdViews.
    if (adRequest == null) {
      adRequest = new AdRequest.Builder().build();
    }
    adView.loadAd(adRequest);
  }

  /**
   * Uses the same "id:word" format as serializeHistory, but a HashMap gives no fixed order, so the
   * saved order of favorites may differ from the order they were added.
   */
  private String serializeFavorites(HashMap<Integer, String> hashMap) {
    StringBuilder mapAsString = new StringBuilder();
    boolean first = true;
    for (int key : hashMap.keySet()) {
      if (!first) mapAsString.append(",");
      mapAsString.append(key + ":" + hashMap.get(key));
      first = false;
    }
    return mapAsString.toString();
  }

  /**
   * Reverses insertion order so the most recent word comes first, e.g. history 5:a, 9:b, 2:c gives
   * [c, b, a].
   */
  private String[] historyToArray() {
    int i = 0;
    String[] returnValue = new String[history.values().size()];
    for (int key : history.keySet()) {
      returnValue[returnValue.length - 1 - i] = history.get(key);
      i++;
    }
    return returnValue;
  }

  /**
   * Rebuilds history from "id:word,id:word". The returned map drops its eldest entry whenever it
   * grows past 30, so adding a 31st id removes the oldest one. An entry without ':' or with a
   * non-numeric id throws.
   */
  private LinkedHashMap<Integer, String> parseHistory(String serialized) {
    LinkedHashMap<Integer, String> returnValue = new LinkedHashMap<Integer, String>() {
      @Override
      protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 30;
      }
    };
    // An empty string would split into one empty entry and fail to parse, so it yields an empty
    // map instead.
    if (!serialized.isEmpty()) {
      String[] entries = serialized.split(",");
      for (int i = 0; i < entries.length; i++) {
        String[] keyValue = entries[i].split(":");
        returnValue.put(Integer.valueOf(keyValue[0]), keyValue[1]);
      }
    }
    return returnValue;
  }

  /**
   * Same format and parsing as history but with no size cap; if an id appears twice, the later
   * word wins.
   */
  private HashMap<Integer, String> parseFavorites(String serialized) {
    HashMap<Integer, String> returnValue = new HashMap<>();
    if (!serialized.isEmpty()) {
      String[] entries = serialized.split(",");
      for (int i = 0; i < entries.length; i++) {
        String[] keyValue = entries[i].split(":");
        returnValue.put(Integer.valueOf(keyValue[0]), keyValue[1]);
      }
    }
    return returnValue;
  }

  /**
   * An empty code is ignored. Otherwise the default Locale and the base context resources are
   * updated, so string lookups made afterwards use the new language.
   */
  public void setLocale(String lang) {
    if (lang.equalsIgnoreCase("")) return;
    Locale newLocale = new Locale(lang);
    Locale.setDefault(newLocale);
    Configuration config = new Configuration();
    config.locale = newLocale;
    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
  }

  /**
   * A height of 0 hides the box without removing it from the layout. The parent must be a
   * LinearLayout, or the cast fails.
   */
  public void setSearchBoxCollapsed(boolean value) {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchBoxLayout.getLayoutParams();
    params.height = value ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
    searchBoxLayout.setLayoutParams(params);
  }

  /**
   * Reads the UI language from the shared preferences file, using "es" when none is stored.
   */
  public String getLanguagePref() {
    final SharedPreferences prefs = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
    return prefs.getString("pref_idiomamostrar_valor", "es");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 1 is the DefinitionActivity started from a list tap. Only RESULT_OK saves the
    // favorites map.
    if (requestCode == 1) {
      if (resultCode == Activity.RESULT_OK) {
        dataPrefs.edit().putString("favoritos", serializeFavorites(favorites)).commit();
        // If favorites are on screen, the array is rebuilt from the map so the list matches what
        // was just saved.
        if (currentWords == favoriteWords) {
          favoriteWords = favorites.values().toArray(new String[favorites.values().size()]);
          currentWords = favoriteWords;
          wordAdapter.setVerbs(currentWords);
          VerbListAdapter.selectedPosition = -1;
          wordAdapter.notifyDataSetChanged();
          listView.post(new Runnable() {
            @Override
            public void run() {
              listView.setSelection(0);
            }
          });
        }
        interstitialShowing = false;
      }
    }
    // Request 1234 is the TTS data check. A resultCode of 1 equals
    // TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, and any other code opens the engine's install
    // screen.
    if (requestCode == 1234) {
      if (resultCode == 1) {
        tts = new TextToSpeech(this, this);
        // Asks for Spanish as spoken in Spain right after the engine object is built.
        tts.setLanguage(new Locale("es", "ES"));
      } else {
        try {
          Intent install = new Intent();
          install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
          startActivity(install);
        } catch (Exception ex) {
        }
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
    }
  }

  /**
   * Order matters: the locale is set before any string resource is read, the data arrays are
   * loaded before the adapter is built on currentWords, and loadedChunk is reset after the loads,
   * before any tap can call loadDefinition.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setLogo(R.mipmap.ic_launcher);
    getSupportActionBar().setDisplayUseLogoEnabled(true);
    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFc6c6c6")));

    // Carga el idioma en el cual se esta leyendo la app
    lastLanguage = getLanguagePref();
    setLocale(lastLanguage);

    // Carga los preferences con la posicion del idioma del diccionario
    languagePrefs = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);

    // Carga los preferences
    dataPrefs = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
    // Defaults to the infinitive-only list when the preference has never been written.
    soloInfinitivos = dataPrefs.getBoolean("soloinfinitivos_valor", true);
    if (soloInfinitivos) {
      getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALINFI) + "</font>"));
    } else {
      getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALTODO) + "</font>"));
      // The all-words array is allocated only in this mode; infinitive mode leaves it null until
      // menu item 0 creates it.
      allWords = new String[469684];
    }

    // Carga todas las bases de datos
    try {
      // definitionData stays compressed, and loadDefinition decompresses one chunk at a time. A
      // failure skips the remaining loads in this block and is swallowed. Byte counts are 4 per
      // int: 1878736 / 4 = 469684, 35416 / 4 = 8854, 356 / 4 = 89.
      loadAssetBytes("FILE_8.003", definitionData);
      loadIntArray("FILE_8.002", 1878736, allIndices);
      loadWordList("FILE_8_1.001", 85102, 8854, infinitiveWords);
      loadIntArray("FILE_8_1.002", 35416, infinitiveIndices);
      // The 469684-entry word list, 5471450 bytes once decompressed, is read here only when the
      // all-words mode starts.
      if (soloInfinitivos) {
        currentWords = infinitiveWords;
        currentIndices = infinitiveIndices;
      } else {
        currentWords = allWords;
        currentIndices = allIndices;
        loadWordList("FILE_8.001", 5471450, 469684, allWords);
      }
      loadIntArray("FILE_8.004", 356, chunkSizes);
      loadIntArray("FILE_8.005", 35416, wordOffsets);
    } catch (Exception ex) {
    }
    // Must be read before loadLanguageWords, which selects its slice by languagePosition.
    languagePosition = languagePrefs.getInt("idiomadiccionarioposicion", 0);
    try {
      // Kept in its own try, so a language failure leaves the dictionary data loaded and only
      // languageWords incomplete.
      loadAssetBytes("FILE_8_1.006", languageIndexBytes);
      loadLanguageWords(languageIndexBytes);
    } catch (Exception ex) {
    }
    // A chunk number computed from an offset is never negative, so -1 forces the first lookup to
    // decompress.
    loadedChunk = -1;
    // A missing key parses "" and gives an empty, 30-capped history.
    history = dataPrefs.getString("historialnuevo", null) == null ? parseHistory("") : parseHistory(dataPrefs.getString("historialnuevo", null));
    favorites = dataPrefs.getString("favoritos", null) == null ? parseFavorites("") : parseFavorites(dataPrefs.getString("favoritos", null));
    // Comprueba si el TTS engine esta instalado
    Intent check = new Intent();
    try {
      check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
      // The answer arrives in onActivityResult as request 1234, where the engine is created or
      // installed.
      startActivityForResult(check, 1234);
    } catch (Exception ex) {
    }
    // Inicializa valores para la busqueda de significados
    resultCount = 0;
    inSearchMode = false;
    // -1 marks an empty result row; onItemClick returns without opening anything when it finds
    // one.
    Arrays.fill(searchResultIndices, -1);
    searchResultText = findViewById(R.id.textobusquedatraducciones);
    searchResultText.setText("");
    searchQueryText = findViewById(R.id.textobusquedatraducciones2);
    searchQueryText.setText("");
    searchBoxLayout = findViewById(R.id.layout_cajabusquedatraducciones);
    // The result summary stays hidden until a search is run.
    setSearchBoxCollapsed(true);
    searchButton = findViewById(R.id.botonbusquedatraducciones);
    searchButton.setText(getResources().getString(R.string.BOTONBUSCAR));
    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only the query is lowercased; languageWords are matched as stored. The search scans all
        // 8854 entries for substring matches and keeps the first 100 in list order.
        searchQuery = searchInput.getText().toString().toLowerCase();
        if (searchQuery.length() > 0) {
          // Clears the row highlight, which would otherwise point at a row of the previous result
          // list.
          wordAdapter.selectedPosition = -1;
          // The arrays are refilled in place rather than replaced, so currentWords keeps pointing
          // at searchResultsDisplay.
          Arrays.fill(searchResultsDisplay, null);
          Arrays.fill(searchResultsLanguage, null);
          Arrays.fill(searchResultIndices, -1);
          int i = 0;
          int j = 0;
          while (i < languageWords.length) {
            int matchIx = languageWords[i].indexOf(searchQuery);
            if (matchIx >= 0) {
              // The limit is tested only when another match is found, so the scan stops at the
              // 101st match and keeps entries in list order, e.g. a query matching 150
              // translations stores the first 100.
              if (j == 100) break;
              searchResultsDisplay[j] = infinitiveWords[i];
              searchResultsLanguage[j] = languageWords[i];
              searchResultIndices[j] = i;
              j++;
            }
            i++;
          }
          resultCount = j;
          wordAdapter.notifyDataSetChanged();
          if (resultCount > 0) {
            listView.post(new Runnable() {
              @Override
              public void run() {
                listView.setSelection(0);
              }
            });
            searchInput.clearFocus();
            // The keyboard is hidden only when something was found, so the user can edit a query
            // that found nothing.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
          }
          setSearchBoxCollapsed(false);
          searchQueryText.setText(searchQuery);
          // Because of the cap, a count of 100 means the list is full and some matches may have
          // been left out.
          if (resultCount >= 100) {
            searchResultText.setText(getResources().getString(R.string.BUSQUEDARESULTADOS1));
          } else {
            searchResultText.setText(getResources().getString(R.string.BUSQUEDARESULTADOS2) + resultCount);
          }
        }
      }
    });
    // Hides itself and empties the input; the resulting text change runs onTextChanged with an
    // empty string.
    clearButton = findViewById(R.id.cruzBorrar);
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clearButton.setVisibility(View.INVISIBLE);
        searchInput.setText("");
      }
    });
    searchInput = findViewById(R.id.inputSearch);
    // The hint comes from VerbData.titlesFromSpanish at the stored language position.
    searchInput.setHint(VerbData.titlesFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // In the infinitive and all-words modes typing moves the list to the first entry whose start
      // matches; in every other mode it only shows or hides the clear button.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (infinitiveWords == currentWords) {
          // One character jumps to the start of its letter block, e.g. "c" selects 1486. "ñ" and
          // "o" share 6487 because the ñ block is empty, and letters with no branch, such as "w",
          // go to the top.
          if (s.length() == 1) {
            clearButton.setVisibility(View.VISIBLE);
            String firstChar = s.toString().toLowerCase();
            if (firstChar.equals("a")) {
              listView.setSelection(0);
            } else if (firstChar.equals("b")) {
              listView.setSelection(1279);
            } else if (firstChar.equals("c")) {
              listView.setSelection(1486);
            } else if (firstChar.equals("d")) {
              listView.setSelection(2233);
            } else if (firstChar.equals("e")) {
              listView.setSelection(3615);
            } else if (firstChar.equals("f")) {
              listView.setSelection(5118);
            } else if (firstChar.equals("g")) {
              listView.setSelection(5293);
            } else if (firstChar.equals("h")) {
              listView.setSelection(5419);
            } else if (firstChar.equals("i")) {
              listView.setSelection(5562);
            } else if (firstChar.equals("j")) {
              listView.setSelection(5831);
            } else if (firstChar.equals("k")) {
              listView.setSelection(5890);
            } else if (firstChar.equals("l")) {
              listView.setSelection(5891);
            } else if (firstChar.equals("m")) {
              listView.setSelection(6053);
            } else if (firstChar.equals("n")) {
              listView.setSelection(6428);
            } else if (firstChar.equals("ñ")) {
              listView.setSelection(6487);
            } else if (firstChar.equals("o")) {
              listView.setSelection(6487);
            } else if (firstChar.equals("p")) {
              listView.setSelection(6586);
            } else if (firstChar.equals("q")) {
              listView.setSelection(7107);
            } else if (firstChar.equals("r")) {
              listView.setSelection(7129);
            } else if (firstChar.equals("s")) {
              listView.setSelection(7901);
            } else if (firstChar.equals("t")) {
              listView.setSelection(8282);
            } else if (firstChar.equals("u")) {
              listView.setSelection(8645);
            } else if (firstChar.equals("v")) {
              listView.setSelection(8674);
            } else if (firstChar.equals("x")) {
              listView.setSelection(8804);
            } else if (firstChar.equals("y")) {
              listView.setSelection(8806);
            } else if (firstChar.equals("z")) {
              listView.setSelection(8809);
            } else {
              listView.setSelection(0);
            }
          } else if (s.length() > 1) {
            clearButton.setVisibility(View.VISIBLE);
            // start2 is where the letter's block starts and end2 is how many entries it has. For
            // b, 1279 + 207 = 1486, which is where c starts. Only this block is scanned for the
            // full prefix.
            int start2 = 0;
            int end2 = 0;
            // Umlauts are folded into their plain vowel, so "äh..." scans the a block. The
            // single-character branch above has no such folding, so a lone "ä" goes to row 0.
            String firstChar = s.toString().substring(0, 1).toLowerCase().replace("ä", "a").replace("ö", "o").replace("ü", "u").replace("Ü", "u").replace("Ö", "o").replace("Ä", "a");
            if (firstChar.equals("a")) {
              start2 = 0;
              end2 = 1279;
            } else if (firstChar.equals("b")) {
              start2 = 1279;
              end2 = 207;
            } else if (firstChar.equals("c")) {
              start2 = 1486;
              end2 = 747;
            } else if (firstChar.equals("d")) {
              start2 = 2233;
              end2 = 1382;
            } else if (firstChar.equals("e")) {
              start2 = 3615;
              end2 = 1503;
            } else if (firstChar.equals("f")) {
              start2 = 5118;
              end2 = 175;
            } else if (firstChar.equals("g")) {
              start2 = 5293;
              end2 = 126;
            } else if (firstChar.equals("h")) {
              start2 = 5419;
              end2 = 143;
            } else if (firstChar.equals("i")) {
              start2 = 5562;
              end2 = 269;
            } else if (firstChar.equals("j")) {
              start2 = 5831;
              end2 = 59;
            } else if (firstChar.equals("k")) {
              start2 = 5890;
              end2 = 1;
            } else if (firstChar.equals("l")) {
              start2 = 5891;
              end2 = 162;
            } else if (firstChar.equals("m")) {
              start2 = 6053;
              end2 = 375;
            } else if (firstChar.equals("n")) {
              start2 = 6428;
              end2 = 59;
            } else if (firstChar.equals("ñ")) {
              start2 = 6487;
              end2 = 0;
            } else if (firstChar.equals("o")) {
              start2 = 6487;
              end2 = 99;
            } else if (firstChar.equals("p")) {
              start2 = 6586;
              end2 = 521;
            } else if (firstChar.equals("q")) {
              start2 = 7107;
              end2 = 22;
            } else if (firstChar.equals("r")) {
              start2 = 7129;
              end2 = 772;
            } else if (firstChar.equals("s")) {
              start2 = 7901;
              end2 = 381;
            } else if (firstChar.equals("t")) {
              start2 = 8282;
              end2 = 363;
            } else if (firstChar.equals("u")) {
              start2 = 8645;
              end2 = 29;
            } else if (firstChar.equals("v")) {
              start2 = 8674;
              end2 = 130;
            } else if (firstChar.equals("x")) {
              start2 = 8804;
              end2 = 2;
            } else if (firstChar.equals("y")) {
              start2 = 8806;
              end2 = 3;
            } else if (firstChar.equals("z")) {
              start2 = 8809;
              end2 = 45;
            } else {
              start2 = 0;
              end2 = 1279;
            }
            // The variable now holds the whole lowercased input. The first entry in the block that
            // starts with it is selected, e.g. "ca" scans rows 1486 to 2232; when nothing matches,
            // the selection is left where it was.
            firstChar = s.toString().toLowerCase();
            for (int i = start2; i < start2 + end2; i++) {
              String word = infinitiveWords[i].toLowerCase();
              if (word.startsWith(firstChar)) {
                listView.setSelection(i);
                return;
              }
            }
          } else if (s.length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
            listView.setSelection(0);
          }
        } else if (allWords == currentWords) {
          if (s.length() == 1) {
            clearButton.setVisibility(View.VISIBLE);
            String firstChar = s.toString().toLowerCase();
            if (firstChar.equals("a")) {
              listView.setSelection(0);
            } else if (firstChar.equals("b")) {
              // The same scheme applies to allWords. b starts at 67933 with 10969 entries and ends
              // at 78902, where c starts.
              listView.setSelection(67933);
            } else if (firstChar.equals("c")) {
              listView.setSelection(78902);
            } else if (firstChar.equals("d")) {
              listView.setSelection(118528);
            } else if (firstChar.equals("e")) {
              listView.setSelection(191822);
            } else if (firstChar.equals("f")) {
              listView.setSelection(271653);
            } else if (firstChar.equals("g")) {
              listView.setSelection(280999);
            } else if (firstChar.equals("h")) {
              listView.setSelection(287674);
            } else if (firstChar.equals("i")) {
              listView.setSelection(295267);
            } else if (firstChar.equals("j")) {
              listView.setSelection(309445);
            } else if (firstChar.equals("k")) {
              listView.setSelection(312585);
            } else if (firstChar.equals("l")) {
              listView.setSelection(312638);
            } else if (firstChar.equals("m")) {
              listView.setSelection(321268);
            } else if (firstChar.equals("n")) {
              listView.setSelection(341158);
            } else if (firstChar.equals("ñ")) {
              listView.setSelection(344288);
            } else if (firstChar.equals("o")) {
              listView.setSelection(344288);
            } else if (firstChar.equals("p")) {
              listView.setSelection(349538);
            } else if (firstChar.equals("q")) {
              listView.setSelection(377174);
            } else if (firstChar.equals("r")) {
              listView.setSelection(378353);
            } else if (firstChar.equals("s")) {
              listView.setSelection(419220);
            } else if (firstChar.equals("t")) {
              listView.setSelection(439361);
            } else if (firstChar.equals("u")) {
              listView.setSelection(458582);
            } else if (firstChar.equals("v")) {
              listView.setSelection(460107);
            } else if (firstChar.equals("x")) {
              listView.setSelection(467031);
            } else if (firstChar.equals("y")) {
              listView.setSelection(467137);
            } else if (firstChar.equals("z")) {
              listView.setSelection(467307);
            } else {
              listView.setSelection(0);
            }
          } else if (s.length() > 1) {
            // Same prefix scan over allWords, which can be long: typing "ab" may compare up to
            // 67933 entries on each keystroke.
            clearButton.setVisibility(View.VISIBLE);
            int start2 = 0;
            int end2 = 0;
            String firstChar = s.toString().substring(0, 1).toLowerCase().replace("ä", "a").replace("ö", "o").replace("ü", "u").replace("Ü", "u").replace("Ö", "o").replace("Ä", "a");
            if (firstChar.equals("a")) {
              start2 = 0;
              end2 = 67933;
            } else if (firstChar.equals("b")) {
              start2 = 67933;
              end2 = 10969;
            } else if (firstChar.equals("c")) {
              start2 = 78902;
              end2 = 39626;
            } else if (firstChar.equals("d")) {
              start2 = 118528;
              end2 = 73294;
            } else if (firstChar.equals("e")) {
              start2 = 191822;
              end2 = 79831;
            } else if (firstChar.equals("f")) {
              start2 = 271653;
              end2 = 9346;
            } else if (firstChar.equals("g")) {
              start2 = 280999;
              end2 = 6675;
            } else if (firstChar.equals("h")) {
              start2 = 287674;
              end2 = 7593;
            } else if (firstChar.equals("i")) {
              start2 = 295267;
              end2 = 14178;
            } else if (firstChar.equals("j")) {
              start2 = 309445;
              end2 = 3140;
            } else if (firstChar.equals("k")) {
              start2 = 312585;
              end2 = 53;
            } else if (firstChar.equals("l")) {
              start2 = 312638;
              end2 = 8630;
            } else if (firstChar.equals("m")) {
              start2 = 321268;
              end2 = 19890;
            } else if (firstChar.equals("n")) {
              start2 = 341158;
              end2 = 3130;
            } else if (firstChar.equals("ñ")) {
              start2 = 344288;
              end2 = 0;
            } else if (firstChar.equals("o")) {
              start2 = 344288;
              end2 = 5250;
            } else if (firstChar.equals("p")) {
              start2 = 349538;
              end2 = 27636;
            } else if (firstChar.equals("q")) {
              start2 = 377174;
              end2 = 1179;
            } else if (firstChar.equals("r")) {
              start2 = 378353;
              end2 = 40867;
            } else if (firstChar.equals("s")) {
              start2 = 419220;
              end2 = 20141;
            } else if (firstChar.equals("t")) {
              start2 = 439361;
              end2 = 19221;
            } else if (firstChar.equals("u")) {
              start2 = 458582;
              end2 = 1525;
            } else if (firstChar.equals("v")) {
              start2 = 460107;
              end2 = 6924;
            } else if (firstChar.equals("x")) {
              start2 = 467031;
              end2 = 106;
            } else if (firstChar.equals("y")) {
              start2 = 467137;
              end2 = 170;
            } else if (firstChar.equals("z")) {
              start2 = 467307;
              end2 = 2377;
            } else {
              start2 = 0;
              end2 = 67933;
            }
            firstChar = s.toString().toLowerCase();
            for (int i = start2; i < start2 + end2; i++) {
              String word = allWords[i].toLowerCase();
              if (word.startsWith(firstChar)) {
                listView.setSelection(i);
                return;
              }
            }
          } else if (s.length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
            listView.setSelection(0);
          }
        } else {
          if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
          } else {
            clearButton.setVisibility(View.INVISIBLE);
          }
        }
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    listView = findViewById(R.id.mainListView);
    // The adapter starts on whatever array onCreate chose for currentWords.
    wordAdapter = new VerbListAdapter(this, R.layout.layout_fila, currentWords);
    listView.setAdapter(wordAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // In history the tapped word moves to the top after saveToHistory, so row 0 is highlighted
      // instead of the tapped position.
      public void onItemClick(AdapterView adapter, View v, int position, long id) {
        if (currentWords != historyWords) {
          wordAdapter.selectedPosition = position;
        } else {
          wordAdapter.selectedPosition = 0;
        }
        wordAdapter.notifyDataSetChanged();
        try {
          Intent i;
          if (currentWords == historyWords) {
            // historyWords is newest-first while the map is oldest-first, so size - position - 1
            // maps a row back to the map; e.g. with 5 entries, row 0 is map index 4.
            String word = history.values().toArray()[history.values().size() - position - 1].toString();
            int wordId = (int) history.keySet().toArray()[history.values().size() - position - 1];
            // Saving again moves the word to the end of the map, and the refreshed array shows it
            // as row 0.
            saveToHistory(wordId, word);
            historyWords = historyToArray();
            currentWords = historyWords;
            wordAdapter.setVerbs(currentWords);
            wordAdapter.notifyDataSetChanged();
            isFavoriteFlag = isFavorite(wordId);
            lastWordId = wordId;
            String definition = loadDefinition(definitionData, wordId);
            i = new Intent(DictionaryActivity.this, DefinitionActivity.class);
            i.putExtra("valoresdefinicion", definition);
            i.putExtra("palabradefinida", word);
            i.putExtra("esfavorito", isFavoriteFlag);
          } else if ((currentWords == allWords) || (currentWords == infinitiveWords)) {
            // currentIndices runs parallel to currentWords in both of these modes, so the row
            // position gives the word id.
            isFavoriteFlag = isFavorite(currentIndices[position]);
            lastWordId = currentIndices[position];
            String definition = loadDefinition(definitionData, currentIndices[position]);
            i = new Intent(DictionaryActivity.this, DefinitionActivity.class);
            i.putExtra("valoresdefinicion", definition);
            i.putExtra("palabradefinida", currentWords[position]);
            i.putExtra("esfavorito", isFavoriteFlag);
            if (currentWords == allWords) {
              i.putExtra("cadenaBuscadaBusquedaCompleta", currentWords[position]);
            }
            // History is written only after loadDefinition succeeds; if it throws, the catch skips
            // both this and starting the activity.
            saveToHistory(currentIndices[position], currentWords[position]);
          } else if (currentWords == favoriteWords) {
            // These lists and favoriteWords all come from the same HashMap iteration, so a row
            // position lines up with its key as long as the map has not changed since the view
            // opened.
            String word = new ArrayList<>(favorites.values()).get(position);
            int wordId = new ArrayList<>(favorites.keySet()).get(position);
            isFavoriteFlag = isFavorite(wordId);
            lastWordId = wordId;
            String definition = loadDefinition(definitionData, wordId);
            i = new Intent(DictionaryActivity.this, DefinitionActivity.class);
            i.putExtra("valoresdefinicion", definition);
            i.putExtra("palabradefinida", word);
            i.putExtra("esfavorito", isFavoriteFlag);
          } else if (currentWords == searchResultsDisplay) {
            // A result row stores a position in infinitiveWords, which infinitiveIndices turns
            // into the word id; -1 marks a blank slot.
            int wordId = searchResultIndices[position];
            if (wordId < 0) {
              return;
            }
            isFavoriteFlag = isFavorite(infinitiveIndices[wordId]);
            lastWordId = infinitiveIndices[wordId];
            String definition = loadDefinition(definitionData, infinitiveIndices[wordId]);
            i = new Intent(DictionaryActivity.this, DefinitionActivity.class);
            i.putExtra("valoresdefinicion", definition);
            i.putExtra("palabradefinida", currentWords[position]);
            i.putExtra("esfavorito", isFavoriteFlag);
            saveToHistory(infinitiveIndices[wordId], currentWords[position]);
          } else {
            return;
          }
          // Request code 1 makes onActivityResult save the favorites when this activity returns
          // OK.
          startActivityForResult(i, 1);
        } catch (Exception ex) {
        }
      }
    });
    languageButton = findViewById(R.id.botonSeleccionIdioma);
    languageButton.setImageResource(VerbData.flagsToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
    languageButton.setAdjustViewBounds(true);
    languageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The button toggles between search mode and the dictionary list. Leaving search mode
        // restores the list that soloInfinitivos selects; currentIndices was not changed by search
        // mode, so it still matches.
        if (inSearchMode) {
          inSearchMode = false;
          if (soloInfinitivos) {
            currentWords = infinitiveWords;
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALINFI) + "</font>"));
          } else {
            currentWords = allWords;
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALTODO) + "</font>"));
          }
          wordAdapter.setVerbs(currentWords);
          searchInput.setText("");
          clearButton.setVisibility(View.INVISIBLE);
          searchInput.setHint(VerbData.titlesFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
          languageButton.setImageResource(VerbData.flagsToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
          setSearchBoxCollapsed(true);
          wordAdapter.selectedPosition = -1;
          wordAdapter.notifyDataSetChanged();
          listView.post(new Runnable() {
            @Override
            public void run() {
              listView.setSelection(0);
            }
          });
        } else {
          // Entering search mode shows the earlier results, because the result arrays and
          // resultCount are not cleared here.
          inSearchMode = true;
          currentWords = searchResultsDisplay;
          wordAdapter.setVerbs(currentWords);
          getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALBUSQ) + "</font>"));
          searchInput.setHint(getResources().getString(R.string.BUSQUEDASEARCHBARNORMAL));
          searchInput.setText("");
          clearButton.setVisibility(View.INVISIBLE);
          searchInput.setHint(VerbData.titlesToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
          // The flag changes to the search-direction image, and the exit branch restores the other
          // one.
          languageButton.setImageResource(VerbData.flagsFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
          setSearchBoxCollapsed(false);
          wordAdapter.selectedPosition = -1;
          wordAdapter.notifyDataSetChanged();
          listView.post(new Runnable() {
            @Override
            public void run() {
              listView.setSelection(0);
            }
          });
        }
      }
    });
    MobileAds.initialize(this, initializationStatus -> {
    });
    adContainer = findViewById(R.id.ad_view_container);
    // Posting defers loadAd until the container has been laid out, because getAdSize measures the
    // window.
    adContainer.post(new Runnable() {
      @Override
      public void run() {
        loadAd();
      }
    });
    interstitialCounter = dataPrefs.getInt("interstitial_contador", 0);
    interstitialShowing = false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Kept so that onStart can retitle the items after a language change. Item ids are 0 all
    // words, 5 infinitives, 1 favorites, 2 history and 3 settings; the order argument lists the
    // infinitives item first.
    optionsMenu = menu;
    optionsMenu.add(0,0,2,R.string.MenuTodos);
    optionsMenu.add(0,5,1,R.string.MenuSoloInfinitivos);
    optionsMenu.add(0,1,3,R.string.MenuFavoritos);
    optionsMenu.add(0,2,4,R.string.MenuHistorico);
    optionsMenu.add(0,3,5,R.string.MenuConfiguracion);
    return true;
  }

  @Override
  public void onDestroy() {
    // tts is null when the TTS check never passed.
    if (tts != null) {
      tts.stop();
      tts.shutdown();
    }
    super.onDestroy();
  }

  @Override
  public void onInit(int status) {
  }

  /**
   * Each list item does nothing when its list is already shown. Otherwise it leaves search mode,
   * swaps currentWords, resets the title, search box, highlight and clear button, and scrolls to
   * the top after the list updates.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 0: {
        if (allWords == currentWords) {
          break;
        }
        inSearchMode = false;
        soloInfinitivos = false;
        dataPrefs.edit().putBoolean("soloinfinitivos_valor", false).commit();
        // The full list is loaded on first use only. A load failure is ignored, and the list then
        // shows whatever entries were filled before it.
        if (allWords == null) {
          allWords = new String[469684];
          try {
            loadWordList("FILE_8.001", 5471450, 469684, allWords);
          } catch (Exception ex) {
          }
        }
        currentWords = allWords;
        currentIndices = allIndices;
        wordAdapter.setVerbs(currentWords);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALTODO) + "</font>"));
        searchInput.setText("");
        wordAdapter.selectedPosition = -1;
        clearButton.setVisibility(View.INVISIBLE);
        searchInput.setHint(VerbData.titlesFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        languageButton.setImageResource(VerbData.flagsToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        setSearchBoxCollapsed(true);
        wordAdapter.notifyDataSetChanged();
        listView.post(new Runnable() {
          @Override
          public void run() {
            listView.setSelection(0);
          }
        });
      } break;
      case 1: {
        if (favoriteWords == currentWords) {
          break;
        }
        // Takes a snapshot of the map's words; onItemClick relies on the map keeping the same
        // iteration order.
        favoriteWords = favorites.values().toArray(new String[favorites.values().size()]);
        inSearchMode = false;
        currentWords = favoriteWords;
        wordAdapter.setVerbs(currentWords);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALFAVO) + "</font>"));
        searchInput.setText("");
        wordAdapter.selectedPosition = -1;
        clearButton.setVisibility(View.INVISIBLE);
        searchInput.setHint(VerbData.titlesFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        languageButton.setImageResource(VerbData.flagsToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        setSearchBoxCollapsed(true);
        wordAdapter.notifyDataSetChanged();
        listView.post(new Runnable() {
          @Override
          public void run() {
            listView.setSelection(0);
          }
        });
      } break;
      case 2:
        if (currentWords == historyWords) {
          break;
        }
        // Newest first, as built by historyToArray.
        historyWords = historyToArray();
        inSearchMode = false;
        currentWords = historyWords;
        wordAdapter.setVerbs(currentWords);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALHIST) + "</font>"));
        searchInput.setText("");
        wordAdapter.selectedPosition = -1;
        clearButton.setVisibility(View.INVISIBLE);
        searchInput.setHint(VerbData.titlesFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        languageButton.setImageResource(VerbData.flagsToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        setSearchBoxCollapsed(true);
        wordAdapter.notifyDataSetChanged();
        listView.post(new Runnable() {
          @Override
          public void run() {
            listView.setSelection(0);
          }
        });
          break;
      case 3: {
        // Started without a result code; onStart detects preference changes when this screen
        // returns.
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
      } break;
      case 5:
        // Choosing infinitives while they are already shown does nothing.
        if (infinitiveWords == currentWords) {
        } else {
          inSearchMode = false;
          soloInfinitivos = true;
          dataPrefs.edit().putBoolean("soloinfinitivos_valor", true).commit();
          currentWords = infinitiveWords;
          currentIndices = infinitiveIndices;
          wordAdapter.setVerbs(currentWords);
          getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALINFI) + "</font>"));
          searchInput.setText("");
          wordAdapter.selectedPosition = -1;
          clearButton.setVisibility(View.INVISIBLE);
          searchInput.setHint(VerbData.titlesFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
          languageButton.setImageResource(VerbData.flagsToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
          setSearchBoxCollapsed(true);
          wordAdapter.notifyDataSetChanged();
          listView.post(new Runnable() {
            @Override
            public void run() {
              listView.setSelection(0);
            }
          });
        }
        break;
    }
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    return true;
  }

  /**
   * Compares the stored UI language and dictionary language position with the values this activity
   * last applied, and refreshes only what changed. Right after onCreate both match, so nothing
   * happens.
   */
  @Override
  protected void onStart() {
    super.onStart();
    if (!lastLanguage.equals(getLanguagePref())) {
      lastLanguage = getLanguagePref();
      setLocale(lastLanguage);
      searchButton.setText(getResources().getString(R.string.BOTONBUSCAR));
      if (currentWords == favoriteWords) {
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALFAVO) + "</font>"));
      }
      if (currentWords == historyWords) {
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALHIST) + "</font>"));
      }
      if (currentWords == infinitiveWords) {
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALINFI) + "</font>"));
      }
      if (currentWords == allWords) {
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALTODO) + "</font>"));
      }
      // Menu titles were set in the old locale and must be set again from resources by their item
      // ids.
      optionsMenu.findItem(0).setTitle(R.string.MenuTodos);
      optionsMenu.findItem(5).setTitle(R.string.MenuSoloInfinitivos);
      optionsMenu.findItem(1).setTitle(R.string.MenuFavoritos);
      optionsMenu.findItem(2).setTitle(R.string.MenuHistorico);
      optionsMenu.findItem(3).setTitle(R.string.MenuConfiguracion);
    }
    // A different dictionary language means loading another slice of translations into
    // languageWords.
    if (languagePosition != languagePrefs.getInt("idiomadiccionarioposicion", 0)) {
      languagePosition = languagePrefs.getInt("idiomadiccionarioposicion", 0);
      try {
        loadLanguageWords(languageIndexBytes);
      } catch (Exception ex) {
      }
      // Search results were matched in the old language, so search mode is left and the regular
      // list is restored.
      if (inSearchMode) {
        inSearchMode = false;
        if (soloInfinitivos) {
          currentWords = infinitiveWords;
          getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALINFI) + "</font>"));
        } else {
          currentWords = allWords;
          getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + "&nbsp;&nbsp;" + getResources().getString(R.string.NOMBRE_ACTIVIDAPRINCIPALTODO) + "</font>"));
        }
        wordAdapter.setVerbs(currentWords);
        searchInput.setHint(getResources().getString(R.string.BUSQUEDASEARCHBARNORMAL));
        searchInput.setText("");
        clearButton.setVisibility(View.INVISIBLE);
        searchInput.setHint(VerbData.titlesFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        languageButton.setImageResource(VerbData.flagsToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        setSearchBoxCollapsed(true);
        wordAdapter.selectedPosition = -1;
        wordAdapter.notifyDataSetChanged();
        listView.post(new Runnable() {
          @Override
          public void run() {
            listView.setSelection(0);
          }
        });
      } else {
        // Outside search mode only the hint and flag need to show the new language.
        searchInput.setHint(VerbData.titlesFromSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
        languageButton.setImageResource(VerbData.flagsToSpanish[languagePrefs.getInt("idiomadiccionarioposicion", 0)]);
      }
    }
  }

}
