package wh.profile.StorageLocations.gui;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class to display an image in a dialog frame.
 * 
 */
public class ImageDialog extends JDialog {

  private static final long serialVersionUID = -6914942015876762519L;
  JPanel jPanel;
  JLabel jLabel;
  ImageIcon image;

  /**
   * Constructs a dialog box to display an image.
   * 
   * @param jFrame
   * @param title
   * @param modal
   * @param imageLink
   */
  public ImageDialog(JFrame jFrame, String title, boolean modal, String imageLink) {
    super(jFrame, title, modal);
    // The path is resolved relative to this class's package unless it starts with "/".
    image = new ImageIcon(getClass().getResource(imageLink));
    jLabel = new JLabel("", image, JLabel.CENTER);
    jPanel = new JPanel();
    jPanel.add(jLabel);
    add(jPanel);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // The dialog is sized to the image's pixel dimensions, so any title bar and border take space
    // out of the image area.
    setSize(image.getIconWidth(), image.getIconHeight());
    setLocationRelativeTo(null); // Center
  }

  /**
   * Display the image for the specified number of milliseconds.
   * 
   * @param time
   *          Number of milliseconds to display the dialog.
   * @param withDecorate
   *          Titlebar, window close buttons, and window border is displayed if true.
   * @throws InterruptedException
   */
  public void showFor(int time, boolean withDecorate) throws InterruptedException {
    // This must be called while the dialog is not displayable. dispose() at the end makes it
    // non-displayable again, so showFor can be called repeatedly.
    setUndecorated(!withDecorate);
    // A modal dialog would block here until closed, so it is shown modeless for the timed display.
    setModal(false);
    setVisible(true);
    Thread.sleep(time);
    dispose();
  }
}
