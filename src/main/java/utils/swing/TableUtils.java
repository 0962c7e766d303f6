package utils.swing;

import java.io.OutputStream;
import java.io.PrintWriter;

import javax.swing.JTable;

public class TableUtils
{
  private TableUtils() {}

  /**
   * Writes the column names, then each row as the table shows it, in its current order: cells
   * joined by the separator, one line a row. The stream is flushed and left open.
   */
  public static void printWrite(JTable table, OutputStream out, String separator)
  {
    PrintWriter writer = new PrintWriter(out);
    for (int column = 0; column < table.getColumnCount(); column++)
      writer.print((column > 0 ? separator : "") + table.getColumnName(column));
    writer.println();
    for (int row = 0; row < table.getRowCount(); row++)
    {
      for (int column = 0; column < table.getColumnCount(); column++)
      {
        Object value = table.getValueAt(row, column);
        writer.print((column > 0 ? separator : "") + (value == null ? "" : value));
      }
      writer.println();
    }
    writer.flush();
  }
}
