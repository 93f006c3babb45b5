/*
 * Checks WordList on the bundled words18k.db in trial mode and on a zip it writes itself, made of
 * an "info" entry holding the word count and width and a fixed-width "wordlist" entry. In trial
 * mode three words are exposed, indices outside them give null, and random draws never repeat
 * either of the last two. The third test checks that a word split across short inflater reads
 * still comes back whole.
 */
package taltadex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The zipped word list in trial mode. */
public class WordListTest {

  @Test public void trialDrawsOnlyTheFirstThreeWordsAndNoneOfTheLastTwoAgain() {
    WordList wl = new WordList("words18k.db");
    assertEquals(3, wl.getNumWords());
    List<String> first = Arrays.asList(wl.getWord(0), wl.getWord(1), wl.getWord(2));
    assertEquals(Arrays.asList("garden", "window", "pocket"), first);
    // a and b hold the last two draws; with three words and both excluded, each draw is forced, so
    // after "garden" and "window" the next must be "pocket".
    String a = wl.getNextRandomWord(), b = wl.getNextRandomWord();
    for (int i = 0; i < 10; i++) {
      String next = wl.getNextRandomWord();
      assertTrue(first.contains(next));
      assertNotEquals(a, next);
      assertNotEquals(b, next);
      a = b;
      b = next;
    }
  }

  @Test public void anIndexOutsideTheListGivesNull() {
    WordList wl = new WordList("words18k.db");
    // -1 and 3 lie just outside the indices 0 to 2.
    assertNull(wl.getWord(-1));
    assertNull(wl.getWord(3));
  }

  @Test public void aWordIsReadWholeWhereOneReadOfTheEntryStopsShort() throws Exception {
    // Entries 252 wide, deflated without compression: one read of the third entry stops at the
    // end of the compressed bytes the stream has taken in so far, after "poc".
    File db = new File(new File(WordListTest.class.getResource("WordListTest.class").toURI()).getParent(), "wide.db");
    try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(db))) {
      zos.setLevel(Deflater.NO_COMPRESSION);
      zos.putNextEntry(new ZipEntry("info"));
      // The count and the entry width are written on separate lines.
      zos.write("3\n252\n".getBytes());
      zos.putNextEntry(new ZipEntry("wordlist"));
      // %-252s pads each word with spaces on the right to 252 chars, so the entry holds 3 × 252 =
      // 756 bytes.
      for (String w : new String[] {"garden", "window", "pocket"}) zos.write(String.format("%-252s", w).getBytes());
    }
    // The padded slot must come back as "pocket" alone, with no trailing spaces and no letters
    // missing.
    assertEquals("pocket", new WordList("wide.db").getWord(2));
  }
}
