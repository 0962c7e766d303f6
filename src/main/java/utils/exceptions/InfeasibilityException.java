/*
 * Checked exception with an optional message, so callers must catch or declare it.
 */
package utils.exceptions;

public class InfeasibilityException extends Exception
{  
  private static final long serialVersionUID = 3247170407670056792L;
  
  public InfeasibilityException() {super();}
  public InfeasibilityException(String s) {super(s);}

}
