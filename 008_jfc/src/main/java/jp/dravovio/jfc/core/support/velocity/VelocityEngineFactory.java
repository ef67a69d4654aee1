/*
 * Singleton FlyweightFactory keyed by Properties, whose createValue builds a JFCVelocityEngine
 * from the key.
 */
package jp.dravovio.jfc.core.support.velocity;

import java.util.Properties;

import jp.dravovio.jfc.core.pattern.FlyweightFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.velocity.exception.VelocityException;

/**
 * VelocityEngine を生成するファクトリー.
 * 
 */
public final class VelocityEngineFactory
    extends
      FlyweightFactory<Properties, JFCVelocityEngine, VelocityException> {

  /** ロガー. */
  private static final Logger logger = LogManager.getLogger(VelocityEngineFactory.class);
  
  /** インスタンス. */
  private static VelocityEngineFactory instance = new VelocityEngineFactory();

  /**
   * インスタンス取得.
   * 
   * @return インスタンス
   */
  public static VelocityEngineFactory getInstance() {
    // Returns the single instance created when the class loads.
    return instance;
  }

  @Override
  protected JFCVelocityEngine createValue(Properties prop) {
    // init(Properties) treats a null key as default initialization, so a null key gives an engine
    // set up from the framework defaults alone.
    return new JFCVelocityEngine(prop);
  }

}
