/*
 * VelocityEngine subclass that applies framework defaults before initialization. Each constructor
 * first combines the static system defaults with the properties read from
 * USER_PROPERTIES_FILE_PATH and sets the result. The two constructors that take an argument then
 * call init, while the no-argument constructor only sets the properties. The init overrides send
 * null properties or a blank file name to the no-argument init, and getTemplate collapses repeated
 * slashes in template names.
 */
package jp.dravovio.jfc.core.support.velocity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import jp.dravovio.jfc.core.resources.PropertiesFactory;
import jp.dravovio.jfc.core.resources.PropertyUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * JFC 用 Velocity エンジン.
 * 
 */
public final class JFCVelocityEngine extends VelocityEngine {

  /** ロガー. */
  private static final Logger logger = LogManager.getLogger(JFCVelocityEngine.class);
  
  /** ユーザデフォルトプロパティのファイルパス. */
  public static final String USER_PROPERTIES_FILE_PATH = "/jp/dravovio/jfc/core/support/velocity/velocity.properties";
  
  /** システムデフォルトプロパティ. */
  private static final Properties SYSTEM_DEFAULT_PROPERTIES = new Properties();
 
  /** システムデフォルトプロパティを作成. */
  static {
    // These entries are filled once at class load and are combined into the properties of every
    // instance.
    SYSTEM_DEFAULT_PROPERTIES.put("parser.space_gobbling", "bc");// 空白改行を無視
    SYSTEM_DEFAULT_PROPERTIES.put(
        "resource.loaders", "file, class");
    SYSTEM_DEFAULT_PROPERTIES.put(
        "resource.loader.class.class",
        ClasspathResourceLoader.class.getName());
  }
 
  /**
   * コンストラクタ.
   */
  public JFCVelocityEngine() {
    this.setJFCExtendedProperties();
  }
 
  /**
   * コンストラクタ.
   * 
   * @param propsFilename プロパティファイルのパス
   */
  public JFCVelocityEngine(String propsFilename) {
    this.setJFCExtendedProperties();
    this.init(propsFilename);
  }
 
  /**
   * コンストラクタ.
   * 
   * @param properties プロパティ
   */
  public JFCVelocityEngine(Properties properties) {
    this.setJFCExtendedProperties();
    this.init(properties);
  }

  /**
   * システムデフォルトプロパティ、ユーザデフォルトプロパティを設定.
   */
  protected void setJFCExtendedProperties() {
    Properties userProperties = this.getUserDefaultProperties();
    Properties prop = PropertyUtils.combine(
        SYSTEM_DEFAULT_PROPERTIES, userProperties);
    this.setProperties(prop);
  }
  
  /**
   * ユーザデフォルトプロパティを取得.
   * 
   * @return ユーザデフォルトプロパティ
   * @throws VelocityException プロパティファイルの読み込みに失敗した場合
   */
  protected Properties getUserDefaultProperties() {
    Properties userporperties = null;
    try {
      userporperties = PropertiesFactory.getInstance()
          .get(USER_PROPERTIES_FILE_PATH);
      
    } catch (FileNotFoundException fnfe) {
      // A missing file is only logged at debug level and leaves the result null, so combine
      // receives null user properties.
      logger.debug(fnfe);      
    } catch (IOException e) {
      // Any other read failure stops construction with an unchecked VelocityException.
      throw new VelocityException(e.toString(), e);
    }
    return userporperties;
  }

  @Override
  public void init(Properties properties) {
    // Null falls back to init(), so only the properties set in the constructor apply.
    if (properties == null) {
      this.init();
      return;
    }
    super.init(properties);
  }
  
  @Override
  public void init(String propsFilename) {
    if (StringUtils.isBlank(propsFilename)) {
      this.init();
      return;
    }    
    super.init(propsFilename);
  }

  @Override
  public Template getTemplate(String name) {
    if (name != null) {
      // Example: "mail//body///text.vm" becomes "mail/body/text.vm"; a null name is passed on
      // unchanged.
      name = name.replaceAll("/+", "/");// ２つ以上の「/」を置換
    }
    return super.getTemplate(name);
  }
  
}
