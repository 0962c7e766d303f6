/*
 * Colorizes a small workbook from loaded pick data and checks the saved result: each map cell
 * filled with its bin's color, a legend, a sheet of addresses not found on the map and one of
 * duplicates, all with the same footer; a file that is not a workbook is reported instead. A
 * StatisticsBrowser observes the data and supplies the bin colors, and each MapColorizer is built
 * on it and also observes the data.
 */
package wh.profile.StorageLocations.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static wh.profile.StorageLocations.SwingTestSupport.button;
import static wh.profile.StorageLocations.SwingTestSupport.file;
import static wh.profile.StorageLocations.SwingTestSupport.findAll;
import static wh.profile.StorageLocations.SwingTestSupport.onEdt;
import static wh.profile.StorageLocations.SwingTestSupport.press;
import static wh.profile.StorageLocations.SwingTestSupport.pressOk;
import static wh.profile.StorageLocations.SwingTestSupport.waitFor;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

import wh.profile.StorageLocations.SwingTestSupport.AnsweringChooser;
import wh.profile.StorageLocations.data.LocationDataSet;

public class MapColorizerTest {

  private static final String CHOOSE = "Choose the xlsx file here; or enter the path:";
  private static final String COLORIZE = "3c. Colorize & save as...";

  private final LocationDataSet data = new LocationDataSet();
  private StatisticsBrowser statistics;
  private File csv;

  @Before
  public void loadData() throws Exception {
    // A1 at 10 and B1 at its first value 9 fall in bin 4, A2 at 4 in bin 2 and A3 at 1 in bin 1;
    // the second B1 is a duplicate and Z9 has no cell on the map.
    csv = file("picks.csv", "Location,Picks", "A1,10", "A2,4", "A3,1", "B1,9", "B1,2", "Z9,5");
    statistics = onEdt(() -> new StatisticsBrowser(data));
    data.addObserver(statistics);
    onEdt(() -> {
      data.read(csv.getPath(), 1);
      return null;
    });
  }

  private MapColorizer colorizer(final AnsweringChooser chooser) throws Exception {
    final MapColorizer colorizer = onEdt(() -> new MapColorizer(chooser, statistics));
    data.addObserver(colorizer);
    return colorizer;
  }

  private XSSFColor fill(Sheet sheet, int row, int column) {
    return ((XSSFCellStyle) sheet.getRow(row).getCell(column).getCellStyle()).getFillForegroundXSSFColor();
  }

  private void assertBin(int bin, XSSFColor fill) {
    Color color = statistics.getColor(bin);
    // The cell's ARGB hex starts with two alpha digits, so they are dropped before comparing with
    // the bin color's RGB.
    assertEquals(String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()),
        fill.getARGBHex().substring(2));
  }

  @Test
  public void colorizeAfterACancelledSaveFillsTheMapCellsByBinAndSavesLegendNotFoundAndDuplicates()
      throws Exception {
    File map = new File(csv.getParentFile(), "map.xlsx");
    try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(map)) {
      wb.createSheet("Notes");
      Row row = wb.createSheet("Map").createRow(1);
      // Aisle matches no address, " A2 " is expected to match A2 despite its spaces, and Q7 is on
      // the map but not in the data.
      String[] cells = { "Aisle", "A1", " A2 ", "A3", "B1", "Q7" };
      for (int i = 0; i < cells.length; i++)
        row.createCell(i).setCellValue(cells[i]);
      wb.write(out);
    }
    File saved = new File(csv.getParentFile(), "colored.xlsx");
    // The chooser answers the open dialog with map.xlsx, cancels the first save and gives
    // colored.xlsx to the second.
    final AnsweringChooser chooser = new AnsweringChooser(map, null, saved);
    MapColorizer colorizer = colorizer(chooser);
    final AbstractButton choose = button(colorizer, CHOOSE);
    final AbstractButton colorize = button(colorizer, COLORIZE);
    press(choose);
    waitFor(() -> colorize.isEnabled());
    final JComboBox<?> sheets = findAll(colorizer, JComboBox.class).get(0);
    // Map is expected as the second entry and is selected before colorizing.
    assertEquals("Map", sheets.getItemAt(1));
    onEdt(() -> {
      sheets.setSelectedIndex(1);
      return null;
    });

    // The first save is cancelled, so the second run finds its legend and list sheets in place.
    press(colorize);
    // The wait ends once the cancelled run has restored the button's label and enabled it again.
    waitFor(() -> colorize.isEnabled() && COLORIZE.equals(colorize.getText()));
    press(colorize);
    pressOk("Map colored and saved");
    // The save dialog is expected to offer UNTITLED.XLSX as the file name.
    assertEquals("UNTITLED.XLSX", chooser.offered.getName());

    try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(saved))) {
      Sheet mapSheet = wb.getSheet("Map");
      // Aisle and Q7 match no address, so their cells get no fill.
      assertNull(fill(mapSheet, 1, 0));
      assertBin(4, fill(mapSheet, 1, 1));
      assertBin(2, fill(mapSheet, 1, 2));
      assertBin(1, fill(mapSheet, 1, 3));
      assertBin(4, fill(mapSheet, 1, 4));
      assertNull(fill(mapSheet, 1, 5));

      Sheet legend = wb.getSheet("Map legend");
      // Each legend row holds the bin's label in the third column and its color as the fill of the
      // fourth, five rows in all.
      String[] labels = { "<= 0.", "> 0.", "> 2.", "> 5.", "> 8." };
      for (int bin = 0; bin < labels.length; bin++) {
        assertEquals(labels[bin], legend.getRow(bin).getCell(2).getStringCellValue());
        assertBin(bin, fill(legend, bin, 3));
      }
      assertEquals(4, legend.getLastRowNum());

      Sheet notFound = wb.getSheet("Not found");
      assertEquals("Not found on map", notFound.getRow(0).getCell(0).getStringCellValue());
      assertEquals("Z9", notFound.getRow(1).getCell(0).getStringCellValue());
      assertEquals(1, notFound.getLastRowNum());
      Sheet duplicates = wb.getSheet("Duplicates");
      assertEquals("B1", duplicates.getRow(1).getCell(0).getStringCellValue());
      assertEquals(1, duplicates.getLastRowNum());
      for (Sheet sheet : new Sheet[] { mapSheet, legend, notFound, duplicates })
        assertEquals("www.example.com", sheet.getFooter().getCenter());
    }

    // The saved workbook is released, so there is nothing left to colorize.
    assertFalse(colorize.isEnabled());
  }

  @Test
  public void aFileThatIsNotAWorkbookIsReportedAndLoadsNothing() throws Exception {
    // Plain text saved under an .xlsx name cannot be opened as a workbook, so an Input Error
    // dialog is expected and no sheets are listed.
    MapColorizer colorizer = colorizer(new AnsweringChooser(file("notes.xlsx", "not a workbook")));
    final AbstractButton choose = button(colorizer, CHOOSE);
    press(choose);
    pressOk("Input Error");
    waitFor(() -> choose.isEnabled() && CHOOSE.equals(choose.getText()));
    assertEquals(0, findAll(colorizer, JComboBox.class).get(0).getItemCount());
    assertFalse(button(colorizer, COLORIZE).isEnabled());
  }
}
