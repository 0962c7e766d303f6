package utils;

public class Constants
{  
  public static final int ONE_SECOND = 1000; //in milliseconds;
  public static final int SECONDS_PER_MINUTE = 60;
  public static final int MINUTES_PER_HOUR = 60;
  /**
   * Evaluates to 3600; it is built from MINUTES_PER_HOUR and SECONDS_PER_MINUTE so the three stay
   * in step.
   */
  public static final int SECONDS_PER_HOUR = MINUTES_PER_HOUR*SECONDS_PER_MINUTE;
  public static final int INCHES_PER_FOOT = 12;
  
  public static final String DEFAULT_FILE_NAME = "UNTITLED";  
  public static final String DEFAULT_TEXT_FILE_NAME = DEFAULT_FILE_NAME + ".txt";  
}
