/*
 * Builds the application's main window: a menu bar with Exit and About, and a tabbed pane whose
 * first two tabs are a welcome image and HTML instructions and whose other three are the data,
 * statistics and map viewers. One LocationDataSet is created here and shared by those three
 * viewers, each registered as its observer, so whatever the data set announces reaches all three.
 * The data browser and map colorizer are also handed the same file chooser. Resources missing from
 * the classpath leave a tab without an icon or text and are logged, not thrown.
 */
package wh.profile.StorageLocations.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import utils.swing.MyJFileChooser;

import wh.profile.StorageLocations.ProgramProperties;
import wh.profile.StorageLocations.data.LocationDataSet;
import wh.profile.StorageLocations.viewers.DataBrowser;
import wh.profile.StorageLocations.viewers.MapColorizer;
import wh.profile.StorageLocations.viewers.StatisticsBrowser;

/**
 * Main panel of the graphical user interface.
 */
public class MainFrame extends JFrame {

  private static final long    serialVersionUID             = 1L;
  private static final Logger  logger                       = Logger.getLogger("wh.profile.locations");

  /**
   * Field initializers run in textual order, so the chooser and data set exist before the viewers
   * that take them, and the statistics browser exists before the map colorizer that is given it.
   */
  private final transient JFileChooser fileChooser          = new MyJFileChooser();
  private final LocationDataSet data                        = new LocationDataSet();
  private final transient DataBrowser        dataBrowser    = new DataBrowser(fileChooser, data);
  private final transient StatisticsBrowser  statisticsBrowser = new StatisticsBrowser(data);
  private final transient MapColorizer       mapColorizer     = new MapColorizer(fileChooser, statisticsBrowser);

  private transient JTabbedPane tabbedPane;

  public MainFrame() {
    // Registering the viewers as observers lets each rebuild its view when the shared data set
    // notifies them.
    data.addObserver(statisticsBrowser);
    data.addObserver(dataBrowser);
    data.addObserver(mapColorizer);

    // Set up menu bar
    JMenuBar menuBar = new JMenuBar();
    JMenu menuFile = new JMenu("File", true);
    JMenuItem menuFileExit = new JMenuItem("Exit", 'x');
    JMenu menuHelp = new JMenu("Help", true);
    JMenuItem menuHelpAbout = new JMenuItem("About");

    // Any exception while building the window is logged and swallowed, so the frame can still
    // appear with whatever parts were added before the failure.
    try {
      getContentPane().setLayout(new BorderLayout());
      this.setTitle(ProgramProperties.values.getProperty("product.name") + " by "
          + ProgramProperties.values.getProperty("product.url"));

      // Menu
      menuFileExit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          fileExitAction(event);
        }
      });

      menuHelpAbout.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          helpAboutAction(event);
        }
      });

      menuFile.add(menuFileExit);
      menuHelp.add(menuHelpAbout);
      menuBar.add(menuFile);
      menuBar.add(menuHelp);
      setJMenuBar(menuBar);

      // Main gui content
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout());

      tabbedPane = createTabbedPane();
      mainPanel.add(tabbedPane, BorderLayout.CENTER);

      getContentPane().add(mainPanel, BorderLayout.CENTER);

    }
    catch (Exception exception) {
      logger.log(Level.SEVERE, "Error initializing GUI", exception);
    }

  }

  private JTabbedPane createTabbedPane() {
    JTabbedPane tabbedPane = new JTabbedPane();

    // The five arrays are parallel: index i gives the panel, icon file, title and tooltip of tab
    // i, so adding a tab means extending all of them.
    JPanel tabs[] = { createGreetingsPanel(), createInstructionsPanel(), dataBrowser, statisticsBrowser,
        mapColorizer };

    String imagePath = "images/";
    String iconNames[] = { null, null, "1.png", "2.png", "3.png" };
    String tabTitles[] = { "Welcome", "Instructions", "Load data", "Choose colors", "Colorize map" };
    String tabToolTips[] = { "Welcome", "How to use this program", "Examine table of location data",
        "Choose colors to represent value ranges", "Colorize a map of the warehouse according to data" };

    for (int i = 0; i < tabs.length; i++) {
      // For the first two tabs the null name concatenates to "images/null"; when no resource is
      // found under a name the URL is null and the tab is inserted without an icon.
      URL url = getClass().getResource(imagePath + iconNames[i]);
      ImageIcon icon = url == null ? null : new ImageIcon(url);
      tabbedPane.insertTab(tabTitles[i], icon, tabs[i], tabToolTips[i], i);
    }

    tabbedPane.setSelectedIndex(0);
    return tabbedPane;
  }

  private JPanel createGreetingsPanel() {
    JPanel panel = new JPanel(new BorderLayout());

    // The image path comes from the program properties; a resource that is not found yields a
    // label with no icon on the white background.
    String imageName = ProgramProperties.values.getProperty("welcomeImage");
    URL url = getClass().getResource(imageName);
    ImageIcon icon = url == null ? null : new ImageIcon(url);
    panel.add(new JLabel(icon), BorderLayout.CENTER);
    panel.setBackground(Color.white);

    return panel;
  }

  private JPanel createInstructionsPanel() {
    String fileName = "instructions-xlsx.html";
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    JEditorPane editorPane = new JEditorPane();
    editorPane.setEditable(false);
    URL url = getClass().getResource(fileName);
    // A missing or unreadable instructions file only logs a warning and leaves the pane empty.
    if (url != null) {
      try {
        editorPane.setPage(url);
      }
      catch (IOException e) {
        logger.log(Level.WARNING, "Unable to read URL: " + fileName);
      }
    }
    else {
      logger.log(Level.WARNING, "Unable to find file: " + fileName);
    }

    JScrollPane editorScrollPane = new JScrollPane(editorPane);
    editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // The scroll pane takes the frame's sizes as they stand while the frame's constructor is still
    // running.
    editorScrollPane.setPreferredSize(getPreferredSize());
    editorScrollPane.setMinimumSize(getMinimumSize());

    panel.add(editorScrollPane);

    return panel;
  }

  private void fileExitAction(ActionEvent event) {
    // Exits the whole JVM with status 0, not only this window.
    System.exit(0);
  }

  private void helpAboutAction(ActionEvent event) {
    AboutBox dlg = new AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centers the About box over the frame: an 800x600 frame at (100, 50) and a 300x200 dialog
    // give (350, 250).
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Being modal, setVisible blocks here until the About box is closed.
    dlg.setModal(true);
    dlg.setVisible(true);
  }

}
