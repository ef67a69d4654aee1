/*
 * Generates the source of getGridColumns, which returns the column definitions for a list screen.
 * It requires the helper model to refer to a list-type model and a GridColumnsGenerator built from
 * the store model. Any failure there yields an empty string. Column field and label texts are
 * moved into application resources and replaced with lookups by locale. Columns whose id starts
 * with jfcButtonField are shown only when some row has a value for them.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * JFCAdminActionHelperのgetGridColumnsメソッドをJavaソースに出力する
 */
public class HelperGenerator_getGridColumns extends HelperGeneratorBaseTask {

	protected Logger logger = Logger.getLogger(HelperGenerator_getGridColumns.class.getName());
	protected Project project;
	protected Model smodel;

	public HelperGenerator_getGridColumns(Project project, Model model) {
		this.project = project;
		this.model = model;
		// The store model is resolved once here and used both to build the generator and to form
		// the resource keys in process.
		smodel = AppSchemaUtil.getStoreModel(this.model);
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.HelperGeneratorBaseTask#process()
     */
    @Override
    public String process() {
        return process("");
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.HelperGeneratorBaseTask#process(java.lang.String)
     */
    @Override
    public String process(String basetab) {
        // Both this check and the generator checks below return an empty string instead of
        // throwing, so the caller simply gets no method.
        if( !isListModel() ){
            logger.error("require list model");
            return "";
        }
        
        GridColumnsGenerator gcgen;
        try{
            gcgen = new GridColumnsGenerator(project, smodel, model);
        }catch( IllegalStateException ex ){
            return "";
        }
        
        List<Map<String, Object>> gridColumns = gcgen.createGridColumns();
        if( gridColumns == null )
            return "";

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public List<Map<String, Object>> getGridColumns(HttpServletRequest request, Map<String, Object> map) {");
        sb.append(CR);
        
        String pclassname = AppSchemaUtil.getClassname(model);
        String ppkgname = AppSchemaUtil.getPackagename(model, project);
        String mapkey;
        // This is the key under which the generated code finds the list object in map: listulp for
        // update lists, listp otherwise.
        if( model.getUpdatelist() )
            mapkey = "listulp";
        else
            mapkey = "listp";
        
        // Splits the column ids once, so the generated code can list the unconditional ids before
        // the per-row checks for button columns.
        ArrayList<String> buttonfieldids = new ArrayList<String>();
        ArrayList<String> nocondids = new ArrayList<String>();
        for( Map<String, Object> gridColumn : gridColumns ){
            String id = (String) gridColumn.get("id");
            if( id.startsWith("jfcButtonField") )
                buttonfieldids.add(id);
            else
                nocondids.add(id);
        }
        
        // id が jfcButtonField で始まる項目は、一覧のいずれかの行で値が設定されているときだけ表示する
        // それ以外の項目は無条件で表示するために nocondids 変数に保存してあるので、
        // 無条件でtargetIdSetに格納するようにする.
        ArrayList<String> codes = new ArrayList<String>();
        // In the generated code, targetIdSet stays null when there are no button columns or no
        // list object, and a null set lets every column through.
        codes.add("HashSet<String> targetIdSet = null;");
        // For columns name and jfcButtonFieldEdit, where one row returns non-null for the latter,
        // the generated set becomes {name, jfcButtonFieldEdit}. If no row returns a value, it
        // stays {name}.
        if (buttonfieldids.size() > 0) {
            codes.addAll(Arrays.asList(new String[] {
                    pclassname + " listp = (" + pclassname + ") map.get(\"" + mapkey + "\");",
                    "if (listp != null) {",
                    "    targetIdSet = new HashSet<>();" }));
            for (String id : nocondids) {
                codes.add("    targetIdSet.add(\"" + id + "\");");
            }
            codes.add("    for (" + ppkgname + "Item litem : listp.getItem()) {");
            for (String id : buttonfieldids) {
                String method = JavaSourceGenerator.getterFullMethod(id);
                codes.addAll(Arrays.asList(new String[] {
                        "        if (litem" + method + " != null) {",
                        "            targetIdSet.add(\"" + id + "\");",
                        "        }" }));
            }
            codes.addAll(Arrays.asList(new String[] { "    }", "}" }));
        }
        
        codes.addAll(Arrays.asList(new String[]{
                "",
                "ArrayList<Map<String, Object>> list = new ArrayList<>();",
                "String locale = JFCUtils.getLocaleString(request);" }));

        String methodType = "gridColumns";
        String[] resitems = {"field", "label"};
        // field and label are replaced in the column map before toJsonJavaCode runs, so the JSON
        // code reads the resource by locale at run time instead of holding the text. A missing
        // value is stored as an empty string.
        for( Map<String, Object> gridColumn : gridColumns ){
            String id = (String) gridColumn.get("id");
            for( String resitem : resitems ){
                String rcontent = StringUtils.defaultString((String) gridColumn.get(resitem));
                String rkey = JFCAppResourceGenerator.createHelperResourceKey(
                        methodType, smodel.getId(), id + "." + resitem, rcontent);
                JFCAppResourceGenerator.put(rkey, rcontent);
                gridColumn.put(resitem, new GridColumnsGenerator.JavaCode("JFCUtils.getRValue(\"" + rkey + "\", locale)"));
            }
            
            // Columns without JSON code are skipped, but their resources were already registered
            // above.
            GridColumnsGenerator.JsonJavaCode jjc = gcgen.toJsonJavaCode(gridColumn);
            if( jjc == null )
                continue;
            Iterator<String> it = jjc.codes.iterator();
            if( !it.hasNext() )
                continue;
            // Lines L1, L2 and L3 become list.add(L1, then an indented L2, then an indented L3
            // with ); appended. A single line becomes list.add(L1);.
            codes.add("if (targetIdSet == null || targetIdSet.contains(\"" + id + "\")) {");
            codes.add("    list.add(" + it.next());
            while( it.hasNext() )
                codes.add("    " + it.next());
            String lastcode = codes.get(codes.size() - 1);
            codes.set(codes.size() - 1, lastcode + ");");
            codes.add("}");
        }
        
        codes.add("return list;");
        append( sb, "        ", codes );
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * 対象モデルが一覧モデルかどうかを判定する.
     * @return 一覧モデルならtrue
     */
    private boolean isListModel() {
        // True only when the reference resolves to a Model whose type is list.
        boolean isListModel = false;
        IRNode node = model.getIdrefAsIRNode();
        if( node != null && node instanceof Model ){
            Model rmodel = (Model) node;
            if( rmodel.getType().equals("list") )
                isListModel = true;
        }
        return isListModel;
    }

    /**
     * Null entries are skipped. Blank entries give an unindented line break.
     */
    protected void append(StringBuilder sb, String tab, List<String> codes) {
        for (String code : codes) {
            if (code == null)
                continue;
            if (StringUtils.isNotBlank(code)) {
                sb.append(tab);
                sb.append(code);
            }
            sb.append(CR);
        }
    }
    
}
