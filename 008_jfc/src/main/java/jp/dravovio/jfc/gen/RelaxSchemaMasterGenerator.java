/*
 * Builds a master RELAX element from the model's ForeignKey entries. Each entry adds its target
 * item name and resolved key type to a map, which is passed with the model id to gMasterElement.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RELAXスキーマ生成クラス（マスタ）
 * 
 */
public class RelaxSchemaMasterGenerator extends RelaxSchemaBaseGenerator {

    // ログ出力用
    protected Logger logger = LogManager.getLogger(RelaxSchemaMasterGenerator.class.getName());

    public RelaxSchemaMasterGenerator(Project project, Model model) {
        super(project, model);
    }

    /**
     * RELAXスキーマのメソッド生成
     * @return   生成したデータ
     */
    protected String gRelaxSchemaMethod() {
        StringBuilder sb = new StringBuilder();

        Map fkeyMap = new HashMap();

        IModelChoice[] imc = model.getContent();
        // Null content skips the loop, and non-ForeignKey entries are ignored. The element is
        // still written, with an empty map.
        if (imc != null) {
            // Item定義
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof ForeignKey) {
                	// ForeignKeyの場合
                	ForeignKey fkey = (ForeignKey)imc[i];
                	String name = AppSchemaUtil.getForeignKeyTargetItemName(fkey);
                	// The key type is resolved from this model, the target item name, the foreign
                	// key's declared type and the project.
                	String type = AppSchemaUtil.getPkeyType(this.model, name, fkey.getType(), project);
                    // Two foreign keys with the same target name keep only the last type, since
                    // HashMap.put replaces the earlier value.
                    fkeyMap.put(name, type);
                }
            }
        }
        
        String refname = model.getId();
        String elemname = model.getId();
        sb.append(rsman.gMasterElement(refname, elemname, null, fkeyMap));
        
        return sb.toString();
    }

}
