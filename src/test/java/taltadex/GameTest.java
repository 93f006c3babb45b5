/*
 * Drives the real game frame by dispatching synthetic key presses and mouse clicks to its canvas
 * on the AWT event thread, then checks canvas fields, frame fields and pixels of an offscreen
 * rendering. Each test gets a fresh SaveZak. closeGame stops the canvas, deschedules its clock and
 * disposes the frame, so one test's clock and dance thread do not run into the next. The helpers
 * win by typing the secret word's letters in order and lose by typing six letters absent from it.
 * win is static so CloseTest can reuse it.
 */
package taltadex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The game as SaveZak starts it, with keys and clicks dispatched to its canvas. */
public class GameTest {

  SaveZak game;
  CanvasPnl c;

  @Before public void startGame() { game = new SaveZak(); c = game.canvas; }

  @After public void closeGame() {
    c.stop();
    // Cancels the repeating clock task for this game's spec, so the timer stops calling its
    // listeners once the frame is gone.
    c.timer.deschedule(c.timerSpec);
    game.dispose();
  }

  /**
   * invokeAndWait lets the key handler finish before the caller reads canvas state; the char also
   * gives the key code.
   */
  static void key(CanvasPnl c, char k) throws Exception {
    EventQueue.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
        System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(k), k)));
  }

  void click() throws Exception {
    EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 50, 50, 1, false, MouseEvent.BUTTON1)));
  }

  static void win(CanvasPnl c) throws Exception {
    // A guessed letter fills every place it stands, so later copies of it are ignored and the loop
    // can end before the last index, as soon as wordLen reaches secretWordLen.
    for (int i = 0; c.wordLen < c.secretWordLen; i++) key(c, c.secretWord[i]);
  }

  /**
   * Only the first secretWordLen chars of the buffer belong to the word.
   */
  String secret() { return new String(c.secretWord, 0, c.secretWordLen); }

  char letterNotInWord(char from) {
    while (secret().indexOf(from) >= 0) from++;
    return from;
  }

  void lose() throws Exception {
    // Consecutive k can give the same letter, as k='a' and k='b' both give 'b' for "garden"; the
    // repeat changes nothing and the loop runs until six wrong letters are counted.
    for (char k = 'a'; c.wrongLettersCount < 6; k++) key(c, letterNotInWord(k));
  }

  BufferedImage render() throws Exception {
    BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Paints on the event thread so the canvas is not drawn while a handler is changing it.
    EventQueue.invokeAndWait(() -> c.paint(img.getGraphics()));
    return img;
  }

  /** Runs of pixels of the colour on row y. */
  static int runs(BufferedImage img, Color col, int y) {
    int n = 0;
    boolean in = false;
    for (int x = 0; x < img.getWidth(); x++) {
      // Alpha is masked off on both sides, so only the RGB values are compared.
      boolean is = (img.getRGB(x, y) & 0xffffff) == (col.getRGB() & 0xffffff);
      // A run is counted where a match follows a non-match or starts the row; black, white, black,
      // black gives 2.
      if (is && !in) n++;
      in = is;
    }
    return n;
  }

  static boolean has(BufferedImage img, Color col, int y0, int y1) {
    for (int y = y0; y < y1; y++) if (runs(img, col, y) > 0) return true;
    return false;
  }

  /**
   * Integer arithmetic: with hangImagesHeight 60 and baseH 10 this gives 90 + 10 = 100.
   */
  int wordTop() { return c.hangImagesHeight * 3 / 2 + c.baseH; }

  void waitForTime(String t) throws Exception {
    // Polls at most 50 times at 100 ms, about 5 s, for the clock field to show t.
    for (int i = 0; i < 50 && !game.countFld.getText().equals(t); i++) Thread.sleep(100);
    assertEquals(t, game.countFld.getText());
  }

  @Test public void startShowsTheFrameTheFieldsAndTheBlanksOfTheFirstWord() throws Exception {
    assertEquals("Taltadex! 1.2x trial", game.getTitle());
    assertTrue(game.getWidth() <= 240 && game.getHeight() <= 285);
    assertEquals("00:00:00", game.countFld.getText());
    assertEquals("Won / Lost:", game.label1.getText());
    assertEquals("00 / 00", game.wonFld.getText());
    for (TextField f : new TextField[] {game.countFld, game.wonFld})
      assertTrue(f.getWidth() > f.getFontMetrics(f.getFont()).stringWidth(f.getText()));
    assertTrue(Arrays.asList(c.wl.getWord(0), c.wl.getWord(1), c.wl.getWord(2)).contains(secret()));
    BufferedImage img = render();
    // A point 5 px above the word area must be in woodBrown.
    assertEquals(c.woodBrown.getRGB(), img.getRGB(10, wordTop() - 5));
    // Sampled 4 px below one text line height; one black run per letter means the blanks must not
    // touch each other.
    int blanks = wordTop() + c.wordFontMetrics.getHeight() + 4;
    assertEquals(c.secretWordLen, runs(img, Color.black, blanks));
    game.setLocation(40, 40);
    // The game moves the frame back to the origin; this polls for up to about 5 s.
    for (int i = 0; i < 50 && !game.getLocation().equals(new Point(0, 0)); i++) Thread.sleep(100);
    assertEquals(new Point(0, 0), game.getLocation());
  }

  @Test public void aGuessedLetterShowsWhereverItStandsAndAWrongOneIsListedAndHangs() throws Exception {
    String s = secret();
    // The last letter is surely in the word, and the other letter surely is not.
    char in = s.charAt(s.length() - 1), out = letterNotInWord('a');
    key(c, in);
    // Every place not holding the guessed letter stays 0.
    for (int i = 0; i < s.length(); i++) assertEquals(s.charAt(i) == in ? in : 0, c.word[i]);
    // No red appears in the top 20 rows until a wrong letter has been typed.
    assertFalse(has(render(), Color.red, 0, 20));
    key(c, out);
    assertEquals(1, c.wrongLettersCount);
    assertEquals(out, c.wrongLetters[0]);
    BufferedImage img = render();
    assertTrue(has(img, Color.red, 0, 20));
    assertTrue(has(img, Color.blue, wordTop(), img.getHeight()));
    // The same grey pixel is checked again after the sixth wrong letter.
    assertEquals(0xcccccc, img.getRGB(80, 60) & 0xffffff);
  }

  @Test public void aRepeatedLetterOrAKeyOutsideAToZChangesNothing() throws Exception {
    key(c, secret().charAt(0));
    key(c, letterNotInWord('a'));
    int found = c.wordLen;
    // 'A', '1', ' ' and '{' lie outside a to z; '{' is the char right after 'z'.
    for (char k : new char[] {secret().charAt(0), letterNotInWord('a'), 'A', '1', ' ', '{'}) key(c, k);
    assertEquals(found, c.wordLen);
    assertEquals(1, c.wrongLettersCount);
  }

  @Test public void winningCountsAWinAndTheFigureDancesUntilTheNextGame() throws Exception {
    win(c);
    assertEquals("1 / 0", game.wonFld.getText());
    Thread dance = c.danceThread;
    assertTrue(dance.isAlive());
    // Any key after a win starts the next game, which must end the dance within 2 s.
    key(c, 'a');
    dance.join(2000);
    assertFalse(dance.isAlive());
  }

  @Test public void theSixthWrongLetterLosesShowsTheWordAndTheSixthPicture() throws Exception {
    lose();
    assertEquals("0 / 1", game.wonFld.getText());
    // On a loss the whole word is revealed.
    assertEquals(secret(), new String(c.word, 0, c.secretWordLen));
    assertEquals(0xcccccc, render().getRGB(80, 60) & 0xffffff);
  }

  @Test public void aClickStartsANewGameOnlyOnceTheGameHasEnded() throws Exception {
    String first = secret();
    key(c, first.charAt(0));
    // A click while the game runs must keep the same word and the letters found.
    click();
    assertEquals(first, secret());
    assertTrue(c.wordLen > 0);
    lose();
    click();
    assertNotEquals(first, secret());
    assertEquals(0, c.wordLen);
    assertEquals(0, c.wrongLettersCount);
    assertEquals(0, c.secondsCount);
  }

  @Test public void theTimeCountsWhileAGameRunsAndStartsFromZeroWithTheNext() throws Exception {
    waitForTime("00:00:02");
    win(c);
    String stopped = game.countFld.getText();
    // 1.5 s covers more than one tick, so an unchanged field shows the clock stopped.
    Thread.sleep(1500);
    assertEquals(stopped, game.countFld.getText());
    key(c, 'a');
    // The next game's clock starts from zero and reaches one second.
    waitForTime("00:00:01");
  }
}
