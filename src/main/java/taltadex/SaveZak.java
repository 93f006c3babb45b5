/*
 * Builds the game window: a non-resizable frame whose top row shows an elapsed-time field and a
 * won/lost field, above the CanvasPnl game area. The constructor lays out the components in
 * jbInit, hands both fields to the canvas, initialises the canvas, shows the frame and then starts
 * play. That order matters because the canvas writes to the two fields from its timer callback and
 * at game end. Closing the window stops the canvas animation, shows a modal notice when isTrial is
 * set, and exits the process.
 */
package taltadex;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

public class SaveZak extends Frame {

  /**
   * Static flag, also read by CanvasPnl's field initialiser; it must be set before construction to
   * affect the title and the closing notice.
   */
  public static boolean isTrial = true;
  String version = "1.2x";
  String title = "Taltadex!";
  CanvasPnl canvas = new CanvasPnl();

  Panel mainPanel = new Panel();
  Panel panel1 = new Panel();
  Panel panel2 = new Panel();
  Panel panel3 = new Panel();
  TextField countFld = new TextField(8);
  Label label1 = new Label();
  TextField wonFld = new TextField(7);
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();

  /**Construct the frame*/
  public SaveZak() {
    if (isTrial) setTitle(title + " " + version + " trial"); 
    else setTitle(title + " " + version);
    setLayout(new BorderLayout());
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Width is the smaller of 240 pixels and the screen width; height is fixed at 285.
    setSize(Math.min(d.width, 240),285);
    setResizable(false);
    // Keep the frame pinned to the top-left corner
    addComponentListener(new ComponentAdapter() {
      public void componentMoved(ComponentEvent e) {
	// Every move, including a user drag, snaps the frame back to the origin.
	setLocation(0,0);
      }
    });
    
    try  {
      // A layout exception is only printed, so construction still goes on to initialise and show
      // the canvas.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // Must come before start: newGame schedules the timer whose callback writes counterFld, and
    // stopGame writes wonFld.
    canvas.setDisplayFields(countFld, wonFld);
    // Loads the word list and blocks until all images are loaded; newGame needs both.
    canvas.init(isTrial);
    setVisible(true);
    // At this point secretWordLen and wordLen are both 0, so start always begins a new game.
    canvas.start();
  }
  
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Clearing the dance thread lets its run loop end.
      canvas.stop();
      if (isTrial) {
	// The dialog is modal, so exit waits until the user closes it.
	MessageDlg.showMessageDialog(this, "Order now!",
	   title + " can be ordered\n" +
	   "at: www.handango.com/purchase\n" +
	   "Enter product ID 00000");
      }
      System.exit(0);
    }
  }
  public synchronized void setTitle(String title) {
    super.setTitle(title);
    // Enabling window events lets processWindowEvent see WINDOW_CLOSING without a listener; the
    // constructor's setTitle call triggers this.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }
  
  /**Main method*/
  public static void main(String[] args) {
    new SaveZak();
  }
  
  /**Component initialization*/
  private void jbInit() throws Exception {
    mainPanel.setLayout(new BorderLayout());
    countFld.setEditable(false);
    countFld.setFont(new Font("Dialog", Font.PLAIN, 10));
    countFld.setText("00:00:00");
    label1.setFont(new Font("Dialog", Font.PLAIN, 10));
    label1.setText("Won / Lost:");
    wonFld.setEditable(false);
    wonFld.setFont(new Font("Dialog", Font.PLAIN, 10));
    wonFld.setText("00 / 00");
    panel1.setLayout(gridBagLayout1);
    panel2.setLayout(gridBagLayout2);
    panel3.setLayout(gridBagLayout3);
    panel1.add(countFld, new MyGBConstraints(0, 0, 1, 1, 0.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    panel1.add(panel2, new MyGBConstraints(1, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    panel2.add(label1, new MyGBConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
    panel2.add(wonFld, new MyGBConstraints(1, 0, 1, 1, 0.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(canvas, BorderLayout.CENTER);
    mainPanel.add(panel1, BorderLayout.NORTH);
    this.add(mainPanel, BorderLayout.CENTER);
  }
  /**
   * Sets all eleven layout fields in one constructor call.
   */
  class MyGBConstraints extends GridBagConstraints {
    public MyGBConstraints() {};
    public MyGBConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
	this();
	this.gridx=gridx; this.gridy=gridy; this.gridwidth=gridwidth; this.gridheight=gridheight;
	this.weightx=weightx; this.weighty=weighty; this.anchor=anchor; this.fill=fill;
	this.insets=insets; this.ipadx=ipadx; this.ipady=ipady;
    }
  }
}
