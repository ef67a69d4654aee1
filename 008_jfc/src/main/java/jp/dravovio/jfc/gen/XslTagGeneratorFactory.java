/*
 * Factory for XslTagGenerator instances; newInstance ignores the project it receives.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslTagGeneratorFactory {

    /** ロガーを保持します **/
    protected static Logger logger = LogManager.getLogger(XslTagGeneratorFactory.class.getName());

    /** リソースマネージャを保持します **/
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * 新しいXslTagGeneratorを生成して返します。
     * @param project プロジェクトデータ
     */
    public static XslTagGenerator newInstance(Project project) {
        // Each call returns a new XslTagGenerator_xml; nothing is cached or shared between calls.
        return new XslTagGenerator_xml();
    }
}
