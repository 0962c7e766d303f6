package wh.profile.StorageLocations.viewers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import utils.swing.SpringUtilities;
import utils.swing.SwingWorker;

import wh.profile.StorageLocations.ProgramProperties;
import wh.profile.StorageLocations.data.LocationDataSet;

/**
 * Provides UI for colorizing a warehouse map held in an Excel 2007
 * spreadsheet according to the location data loaded through the
 * Statistics tab.
 * <p>
 * This class implements Observer so that the colorize button can be
 * enabled once both the data and the workbook are available.
 */
public class MapColorizer extends JPanel implements Observer {
	private static final long serialVersionUID = -9192572831867552994L;

	/**
	 * Creates the map colorizer panel.
	 * 
	 * @param fileChooser file chooser shared with the other tabs
	 * @param statBrowser the statistics browser providing data and colors
	 */
	public MapColorizer(JFileChooser fileChooser, StatisticsBrowser statBrowser) {
		super(new BorderLayout());
		this.fileChooser = fileChooser;
		this.statBrowser = statBrowser;
		// The data set is fetched once; update() and the enable checks read this same object, so
		// it must be the instance statBrowser keeps updating.
		data = statBrowser.getData();
		foundAddresses = new HashSet<String>();
		styles = new ArrayList<XSSFCellStyle>();
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(Box.createRigidArea(new Dimension(0, 90)));
		add(makeFileLoader());
		add(Box.createRigidArea(new Dimension(0, 90)));
		add(makeSheetChooser());
		add(Box.createRigidArea(new Dimension(0, 90)));
		colorizeButton = makeColorizeButton();
		colorizeButton.setAlignmentX(CENTER_ALIGNMENT);
		add(colorizeButton);
		add(Box.createRigidArea(new Dimension(0, 90)));
	}

	/**
	 * Helper method to create GUI.
	 * 
	 * @return GUI component
	 */
	private JPanel makeFileLoader() {
		JPanel panel = new JPanel(new SpringLayout());
		chooseSpreadsheetButton = new JButton(chooseSpreadsheetButtonText);
		chooseSpreadsheetButton.setToolTipText(chooseSpreadsheetButtonTip);
		chooseSpreadsheetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				chooseSpreadsheetButtonActionPerformed(evt);
			}
		});
		panel.add(chooseSpreadsheetButton);
		fileNameField = new JTextField(40);
		fileNameField.setEditable(false);
		fileNameField.setEnabled(false);
		fileNameField.setToolTipText(chooseSpreadsheetButtonTip);
		panel.add(fileNameField);
		// Lay out the panel.
		SpringUtilities.makeCompactGrid(panel, 1, 2, // rows Cols
				6, 6, // initX, initY
				6, 6); // xPad, yPad
		setMaximumSize(getPreferredSize());

		final JPanel outerPanel = new JPanel();
		outerPanel.setBorder(BorderFactory.createTitledBorder(fileNameBorderString));
		outerPanel.add(panel);
		return outerPanel;
	}

	/**
	 * Helper method to create GUI.
	 * 
	 * @return GUI component
	 */
	private JPanel makeSheetChooser() {
		// The label
		final JLabel label = new JLabel(worksheetIndexLabel, SwingConstants.TRAILING);
		label.setToolTipText(worksheetIndexTip);
		// The corresponding interactive field:
		comboBox = new JComboBox<String>();
		comboBox.setToolTipText(worksheetIndexTip);
		comboBox.setEnabled(false);
		comboBox.addItem(defaultComboBoxString);
		// Now put them into the panel:
		final JPanel comboPanel = new JPanel(new SpringLayout());
		comboPanel.add(label);
		comboPanel.add(comboBox);
		// Lay out the panel.
		SpringUtilities.makeCompactGrid(comboPanel, 1, 2, // rows Cols
				6, 6, // initX, initY
				6, 6); // xPad, yPad
		final JPanel inputPanel = new JPanel();
		inputPanel.setBorder(BorderFactory.createTitledBorder(indexBorderString));
		inputPanel.add(comboPanel);
		return inputPanel;
	}

	/**
	 * Helper method to create GUI.
	 * 
	 * @return GUI component
	 */

	private JButton makeColorizeButton() {
		final JButton button = new JButton(colorizeButtonText);
		button.setToolTipText(colorizeButtonTip);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				colorizeButtonActionPerformed(evt);
			}
		});
		button.setEnabled(false);
		return button;
	}

	/**
	 * This method is executed when user clicks chooseSpreadsheetButton. It loads
	 * Excel spreadsheet to be colorized and writes its name to the JTextField next
	 * to the button.
	 * 
	 * @param event event generated when user clicks the button
	 */
	private void chooseSpreadsheetButtonActionPerformed(ActionEvent event) {
		final int state = fileChooser.showOpenDialog(this);
		final File file = fileChooser.getSelectedFile();
		// The state is checked as well because the chooser can still return an earlier selection
		// after a cancel.
		if (file == null || state != JFileChooser.APPROVE_OPTION) {
			// occurs if someone cancels the file chooser; no need to report that.
			return;
		}

		// An unreadable file is reported here, before the button is disabled and the background
		// load starts.
		if (!file.canRead()) {
			final String msg = new StringBuilder("Cannot read input file ").append(file.getName()).append(".")
					.toString();
			JOptionPane.showMessageDialog(null, msg, "I/O Error", JOptionPane.ERROR_MESSAGE);
			MapColorizer.logger.log(Level.WARNING, msg);
			return;
		}

		// The button stays disabled until finished(), which blocks a second load while one is
		// still running.
		chooseSpreadsheetButton.setText("Reading file...");
		chooseSpreadsheetButton.setEnabled(false);
		final SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				try {
					final FileInputStream in = new FileInputStream(file);
					wb = new XSSFWorkbook(in);
					MapColorizer.this.fileNameField.setText(file.getPath());
				} catch (final FileNotFoundException fnf) {
					final String msg = new StringBuilder("Cannot open input file ").append(file.getName())
							.append(". ").append(fnf.getMessage()).toString();
					JOptionPane.showMessageDialog(null, msg, "I/O Error", JOptionPane.ERROR_MESSAGE);

					MapColorizer.logger.log(Level.WARNING, msg);
				} catch (final IOException ioe) {
					final String msg = new StringBuilder("Cannot read spreadsheet ").append(file.getName())
							.append(". ").append(ioe.getMessage()).toString();
					JOptionPane.showMessageDialog(null, msg, "I/O Error", JOptionPane.ERROR_MESSAGE);
					MapColorizer.logger.log(Level.WARNING, msg);
				} catch (final IllegalArgumentException iae) {
					final String msg = new StringBuilder("No worksheet ").append(iae.getMessage())
							.append(" in this workbook").toString();
					JOptionPane.showMessageDialog(null, msg, "Input Error", JOptionPane.ERROR_MESSAGE);
				}

				return null;
			}

			// Executed in event dispatch thread when construct() returns
			@Override
			public void finished() {
				chooseSpreadsheetButton.setText(chooseSpreadsheetButtonText);
				chooseSpreadsheetButton.setEnabled(true);
				// This removes the placeholder and any earlier workbook's sheet names, so the
				// combo lists only the sheets just loaded.
				comboBox.removeAllItems();
				if (wb == null) {
					// loading failed; the error has already been reported
					return;
				}
				// The combo entries are added in sheet order, so combo index i equals workbook
				// sheet index i; colorize relies on this when it passes getSelectedIndex to
				// getSheetAt.
				for (int i = 0; i < wb.getNumberOfSheets(); i++) {
					comboBox.addItem(wb.getSheetName(i));
				}
				comboBox.invalidate();
				comboBox.setEnabled(true);
				// The button needs both data and a workbook; update() covers the case where the
				// data arrives after the workbook.
				if (!data.isEmpty()) {
					colorizeButton.setEnabled(true);
				}
			}
		};
		worker.start();
	}

	/**
	 * An observer callback method called when the data changes through
	 * tab 1.
	 * 
	 * @param o   the observed object
	 * @param arg argument passed by the observed object
	 */
	@Override
	public void update(final Observable o, final Object arg) {
		// we need to enable colorizeButton (in case data arrive first)
		if (!data.isEmpty() && wb != null) {
			colorizeButton.setEnabled(true);
		}
	}

	/**
	 * Callback for colorizeButton pushes. Colorizes cells on the active worksheet
	 * and saves them under a new file name.
	 * 
	 * @param event the event that invoked the callback
	 */
	private void colorizeButtonActionPerformed(final ActionEvent event) {
		if (data.size() == 0) {
			final String errMsg = "First select a data file from Tab 1.";
			JOptionPane.showMessageDialog(this, errMsg, "No Data!", JOptionPane.WARNING_MESSAGE);
			return;
		}
		final int workSheetIndex = comboBox.getSelectedIndex();
		if (wb == null) {
			final String errMsg = "Unable to create workbook";
			JOptionPane.showMessageDialog(null, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
			MapColorizer.logger.log(Level.WARNING, errMsg);
			return;
		}

		sheet = wb.getSheetAt(workSheetIndex);
		if (sheet == null) {
			final String errMsg = new StringBuilder("Unable to find sheet ").append(workSheetIndex)
					.append(" in this workbook").toString();
			JOptionPane.showMessageDialog(null, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
			MapColorizer.logger.log(Level.WARNING, errMsg);
			return;
		}

		// The buttons stay disabled until finished(), so neither a second colorize nor a new load
		// can start on the same workbook.
		colorizeButton.setText("Working...");
		colorizeButton.setEnabled(false);
		chooseSpreadsheetButton.setEnabled(false);

		final SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				// The order matters. colorMap calls createStyles and fills foundAddresses. The
				// legend reads styles by bin index, and the not-found sheet is built from
				// foundAddresses, so neither may run before colorMap.
				colorMap(data, sheet);
				createLegendSheet(data);
				createNotFoundSheet(data);
				createDuplicatesSheet(data);
				return null;
			}

			// Executed in event dispatch thread when construct() returns
			@Override
			public void finished() {
				colorizeButton.setText(colorizeButtonText);
				colorizeButton.setEnabled(true);
				chooseSpreadsheetButton.setEnabled(true);
				fileChooser.rescanCurrentDirectory();
				// This offers a new name, so the input spreadsheet is overwritten only if the user
				// picks it deliberately.
				fileChooser.setSelectedFile(new File("UNTITLED.XLSX"));
				final int state = fileChooser.showSaveDialog(null);
				final File file = fileChooser.getSelectedFile();
				// Now determine what to do with it:
				if (file != null && state == JFileChooser.APPROVE_OPTION) {
					try (final FileOutputStream out = new FileOutputStream(file)) {
						wb.write(out);
						out.close();
						// cleanup:
						wb = null;
						fileNameField.setText(defaultComboBoxString);
						comboBox.removeAllItems();
						colorizeButton.setEnabled(false);
						final String msg = "Done!\n Open file with spreadsheet program to examine the result.";
						JOptionPane.showMessageDialog(null, msg, "Map colored and saved",
								JOptionPane.INFORMATION_MESSAGE);
					} catch (final FileNotFoundException fnf) {
						final String errMsg = new StringBuilder("Cannot open file for output: ").append(file.getName())
								.append(". ").append(fnf.getMessage()).toString();
						JOptionPane.showMessageDialog(null, errMsg, "I/O Error", JOptionPane.ERROR_MESSAGE);
						MapColorizer.logger.log(Level.WARNING, errMsg);
					} catch (final IOException ioe) {
						final String errMsg = new StringBuilder("Error writing to file: ").append(file.getName())
								.append(". ").append(ioe.getMessage()).toString();
						JOptionPane.showMessageDialog(null, errMsg, "I/O Error", JOptionPane.ERROR_MESSAGE);
						MapColorizer.logger.log(Level.WARNING, errMsg);
					}

				}
			}
		};
		worker.start();
	}

	/**
	 * Colorizes the cells of the given worksheet whose text matches a location
	 * in the data, according to the bin of that location's value.
	 * 
	 * @param data  a LocationDataSet
	 * @param sheet the worksheet containing the map
	 */
	private void colorMap(final LocationDataSet data, final Sheet sheet) {
		if (sheet == null) {
			return;
		}
		setFooter(sheet);
		Row row = null;
		Cell cell = null;
		XSSFCellStyle style = null;
		createStyles(data);
		XSSFFont font;
		// This is cleared so a second run does not count matches from an earlier map.
		foundAddresses.clear();
		// Now iterate rows, cells; internal addresses are 0-based, unlike Excel
		for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
			row = sheet.getRow(i);
			if (row != null) {
				// getFirstCellNum is -1 for a row with no cells, and getLastCellNum is one past
				// the last cell. The j < 0 skip and the null check on getCell cover both ends.
				for (int j = row.getFirstCellNum(); j <= row.getLastCellNum(); j++) {
					if (j < 0) {
						continue;
					}
					cell = row.getCell(j);
					if (cell != null && cell.getCellTypeEnum() == CellType.STRING) {
						// Only string cells are matched, and leading and trailing blanks are
						// ignored, so a label " A1 " matches the location "A1".
						final String address = cell.getStringCellValue().trim();
						final Double value = data.get(address);
						if (value != null && value.equals("")) {
							continue; // don't try to match empty entries
						}
						if (value != null) {
							// The bin index must lie in 0 .. getNumBins()-1, because createStyles
							// builds exactly one style per bin.
							final int binNumber = this.data.getBinIndex(value);
							style = styles.get(binNumber);
							// A bin's style object is shared by every cell in that bin, so the
							// font set here applies to all of them; the font of the last matched
							// cell is the one that remains.
							font = wb.getFontAt(cell.getCellStyle().getFontIndex());
							style.setFont(font);
							cell.setCellStyle(style);
							// These are the trimmed cell texts; the not-found sheet later compares
							// the data against them.
							foundAddresses.add(address);
						}
					}
				}
			}
		}
	}

	/**
	 * Set the footer of the sheet with this application's URL.
	 * 
	 * @param sheet a workbook sheet
	 */
	private void setFooter(Sheet sheet) {
		final Footer footer = sheet.getFooter();
		// Every sheet this class writes gets the same centered footer, taken from the product.url
		// property.
		footer.setCenter(ProgramProperties.values.getProperty("product.url"));
	}

	/**
	 * Define the 0 ... n-1 cell types, where n = data bin number.
	 * 
	 * @param data a LocationDataSet
	 */
	private void createStyles(final LocationDataSet data) {
		// Styles are rebuilt on every run from the current bin count and the colors in
		// statBrowser, so list index i is always bin i.
		styles.clear();
		XSSFCellStyle style = null;
		for (int i = 0; i < data.getNumBins(); i++) {
			style = wb.createCellStyle();
			style.setBorderTop(BorderStyle.THIN);
			style.setTopBorderColor(BLACK);
			style.setBorderBottom(BorderStyle.THIN);
			style.setBottomBorderColor(BLACK);
			style.setBorderLeft(BorderStyle.THIN);
			style.setLeftBorderColor(BLACK);
			style.setBorderRight(BorderStyle.THIN);
			style.setRightBorderColor(BLACK);
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			style.setFillForegroundColor(new XSSFColor(statBrowser.getColor(i)));
			styles.add(style);
		} // end for
	}

	/**
	 * Create a legend and append it to output workbook.
	 * 
	 * @param data a LocationDataSet
	 */
	private void createLegendSheet(final LocationDataSet data) {
		Row row = null;
		Cell cell = null;

		if (wb == null) {
			return;
		}
		// Create a new sheet to put the legend on
		try {
			// This reassigns the sheet field, so after the legend, not-found and duplicates sheets
			// are made it no longer refers to the map sheet.
			sheet = wb.createSheet(legendSheetName);
		} catch (final IllegalArgumentException iae) {
			/* a sheet with this name already exists from an earlier run; write over it */
			sheet = wb.getSheet(legendSheetName);
		}

		setFooter(sheet);
		final XSSFCellStyle style = wb.createCellStyle();
		style.setBorderTop(BorderStyle.THIN);
		style.setTopBorderColor(BLACK);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBottomBorderColor(BLACK);
		style.setBorderLeft(BorderStyle.THIN);
		style.setLeftBorderColor(BLACK);
		style.setBorderRight(BorderStyle.THIN);
		style.setRightBorderColor(BLACK);

		double boundary = 0;
		// The pattern keeps no fraction digits but always shows the separator, so 42.6 is written
		// as "43.".
		final DecimalFormat df = new DecimalFormat("##.");
		for (int i = 0; i < this.data.getNumBins(); i++) {
			// The legend starts at row 0, with the text in column C (index 2) and the color swatch
			// in column D (index 3).
			row = sheet.createRow(i);
			cell = row.createCell(2);

			// The first bin is labelled by its right boundary and every other bin by its left one,
			// giving cell text such as the bin label, a space, then "43.".
			boundary = (i == 0) ? this.data.getBinRightBoundary(0) : this.data.getBinLeftBoundary(i);
			cell.setCellValue(new StringBuilder(String.valueOf(this.data.getBinLabel(i))).append(" ")
					.append(df.format(boundary)).toString());

			cell.setCellStyle(style);
			cell = row.createCell(3);
			// Column D gets the same style object used on the map, so each legend swatch has
			// exactly the fill of its bin.
			cell.setCellStyle(styles.get(i));
		}
	}

	/**
	 * Create a sheet listing duplicate locations and append it to output workbook.
	 * 
	 * @param data a LocationDataSet
	 */
	private void createDuplicatesSheet(final LocationDataSet data) {
		Row row = null;
		Cell cell = null;

		if (wb == null) {
			return;
		}
		// Create a new sheet to list the duplicates on
		try {
			sheet = wb.createSheet(duplicatesSheetName);
		} catch (final IllegalArgumentException iae) {
			/* a sheet with this name already exists from an earlier run; write over it */
			sheet = wb.getSheet(duplicatesSheetName);
		}

		setFooter(sheet);
		row = sheet.createRow(0);
		cell = row.createCell(0);
		final Set<String> duplicates = this.data.getDuplicateAddresses();
		String title = duplicatesSheetName;
		// An empty result still produces a sheet, with "(None)" as its only cell.
		if (duplicates == null || duplicates.isEmpty()) {
			title = "(None)";
		}
		cell.setCellValue(title);
		// Entries start at row 1, under the title in row 0.
		int i = 1;
		for (final String address : this.data.getDuplicateAddresses()) {
			row = sheet.createRow(i);
			cell = row.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(address);
			i++;
		}
	}

	/**
	 * Create a sheet listing locations that were *not* found on the map and
	 * append it to output workbook.
	 * 
	 * @param data a LocationDataSet
	 */
	private void createNotFoundSheet(final LocationDataSet data) {
		Row row = null;
		Cell cell = null;

		if (wb == null) {
			return;
		}

		// Create a new sheet to list the missing locations on
		try {
			sheet = wb.createSheet(notFoundSheetName);
		} catch (final IllegalArgumentException iae) {
			/* a sheet with this name already exists from an earlier run; write over it */
			sheet = wb.getSheet(notFoundSheetName);
		}

		setFooter(sheet);
		row = sheet.createRow(0);
		cell = row.createCell(0);
		// This depends on foundAddresses, so it is valid only after colorMap has run on the
		// current workbook.
		final Set<String> missing = this.data.getRemainder(foundAddresses);
		String title = "Not found on map";
		// An empty result still produces a sheet, with "(None)" as its only cell.
		if (missing == null || missing.isEmpty()) {
			title = "(None)";
		}
		cell.setCellValue(title);
		// Entries start at row 1, under the title in row 0.
		int i = 1;
		for (final String address : missing) {
			row = sheet.createRow(i);
			cell = row.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(address);
			i++;
		}
	}

	// Instance private data:

	private String fileNameBorderString = "3a. Choose workbook"; // GUI strings
	private String chooseSpreadsheetButtonText = "Choose the xlsx file here; or enter the path:";
	private String chooseSpreadsheetButtonTip = "Choose an Excel-compatible file containing the map";
	private JButton chooseSpreadsheetButton; // GUI components
	private JTextField fileNameField;
	private JComboBox<String> comboBox;
	private String defaultComboBoxString = "(Choose worksheet to be colored.)";
	private String worksheetIndexLabel = "Worksheet:";
	private String worksheetIndexTip = "Select the name of the worksheet that contains the map to be colorized.";
	private String indexBorderString = "3b. Select worksheet that contains the warehouse map";
	private JButton colorizeButton;
	private String colorizeButtonText = "3c. Colorize & save as...";
	private String colorizeButtonTip = "Color a copy of the specified worksheet according to the data and save it.";
	private XSSFWorkbook wb;
	private Sheet sheet;
	/**
	 * This border color is shared by all bin styles and the legend text style.
	 */
	private XSSFColor BLACK = new XSSFColor(Color.BLACK);
	private String legendSheetName = "Map legend"; // name of the sheet that will
														// contain the legend
	private ArrayList<XSSFCellStyle> styles;
	private StatisticsBrowser statBrowser;
	private LocationDataSet data;
	private final String duplicatesSheetName = "Duplicates";
	private final String notFoundSheetName = "Not found";
	private Set<String> foundAddresses;

	/**
	 * Logging object for this package.
	 */
	private static final Logger logger = Logger.getLogger("wh.profile.locations.viewers");

	private JFileChooser fileChooser;
}
