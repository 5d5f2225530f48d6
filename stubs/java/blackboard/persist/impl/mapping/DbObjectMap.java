// Stand-in for the LMS platform: maps a data object's properties (its fields, by name) onto a table.
package blackboard.persist.impl.mapping;

import blackboard.persist.Container;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbObjectMap
{
  private final Class<?> _type;
  private final String _tableName;
  private final List<Mapping> _mappings;

  public DbObjectMap(Class<?> type, String tableName, List<Mapping> mappings)
  {
    _type = type;
    _tableName = tableName;
    _mappings = new ArrayList<>(mappings);
  }

  public DbObjectMap(Class<?> type, String tableName, Mapping... mappings)
  {
    this(type, tableName, Arrays.asList(mappings));
  }

  public Class<?> getType()
  {
    return _type;
  }

  public String getTableName()
  {
    return _tableName;
  }

  public List<Mapping> getMappings()
  {
    return _mappings;
  }

  /** The mapping of the named property, or null when this map has none. */
  public Mapping getMapping(String name)
  {
    for (Mapping mapping : _mappings)
    {
      if (mapping.getName().equals(name))
      {
        return mapping;
      }
    }
    return null;
  }

  /** Builds the data object from the current row, reading its columns under the table alias. */
  public Object unmarshall(Container container, ResultSet rst, String strTableAlias) throws SQLException
  {
    try
    {
      Constructor<?> constructor = _type.getDeclaredConstructor();
      constructor.setAccessible(true);
      Object obj = constructor.newInstance();
      for (Mapping mapping : _mappings)
      {
        Field field = _type.getDeclaredField(mapping.getName());
        field.setAccessible(true);
        field.set(obj, mapping.unmarshall(container, rst, strTableAlias));
      }
      return obj;
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot build " + _type.getName(), e);
    }
  }
}
