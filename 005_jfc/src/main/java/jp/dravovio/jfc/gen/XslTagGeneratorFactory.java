/*
 * Factory for tag generators: the project argument is not consulted, and each call returns a new
 * XslTagGenerator_xml.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

/**
 * XSLタグ生成クラス {@link XslTagGenerator} のインスタンスを生成するファクトリクラス。
 */
public class XslTagGeneratorFactory {
	protected static Logger logger = Logger.getLogger(XslTagGeneratorFactory.class.getName());
	protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	
	/**
	 * ファクトリーメソッド
	 * @param project
	 * @return XML用のXslTagGenerator
	 */
	public static XslTagGenerator newInstance(Project project) {
		return new XslTagGenerator_xml();
	}

}
