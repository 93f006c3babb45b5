/*
 * Checks that closing the game window brings up a modal "Order now!" dialog of centred lines, and
 * that closing that dialog ends the process with exit status zero. The closing path is expected to
 * end the process, so the test starts main in a child JVM on the same class path and reads its
 * merged output. main wins a game and posts a WINDOW_CLOSING event to the frame. It then polls the
 * open windows until a shown MessageDlg appears, prints the dialog's title, modality, dance state
 * and each label, and posts a closing event to the dialog. A second test builds a MessageDlg
 * directly.
 */
package taltadex;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Closing the window, and the MessageDlg it shows. */
public class CloseTest {

  /** Run in a child JVM: wins a game, closes the frame, reports the dialog and closes it. */
  public static void main(String[] args) throws Exception {
    SaveZak game = new SaveZak();
    CanvasPnl c = game.canvas;
    GameTest.win(c);
    // Taken before the window closes, so the printout reports the thread that winning started.
    Thread dance = c.danceThread;
    EventQueue q = Toolkit.getDefaultToolkit().getSystemEventQueue();
    q.postEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING));
    // Polls every 100 ms with no limit of its own; the parent's 60-second wait bounds the run.
    while (true) {
      for (Window w : Window.getWindows()) {
        if (w instanceof MessageDlg && w.isShowing()) {
          MessageDlg d = (MessageDlg) w;
          // Waits up to 2 s so the dance can end before its state is printed; the parent expects
          // dancing=false.
          dance.join(2000);
          System.out.println("dialog " + d.getTitle() + " modal=" + d.isModal() + " dancing=" + dance.isAlive());
          for (int i = 0; i < d.text.getComponentCount(); i++) {
            // The cast holds only if every child of d.text is a Label, one per text line.
            Label l = (Label) d.text.getComponent(i);
            System.out.println((l.getAlignment() == Label.CENTER ? "centred: " : "left: ") + l.getText());
          }
          q.postEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
          // main returns without calling System.exit, so the exit status the parent checks comes
          // from the handling of the posted dialog close.
          return;
        }
      }
      Thread.sleep(100);
    }
  }

  @Test public void closingShowsTheOrderDialogAndItsClosingExitsWithZero() throws Exception {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), CloseTest.class.getName())
        .redirectErrorStream(true).start();
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    // A hung child is killed so the test fails instead of blocking the build.
    if (!ended) p.destroyForcibly();
    assertTrue("the program did not exit", ended);
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, 0, p.exitValue());
    // The expected lines are joined with \n, so this match needs the child to print a newline as
    // its line separator.
    assertTrue(out, out.contains("dialog Order now! modal=true dancing=false\n"
        + "centred: Taltadex! can be ordered\n"
        + "centred: at: www.handango.com/purchase\n"
        + "centred: Enter product ID 00000\n"));
  }

  @Test public void messageDlgMakesALabelPerLineAndSetFontRepacksAShownDialog() {
    Frame f = new Frame();
    // The trailing newline makes a third, empty line, so "one\ntwo\n" gives three labels with the
    // last one blank.
    MessageDlg d = new MessageDlg(f, "T", "one\ntwo\n", false);
    assertEquals(3, d.text.getComponentCount());
    assertEquals("", ((Label) d.text.getComponent(2)).getText());
    d.setVisible(true);
    Dimension before = d.getSize();
    // Setting a larger font on a dialog already shown must repack it, so both its width and height
    // grow.
    d.setFont(new Font("Dialog", Font.PLAIN, 40));
    assertTrue(d.getWidth() > before.width && d.getHeight() > before.height);
    f.dispose();
  }
}
