/*
 * JTable subclass whose constructors each forward their arguments unchanged to the matching JTable
 * constructor, adding no state or behavior, so it can be built in every way a JTable can.
 */
package utils.swing;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** A JTable subclass offering all of JTable's constructors */
public class StripedTable extends JTable 
{
private static final long serialVersionUID = -137128863373359546L;

public StripedTable() 
  {
    super();
  }

  public StripedTable(TableModel dm) 
  {
    super(dm);
  }

  public StripedTable(TableModel dm, TableColumnModel cm) 
  {
    super(dm, cm);
  }

  public StripedTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) 
  {
    super(dm, cm, sm);
  }

  public StripedTable(int numRows, int numColumns) 
  {
    super(numRows, numColumns);
  }

  /**
   * Raw Vector types follow JTable's own signature; each element of rowData is one row.
   */
  public StripedTable(Vector rowData, Vector columnNames) 
  {
    super(rowData, columnNames);
  }

  public StripedTable(Object[][] rowData, Object[] columnNames) 
  {
    super(rowData, columnNames);
  }
}
