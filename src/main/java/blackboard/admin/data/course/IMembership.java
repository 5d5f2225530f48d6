package blackboard.admin.data.course;

import blackboard.data.BbAttributes;

/**
 * A course membership as the administrative persistence layer sees it: its values are read and
 * rewritten through its attributes.
 */
public interface IMembership
{
  BbAttributes getBbAttributes();
}
