/*
 * Generates the source text of a helper method, checkModelitemCsvHeader, that checks a CSV header
 * row against the model this model's idref points to. process resolves that referenced model and
 * writes the method signature. gCheckCsvHeader then emits local collectors, a loop over the header
 * columns and a footer; the check* methods supply the per-column tests in a fixed order. The
 * footer passes every collected result to an overloaded checkModelitemCsvHeader in the generated
 * class. Each label used in a test is registered with JFCAppResourceGenerator, so the generated
 * code can resolve it per locale.
 */
package jp.dravovio.jfc.gen;

import java.util.List;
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
 * ＣＳＶヘッダーファイルチェックなどの
 * Helperのコードを生成する。
 */
public class HelperGeneratorCheckModelitemCsvHeader
        extends HelperGeneratorBaseTask
 {
    
    // ======================================================== constractor
    /**
     * コンストラクタ。
     * @param project プロジェクト
     * @param model モデル要素
     */
    public HelperGeneratorCheckModelitemCsvHeader(Project project, Model model)
    {
        this.project = project;
        this.model = model;
        // Message texts for the error log and for the generated Javadoc are read from this bundle.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
    // ======================================================= constractor
    
    @Override
    public String process()
    {
        // Passes an empty base indent; the generated text still uses fixed four- and eight-space
        // indents.
        return process("");
    }
    
    /**
     * ＣＳＶのヘッダーチェックのコードを作成する。
     * @param basetab            タブ基準位置
     * @return Helperの文字列
     */
    @Override
    public String process(String basetab)
    {
        StringBuilder sb = new StringBuilder();
        // The idref must resolve to another Model. Otherwise an error naming the model id and
        // idref is logged and an empty string is returned, so no helper method is generated.
        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model))
        {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }
        Model rmodel = (Model)node;
        
        // Descriptions of the generated method's parameters, each written as the parameter name
        // followed by its text.
        String[] msgParam = {
                "_header "+rman.getValue("helper.comment.checkModelitemCsvHeader.param.header"),
                "p ActionParameter",
                "_manager JFCErrorManager",
        };
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.checkModelitemCsvHeader"), msgParam, null));
        sb.append(  "    ");
        sb.append("public boolean checkModelitemCsvHeader(");
        sb.append(CR);
        sb.append(  "        ");
        sb.append("String[] _header, ActionParameter p, ");
        sb.append("JFCErrorManager _manager)");
        sb.append(CR);
        sb.append(  "    ");
        sb.append("{");
        sb.append(CR);
        
        IModelChoice[] rimc = rmodel.getContent();
        // With no content in the referenced model there is nothing to check, so the generated
        // method is closed at once and always returns false.
        if (rimc == null || rimc.length == 0)
        {
            sb.append("        ");
            sb.append("return false;");
            sb.append(CR);
            sb.append(  "    ");
            sb.append("}");
            sb.append(CR);
            return sb.toString();
        }
        
        // The body is indented eight spaces, one level inside the generated method.
        gCheckCsvHeader(sb, "        ", model, rmodel);
        
        
        sb.append(  "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
        
    }
    
    
    /**
     * Writes the method body but not its closing brace, which process adds. Without primary keys
     * the body is only return false; otherwise the declarations, the column loop and the footer
     * follow in that order.
     */
    private void gCheckCsvHeader(StringBuilder sb, String tab, Model model, Model rmodel)
    {
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
        if (pkeys.length == 0)
        {
            // メソッドの閉じ括弧は呼び出し元で出力する。
            sb.append("        ");
            sb.append("return false;");
            sb.append(CR);
            return;
        }
        
        // The collectors declared here are read by the loop tests and by the footer, so they must
        // be emitted first. The type of the primary-key holder depends on whether there is one key
        // or several.
        gCheckCsvHeaderDefineVarName(sb, tab, pkeys);
        sb.append(tab);
        // Each test emitted into this loop ends in continue, so a column is claimed by the first
        // test that matches and later tests never see it. The order of the calls below is
        // therefore the order of precedence.
        sb.append("for (String _key : _header) {");
        sb.append(CR);
        
        // First precedence: the localized multiple-count column.
        checkCountColumn(sb, tab);
        
        // Header labels of the referenced model's items, keyed by item name; items missing from
        // the map fall back to their own name.
        Map<String,String> labels = AppSchemaUtil.createCsvHeaderMap(rmodel, model);
        checkPrimaryKey(sb, tab, rmodel, pkeys, labels);
        
        // Columns accepted by getValidCsvHeader go to the generic list. This test comes before the
        // row-multiple tests, so such a column never reaches them.
        checkNormalCsvColumn(sb, tab);
        
        // 行多重コンテナ項目の処理。
        checkMultipleContainer(sb, tab, rmodel, labels);
        
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        
        // Emitted after the loop closes, so the composite-key count has seen every column.
        gCheckCsvHeaderFooter(sb, tab, pkeys);
    }
    
    
    /**
     * Declares the generated locals: a set of all header names for lookups, the count flag, the
     * key holder, the generic column list, and two insertion-ordered maps from item name to the
     * header names found for that item.
     */
    private void gCheckCsvHeaderDefineVarName(StringBuilder sb, String tab, PrimaryKey[] pkeys)
    {
        sb.append(tab);
        sb.append("Set<String> _headerSet = new HashSet<String>(Arrays.asList(_header));");
        sb.append(CR);
        
        sb.append(tab);
        sb.append("boolean _hasMultipleCount = false;");
        sb.append(CR);
        
        sb.append(tab);
        // One key needs only a flag. With several keys, the matched header names are gathered in a
        // set, so the footer can compare its size with the key count.
        if (pkeys.length==1)//単一プライマリキー
            sb.append("boolean _hasPrimaryKey = false;");
        else
            sb.append("Set<String> _mitemnamePrimaryKey = new HashSet<String>();");
        sb.append(CR);
        
        sb.append(tab);
        sb.append("List<String> _mitemnameAllCsv = new ArrayList<String>();");
        sb.append(CR);
        
        sb.append(tab);
        sb.append("Map<String,List<String>> _mitemnameModelitemCsvMultiple =");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("new LinkedHashMap<String,List<String>>();");
        sb.append(CR);

        sb.append(tab);
        sb.append("Map<String,List<String>> _mitemnameModelitemCsvContainer =");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("new LinkedHashMap<String,List<String>>();");
        sb.append(CR);
        
    }
    
    /**
     * Ends the generated body by returning the result of the overloaded check, called with all
     * collected values; the caller adds the closing brace.
     */
    private void gCheckCsvHeaderFooter(StringBuilder sb, String tab, PrimaryKey[] pkeys)
    {
        if (pkeys.length>1)//複合プライマリキー
        {
            sb.append(tab);
            // With two keys, both key columns must be present for the set size to reach 2. A
            // header naming the same key twice adds it only once, because the holder is a set.
            sb.append("boolean _hasPrimaryKey = "
                    +"_mitemnamePrimaryKey.size() == "+pkeys.length+";");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("return checkModelitemCsvHeader(");
        sb.append(CR);
        sb.append(tab+"        ");
        sb.append("_hasMultipleCount, _hasPrimaryKey, _mitemnameAllCsv,");
        sb.append(CR);
        sb.append(tab+"        ");
        sb.append("_mitemnameModelitemCsvMultiple, _mitemnameModelitemCsvContainer,");
        sb.append(CR);
        sb.append(tab+"        ");
        sb.append("p, _manager);");
        sb.append(CR);
    }
    
    
    /**
     * Emits the fallback test for ordinary columns: a header accepted by the generated
     * getValidCsvHeader is recorded in the generic list.
     */
    private void checkNormalCsvColumn(StringBuilder sb, String tab)
    {
        sb.append(tab+"    ");
        sb.append("if (getValidCsvHeader(_key, p, _headerSet)) {");
        sb.append(CR);
        sb.append(tab+"        ");
        sb.append("_mitemnameAllCsv.add(_key);");
        sb.append(CR);
        sb.append(tab+"        ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("}");
        sb.append(CR);
    }
    
    /**
     * 明細件数チェック
     * @param sb
     * @param tab
     */
    private void checkCountColumn(StringBuilder sb, String tab)
    {
        // This fixed resource key is resolved at run time with p.locale, so the column name can
        // differ by locale. The generated getValidModelitemCsvHeader matches the same key.
        String rkey = "__jfc_common.csvHeader.multiple_count";
        sb.append(tab+"    ");
        sb.append("if (");
        sb.append("_key.equals(JFCUtils.getRValue(\"");
        sb.append(rkey);
        sb.append("\", p.locale))) {");
        sb.append(CR);
        sb.append(tab+"        ");
        sb.append("_hasMultipleCount = true;");
        sb.append(CR);
        sb.append(tab+"        ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("}");
        sb.append(CR);
    }
    
    /**
     * プライマリキー項目の処理。
     * @param sb
     * @param tab
     * @param rmodel
     * @param pkeys
     * @param labels
     */
    private void checkPrimaryKey(StringBuilder sb, String tab, Model rmodel,
            PrimaryKey[] pkeys, Map<String,String> labels)
    {
        // Keys whose item is not found in the referenced model emit no test.
        for(PrimaryKey pkey : pkeys)
        {
            String mitemname = pkey.getName();
            Modelitem rmitem = AppSchemaUtil.getModelitem(mitemname, rmodel);
            if (rmitem!=null)
            {
                // The composite flag comes from the whole key list, so each emitted test writes to
                // the holder declared for that case.
                checkPrimaryKey(sb, tab, rmodel, (pkeys.length>1), labels, mitemname);
            }
        }
    }
    
    /**
     * プライマリキーの項目を処理する（一つ）。
     * @param sb
     * @param tab
     * @param rmodel
     * @param isMultiplePkey 複合プライマリキーの場合
     * @param labels
     * @param mitemname
     */
    private void checkPrimaryKey(StringBuilder sb, String tab, Model rmodel, boolean isMultiplePkey, Map<String,String> labels, String mitemname)
    {
        String label = labels.get(mitemname);
        // The label falls back to the item name when createCsvHeaderMap gave none.
        if (label==null) label = mitemname;
        // The resource key built from the model id, item name and label is registered with the
        // label as its text. The generated code compares the header with that resource resolved
        // for p.locale.
        String rkey1 = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", rmodel.getId(), mitemname, label);
        JFCAppResourceGenerator.put(rkey1, label);
        sb.append(tab+"    ");
        sb.append("if (_key.equals(JFCUtils.getRValue(\"");
        sb.append(rkey1);
        sb.append("\", p.locale))) {");
        sb.append(CR);
        sb.append(tab+"        ");
        if (!isMultiplePkey)
            sb.append("_hasPrimaryKey = true;");
        else
            sb.append("_mitemnamePrimaryKey.add(_key);");
        sb.append(CR);
        sb.append(tab+"        ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("}");
        sb.append(CR);
    }
    
    
    /**
     * 行多重コンテナ項目の処理。
     * @param sb
     * @param tab
     * @param rmodel
     * @param labels
     */
    private void checkMultipleContainer(StringBuilder sb, String tab, Model rmodel, Map<String,String> labels)
    {
        // Only the items that getMultipleCsvOutputableModelitem returns for the referenced and
        // main models get tests here, in that order.
        List<Modelitem> pmitems = AppSchemaUtil.getMultipleCsvOutputableModelitem(rmodel, model);
        for(Modelitem pmitem : pmitems)
        {
            String mitemname = pmitem.getName();
            // コンテナか
            Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, rmodel);
            // An item without children is matched by its exact label. An item with children is a
            // container and is matched by a label prefix.
            if (!mitem.getHasChild())
                checkMultiple(sb, tab, rmodel, labels, mitemname);
            else
            {
                // 最初のコンテナチャイルドがオートキーなら、コンテナすべてを処理する。
                Modelitem autokeyMitem = AppSchemaUtil.getContainerAutokeyModelitem(mitemname, rmodel);
                // A container whose autokey lookup returns null gets no test, so its columns pass
                // through the loop without being recorded.
                if (autokeyMitem!=null)
                {
                    checkContainer(sb, tab, rmodel, labels, mitemname);
                }
            }
        }
    }
    
    
    /**
     * 行多重項目の処理(一つ)。
     * @param sb
     * @param tab
     * @param rmodel
     * @param labels
     * @param mitemname
     */
    private void checkMultiple(StringBuilder sb, String tab, Model rmodel,
            Map<String,String> labels, String mitemname)
    {
        String label = labels.get(mitemname);
        if (label==null) label = mitemname;
        String rkey1 = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", rmodel.getId(), mitemname, label);
        JFCAppResourceGenerator.put(rkey1, label);
        sb.append(tab);
        sb.append("if (_key.equals(JFCUtils.getRValue(\"");
        sb.append(rkey1);
        sb.append("\", p.locale))) {");
        sb.append(CR);
        // An exact match is grouped under the item name in the row-multiple map.
        gAddCsvHeader(sb, tab+"    ", mitemname, "_mitemnameModelitemCsvMultiple");
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }
    
    /**
     * 行多重コンテナの処理(一つ)。
     * @param sb
     * @param tab
     * @param rmodel
     * @param labels
     * @param pmitemname
     */
    private void checkContainer(StringBuilder sb, String tab, Model rmodel, Map<String,String> labels, String pmitemname)
    {
        Modelitem parentMitem = AppSchemaUtil.getModelitem(pmitemname, rmodel);
        String plabel = labels.get(parentMitem.getName());
        if (plabel==null) plabel = parentMitem.getName();
        String prkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", rmodel.getId(), parentMitem.getName(), plabel);
        JFCAppResourceGenerator.put(prkey, plabel);
        sb.append(tab);
        // The prefix is the localized container label plus a slash. For example, with label Lines
        // and header Lines/Qty, the substring from length+1 leaves s = Qty.
        sb.append("if (_key.startsWith(JFCUtils.getRValue(\"");
        sb.append(prkey);
        sb.append("\", p.locale) + '/')) {");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("String s = _key.substring(JFCUtils.getRValue(\"");
        sb.append(prkey);
        sb.append("\", p.locale).length() + 1);");
        sb.append(CR);
        sb.append(tab+"    ");
        // The remainder is checked by a generated per-container method whose name is
        // getValidModelitemCsvHeader_ followed by the item name. If it is rejected, no continue is
        // reached and later tests still see the column.
        sb.append("if (getValidModelitemCsvHeader_"+pmitemname+"(s, p, _headerSet)) {");
        sb.append(CR);
        gAddCsvHeader(sb, tab+"        ", pmitemname, "_mitemnameModelitemCsvContainer");
        sb.append(tab+"    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }
    
    /**
     * Emits code that gets or creates the list kept under pmitemname in the named map, appends the
     * header to it and moves on to the next column. The map is a LinkedHashMap, so items keep the
     * order in which their first column appeared.
     */
    private void gAddCsvHeader(StringBuilder sb, String tab, String pmitemname, String varMitemnameMap)
    {
        sb.append(tab);
        sb.append("List<String> _list = "+varMitemnameMap+".get(\""+pmitemname+"\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("if (_list == null) {");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("_list = new ArrayList<String>();");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append(varMitemnameMap+".put(\""+pmitemname+"\", _list);");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("_list.add(_key);");
        sb.append(CR);
        sb.append(tab);
        sb.append("continue;");
        sb.append(CR);
    }
    
    
    
    // ========================================================== variables
    protected Project project;
    protected Logger logger = LogManager.getLogger(HelperGeneratorCheckModelitemCsvHeader.class.getName());   //Logger
    // ========================================================= variables
}
