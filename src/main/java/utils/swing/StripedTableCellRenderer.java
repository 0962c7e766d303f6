package utils.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the rows of a table in alternating stripes around the renderer a column would use
 * anyway; selected rows keep the selection colors.
 */
public class StripedTableCellRenderer implements TableCellRenderer
{
  private final TableCellRenderer renderer;
  private final Color evenBack, evenFore, oddBack, oddFore;

  private StripedTableCellRenderer(TableCellRenderer renderer,
      Color evenBack, Color evenFore, Color oddBack, Color oddFore)
  {
    this.renderer = renderer;
    this.evenBack = evenBack;
    this.evenFore = evenFore;
    this.oddBack = oddBack;
    this.oddFore = oddFore;
  }

  /**
   * Wraps each of the table's default renderers; a null color keeps the table's own. Nothing is
   * asked of the table's model, so this may be called before there is any data.
   */
  public static void installInTable(JTable table,
      Color evenBack, Color evenFore, Color oddBack, Color oddFore)
  {
    Class<?>[] classes = {Object.class, Number.class, Double.class};
    for (Class<?> c : classes)
      table.setDefaultRenderer(c, new StripedTableCellRenderer(table.getDefaultRenderer(c),
          evenBack, evenFore, oddBack, oddFore));
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
  {
    Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (!isSelected)
    {
      Color back = row % 2 == 0 ? evenBack : oddBack;
      Color fore = row % 2 == 0 ? evenFore : oddFore;
      c.setBackground(back == null ? table.getBackground() : back);
      c.setForeground(fore == null ? table.getForeground() : fore);
    }
    return c;
  }
}
