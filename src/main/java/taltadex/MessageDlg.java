package taltadex;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MessageDlg extends Dialog {

  Panel text = new Panel();

  public MessageDlg(Frame parent, String title, String msg, boolean modal) {
    super(parent, title, modal);
    initText(msg);
  }
  public MessageDlg(Frame parent, String msg, boolean modal) {
    super(parent, modal);
    initText(msg);
  }

  void initText(String msg) {

    text.setLayout(new GridLayout(0,1));
    add("Center", text);

    // One centered label per line of the message
    int j, i=0;
    // A message ending in '\n' yields an empty last label; an empty message still yields one empty
    // label.
    while ((j = msg.indexOf('\n', i)) >= 0) {
      text.add(new Label(msg.substring(i, j), Label.CENTER));
      i = j+1;
    }
    text.add(new Label(msg.substring(i), Label.CENTER));
    // Packing after the labels are added sizes the dialog to fit the message.
    pack();
    
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
	// Closing only hides the dialog; it is not disposed.
	setVisible(false);
      }
    });
  }

  /**
   * Labels take the panel's font, so a displayable dialog is re-packed to fit the new text size,
   * once validating has handed the font to the labels' peers.
   */
  public void setFont(Font f) {
    text.setFont(f);
    if (isDisplayable()) { validate(); pack(); }
  }

  public static void showMessageDialog(Frame parent, String title, String msg) {
    MessageDlg d = new MessageDlg(parent, title, msg, true);
    d.setVisible(true);
  }
}
