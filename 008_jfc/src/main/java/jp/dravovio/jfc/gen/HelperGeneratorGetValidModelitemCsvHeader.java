/*
 * Generates getValidModelitemCsvHeader by overriding the parent generator's naming and per-item
 * hooks. Only primary-key items are treated as single items, and the multiple-count column is
 * accepted before any item test. A row-multiple item is accepted on an exact localized label
 * match. A container column is passed on by its label prefix to a per-container method named from
 * this method name plus the item name. These are the names that the code built by
 * HelperGeneratorCheckModelitemCsvHeader calls.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モデルアイテムCSVヘッダー妥当かを判断するメソッドのコードを生成する。
 */
public class HelperGeneratorGetValidModelitemCsvHeader
        extends HelperGenerator_getValidCsvHeader {
    
    // ======================================================== constractor
    /**
     * @param project プロジェクト
     * @param model モデル要素（主要モデル。登録モデルもしくは合計モデル）。
     */
    public HelperGeneratorGetValidModelitemCsvHeader(Project project, Model model)
    {
        super(project, model);
    }
    
    
    // ======================================================= constractor
    @Override
    public String getMethodname()
    {
        return "getValidModelitemCsvHeader";
    }
    
    @Override
    public boolean isProcessSingleModelitem(Model smodel, Modelitem smitem)
    {
        // A single item counts only when its name is a primary key of smodel.
        return AppSchemaUtil.isPrimaryKey(smodel, smitem.getName());
    }
    
    @Override
    protected void generateParseCsvData_header(
            StringBuilder sb, String pmodelId, String pmodelClassname, String smodelId, String smodelClassname)
    {
        // The parent's header text is written first, then the count test, so the multiple-count
        // column is accepted before any item test runs.
        super.generateParseCsvData_header(sb, pmodelId, pmodelClassname, smodelId, smodelClassname);
        
        String rkey = "__jfc_common.csvHeader.multiple_count";
        sb.append(  "        ");
        sb.append("if (");
        sb.append("_key.equals(JFCUtils.getRValue(\"");
        sb.append("__jfc_common.csvHeader.multiple_count");
        sb.append("\", p.locale))) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return true;");
        sb.append(CR);
        sb.append(  "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }
    
    
    @Override
    protected void process1_container(
            StringBuilder sb,
            Model smodel,
            Modelitem smitem,
            String label)
    {
        // Registers the label under a key built from the model id, item name and label, the same
        // form checkModelitemCsvHeader uses, so both generated methods resolve the same text.
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName(), label);
        JFCAppResourceGenerator.put(rkey, label);
        sb.append("            ");
        sb.append("if (");
        sb.append("_key.startsWith(JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale)+\"/\")) {");
        sb.append(CR);
        sb.append("                ");
        // For a header Lines/Qty with container label Lines, s becomes Qty, and the per-container
        // method's result is returned directly.
        sb.append("String s = _key.substring(JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale).length()+1);");
        sb.append(CR);
        sb.append("                ");
        sb.append("return "+getMethodname()+"_");
        sb.append(smitem.getName());
        sb.append("(s, p, _headerSet);");
        sb.append(CR);
        sb.append(  "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }
    
    /**
     * @param sb
     * @param smodel
     * @param smitem
     * @param label
     */
    @Override
    protected void process1_multiple(
            StringBuilder sb,
            Model smodel,
            Modelitem smitem,
            String label)
    {
        // Row-multiple items are valid on an exact match only; no prefix form is accepted.
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName(), label);
        JFCAppResourceGenerator.put(rkey, label);
        
        sb.append("            ");
        sb.append("if (");
        sb.append("_key.equals(JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale))) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("return true;");
        sb.append(CR);
        sb.append(  "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }
    
    
    // *******************************************************************
    protected Logger logger = LogManager.getLogger(HelperGeneratorGetValidModelitemCsvHeader.class.getName());   //Logger
}
