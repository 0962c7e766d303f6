package utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * A Java bean which is indexed by string keys given in a properties file;
 * the values are strings, which should be casted into numeric data types, if
 * needed.
 */
public class ProgramProperties extends Properties
{
  private static final long serialVersionUID = 1L;

  /**
   * Loads the named resource, looked up relative to this class's package; a failure to read it is
   * reported in a modal error dialog.
   */
  private ProgramProperties(String name)
  {
    try
    {
      InputStream in = getClass().getResourceAsStream(name);
      // getResourceAsStream returns null rather than throwing when the resource is absent, so a
      // missing file goes to the IOException branch.
      if(in==null) throw new IOException();
      load(in);
      in.close();
    }
    catch (FileNotFoundException e)
    {
      String msg = "Cannot find initialization file " + name;
      JOptionPane.showMessageDialog(null, msg, "Initialization error", JOptionPane.ERROR_MESSAGE);
      logger.log(Level.SEVERE, msg, e);
      System.exit(1);
    }
    catch (IOException e)
    {
      String msg = "Unable to read initialization file " + name;
      JOptionPane.showMessageDialog(null, msg, "Initialization error", JOptionPane.ERROR_MESSAGE);
      logger.log(Level.SEVERE, msg, e);
      System.exit(1);
    }
  }
  

  // Declared before values, whose constructor logs through it on a failure.
  private static final Logger logger = Logger.getLogger("whsci");

  /**
   * values.get(key) will return a string representing the value of the
   * entry with the given key.
   */
  public static final ProgramProperties values = new ProgramProperties("program.properties");
}
