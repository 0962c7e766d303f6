/*
 * Drives a DataBrowser through its load button, with a chooser that answers two CSV files in turn,
 * and checks the rows and count label, sorting by header clicks, a browser made on data already
 * read, and saving the shown table as tab-separated text.
 */
package wh.profile.StorageLocations.viewers;

import static org.junit.Assert.assertEquals;
import static wh.profile.StorageLocations.SwingTestSupport.button;
import static wh.profile.StorageLocations.SwingTestSupport.file;
import static wh.profile.StorageLocations.SwingTestSupport.findAll;
import static wh.profile.StorageLocations.SwingTestSupport.onEdt;
import static wh.profile.StorageLocations.SwingTestSupport.press;
import static wh.profile.StorageLocations.SwingTestSupport.waitFor;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Before;
import org.junit.Test;

import wh.profile.StorageLocations.SwingTestSupport.AnsweringChooser;
import wh.profile.StorageLocations.data.LocationDataSet;

public class DataBrowserTest {

  private DataBrowser browser;
  private JTable table;
  private File csv;
  private AbstractButton load;

  @Before
  public void loadThroughTheButton() throws Exception {
    // Only B1, the first A1 at 20 and C1 are expected to load: the second A1 repeats, D1 lacks a
    // value and E1 is negative.
    csv = file("picks.csv", "Location,Picks", "B1,5", "A1,20", "C1,1", "A1,7", "D1", "E1,-3");
    final LocationDataSet data = new LocationDataSet();
    final File longer = file("more.csv", "Location,Picks", "D1,2", "C1,8", "B1,4", "A1,6");
    browser = onEdt(() -> new DataBrowser(new AnsweringChooser(csv, longer), data));
    data.addObserver(browser);
    table = findAll(browser, JTable.class).get(0);

    load = button(browser, "1. Choose data file:");
    pressLoad();
  }

  private void pressLoad() throws Exception {
    press(load);
    // The wait ends when the button is enabled and shows its own label again, which marks the load
    // as finished.
    waitFor(() -> load.isEnabled() && "1. Choose data file:".equals(load.getText()));
  }

  private void clickHeader(final int column) throws Exception {
    onEdt(() -> {
      JTableHeader header = table.getTableHeader();
      Rectangle r = header.getHeaderRect(column);
      Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
      // A click event is dispatched at the middle of the column's header cell, as a user's click
      // would be.
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, 1, false));
      return null;
    });
  }

  private String column(int column) {
    StringBuilder text = new StringBuilder();
    for (int row = 0; row < table.getRowCount(); row++)
      text.append(table.getValueAt(row, column)).append(' ');
    return text.toString().trim();
  }

  @Test
  public void loadListsTheRowsAndAHeaderClickSortsThem() throws Exception {
    assertEquals(3, table.getRowCount());
    JLabel count = (JLabel) ((BorderLayout) browser.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
    assertEquals("3 location addresses", count.getText());

    // The first click on a column sorts ascending and a second click on the same column reverses
    // it.
    clickHeader(1);
    assertEquals("1.0 5.0 20.0", column(1));
    clickHeader(1);
    assertEquals("20.0 5.0 1.0", column(1));
    clickHeader(0);
    assertEquals("A1 B1 C1", column(0));

    // The second press loads more.csv; the sort by column 0 still holds, and each intensity
    // follows its address.
    pressLoad();
    assertEquals("A1 B1 C1 D1", column(0));
    assertEquals("6.0 4.0 8.0 2.0", column(1));
  }

  @Test
  public void aBrowserMadeOnDataAlreadyReadListsNoRowsBeforeItsFirstUpdate() throws Exception {
    final LocationDataSet read = new LocationDataSet();
    read.read(csv.getPath(), 1);
    DataBrowser other = onEdt(() -> new DataBrowser(new AnsweringChooser(), read));

    // This browser is not added as an observer, so no update reaches it and its table stays empty
    // though the data holds three rows.
    assertEquals(0, findAll(other, JTable.class).get(0).getRowCount());
  }

  @Test
  public void saveWritesTheTableInTheShownOrder() throws Exception {
    clickHeader(1);
    File out = new File(csv.getParentFile(), "table.txt");
    try (FileOutputStream stream = new FileOutputStream(out)) {
      browser.save(stream);
    }
    // One click on Intensity sorts ascending; the first line holds the column names, cells are
    // tab-separated, and line ends are normalised before comparing.
    assertEquals("Location address\tIntensity\nC1\t1.0\nB1\t5.0\nA1\t20.0\n",
        new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n"));
  }
}
