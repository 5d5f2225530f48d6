// Stand-in for the LMS platform: the container a persistence manager hands to its mappings.
package blackboard.persist;

public interface Container
{
}
