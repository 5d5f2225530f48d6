// Stand-in for the LMS platform: the kind of data object an Id names.
package blackboard.persist;

public final class DataType
{
  private final Class<?> _type;

  public DataType(Class<?> type)
  {
    _type = type;
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof DataType && ((DataType) obj)._type == _type;
  }

  @Override
  public int hashCode()
  {
    return _type.hashCode();
  }
}
