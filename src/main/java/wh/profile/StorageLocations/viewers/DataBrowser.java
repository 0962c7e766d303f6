/*
 * Shows the shared location data set as a two-column, sortable table of address and intensity,
 * with a button that picks a file and reads it on a background thread. The table reads through a
 * TableSorter wrapping an inner model whose rows follow dataKeys, a snapshot of the data set's
 * keys. That snapshot is rebuilt only in update, when the data set notifies its observers, so the
 * table and the row counter below it change together after a notification and not during a read.
 */
package wh.profile.StorageLocations.viewers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import utils.swing.ColorConstants;
import utils.swing.SpringUtilities;
import utils.swing.StripedTableCellRenderer;
import utils.swing.SwingWorker;
import utils.swing.TableSorter;
import utils.swing.TableUtils;

import wh.profile.StorageLocations.data.LocationDataSet;

/**
 * Panel for loading a location data file and browsing its contents in a table.
 *
 */
public class DataBrowser extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared with the other viewers; this panel reads it and starts loads into it but does not
	 * create it.
	 */
	private LocationDataSet data;
	/**
	 * Key order for the table rows; null until the first update, so the row count starts at zero
	 * and the counter shows "0 location addresses".
	 */
	private ArrayList<String> dataKeys;
	private final JFileChooser fileChooser;
	private final JButton loadDataButton;
	private final JTextField fileNameField;
	private final TableModel locationDataModel;
	private final TableSorter sorter;
	private final JTable table;
	private final JLabel navigationBar;

	public DataBrowser(JFileChooser fileChooser, LocationDataSet data) {
		super(new BorderLayout());
		this.fileChooser = fileChooser;
		this.data = data;
		
		// Build up the top panel with choose file button and file name display
		JPanel buttonPanel = new JPanel(new SpringLayout());
		// The button text and tip fields are declared at the bottom, but instance initializers run
		// before this constructor body, so they are already set here.
		loadDataButton = new JButton(loadDataButtonText);
		loadDataButton.setToolTipText(loadDataButtonTip);
		loadDataButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				loadDataButtonActionPerformed(evt);
			}

		});
		buttonPanel.add(loadDataButton);

		fileNameField = new JTextField(20);
		fileNameField.setEditable(false);
		fileNameField.setEnabled(false);
		fileNameField.setToolTipText(loadDataButtonTip);
		buttonPanel.add(fileNameField);
		
		// Lays the button and file name field out as one row of two cells with 6-pixel margins and
		// gaps.
		SpringUtilities.makeCompactGrid(buttonPanel, 1, 2, 6, 6, 6, 6);

		
		// Build up the center panel with the table which is contained in a scrollpane
		locationDataModel = new LocationDataTableModel();

		sorter = new TableSorter(locationDataModel);

		table = new JTable(sorter);
		// Giving the header to the sorter lets clicks on column headers change the sort order.
		sorter.setTableHeader(table.getTableHeader());
		table.getTableHeader().setBackground(TABLE_HEADER_BG_COLOR);
		table.setGridColor(TABLE_GRID_COLOR);
		table.setShowGrid(true);
		table.setOpaque(true);
    table.setShowHorizontalLines(false);
    StripedTableCellRenderer.installInTable(table, ColorConstants.PALEST_BLUE, null, null, null);
    
    // Build up the bottom navigation panel with table row counter
    navigationBar = new JLabel(locationDataModel.getRowCount() + NAVIGATION_TEXT);

    // Now assemble the top button panel, center table panel, and bottom navigation bar
		setLayout(new BorderLayout());
		add(buttonPanel, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(navigationBar, BorderLayout.SOUTH);
	}

	public void update(Observable o, Object arg) {
		// Only notifications from an object of the data set's class rebuild the view; anything
		// else is ignored.
		if (o.getClass() == data.getClass()) {
			// Update tables
		  dataKeys = new ArrayList<String>();
		  // Copying the keys into a list gives the table a fixed order it can index by row number.
		  dataKeys.addAll(data.keySet());
			sorter.fireTableDataChanged();
	    DecimalFormat df = new DecimalFormat("#,###");
	    // The count is grouped by thousands, so 12345 rows read "12,345 location addresses".
	    navigationBar.setText(df.format(locationDataModel.getRowCount()) + NAVIGATION_TEXT);
		}
	}

	private void loadDataButtonActionPerformed(ActionEvent evt) {
		int state = fileChooser.showOpenDialog(this);
		File file = fileChooser.getSelectedFile();
	
		// A cancelled dialog does not return the approve state, so nothing is read.
		if (file != null && state == JFileChooser.APPROVE_OPTION) {
			String fileName = file.getPath();
			loadDataButton.setText("Reading file...");
			// Disabling the button keeps a second load from starting until finished restores it.
			loadDataButton.setEnabled(false);

			// Actually load the file
	    SwingWorker worker = new SwingWorker() {

	      public Object construct() {
	        // Runs off the event thread so the window stays responsive while the file is read; the
	        // table changes only when update later rebuilds the key snapshot.
	        data.read(fileName, 1);	
	        return null;
	      }

	      public void finished() {
	        // Restores the button and shows the path once the read has returned.
	        loadDataButton.setText(loadDataButtonText);
	        loadDataButton.setEnabled(true);
	        fileNameField.setText(fileName);
	      }
	    };
	    
	    worker.start(); // OK - actually go read the data

		}

	}
	
	/**
	 * Writes the table contents, tab separated, to the given stream.

	 * @param out
	 */
	public void save(FileOutputStream out) {
		
    TableUtils.printWrite(table, out, "\t");
		
	}

  class LocationDataTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

    public int getRowCount() {
      // The rows are the keys taken at the last update, which a read in progress does not change.
      return dataKeys == null ? 0 : dataKeys.size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public Object getValueAt(int row, int column) {
      Object value = null;
      // With an empty data set every cell is null instead of being looked up in the key list.
      if (data.size() > 0) {
        String key = dataKeys.get(row); // Retrieve the key in the desired order

        switch (column) {
        case 0:
          value = key;
          break;
        case 1:
          value = data.get(key);
          break;
        default:
          logger.log(Level.SEVERE, "LocationDataTableModel: Program in inconsistent state. "
              + "Unexpected request to TableModel: No column " + column);
        }
      }
      return value;
    }

    public String getColumnName(int column) {
      return columnNames[column];
    }

    public Class getColumnClass(int column) {
      // The column class is taken from the first row's value, so the sorter and renderer treat the
      // whole column as that type.
      return getValueAt(0, column).getClass();
    }

  }


  private Color TABLE_HEADER_BG_COLOR = Color.LIGHT_GRAY;
  private Color TABLE_GRID_COLOR = Color.LIGHT_GRAY;
	private String loadDataButtonText = "1. Choose data file:";
	private String loadDataButtonTip = "Choose a file containing data to be projected onto a map of the warehouse.";
  /**
   * The length of this array sets the column count, and getValueAt answers only columns 0 and 1,
   * so the two must change together.
   */
  private String[] columnNames = { "Location address", "Intensity" };
  private String NAVIGATION_TEXT = " location addresses";
  
  private static final Logger logger = Logger.getLogger("wh.profile.locations.viewers");
}
