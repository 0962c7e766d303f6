/*
 * Reads small CSV files through LocationDataSet.read and checks which lines are kept, how repeated
 * addresses are recorded, the default bins, and what a later or failing read leaves behind.
 */
package wh.profile.StorageLocations.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wh.profile.StorageLocations.SwingTestSupport.file;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

public class LocationDataSetTest {

  private final LocationDataSet data = new LocationDataSet();

  @Test
  public void readSkipsTheHeaderAndBadLinesAndKeepsTheFirstOfARepeatedAddress() throws Exception {
    // H1 is the skipped header; C1 lacks a value, C2 is not a number, C3 is negative and C4 is
    // zero, so only A1, B1 and A2 stay, with A2 trimmed and the second B1 listed as a duplicate.
    data.read(file("data.csv", "H1,9", "A1,10", "C1", "C2,abc", "C3,-4", "C4,0", "B1,4", "B1,2",
        " A2 , 2.5").getPath(), 1);

    assertNull(data.get("H1"));
    assertEquals(3, data.size());
    assertEquals(4.0, data.get("B1"), 0);
    assertEquals(2.5, data.get("A2"), 0);
    assertEquals(Collections.singleton("B1"), data.getDuplicateAddresses());
    assertEquals(10.0, data.getValue(0), 0);
    assertEquals(2.5, data.getValue(2), 0);
  }

  @Test
  public void defaultBinsSplitTheRangeFromZeroAndABreakPointBelongsToTheLowerBin() throws Exception {
    // Values 10 and 3 give five bins: bin 0 up to zero, then steps of 2.5 up to 10, with 2.5
    // itself staying in bin 1.
    data.read(file("data.csv", "Location,Picks", "A1,10", "A2,3").getPath(), 1);

    assertEquals(5, data.getNumBins());
    double[] breaks = { 0, 2.5, 5, 7.5 };
    for (int i = 0; i < breaks.length; i++)
      assertEquals(breaks[i], data.getBinLeftBoundary(i + 1), 0);
    assertEquals(1, data.getBinIndex(2.5));
    assertEquals(2, data.getBinIndex(2.6));
    assertEquals(4, data.getBinIndex(10));
  }

  @Test
  public void aSecondReadClearsTheFirstFilesDuplicates() throws Exception {
    data.read(file("first.csv", "Location,Picks", "B1,3", "B1,4").getPath(), 1);
    data.read(file("second.csv", "Location,Picks", "B1,3").getPath(), 1);

    assertEquals(Collections.emptySet(), data.getDuplicateAddresses());
  }

  @Test
  public void aFileThatCannotBeOpenedLeavesNoRanksFromTheLastRead() throws Exception {
    File first = file("first.csv", "Location,Picks", "A1,10", "A2,3");
    data.read(first.getPath(), 1);
    data.read(new File(first.getParentFile(), "missing.csv").getPath(), 1);

    // The failed read empties the set, so A1 has no rank and -1 comes back.
    assertEquals(0, data.size());
    assertEquals(-1, data.getRank("A1"));
  }
}
