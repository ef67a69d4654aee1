package jp.dravovio.jfc.core.support.velocity;

import jp.dravovio.jfc.core.util.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * merge または evaluate する Velocity template 用 util.
 *
 */
public class VelocityTemplateUtils {
  /** ロガー. */
  private static final Logger logger = LogManager.getLogger(VelocityTemplateUtils.class);

  /**
   * コンストラクタ.
   */
  public VelocityTemplateUtils() {
  }

  /**
   * {@link StringUtils#capitalize(String)} で文字列を変換します.
   *
   * @param str 文字列
   * @return 変換後の文字列
   */
  public String capitalize(String str) {
    // This is an instance method, so an object of this class placed in a Velocity context can call
    // it from a template.
    return StringUtils.capitalize(str);
  }
}
