package utils.exceptions;

/** Thrown when the input parameters are not legit and the program cannot easily patch it up. */
public class IllegalInputException extends Exception
{
  /**
   * The fixed serial ID keeps serialized instances compatible when the class is recompiled.
   */
  private static final long serialVersionUID = 1360375728028827206L;
  
  public IllegalInputException() {super();}
  public IllegalInputException(String s) {super(s);}
}
