package taltadex;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 7: the zipped word list in trial mode. */
public class WordListTest {

  @Test public void trialDrawsOnlyTheFirstThreeWordsAndNoneOfTheLastTwoAgain() {
    WordList wl = new WordList("words18k.db");
    assertEquals(3, wl.getNumWords());
    List<String> first = Arrays.asList(wl.getWord(0), wl.getWord(1), wl.getWord(2));
    assertEquals(Arrays.asList("garden", "window", "pocket"), first);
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
    assertNull(wl.getWord(-1));
    assertNull(wl.getWord(3));
  }
}
