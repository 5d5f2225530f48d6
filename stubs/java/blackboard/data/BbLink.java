// Stand-in for the LMS platform: a named link; a link needs a name and a URL.
package blackboard.data;

import blackboard.db.ConstraintViolationException;

public class BbLink
{
  private final String _name;
  private final String _url;
  private final String _description;

  public BbLink(String name, String url, String description) throws ConstraintViolationException
  {
    if (name == null || name.isEmpty() || url == null || url.isEmpty())
    {
      throw new ConstraintViolationException("A link needs a name and a URL");
    }
    _name = name;
    _url = url;
    _description = description;
  }

  public String getName()
  {
    return _name;
  }

  public String getUrl()
  {
    return _url;
  }

  public String getDescription()
  {
    return _description;
  }
}
