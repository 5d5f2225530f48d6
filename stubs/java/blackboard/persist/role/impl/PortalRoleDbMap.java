// Stand-in for the LMS platform: the object map of the portal role table.
package blackboard.persist.role.impl;

import blackboard.data.role.PortalRole;
import blackboard.persist.impl.mapping.DbColumnMapping;
import blackboard.persist.impl.mapping.DbObjectMap;

public class PortalRoleDbMap
{
  public static final DbObjectMap MAP = new DbObjectMap(PortalRole.class, "portal_role",
      new DbColumnMapping("id", "pk1", PortalRole.DATA_TYPE, true),
      new DbColumnMapping("RoleID", "role_id", null, false),
      new DbColumnMapping("name", "role_name", null, false));
}
