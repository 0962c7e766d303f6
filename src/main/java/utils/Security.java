package utils;

import java.util.GregorianCalendar;

/** Crude date-based security system: permission is granted only before
 *  a fixed deadline. This can be checked by the software at startup.
 */
public class Security 
{  
  private final static int YEAR = 2006;
  private final static int MONTH = 6; //July is month 6 (base 0)
  private final static int DATE = 1;  //date of the month

  private Security() {}

  /**
   * True only if the class-load time is strictly before the deadline.
   */
  public static final boolean permissionGranted()
  { return now.before(deadline);
  }
  
  public static final GregorianCalendar getDeadline() {return deadline;}
  
  
  /**
   * Set once when the class initializes, not on each call, so a running session is never cut off.
   */
  private final static GregorianCalendar now = new GregorianCalendar(); //today's date
  private final static GregorianCalendar deadline = new GregorianCalendar(YEAR, MONTH, DATE);
}
