package utils.swing;

/**
 * Runs construct() on a background thread and then finished() on the event dispatch thread;
 * the work is handed on to javax.swing.SwingWorker.
 */
public abstract class SwingWorker
{
  /** The work done off the event dispatch thread. */
  public abstract Object construct();

  /** Runs on the event dispatch thread once construct() has returned. */
  public abstract void finished();

  public void start()
  {
    new javax.swing.SwingWorker<Object, Object>()
    {
      protected Object doInBackground()
      {
        return construct();
      }

      protected void done()
      {
        finished();
      }
    }.execute();
  }
}
