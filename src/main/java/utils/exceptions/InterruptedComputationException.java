/*
 * Checked exception with an optional message; unlike runtime exceptions, callers must catch or
 * declare it.
 */
package utils.exceptions;

public class InterruptedComputationException extends Exception
{
  private static final long serialVersionUID = -2182505462621794442L;
  
  public InterruptedComputationException() {super();}
  public InterruptedComputationException(String s) {super(s);}

}
