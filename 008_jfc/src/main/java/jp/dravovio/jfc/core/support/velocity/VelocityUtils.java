package jp.dravovio.jfc.core.support.velocity;

import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

/**
 * VelocityEngine を利用するためのユーティリティークラス.
 *
 */
public class VelocityUtils {
  /** ロガー. */
  private static final Logger logger = LogManager.getLogger(VelocityUtils.class);

  /**
   * コンストラクタ.
   */
  protected VelocityUtils() {
  }

  /**
   * Velocity を利用してテンプレートの内容を変換する.
   *
   * @param engine JFCVelocityEngine
   * @param templatePath テンプレートのパス
   * @param context コンテキスト
   * @return 変換結果
   */
  public static String merge(JFCVelocityEngine engine, String templatePath, Map<String, Object> context) {
    // Goes through JFCVelocityEngine.getTemplate, so repeated slashes in templatePath are
    // collapsed.
    Template template = engine.getTemplate(templatePath);
    VelocityContext vcontext = new VelocityContext(context);
    StringWriter writer = new StringWriter();
    template.merge(vcontext, writer);
    return writer.toString();
  }

  /**
   * Velocity を利用してテンプレートの内容を変換する.<br>
   * 与えられたプロパティにて {@link JFCVelocityEngine} の初期化を行う.
   *
   * @param properties プロパティ
   * @param templatePath テンプレートのパス
   * @param context コンテキスト
   * @return 変換結果
   */
  public static String merge(Properties properties, String templatePath, Map<String, Object> context) {
    // The engine comes from VelocityEngineFactory, keyed by these properties.
    JFCVelocityEngine engine = VelocityEngineFactory.getInstance().get(properties);
    return VelocityUtils.merge(engine, templatePath, context);
  }

  /**
   * Velocity を利用してテンプレートの内容を変換する.<br>
   * デフォルトの初期化プロパティにて {@link JFCVelocityEngine} の初期化を行う.
   *
   * @param templatePath テンプレートのパス
   * @param context コンテキスト
   * @return 変換結果
   */
  public static String merge(String templatePath, Map<String, Object> context) {
    // The cast selects the Properties overload. A bare null would be ambiguous with the
    // JFCVelocityEngine overload.
    return VelocityUtils.merge((Properties) null, templatePath, context);
  }

  /**
   * 与えられたテンプレート文字列にて{@link VelocityEngine} による変換を行う.
   *
   * @param engine JFCVelocityEngine
   * @param template テンプレート文字列
   * @param context コンテキスト
   * @return 変換結果
   */
  public static String evaluate(JFCVelocityEngine engine, String template, Map<String, Object> context) {
    VelocityContext vcontext = new VelocityContext(context);
    StringWriter writer = new StringWriter();
    // The log tag names this method, so errors in the template string are reported against it
    // rather than a template file.
    String logTag = VelocityUtils.class.getName() + "#evaluate()";
    // The template is the source text itself, not a path, so slash collapsing does not apply.
    engine.evaluate(vcontext, writer, logTag, template);
    return writer.toString();
  }

  /**
   * 与えられたテンプレート文字列にて{@link VelocityEngine} による変換を行う.<br>
   * 与えられたプロパティにて {@link JFCVelocityEngine} の初期化を行う.
   *
   * @param properties プロパティ
   * @param template テンプレート文字列
   * @param context コンテキスト
   * @return 変換結果
   */
  public static String evaluate(Properties properties, String template, Map<String, Object> context) {
    JFCVelocityEngine engine = VelocityEngineFactory.getInstance().get(properties);
    return VelocityUtils.evaluate(engine, template, context);
  }

  /**
   * 与えられたテンプレート文字列にて{@link VelocityEngine} による変換を行う.<br>
   * デフォルトの初期化プロパティにて {@link JFCVelocityEngine} の初期化を行う.
   *
   * @param template テンプレート文字列
   * @param context コンテキスト
   * @return 変換結果
   */
  public static String evaluate(String template, Map<String, Object> context) {
    // The cast selects the Properties overload. A bare null would be ambiguous with the
    // JFCVelocityEngine overload.
    return VelocityUtils.evaluate((Properties) null, template, context);
  }
}
