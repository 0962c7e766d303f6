/*
 * Swing file-chooser filter that accepts a file when its extension, as FileNameUtils reports it,
 * is in the given set, and accepts directories only when the constructor flag allows them.
 */
package utils.swing;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

import utils.FileNameUtils;

public class ExtensionBasedFileFilter extends FileFilter
{
  private Set<String> extensions;
  private boolean directoriesOK;
  
  public ExtensionBasedFileFilter(Set<String> extensions, boolean directoriesOK)
  { super();
    this.extensions = extensions;
    this.directoriesOK = directoriesOK;
  }

  public boolean accept(File f) 
  { 
    boolean ok = false;
    
    if (f.isDirectory()) ok = directoriesOK;
    else
    { String ext = FileNameUtils.getExtension(f); 
      // A null extension leaves ok false, so files without one are rejected.
      if (ext != null) ok = extensions.contains(ext);
    }
    
    return ok;
  }
  
  // The description of this filter
  public String getDescription() 
  { 
    String str = "Files with any extension ";
    // Joins the extensions with commas and no trailing separator; an empty set yields only the
    // prefix.
    for(Iterator it = extensions.iterator(); it.hasNext();)
    { str += it.next();
      if(it.hasNext()) str += ", ";
    }
    return str;
  }
}
