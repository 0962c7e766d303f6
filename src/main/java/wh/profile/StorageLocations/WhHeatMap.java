package wh.profile.StorageLocations;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import wh.profile.StorageLocations.gui.MainFrame;

public class WhHeatMap
{
  transient boolean packFrame = true;

  //Construct the application
  public WhHeatMap()
  {
    // check if the user has specified a logging properties file
    if (System.getProperty("java.util.logging.config.class") == null
        && System.getProperty("java.util.logging.config.file") == null)
    {
        try
        {
            // if no logging properties provided, we'll set them here.
            logger.setLevel(Level.INFO);
            final int LOG_ROTATION_COUNT = 10;
            // log file in the temp directory
            String pathName = "%t" + "/WhHeatMap.log";
            // %t is the system temp directory; with limit 0 no file ever fills, and each start
            // shifts older logs up, keeping WhHeatMap.log.0 through .9.
            Handler handler = new FileHandler(pathName, 0, LOG_ROTATION_COUNT);
            // LocationDataSet logs to the child logger wh.profile.locations.data, so its records
            // also reach this handler.
            logger.addHandler(handler);
        }
        catch (IOException exception)
        {
            // This is not fatal: the program runs on with the default logging setup.
            logger.log(Level.SEVERE, "Unable to create log file handler", exception);
        }
    }

    // make the window decorations match the look-and-feel
    JFrame.setDefaultLookAndFeelDecorated(true);

    // create the main frame
    MainFrame frame = new MainFrame();
    // Closing the main window ends the JVM.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    //Pack frames that have useful preferred size info, e.g. from their layout
    frame.pack();
    //Place the window at the top-left corner
    frame.setLocation(0,0);

    frame.setVisible(true);
    frame.toFront();
    //encourage the garbage collector to run
    System.gc();
  }


    // our own logger, used for all messages of this program
    private static final Logger logger = Logger.getLogger("wh.profile.locations");

  /**
     * Main method
     */
  public static void main(String[] args)
  {
    // Builds the GUI on the event dispatch thread, as Swing requires.
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          // Any exception while building the GUI is logged and shown to the user, and the process
          // then ends with status 1.
          try
          {
            new WhHeatMap();
          }
          catch (Exception exception)
          {
            logger.log(Level.SEVERE, "Uncaught exception: ",exception);

            String msg = "Please email log files from system temporary directory" +
            "\nto maintainer@mail.example for debugging.";
            JOptionPane.showMessageDialog(null, msg, "Fatal Program Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
          }
        }
      }
    ); // end Runnable
  }
}
