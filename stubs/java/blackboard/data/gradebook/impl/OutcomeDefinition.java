// Stand-in for the LMS platform: a gradebook column, a row of gradebook_main, linked to what it grades.
package blackboard.data.gradebook.impl;

import blackboard.persist.Id;

public class OutcomeDefinition
{
  private final Id _id;
  private String _linkId;

  public OutcomeDefinition(Id id, String linkId)
  {
    _id = id;
    _linkId = linkId;
  }

  public Id getId()
  {
    return _id;
  }

  public String getLinkId()
  {
    return _linkId;
  }

  public void setLinkId(String linkId)
  {
    _linkId = linkId;
  }
}
