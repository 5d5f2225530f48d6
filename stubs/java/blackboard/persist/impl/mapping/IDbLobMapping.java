// Stand-in for the LMS platform: marks a mapping onto a large-object column.
package blackboard.persist.impl.mapping;

public interface IDbLobMapping extends DbMapping
{
}
