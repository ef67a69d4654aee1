/*
 * Builds, as Java source text, the methods that turn a list model into the presentation model
 * whose idref names it. process walks the presentation model's plain items, finds each one in the
 * list model, and lets gModelitem pick one writer by type: store reference, master reference,
 * multiple, date or time, basic type, sized string or plain string. Both reference writers share
 * gReferenceValues, which loops over a row's codes and fills value objects from a lookup
 * statement. Subclasses change the output through getType, getMethodname, ignoreRefRelation,
 * preprocess and the per-item methods.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Maxlength;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

/**
 * Writes the helper methods l2lp of a list presentation model (IListPHelper): they turn each row of
 * the list model (litems[a], typed values) into a row of the list presentation model (item, whose
 * plain items are text), as the helpers of the runtime's own lists do (MasterLpHelper.l2lp).
 * HelperTotalPGenerator_t2tp does the same for total views (value objects with content and label)
 * and overrides the per-item methods.
 */
public class HelperListPGenerator_l2lp extends HelperGeneratorBaseTask {

    /** The key of a referenced model: a primary key item's name and type. */
    protected static class Parameter {
        String pkeyname;
        String type;

        Parameter(String pkeyname, String type) {
            this.pkeyname = pkeyname;
            this.type = type;
        }
    }

    protected Project project;
    /** The major version of the project; labels of invalid references are judged by it. */
    protected int version;
    /** Appended to the label of a reference that is no longer valid. */
    protected String invalidMark;

    public HelperListPGenerator_l2lp(Project project, Model model) {
        this.project = project;
        this.model = model;
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        // The version text is read as a double and truncated, so a version of 4.2 gives 4.
        this.version = (int) StringUtil.doubleValue(project.getVersion());
        // The mark is read from the appschema resource bundle assigned just above, so rman must be
        // set first.
        this.invalidMark = rman.getValue("helper.l2lp.invalidmark");
    }

    /**
     * Only the type "list" makes process also write the overload that takes a selection list.
     */
    public String getType() {
        return "list";
    }

    /**
     * This names the main generated method; the selection-list overload is always named l2lp and
     * calls l2lp.
     */
    public String getMethodname() {
        return "l2lp";
    }

    /** Whether references to other models are written as plain values. */
    protected boolean ignoreRefRelation() {
        // When false, a storeref item whose relation is not of type ref is resolved through the
        // referenced model's entity service instead of being copied as text.
        return false;
    }

    /** Code written before the row loop; nothing for plain lists. */
    protected void preprocess(String packagename, List<Modelitem> targetItem, String basetab, StringBuilder sb) {
    }

    @Override
    public String process() {
        // Starts with no indentation; the generated members are indented four spaces from it.
        return process("");
    }

    @Override
    public String process(String basetab) {
        // An idref that does not resolve to a Model yields an empty string, so no method is
        // written for this presentation model.
        IRNode node = model.getIdrefAsIRNode();
        if (!(node instanceof Model)) {
            return "";
        }
        Model lmodel = (Model) node;
        String packagename_lp = AppSchemaUtil.getPackagename(model, project);
        String packagename_l = AppSchemaUtil.getPackagename(lmodel, project);
        String classname_lp = packagename_lp + AppSchemaUtil.getClassname(model);
        String classname_l = packagename_l + AppSchemaUtil.getClassname(lmodel);

        // Only items whose names have no child part are written, in the order the presentation
        // model lists them.
        List<Modelitem> targetItem = new ArrayList<Modelitem>();
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (IModelChoice c : imc) {
                if (c instanceof Modelitem && !AppSchemaUtil.hasChildPart(((Modelitem) c).getName())) {
                    targetItem.add((Modelitem) c);
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("    public ").append(classname_lp).append(" ").append(getMethodname());
        sb.append("(").append(classname_l).append(" list, ActionParameter p) {").append(CR);
        // The generated method always returns a new presentation list; a null source list gives an
        // empty one rather than null.
        sb.append(basetab).append("        ").append(classname_lp).append(" _list = new ").append(classname_lp).append("();").append(CR);
        sb.append(basetab).append("        if (list == null) return _list;").append(CR);
        sb.append(basetab).append("        ").append(packagename_l).append("Item[] litems = list.getItem();").append(CR);
        // The hook runs after litems is declared and before the loop, indented as the method body,
        // so its code may use litems.
        preprocess(packagename_l, targetItem, basetab + "        ", sb);
        sb.append(basetab).append("        for (int a = 0; a < litems.length; a++) {").append(CR);
        sb.append(basetab).append("            ").append(packagename_lp).append("Item item = new ");
        sb.append(packagename_lp).append("Item();").append(CR);
        for (Modelitem item : targetItem) {
            Modelitem litem = AppSchemaUtil.getModelitem(item.getName(), lmodel);
            // An item missing from the list model is skipped and stays unset in every generated
            // row.
            if (litem == null) {
                continue;
            }
            // The type is the store model's, as in the list model class (the Excel compiler writes
            // the list model's items without one).
            Modelitem sitem = AppSchemaUtil.getModelitem(item.getName(), AppSchemaUtil.getStoreModel(lmodel));
            if (sitem != null) {
                // When the store model has no such item, the list model's item is used as it is.
                litem = sitem;
            }
            // These four extra spaces plus the eight that gSetValue adds put each statement twelve
            // spaces in, inside the loop body.
            sb.append(gModelitem("item", "litems[a]", litem, lmodel, basetab + "    "));
        }
        // Each row is added only after all its items are set.
        sb.append(basetab).append("            _list.addItem(item);").append(CR);
        sb.append(basetab).append("        }").append(CR);
        sb.append(basetab).append("        return _list;").append(CR);
        sb.append(basetab).append("    }").append(CR);
        sb.append(CR);
        // The overload accepts a list of store model records but ignores it and delegates to the
        // two-argument method.
        if ("list".equals(getType())) {
            Model smodel = AppSchemaUtil.getStoreModel(model);
            sb.append(basetab).append("    public ").append(classname_lp).append(" l2lp(").append(classname_l);
            sb.append(" list, java.util.List<").append(AppSchemaUtil.getPackagename(smodel, project));
            sb.append(AppSchemaUtil.getClassname(smodel)).append("> selectlist, ActionParameter p) {").append(CR);
            sb.append(basetab).append("        return l2lp(list, p);").append(CR);
            sb.append(basetab).append("    }").append(CR);
            sb.append(CR);
        }
        return sb.toString();
    }

    /** The code for one item, by its type in the list model. */
    protected String gModelitem(String id, String rid, Modelitem item, Model smodel, String basetab) {
        // If the item holds several maxlength elements, the last one wins.
        String type = item.getType();
        Maxlength maxlength = null;
        IModelitemChoice[] imic = item.getContent();
        if (imic != null) {
            for (IModelitemChoice c : imic) {
                if (c instanceof Maxlength) {
                    maxlength = (Maxlength) c;
                }
            }
        }
        // Branch order matters: a storeref whose relation type is ref, or any storeref when
        // references are ignored, falls through to the later checks, and a multiple date item is
        // joined rather than sent through the date branch.
        if ("storeref".equals(type) && !ignoreRefRelation() && AppSchemaUtil.getRelationTypeIsRef(item) == null) {
            return gStorerefItem(id, rid, item, smodel, basetab);
        } else if ("masterref".equals(type)) {
            // Master references are handled before the multiple check, so multiple master codes go
            // through the reference loop.
            return gHelperMethod_setMasterrefItem(id, rid, item, smodel, basetab, 0, AppSchemaUtil.getRelation(item), false);
        } else if (AppSchemaUtil.isMultiple(project, item)) {
            return gHelperMethod_setItem_multi(id, rid, type, item, smodel, basetab, 0, maxlength);
        } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
            return gHelperMethod_setItem_DateTime(id, rid, item, smodel, basetab, 0, false);
        } else if (JavaSourceGenerator.isBasicType(type)) {
            return gHelperMethod_setItem_Basictype_single(id, rid, item, smodel, basetab, 0, type, false);
        } else if (maxlength != null) {
            return gHelperMethod_setItem_withSize(id, rid, item, smodel, basetab, 0, maxlength, false);
        }
        // Anything else is copied as a string without truncation.
        return gHelperMethod_setItem_String_single(id, rid, item, smodel, basetab, 0, false);
    }

    /** Sets one text item of the row from the given expression. */
    private String gSetValue(String rid, Modelitem item, String contentExpression, String basetab, int nestlevel) {
        // Every generated statement writes into the row variable item, whatever id is passed; the
        // element name follows the nest level.
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("        item.").append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(").append(contentExpression).append(");").append(CR);
        return sb.toString();
    }

    private String getter(String rid, Modelitem item, int nestlevel) {
        // The read expression is the row expression followed by the item's getter at that nest
        // level.
        return rid + JavaSourceGenerator.getterFullMethod(SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel));
    }

    protected String gHelperMethod_setItem_DateTime(String id, String rid, Modelitem item, Model smodel,
            String basetab, int nestlevel, boolean isHiddenFlag) {
        String getter = getter(rid, item, nestlevel);
        // A null date or time stays null; otherwise its toString text is stored, and the getter
        // runs twice in the generated code.
        return gSetValue(rid, item, "(" + getter + " == null) ? null : " + getter + ".toString()", basetab, nestlevel);
    }

    protected String gHelperMethod_setItem_Basictype_single(String id, String rid, Modelitem item, Model smodel,
            String basetab, int nestlevel, String type, boolean isHiddenFlag) {
        // The check call tells whether the value is set; an unset basic value becomes null text
        // instead of being converted.
        String check = rid + JavaSourceGenerator.checkFullMethod(SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel));
        return gSetValue(rid, item, check + " ? String.valueOf(" + getter(rid, item, nestlevel) + ") : null", basetab, nestlevel);
    }

    /** A multiple item: the values joined by commas. */
    protected String gHelperMethod_setItem_multi(String id, String rid, String type, Modelitem item, Model smodel,
            String basetab, int nestlevel, Maxlength maxlength) {
        // The maxlength is not applied to multiple items.
        return gSetValue(rid, item, "StringUtil.join(" + getter(rid, item, nestlevel) + ", \",\")", basetab, nestlevel);
    }

    protected String gHelperMethod_setItem_String_single(String id, String rid, Modelitem item, Model smodel,
            String basetab, int nestlevel, boolean isHiddenFlag) {
        // A null maxlength means the value is copied untruncated.
        return gHelperMethod_setItem_withSize(id, rid, item, smodel, basetab, nestlevel, null, isHiddenFlag);
    }

    /** A string item, cut to its maxlength when one is given. */
    protected String gHelperMethod_setItem_withSize(String id, String rid, Modelitem item, Model smodel,
            String basetab, int nestlevel, Maxlength maxlength, boolean isHiddenFlag) {
        String getter = getter(rid, item, nestlevel);
        // No maxlength gives -1, and any length of zero or below also copies the value unchanged.
        int length = (maxlength == null) ? -1 : StringUtil.intValue(maxlength.getContent());
        if (length <= 0) {
            return gSetValue(rid, item, getter, basetab, nestlevel);
        }
        // With maxlength 10, a 25-character value keeps its first 10 characters, a 6-character
        // value stays whole, and null stays null.
        return gSetValue(rid, item, "(" + getter + " == null) ? null : " + getter
                + ".substring(0, Math.min(" + length + ", " + getter + ".length()))", basetab, nestlevel);
    }

    /** A master reference: a value object for each code, with the master's text as content. */
    protected String gHelperMethod_setMasterrefItem(String id, String rid, Modelitem item, Model smodel,
            String basetab, int nestlevel, Relation relation, boolean isHiddenFlag) {
        // Twelve spaces past basetab matches the body of the loop that gReferenceValues writes
        // eight spaces in.
        String tab = basetab + "            ";
        Model mmodel = AppSchemaUtil.getModel(project, relation.getIdref());
        // The lookup statement must leave code_m for the content line; when code_m is null, the
        // code itself becomes the text.
        String lookup = MasterBeanGenerator.getGetterStatement4MasterCode(mmodel, project, "_code", "p", tab);
        return gReferenceValues(rid, item, basetab, lookup, tab + "_value.setContent((code_m == null) ? String.valueOf(_code) : code_m.getContent());" + CR);
    }

    /**
     * A reference of the row: for each of its codes (_code), lookup finds the referenced record and
     * content fills the value object _value (its id the code, chosen), which is added to the item.
     */
    private String gReferenceValues(String rid, Modelitem item, String basetab, String lookup, String content) {
        // Codes are read from the item's child-part name through its getter with the AsInteger
        // suffix.
        String varname = AppSchemaUtil.getChildPart(item.getName());
        String classname = AppSchemaUtil.getPackagename(model, project) + AppSchemaUtil.getModelitemClassname(item);
        String getter = rid + "." + JavaSourceGenerator.getterMethod(varname) + "AsInteger()";
        // A multiple or check-relation item yields an array of codes; a single code is wrapped in
        // a one-element array so one loop serves both.
        boolean multiple = AppSchemaUtil.isMultiple(project, item) || AppSchemaUtil.isCheckRelation(item);
        String tab = basetab + "        ";
        StringBuilder sb = new StringBuilder();
        sb.append(tab).append("for (Integer _code : ").append(multiple ? getter : "new Integer[] { " + getter + " }").append(") {").append(CR);
        // Null codes, including an unset single reference, add no value object.
        sb.append(tab).append("    if (_code == null) continue;").append(CR);
        // The lookup comes before _value so that the content lines can read the variables it
        // declares.
        sb.append(lookup);
        sb.append(tab).append("    ").append(classname).append(" _value = new ").append(classname).append("();").append(CR);
        sb.append(tab).append("    _value.setId(_code);").append(CR);
        sb.append(tab).append("    _value.setChoose(true);").append(CR);
        sb.append(content);
        // One value object is added to the row item for each non-null code, in array order.
        sb.append(tab).append("    item.").append(JavaSourceGenerator.adderMethod(varname)).append("(_value);").append(CR);
        sb.append(tab).append("}").append(CR);
        return sb.toString();
    }

    /** A store reference: the keys of the referenced model, then setAllContent for the values. */
    private String gStorerefItem(String id, String rid, Modelitem item, Model smodel, String basetab) {
        Relation relation = AppSchemaUtil.getRelation(item);
        Model mmodel = (relation == null) ? null : AppSchemaUtil.getModel(project, relation.getIdref());
        // Without a relation or a resolvable referenced model the item is copied as a plain
        // string, so relation is non-null past this point.
        if (mmodel == null) {
            return gHelperMethod_setItem_String_single(id, rid, item, smodel, basetab, 0, false);
        }
        // Keys are gathered in primary key order, composite keys included; a key whose item is not
        // in the referenced model gets a null type.
        Map<String, Parameter> pMap = new LinkedHashMap<String, Parameter>();
        for (PrimaryKey pkey : AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(mmodel, project)) {
            Modelitem pitem = AppSchemaUtil.getModelitem(pkey.getName(), mmodel);
            pMap.put(pkey.getName(), new Parameter(pkey.getName(), pitem == null ? null : pitem.getType()));
        }
        String varname = AppSchemaUtil.getChildPart(item.getName());
        String classname = AppSchemaUtil.getModelitemClassname(item);
        String packagename_tp = AppSchemaUtil.getPackagename(model, project);
        String packagename_t = AppSchemaUtil.getPackagename(smodel, project);
        StringBuilder sb = new StringBuilder();
        // The id passed is the referenced model's id with a leading underscore, and the new sb
        // receives the output.
        return setAllContent("_" + mmodel.getId(), rid, item, varname, item.getType(), smodel, mmodel,
                packagename_tp, packagename_t, classname, classname, pMap, relation,
                relation.getRoleid(), AppSchemaUtil.getRolecontents(relation.getRolecontent()),
                relation.getRolevalid(), false, basetab, sb);
    }

    /**
     * Writes a reference item: a value object for each key of the row's reference, whose content
     * the referenced record (read through its entity service) gives.
     */
    @SuppressWarnings("rawtypes")
    protected String setAllContent(String id, String rid, Modelitem item, String varname, String type,
            Model smodel, Model mmodel, String packagename_tp, String packagename_t,
            String container_classname, String target_classname, Map _pMap,
            Relation relation, String roleid, String[] rolecontents, String rolevalid, boolean isHiddenFlag,
            String basetab, StringBuilder sb) {
        String tab = basetab + "            ";
        // StoreModel supplies the entity class, its key class and the entity service bean name
        // used in the generated lookup.
        jp.dravovio.jfc.appgen.component.StoreModel storeModel = new jp.dravovio.jfc.appgen.component.StoreModel(mmodel);
        String service = "JFCEntityService<" + storeModel.getQualifiedName() + ", " + storeModel.getPrimarykey().getClassName() + ">";
        // The generated lookup fetches the service bean by name from p.appctx, casts it to
        // JFCEntityService typed by entity and key, and finds the record by the code.
        String lookup = tab + storeModel.getQualifiedName() + " _ref = ((" + service + ") p.appctx.getBean(\""
                + storeModel.getEntityServiceClassName() + "\")).findById(_code, new DataBindingContext());" + CR;
        // The code's text is the default content; the role contents replace it only when a record
        // was found.
        StringBuilder content = new StringBuilder(tab + "_value.setContent(String.valueOf(_code));" + CR);
        content.append(tab).append("if (_ref != null) {").append(CR);
        // The setter named content writes into _value's content.
        createSetValueByRolecontent(content, tab + "    ", "_value", "_ref", rolecontents, mmodel, "content");
        content.append(tab).append("}").append(CR);
        return sb.append(gReferenceValues(rid, item, basetab, lookup, content.toString())).toString();
    }

    /** The expression that reads the key of a reference from the row. */
    protected String getPrimaryKeyValue(String rid, String varname, String itemtype, boolean isArrayFlag) {
        // The returned text ends with a semicolon, so callers use it as the tail of a statement,
        // not inside an expression.
        return rid + JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(varname)) + ";";
    }

    /** target.setXxx(id.getRoleid()); nothing when the relation names no roleid. */
    protected void createSetValueByRoleid(StringBuilder sb, String tab, String target, String id, String roleid,
            Model mmodel, String setter) {
        // A null or empty roleid writes no line.
        if (roleid == null || roleid.length() == 0) {
            return;
        }
        sb.append(tab).append(target).append(".").append(JavaSourceGenerator.setterMethod(setter));
        // The roleid getter of id is wrapped in String.valueOf before it is passed to the target's
        // setter.
        sb.append("(String.valueOf(").append(id).append(JavaSourceGenerator.getterFullMethod(roleid)).append("));").append(CR);
    }

    protected void createSetValueByRolecontent(StringBuilder sb, String tab, String target, String id,
            String[] rolecontents, Model mmodel, String setter) {
        createSetValueByRolecontent(sb, tab, target, id, rolecontents, mmodel, setter, false, null);
    }

    protected void createSetValueByRolecontent(StringBuilder sb, String tab, String target, String id,
            String[] rolecontents, Model mmodel, String setter, boolean isNullCheck) {
        createSetValueByRolecontent(sb, tab, target, id, rolecontents, mmodel, setter, isNullCheck, null);
    }

    /**
     * Joins the role contents of the referenced record with spaces. The result goes to the setter
     * of the target, or, when declaration is given (e.g. "String _label"), into that variable.
     * With isNullCheck the setter runs only for a target that is not null.
     */
    protected void createSetValueByRolecontent(StringBuilder sb, String tab, String target, String id,
            String[] rolecontents, Model mmodel, String setter, boolean isNullCheck, String declaration) {
        StringBuilder value = new StringBuilder();
        if (rolecontents != null) {
            for (String rolecontent : rolecontents) {
                // With role contents name and kana, the value reads String.valueOf of id's name
                // getter, then a quoted space, then String.valueOf of id's kana getter, all joined
                // with plus.
                if (value.length() > 0) {
                    value.append(" + \" \" + ");
                }
                value.append("String.valueOf(").append(id).append(JavaSourceGenerator.getterFullMethod(rolecontent)).append(")");
            }
        }
        // Null or empty role contents give an empty string literal, so the generated statement
        // still has a value.
        if (value.length() == 0) {
            value.append("\"\"");
        }
        sb.append(tab);
        // A declaration takes precedence; target, setter and isNullCheck are then ignored.
        if (declaration != null) {
            sb.append(declaration).append(" = ").append(value).append(";").append(CR);
            return;
        }
        // The null check wraps the whole generated call in an if on the target.
        if (isNullCheck) {
            sb.append("if (").append(target).append(" != null) ");
        }
        sb.append(target).append(".").append(JavaSourceGenerator.setterMethod(setter));
        sb.append("(").append(value).append(");").append(CR);
    }
}
