package blackboard.admin.persist.course;

import java.util.EnumSet;
import java.util.Set;

/**
 * What a course clone copies, how many changes it makes between commits, and whether it met a
 * problem it could work around.
 */
public class CloneConfig
{
  /** The areas of a course that a clone can copy. */
  public enum Area
  {
    ASSESSMENT, ASSESSMENT_CARTRIDGE, DISCUSSION_BOARD, DISCUSSION_CARTRIDGE, GRADEBOOK, GROUP,
    MEMBERSHIP_EXACT, RUBRIC, SETTING, STD_ALIGNMENT
  }

  private final Set<Area> _areas = EnumSet.noneOf(Area.class);
  private int _maximumTransactionCount = 500;
  private boolean _bHadWarnings = false;

  public void includeArea(Area area)
  {
    _areas.add(area);
  }

  public boolean isAreaIncluded(Area area)
  {
    return _areas.contains(area);
  }

  public int getMaximumTransactionCount()
  {
    return _maximumTransactionCount;
  }

  public void setMaximumTransactionCount(int maximumTransactionCount)
  {
    _maximumTransactionCount = maximumTransactionCount;
  }

  public boolean getHadWarnings()
  {
    return _bHadWarnings;
  }

  public void setHadWarnings(boolean bHadWarnings)
  {
    _bHadWarnings = bHadWarnings;
  }
}
