// Stand-in for the LMS platform: a mapping onto database columns.
package blackboard.persist.impl.mapping;

public interface DbMapping extends Mapping
{
  /** Whether a mapping takes part in an insert or an update. */
  enum Use { NONE, INPUT }
}
