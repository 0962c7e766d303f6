package wh.profile.StorageLocations.data;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps location addresses to positive values read from a CSV file, ranks them largest first and
 * sorts the values into bins. Observers are notified after every read and every bin change.
 */
public class LocationDataSet extends Observable
{
  private static final long serialVersionUID = -857686267685164936L;
  
  public LocationDataSet()
  {
    super();
    data = new HashMap<String,Double>();
    duplicateAddresses = new HashSet<String>();
    breakPts = new ArrayList<Double>();
    
  }
  
  public Double get(String str) {return data.get(str);}
  public Collection<String> keySet() {return data.keySet();}
  public int size() {return data.size();}
  public boolean isEmpty() {return data.isEmpty();}
  /**
   * Returns a copy, so callers cannot alter the set kept here.
   */
  public Set<String> getDuplicateAddresses() {return new HashSet<String>(duplicateAddresses);}
  public Set<String> getRemainder(Set<String> s) 
  {
    Set<String> addresses = new HashSet<String>(data.keySet());
    addresses.removeAll(s);
    return addresses;
  }

  /** returns the value for the location at the i'th rank */
  public double getValue(int rank)
  {
    // Rank 0 is the largest value; this needs a prior read and 0 <= rank < size().
    String address = sortedAddresses.get(rank);
    Double value = data.get(address);
    if (value==null) System.out.println("Could not find value at address/rank: " + address + "/" + rank);
    return(value);
  }
  
  /** returns the rank for the given location, or -1 if it is not in the data set */
  public int getRank(String address)
  {
    Integer rank = this.rank.get(address);
    if (rank==null)
      System.out.println("Could not find rank of address: " + address);
    return(rank==null ? -1 : rank);
  }

  public void read(String fileName)
  {
    read(fileName,2);
  }
  public void read(String fileName,int numLinesToSkip)
  {
    data.clear();
    duplicateAddresses.clear();
    // A file that cannot be read leaves no ranks or break points from an earlier one.
    sortedAddresses = new ArrayList<String>();
    rank = new HashMap<String, Integer>();
    breakPts.clear();

    FileReader fr = null;
    LineNumberReader lr = null;
    String line = null;
    try
    {
      fr = new FileReader(fileName);
      lr = new LineNumberReader(fr);

      //skip initial lines
      for (int i=0;i<numLinesToSkip;i++)
        lr.readLine();

      String[] fieldValues = null;
      while((line = lr.readLine())!=null)
      {
        // Only the first two comma-separated fields are used; any further fields are ignored.
        fieldValues = line.split(",");
        try
        {
          if(fieldValues.length<2)
            throw new IllegalArgumentException();

          String address = fieldValues[0].trim();
          // parseDouble ignores surrounding whitespace, so only the address needs trimming.
          Double value = Double.parseDouble(fieldValues[1]);
          // Zero and negative values are rejected, so every stored value is above zero.
          if(value<=0)
            throw new IllegalArgumentException();

          //check whether the address is already on the list
          if(data.get(address)!=null)
          {
            // The first row for an address wins; later rows with the same address are dropped.
            duplicateAddresses.add(address);
            logger.log(Level.WARNING,"Duplicate location address "+ address +" in line " + lr.getLineNumber() + " will be ignored.");
          }

          else
          {
            data.put(address, value);
          }

        }
        catch(NumberFormatException nfe)
        {
          // NumberFormatException extends IllegalArgumentException, so this handler must stay
          // above the broader one.
          logger.log(Level.WARNING,"Unable to interpret number in line " + lr.getLineNumber() + ": " + line);
        }
        catch(IllegalArgumentException iae)
        {logger.log(Level.WARNING,"Illegal argument in line " + lr.getLineNumber() + ": " + line + "\t" + iae.getMessage());  }
      }
     
      // sort the addresses by value, largest first;
      // copy the keys so they can be sorted
      sortedAddresses = new ArrayList<String>(data.keySet());
      // Ties keep HashMap key order, so equal values get ranks in no defined order.
      Collections.sort(sortedAddresses, new Comparator< String>()        
      { // need descending order, so we switch the order of the objects in a.compareTo() method call
        public int compare(String a, String b) { return data.get(b).compareTo(data.get(a)); }
      });
      // now that we have the ordered addr list, we can use the ordering
      // to create a map of addr's to their ranks (ranks start with zero)
      rank = new HashMap<String, Integer>();
      for(int i=0; i < sortedAddresses.size(); i++)
      {
        rank.put(sortedAddresses.get(i), i);
      }
      // Replaces any break points set through setBins with defaults for the new range.
      setDefaultBins();
      fr.close();
    }
    catch (IOException re)
    {
      logger.log(Level.WARNING,re.getMessage());
      try { if(fr!=null) fr.close(); } catch (IOException ce) {}
    }
    finally
    {
      // Runs whether or not the file could be read.
      setChanged();
      notifyObservers();
    }
  }
  
  /** the largest value in the data set */
  public double getMaxRangeValue() {return data.get(sortedAddresses.get(0));}
  /**
   * Needs a non-empty data set and a prior read.
   */
  public double getMinRangeValue() {return data.get(sortedAddresses.get(data.size() -1));}
  public int getDefaultNumBins() {return defaultNumBins;}
  public int getDefaultNumBreakPoints() {return defaultNumBreakPoints;}
  
  /** returns the number of bins; there is one fewer break point than there are bins */
  public int getNumBins() {return getNumBreakPoints() + 1;}
  /**
   * With no data this reports the default of 4; otherwise it is the actual break point count.
   */
  public int getNumBreakPoints() 
  {
    int val = defaultNumBreakPoints;
    if(!data.isEmpty()) val = breakPts.size();
    return val;
  }
  
  public void setBins(List<Double> newBreakPts)
  { 
    breakPts.clear();
    // Sorts the caller's list in place; breakPts must stay ascending for getBinIndex.
    Collections.sort(newBreakPts);
    breakPts.addAll(newBreakPts);
    setChanged();
    notifyObservers();
  }
  
  public void setDefaultBins()
  {
    ArrayList<Double> newBreaks = new ArrayList<Double>();
    // figure out how to break up the data range into equal widths
    if(!data.isEmpty())
    {
      // make sure the range includes zero
      double min = Math.min(0.0, getMinRangeValue());
      // read rejects non-positive values, so min is 0 here. Example: values 2 to 10 give range 10
      // and breaks 0, 2.5, 5 and 7.5, which makes five bins.
      double range = getMaxRangeValue()-min;
      for(int i=0; i<defaultNumBins-1; i++)
        newBreaks.add( min + i*range/(defaultNumBins-1));
    }
    setBins(newBreaks);              
  }

  /** the returned boundary belongs to bin i */
  public Double getBinRightBoundary(int i)
  {
    // The last bin has no right bound.
    Double d = Double.POSITIVE_INFINITY;
    if(i < breakPts.size()) d = breakPts.get(i);
    return d;
  }
  /** the returned boundary does NOT belong to bin i */
  public Double getBinLeftBoundary(int i)
  {
    // Bin 0 has no left bound.
    Double d = Double.NEGATIVE_INFINITY;
    if(i>0) d = breakPts.get(i-1);
    return d;
  }
  
  /** returns an index, indicating the bin containing the given value:
   *  returns 0 if in first bin;
   *  @param v
   * @return index of bin
   */
  public int getBinIndex(double v)
  {
    // A value equal to a break point falls in the lower bin; values above all break points get
    // index breakPts.size().
    int value = breakPts.size();
    for(int i = 0; i<breakPts.size(); i++)
    {
      if(v<=breakPts.get(i))
      {
        value = i;
        break;
      }
    }
    return value;
  }
  
  public double getBinWidth(int i) {return breakPts.get(i+1)-breakPts.get(i);}
  
  public String getBinLabel(int i) {return binLabels[i];}
  
  /**
   * There is one label per default bin; "<=" for bin 0 matches getBinIndex's test, and indexes
   * past 4 throw.
   */
  private String binLabels[] = {"<=",">",">",">",">"};

  private HashMap<String,Double> data; //this stores the value of each location;
  private ArrayList<String> sortedAddresses; // this helps us determine a given address rank - leave it in sorted form
  private HashSet<String> duplicateAddresses;
  // addresses with the largest values have the lowest ranks; rank(address1) < rank(address2) if data(address1) > data(address2)
  private HashMap<String,Integer> rank = new HashMap<String,Integer>();
  
  // the break points that define the bin boundaries
  private ArrayList<Double> breakPts = new ArrayList<Double>();
  /**
   * Fields initialize in order, so defaultNumBins below is computed from this 4 and becomes 5.
   */
  private int defaultNumBreakPoints = 4;
  // there is one more bin than there are break points
  private int defaultNumBins = defaultNumBreakPoints + 1; 
  

  private static final Logger logger = Logger.getLogger("wh.profile.locations.data");

}
