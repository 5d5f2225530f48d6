// Stand-in for the LMS platform: reads the charset that a QTI document's XML declaration names.
package blackboard.persist.qti;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QtiEncodingUtil
{
  private static final Pattern DECLARATION = Pattern.compile("^<\\?xml[^>]*encoding=[\"']([\\w.-]+)[\"']");

  /** The declared charset, UTF-8 when none is declared; the stream is left where it was. */
  public String getEncoding(InputStream stream) throws IOException
  {
    stream.mark(256);
    String head = new String(stream.readNBytes(256), StandardCharsets.ISO_8859_1);
    stream.reset();
    Matcher matcher = DECLARATION.matcher(head);
    return matcher.find() ? matcher.group(1) : "UTF-8";
  }
}
