/*
 * Configures the shared Velocity engine once, when the class loads, and then merges templates with
 * map values into strings or files. The configuration comes from a classpath properties file when
 * one loads. Otherwise built-in defaults are used, and a resource bundle may override the template
 * search path. merge(Map) takes the two path entries out of the map and hands off to merge(String,
 * String, Map), which writes whatever mergeContent returns. mergeContent turns the platform line
 * separator into "\n" in string values before merging and turns it back afterwards. Failures are
 * logged rather than thrown.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * Velocity ユーティリティクラスです. HashMapのキーの情報を元に、テンプレートファイルからファイルを生成します。 HashMapにキー
 * <ul>
 * <li><b>__templateFilePath </b>:テンプレートファイルのパス</li>
 * <li><b>__generateFilePath </b>:生成するファイルのパス</li>
 * </ul>
 * が存在することが、正常に動作させるために必要です.
 * <p>
 * /jp/dravovio/util/VelocityUtils.properties の読み込みを試み、存在する場合はその内容で初期化します。
 * 存在しない場合、または、読み込み時にエラーが発生した場合
 * <ul>
 * <li><b>runtime.log </b>=logs/j_util_velocityUtils.log</li>
 * <li><b>runtime.log.logsystem.class </b>=org.apache.velocity.runtime.log.
 * Log4JLogChute</li>
 * <li><b>input.encoding </b>=UTF-8</li>
 * <li><b>file.resource.loader.path </b>=../customize, .</li>
 * </ul>
 * として、初期化処理をします。
 * リソースバンドル VelocityUtils に file.resource.loader.path があれば、その値を使用します。
 * プロパティの内容についてはVelocityのプロパティ設定情報を参照ください。
 */
public class VelocityUtils {

	private static final Logger logger = Logger.getLogger(VelocityUtils.class);

	public static final String TEMPLATE_FILE_PATH_KEY_NAME = "__templateFilePath";
	public static final String GENERATE_FILE_PATH_KEY_NAME = "__generateFilePath";
	public static final String GENERATE_DATE = "__generate_date";
	/* 改行コード */
	public static final String CR = System.getProperty("line.separator");
	public static final String DEFAULT_PROPERTY_FILENAME = "/jp/dravovio/util/VelocityUtils.properties";
	private static ResourceBundle _rb;
	/**
	 * Read only by the static initializer, so assigning a new value after the class has loaded
	 * changes nothing.
	 */
	public static String PROPERTYNAME = "VelocityUtils";
	public static final String DEFAULT_RUNTIME_LOG = "logs/j_util_velocityUtils.log";
	public static final String DEFAULT_RUNTIME_LOG_LOGSYSTEM_CLASS = "org.apache.velocity.runtime.log.Log4JLogChute";

	static {
		// Stays null when the resource is absent or fails to load, which selects the
		// default-property branch below.
		Properties props = null;
		try {
			InputStream is = VelocityUtils.class.getResourceAsStream(DEFAULT_PROPERTY_FILENAME);
			if (is != null) {
				try {
					props = new Properties();
					props.load(is);
				} finally {
					IOUtils.closeQuietly(is);
				}
			}
		} catch (IOException e) {
			logger.error(e);
			// A partly loaded Properties is discarded so that the defaults apply instead of an
			// incomplete set.
			props = null;
		} catch (Exception e) {
			logger.error(e);
			props = null;
		}
		try {
			if (props != null) {
				// When the file exists, only its contents configure Velocity and the resource
				// bundle is not consulted.
				Velocity.init(props);
			} else {
				logger.debug("Unable to find file " + DEFAULT_PROPERTY_FILENAME + ". Use default property.");
				Velocity.setProperty("runtime.log", DEFAULT_RUNTIME_LOG);
				Velocity.setProperty("runtime.log.logsystem.class", DEFAULT_RUNTIME_LOG_LOGSYSTEM_CLASS);
				Velocity.setProperty("input.encoding", "UTF-8");
				Velocity.setProperty("file.resource.loader.path", "../customize, .");

				try {
					// If the bundle or the key is missing, MissingResourceException is swallowed
					// and the path stays "../customize, .".
					_rb = ResourceBundle.getBundle(PROPERTYNAME);
					String resourcePath = _rb.getString("file.resource.loader.path");

					if (resourcePath != null) {
						Velocity.setProperty("file.resource.loader.path", resourcePath);
					}
				} catch (MissingResourceException e) {
				}
				// Must come after the setProperty calls, because those properties configure this
				// init.
				Velocity.init();
			}
		} catch (Exception e) {
			// Initialization errors are only logged, so the class still loads.
			logger.error("falied initialize Velocity.", e);
		}
	}

	/**
	 * マップから __templateFilePath と __generateFilePath を取り出して削除し、
	 * 両方が空でなければテンプレートをマージしてファイルを生成します.
	 * 
	 * @param map テンプレートに渡す値
	 */
	public static void merge(Map<String, Object> map) {
		// A null map produces no file, only an error log.
		if (map == null) {
			logger.error("no template file path. no output file path.");
			return;
		}
		String templateFilePath = (String) map.get(TEMPLATE_FILE_PATH_KEY_NAME);
		// Both path entries are removed from the caller's map even when no file is written, so
		// they never reach the template as variables. A non-String value under either key throws
		// ClassCastException here.
		map.remove(TEMPLATE_FILE_PATH_KEY_NAME);
		String generateFilePath = (String) map.get(GENERATE_FILE_PATH_KEY_NAME);
		map.remove(GENERATE_FILE_PATH_KEY_NAME);
		if (StringUtils.isNotBlank(templateFilePath) && StringUtils.isNotBlank(generateFilePath)) {
			merge(templateFilePath, generateFilePath, map);
		}
	}

	/**
	 * Velocityのマージ処理をします.<br>
	 * CR(i.e. System.getProperty("line.separator")) は"\n"が正しい表現文字であるので、
	 * 文字列の値を"\n"に置換して処理し、Velocityでの処理終了後に、置換処理を実施しています。
	 * 
	 * @param templateFilePath
	 * @param generateFilePath
	 * @param map
	 */
	public static void merge(String templateFilePath, String generateFilePath, Map<String, Object> map) {
		try {
			// On failure mergeContent returns "", so a failed merge still writes an empty file at
			// generateFilePath.
			FileUtils.writeStringToFile(new File(generateFilePath), mergeContent(templateFilePath, map));
		} catch (IOException e) {
			logger.error(e);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * テンプレートとマップをマージした文字列を返します. 失敗時は空文字列を返します。
	 * 
	 * @param templateFilePath
	 * @param map
	 * @return マージ結果
	 */
	public static String mergeContent(String templateFilePath, Map<String, Object> map) {
		// Conversion happens only where the separator is not "\n". For example, on a platform
		// whose separator is "\r\n", the value "a\r\nb" is put into the context as "a\nb".
		boolean isReplaceCR = !CR.equals("\n");

		try {
			Template template = Velocity.getTemplate(templateFilePath);
			VelocityContext velocityContext = new VelocityContext();
			if (map != null) {
				/* 文字列値の改行コードを"\n"に置換 */
				Iterator<String> itr = map.keySet().iterator();
				while (itr.hasNext()) {
					String key = itr.next();
					Object v = map.get(key);
					if (v instanceof String && isReplaceCR) {
						String value = (String) v;
						v = value.replaceAll(CR, "\n");
					}
					// Values that are not strings go in unchanged. The caller's map itself is not
					// modified.
					velocityContext.put(key, v);
				}
			}
			StringWriter stringWriter = new StringWriter();
			template.merge(velocityContext, stringWriter);
			String result = stringWriter.toString();
			if (isReplaceCR) {
				// Every line break in the output is converted, including those written by the
				// template itself, and an existing "\r\n" is not doubled.
				result = result.replaceAll("\r?\n", CR);
			}
			return result;
		} catch (ResourceNotFoundException e) {
			logger.error("occur ResourceNotFoundException file:" + templateFilePath, e);
			if (map != null) {
				Iterator<Entry<String, Object>> itr = map.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, Object> s = itr.next();
					logger.error("map:" + s.getKey() + "=" + s.getValue());
				}
			}
		} catch (ParseErrorException e) {
			logger.error("occur ParseErrorException file:" + templateFilePath, e);
			if (map != null) {
				Iterator<Entry<String, Object>> itr = map.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, Object> s = itr.next();
					logger.error("map:" + s.getKey() + "=" + s.getValue());
				}
			}
		} catch (MethodInvocationException e) {
			logger.error("occur MethodInvocationException file:" + templateFilePath, e);
			if (map != null) {
				Iterator<Entry<String, Object>> itr = map.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, Object> s = itr.next();
					logger.error("map:" + s.getKey() + "=" + s.getValue());
				}
			}
		} catch (Exception e) {
			logger.error("occur Exception file:" + templateFilePath, e);
			if (map != null) {
				Iterator<Entry<String, Object>> itr = map.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, Object> s = itr.next();
					logger.error("map:" + s.getKey() + "=" + s.getValue());
				}
			}
		}
		// Reached only after one of the exceptions above has been caught and logged.
		return "";
	}
}
