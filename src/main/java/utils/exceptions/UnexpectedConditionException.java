package utils.exceptions;

/** 
 * Thrown when the program either detects a problem that it cannot handle, or else
 * it cannot proceed until the user does something. */
public class UnexpectedConditionException extends Exception
{  
  /**
   * The fixed serial ID keeps serialized forms compatible across recompiles.
   */
  private static final long serialVersionUID = -6725706996906651895L;

  public UnexpectedConditionException() {super();}
  public UnexpectedConditionException(String s) {super(s);}
}
