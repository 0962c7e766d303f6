package utils.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model, sorted by the values of one column in
 * their natural order. A click on a column header sorts by that column; a second click reverses.
 */
public class TableSorter extends AbstractTableModel
{
  private static final long serialVersionUID = 1L;

  private final TableModel model;
  // viewToModel[i] is the model row shown as row i
  private Integer[] viewToModel;
  // -1 while no column has been chosen: rows then keep the model's order
  private int sortColumn = -1;
  private boolean ascending = true;

  public TableSorter(TableModel model)
  {
    this.model = model;
    sort();
  }

  /** Clicks on the header's columns sort the rows; none while the table has no rows. */
  public void setTableHeader(final JTableHeader header)
  {
    header.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        int column = header.columnAtPoint(e.getPoint());
        if (column < 0 || getRowCount() == 0) return;
        column = header.getColumnModel().getColumn(column).getModelIndex();
        ascending = column != sortColumn || !ascending;
        sortColumn = column;
        fireTableDataChanged();
      }
    });
  }

  /** Takes the model's rows anew, in the chosen order, and tells the table. */
  public void fireTableDataChanged()
  {
    sort();
    super.fireTableDataChanged();
  }

  private void sort()
  {
    viewToModel = new Integer[model.getRowCount()];
    for (int i = 0; i < viewToModel.length; i++)
      viewToModel[i] = i;
    if (sortColumn < 0) return;
    Arrays.sort(viewToModel, new Comparator<Integer>()
    {
      @SuppressWarnings("unchecked")
      public int compare(Integer a, Integer b)
      {
        Comparable<Object> first = (Comparable<Object>) model.getValueAt(a, sortColumn);
        int order = first.compareTo(model.getValueAt(b, sortColumn));
        return ascending ? order : -order;
      }
    });
  }

  public int getRowCount() {return viewToModel.length;}
  public int getColumnCount() {return model.getColumnCount();}
  public String getColumnName(int column) {return model.getColumnName(column);}
  public Class<?> getColumnClass(int column) {return model.getColumnClass(column);}
  public Object getValueAt(int row, int column) {return model.getValueAt(viewToModel[row], column);}
}
