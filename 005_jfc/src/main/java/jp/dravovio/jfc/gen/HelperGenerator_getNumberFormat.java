/*
 * Generates Java source for a helper's number-format lookup. It covers items of the model named by
 * this model's idref whose same-named item here is marked for CSV upload update and has a
 * non-blank number format. process matches items by name and collects name-to-format pairs into
 * numberFormatMap, then createNumberFormatMap writes a static String[][] table, an instance
 * initializer that copies it into a HashMap, and a getNumberFormat override that reads that map.
 * If the idref does not resolve to a Model, an error is logged and an empty string is returned.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HelperGenerator_getNumberFormat extends HelperGeneratorBaseTask {

    protected Project project;

    protected Logger logger = Logger.getLogger(HelperGenerator_getNumberFormat.class.getName());

    /**
     * Insertion-ordered, so generated table rows follow the order of the referenced model's items;
     * a repeated name keeps its first position but takes the later format.
     */
    private Map<String, String> numberFormatMap = new LinkedHashMap<String, String>();

    public HelperGenerator_getNumberFormat(Project project, Model model) {
        this.project = project;
        this.model = model;
        // Resource bundle used only to build the error message when the idref cannot be resolved.
        rman = (ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema"));
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        final StringBuilder sb = new StringBuilder();
        // The referenced model supplies the item order; this model's own items supply the CSV
        // settings.
        IRNode _node = model.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            final Model smodel = ((Model) _node);

            final ArrayList<Modelitem> list = new ArrayList<Modelitem>();

            IModelChoice[] smitems = smodel.getContent();
            IModelChoice[] pmitems = model.getContent();
            // Each referenced item is paired with the first item of this model that has the same
            // name, found by a linear scan; non-Modelitem choices on either side are ignored.
            for (int i = 0; i < smitems.length; i++) {
                if (smitems[i] instanceof Modelitem) {
                    Modelitem smitem = (Modelitem) smitems[i];
                    Modelitem pmitem = null;

                    // With no content in this model, no item matches and the generated table is
                    // empty.
                    if (pmitems != null) {
                        for (int j = 0; j < pmitems.length; j++) {
                            if (pmitems[j] instanceof Modelitem) {
                                Modelitem mitem = (Modelitem) pmitems[j];
                                if (mitem.getName().equals(smitem.getName())) {
                                    pmitem = mitem;
                                    break;
                                }
                            }
                        }
                    }

                    // CSVアップロード更新項目である。
                    if (pmitem != null && AppSchemaUtil.isCsvUploadUpdate(pmitem)) {
                        list.add(smitem);
                        String numberformat = pmitem.getCsvUploadUpdateNumberformat();
                        // A blank or null format adds no row, so the generated getNumberFormat
                        // returns null for that item name.
                        if (StringUtils.isNotBlank(numberformat)) {
                            numberFormatMap.put(pmitem.getName(), numberformat);
                        }
                    }
                }
            }

            // 項目で変化する部分以外
            createNumberFormatMap(sb, "    ");

            return sb.toString();
        } else {
            // エラー：存在しないモデルをidrefに持つ場合。
            Object[] o = { model.getId(), model.getIdref() };
            // The message gets the model id and idref as its two arguments; nothing is generated
            // for this model.
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }
    }

    /**
     * Writes the table, the initializer and the accessor at the given indent, using whatever
     * entries numberFormatMap holds at the time of the call.
     */
    private void createNumberFormatMap(StringBuilder sb, String tab) {
        sb.append(tab);
        sb.append("protected Map<String, String> numberFormatMap;");
        sb.append(CR);

        sb.append(tab);
        sb.append("private final static String[][] numberFormatMapStr = {");
        sb.append(CR);

        // The separator is written before every row except the first, so the last row has no
        // trailing comma; with an empty map the array literal is just an opening and closing brace
        // on separate lines.
        boolean isFirst = true;
        for (Map.Entry<String, String> nf : numberFormatMap.entrySet()) {
            if (!isFirst) {
                sb.append(",");
                sb.append(CR);
            } else {
                isFirst = false;
            }

            // The key goes through AppSchemaUtil.getChildPart and both strings through
            // StringUtil.convertJavaString before being put inside the quoted literals.
            sb.append(tab + "    ");
            sb.append("{ \"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(nf.getKey())));
            sb.append("\", \"");
            sb.append(StringUtil.convertJavaString(nf.getValue()));
            sb.append("\" }");
        }
        sb.append(CR);

        sb.append(tab);
        sb.append("};");
        sb.append(CR);

        // An instance initializer, so each generated helper object builds its own HashMap from the
        // shared static table.
        sb.append(CR);
        sb.append(tab);
        sb.append("{");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("numberFormatMap = new HashMap<String, String>(); ");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("for (String[] sa : numberFormatMapStr) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("numberFormatMap.put(sa[0], sa[1]);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        sb.append(tab);
        sb.append("@Override");
        sb.append(CR);

        sb.append(tab);
        // For a name with no row, HashMap.get makes the generated method return null.
        sb.append("public String getNumberFormat(String mitemname) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("return numberFormatMap.get(mitemname); ");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

    }
}
