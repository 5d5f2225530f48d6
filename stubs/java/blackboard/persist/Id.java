// Stand-in for the LMS platform: the id of a data object, a row key written externally as _key_1.
package blackboard.persist;

import java.util.Objects;

public final class Id
{
  private final DataType _dataType;
  private final long _key;

  private Id(DataType dataType, long key)
  {
    _dataType = dataType;
    _key = key;
  }

  public static Id generateId(DataType dataType, long key)
  {
    return new Id(dataType, key);
  }

  public static Id generateId(DataType dataType, String externalId) throws PersistenceException
  {
    String[] parts = externalId.split("_");
    if (parts.length != 3 || !parts[0].isEmpty() || !parts[2].equals("1"))
    {
      throw new PersistenceException("Not an id: " + externalId);
    }
    try
    {
      return new Id(dataType, Long.parseLong(parts[1]));
    }
    catch (NumberFormatException e)
    {
      throw new PersistenceException("Not an id: " + externalId, e);
    }
  }

  public long getKey()
  {
    return _key;
  }

  public String toExternalString()
  {
    return "_" + _key + "_1";
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof Id && ((Id) obj)._key == _key && Objects.equals(((Id) obj)._dataType, _dataType);
  }

  @Override
  public int hashCode()
  {
    return Long.hashCode(_key);
  }

  @Override
  public String toString()
  {
    return toExternalString();
  }
}
