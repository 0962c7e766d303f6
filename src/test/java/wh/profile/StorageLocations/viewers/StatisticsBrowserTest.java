/*
 * Changes one bin's color and one break point in a StatisticsBrowser and checks that neither
 * reaches the data set or getColor until the scheme is accepted, after which the accept button is
 * disabled.
 */
package wh.profile.StorageLocations.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static wh.profile.StorageLocations.SwingTestSupport.button;
import static wh.profile.StorageLocations.SwingTestSupport.dialog;
import static wh.profile.StorageLocations.SwingTestSupport.file;
import static wh.profile.StorageLocations.SwingTestSupport.findAll;
import static wh.profile.StorageLocations.SwingTestSupport.onEdt;
import static wh.profile.StorageLocations.SwingTestSupport.press;
import static wh.profile.StorageLocations.SwingTestSupport.pressOk;

import java.awt.Color;
import java.awt.Dialog;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import wh.profile.StorageLocations.SwingTestSupport.AnsweringChooser;
import wh.profile.StorageLocations.data.LocationDataSet;

public class StatisticsBrowserTest {

  @Test
  public void acceptingTheSchemeSetsTheBreakPointsAndTheColorsTheMapReads() throws Exception {
    final LocationDataSet data = new LocationDataSet();
    final StatisticsBrowser browser = onEdt(() -> new StatisticsBrowser(data));
    onEdt(() -> new MapColorizer(new AnsweringChooser(), browser));
    data.addObserver(browser);
    // With values 10 and 3 the default left boundaries of bins 1 to 4 are 0, 2.5, 5 and 7.5.
    final String csv = file("picks.csv", "Location,Picks", "A1,10", "A2,3").getPath();
    onEdt(() -> {
      data.read(csv, 1);
      return null;
    });
    final Color before = browser.getColor(2);
    final AbstractButton accept = button(browser, "2. Accept color scheme");

    // The color chooser is modal, so the bin button is pressed later on the event thread.
    SwingUtilities.invokeLater(() -> findAll(browser, AbstractButton.class).get(1).doClick());
    final Dialog colors = dialog("Set color for this range of values");
    onEdt(() -> {
      findAll(colors, JColorChooser.class).get(0).setColor(Color.BLUE);
      return null;
    });
    pressOk(colors.getTitle());
    onEdt(() -> {
      // The third formatted field is expected to hold the left boundary of bin 3, moved here from
      // 5 to 6.
      findAll(browser, JFormattedTextField.class).get(2).setValue(6.0);
      return null;
    });
    // Until the scheme is accepted the browser still reports the old color.
    assertEquals(before, browser.getColor(2));

    press(accept);
    assertEquals(6.0, data.getBinLeftBoundary(3), 0);
    // With the new boundary, 5.5 lies below 6 and so falls in bin 2 rather than bin 3.
    assertEquals(2, data.getBinIndex(5.5));
    assertEquals(Color.BLUE, browser.getColor(2));
    assertFalse(accept.isEnabled());
  }
}
