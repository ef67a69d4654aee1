/*
 * Generates Java source text that runs each configured filter over a model's items, for inclusion
 * in a helper class. process gathers the model's Modelitems, then hands each one to
 * gModelitemProcess, which either emits filter code for a leaf item or calls gHasChild for an item
 * with children. gHasChild emits a loop over the parent's array and calls gModelitemProcess again
 * for each matching child, one nesting level deeper. A set of item names is shared through all
 * these calls, so an item already emitted inside a parent's loop is skipped at the top level. Leaf
 * code comes from gAdaptMultiFilter for array items and from gAdaptFilter for single values.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_filter_init
    extends HelperGeneratorBaseTask 
{
    protected      Logger   logger = LogManager.getLogger(HelperGenerator_filter_init.class.getName());
    /**
     * Project used by gHasChild to work out the package name of the generated element classes.
     */
    protected      Project  project;

    /**
     * Sets the inherited model and resource manager, which later supply the default object id and
     * the log message texts.
     */
    public HelperGenerator_filter_init(Project project, Model model) {
        this.project = project;
        this.model = model;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public String process() {
        // Same as process(String) with an empty indentation prefix.
        return process("");
    }

    /**
     * 指定された文字列をインデントに用いてhelper内のコードを生成する。
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        // A LinkedHashMap keeps the items in content order; if two items share a name, the later
        // item replaces the earlier one but stays in the first one's position.
        Map itemMap = new LinkedHashMap();
        IModelChoice [] imc = model.getContent();
        if (imc != null) {
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem item = (Modelitem)imc[i];
                    itemMap.put(item.getName(), item);
                }
            }
        }

        // Shared with every gModelitemProcess and gHasChild call below; a name is added only after
        // filter code for that item has been emitted.
        Set   processedItemNameSet = new HashSet();

        Iterator it = itemMap.keySet().iterator();
        while (it.hasNext()) {
            String name = (String)it.next();
            Modelitem item = (Modelitem)itemMap.get(name);

            // Skips items that were already handled inside the loop of a hasChild item earlier in
            // the map.
            if (processedItemNameSet.contains(name)) {
                continue;
            }

            String elementname = item.getName();
            if (elementname.charAt(0) == '/') {
                elementname = elementname.substring(1);
            }
            elementname = SourceGenerator.getElementNameByNestLevel(elementname, 0);

            // Top-level call: nest level 0 and a null id, so the generated code reads values from
            // the variable named by the model id.
            sb.append(gModelitemProcess(
                item, model,
                itemMap,
                basetab, 0, null, null, processedItemNameSet));
        }

        return sb.toString();
    }



    ///////////////////////////////////////////////////////////////////////////
    // Modelitem 毎のコード
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Modelitem単位で、FilterなどのEventHandler用生成コードを生成するメソッド。
     */
    protected String gModelitemProcess(
        Modelitem item, Model model, Map itemMap,
        String basetab, int nestlevel, String id, String rid, Set processedItemNameSet)
    {
        // An empty result contributes nothing to the caller's StringBuilder.
        if (item == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // A parent item produces only its loop, and its own name is not added to the processed
        // set; the id is passed as both id and rid.
        if (item.getHasChild()) {
            sb.append(gHasChild(
                item, model, itemMap,
                basetab, nestlevel, id, id, processedItemNameSet));
            return sb.toString();
        }

        String filtername = (item!=null) ? item.getFilter() : null;

        // Code is generated only for a non-empty filter name; items without a filter are not
        // marked as processed.
        boolean allNull = true;
        if (filtername != null && filtername.length()!=0) allNull = false;

        if (allNull) {
            return sb.toString();
        }

        // Array items need an element-by-element loop, while single values are filtered with one
        // setter call; the object name falls back to the model id at the top level.
        if (item.getMultiple()) {
            sb.append(gAdaptMultiFilter(item, model,
                (id==null) ? model.getId() : id, filtername, basetab, nestlevel));
        } else {
            sb.append(gAdaptFilter(item, model,
                (id==null) ? model.getId() : id, filtername, basetab, nestlevel));
        }
        processedItemNameSet.add(item.getName());

        return sb.toString();
    }

    /**
     * hasChild=true となっている Modelitem に対する生成メソッド。
     */
    protected String gHasChild(
        Modelitem ritem, Model rmodel,
        Map itemMap, Set processedItemNameSet)
    {
        // Convenience overload with no indentation, nest level 0 and default ids.
        return gHasChild(ritem, rmodel, itemMap, "", 0, null, null, processedItemNameSet);
    }

    /**
     * hasChild=true の Modelitem に対する生成メソッド。
     */
    protected String gHasChild(
        Modelitem ritem, Model rmodel, Map itemMap,
        String basetab, int nestlevel, String id, String rid, Set processedItemNameSet)
    {
        StringBuilder sb = new StringBuilder();
        // Each level uses one loop letter computed from 97 + nestlevel, so levels 0 to 24 give 'a'
        // to 'y'; deeper levels are logged and produce no code.
        if (nestlevel > 24) {
            logger.error(rman.getValue("helper.comment.nestover", model.getId()));
            return sb.toString();
        }

        // Loop letter for this level, giving generated names such as size_a and _a, so that nested
        // loops never reuse a variable.
        char  loopv = (char)(97+nestlevel);

        String varname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
        String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);
        Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, rmodel);
        String fullname_mitem_classname =
            AppSchemaUtil.getModelitemClassname(fullname_mitem);

        // At the top level the object variable is the model id and the relation id is rmodel's id.
        id = (id==null) ? model.getId() : id;
        rid = (rid==null) ? rmodel.getId() : rid;
        String packagename = AppSchemaUtil.getPackagename(model, project);


        // For varname "order" at level 0 the output is a comment, then "<pkg><Class>[] order_ary =
        // <id><getter>;", "if (order_ary != null) {", "int size_a = order_ary.length;", a for loop
        // over _a, and "<pkg><Class> order = order_ary[_a];".
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("// " + varname + " : Multiple");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append(packagename);
        sb.append(fullname_mitem_classname + "[]");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(varname + "_ary = ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(varname + "_ary");
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("int size_" +loopv+ " = ");
        sb.append(varname + "_ary");
        sb.append(".length;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("for (int _" +loopv+ "=0; ");
        sb.append("_" +loopv+ "<size_" +loopv+ "; _" +loopv+ "++) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(packagename);
        sb.append(fullname_mitem_classname);
        sb.append(" ");
        sb.append(varname);
        sb.append(" =");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append(varname + "_ary[_" +loopv+ "]" + ";");
        sb.append(CR);


        // ネストの中のコードを生成する。
        IModelChoice [] imc = rmodel.getContent();
        if (imc != null) {
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem)imc[i];

                    String _name = _item.getName();
                    if (_name.charAt(0) == '/') {
                        _name = _name.substring(1);
                    }

                    if ((
                        _name.startsWith(varname + "/")
                            || (_name.indexOf("/" + varname + "/") > 0)
                        ) && !_name.equals(varname + "/")) {
                        // Recurses one level deeper with 8 more spaces of indentation, using the
                        // loop element variable as the object that children read from and write
                        // to.
                        sb.append(gModelitemProcess(_item, rmodel, itemMap,
                            basetab + "        ", nestlevel+1, varname, varname, processedItemNameSet));
                    }
                }
            }
        }


        // Closes the generated for loop and then the null check, in that order.
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }



    ///////////////////////////////////////////////////////////////////////////
    // filter 用生成メソッド群
    ///////////////////////////////////////////////////////////////////////////

    /**
     * multiple属性がtrueのModelitemに対しての、filterを生成するメソッド。
     */
    protected String gAdaptMultiFilter(
        Modelitem ritem, Model model, String objectname, String filtername,
        String basetab, int nestlevel)
    {
        // The element name depends on the nest level, and the Java element type is derived from
        // the item's schema type.
        String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
        String javaClassType = JavaSourceGenerator.getProperType(ritem.getType());

        StringBuilder sb = new StringBuilder();

        // Emits "if (obj<getter> != null) { T[] el = obj<getter>; for (...) el[i] =
        // F.filter(el[i]); obj.<setter>(el); }", writing the filtered array back through the
        // setter.
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(objectname);
        sb.append(JavaSourceGenerator.getterFullMethod(elementname));
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(javaClassType);
        sb.append("[] ");
        sb.append(elementname);
        sb.append(" = ");
        sb.append(objectname);
        sb.append(JavaSourceGenerator.getterFullMethod(elementname));
        sb.append(";");
        sb.append(CR);
        sb.append(basetab + "            ");
        // The generated loop variable is always i; enclosing loops from gHasChild use _a, _b and
        // so on, so the names do not clash.
        sb.append("for (int i=0; i<");
        sb.append(elementname);
        sb.append(".length; i++) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(elementname);
        sb.append("[i]" + " = ");
        sb.append(filtername);
        sb.append(".filter(");
        sb.append(elementname);
        sb.append("[i]");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(objectname);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(elementname));
        sb.append("(");
        sb.append(elementname);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Modelitemに対してfilter利用の生成を行う。
     */
    protected String gAdaptFilter(
        Modelitem ritem, Model model, String objectname, String filtername,
        String basetab, int nestlevel)
    {
        // Delegates with the control flag set to false.
        return gAdaptFilter(ritem, model, objectname, filtername,
            basetab, nestlevel, false);
    }

    protected String gAdaptFilter(
        Modelitem ritem, Model model, String objectname, String filtername,
        String basetab, int nestlevel,
        boolean isControlFlag)
    {
        String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);

        StringBuilder sb = new StringBuilder();

        // Emits "if (obj<getter> != null) { obj.<setter>(F.filter(obj<getter>)); }", so a null
        // value is left as it is.
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(objectname);
        sb.append(JavaSourceGenerator.getterFullMethod(elementname));
        sb.append(" != null) {");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append(objectname).append(".");
        sb.append(JavaSourceGenerator.setterMethod(elementname)).append("(");
        // When filtername is null, the setter call is emitted with no argument.
        if (filtername != null) {
            sb.append(filtername);
            sb.append(".filter(");
            sb.append(objectname);
            sb.append(JavaSourceGenerator.getterFullMethod(elementname));
            sb.append(")");
        }
        sb.append(");");

        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();

    }

}

//end of file
