/*
 * Builds the main window on the event thread and checks its title, the five tabs and their icons,
 * the instructions page loaded into the second tab, and the About box opened from the second menu
 * and closed by its OK button.
 */
package wh.profile.StorageLocations.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static wh.profile.StorageLocations.SwingTestSupport.dialog;
import static wh.profile.StorageLocations.SwingTestSupport.findAll;
import static wh.profile.StorageLocations.SwingTestSupport.onEdt;
import static wh.profile.StorageLocations.SwingTestSupport.pressOk;
import static wh.profile.StorageLocations.SwingTestSupport.waitFor;

import java.awt.Dialog;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainFrameTest {

  @Test
  public void startBuildsTheTabsAndHelpAboutOpensTheAboutBox() throws Exception {
    final MainFrame frame = onEdt(() -> new MainFrame());
    assertEquals("WhHeatMap by www.example.com", frame.getTitle());

    JTabbedPane tabs = findAll(frame, JTabbedPane.class).get(0);
    String[] titles = { "Welcome", "Instructions", "Load data", "Choose colors", "Colorize map" };
    assertEquals(titles.length, tabs.getTabCount());
    for (int i = 0; i < titles.length; i++)
      assertEquals(titles[i], tabs.getTitleAt(i));
    // The third tab carries an icon of its own, and the first label of the welcome tab shows an
    // image.
    assertNotNull(tabs.getIconAt(2));
    assertNotNull(findAll(tabs.getComponentAt(0), JLabel.class).get(0).getIcon());

    final JEditorPane instructions = findAll(tabs.getComponentAt(1), JEditorPane.class).get(0);
    assertTrue(instructions.getPage().toString().endsWith("instructions-xlsx.html"));
    // The page loads asynchronously, so the test polls on the event thread until the document
    // holds the colorize step's text.
    waitFor(() -> instructions.getDocument().getLength() > 0
        && instructions.getDocument().getText(0, instructions.getDocument().getLength()).contains("3c. Colorize"));

    // The About box is modal, so the menu item is pressed later on the event thread.
    SwingUtilities.invokeLater(() -> frame.getJMenuBar().getMenu(1).getItem(0).doClick());
    Dialog about = dialog("About");
    assertTrue(about instanceof AboutBox);
    // The second label of the box shows the product.url program property.
    assertEquals("www.example.com", findAll(about, JLabel.class).get(1).getText());
    pressOk("About");
    // The frame is disposed on the event thread, so no window of it is left showing for later
    // tests.
    onEdt(() -> {
      frame.dispose();
      return null;
    });
  }
}
