/*
 * Static helpers that drive the XML-to-database loader from inside a web application. They resolve
 * the loader config path and the init data path, the latter through the initLoaderService bean.
 * They then either read an exported sequence value or run the loader's sequence command with the
 * request's application and servlet contexts.
 */
package jp.dravovio.jfc.initdb;

import java.io.File;
import java.util.OptionalLong;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ApplicationPropertyManager;
import jp.dravovio.jfc.service.InitLoaderBaseService;

public class InitLoaderUtils {
	/**
	 * The constructor is protected, so the class cannot be created directly but can still be
	 * subclassed.
	 */
	protected InitLoaderUtils() {
	}

	public static OptionalLong getSeqStartValue(String seqname, ActionParameter p) {
		XML2DBLoader loader = new XML2DBLoader();
		loader.load_config(configPath());
		loader.setExecuteEnvironmentType(XMLLoader.ExecuteEnvironmentType.webapp);
		Long value = loader.getExportedSequenceData(seqname, initDataPath(p));
		if (value != null) {
			// For example, an exported value of 99 gives a start value of 100. When no value was
			// exported, the result is empty.
			return OptionalLong.of(value + 1L);
		}
		return OptionalLong.empty();
	}

	public static String initDataPath(ActionParameter p) {
		InitLoaderBaseService initLoaderBaseService = p.appctx.getBean("initLoaderService", InitLoaderBaseService.class);
		return initLoaderBaseService.getInitdataPath();
	}

	public static String configPath() {
		File catalinaBin = new File(System.getProperty("catalina.home"), "bin");
		String path = ApplicationPropertyManager.getProperty("configPath");
		// A relative configPath such as conf/x.xml resolves to conf/x.xml under the bin directory
		// of catalina.home.
		if (!new File(path).isAbsolute()) {
			path = new File(catalinaBin, path).toString();
		}
		return path;
	}

	public static void createSequence(String seqname, ActionParameter p) {
		XML2DBLoader loader = new XML2DBLoader();
		String[] args = new String[] {"sequence", "-g", seqname, "-c", configPath()};
		loader.appctx = p.appctx;
		loader.servletContext = p.request.getServletContext();
		XML2DBLoader.execute(args, loader, null, XMLLoader.ExecuteEnvironmentType.webapp);
	}
}
