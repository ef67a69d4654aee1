/*
 * Shared singleton that loads classpath properties files through PropertyUtils.loadResource. It
 * caches them per path and, through its parent, hands out copies.
 */
package jp.dravovio.jfc.core.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import jp.dravovio.jfc.core.pattern.FlyweightPrototypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertiesFactory
  extends FlyweightPrototypeFactory<String, Properties, IOException> {

  private static final Log logger = LogFactory
    .getLog(PropertiesFactory.class);

  private static PropertiesFactory instance = new PropertiesFactory();

  public static PropertiesFactory getInstance() {
    return instance;
  }

  @Override
  protected Properties putValue(String key) throws IOException {
    Properties value = null;
    try {
      value = super.putValue(key);
    } catch (FileNotFoundException fne) {
      // Pools null for a missing resource before rethrowing, so later gets for that path take the
      // pooled entry instead of retrying the load. Other IOExceptions store nothing, so the next
      // get tries again.
      pool.put(key, null);
      throw fne;
    }
    return value;
  }

  @Override
  protected Properties createValue(String path) throws IOException {
    return PropertyUtils.loadResource(path);
  }
}
