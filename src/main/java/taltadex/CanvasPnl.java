package taltadex;

import com.sun.util.PTimer;
import com.sun.util.PTimerScheduleFailedException;
import com.sun.util.PTimerSpec;
import com.sun.util.PTimerWentOffEvent;
import com.sun.util.PTimerWentOffListener;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.util.Random;

public class CanvasPnl extends Canvas implements Runnable {

  boolean isTrial = SaveZak.isTrial;
  String wordListName = "words18k.db";
  Image offscreenImg;
  Graphics offscreen = null;
  MediaTracker mediaTracker;
  int danceImagesID = 1, hangImagesID = 2;
  WordList wl;
  Random random;
  Image icon;
  TextField counterFld = null, wonFld = null;
  int gamesWon = 0, gamesLost=0, secondsCount = 0;
  PTimerSpec timerSpec = new PTimerSpec();
  PTimer timer = PTimer.getTimer();

  public CanvasPnl() {
    timerSpec.setDelayTime (1000);
    timerSpec.setAbsolute (false);
    timerSpec.setRegular (true);
    timerSpec.setRepeat (true);
    timerSpec.addPTimerWentOffListener (new PTimerWentOffListener() {
      public void timerWentOff(PTimerWentOffEvent e) {updateCounter();}
    });

    setBackground(new Color(250, 250, 250));
  }

  public void updateCounter() {
    ++secondsCount;
    counterFld.setText(secondsFormatter(secondsCount));
    requestFocus();
  }

  String secondsFormatter(int seconds) {
    int hours = seconds/3600;
    seconds -= hours*3600;
    int mins = seconds/60;
    int secs = seconds%60;
    StringBuffer sb = new StringBuffer();
    sb.append(((hours < 10) ? "0"+ hours : ""+hours) + ':');
    sb.append(((mins  < 10) ? "0"+ mins  : ""+mins ) + ':');
    sb.append(((secs  < 10) ? "0"+ secs  : ""+secs ));
    return sb.toString();
  }

  public void setDisplayFields(TextField counterFld, TextField wonFld) {
    this.counterFld = counterFld;
    this.wonFld = wonFld;
  }

  public void init(boolean isTrial) {
    this.isTrial = isTrial;

    random = new Random(System.currentTimeMillis());
    wl = new WordList(wordListName);
    mediaTracker = new MediaTracker(this);

    danceImages = new Image[40];
    int i;
    for (i=1; i < 9; i++) {
      Image im = getImage("dancingZ/d" + i + ".gif");
      if (im == null) break;
      danceImages[danceImagesLength++] = im;
      mediaTracker.addImage(im, danceImagesID);
    }

    hangImages = new Image[maxTries];
    for (i=0; i < maxTries; i++) {
      Image im = getImage("hangingZ/h" + (i+1) + ".gif");
      if (im == null) break;
      hangImages[i] = im;
      mediaTracker.addImage(im, hangImagesID);
    }
    try {
      mediaTracker.waitForAll();
    } catch (InterruptedException ie) {
      System.out.println("init: InterruptedException while loading images");
    }

    wrongLettersCount = 0;
    wrongLetters = new char[maxTries];
    secretWordLen = 0;
    secretWord = new char[maxWordLength];
    word = new char[maxWordLength];
    wordFont = new Font("Courier", Font.BOLD, 16);
    wordFontMetrics = getFontMetrics(wordFont);
  }

  Image getImage(String path) {
    return getToolkit().getImage(getClass().getResource(path));
  }

  final int maxTries = 6;
  final int maxWordLength = 20;
  char[] secretWord;
  int secretWordLen;
  char[] wrongLetters; // Letters chosen which wasn't in the 'secret' word
  int wrongLettersCount;
  char[] word; // Letters guessed so far, '\u0000' where still hidden
  int wordLen; // number of letters revealed in the word

  Font wordFont;
  FontMetrics wordFontMetrics;

  Image[] hangImages;
  final int hangImagesWidth = 74, hangImagesHeight=80;
  volatile Thread danceThread;
  Image[] danceImages;
  private int[] danceImageWidths =  {80, 83, 79, 84, 79, 74, 79, 89};
  int danceHeight = 82, danceImagesLength = 0;
  private int[] danceImageOffsets = {9,  6,   10, 5,   10, 5,  10, 0};
  private int[] danceSequenceList = {0, 1, 2, 3, 4, 5, 4, 5, 6, 7, 7, 6, 5, 6, 5, 4, 3, 2, 1, 0, 1};
  int danceSequenceIndex = -1;
  int danceX = 0, danceDirection = 1;

  int baseH = 10, baseW = 30;
  int poleTopY = 5, baseX = 5;
  Color woodBrown = new Color(160, 68, 0);
  Color ropeColor = new Color(160, 120, 0);

  public synchronized void paint(Graphics g) {

    int imageH = hangImagesHeight;
    int imageW = hangImagesWidth;
    int baseY = imageH*3/2;

    if (offscreen == null) {
      offscreenImg = createImage(getSize().width, getSize().height);
      offscreen = offscreenImg.getGraphics();
    }
    Graphics theScreen = g;
    g = offscreen;

    // Hang pole with base
    g.setColor(woodBrown);
    g.fillRect(baseX, baseY, baseX + baseW, baseH);
    g.fillRect(baseX+baseW/2-3, poleTopY, 6, baseY);
    int xStart = baseW/2;
    int xEnd = baseW*3/2;
    g.fillRect(baseX+xStart, poleTopY, xEnd+imageW/2, 6);
    g.drawLine(baseX+xStart, (poleTopY+imageH)/2,
	       (baseX+baseW+imageW)/2, poleTopY);
    g.drawLine(baseX+xStart-3, (poleTopY+imageH)/2,
	       (baseX+baseW+imageW)/2-3, poleTopY);
    g.drawLine(baseX+xStart-2, (poleTopY+imageH)/2,
	       (baseX+baseW+imageW)/2-2, poleTopY);
    g.drawLine(baseX+xStart-1, (poleTopY+imageH)/2,
	       (baseX+baseW+imageW)/2-1, poleTopY);
    g.drawLine(baseX+xStart, (poleTopY+imageH)/2,
	       (baseX+baseW+imageW)/2, poleTopY);
    g.drawLine(baseX+xStart+1, (poleTopY+imageH)/2,
	       (baseX+baseW+imageW)/2+1, poleTopY);
    g.setColor(ropeColor);
    g.drawLine(baseX+xStart+xEnd+imageW/2, poleTopY,
	       baseX+xStart+xEnd+imageW/2, imageH/3+6);
    g.drawLine(baseX+xStart+xEnd+imageW/2+1, poleTopY,
	       baseX+xStart+xEnd+imageW/2+1, imageH/3+6);

    // Forbidden or faulty letters
    Font font = new Font("Courier", Font.PLAIN, 15);
    FontMetrics fontMetrics = getFontMetrics(font);
    int x=baseX+imageW+baseW, y=fontMetrics.getHeight(), i; // x,y: start coordinate
    g.setFont(font);
    g.setColor(Color.red);
    for (i=0; i < wrongLettersCount; ++i) {
      g.drawChars(wrongLetters, i, 1, x, y);
      x += fontMetrics.charWidth(wrongLetters[i])+fontMetrics.charWidth(' ');
    }

    // The word
    if (secretWordLen > 0) {
      int Mwidth = wordFontMetrics.charWidth('M');
      int Mheight= wordFontMetrics.getHeight();
      g.setFont(wordFont);
      g.setColor(Color.black);
      x = baseX;
      y = baseY + baseH + Mheight + 4;
      for (i = 0; i < secretWordLen; ++i) {
	g.drawLine(x, y, x + Mwidth, y);
	x += Mwidth+3;
      }

      x = baseX;
      y = baseY + baseH + Mheight;
      g.setColor(Color.blue);
      for (i = 0; i < secretWordLen; ++i) {
	if (word[i] != '\u0000')
	  g.drawChars(word, i, 1, x, y);
	x += Mwidth+3;
      }

      // Display hang man if word wasn't guessed
      if (wordLen < secretWordLen && wrongLettersCount > 0) {
        if (wrongLettersCount == maxTries) g.clearRect(baseX+xStart+xEnd, imageH/3, hangImagesWidth, hangImagesHeight);
	g.drawImage(hangImages[wrongLettersCount-1], baseX+xStart+xEnd, imageH/3, this);
      }
    }
    // Draw off-screen canvas to real graphics
    theScreen.drawImage(offscreenImg, 0, 0, this);
  }

  public void update(Graphics g) {
    if (offscreen == null) {
      offscreenImg = createImage(getSize().width, getSize().height);
      offscreen = offscreenImg.getGraphics();
    }
    if (wordLen == 0) {
      offscreen.clearRect(0, 0, getSize().width, getSize().height);
      paint(g);
    }
    else  if (wordLen == secretWordLen) {
      if (danceSequenceIndex < 0) {
	offscreen.clearRect(0, 0, getSize().width, getSize().height);
	paint(g);
	danceSequenceIndex=0;
      }
      updateZakDancing(offscreen);
      g.drawImage(offscreenImg, 0, 0, this);
    }
    else {
      paint(g);
    }
  }

  void updateZakDancing(Graphics g) {

    int yBase = hangImagesHeight*3/2;

    // Erase current image
    int danceImageNum = danceSequenceList[danceSequenceIndex];
    g.clearRect(danceX + baseW, yBase-danceHeight,
		danceImageOffsets[danceImageNum] +
		danceImageWidths[danceImageNum], danceHeight);

    // Prepare next image
    danceX += danceDirection;

    if (danceX < 0) {
      danceX = danceDirection = (int)Math.floor(Math.random() * 12) + 5;
    }
    else if (danceX + baseW > getSize().width/2) {
      danceDirection *= -1;
    }
    else if (Math.random() > 0.9f) {
      danceDirection *= -1;
    }
    ++danceSequenceIndex;
    if (danceSequenceIndex >= danceSequenceList.length) {
      danceSequenceIndex=0;
    }

    danceImageNum = danceSequenceList[danceSequenceIndex];

    if (danceImageNum < danceImagesLength && danceImages[danceImageNum] != null)
      g.drawImage(danceImages[danceImageNum],
		  danceX + baseW + danceImageOffsets[danceImageNum],
		  yBase-danceHeight, this);

  }

  public boolean keyDown( Event evt, int key ) {

    boolean found=false;
    int i;

    if (secretWordLen != wordLen && wrongLettersCount != maxTries) {
      if (key >= 'a' && key <= 'z') {

	for (i=0; i < secretWordLen; ++i) {
	  if (key == word[i]) {
	    found = true;
	    return true;
	  }
	}

	if (!found) {
	  for (i=0; i < maxTries; ++i) {
	    if (key == wrongLetters[i]) {
	      found = true;
	      return true;
	    }
	  }
	}

	if (!found) {
	  for (i=0; i < secretWordLen; ++i) {
	    if (key == secretWord[i]) {
	      word[i] = (char)key;
	      ++wordLen;
	      found = true;
	    }
	  }
	  if (found && wordLen == secretWordLen) {
	    stopGame();
	    startZakDancing(); // NOTE: zak dance is killed by newGame / stop
	  }
	}

	if (!found && wrongLettersCount < wrongLetters.length) {
	  wrongLetters[wrongLettersCount++] = (char)key;
	  if (wrongLettersCount >= maxTries) {
	    stopGame();
	    for (i=0; i < secretWordLen; ++i) word[i] = secretWord[i];
	  }
	}
	if (wordLen == secretWordLen) danceSequenceIndex = -1;
	repaint();
	return true;
      }
      else { // not 'a' <= key <= 'z'
	return true;
      }
    }
    else {
      newGame();
      return true;
    }
  }

  public boolean mouseDown(Event evt, int x, int y) {
    requestFocus();
    if (secretWordLen > 0 && (secretWordLen == wordLen || wrongLettersCount == maxTries)) {
      newGame();
    }
    return true;
  }

  public void newGame() {

    danceThread = null;

    String s = wl.getNextRandomWord();
    secretWordLen = Math.min(s.length(), maxWordLength);
    int i;
    for (i = 0; i < secretWordLen; ++i) {
      secretWord[i] = s.charAt(i);
    }
    for (i = 0; i < maxWordLength; ++i) word[i] = '\u0000';
    wordLen = 0;

    for (i = 0; i < maxTries; ++i) wrongLetters[i] = '\u0000';
    wrongLettersCount = 0;
    secondsCount = 0;
    repaint();
    try {
      timer.scheduleTimerSpec(timerSpec);
    } catch (PTimerScheduleFailedException sfe) {
      println("Timer failure: " + sfe.getMessage());
    }
  }

  public void stopGame() {
    timer.deschedule(timerSpec);
    if (wrongLettersCount >= maxTries) ++gamesLost;
    else ++gamesWon;
    wonFld.setText(Integer.toString(gamesWon) + " / " + Integer.toString(gamesLost));
  }

  public void start() {
    requestFocus();
    if (secretWordLen == wordLen || wrongLettersCount == maxTries) newGame();
  }

  public void stop() {
    danceThread = null;
  }

  public void run() {
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    while (getSize().width > 0 && getSize().height > 0 && danceThread != null) {
      repaint();
      try {
	Thread.sleep(100);
      } catch (InterruptedException e) {}
    }
  }

  private void startZakDancing() {
    if (danceThread == null) {
      danceThread = new Thread(this);
      danceThread.start();
    }
  }

  void println(String s) {
    System.out.println(s);
  }
}
