// Stand-in for the LMS platform: an institution (portal) role.
package blackboard.data.role;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class PortalRole
{
  public static final DataType DATA_TYPE = new DataType(PortalRole.class);

  private Id id;
  private String RoleID;
  private String name;

  public String getRoleID()
  {
    return RoleID;
  }
}
