// Stand-in for the LMS platform: the base of the database persisters.
package blackboard.persist.impl;

import blackboard.persist.Persister;

public abstract class NewBaseDbPersister implements Persister
{
}
