/*
 * File chooser that records whether a save or an open dialog was last shown; approving a save asks
 * before replacing an existing file, while open selections pass straight through.
 */
package utils.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * An extension of JFileChooser that asks for confirmation if the user tries to
 * save over a pre-existing file. 
 */
public class MyJFileChooser extends JFileChooser
{
  private static final long serialVersionUID = -4433206113194472791L;
  
  private int command;
  private static final int SAVE = 1;
  private static final int OPEN = 2;

  
  public MyJFileChooser()
  {
    super();
  }
  
  public int showSaveDialog(Component parent)
  {
    command = SAVE;
    return super.showSaveDialog(parent);
  }
  
  public int showOpenDialog(Component parent)
  {
    command = OPEN;
    return super.showOpenDialog(parent);
  }
  public void approveSelection()
  {
    File f = super.getSelectedFile();
    
    // Stays -1 when the file does not exist yet, so a new file is approved without asking.
    int selection = -1;
    
    if(command == SAVE) 
    {
      if(f.exists() ) 
      {
        selection = JOptionPane.showConfirmDialog(
            this,
            "A file with this name already exists; overwrite it?",
            "Warning",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
      }
      // Returning without calling super keeps the chooser open so the user can pick another name.
      if(selection == JOptionPane.NO_OPTION)
        return;
      else 
        super.approveSelection();
    }
    else 
      super.approveSelection();
}
}
