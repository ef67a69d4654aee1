/*
 * Static helpers for web-app code that drives XML2DBLoader. They resolve the loader config path
 * against the catalina.home bin directory, find the init-data path through the initLoaderService
 * bean, read the next value of an exported sequence, and run the loader's sequence command.
 */
package jp.dravovio.jfc.initdb;

import java.io.File;
import java.util.OptionalLong;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ApplicationPropertyManager;
import jp.dravovio.jfc.service.InitLoaderBaseService;

/**
 * XML2DBLoaderを利用する時に便利なメソッド集
 *
 */
public class InitLoaderUtils {

	/**
	 * コンストラクタ。
	 */
	protected InitLoaderUtils() {

	}

	/**
	 * XML出力（例えばPKがsequenceを使用し追番になるもの）のための
	 * 追番初期値を取得する。追番取得に失敗した場合OptionalLong.empty()を返す。
	 * @param seqname シーケンス名
	 * @param p サービスクラスのパラメータ(ActionParameterオブジェクトが渡される)
	 * @return long型のシーケンス初期値
	 */
	public static OptionalLong getSeqStartValue(String seqname, ActionParameter p) {
		XML2DBLoader loader = new XML2DBLoader();
		loader.load_config(configPath());
		loader.setExecuteEnvironmentType(XMLLoader.ExecuteEnvironmentType.webapp);
		// Null means no exported value was found for seqname; otherwise, for example, an exported
		// 120 yields a start value of 121.
		Long value = loader.getExportedSequenceData(seqname, initDataPath(p));
		if (value != null) {
			// エクスポート済みの値の次の値を返す。
			return OptionalLong.of(value + 1);
		}
		return OptionalLong.empty();
	}

	/**
	 * 初期データのパスを取得する。
	 * @param p サービスクラスのパラメータ(ActionParameterオブジェクトが渡される)
	 * @return 初期データのパス
	 */
	public static String initDataPath(ActionParameter p) {
		InitLoaderBaseService initLoaderBaseService = p.appctx.getBean(
				"initLoaderService", InitLoaderBaseService.class);
		return initLoaderBaseService.getInitdataPath();
	}

	/**
	 * 初期化用の設定ファイルパスを取得する。
	 * @return 初期化用の設定ファイルのパス
	 */
	public static String configPath() {
		// システムプロパティ「catalina.home」配下のbinを基準とする。
		File catalinaBin = new File(System.getProperty("catalina.home"), "bin");
		// A relative path such as conf/initdb.xml becomes catalina.home/bin/conf/initdb.xml; an
		// absolute path is returned unchanged.
		String path = ApplicationPropertyManager.getProperty("configPath");
		// 相対パスだった場合はcatalina.home/binからのパスとする。
		if (!new File(path).isAbsolute()) {
			path = new File(catalinaBin, path).toString();
		}
		return path;
	}

	/**
	 * XML2DBLoaderのsequenceコマンドを実行し、シーケンスを作成する。<br/>
	 * @param seqname シーケンス名
	 * @param p サービスクラスのパラメータ(ActionParameterオブジェクトが渡される)
	 */
	public static void createSequence(String seqname, ActionParameter p) {
		XML2DBLoader loader = new XML2DBLoader();
		// Builds the loader's command line: the sequence command, -g with the sequence name and -c
		// with the config path.
		String[] args = {"sequence", "-g", seqname, "-c",
				configPath()};
		// The loader takes the caller's application context before execute runs the command.
		loader.appctx = p.appctx;
		XML2DBLoader.execute(args, loader, null,
						XMLLoader.ExecuteEnvironmentType.webapp);
	}
}
