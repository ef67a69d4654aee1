/*
 * Generates Java source text holding a numberFormatMap field, a static string table, an instance
 * initializer that fills the map from the table, and a getNumberFormat override that looks names
 * up in it. process resolves the store model through model's idref and walks its items, matching
 * each to the same-named item of model. For matches accepted by AppSchemaUtil.isCsvUploadUpdate
 * with a non-blank CSV upload number format, it records name and format in insertion order.
 * createNumberFormatMap then writes the table from that map. When the idref does not resolve to a
 * Model, an error is logged and an empty string is returned.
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * getNumberFormat用のヘルパークラス自動生成
 */
public class HelperGenerator_getNumberFormat extends HelperGeneratorBaseTask {
    /** プロジェクト */
    protected Project project;
    /** ロガー */
    protected Logger logger = LogManager.getLogger(HelperGenerator_getNumberFormat.class.getName());
    /** 数値フォーマットマップ */
    private Map<String,String> numberFormatMap = new LinkedHashMap<String,String>(); // mitemname - numberformat


    /**
     * コンストラクタ
     * @param project プロジェクト
     * @param model Modelタグ
     */
    public HelperGenerator_getNumberFormat(Project project, Model model) {
        this.project = project;
        this.model = model;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }


    @Override
    public String process() {
        return process("");
    }



    @Override
    public String process(String basetab) {
        final StringBuilder sb = new StringBuilder();
        
        // The store model is looked up at each call rather than in the constructor.
        IRNode node = model.getIdrefAsIRNode(); // storemdoelを歩む
        if (node != null && node instanceof Model) {
            Model smodel = (Model) node;
            ArrayList<Modelitem> list = new ArrayList<Modelitem>();
            IModelChoice[] smitems = smodel.getContent();
            IModelChoice[] pmitems = model.getContent();
            for (int i = 0; i < smitems.length; i++) {
                if (smitems[i] instanceof Modelitem) {
                    final Modelitem smitem = (Modelitem) smitems[i];
                    Modelitem pmitem = null;
                    // With no content in model, no item can match and nothing is recorded.
                    if (pmitems != null) {
                        for (int j = 0; j < pmitems.length; j++) {
                            if (pmitems[j] instanceof Modelitem) {
                                final Modelitem mitem = (Modelitem) pmitems[j];
                                // The first item with an equal name wins; the scan is repeated for
                                // every store item.
                                if (mitem.getName().equals(smitem.getName())) {
                                    pmitem = mitem;
                                    break;
                                }
                            }
                        }
                    }
                    if (pmitem != null && AppSchemaUtil.isCsvUploadUpdate(pmitem)) {
                        list.add(smitem);
                        final String numberformat = pmitem.getCsvUploadUpdateNumberformat();
                        // Blank formats are not recorded, so the generated getNumberFormat returns
                        // null for those items.
                        if (StringUtils.isNotBlank(numberformat)) {
                            // The full item name is kept as the key; AppSchemaUtil.getChildPart is
                            // applied only when the table is written.
                            numberFormatMap.put(pmitem.getName(), numberformat);
                        }
                    }
                }
            } 
            createNumberFormatMap(sb, "    ");

        } else {
            // The logged message is filled with the model's id and idref.
            final Object[] o = new Object[]{ model.getId(), model.getIdref() };
            logger.error(rman.getValue("value.null.rmodel", o));
        }
        return sb.toString();
    }

    /**
     * Writes the table even when no formats were recorded, giving an empty array and a
     * getNumberFormat that always returns null.
     */
    private void createNumberFormatMap(StringBuilder sb, String tab) {
        sb.append(tab);
        sb.append("protected Map<String, String> numberFormatMap;");
        sb.append(CR);
        sb.append(tab);
        sb.append("private final static String[][] numberFormatMapStr = {");
        sb.append(CR);
        boolean isFirst = true;
        for (Map.Entry<String, String> nf : numberFormatMap.entrySet()) {
            // Puts a comma before every entry except the first, e.g. two entries produce { "a",
            // "x" }, then a line break and { "b", "y" }.
            if (!isFirst) {
                sb.append(",");
                sb.append(CR);
            } else {
                isFirst =false;
            }
            sb.append(tab + "    ");
            sb.append("{ \"");
            // Both strings pass through StringUtil.convertJavaString before being placed inside
            // double quotes of the generated literal.
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(nf.getKey())));
            sb.append("\", \"");
            sb.append(StringUtil.convertJavaString(nf.getValue()));
            sb.append("\" }");
        }
        sb.append(CR);
        sb.append(tab);
        sb.append("};");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        // The generated instance initializer copies every table row into a new HashMap each time
        // an instance is created.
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
        // The generated method returns null for names that have no entry in the table.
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
