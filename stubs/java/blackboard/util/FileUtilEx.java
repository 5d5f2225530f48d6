// Stand-in for the LMS platform: file and stream helpers.
package blackboard.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

public class FileUtilEx
{
  public static String readWholeString(Reader reader) throws IOException
  {
    StringWriter out = new StringWriter();
    reader.transferTo(out);
    return out.toString();
  }
}
