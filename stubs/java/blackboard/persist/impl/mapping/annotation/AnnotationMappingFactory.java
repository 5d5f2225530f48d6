// Stand-in for the LMS platform: builds a data object's map from its Table and Column annotations.
package blackboard.persist.impl.mapping.annotation;

import blackboard.persist.DataType;
import blackboard.persist.impl.mapping.DbColumnMapping;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AnnotationMappingFactory
{
  public static DbObjectMap getMap(Class<?> type)
  {
    List<Mapping> mappings = new ArrayList<>();
    for (Field field : type.getDeclaredFields())
    {
      Column column = field.getAnnotation(Column.class);
      if (column != null)
      {
        boolean bId = column.idType() != Void.class;
        mappings.add(new DbColumnMapping(field.getName(), column.value(),
            bId ? new DataType(column.idType()) : null, field.getName().equals("id")));
      }
    }
    return new DbObjectMap(type, type.getAnnotation(Table.class).value(), mappings);
  }
}
