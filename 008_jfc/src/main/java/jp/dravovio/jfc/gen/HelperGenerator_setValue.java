/*
 * Generates the Java source text of two setValue helper methods, which copy field values from a
 * src object to a dst object for one model, plus any helper code those methods need. process
 * resolves the model that the current model refers to and that model's store model. It emits a
 * short overload that delegates with a null store object, then the full overload. For each
 * eligible item, gModelitemProcess picks one of three emitters: a single-select master copy, a
 * multi-select check copy or a plain copy. gOutputContent then wraps that item's code in item-set
 * and access-control guards. Text that the reference generator writes into a side buffer is
 * appended after the method body.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance serves one project and model pair, because process records the resolved store
 * model in a field that gOutputContent reads later.
 */
public class HelperGenerator_setValue extends HelperGeneratorBaseTask {

    /**
     * The project is needed to resolve package names, related model items and model existence
     * across the whole schema, not just within the current model.
     */
    protected Project project;

    protected Logger logger = LogManager.getLogger(HelperGenerator_setValue.class.getName());

    /**
     * This is set by process to the store model of the resolved referenced model. gOutputContent
     * can then name the same store object that appears as the last setValue parameter. It stays
     * null until process reaches that point.
     */
    private Model storeModel;


    /**
     * The model field is inherited from the base task. The resource manager loads the message and
     * comment texts used for error logging and generated Javadoc.
     */
    public HelperGenerator_setValue(Project project, Model model) {
        this.project = project;
        this.model = model;

        rman = ResourceManagerFactory
            .getInstance("jp.dravovio.jfc.gen.appschema");
    }


    /**
     * This entry point generates the methods with an empty base indentation.
     */
    @Override
    public String process() {
        return process("");
    }

    /**
     * The result is always a string. When the model's idref does not resolve to a Model, an error
     * is logged and the empty string is returned, so callers see no output rather than an
     * exception.
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = { model.getId(), model.getIdref() };
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }

        String packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getClassname(model);

        Model rmodel = (Model) node;
        String fullclassname = null;
        // For a list model that allows updating its rows, the generated signature uses the row
        // class named Item, prefixed with the package name. The items are read from the model that
        // the list itself refers to. Otherwise the current model's own class is used.
        if (rmodel.getType().equals("list") && model.getUpdatelist()) {
        	rmodel = (Model) rmodel.getIdrefAsIRNode();
        	classname = "Item";
        	fullclassname = packagename + classname;
        } else {
            fullclassname = classname;
        }


        // The store model supplies both the type and the parameter name of the extra setValue
        // argument. Its id is reused as a variable name in the generated code, so it must be a
        // valid Java identifier.
        Model smodel = AppSchemaUtil.getStoreModel(rmodel);
        String sclassname = AppSchemaUtil.getClassname(smodel);
        String sid = smodel.getId();
        storeModel = smodel;

        // These descriptions document the four parameters shared by both overloads. The same array
        // is reused for the Javadoc of each.
        String[] msg_param = {"src "+fullclassname, "dst "+fullclassname,
                              "p ActionParameter", "itemSet set of the target item"};
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.setValue"),
                                            msg_param, null));
        sb.append("    ");
        sb.append("public void setValue(");         sb.append(CR);
        sb.append("        ");  sb.append(fullclassname); sb.append(" src,");     sb.append(CR);
        sb.append("        ");  sb.append("int srcmode,");     sb.append(CR);
        sb.append("        ");  sb.append(fullclassname); sb.append(" dst,");     sb.append(CR);
        sb.append("        ");  sb.append("int dstmode,");     sb.append(CR);
        sb.append("        ");  sb.append("ActionParameter p,");     sb.append(CR);
        sb.append("        ");  sb.append("Set itemSet)");     sb.append(CR);

        sb.append("    ");  sb.append("{");     sb.append(CR);
        // The short overload always passes null for the store object. In the full overload, a null
        // store object makes gOutputContent skip the access check and copy every selected item.
        sb.append("        ");  sb.append("setValue(src, srcmode, dst, dstmode, p, itemSet, null);");     sb.append(CR);
        sb.append("    ");  sb.append("}");     sb.append(CR);
        sb.append(CR);

        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.setValue"),
                                            msg_param, null));
        sb.append("    ");
        sb.append("public void setValue(");         sb.append(CR);
        sb.append("        ");  sb.append(fullclassname); sb.append(" src,");     sb.append(CR);
        sb.append("        ");  sb.append("int srcmode,");     sb.append(CR);
        sb.append("        ");  sb.append(fullclassname); sb.append(" dst,");     sb.append(CR);
        sb.append("        ");  sb.append("int dstmode,");     sb.append(CR);
        sb.append("        ");  sb.append("ActionParameter p,");     sb.append(CR);
        sb.append("        ");  sb.append("Set itemSet,");     sb.append(CR);
        sb.append("        ");  sb.append(sclassname); sb.append(" " + sid + ")");     sb.append(CR);

        sb.append("    ");  sb.append("{");     sb.append(CR);
        // The generated method returns early on a null src or dst, so none of the per-item code
        // needs its own null guard on them.
        sb.append("        ");  sb.append("if (src == null || dst == null)");     sb.append(CR);
        sb.append("            ");  sb.append("return;");     sb.append(CR);
        sb.append(CR);

        // Only names whose matching store item is not marked for generation are copied.
        // getModelitem is expected to find every content item of the model in the store model,
        // because its result is dereferenced without a null check.
        Set<String> mitemNameSet = new HashSet<String>();
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem) imc[i];
                    Modelitem targetitem = AppSchemaUtil.getModelitem(
                            mitem.getName(), smodel);
                    if (!targetitem.getGeneration()) {
                        mitemNameSet.add(mitem.getName());
                    }
                }
            }
        }

        // This set guards against emitting the same item twice when the referenced model lists the
        // same name more than once. The first occurrence wins.
        Set<String> processedItemNameSet = new HashSet<String>();
        StringBuilder asb = new StringBuilder();
        IModelChoice[] rimc = rmodel.getContent();
        // A referenced model with no content still yields a complete method, containing only the
        // null guard, and the side buffer is not appended.
        if (rimc == null) {
            sb.append("    ");  sb.append("}");  sb.append(CR);  sb.append(CR);
            return sb.toString();
        }
        for (int i = 0; i < rimc.length; i++) {
            if (rimc[i] instanceof Modelitem) {
                Modelitem ritem = (Modelitem) rimc[i];
                // Items are emitted in the order of the referenced model, not the current model.
                // The name set only filters which items take part.
                if (mitemNameSet.contains(ritem.getName())
                        && !processedItemNameSet.contains(ritem.getName())) {
                    sb.append(gModelitemProcess(ritem, rmodel, asb, "        ",
                                                processedItemNameSet));
                }
            }
        }

        sb.append("    ");  sb.append("}");   sb.append(CR);  sb.append(CR);

        // Helper code that the reference generator wrote into asb goes after the closing brace, as
        // sibling members of the generated class.
        sb.append(asb.toString());

        return sb.toString();
    }

    /**
     * Returns the guarded code for one item, or an empty string for an unnamed item or one whose
     * name has a child part. Only items that produce code are recorded in processedItemNameSet, so
     * a skipped name can still be handled by a later occurrence.
     */
    protected String gModelitemProcess(Modelitem item, Model rmodel,
            StringBuilder asb, String basetab, Set<String> processedItemNameSet) {
        StringBuilder sb = new StringBuilder();

        String _name = item.getName();
        if (_name == null || _name.length() == 0) {
            return "";
        }
        // The child part is extracted but then discarded, because the method returns immediately
        // with an empty result.
        if (AppSchemaUtil.hasChildPart(_name)) {
            _name = AppSchemaUtil.getChildPart(_name);
            return sb.toString();
        }

        // This leading line break ends the opening brace line that gOutputContent writes just
        // before inserting this content.
        sb.append(CR);

        // A "check" relation means a multi-select list of choices. Any other non-null type,
        // including "combo", is treated as a single selection.
        String relationtype = getRelationType(item, rmodel);
        if (relationtype != null) {
            if (relationtype.equals("check")) {
                gModelitemProcess_master_check(item, basetab + "    ", sb,
                                               _name);
            } else {
                gModelitemProcess_master(item, basetab + "    ", sb, _name);
            }
        } else {
            // transient reference item
            if (AppSchemaUtil.getRelationTypeIsRef(item) != null
                    && item.getTransient()) {
                // A transient reference item is filled from the store object when one is passed.
                // Otherwise it falls back to a plain copy from src.
                Model smodel = AppSchemaUtil.getStoreModel(rmodel);
                String sid = smodel.getId();
                String classname = AppSchemaUtil.getClassname(smodel);

                sb.append(basetab);
                sb.append("        ");
                sb.append("if (");
                sb.append(sid);
                sb.append(" != null) {");
                sb.append(CR);
                sb.append(basetab);
                sb.append("            ");
                // The generated local variables mode and the preserve-init placeholder are
                // declared for the code emitted by the reference generator, which is written into
                // the same block.
                sb.append("final int mode = dstmode;");
                sb.append(CR);
                sb.append(basetab);
                sb.append("            ");
                sb.append(classname);
                sb.append(" __");
                sb.append(sid);
                sb.append("_preserve_init = null;");
                sb.append(CR);

                // The reference generator shares asb, so any helper methods it needs land after
                // setValue rather than inline.
                HelperGenerator_s2p_reference hg = new HelperGenerator_s2p_reference(
                        project, model, asb);
                sb.append(hg.process(item, rmodel, basetab + "    ", 0, "dst",
                                     sid));

                sb.append(basetab);
                sb.append("        ");
                sb.append("} else {");
                sb.append(CR);
                gModelitemProcess_set(item, basetab + "            ", sb, _name);
                sb.append(basetab);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            } else {
                gModelitemProcess_set(item, basetab + "        ", sb, _name);
            }
        }

        // The raw item name is recorded here, not the possibly shortened _name, to match the
        // contains check in process.
        processedItemNameSet.add(item.getName());

        StringBuilder _sb = new StringBuilder();
        _sb.append(gOutputContent(_name, sb.toString(), basetab));
        _sb.append(CR);
        return _sb.toString();
    }

    /**
     * Emits a copy that passes the source value through the item class's copy constructor. dst
     * therefore gets its own object instead of sharing src's, and a null source value stays null.
     */
    protected void gModelitemProcess_set(Modelitem item, String basetab,
            StringBuilder sb, String _name) {
        String classname = AppSchemaUtil.getModelitemClassname(item);
        sb.append(basetab);
        sb.append(classname + " _srcitem = src.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("();");
        sb.append(CR);
        sb.append(basetab);
        sb.append("dst.");
        sb.append(JavaSourceGenerator.setterMethod(_name));
        sb.append("((_srcitem == null) ? null : new " + classname);
        sb.append("(_srcitem));");
        sb.append(CR);
    }

    /**
     * Emits the multi-select copy. For display modes, dst's list is rebuilt from copies of the
     * selected source entries. For UPDATE, dst's existing entries are kept and each one's choose
     * flag is set according to whether its id was selected in src.
     */
    private void gModelitemProcess_master_check(Modelitem item,
            String basetab, StringBuilder sb, String _name) {
        String classname = AppSchemaUtil.getModelitemClassname(item);
        String packagename = AppSchemaUtil.getPackagename(model, project);
        boolean isCompositeKey = AppSchemaUtil
                .isCompositeKeyModelInRelationIdref(item);

        // SHOW and CSVDOWNLOAD are handled together. Any other dstmode besides UPDATE leaves the
        // item untouched.
        sb.append(basetab + "    ");
        sb.append("if (dstmode == SHOW || dstmode == CSVDOWNLOAD) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("dst.clear");
        sb.append(JavaSourceGenerator.capFirst(_name));
        sb.append("();");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (srcmode == CREATEOBJECT) {");
        sb.append(CR);
        gModelitemProcess_master_check_src(basetab, sb, _name, classname,
                packagename, isCompositeKey, true, true);
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);
        gModelitemProcess_master_check_src(basetab, sb, _name, classname,
                packagename, isCompositeKey, false, true);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("} else if (dstmode == UPDATE) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        // The id set is declared only in the UPDATE branch. This is why the source loop is called
        // with isDestModeSHOW false here, since only that variant refers to _srcids.
        sb.append("Set<String> _srcids = new HashSet<String>();");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (srcmode == CREATEOBJECT) {");
        sb.append(CR);
        gModelitemProcess_master_check_src(basetab, sb, _name, classname,
                packagename, isCompositeKey, true, false);
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);
        gModelitemProcess_master_check_src(basetab, sb, _name, classname,
                packagename, isCompositeKey, false, false);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Example: with src choices having ids A, B, C and only B chosen, _srcids holds B. In dst,
        // only the entry whose id string is B ends up chosen, and every other entry is explicitly
        // unchosen.
        sb.append(basetab + "        ");
        sb.append("for (int i=0 ; i < dst");
        sb.append(JavaSourceGenerator.sizeFullMethod(_name));
        sb.append("; i++) {");
        sb.append(CR);

        sb.append(basetab + "            ");
        // The class name is qualified with the package when the related model uses a composite
        // key, or when a model with the item's child-part name exists in the project.
        if (isCompositeKey || AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(_name), project)) {
            sb.append(packagename);
        }
        sb.append(classname);
        sb.append(" _dstitem = dst.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(i);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("String _dstid = _dstitem.getIdAsString();");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("if (_srcids.contains(_dstid)) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_dstitem.setChoose(true);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_dstitem.setChoose(false);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * Emits the loop over src entries. In CREATEOBJECT mode every entry counts as selected.
     * Otherwise only entries that are chosen and have an id are used. Each selected entry is
     * either added to dst as a chosen copy or has its id collected into _srcids.
     */
    private void gModelitemProcess_master_check_src(String basetab,
            StringBuilder sb, String _name, String classname,
            String packagename, boolean isCompositeKey,
            boolean isSourceModeCREATEOBJECT, boolean isDestModeSHOW) {
        sb.append(basetab + "            ");
        sb.append("for (int i=0 ; i < src");
        sb.append(JavaSourceGenerator.sizeFullMethod(_name));
        sb.append("; i++) {");
        sb.append(CR);

        sb.append(basetab + "                ");
        if (isCompositeKey || AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(_name), project)) {
            sb.append(packagename);
        }
        sb.append(classname);
        sb.append(" _srcitem = src.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(i);");
        sb.append(CR);

        String tab = null;
        // The filter needs an extra closing brace, which is emitted further below under the same
        // condition so the generated braces stay balanced.
        if (!isSourceModeCREATEOBJECT) {
            sb.append(basetab + "                ");
            sb.append("if (_srcitem.getChoose() && !_srcitem.getNoId()) {");
            sb.append(CR);
            tab = basetab + "                    ";
        } else {
            tab = basetab + "                ";
        }

        // The copy made before setChoose(true) keeps the flag change from affecting the src
        // object.
        if (isDestModeSHOW) {
            sb.append(tab);
            sb.append("_srcitem = new ");
            if (isCompositeKey || AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(_name), project)) {
                sb.append(packagename);
            }
            sb.append(classname);
            sb.append("(_srcitem);");
            sb.append(CR);
            sb.append(tab);
            sb.append("_srcitem.setChoose(true);");
            sb.append(CR);
            sb.append(tab);
            sb.append("dst.");
            sb.append(JavaSourceGenerator.adderMethod(_name));
            sb.append("(_srcitem);");
            sb.append(CR);
        } else {
            sb.append(tab);
            sb.append("_srcids.add(_srcitem.getIdAsString());");
            sb.append(CR);
        }

        if (!isSourceModeCREATEOBJECT) {
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * Emits the single-select copy. First it finds one source entry: the first one in CREATEOBJECT
     * mode, otherwise the first one that is chosen, or the only one, and that has an id. A _srccnt
     * of -1 means none was found.
     */
    private void gModelitemProcess_master(Modelitem item, String basetab,
            StringBuilder sb, String _name) {

        sb.append(basetab + "    ");
        sb.append("int _srccnt = -1;");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("String _srcid = null;");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("if (srcmode == CREATEOBJECT) {");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (src");
        sb.append(JavaSourceGenerator.sizeFullMethod(_name));
        sb.append(" > 0) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("_srcid = src.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(0).getIdAsString();");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("_srccnt = 0;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("} else {");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("for (int i=0 ; i < src");
        sb.append(JavaSourceGenerator.sizeFullMethod(_name));
        sb.append("; i++) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // Example: a src list with one unchosen entry whose id is A is still picked, because size
        // 1 bypasses the choose test. With two entries, only a chosen one qualifies.
        sb.append("if (");
        sb.append("("
                + ("src" + JavaSourceGenerator.sizeFullMethod(_name) + " == 1 || "));
        sb.append("src.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(i).getChoose()");
        sb.append(")");
        sb.append(" &&");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("!src.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(i).getNoId())");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_srcid = src.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(i).getIdAsString();");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_srccnt = i;");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("break;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("if (dstmode == SHOW || dstmode == CSVDOWNLOAD) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        // When nothing was selected, dst's item is cleared instead of being set to a null value.
        sb.append("if (_srccnt < 0) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("dst.clear");
        sb.append(JavaSourceGenerator.capFirst(_name));
        sb.append("();");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);

        // The source entry is copied and marked chosen before being set, so dst never shares the
        // src instance.
        String classname = AppSchemaUtil.getModelitemClassname(item);
        String packagename = AppSchemaUtil.getPackagename(model, project);
        boolean isCompositeKey = AppSchemaUtil
                .isCompositeKeyModelInRelationIdref(item);
        sb.append(basetab + "            ");
        if (isCompositeKey || AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(_name), project)) {
            sb.append(packagename);
        }
        sb.append(classname + " _srcitem = src.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(_srccnt);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("if (_srcitem != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_srcitem = new ");
        if (isCompositeKey || AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(_name), project)) {
            sb.append(packagename);
        }
        sb.append(classname + "(_srcitem);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_srcitem.setChoose(true);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("dst.");
        sb.append(JavaSourceGenerator.setterMethod(_name));
        sb.append("(_srcitem);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        // UPDATE marks exactly the dst entries that match. An entry matches when its id equals the
        // selected id, or, when nothing was selected, when it is the entry without an id, which
        // lets a no-selection choice stay chosen.
        sb.append(basetab + "    ");
        sb.append("} else if (dstmode == UPDATE) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("for (int _dstcnt=0 ; _dstcnt < dst");
        sb.append(JavaSourceGenerator.sizeFullMethod(_name));
        sb.append("; _dstcnt++) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("String _dstid = dst.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(_dstcnt).getIdAsString();");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("if ((_srcid != null && _srcid.equals(_dstid)) ||");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("(_srcid == null && dst.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(_dstcnt).getNoId()))");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("dst.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(_dstcnt).setChoose(true);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("dst.");
        sb.append(JavaSourceGenerator.getterMethod(_name));
        sb.append("(_dstcnt).setChoose(false);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * Wraps one item's code in two guards. The first is an itemSet filter, where a null set means
     * every item. The second runs the code only when the control type is All, which is computed
     * from the store object when one is given and assumed when it is null.
     */
    private String gOutputContent(String _name, String _content, String tab) {
        StringBuilder sb = new StringBuilder();
        // The store object name here comes from the same store model that names the declared
        // parameter of setValue.
        Model smodel = (storeModel != null) ? storeModel : AppSchemaUtil.getStoreModel(model);
        String sid = smodel.getId();

        sb.append(tab);
        sb.append("if (itemSet == null");
        sb.append(" || itemSet.contains(\"");
        sb.append(_name);
        sb.append("\")");
        sb.append(") {");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("JFCControlUtil.ControlType ct;");
        sb.append(CR);
        sb.append(tab + "    ");
        // The store id is emitted as a variable name. It must match the parameter name in the full
        // setValue signature, which is why the recorded store model is used.
        sb.append("if (" + sid + " != null) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("ct = getControlType(p.user, " + sid + ", \"" + _name
                + "\", p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("ct = JFCControlUtil.ControlType.All;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);

        // The opening brace line is ended by the leading line break of _content. No line break is
        // written here.
        sb.append(tab + "    ");
        sb.append("if (ct == JFCControlUtil.ControlType.All) {");
        sb.append(_content);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * The smodel parameter receives the referenced model from process, not necessarily a store
     * model. It returns the relation type used to choose an emitter, or null for a plain copy.
     */
    private String getRelationType(Modelitem sitem, Model smodel) {

        // A missing item type defaults to "string", which matches neither reference branch, so
        // such items can only qualify through the combo rule below.
        String type = (sitem.getType() == null) ? "string" : sitem.getType();

        Relation relation = null;
        // For a store reference, the relation is read from the related model item that the
        // reference points to. If that item cannot be found, the result is null, meaning the item
        // is treated as a non-relation item.
        if ("storeref".equals(type)) {
            Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                    project, smodel.getId(), sitem);
            if (_mitem == null) {
                return null;
            }
            type = _mitem.getType();
            relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
        } else if ("masterref".equals(type)) {
            relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        }

        // A relation found through either reference branch takes priority over the combo rule.
        if (relation != null) {
            return relation.getType();
        }

        // A combo input on a store model is treated as a single selection even without a relation,
        // so gModelitemProcess routes it to the master emitter.
        if ("combo".equals(sitem.getDualinputmethod())
                && "store".equals(smodel.getType())) {
            return "combo";
        }

        return null;
    }
}
