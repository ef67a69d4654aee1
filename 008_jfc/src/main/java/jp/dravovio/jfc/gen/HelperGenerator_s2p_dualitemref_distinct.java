/*
 * Generates the source text of a helper method `<getter>_update(code, ActionParameter p)` that
 * returns the choice array for a combo box filled with the distinct values of one store column.
 * The generated method first asks CacheManager for a list cached under the presentation class name
 * plus "_distinct". Only on a miss does it call the entity service's distinct query, and it then
 * writes the collected non-blank values back to the cache. It builds a blank choice plus one
 * choice per value, marks the value equal to code as chosen, appends code itself when nothing
 * matched, and for condition models with selfsearch and an alloption puts an "all" entry first.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_s2p_dualitemref_distinct extends HelperGenerator_s2p_dualitemref {
    protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_dualitemref_distinct.class.getName());
    
    public HelperGenerator_s2p_dualitemref_distinct(Project project, Model model) {
        super(project, model);
    }

    /**
     * Returns generated source as a string. nestlevel selects the element name and full item path,
     * and basetab is the indentation prefix, with each generated nesting level adding four spaces.
     * A null id or rid falls back to the id of model or rmodel.
     */
    @Override
    protected String gMasterCombo_update(Modelitem item, Model rmodel, Model smodel, String basetab, int nestlevel,
            String id, String rid) {
        StringBuilder sb = new StringBuilder();
        String postname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = postname;
        String fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem postMitem =  AppSchemaUtil.getModelitem(fullname, model);
        String postMitemClassname =  AppSchemaUtil.getModelitemClassname(postMitem);

        // getElementNameByNestLevel gave no name for this item and nest level, so only the warning
        // is logged and an empty string is returned instead of a method.
        if (varname == null) {
            logger.warn(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        
        // デフォルトのモデルIDの設定
        id = id == null ? model.getId() : id;
        rid = rid == null ? rmodel.getId() : rid;
        
        String type = item.getType();
        boolean isJavaBasicType = true;
        // A missing type defaults to int. A non-basic type spelled "string" in any letter case
        // becomes String so it can serve as the Java type of the code parameter. isJavaBasicType
        // later decides how the generated code compares ids with code.
        type = type == null ? "int" : type;
        if (!JavaSourceGenerator.isBasicType(type)) {
            isJavaBasicType = false;
            if ("string".equals(type.toLowerCase())) {
                type = "String";
            }
        }

        smodel.getId();
        String[] msgParam = null;
        msgParam = new String[2];
        msgParam[0] = "code selected value";
        msgParam[1] = "p ActionParameter";
        // The Javadoc of the generated method documents its two parameters, code and p.
        sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue("helper.comment.arraycombobox"), msgParam, varname));
        sb.append(basetab + "    ");
        sb.append("public ");
        sb.append(postMitemClassname);
        sb.append("[] ");
        sb.append(JavaSourceGenerator.getterMethod(varname));
        sb.append("_update(" + type + " code");
        sb.append(", ");
        sb.append("ActionParameter p)");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("{");
        sb.append(CR);
        
        // The item is looked up in the store model behind model, not in smodel.
        Modelitem smitem = AppSchemaUtil.getModelitem(item.getName(), AppSchemaUtil.getStoreModel(model));

        // マスタにないトランジェント項目の処理
        if (smitem.getTransient()) {
            // For a transient item the whole body comes from gMasterCombo_update_callShowMethod,
            // so the closing brace is emitted here and none of the cache or distinct code below is
            // generated.
            gMasterCombo_update_callShowMethod(sb, item, nestlevel, basetab + "        ");
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
            return sb.toString();
        }
        
        // smodelがstoreでなかった場合、そのストアモデルを取得してそのクラス名を出す必要あり。
        Model ssmodel = AppSchemaUtil.getStoreModel(smodel);
        // The cache key and the cache owner come from different packages: the key uses the
        // presentation model with the store model's id, while the owner class passed to
        // setUpdateChoiceObj uses the store model itself.
        Model sspmodel = AppSchemaUtil.getModel(project, ssmodel.getId(), "presentation");
        Modelitem postMitem4cache =  AppSchemaUtil.getModelitem(fullname, ssmodel);
        String postMitemClassname4cache =  AppSchemaUtil.getModelitemClassname(postMitem4cache);
        String spackagename4cache =  AppSchemaUtil.getPackagename(ssmodel, project);
        String spPackagename4cache =  AppSchemaUtil.getPackagename(sspmodel, project);
        String sclassname4cache =  AppSchemaUtil.getClassname(ssmodel);
        
        Modelitem ritem =  AppSchemaUtil.getModelitem(item.getName(), rmodel);
        Relation relation =  AppSchemaUtil.getRelationTypeExceptRef(ritem);
        // selfsearchか（自分自身の値も含めるかどうか。） selfsearch=false の場合は自分以外の値のみ。
        boolean isSelfSearch = relation != null ? relation.getSelfsearch() : false;
        // conditionか否か
        boolean isCondition = rmodel.getType().equals("condition");
        // alloption stays null unless rmodel is a condition model whose item defines one. Together
        // with isSelfSearch it decides whether the "all" entry, and the LinkedList it needs, are
        // generated.
        String alloption = null;
        if (isCondition) {
            if (ritem.getAlloption() != null) {
                alloption = ritem.getAlloption();
            }
        }
        sb.append(basetab + "        ");
        sb.append("List<String> cnt = null;");
        sb.append(CR);

        // cacheから取得してみる。
        sb.append(basetab + "        ");
        // In the generated code, cnt takes the cached list only when it is non-empty, so an empty
        // cached list still leads to a query. useCacheFlag records a hit so the list is neither
        // refilled nor stored again.
        sb.append("CacheManager cman = CacheManager.getInstance(p);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("List<String> cachelist = null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("boolean useCacheFlag = false;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (cman != null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("cachelist = (List<String>)cman.getUpdateChoiceObj(");
        sb.append(spPackagename4cache);
        sb.append(postMitemClassname4cache);
        sb.append(".class.getName()+\"_distinct\");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("if (cachelist != null && cachelist.size() > 0) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("cnt = cachelist;");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("useCacheFlag = true;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        
        sb.append(basetab + "        ");
        sb.append("if (cnt == null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // On a miss, cachelist starts empty, is filled in the loop below with each non-blank
        // distinct value, and is stored at the end.
        sb.append("cachelist = new ArrayList<String>();");
        sb.append(CR);
        sb.append(basetab + "            ");
        StoreModel storeModel = new StoreModel(ssmodel);
        // The entity service bean is looked up by name from p.appctx and cast using the store
        // class and its primary key class. distinct receives the item's property, taken from a new
        // instance of the store meta class.
        sb.append("JFCEntityService<").append(storeModel.getClassName()).append(", ").append(storeModel.getPrimarykey().getClassName()).append("> entityService =");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("(JFCEntityService<").append(storeModel.getClassName()).append(", ").append(storeModel.getPrimarykey().getClassName()).append(">) p.appctx.getBean(\"").append(storeModel.getEntityServiceClassName()).append("\");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("cnt = entityService.distinct(");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("new ").append(storeModel.getPackage()).append(".").append(storeModel.getMetaClassName()).append("().")
                .append(postMitem.getName()).append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        
        // A LinkedList is declared only when the "all" entry will be generated, because that entry
        // is inserted with addFirst, which the List interface does not offer.
        if (isSelfSearch && alloption != null) {
            sb.append(basetab + "        ");
            sb.append("LinkedList<");
            sb.append(postMitemClassname);
            sb.append("> list = new LinkedList<");
            sb.append(postMitemClassname);
            sb.append(">();");
            sb.append(CR);
        } else {
            sb.append(basetab + "        ");
            sb.append("List<");
            sb.append(postMitemClassname);
            sb.append("> list = new ArrayList<");
            sb.append(postMitemClassname);
            sb.append(">();");
            sb.append(CR);
        }
        // The blank choice is added before any value, so whenever cnt is non-null the returned
        // array has at least one entry.
        sb.append(basetab + "        ");
        sb.append(postMitemClassname);
        sb.append(" r_code = new ");
        sb.append(postMitemClassname);
        sb.append("();");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("list.add(r_code);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (cnt != null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("boolean setFlag = false;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("for (String _value : cnt) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("r_code = new ");
        sb.append(postMitemClassname);
        sb.append("();");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("r_code.setId(_value);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("r_code.setContent(_value);");
        sb.append(CR);
        sb.append(basetab + "                ");
        // For a basic type the id is compared with == against code followed by the accessor that
        // getWc2b_method returns for type. Otherwise equals is used after a null check on the id.
        // setFlag records that a value matched code.
        sb.append("if (code != null && r_code.getId()");
        if (isJavaBasicType) {
            sb.append(" == code");
            sb.append(JavaSourceGenerator.getWc2b_method(type));
            sb.append("()");
        } else {
            sb.append(" != null && r_code.getId().equals(code)");
        }   
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("r_code.setChoose(true);");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("setFlag = true;");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("list.add(r_code);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("if (!useCacheFlag && StringUtils.isNotBlank(_value)) {");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("cachelist.add(_value);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        // A given code that matched no distinct value is appended as an extra chosen entry, so the
        // current value stays selectable. Example: values [A, B] and code C give blank, A, B, C,
        // with C chosen.
        sb.append("if (!setFlag && code != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("r_code = new ");
        sb.append(postMitemClassname);
        sb.append("();");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("r_code.setId(code);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("r_code.setContent(code);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("r_code.setChoose(true);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("list.add(r_code);");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        
        // The "all" entry has noId set and priority Integer.MAX_VALUE. Its label resource key is
        // registered here with the converted alloption text and resolved at run time for p.locale.
        // It is chosen only when code is null, and setFlag is then still false because a match
        // requires code != null. addFirst puts it ahead of the blank entry.
        if (isSelfSearch && alloption != null) {
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("r_code = new ");
            sb.append(postMitemClassname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("// " + rman.getValue("helper.comment.s2p.allselect"));
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("r_code.setNoId(true);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("r_code.setPriority(Integer.MAX_VALUE);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("r_code.setContent(");
            String msg = StringUtil.convertJavaString(alloption);
            String rkey = JFCAppResourceGenerator.createHelperResourceKey("s2p", "common", "alloption", msg);
            JFCAppResourceGenerator.put(rkey, msg);
            sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("if (code == null && !setFlag) {");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("r_code.setChoose(true);");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("setFlag = true;");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("list.addFirst(r_code);");
            sb.append(CR);
            sb.append(CR);
        }



        sb.append(basetab + "            ");
        // Only a freshly queried list is stored. It uses the same key as the lookup above and is
        // tagged with the store class name.
        sb.append("if (!useCacheFlag && cman != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("cman.setUpdateChoiceObj(");
        sb.append(spPackagename4cache);
        sb.append(postMitemClassname4cache);
        sb.append(".class.getName()+\"_distinct\", cachelist, ");
        sb.append(spackagename4cache);
        sb.append(sclassname4cache);
        sb.append(".class.getName());");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        
        
        // This return sits inside the cnt != null block. The empty array after it is returned only
        // when cnt is still null after the distinct call.
        sb.append(basetab + "            ");
        sb.append("return (");
        sb.append(postMitemClassname);
        sb.append("[])list.toArray(new ");
        sb.append(postMitemClassname);
        sb.append("[0]);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("return new ");
        sb.append(postMitemClassname);
        sb.append("[0];");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
}
