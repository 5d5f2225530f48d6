// Stand-in for the LMS platform: the named attributes of a data object.
package blackboard.data;

import java.util.HashMap;
import java.util.Map;

public class BbAttributes
{
  private final Map<String, String> _values = new HashMap<>();

  public String getString(String name)
  {
    return _values.get(name);
  }

  public void setString(String name, String value)
  {
    _values.put(name, value);
  }
}
