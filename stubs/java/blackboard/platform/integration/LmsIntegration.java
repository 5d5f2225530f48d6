// Stand-in for the LMS platform: an LMS integration, a row of lms_integration.
package blackboard.platform.integration;

import blackboard.data.role.PortalRole;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.impl.mapping.annotation.Column;
import blackboard.persist.impl.mapping.annotation.Table;

@Table("lms_integration")
public class LmsIntegration
{
  public static final DataType DATA_TYPE = new DataType(LmsIntegration.class);

  @Column(value = "pk1", idType = LmsIntegration.class)
  private Id id;
  @Column("name")
  private String name;
  @Column(value = "role_pk1", idType = PortalRole.class)
  private Id roleId;
  @Column("institution_glcid")
  private String institutionGlcid;
  private String roleName;

  public Id getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public String getRoleName()
  {
    return roleName;
  }

  public void setRoleName(String roleName)
  {
    this.roleName = roleName;
  }
}
