/*
 * Emits CSV support for a model that references another model through idref. It writes a static
 * String array of the referenced model's primary-key item names, then getPrimaryKeyModelitems,
 * which returns that array, and getModelId, which returns the store model id. Only items that are
 * not arrays, have no children, are top level, appear in the CSV header map and are primary keys
 * are listed. If idref does not resolve to a Model, an error is logged and nothing is generated.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the list of primary key modelitem names used for CSV data
 * (GetPrimaryKeyForCsvData_ModelitemNames) together with the
 * getPrimaryKeyModelitems and getModelId methods.
 */
public class HelperGenerator_getPrimaryKeyForCsvData extends HelperGeneratorBaseTask {
    /**
     * Used to resolve the referenced model's primary keys, including composite keys.
     */
    protected Project project;

    protected Logger logger = LogManager.getLogger(HelperGenerator_getPrimaryKeyForCsvData.class.getName());

    /**
     * Initializes an instance of this class.
     * @param project the project
     * @param model the model to generate for
     */
    public HelperGenerator_getPrimaryKeyForCsvData(final Project project, final Model model) {
        super();

        this.project = project;
        this.model = model;

        // Supplies the error message and the comment texts for the getPrimaryKeyModelitems
        // Javadoc.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String process() {
        // Passes an empty base tab. The emitted lines use literal indents.
        return process("");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String process(final String basetab) {
        StringBuilder sb = new StringBuilder();

        
        
        // The current model's own items, searched by name for the counterpart of each referenced
        // item.
        IModelChoice[] imc = model.getContent();
        
        IRNode node = model.getIdrefAsIRNode(); // 参照先モデル
        
        // An unresolved or non-Model reference is logged with the model id and idref, and empty
        // text is returned.
        if (null == node || (node instanceof Model == false)) {
            Object[] o = new Object[] { model.getId(), model.getIdref() };
            logger.error(rman.getValue("value.null.rmodel", o));
            
            return sb.toString();
            
        } else {
            Model rmodel = (Model) node;
            
            IModelChoice[] rimc = rmodel.getContent();
            
            // A referenced model with null or empty content also yields empty text, so neither the
            // array nor the methods are emitted.
            if (null != rimc && rimc.length != 0) {
                
                ArrayList<Modelitem> pkey_mitems = new ArrayList<Modelitem>();

                // rmodelからプライマリキーを取得
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
                
                // Maps item names to header labels. An item with no entry is skipped further down.
                Map<String, String> labels = AppSchemaUtil.createCsvHeaderMap(rmodel, model);
                
                for (int i = 0; i < rimc.length; i++) {
                    if (rimc[i] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) rimc[i];
                        
                        // 配列、子を持つ項目、子階層の項目は対象外
                        if (!mitem.getMultiple()
                                && !mitem.getHasChild()
                                && mitem.getName().indexOf("/") < 0) {
                            
                            // Set on each pass through the loop below. If no name matches, it
                            // keeps the last Modelitem examined, and it stays null only when imc
                            // is null or contains no Modelitem.
                            Modelitem pitem = null;
                            
                            // modelのModelitemを取得
                            if (null != imc) {
                                for (int j = 0; j < imc.length; j++) {
                                    if (imc[j] instanceof Modelitem) {
                                        pitem = (Modelitem) imc[j];
                                        
                                        if (pitem.getName().equals(mitem.getName())) {
                                            break;
                                        }
                                    }
                                }
                            }
                            
                            // CSVヘッダーに含まれない項目は対象外
                            String label = labels.get(mitem.getName());
                            // Skipped before the key check, so a key item with no CSV header label
                            // is never listed.
                            if (null == label) {
                                continue;
                            }
                            
                            {
                                // A linear search by name over the referenced model's keys.
                                boolean isPrimaryKey = false;
                                for (int j = 0; j < pkeys.length; j++) {
                                    PrimaryKey pkey = pkeys[j];
                                    if (pkey.getName().equals(mitem.getName())) {
                                        isPrimaryKey = true;
                                        break;
                                    }
                                }
                                // プライマリキーは出力属性に関わらず常に含むようにする。
                                if ((null == pitem || pitem.getCsvOutput() || isPrimaryKey)
                                        && isPrimaryKey) {
                                    // The condition reduces to isPrimaryKey, because its first
                                    // clause already holds whenever isPrimaryKey is true. pitem's
                                    // CSV output flag therefore never excludes a key item.
                                    pkey_mitems.add(mitem);
                                }
                            }
                            
                        }
                    }
                }
                
                StringBuilder sb_mitemnames = new StringBuilder();
                
                // The array keeps the order of the referenced model's content, not the order of
                // its keys.
                sb_mitemnames.append("    ").append("public final static String[] GetPrimaryKeyForCsvData_ModelitemNames = {").append(CR);

                for (int i = 0; i < pkey_mitems.size(); i++) {
                    Modelitem mitem = pkey_mitems.get(i);
                    
                    sb_mitemnames.append("        ").append("\"" + mitem.getName() + "\"");
                    // Commas go between entries only. For example, items a and b give "a", and "b"
                    // on separate lines. An empty list gives an empty initializer.
                    if (i + 1 < pkey_mitems.size()) {
                        sb_mitemnames.append(",");
                    }
                    sb_mitemnames.append(CR);
                }

                sb_mitemnames.append("    ").append("};").append(CR).append(CR);
                
                sb.append(sb_mitemnames);
                
                // getPrimaryKeyModelitems、getModelIdを生成する。
                sb.append(gGetPrimaryKeyModelitems());
                
                // The array must come before the methods, because getPrimaryKeyModelitems returns
                // it by name.
                return sb.toString();
            }
            
            return sb.toString();
            
        }
    }

    
    /**
     * プライマリキーのModelitem名を返すメソッドとモデルIDを返すメソッドを生成する。
     * <pre>
     * 
     * <code>
     * public String[] getPrimaryKeyModelitems() {
     *     return GetPrimaryKeyForCsvData_ModelitemNames;
     * }
     * </code>
     * </pre>
     * @return 生成したソース
     */
    private String gGetPrimaryKeyModelitems() {
        StringBuilder sb = new StringBuilder();

        // The id written into getModelId comes from this store model lookup, not from the
        // referenced model used for the array.
        Model smodel = AppSchemaUtil.getStoreModel(model);
        
        // The generated Javadoc takes no parameter lines.
        String[] msgParam = new String[] {  };
        
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKeyLabelResourceKeys"), 
                msgParam, 
                rman.getValue("helper.comment.getPrimaryKeyLabelResourceKeys.return")));

        // Both generated methods carry @Override, so the generated class must inherit declarations
        // of getPrimaryKeyModelitems and getModelId to compile.
        sb.append("    ").append("@Override").append(CR);
        sb.append("    ").append("public String[] getPrimaryKeyModelitems() {").append(CR);
        sb.append("        ").append("return GetPrimaryKeyForCsvData_ModelitemNames;").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);

        sb.append("    ").append("@Override").append(CR);
        sb.append("    ").append("public String getModelId() {").append(CR);
        sb.append("        ").append("return \"" + smodel.getId() + "\";").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);

        return sb.toString();
    }
}
