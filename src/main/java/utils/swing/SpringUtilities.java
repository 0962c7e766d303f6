package utils.swing;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class SpringUtilities
{
  private SpringUtilities() {}

  /**
   * Places the first rows*cols children of a parent with a SpringLayout in a grid, row by row:
   * each column as wide as its widest child and each row as tall as its tallest, starting at
   * initialX/initialY with xPad/yPad between cells. The parent's own edges are set so that its
   * preferred size fits the grid. The sizes are taken once, here: Spring.max and Spring.sum keep
   * what they computed until the next layout, so live sizes would lag one layout behind.
   */
  public static void makeCompactGrid(Container parent, int rows, int cols,
      int initialX, int initialY, int xPad, int yPad)
  {
    SpringLayout layout = (SpringLayout) parent.getLayout();

    Spring x = Spring.constant(initialX);
    for (int c = 0; c < cols; c++)
    {
      int min = 0, pref = 0, max = 0;
      for (int r = 0; r < rows; r++)
      {
        Component cell = parent.getComponent(r * cols + c);
        min = Math.max(min, cell.getMinimumSize().width);
        pref = Math.max(pref, cell.getPreferredSize().width);
        max = Math.max(max, cell.getMaximumSize().width);
      }
      Spring width = Spring.constant(min, pref, max);
      for (int r = 0; r < rows; r++)
      {
        SpringLayout.Constraints cell = layout.getConstraints(parent.getComponent(r * cols + c));
        cell.setX(x);
        cell.setWidth(width);
      }
      x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
    }

    Spring y = Spring.constant(initialY);
    for (int r = 0; r < rows; r++)
    {
      int min = 0, pref = 0, max = 0;
      for (int c = 0; c < cols; c++)
      {
        Component cell = parent.getComponent(r * cols + c);
        min = Math.max(min, cell.getMinimumSize().height);
        pref = Math.max(pref, cell.getPreferredSize().height);
        max = Math.max(max, cell.getMaximumSize().height);
      }
      Spring height = Spring.constant(min, pref, max);
      for (int c = 0; c < cols; c++)
      {
        SpringLayout.Constraints cell = layout.getConstraints(parent.getComponent(r * cols + c));
        cell.setY(y);
        cell.setHeight(height);
      }
      y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
    }

    SpringLayout.Constraints edges = layout.getConstraints(parent);
    edges.setConstraint(SpringLayout.EAST, x);
    edges.setConstraint(SpringLayout.SOUTH, y);
  }
}
