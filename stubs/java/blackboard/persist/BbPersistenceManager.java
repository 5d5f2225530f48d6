// Stand-in for the LMS platform: the database persistence manager; it makes the loader or persister
// registered for a type in the META-INF/bb-persistence.properties resources.
package blackboard.persist;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class BbPersistenceManager
{
  private static final String REGISTRY = "META-INF/bb-persistence.properties";

  private final Container _container;

  public BbPersistenceManager(Container container)
  {
    _container = container;
  }

  public Container getContainer()
  {
    return _container;
  }

  public Loader getLoader(String type) throws PersistenceException
  {
    return (Loader) create(type);
  }

  public Persister getPersister(String type) throws PersistenceException
  {
    return (Persister) create(type);
  }

  private Object create(String type) throws PersistenceException
  {
    try
    {
      Enumeration<URL> registries = BbPersistenceManager.class.getClassLoader().getResources(REGISTRY);
      while (registries.hasMoreElements())
      {
        Properties entries = new Properties();
        try (InputStream in = registries.nextElement().openStream())
        {
          entries.load(in);
        }
        String className = entries.getProperty(type);
        if (className != null)
        {
          return Class.forName(className).getDeclaredConstructor().newInstance();
        }
      }
    }
    catch (IOException | ReflectiveOperationException e)
    {
      throw new PersistenceException("Cannot make the " + type, e);
    }
    throw new PersistenceException("Nothing is registered for " + type);
  }
}
