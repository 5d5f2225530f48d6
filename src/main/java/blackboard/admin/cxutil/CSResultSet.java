/*
 * Holds what a copy said about one object: its course id, object id, title and component key, plus
 * two lists of links that start empty and grow as links are added. The getters return the lists
 * themselves, not copies, so a caller that changes them changes this record. Duplicate links are
 * kept, in the order they were added.
 */
package blackboard.admin.cxutil;

import blackboard.persist.Id;

import java.util.ArrayList;
import java.util.List;

/**
 * The link status of one copied object: the links that a clone repointed at the target course and
 * those it could not resolve.
 */
public class CSResultSet
{
  private final Id _courseId;
  private final Id _objectId;
  private final String _title;
  private final String _componentKey;
  /**
   * Filled by CloneOperator.parseVTBEText: a link goes here only when every id-named folder in it
   * had a new id.
   */
  private final List<String> _translatedLinks = new ArrayList<>();
  /**
   * Holds the rewritten link, target course included, even when some id-named folder in it kept
   * its original name.
   */
  private final List<String> _unresolvedLinks = new ArrayList<>();

  public CSResultSet(Id courseId, Id objectId, String title, String componentKey)
  {
    _courseId = courseId;
    _objectId = objectId;
    _title = title;
    _componentKey = componentKey;
  }

  public Id getCourseId()
  {
    return _courseId;
  }

  public String getComponentKey()
  {
    return _componentKey;
  }

  public Id getObjectId()
  {
    return _objectId;
  }

  public String getTitle()
  {
    return _title;
  }

  public List<String> getTranslatedLinks()
  {
    return _translatedLinks;
  }

  public List<String> getUnresolvedLinks()
  {
    return _unresolvedLinks;
  }

  public void addTranslatedLink(String link)
  {
    _translatedLinks.add(link);
  }

  public void addUnresolvedLink(String link)
  {
    _unresolvedLinks.add(link);
  }
}
