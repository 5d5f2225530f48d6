// Stand-in for the LMS platform: a loader that the persistence manager hands out by its type.
package blackboard.persist;

public interface Loader
{
}
