/*
 * Generates the Java source text of a getGridColumns(HttpServletRequest, Map) method for a model
 * whose idref points to a model of type "list", and returns an empty string when that check, the
 * column generator's construction or its column list fails. Column definitions come from
 * GridColumnsGenerator. Each column's field and label text is registered as a resource, and the
 * column is then emitted as a list.add call. When any column id starts with "jfcButtonField", the
 * generated code builds a targetIdSet from the list bean in the request map. A button column is
 * output only if at least one item has a non-null value for it.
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * getGridColumns用のヘルパークラス自動生成
 *
 */
public class HelperGenerator_getGridColumns extends HelperGeneratorBaseTask {

    /**
     * ロガー
     */
    protected Logger logger = LogManager.getLogger(HelperGenerator_getGridColumns.class.getName());

    /**
     * プロジェクト
     */
    protected Project project;

    /**
     * ストアモデル
     */
    protected Model smodel;

    /**
     * コンストラクタ
     *
     * @param project プロジェクト
     * @param model Modelタグ
     */
    public HelperGenerator_getGridColumns(Project project, Model model) {
        this.project = project;
        this.model = model;
        // The store model is resolved once here and handed, together with model, to
        // GridColumnsGenerator on every process call.
        smodel = AppSchemaUtil.getStoreModel(this.model);
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {

        // No method text is produced at all unless the idref resolves to a model of type "list".
        if (!isListModel()) {
            logger.error("require list model");
            return "";
        }

        GridColumnsGenerator gcgen = null;
        try {
            gcgen = new GridColumnsGenerator(project, smodel, model);
        } catch (IllegalStateException e) {
            return "";
        }
        List<Map<String, Object>> gridColumns = gcgen.createGridColumns();
        if (gridColumns == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public List<Map<String, Object>> getGridColumns(HttpServletRequest request, Map<String, Object> map) {");
        sb.append(CR);

        // targetIdSet追加
        final String pclassname = AppSchemaUtil.getClassname(model);
        final String ppkgname = AppSchemaUtil.getPackagename(model, project);
        final String mapkey;
        // Chooses the request map key the generated code reads the list bean from: "listulp" for
        // update lists, otherwise "listp".
        if (model.getUpdatelist()) {
            mapkey = "listulp";
        } else {
            mapkey = "listp";
        }
        ArrayList<String> buttonfieldids = new ArrayList<String>();
        ArrayList<String> nocondids = new ArrayList<String>();
        // Splits column ids, e.g. [name, jfcButtonField1] gives nocondids [name] and
        // buttonfieldids [jfcButtonField1]; the generated code adds non-button ids
        // unconditionally.
        for (Map<String, Object> gridColumn : gridColumns) {
            String id = (String) gridColumn.get("id");
            if (id.startsWith("jfcButtonField")) {
                buttonfieldids.add(id);
            } else {
                nocondids.add(id);
            }
        }
        ArrayList<String> codes = new ArrayList<String>();
        // At runtime a null targetIdSet means every column is emitted; it stays null when there
        // are no button columns or the list bean is missing from the map.
        codes.add("HashSet<String> targetIdSet = null;");
        if (buttonfieldids.size() > 0) {
            codes.addAll(Arrays.asList(
                    pclassname + " listp = (" + pclassname + ") map.get(\"" + mapkey + "\");",
                    "if (listp != null) {",
                    "    targetIdSet = new HashSet<>();"
                    ));
            for (String id : nocondids) {
                codes.add("    targetIdSet.add(\"" + id + "\");");
            }
            // The generated loop adds a button column's id as soon as any item's getter result is
            // non-null; repeated adds are absorbed by the HashSet.
            codes.add("    for (" + ppkgname + "Item litem : listp.getItem()) {");
            for (String id : buttonfieldids) {
                String method = JavaSourceGenerator.getterFullMethod(id);
                codes.addAll(Arrays.asList(
                        "        if (litem" + method + " != null) {",
                        "            targetIdSet.add(\"" + id + "\");",
                        "        }"
                        ));
            }
            codes.addAll(Arrays.asList(
                    "    }",
                    "}"
                    ));
        }

        codes.addAll(Arrays.asList(
                "",
                "ArrayList<Map<String, Object>> list = new ArrayList<>();",
                "String locale = JFCUtils.getLocaleString(request);"
                ));

        final String methodType = "gridColumns";
        final String[] resitems = new String[]{"field", "label"};
        for (Map<String, Object> gridColumn : gridColumns) {
            final String id = (String) gridColumn.get("id");
            for (String resitem : resitems) {
                // A missing field or label becomes "" before the resource key is built.
                String rcontent = StringUtils.defaultString((String) gridColumn.get(resitem));
                String rkey = JFCAppResourceGenerator.createHelperResourceKey(methodType, smodel.getId(), id + "." + resitem, rcontent);
                JFCAppResourceGenerator.put(rkey, rcontent);
                // The column map is modified in place, so toJsonJavaCode sees a JavaCode that
                // calls JFCUtils.getRValue with the resource key and locale instead of the raw
                // text.
                gridColumn.put(resitem, new GridColumnsGenerator.JavaCode("JFCUtils.getRValue(\"" + rkey + "\", locale)"));
            }
            GridColumnsGenerator.JsonJavaCode jjc = gcgen.toJsonJavaCode(gridColumn);
            // Columns for which no code lines are produced are left out of the generated method.
            if (jjc == null) {
                continue;
            }
            Iterator<String> it = jjc.codes.iterator();
            if (!it.hasNext()) {
                continue;
            }
            codes.add("if (targetIdSet == null || targetIdSet.contains(\"" + id + "\")) {");
            // The first code line is prefixed with "list.add(" and the last gets ");" appended, so
            // a single line x becomes "list.add(x);".
            codes.add("    list.add(" + it.next());
            while (it.hasNext()) {
                codes.add("    " + it.next());
            }
            String lastcode = codes.get(codes.size() - 1);
            codes.set(codes.size() - 1, lastcode + ");");

            codes.add("}");
        }
        codes.add("return list;");

        // Nests the body one level below the 4-space method signature.
        append(sb, "        ", codes);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * model属性が表示用リストモデルを指しているか否か
     *
     * @return 表示用リストモデルならtrue
     */
    private boolean isListModel() {
        // True only when the idref resolves to a Model whose type equals "list".
        boolean isListModel = false;
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model rmodel = (Model) node;
            if (rmodel.getType().equals("list")) {
                isListModel = true;
            }
        }
        return isListModel;
    }

    /**
     * コード行を追加する。nullの行は飛ばし、空白のみの行はタブを付けず改行だけ追加する。
     *
     * @param sb 出力先
     * @param tab 行頭のタブ
     * @param codes コード行
     */
    protected void append(StringBuilder sb, String tab, List<String> codes) {
        // Null entries are dropped, and blank entries such as the "" separator produce a bare line
        // break without indentation.
        for (String code : codes) {
            if (code == null) {
                continue;
            }
            if (StringUtils.isNotBlank(code)) {
                sb.append(tab);
                sb.append(code);
            }
            sb.append(CR);
        }
    }

}
