package wh.profile.StorageLocations;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** What the Swing tests share: running on the event thread, finding components and dialogs. */
public class SwingTestSupport {

  /** A chooser whose open and save dialogs are answered with the given files, in turn; null cancels. */
  public static class AnsweringChooser extends JFileChooser {
    private static final long serialVersionUID = 1L;
    private final LinkedList<File> answers;
    /** The file the program offered in the last save dialog. */
    public File offered;

    public AnsweringChooser(File... answers) {
      this.answers = new LinkedList<File>(Arrays.asList(answers));
    }

    public int showOpenDialog(Component parent) {
      setSelectedFile(answers.remove());
      return getSelectedFile() == null ? CANCEL_OPTION : APPROVE_OPTION;
    }

    public int showSaveDialog(Component parent) {
      offered = getSelectedFile();
      return showOpenDialog(parent);
    }
  }

  public static <T> T onEdt(final Callable<T> task) throws Exception {
    final AtomicReference<T> result = new AtomicReference<T>();
    final AtomicReference<Exception> failure = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(task.call());
      } catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) throw failure.get();
    return result.get();
  }

  /** Waits, up to 20 seconds, until the condition checked on the event thread holds. */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!onEdt(condition)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(50);
    }
  }

  /** All components of the given type below root, depth first. */
  public static <T> List<T> findAll(Component root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    if (type.isInstance(root)) found.add(type.cast(root));
    if (root instanceof Container)
      for (Component child : ((Container) root).getComponents()) found.addAll(findAll(child, type));
    return found;
  }

  public static AbstractButton button(Component root, String text) {
    for (AbstractButton b : findAll(root, AbstractButton.class))
      if (text.equals(b.getText())) return b;
    throw new AssertionError("no button " + text);
  }

  /** Waits for a showing dialog with the given title. */
  public static Dialog dialog(final String title) throws Exception {
    final AtomicReference<Dialog> found = new AtomicReference<Dialog>();
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) found.set((Dialog) w);
      return found.get() != null;
    });
    return found.get();
  }

  /** Clicks the button on the event thread. */
  public static void press(final AbstractButton button) throws Exception {
    onEdt(() -> {
      button.doClick();
      return null;
    });
  }

  /** Waits for the dialog with the given title and presses its OK button. */
  public static void pressOk(String title) throws Exception {
    final Dialog dialog = dialog(title);
    press(button(dialog, "OK"));
    waitFor(() -> !dialog.isShowing());
  }

  public static File file(String name, String... lines) throws IOException {
    File dir = Files.createTempDirectory("whheatmap").toFile();
    File file = new File(dir, name);
    Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    return file;
  }
}
