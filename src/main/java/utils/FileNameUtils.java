package utils;

import java.io.File;

public class FileNameUtils
{
  private FileNameUtils() {}

  /**
   * Returns the text after the last dot of the file's name, in lower case, or null when the name
   * has no dot; "MAP.XLSX" gives "xlsx".
   */
  public static String getExtension(File f)
  {
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1).toLowerCase();
  }
}
