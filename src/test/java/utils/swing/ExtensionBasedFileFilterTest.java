/*
 * Checks that the filter matches a file by its extension in any case, rejects another extension
 * and a name with no dot, and lets a directory through only when it is built with true.
 */
package utils.swing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

public class ExtensionBasedFileFilterTest {

  @Test
  public void acceptsByExtensionInAnyCaseAndDirectoriesOnlyWhenTold() {
    ExtensionBasedFileFilter filter = new ExtensionBasedFileFilter(Collections.singleton("xlsx"), false);
    File directory = new File(System.getProperty("java.io.tmpdir"));

    assertTrue(filter.accept(new File("MAP.XLSX")));
    assertFalse(filter.accept(new File("map.csv")));
    assertFalse(filter.accept(new File("xlsx")));
    assertFalse(filter.accept(directory));
    assertTrue(new ExtensionBasedFileFilter(Collections.singleton("xlsx"), true).accept(directory));
  }
}
