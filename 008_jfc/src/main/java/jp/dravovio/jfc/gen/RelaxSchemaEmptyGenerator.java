/*
 * Writes a single empty RELAX element for a model, using its id for both the reference name and
 * the element name. The factory picks this generator for model types it does not recognise.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RELAXスキーマ生成クラス（空）
 *
 */
public class RelaxSchemaEmptyGenerator extends RelaxSchemaBaseGenerator {

    // ログ出力用
    protected Logger logger = LogManager.getLogger(RelaxSchemaEmptyGenerator.class.getName());

    public RelaxSchemaEmptyGenerator(Project project, Model model) {
        super(project, model);
    }

    /**
     * RELAXスキーマのメソッド生成
     * @return   生成したデータ
     */
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();

        String refname = model.getId();
        String elemname = model.getId();
        // A model with id "abc" yields an empty element with ref "abc" and element "abc"; the
        // third argument is passed as null.
        sb.append(rsman.gEmptyElement(refname, elemname, null));

        return sb.toString();
    }
}
