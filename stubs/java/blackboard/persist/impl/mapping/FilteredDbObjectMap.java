// Stand-in for the LMS platform: an object map restricted to some properties and its primary key.
package blackboard.persist.impl.mapping;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class FilteredDbObjectMap extends DbObjectMap
{
  public FilteredDbObjectMap(DbObjectMap map, String[] names)
  {
    super(map.getType(), map.getTableName(), kept(map, Arrays.asList(names)));
  }

  private static List<Mapping> kept(DbObjectMap map, List<String> names)
  {
    return map.getMappings().stream()
        .filter(m -> m.isPrimaryKey() || names.contains(m.getName()))
        .collect(Collectors.toList());
  }
}
