/*
 * Generates the Java source of a CreateObjectHelper subclass for one model, whose createObject
 * method turns a request parameter map into an instance of the model's class. gHelperMethod0
 * drives the work: it resolves the referenced model and sorts its checkbox-like items with
 * createCheckboxModelitemList. It then emits constants and small getters, has process0 write
 * createObject, and has gCreateNewContainer write the per-container methods. process0 hands the
 * loop body to gMapPutCode and the post-setup checkbox wiring to process0_cbmap and
 * gSetRCode4Checkbox, which call the nocontainer and container emitters. Every emitter appends
 * text to a StringBuilder, so call order fixes the order of the generated code, and the locals it
 * names (paramheader, cbmap, cbmap2, tmpvalue, idx1, useCheckBox, noselection_index) must match
 * declarations written elsewhere in the same generated method.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_createObject extends HelperPresentationGenerator
{
    /**
     * Reports referenced models that cannot be resolved and date-typed ids inside containers,
     * which are replaced by String.
     */
    protected Logger logger = LogManager.getLogger(HelperGenerator_createObject.class.getName());

    // ==========================================================================
    //	Constructor
    // ==========================================================================
    public HelperGenerator_createObject(Project project, Model model)
    {
        super(project,model);
    }

    @Override
    public String getClassname()
    {
        AppSchemaUtil.getHelperClassname4Dicon(model,project,"CreateObjectHelper");
        // The name comes from getHelperClassname with the CreateObjectHelper suffix;
        // gClassDeclaration uses it for the generated class header.
        return AppSchemaUtil.getHelperClassname(model,
            "CreateObjectHelper");
    }

    protected boolean needsFilterObject()
    {
        return false;
    }

    @Override
    public String gClassDeclaration()
    {
        // Emits only the class header, with the model's own class as the generic argument.
        // Example: getClassname returning H and a model class Emp give "public class H extends
        // jp.dravovio.jfc.app.CreateObjectHelper<Emp>".
        String classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends jp.dravovio.jfc.app.CreateObjectHelper");
        sb.append("<").append(classname).append(">");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    public String[] getDefaultImport()
    {
        // Starts from the parent's import list and appends BaseController. ArrayUtils.add returns
        // a new array one element longer, so the result must be reassigned.
        String[] contents = super.getDefaultImport();
        contents = ArrayUtils.add(contents,
            "jp.dravovio.jfc.controller.BaseController");

        return contents;
    }

    @Override
    protected String gHelperMethod0()
    {
        StringBuilder sb = new StringBuilder();
        // Returns an empty string when the model's idref does not resolve to a Model, so no helper
        // members are written. Otherwise the appends below fix the member order of the generated
        // class: getModelId, the filename footer constant and getter, PMODELID, PREFMODELTYPE,
        // newPresentationInstance, createObject, then the createNewContainer_ methods.
        Model rmodel = getIdrefModel();
        if(rmodel == null) {
            return sb.toString();
        }
        Model smodel = AppSchemaUtil.getStoreModel(model);
        // smodel is this model's store model and rmodel is the model it references. The checkbox
        // lists are built from rmodel's items, with string items swapped for store-model items of
        // the same name.
        Map<String,List<Modelitem>> map = createCheckboxModelitemList(smodel,rmodel);

        sb.append(gGetModelId(smodel));
        sb.append(gGetRealFilenameRefModelitemFooter(smodel));
        // PMODELID must be emitted, because both createObject's paramheader and the updateList
        // pattern refer to it.
        sb.append(gGetPModelId());
        sb.append(gGetPRefModelType());

        sb.append(gNewPresentationInstance());

        // process0 receives rmodel as its model argument and replaces it with the store model only
        // for updateList models.
        sb.append(process0("    ",rmodel,map));
        sb.append(gCreateNewContainer(rmodel));
        return sb.toString();
    }

    /**
     * Builds a map with two lists. 'normal' holds masterref and storeref items whose relation is
     * of type check; 'pseudo' holds radio-relation items that are shown as pseudo checkboxes. When
     * rmodel is null or has no content, the map is returned empty, without either key, while
     * process0 reads both keys.
     */
    private Map<String,List<Modelitem>> createCheckboxModelitemList(Model smodel,Model rmodel)
    {
        Map<String,List<Modelitem>> map = new HashMap<String,List<Modelitem>>();
        if(rmodel == null) return map;

        IModelChoice[] imc = rmodel.getContent();
        IModelChoice[] simc = smodel != null ? smodel.getContent() : null;
        if(imc == null) return map;

        List<Modelitem> normalList = new ArrayList<Modelitem>();
        List<Modelitem> pseudoList = new ArrayList<Modelitem>();
        map.put("normal",normalList);
        map.put("pseudo",pseudoList);

        // アクションがinsert、copy、update、updateListのプレゼンテーションノードを取得する。
        Presentation presentation = null;
        {
            // Scans the store model's actions in the order AppSchemaUtil returns them. It keeps
            // the first presentation of the first insert, copy, update or updateList action that
            // has presentations; when none is found, presentation stays null and no radio item can
            // become pseudo.
            Action[] actions = AppSchemaUtil.getActionByModelId(project,smodel.getId());
            if(actions != null) {
                String atype;
                for(Action action : actions) {
                    atype = action.getType();
                    if(atype.equals("insert")
                        || atype.equals("copy")
                        || atype.equals("update")
                        || atype.equals("updateList")) {
                        Presentation[] presentations =
                            AppSchemaUtil.getPresentation(project,action);
                        if(presentations != null) {
                            presentation = presentations[0];
                            break;
                        }
                    }
                }
            }
        }

        // Only Modelitem entries are examined; other IModelChoice kinds in rmodel are passed over.
        for(int i = 0; i < imc.length; i++) {
            if(imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc[i];

                // 指定モデルがupdateListの場合、指定モデルにないmodelitemは処理しない。
                if(model.getUpdatelist()) {
                    // 指定モデルのmodelitemを取得する。
                    boolean isok = false;
                    // Compares the name against every Modelitem of this model; an rmodel item with
                    // no same-named item here is dropped from both lists.
                    IModelChoice[] pimc = model.getContent();
                    for(int j = 0; j < pimc.length; j++) {
                        if(pimc[j] instanceof Modelitem) {
                            Modelitem item = (Modelitem)pimc[j];
                            if(item.getName().equals(mitem.getName())) {
                                isok = true;
                                break;
                            }
                        }
                    }
                    if(!isok) continue;
                }

                // string型の場合、storeモデルの同名のmodelitemに置き換える。
                if("string".equals(mitem.getType()) && simc != null) {
                    Modelitem smitem;
                    // After a replacement, the checks below read the store item's type, relation
                    // and transient flag; if no store item has the name, the original item is
                    // kept.
                    for(int j = 0; j < simc.length; j++) {
                        if(simc[j] instanceof Modelitem) {
                            smitem = (Modelitem)simc[j];
                            if(mitem.getName().equals(smitem.getName())) {
                                mitem = smitem;
                                break;
                            }
                        }
                    }
                }
                // modelitemがmasterref、もしくはstorerefの場合。
                if("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {
                    // Non-ref relations are looked up first. Only a non-transient item falls back
                    // to the relation reached through a ref, and an item with no relation either
                    // way is skipped.
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if(relation == null) {
                        if(!mitem.getTransient())
                        relation =
                            AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel,mitem);
                        if(relation == null) continue;
                    }
                    // A check relation always goes to the normal list. A radio relation qualifies
                    // only with a presentation, a displayitem of type pseudo_checkbox and a
                    // non-blank pseudo checkbox value; a pseudo_checkbox displayitem with an empty
                    // value is not listed.
                    if("check".equals(relation.getType())) {
                        normalList.add(mitem);
                    } else if("radio".equals(relation.getType()) && presentation != null) {
                        Displayitem ditem =
                            AppSchemaUtil.getDisplayitem(mitem.getName(),presentation);
                        // 一選択が擬似チェックボックスとして表示される場合。
                        if(ditem != null && "pseudo_checkbox".equals(ditem.getType())
                            && StringUtils.isNotBlank(ditem.getPseudoCheckboxValue())) {
                            pseudoList.add(mitem);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Writes the createObject(Map<String,Object[]>, ActionParameter) method. The generated code
     * scans parameter keys under this model's header and keeps the first non-empty value of each
     * key. It routes combo dual inputs and checkboxes to their own holders and everything else
     * into a String map, builds the instance with setup(map), attaches checked codes and
     * containers, and returns the instance. smodel is the referenced model passed from
     * gHelperMethod0.
     */
    public String process0(String basetab,Model smodel,Map<String,List<Modelitem>> map)
    {
        StringBuilder sb = new StringBuilder();
        String mtab = "    ";

        String packagename = AppSchemaUtil.getPackagename(model,project);
        String classname = AppSchemaUtil.getClassname(model);
        String id = model.getId();

        // For updateList models the store model replaces the referenced one, so the item and type
        // checks below read the store model's content.
        boolean isUpdateList = isUpdateList(model);
        if(isUpdateList)
            smodel = AppSchemaUtil.getStoreModel(model);

        // isConditionModel reads the referenced model even when smodel was replaced; it only
        // decides whether an empty request returns null.
        boolean isConditionModel =
            AppSchemaUtil.isConditionModel((Model)model.getIdrefAsIRNode());

        List<Modelitem> list = map.get("normal");
        List<Modelitem> pseudoList = map.get("pseudo");
        // Pseudo items are appended to the normal list itself, so from here on list holds both
        // kinds, normal first. pseudoList stays separate so later code can choose set instead of
        // add.
        list.addAll(pseudoList);

        List<Modelitem> dualInputList = new ArrayList<Modelitem>();
        IModelChoice[] imcs = smodel.getContent();
        Modelitem mitem;
        // Dual input items are collected only when smodel's type is store and the item's
        // dualinputmethod is combo.
        for(int i = 0; i < imcs.length; i++) {
            if(imcs[i] instanceof Modelitem) {
                mitem = (Modelitem)imcs[i];
                if("combo".equals(mitem.getDualinputmethod())
                    && "store".equals(smodel.getType())) {
                    dualInputList.add(mitem);
                }
            }
        }

        // updateList models drop dual inputs and instead declare a static pattern that matches
        // '/'+PMODELID+'/item[n]/' at the start of a key; group 1 captures the row number n.
        if(isUpdateList) {
            dualInputList.clear();
            sb.append("        ");
            sb.append("private final static Pattern CREATEOBJECT_PARAMHEADER_PATTERN"
                + " = Pattern.compile(\"\\\\/\" + PMODELID + \"\\\\/item\\\\[([0-9]+)\\\\]\\\\/\");");
            sb.append(CR);
            sb.append(CR);
        }
        int dualInputListSize = dualInputList.size();

        // The generated method comment comes from the resource key helper.comment.createobject,
        // with the two parameter descriptions.
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.createobject"),
            new String[] {"parammap parameter value stored map","p ActionParameter"},classname));
        sb.append(mtab);
        sb.append("public ");
        sb.append(classname);
        sb.append(" createObject");
        sb.append("(Map<String,Object[]> parammap, ActionParameter p)");
        sb.append(CR);
        sb.append(mtab);
        sb.append("{");
        sb.append(CR);
        String mtab_1 = mtab + "    ";
        sb.append(mtab_1);
        sb.append("String key = null;");
        sb.append(CR);
        sb.append(mtab_1);
        sb.append("Object value = null;");
        sb.append(CR);
        sb.append(mtab_1);
        sb.append("Map<String,String> map = new HashMap<String,String>();");
        sb.append(CR);
        sb.append(mtab_1);
        sb.append("Iterator parammap_it = parammap.keySet().iterator();");
        sb.append(CR);

        // noselection_index is declared only for condition-type models. The code emitted by
        // gCreateNoselectionParamKey increments it and is itself written only for condition
        // models.
        if("condition".equals(smodel.getType())) {
            sb.append(mtab_1);
            sb.append("int noselection_index = 1;");
            sb.append(CR);
        }
        // Each dual input item gets a <child part>_key and a <child part>_value local, using only
        // the child part when the name has one. Both stay null until a matching parameter arrives.
        if(dualInputListSize > 0) {
            sb.append(CR);
            sb.append(mtab_1);
            sb.append("// "
                + rman.getValue("helper.comment.createobject.dualinput.definition"));
            sb.append(CR);
            for(int i = 0; i < dualInputListSize; i++) {
                mitem = dualInputList.get(i);
                String element = mitem.getName();
                if(AppSchemaUtil.hasChildPart(element))
                    element = AppSchemaUtil.getChildPart(element);
                sb.append(mtab_1);
                sb.append("String ");
                sb.append(element + "_key = null;");
                sb.append(CR);
                sb.append(mtab_1);
                sb.append("String ");
                sb.append(element + "_value = null;");
                sb.append(CR);
            }
            sb.append(CR);
        }
        // useCheckBox records whether any checkbox parameter was seen, so a request that carries
        // only checkbox keys is not treated as empty.
        if(list.size() > 0) {
            sb.append(mtab_1);
            sb.append("boolean useCheckBox = false;");
            sb.append(CR);
        }
        // Non-updateList code uses one cbmap from element name to selected ids and a fixed
        // paramheader of '/'+PMODELID+'/'. updateList code keeps one such map per row in cbmap2,
        // keyed by row number, and derives paramheader per key inside the loop.
        if(!isUpdateList) {
            if(list.size() > 0) {
                sb.append(mtab_1);
                sb.append("Map<String,Set<String>> cbmap"
                    + " = new HashMap<String,Set<String>>();");
                sb.append(CR);
            }
            sb.append(mtab_1);
            sb.append("String paramheader = \"/\" + PMODELID + \"/\";");
            sb.append(CR);
        } else {
            if(list.size() > 0) {
                sb.append(mtab_1);
                sb.append("Map<Integer,Map<String,Set<String>>> cbmap2"
                    + " = new HashMap<Integer,Map<String,Set<String>>>();");
                sb.append(CR);
            }
        }
        sb.append(mtab_1);
        sb.append("while (parammap_it.hasNext()) {");
        sb.append(CR);
        String mtab_2 = mtab_1 + "    ";
        sb.append(mtab_2);
        sb.append("key = (String)parammap_it.next();");
        sb.append(CR);
        sb.append(mtab_2);
        sb.append("Object[] values = (Object[])parammap.get(key);");
        sb.append(CR);
        sb.append(mtab_2);
        // Each raw key is passed through convertEscaping and then prefixed with '/'. If
        // convertEscaping yields emp/name, the key becomes /emp/name and matches paramheader /emp/
        // when PMODELID is emp.
        sb.append("key = \"/\" + convertEscaping(key);");
        sb.append(CR);

        // Keys outside this model's header are skipped: non-updateList keys must start with
        // paramheader, and updateList keys must match the pattern at their start.
        if(!isUpdateList) {
            sb.append(mtab_2);
            sb.append("if (!key.startsWith(paramheader)) {");
            sb.append(CR);
            String mtab_3 = mtab_2 + "    ";
            sb.append(mtab_3);
            sb.append("continue;");
            sb.append(CR);
            sb.append(mtab_2);
            sb.append("}");
            sb.append(CR);

        } else {
            sb.append(mtab_2);
            sb.append("Matcher paramheader_mat"
                + " = CREATEOBJECT_PARAMHEADER_PATTERN.matcher(key);");
            sb.append(CR);
            sb.append(mtab_2);
            sb.append("if (!paramheader_mat.lookingAt()) {");
            sb.append(CR);
            String mtab_3 = mtab_2 + "    ";
            sb.append(mtab_3);
            sb.append("continue;");
            sb.append(CR);
            sb.append(mtab_2);
            sb.append("}");
            sb.append(CR);
            sb.append(mtab_2);
            // Example: PMODELID emp and key /emp/item[3]/name give group() /emp/item[3]/ and
            // group(1) 3, so paramheader_index is 3. A digit string too large for Integer throws
            // NumberFormatException and that key is skipped.
            sb.append("String paramheader = paramheader_mat.group();");
            sb.append(CR);
            sb.append(mtab_2);
            sb.append("String paramheader_index_str = paramheader_mat.group(1);");
            sb.append(CR);
            sb.append(mtab_2);
            sb.append("Integer paramheader_index;");
            sb.append(CR);
            sb.append(mtab_2);
            sb.append("try {");
            sb.append(CR);
            sb.append(mtab_3);
            sb.append("paramheader_index"
                + " = Integer.valueOf(paramheader_index_str);");
            sb.append(CR);
            sb.append(mtab_2);
            sb.append("} catch (NumberFormatException e) {");
            sb.append(CR);
            sb.append(mtab_3);
            sb.append("continue;");
            sb.append(CR);
            sb.append(mtab_2);
            sb.append("}");
            sb.append(CR);
        }

        sb.append(mtab_2);
        // The generated loop picks the first element that is neither null nor an empty String. For
        // values {"", null, "7"}, value becomes "7"; a key whose elements are all empty is
        // skipped.
        sb.append("if (values == null || values.length == 0) {");
        sb.append(CR);
        sb.append(mtab_2 + "    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(mtab_2);
        sb.append("}");
        sb.append(CR);
        sb.append(mtab_2);
        sb.append("value = null;");
        sb.append(CR);
        sb.append(mtab_2);
        sb.append("for (int i = 0 ; i < values.length ; i++) {");
        sb.append(CR);
        String mtab_3 = mtab_2 + "    ";
        sb.append(mtab_3);
        sb.append("if (values[i] == null) continue;");
        sb.append(CR);
        sb.append(mtab_3);
        sb.append("if (values[i] instanceof String && ((String)values[i]).equals(\"\")) continue;");
        sb.append(CR);
        sb.append(mtab_3);
        sb.append("value = values[i];");
        sb.append(CR);
        sb.append(mtab_3);
        sb.append("break;");
        sb.append(CR);
        sb.append(mtab_2);
        sb.append("}");
        sb.append(CR);
        sb.append(mtab_2);
        sb.append("if (value == null)");
        sb.append(CR);
        sb.append(mtab_2 + "    ");
        sb.append("continue;");
        sb.append(CR);

        // paramheader1 is declared once here because both the dual input branches and the checkbox
        // branches assign it inside their startsWith tests.
        if(dualInputListSize > 0 || list.size() > 0) {
            sb.append(mtab_2);
            sb.append("String paramheader1 = null;");
            sb.append(CR);
        }
        // Dual input keys are matched by paramheader plus child part plus '['. Each branch ends
        // with continue, so such keys never reach the map code below.
        if(dualInputListSize > 0) {
            for(int i = 0; i < dualInputListSize; i++) {
                Modelitem _mitem = dualInputList.get(i);
                String element = _mitem.getName();
                if(AppSchemaUtil.hasChildPart(element))
                    element = AppSchemaUtil.getChildPart(element);
                if(i == 0) {
                    sb.append(CR);
                    sb.append(mtab_2);
                    sb.append("// " + rman.getValue(
                        "helper.comment.createobject.dualinput.begin"));
                    sb.append(CR);
                }
                sb.append(mtab_2);
                if(i == 0)
                    sb.append("if ");
                else
                    sb.append("} else if ");

                // getFullparamheader supplies paramheader+" here, so for an item whose child part
                // is dept the emitted test reads key.startsWith(paramheader1 =
                // paramheader+"dept[").
                sb.append("(key.startsWith("
                    + "paramheader1 = " + getFullparamheader(model) + element + "[\")) {");
                sb.append(CR);

                mtab_3 = mtab_2 + "    ";
                sb.append(mtab_3);
                sb.append("int paramheader1len = paramheader1.length();");
                sb.append(CR);
                sb.append(mtab_3);
                // idx1 is the text between that '[' and the next ']'. Key /emp/dept[] gives an
                // empty idx1, so dept_key becomes /emp/dept[1]/@id. Key /emp/dept[2] gives 2, and
                // dept_key is set to that key only if no earlier key set it. In both cases
                // dept_value takes the value, cast to String.
                sb.append("String idx1 = key.substring(paramheader1len, ");
                sb.append(CR);
                sb.append(mtab_3 + "    ");
                sb.append("key.indexOf(\"]\", paramheader1len));");
                sb.append(CR);
                sb.append(mtab_3);
                sb.append("if (value != null && !(\"\".equals(value.toString()))) {");
                sb.append(CR);
                String mtab_4 = mtab_3 + "    ";
                sb.append(mtab_4);
                sb.append("if (\"\".equals(idx1)) {");
                sb.append(CR);
                sb.append(mtab_4 + "    ");
                sb.append("// " + rman.getValue("helper.comment.createobject.new"));
                sb.append(CR);
                sb.append(mtab_4 + "    ");
                sb.append(element + "_key = paramheader1+\"1]/@id\";");
                sb.append(CR);
                sb.append(mtab_4);
                sb.append("} else {");
                sb.append(CR);
                sb.append(mtab_4 + "    ");
                sb.append("// " + rman.getValue("helper.comment.createobject.select"));
                sb.append(CR);
                sb.append(mtab_4 + "    ");
                sb.append("if (");
                sb.append(element + "_key == null) {");
                sb.append(CR);
                sb.append(mtab_4 + "        ");
                sb.append(element + "_key = key;");
                sb.append(CR);
                sb.append(mtab_4 + "    ");
                sb.append("}");
                sb.append(CR);
                sb.append(mtab_4);
                sb.append("}");
                sb.append(CR);
                sb.append(mtab_4);
                sb.append(element + "_value = (String)value;");
                sb.append(CR);
                sb.append(mtab_3);
                sb.append("}");
                sb.append(CR);
                sb.append(mtab_3);
                sb.append("continue;");
                sb.append(CR);
            }
            sb.append(mtab_2);
            sb.append("}");
            sb.append(CR);
        }
        // _cbmap keys are the names the generated loop and setter code test, kept in list order by
        // LinkedHashMap. A name without a child part maps to null. A child item is listed under
        // its parent part together with its siblings, except in condition models, where the child
        // part alone maps to null.
        Map<String,List<Modelitem>> _cbmap = new LinkedHashMap<String,List<Modelitem>>();
        if(list.size() != 0) {
            for(int i = 0; i < list.size(); i++) {
                mitem = list.get(i);
                String element = mitem.getName();
                if(AppSchemaUtil.hasChildPart(element)) {
                    // condition型のモデルのjshparamは、[]がない。
                    if("condition".equals(smodel.getType())) {
                        _cbmap.put(AppSchemaUtil.getChildPart(element),null);
                    } else {
                        String prename = AppSchemaUtil.getParentPart(element);
                        List<Modelitem> _list = _cbmap.get(prename);
                        if(_list == null) {
                            _list = new ArrayList<Modelitem>();
                            _cbmap.put(prename,_list);
                        }
                        _list.add(mitem);
                    }
                } else {
                    _cbmap.put(element,null);
                }
            }
        }
        // gMapPutCode writes the rest of the loop body (tmpvalue lookup, checkbox branches and
        // plain put); the two appends after it close the while loop.
        sb.append(gMapPutCode(mtab_2,_cbmap,id,isUpdateList));
        sb.append(mtab);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        // After the loop, each dual input adds one map entry, its chosen key with the last value
        // seen, but only when a key was set.
        if(dualInputListSize > 0) {
            for(int i = 0; i < dualInputListSize; i++) {
                Modelitem _mitem = dualInputList.get(i);
                String element = _mitem.getName();
                if(AppSchemaUtil.hasChildPart(element))
                    element = AppSchemaUtil.getChildPart(element);
                sb.append(mtab);
                sb.append("    ");
                sb.append("if (");
                sb.append(element);
                sb.append("_key != null) {");
                sb.append(CR);
                sb.append(mtab);
                sb.append("        ");
                sb.append("map.put(");
                sb.append(element + "_key, ");
                sb.append(element + "_value);");
                sb.append(CR);
                sb.append(mtab);
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
            }
            sb.append(CR);
        }
        sb.append(mtab);
        sb.append("    ");
        // An empty map ends the generated method early, but only if no checkbox was seen when
        // checkbox items exist. Ordinary models then return a new empty instance, while updateList
        // and condition models return null.
        if(!isUpdateList && !isConditionModel) {
            sb.append("// "
                + rman.getValue("helper.comment.createobject.retempty"));
        } else {
            sb.append("// "
                + rman.getValue("helper.comment.createobject.retnull"));
        }
        sb.append(CR);
        sb.append(mtab);
        sb.append("    ");
        sb.append("if (map.size() == 0");
        if(list.size() > 0) {
            sb.append(" && !useCheckBox");
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(mtab);
        sb.append("        ");
        if(!isUpdateList && !isConditionModel)
            sb.append("return new ").append(classname).append("();");
        else
            sb.append("return null;");
        sb.append(CR);
        sb.append(mtab);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        // The local variable is named after the model id, so the id has to be a valid Java
        // identifier. setup(map) fills the instance from the collected keys before checkboxes and
        // containers are applied.
        sb.append(mtab);
        sb.append("    ");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(" = new ");
        sb.append(classname);
        sb.append("();");
        sb.append(CR);
        sb.append(mtab);
        sb.append("    ");
        sb.append(id);
        sb.append(".setup(map);");
        sb.append(CR);
        sb.append(CR);
        // Checkbox wiring is emitted only when _cbmap has entries; it reads the cbmap or cbmap2
        // filled during the loop.
        if(_cbmap.size() > 0) {
            process0_cbmap(smodel,sb,packagename,id,isUpdateList,_cbmap,pseudoList);
        }

        // Emits calls to createNewContainer_<name>; gCreateNewContainer writes the matching method
        // bodies later in gHelperMethod0.
        process0_contfilename(smodel,sb,packagename,id);

        sb.append(mtab);
        sb.append("    ");
        sb.append("return ");
        sb.append(id);
        sb.append(";");
        sb.append(CR);

        sb.append(mtab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits the code that runs after setup(map) to apply checked ids, in three passes over _cbmap.
     * First, each container entry (non-null list) gets a TreeMap from index to container object,
     * filled from the instance's array by initContainerMap. Second come the checkbox-to-code
     * assignments. Third, each container map is written back with setContainer. Scalar entries
     * (null list) are skipped in the first and last passes.
     */
    private void process0_cbmap(Model smodel,StringBuilder sb,String packagename,String id,
        boolean isUpdateList,Map<String,List<Modelitem>> _cbmap,List<Modelitem> pseudoList)
    {
        Iterator<String> _it = _cbmap.keySet().iterator();
        while(_it.hasNext()) {
            String prename = _it.next();
            List<Modelitem> _list = _cbmap.get(prename);
            if(_list == null) continue;

            // 入れ物にautokeyのidがある場合、その属性値を取得する。
            String _autokeyname = null;
            // The autokey name is what follows prename plus one separator character in the first
            // autokey item whose name starts with prename. Example: prename grp (3 characters)
            // cuts from position 4, so grp, one character, then seq yields seq.
            IModelChoice[] imc = smodel.getContent();
            for(int i = 0; i < imc.length; i++) {
                if(imc[i] instanceof Modelitem) {
                    Modelitem __mitem = (Modelitem)imc[i];
                    if(__mitem.getName().startsWith(prename)) {
                        if(__mitem.getAutokey()) {
                            _autokeyname =
                                __mitem.getName().substring(prename.length() + 1);
                            break;
                        }
                    }
                }
            }

            Modelitem mitem =
                AppSchemaUtil.getModelitem(prename,smodel);
            String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
            // The TreeMap keeps containers ordered by index. The <prename>Map variable name must
            // match what gSetRCode4Checkbox_container reads and what the setter pass writes back.
            String instancename_prenameMap = prename + "Map";

            sb.append("        ");
            sb.append("Map<Integer,");
            sb.append(packagename);
            sb.append(mitem_classname);
            sb.append("> ");
            sb.append(instancename_prenameMap);
            sb.append(" =");
            sb.append(CR);
            sb.append("            ");
            sb.append("new TreeMap<Integer,");
            sb.append(packagename);
            sb.append(mitem_classname);
            sb.append(">();");
            sb.append(CR);
            sb.append("        ");
            sb.append(packagename);
            sb.append(mitem_classname);
            sb.append("[] ");
            sb.append(prename);
            sb.append("_ary =");
            sb.append(CR);
            sb.append("            ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(prename));
            sb.append(";");
            sb.append(CR);

            sb.append("        ");
            sb.append("initContainerMap(")
                .append(prename)
                .append("_ary, ")
                .append(instancename_prenameMap)
                .append(", ");
            sb.append("\"").append(_autokeyname).append("\");").append(CR);
            sb.append(CR);
        }

        // Non-updateList code runs the checkbox assignment once over cbmap. updateList code loops
        // over cbmap2, binds each row's cbmap and fetches the row object typed <package>Item with
        // getItem(index-1), because key row numbers start at 1; row [3] targets getItem(2).
        if(!isUpdateList) {
            gSetRCode4Checkbox(smodel,
                sb,packagename,id,isUpdateList,_cbmap,pseudoList,"        ");
        } else {
            sb.append("        ");
            sb.append("Iterator<Map.Entry<Integer,Map<String,Set<String>>>>"
                + " it_cbmap2 = cbmap2.entrySet().iterator();");
            sb.append(CR);
            sb.append("        ");
            sb.append("while (it_cbmap2.hasNext()) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("Map.Entry<Integer,Map<String,Set<String>>>"
                + " entry_cbmap2 = it_cbmap2.next();");
            sb.append(CR);
            sb.append("            ");
            sb.append("Integer paramheader_index = entry_cbmap2.getKey();");
            sb.append(CR);
            sb.append("            ");
            sb.append("Map<String,Set<String>> cbmap = entry_cbmap2.getValue();");
            sb.append(CR);
            sb.append("            ");
            sb.append(packagename);
            sb.append("Item item = ");
            sb.append(id);
            sb.append(".getItem(paramheader_index.intValue()-1);");
            sb.append(CR);
            sb.append(CR);

            gSetRCode4Checkbox(smodel,
                sb,packagename,id,isUpdateList,_cbmap,pseudoList,"            ");

            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        /*
         * containerのsetter
         *
         */
        _it = _cbmap.keySet().iterator();
        // Containers are written back in the same LinkedHashMap order used when they were read,
        // with the container class literal as the third argument.
        while(_it.hasNext()) {
            String prename = _it.next();
            List<Modelitem> _list = _cbmap.get(prename);
            if(_list == null) continue;

            Modelitem prename_mitem = AppSchemaUtil.getModelitem(prename,smodel);
            String prename_mitem_classname =
                AppSchemaUtil.getModelitemClassname(prename_mitem);
            String instancename_prenameMap = prename + "Map";

            sb.append("        ").append("setContainer(")
                .append(id).append(", ");
            sb.append(instancename_prenameMap).append(", ");
            sb.append(packagename)
                .append(prename_mitem_classname).append(".class);").append(CR);
        }
        sb.append(CR);

    }

    /**
     * Emits a loop over cbmap's element names with one if/else-if branch per checkbox target.
     * Targets are every child name of each container plus each scalar name; a target is pseudo
     * when its name occurs in pseudoList. Each branch creates a code object per selected id and
     * attaches it to the instance, the row item or the container, with set for pseudo checkboxes
     * and add otherwise.
     */
    private void gSetRCode4Checkbox(Model smodel,StringBuilder sb,String packagename,String id,
        boolean isUpdateList,Map<String,List<Modelitem>> _cbmap,
        List<Modelitem> pseudoList,String tab)
    {
        sb.append(tab);
        sb.append("Iterator<String> it"
            + " = cbmap.keySet().iterator();");
        sb.append(CR);
        sb.append(tab);
        sb.append("while (it.hasNext()) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("String element = (String)it.next();");
        sb.append(CR);

        // 入れ物がある場合は、その中身をすべてリストに追加。ない場合はそのままリストに追加。
        Iterator<String> _it0 = _cbmap.keySet().iterator();
        // targetList flattens _cbmap: a container key contributes the full names of its child
        // items, and a scalar key contributes itself.
        List<String> targetList = new ArrayList<String>();
        while(_it0.hasNext()) {
            String element = _it0.next();
            List<Modelitem> _list = _cbmap.get(element);
            if(_list != null) {
                Modelitem postname_mitem;
                for(int i = 0; i < _list.size(); i++) {
                    postname_mitem = _list.get(i);
                    String fullname = postname_mitem.getName();
                    targetList.add(fullname);
                }
            } else {
                targetList.add(element);
            }
        }

        // 一選択を使って擬似チェックボックスが実装されているmodelitemの名前のset
        Set<String> pseudoJudgeSet = pseudoList.size() > 0 ? new HashSet<String>() : null;
        // pseudoJudgeSet stays null when there are no pseudo items, and every reader checks for
        // null before calling contains.
        if(pseudoList.size() > 0) {
            // 対象のmodelitemのうち、擬似チェックボックスのものを集める。
            for(int i = 0; i < targetList.size(); i++) {
                String element = targetList.get(i);
                Modelitem mitem = AppSchemaUtil.getModelitem(element,smodel);
                for(Modelitem _mitem : pseudoList) {
                    if(_mitem.getName().equals(mitem.getName())) {
                        pseudoJudgeSet.add(mitem.getName());
                    }
                }
            }
        }

        // Only the first target of each container emits a branch, because
        // gSetRCode4Checkbox_container covers all children of that container. Targets grp/a, grp/b
        // and flag produce branches for grp and flag only. The first target is never skipped, so i
        // == 0 always opens the chain with if.
        Set<String> processedItemSet = new HashSet<String>();
        for(int i = 0; i < targetList.size(); i++) {
            String element = targetList.get(i);

            String prename = null;
            if(AppSchemaUtil.hasChildPart(element)) {
                prename = AppSchemaUtil.getParentPart(element);
            } else {
                prename = element;
            }

            // 同じ配列或いはスカラーを二回処理しない。
            if(processedItemSet.contains(prename)) {
                continue;
            } else {
                processedItemSet.add(prename);
            }

            Modelitem mitem = AppSchemaUtil.getModelitem(element,smodel);
            String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);

            boolean needsOutputPackagename = false;
            String[] _types = null;
            PrimaryKey[] _r_pkeys = null;
            // For storeref items the id type comes from the roleid type and may be composite,
            // split by decompositePrimaryKey; the related model's primary keys supply the names of
            // the extra parts. Any other item uses a single int id.
            if(mitem != null && "storeref".equals(mitem.getType())) {
                String _type =
                    AppSchemaUtil.getModelitemType(project,smodel.getId(),mitem,"roleid");
                _types = AppSchemaUtil.decompositePrimaryKey(_type);

                // リレーション先モデルの主キーを取得する。
                Relation _relation = AppSchemaUtil.getRelation(mitem);
                Model _rmodel = (Model)_relation.getIdrefAsIRNode();
                _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel,project);

                // A check relation whose related model has more than one primary key also makes
                // the code class be written with the package name.
                if(_relation.getType().equals("check") && _r_pkeys.length > 1)
                    needsOutputPackagename = true;
                // 同じ名前のモデルが存在する場合、クラスにpackagename情報も必要となる。
                else if(AppSchemaUtil.getModel(project,mitem.getName()) != null)
                    needsOutputPackagename = true;
            } else {
                _types = new String[1];
                _types[0] = "int";
            }

            sb.append(tab + "    ");

            if(i == 0)
                sb.append("if ");
            else
                sb.append("} else if ");

            Modelitem prename_mitem = null;
            String prename_mitem_classname = null;

            String mitem_packagename = "";
            if(needsOutputPackagename)
                mitem_packagename =
                    AppSchemaUtil.getPackagename(model,project);

            // Each type part is normalised: null becomes int and a trailing [] is removed. Date
            // and time types keep their schema name in otype for parsing while type takes the Java
            // type, and other non-basic types are capitalised. For example, a part written int[]
            // is handled as int.
            for(int j = 0; j < _types.length; j++) {
                String type = _types[j];
                String otype = null;

                if(type == null)
                    type = "int";
                else if(type.endsWith("[]"))
                    type = type.substring(0,type.length() - 2);

                if(JavaSourceGenerator.isDateOrTimeType(type)) {
                    otype = type;
                    type = JavaSourceGenerator.getProperType(type);
                } else if(!JavaSourceGenerator.isBasicType(type)) {
                    type = JavaSourceGenerator.capFirst(type);
                }
                if(otype == null) otype = type;

                if(!AppSchemaUtil.hasChildPart(element)) {
                    if(j == 0) {
                        gSetRCode4Checkbox_nocontainer_begin(element,otype,sb,tab + "        ");
                    }
                    // A single type parses its.next() directly into id. A composite type splits
                    // one selected value into all its parts, but only when the related model has
                    // exactly as many primary keys as there are type parts.
                    if(_types.length == 1) {
                        gSetRCode4Checkbox_nocontainer_setparam_single(type,otype,
                            "id","its.next().toString()",sb,tab + "            ");
                    } else if(_r_pkeys.length == _types.length) {
                        gSetRCode4Checkbox_nocontainer_setparam_composite(type,otype,
                            _r_pkeys[j],j,_types.length,smodel,sb,tab + "            ");
                    }
                    if(j == _types.length-1) {
                        boolean isPseudo =
                            (pseudoJudgeSet != null) ? 
                                pseudoJudgeSet.contains(mitem.getName()) : false;
                        gSetRCode4Checkbox_nocontainer_end(mitem_packagename,mitem_classname,
                            id,element,_r_pkeys,_types.length,isUpdateList,isPseudo,
                            sb,tab + "        ");
                    }
                } else {
                    // Container branches look up the container item and its class once per target
                    // and reuse them across the key parts.
                    if(prename_mitem == null) prename_mitem =
                        AppSchemaUtil.getModelitem(prename,smodel);
                    if(prename_mitem_classname == null)
                        prename_mitem_classname =
                            AppSchemaUtil.getModelitemClassname(prename_mitem);
                    gSetRCode4Checkbox_container(j,type,otype,id,element,
                        mitem_packagename,mitem_classname,prename_mitem,prename_mitem_classname,
                        prename,packagename,isUpdateList,pseudoJudgeSet,_cbmap,mitem,smodel,
                        sb,tab + "        ");
                }
            }
        }
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * Opens the branch for one scalar element: the equality test, a fmt formatter for time and
     * dateTime, the selected id set read from cbmap, and a while loop over it that
     * gSetRCode4Checkbox_nocontainer_end closes.
     */
    private void gSetRCode4Checkbox_nocontainer_begin(
        String element,String otype,StringBuilder sb,String tab)
    {
        sb.append("(element.equals(\"");
        sb.append(element);
        sb.append("\")) {");
        sb.append(CR);

        if("time".equals(otype) || "dateTime".equals(otype)) {
            sb.append(tab);
            sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(
                project,"fmt",otype));
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("Set<String> idSet = (Set<String>)cbmap.get(\"");
        sb.append(element);
        sb.append("\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("Iterator<String> its = idSet.iterator();");
        sb.append(CR);
        sb.append(tab);
        sb.append("while (its.hasNext()) {");
        sb.append(CR);
    }

    /**
     * Declares varname with the proper Java type and converts srcvarname. Basic types use
     * StringUtil.<type>Value; time and dateTime are parsed with fmt from position 0 into
     * java.sql.Time or Timestamp; date goes through DateTimeUtil; anything else is assigned as is.
     * With a basic type int the call emitted is StringUtil.intValue(srcvarname).
     */
    private void gSetRCode4Checkbox_nocontainer_setparam_single(
        String type,String otype,String varname,String srcvarname,StringBuilder sb,String tab)
    {
        sb.append(tab);
        sb.append(JavaSourceGenerator.getProperType(type));
        sb.append(" " + varname + " = ");
        if(JavaSourceGenerator.isBasicType(type)) {
            sb.append("StringUtil.");
            sb.append(type);
            sb.append("Value(" + srcvarname + ");");
        } else if(JavaSourceGenerator.isDateOrTimeType(otype)) {
            if("time".equals(otype)) {
                sb.append("new java.sql.Time(fmt.parse(");
                sb.append(srcvarname + ", new ParsePosition(0)).getTime());");
            } else if("dateTime".equals(otype)) {
                sb.append("new java.sql.Timestamp(fmt.parse(");
                sb.append(srcvarname + ", new ParsePosition(0)).getTime());");
            } else if("date".equals(otype)) {
                sb.append("DateTimeUtil.getSQLDate(DateTimeUtil.getDate(");
                sb.append(srcvarname + "));");
            }
        } else {
            sb.append(srcvarname + ";");
        }
        sb.append(CR);
    }

    /**
     * On the first part it splits one selected string with PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP()
     * and skips it when there are fewer tokens than parts. Each part then reads _values[index]
     * into id for part 0 or into _<key name> for later parts, typed by getPkeyType. Example: keys
     * code and branch give id from _values[0] and _branch from _values[1], and a value that splits
     * into one token is skipped.
     */
    private void gSetRCode4Checkbox_nocontainer_setparam_composite(
        String type,String otype,PrimaryKey pkey,
        int indexOfCompositeKey,int maxSizeOfCompositeKey,Model smodel,
        StringBuilder sb,String tab)
    {
        if(indexOfCompositeKey == 0) {
            sb.append(tab);
            sb.append("String _str = its.next().toString();");
            sb.append(CR);
            sb.append(tab);
            sb.append("String[] _values ="
                + " _str.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());");
            sb.append(CR);
            sb.append(tab);
            sb.append("if (_values == null || _values.length < ");
            sb.append(maxSizeOfCompositeKey);
            sb.append(") {");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        }
        String pkey_type = AppSchemaUtil.getPkeyType(model,pkey.getName(),otype,project);
        // 先頭のみ変数名をidとする。
        String varname = (indexOfCompositeKey == 0) ? "id" : ("_" + pkey.getName());
        String srcvarname = "_values[" + indexOfCompositeKey + "]";
        gSetRCode4Checkbox_nocontainer_setparam_single(
            pkey_type,pkey_type,varname,srcvarname,sb,tab);
    }

    /**
     * Builds the code object for one selected id by setting id and choose. For composite keys it
     * passes each later part to the setter derived from <key>_jshpkey, reading the _<key> locals
     * the composite emitter declared, and only when the part count equals the related key count.
     * It then attaches the object to the instance, or to the row item for updateList, with
     * set<Element> for pseudo checkboxes and add<Element> otherwise, and closes the while loop.
     */
    private void gSetRCode4Checkbox_nocontainer_end(
        String mitem_packagename,String mitem_classname,String id,String element,
        PrimaryKey[] r_pkeys,int maxSizeOfCompositeKey,
        boolean isUpdateList,boolean isPseudo,StringBuilder sb,String tab)
    {
        sb.append(tab + "    ");
        sb.append(mitem_packagename + mitem_classname);
        sb.append(" r_code = ");
        sb.append("new ");
        sb.append(mitem_packagename + mitem_classname);
        sb.append("();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("r_code.setId(id);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("r_code.setChoose(true);");
        sb.append(CR);
        if(maxSizeOfCompositeKey > 1 && r_pkeys.length == maxSizeOfCompositeKey) {
            for(int i = 1; i < r_pkeys.length; i++) {
                PrimaryKey r_pkey = r_pkeys[i];
                String setter = JavaSourceGenerator.setterMethod(r_pkey.getName() + "_jshpkey");
                sb.append(tab + "    ");
                sb.append("r_code.");
                sb.append(setter);
                sb.append("(");
                sb.append("_" + r_pkey.getName());
                sb.append(");");
                sb.append(CR);
            }
        }
        sb.append(tab + "    ");
        if(!isUpdateList)
            sb.append(id);
        else
            sb.append("item");
        if(isPseudo) {
            sb.append(".set");
        } else {
            sb.append(".add");
        }
        sb.append(SourceGenerator.capFirst(element));
        sb.append("(r_code);");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

    }

    /**
     * Emits the branch for elements of one container. It parses the index between prename[ and ],
     * then gets or creates the container object stored in <prename>Map under that index. It then
     * chains one test per child path prename[idx]/child, reads that path's id set from cbmap and
     * adds a code object per id, or sets it for pseudo items. Unlike the scalar branch, the id set
     * is null-checked here and composite keys are not split.
     */
    private void gSetRCode4Checkbox_container(
        int j,String type,String otype,String id,String element,
        String mitem_packagename,String mitem_classname,
        Modelitem prename_mitem,String prename_mitem_classname,
        String prename,String packagename,
        boolean isUpdateList,Set<String> pseudoJudgeSet,Map<String,List<Modelitem>> _cbmap,
        Modelitem mitem,Model smodel,StringBuilder sb,String tab)
    {
        String instancename_prenameMap = prename + "Map";

        Modelitem postname_mitem;
        boolean isPseudo;

        sb.append("(element.startsWith(\"");
        sb.append(prename);
        sb.append("[\")) {");
        sb.append(CR);
        sb.append(tab);
        sb.append("int idx = StringUtil.intValue(");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("element.substring(\"");
        sb.append(prename);
        sb.append("[\".length(),");
        sb.append(CR);
        sb.append(tab + "        ");
        // updateList elements cut the index at the last ']' and others at the first. For grp[2]/a
        // both give 2; they differ only when the element holds more than one ']'.
        if(isUpdateList)
            sb.append("element.lastIndexOf(\"]\")));");
        else
            sb.append("element.indexOf(\"]\")));");
        sb.append(CR);
        sb.append(tab);
        sb.append("Integer _idx = Integer.valueOf(idx);");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append(packagename);
        sb.append(prename_mitem_classname);
        sb.append(" ");
        sb.append(prename);
        sb.append(" =");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("(");
        sb.append(packagename);
        sb.append(prename_mitem_classname);
        sb.append(")");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append(instancename_prenameMap);
        sb.append(".get(_idx);");
        sb.append(CR);
        sb.append(tab);
        sb.append("if (");
        sb.append(prename);
        sb.append(" == null) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(prename);
        sb.append(" = new ");
        sb.append(packagename);
        sb.append(prename_mitem_classname);
        sb.append("();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(instancename_prenameMap);
        sb.append(".put(_idx, ");
        sb.append(prename);
        sb.append(");");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        List<Modelitem> _list = _cbmap.get(prename);

        for(int k = 0; k < _list.size(); k++) {
            postname_mitem = _list.get(k);
            String fullname = postname_mitem.getName();
            String postname = AppSchemaUtil.getChildPart(fullname);
            String postname_mitem_classname =
                AppSchemaUtil.getModelitemClassname(postname_mitem);

            isPseudo = pseudoJudgeSet != null
                ? pseudoJudgeSet.contains(postname_mitem.getName()) : false;

            // Child ids default to int, while a storeref child takes its roleid type with any
            // trailing [] removed.
            String _type = "int";
            if(mitem != null && "storeref".equals(postname_mitem.getType())) {
                _type = AppSchemaUtil.getModelitemType(
                    project,smodel.getId(),postname_mitem,"roleid");
                if(_type == null) _type = "int";
            }

            if(_type.endsWith("[]"))
                _type = _type.substring(0,_type.length() - "[]".length());

            // 日付型はサポートしないため、Stringに置き換える。
            if(JavaSourceGenerator.isDateOrTimeType(_type)) {
                logger.error(
                    rman.getValue("helper.comment.createobject.invalidtype.date"));
                _type = "String";
            } else if(!JavaSourceGenerator.isBasicType(_type)) {
                _type = JavaSourceGenerator.capFirst(_type);
            }

            // k == 0 opens the child chain; each later child closes the previous block and
            // continues with else if, and the last block is closed after the loop.
            if(k == 0) {
                sb.append(tab);
            } else {
                sb.append(CR);
                sb.append(tab);
                sb.append("} else ");
            }
            // The child test rebuilds the cbmap key at run time from prename, the parsed idx and
            // the child part, in the same form gMapPutCode passed to setSelectedCheckboxId.
            sb.append("if (element.equals(\"");
            sb.append(prename);
            sb.append("[\"+idx+\"]/");
            sb.append(postname);
            sb.append("\")) {");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("Set<String> idSet = (Set<String>)cbmap.get(\"");
            sb.append(prename);
            sb.append("[\"+idx+\"]/");
            sb.append(postname);
            sb.append("\");");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("if (idSet != null) {");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("Iterator<String> ");
            sb.append("its = idSet.iterator();");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("while (its.hasNext()) {");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append(_type);
            sb.append(" id = ");
            if(JavaSourceGenerator.isBasicType(_type)) {
                sb.append("StringUtil.");
                sb.append(_type);
                sb.append("Value(its.next().toString());");
            } else {
                sb.append("its.next().toString();");
            }
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append(packagename);
            sb.append(postname_mitem_classname);
            sb.append(" r_code =");
            sb.append(CR);
            sb.append(tab + "                ");
            sb.append("new ");
            sb.append(packagename);
            sb.append(postname_mitem_classname);
            sb.append("();");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("r_code.setId(id);");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("r_code.setChoose(true);");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append(prename);
            sb.append(".");
            if(isPseudo) {
                sb.append(JavaSourceGenerator.setterMethod(postname));
            } else {
                sb.append(JavaSourceGenerator.adderMethod(postname));
            }
            sb.append("(r_code);");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
        }
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * True only when the referenced model exists, has type list, and this model has its updatelist
     * flag set.
     */
    private boolean isUpdateList(Model model)
    {
        Model rmodel = (Model)model.getIdrefAsIRNode();
        if(rmodel != null && rmodel.getType().equals("list") && model.getUpdatelist()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the fixed source fragment paramheader+" which opens a string literal that callers
     * complete with an element name and [".
     */
    private String getFullparamheader(Model model)
    {
        return "paramheader+\"";
    }

    /**
     * Writes the part of the loop body that follows the dual inputs. With no checkbox elements it
     * emits noselection renumbering, tmpvalue and a plain put. Otherwise it emits tmpvalue, then
     * one startsWith branch per _cbmap key that records the selection through
     * setSelectedCheckboxId into cbmap and ORs the result into useCheckBox, ending with an else
     * for all other keys.
     */
    private String gMapPutCode(String tab,Map<String,List<Modelitem>> _cbmap,String id,
        boolean isUpdateList)
    {
        StringBuilder sb = new StringBuilder();
        if(_cbmap.size() == 0) {
            sb.append(gCreateNoselectionParamKey(tab));
            sb.append(gReadyTmpvalue(tab));
            sb.append(gMapPutCodeExceptCheckbox(tab));
            return sb.toString();
        }

        sb.append(CR);

        sb.append(gReadyTmpvalue(tab));

        sb.append(tab);
        sb.append("// " + rman.getValue("helper.comment.createobject.checkbox"));
        sb.append(CR);
        // For updateList, the row's cbmap is fetched from cbmap2 by paramheader_index and created
        // on first use, so later branches write to cbmap exactly as in the single-object case.
        if(isUpdateList) {
            sb.append(tab);
            sb.append("Map<String,Set<String>> cbmap = cbmap2.get(paramheader_index);");
            sb.append(CR);
            sb.append(tab);
            sb.append("if (cbmap == null) {");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("cbmap = new HashMap<String,Set<String>>();");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("cbmap2.put(paramheader_index, cbmap);");
            sb.append(CR);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        }
        Model smodel = AppSchemaUtil.getStoreModel(model);

        Iterator<String> _it = _cbmap.keySet().iterator();
        String element;
        String postname;
        int i = 0;
        int l;
        List<Modelitem> _list;
        Modelitem postname_mitem;
        String prename;
        String fullname;

        while(_it.hasNext()) {
            boolean isCompositeKey = false;
            element = _it.next();

            // 複合キーか否かを調べる。
            Modelitem mitem = AppSchemaUtil.getModelitem(element,smodel);
            // An element counts as composite when its non-ref relation points to a model with more
            // than one primary key; composite selections also pass tmpvalue to
            // setSelectedCheckboxId.
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if(relation != null) {
                Model rmodel = (Model)relation.getIdrefAsIRNode();
                PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel,project);
                if(pkeys != null && pkeys.length > 1)
                    isCompositeKey = true;
            }

            sb.append(tab);
            if(i == 0)
                sb.append("if ");
            else
                sb.append("} else if ");
            sb.append("(key.startsWith("
                + "paramheader1 = " + getFullparamheader(model) + element + "[\")) {");
            sb.append(CR);
            _list = _cbmap.get(element);

            // A scalar checkbox passes paramheader1 as its header. The composite form also
            // computes idx1 as the text between that '[' and the next ']', which the keys from
            // gMapPutCodeInCheckbox use.
            if(_list == null) {
                if(!isCompositeKey) {
                    sb.append(tab + "    ");
                    sb.append("useCheckBox = useCheckBox"
                        + " | setSelectedCheckboxId(\"")
                            .append(element).append("\", ");
                    sb.append("key, paramheader1, cbmap);").append(CR);
                }
                else {
                    sb.append(tab + "    ");
                    sb.append("useCheckBox = useCheckBox"
                        + " | setSelectedCheckboxId(\"")
                            .append(element).append("\", ");
                    sb.append("key, tmpvalue, paramheader1, cbmap);").append(CR);

                    sb.append(tab + "    ");
                    sb.append("int paramheader1len = paramheader1.length();");
                    sb.append(CR);
                    sb.append(tab + "    ");
                    sb.append("String idx1 = key.substring(paramheader1len, ");
                    sb.append(CR);
                    sb.append(tab + "        ");
                    sb.append("key.indexOf(\"]\", paramheader1len));");
                    sb.append(CR);

                }
                sb.append(gMapPutCodeInCheckbox("idx1",tab + "    "));
            } else {
                // For a container key, idx1 is the container index and paramheader2 extends the
                // header with idx1 and each child name. Container grp, child a and key
                // /emp/grp[2]/a[... give idx1 2, match paramheader2 /emp/grp[2]/a[ and record
                // under the name grp[2]/a.
                sb.append(tab + "    ");
                sb.append("int paramheader1len = paramheader1.length();");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("String idx1 = key.substring(paramheader1len,");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("key.indexOf(\"]\", paramheader1len));");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("String paramheader2 = null;");
                sb.append(CR);
                int _size = _list.size();
                for(l = 0; l < _size; l++) {
                    prename = element;
                    postname_mitem = _list.get(l);
                    fullname = postname_mitem.getName();

                    postname = AppSchemaUtil.getChildPart(fullname);
                    sb.append(tab + "    ");
                    if(l == 0)
                        sb.append("if (");
                    else
                        sb.append("} else if (");

                    sb.append("key.startsWith(paramheader2 = paramheader1+idx1+\"]/");
                    sb.append(postname);
                    sb.append("[\")) {");
                    sb.append(CR);
                    if(!isCompositeKey) {
                        sb.append(tab + "        ");
                        sb.append("useCheckBox = useCheckBox"
                            + " | setSelectedCheckboxId(\"");
                        sb.append(prename).append("[\"+idx1+\"]/")
                            .append(postname).append("\", ");
                        sb.append("key, paramheader2, cbmap);").append(CR);
                    }
                    else {
                        sb.append(tab + "        ");
                        sb.append("useCheckBox = useCheckBox"
                            + " | setSelectedCheckboxId(\"");
                        sb.append(prename).append("[\"+idx1+\"]/")
                            .append(postname).append("\", ");
                        sb.append("key, tmpvalue, paramheader2, cbmap);").append(CR);
                    }
                }
                // After the child chain comes the composite-key put code, then an else that stores
                // keys matching the container but none of its children as ordinary values.
                sb.append(gMapPutCodeInCheckbox("idx1",tab + "    "));
                sb.append(tab + "    ");
                sb.append("} else {");
                sb.append(CR);
                sb.append(gMapPutCodeExceptCheckbox("                    "));
                sb.append(tab + "    ");
                sb.append("}");
                sb.append(CR);
            }
            i++;
        }
        // The final else handles every non-checkbox key: noselection renumbering for condition
        // models, then the plain or composite put.
        sb.append(tab);
        sb.append("} else {");
        sb.append(CR);
        sb.append(gCreateNoselectionParamKey(tab + "    "));
        sb.append(gMapPutCodeExceptCheckbox(tab + "    "));
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits the tmpvalue local from getValueForCreateObject(key, value); all put code reads
     * tmpvalue and stores nothing when it is null.
     */
    private String gReadyTmpvalue(String tab)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(tab);
        sb.append("String tmpvalue = getValueForCreateObject(key, value);");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits the put for non-checkbox keys. Branches are written for store-model items without a
     * check relation whose related model, reached directly or through a ref item's own relation,
     * has several primary keys. Each branch splits tmpvalue and stores each token under its own
     * key, and all other keys fall through to map.put(key, tmpvalue).
     */
    private String gMapPutCodeExceptCheckbox(String tab)
    {
        StringBuilder sb = new StringBuilder();


        sb.append(tab);
        sb.append("if (tmpvalue != null) {");
        sb.append(CR);
        Model _model = (Model)model.getIdrefAsIRNode();
        String mtab = "";
        // The store model is scanned even when the referenced model differs; check-relation items
        // are skipped here because gMapPutCodeInCheckbox emits their puts.
        for(IModelChoice imc : AppSchemaUtil.getStoreModel(model).getContent()) {
            if(imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;
                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if(relation != null && "check".equals(relation.getType()))
                    continue;

                Model rmodel = null;
                PrimaryKey[] pkeys = null;
                if(relation != null) {
                    // 複合キーのチェックをする。
                    rmodel = (Model)relation.getIdrefAsIRNode();
                    pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel,project);
                } else {
                    // modelitemがrefの場合。参照先のmodelitemと関連しているモデルの複合キーを調べる。
                    relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                    if(relation != null) {
                        Model __rmodel = (Model)relation.getIdrefAsIRNode();
                        Modelitem __rmitem = AppSchemaUtil.getModelitem(relation.getName(),__rmodel);
                        Relation __rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(__rmitem);
                        if(__rel_rmitem != null) {
                            rmodel = (Model)__rel_rmitem.getIdrefAsIRNode();
                            pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel,project);
                        }
                    }
                }

                // Example for item dept with keys code and branch in a non-condition model: key
                // paramheader+dept[1]/@id holding a two-token value puts token 0 under dept[1]/@id
                // and token 1 under dept[1]/@branch_jshpkey. A refname r turns the second key into
                // dept[1]/@r_branch_jshpkey.
                if(pkeys != null && pkeys.length > 1) {
                    StringBuilder key4judge = new StringBuilder("(paramheader + ");
                    if("condition".equals(_model.getType())
                        && AppSchemaUtil.hasChildPart(mitem.getName()))
                        key4judge.append("\"" + AppSchemaUtil.getChildPart(mitem.getName()));
                    else
                        key4judge.append("\"" + mitem.getName());
                    key4judge.append("[1]/@id");
                    key4judge.append("\")");
                    // key4judge2 is the prefix for the extra-part keys: the child part alone for
                    // condition models, parent[_index]/child for contained items, and the full
                    // name otherwise.
                    StringBuilder key4judge2 = new StringBuilder("(paramheader + ");
                    if("condition".equals(_model.getType())
                        && AppSchemaUtil.hasChildPart(mitem.getName())) {
                        // conditionの場合は子パートのみを使う。
                    key4judge2.append("\"" + AppSchemaUtil.getChildPart(mitem.getName()));
                    } else if(!"condition".equals(_model.getType())
                        && AppSchemaUtil.hasChildPart(mitem.getName())) {
                        // condition以外で入れ物に含まれている場合は、添字を付ける。
                        key4judge2.append("\"" + AppSchemaUtil.getParentPart(mitem.getName()));
                        key4judge2.append("[\" + _index + \"]/");
                        key4judge2.append(AppSchemaUtil.getChildPart(mitem.getName()));
                    } else {
                        key4judge2.append("\"" + mitem.getName());
                    }
                    // 最初の判定の場合のみインデントする。
                    if(mtab.equals("")) sb.append(tab + "    ");
                    sb.append("if (");
                    // Contained items of non-condition models can sit at any container index. The
                    // test therefore matches parent[ ... ]/child[1]/@id by prefix and suffix and
                    // recovers the index into _index, which key4judge2 splices back into the
                    // target keys.
                    if(!"condition".equals(_model.getType())
                        && AppSchemaUtil.hasChildPart(mitem.getName())) {
                        sb.append("key.startsWith(paramheader + \"");
                        sb.append(AppSchemaUtil.getParentPart(mitem.getName()));
                        sb.append("[\") && key.endsWith(\"]/");
                        sb.append(AppSchemaUtil.getChildPart(mitem.getName()));
                        sb.append("[1]/@id\")) {");
                    } else {
                        sb.append(key4judge);
                        sb.append(".equals(key)) {");
                    }
                    sb.append(CR);

                    if(!"condition".equals(_model.getType())
                        && AppSchemaUtil.hasChildPart(mitem.getName())) {
                        sb.append(tab + "        ");
                        sb.append("String _tmp = key.substring((" + "paramheader + \"");
                        sb.append(AppSchemaUtil.getParentPart(mitem.getName()));
                        sb.append("[\").length());");
                        sb.append(CR);
                        sb.append(tab + "        ");
                        sb.append("String _index = _tmp.substring(0, _tmp.indexOf(\"]\"));");
                        sb.append(CR);
                    }
                    sb.append(tab + "        ");
                    sb.append("String[] tokens ="
                        + " tmpvalue.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());");
                    sb.append(CR);
                    sb.append(tab + "        ");
                    sb.append("if (tokens != null && tokens.length > 0) { ");
                    sb.append("map.put(");
                    if(!"condition".equals(_model.getType())
                        && AppSchemaUtil.hasChildPart(mitem.getName())) {
                        sb.append(key4judge2);
                        sb.append("[1]/@id");
                        sb.append("\")");
                    } else {
                        sb.append(key4judge);
                    }
                    sb.append(", tokens[0]); }");
                    sb.append(CR);
                    // Tokens after the first go to keys for the remaining primary keys in order.
                    // Each put is guarded by the token count, so a value with fewer tokens fills
                    // only the keys it has.
                    for(int i = 1; i < pkeys.length; i++) {
                        PrimaryKey pkey = pkeys[i];
                        StringBuilder key4other = new StringBuilder(key4judge2);
                        key4other.append("[1]/@");
                        if(StringUtils.isBlank(pkey.getRefname())) {
                            key4other.append(pkey.getName());
                            key4other.append("_jshpkey");
                        } else {
                            key4other.append(pkey.getRefname());
                            key4other.append("_");
                            key4other.append(pkey.getName());
                            key4other.append("_jshpkey");
                        }
                        key4other.append("\")");

                        sb.append(tab + "        ");
                        sb.append("if (tokens != null && tokens.length > ");
                        sb.append(i);
                        sb.append(") { ");
                        sb.append("map.put(");
                        sb.append(key4other);
                        sb.append(", tokens[" + i + "]); }");
                        sb.append(CR);
                    }
                    sb.append(tab + "    ");
                    sb.append("} else ");
                    // mtab doubles as a flag: it is empty until the first branch, then four
                    // spaces, which suppresses the leading indent of chained branches and adds one
                    // level to the final put.
                    mtab = "    ";
                }
            }
        }
        // else節に続く場合は{}で囲む。
        if(mtab.equals("    ")) {
            // Once a branch exists, the fallback put follows a dangling "} else ", so it is
            // wrapped in braces to form that else block.
            sb.append("{");
            sb.append(CR);
        }
        sb.append(tab + "    " + mtab);
        sb.append("map.put(key, tmpvalue);");
        sb.append(CR);
        if(mtab.equals("    ")) {
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    private String gMapPutCodeInCheckbox(String idxstr,String tab)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(tab);
        sb.append("if (tmpvalue != null) {");
        sb.append(CR);
        boolean isProcessed = false;
        String mtab = "";
        for(IModelChoice imc : AppSchemaUtil.getStoreModel(model).getContent()) {
            if(imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;
                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if(relation == null || !"check".equals(relation.getType()))
                    continue;

                Model rmodel = (Model)relation.getIdrefAsIRNode();
                PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel,project);
                if(pkeys != null && pkeys.length > 1) {
                    StringBuilder key4judge = new StringBuilder("(paramheader + ");
                    key4judge.append("\"" + mitem.getName());
                    key4judge.append("[");
                    key4judge.append("\" + " + idxstr + " + \"");
                    key4judge.append("]/@id");
                    key4judge.append("\")");

                    // 最初の判定の場合のみインデントする。
                    if(mtab.equals("")) sb.append(tab + "    ");
                    sb.append("if (");
                    sb.append(key4judge);
                    sb.append(".equals(key)) {");
                    sb.append(CR);
                    sb.append(tab + "        ");
                    sb.append("String[] tokens ="
                        + " tmpvalue.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());");
                    sb.append(CR);
                    sb.append(tab + "        ");
                    sb.append("if (tokens != null && tokens.length > 0) { ");
                    sb.append("map.put(");
                    sb.append(key4judge);
                    sb.append(", tokens[0]); }");
                    sb.append(CR);

                    for(int i = 1; i < pkeys.length; i++) {
                        PrimaryKey pkey = pkeys[i];
                        StringBuilder key4other = new StringBuilder("(paramheader + ");
                        key4other.append("\"" + mitem.getName());
                        key4other.append("[");
                        key4other.append("\" + " + idxstr + " + \"");
                        key4other.append("]/@");
                        key4other.append(pkey.getName() + "_jshpkey");
                        key4other.append("\")");

                        sb.append(tab + "        ");
                        sb.append("if (tokens != null && tokens.length > ");
                        sb.append(i);
                        sb.append(") { ");
                        sb.append("map.put(");
                        sb.append(key4other);
                        sb.append(", tokens[" + i + "]); }");
                        sb.append(CR);
                    }

                    sb.append(tab + "    ");
                    sb.append("} else ");
                    mtab = "    ";
                    isProcessed = true;
                }
            }
        }
        // When no check item has a composite key, nothing is emitted, not even the tmpvalue test,
        // so the caller's branch has no put of its own.
        if(!isProcessed) {
            return "";
        }

        // else節に続く場合は{}で囲む。
        if(mtab.equals("    ")) {
            sb.append("{");
            sb.append(CR);
        }
        sb.append(tab + "    " + mtab);
        sb.append("map.put(key, tmpvalue);");
        sb.append(CR);
        if(mtab.equals("    ")) {
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 引数modelに関連付いているmodelを得る。
     */
    public Model getIdrefModel()
    {
        // Logs value.null.rmodel with the model id and idref and returns null when the idref is
        // unresolved or not a Model; both callers shown then generate nothing.
        IRNode node = model.getIdrefAsIRNode();
        if(node == null || (!(node instanceof Model))) {
            Object[] o = {model.getId(),model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel",o));
            return null;
        }
        return (Model)node;
    }

    /**
     * Emits code, only for a condition-type referenced model with content, that renames any key
     * starting with paramheader+noselection_jshparam[ using the next value of noselection_index.
     * Keys noselection_jshparam[5] and [9] become [1] and [2], in the order the parameter map
     * iterates them.
     */
    protected String gCreateNoselectionParamKey(String tab)
    {
        StringBuilder sb = new StringBuilder();

        Model smodel = getIdrefModel();
        if(smodel == null) return sb.toString();
        if(!"condition".equals(smodel.getType())) return sb.toString();
        if(smodel.getContent() == null || smodel.getContent().length == 0)
            return sb.toString();

        sb.append(tab);
        sb.append("if (");
        sb.append("key.startsWith(paramheader+\"");
        sb.append("noselection_jshparam");
        sb.append("[\"");
        sb.append(")) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("key = paramheader + \"");
        sb.append("noselection_jshparam");
        sb.append("[\" + noselection_index + \"]\";");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("noselection_index++;");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Runs only for a store-type referenced model. Such a model is never treated as updateList, so
     * smodel here is that same referenced model, and the calls match the methods
     * gCreateNewContainer(Model) writes from the same hasChild and filename checks.
     */
    private void process0_contfilename(
        Model smodel,StringBuilder sb,String packagename,String id)
    {
        Model rmodel = (Model)model.getIdrefAsIRNode();
        if(!rmodel.getType().equals("store")) return;

        IModelChoice[] imc = smodel.getContent();
        if(imc == null) return;
        Modelitem mitem;
        Map<String,Modelitem> jshfilenameMitem;
        for(int i = 0; i < imc.length; i++) {
            if(imc[i] instanceof Modelitem) {
                mitem = (Modelitem)imc[i];
                if(!mitem.getHasChild()) continue;

                jshfilenameMitem = getJshfilenameMitem(smodel,mitem);
                if(jshfilenameMitem == null || jshfilenameMitem.size() == 0) continue;

                sb.append("        ");
                sb.append("createNewContainer_" + mitem.getName() + "(parammap, " + id +
                    ");");
                sb.append(CR);
            }
        }
    }

    /**
     * Returns an empty string unless the referenced model has type store; otherwise it writes one
     * private method per item with children that has filename items.
     */
    private String gCreateNewContainer(Model smodel)
    {
        StringBuilder sb = new StringBuilder();

        Model rmodel = (Model)model.getIdrefAsIRNode();
        if(!rmodel.getType().equals("store")) return sb.toString();

        IModelChoice[] imc = smodel.getContent();
        if(imc == null) return sb.toString();
        Modelitem mitem;

        for(int i = 0; i < imc.length; i++) {
            if(imc[i] instanceof Modelitem) {
                mitem = (Modelitem)imc[i];
                if(!mitem.getHasChild()) continue;

                gCreateNewContainer(sb,smodel,mitem);
            }
        }
        return sb.toString();
    }

    /**
     * コンテナごとのcreateNewContainer_コンテナ名メソッドを生成する。
     */
    private void gCreateNewContainer(
        StringBuilder sb,Model smodel,Modelitem cont_mitem)
    {
        // Example: with footer _real and children whose child parts are doc_real and img_real,
        // filename_keys becomes {"doc", "img"}. The method then calls createNewContainer with
        // parammap, the entity, getPModelId(), the container name, those keys and the footer
        // getter.
        IModelChoice[] imc = smodel.getContent();
        if(imc == null) return;
        String cont_mitemname = cont_mitem.getName();

        Map<String,Modelitem> jshfilenameMitem =
            getJshfilenameMitem(smodel,cont_mitem);
        if(jshfilenameMitem == null || jshfilenameMitem.size() == 0) return;

        sb.append("    ");
        sb.append("private void createNewContainer_" + cont_mitemname +
               "(Map<String, Object[]> parammap, " +
               AppSchemaUtil.getClassname(model) + " entityp) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("final String[] filename_keys = {");
        sb.append(CR);

        boolean isfirst = true;
        // filename_keysの生成
        for(String filename_key : jshfilenameMitem.keySet()) {
            if(!isfirst) {
                // Each key after the first closes the previous quoted entry with a comma, and the
                // last entry is closed after the loop, giving one quoted child name per line.
                sb.append("\",");
                sb.append(CR);
            }
            isfirst = false;
            sb.append("            ");
            sb.append("\"");
            sb.append(AppSchemaUtil.getChildPart(filename_key));
        }
        if(!isfirst) {
            sb.append("\"");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append("        ");
        sb.append("createNewContainer(parammap, entityp, "+
               "getPModelId(), \""+cont_mitemname+"\", filename_keys, getRealFilenameRefModelitemFooter());" );
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * Maps the filename items of one container: every item whose parent part equals the container
     * name and whose name ends with the footer, keyed by the name without the footer, in content
     * order. Returns null when the model has no content or no footer, and an empty map when
     * nothing matches. A footer _real of 5 characters strips doc_real to doc.
     */
    private Map<String,Modelitem> getJshfilenameMitem(Model smodel,Modelitem cont_mitem)
    {
        IModelChoice[] imc = smodel.getContent();
        if(imc == null) return null;
        String realFilenameRefModelitemFooter = smodel.getRealFilenameRefModelitemFooter();
        if(realFilenameRefModelitemFooter == null) return null;

        Modelitem mitem;
        String mitemname,cont_mitemname = cont_mitem.getName();
        Map<String,Modelitem> jshfilenameMitem = new LinkedHashMap<String,Modelitem>();

        for(int i = 0; i < imc.length; i++) {
            if(imc[i] instanceof Modelitem) {
                mitem = (Modelitem)imc[i];
                mitemname = mitem.getName();
                if( ! AppSchemaUtil.getParentPart(mitemname).equals(cont_mitemname)) continue;

                if(realFilenameRefModelitemFooter != null
                    && mitemname.endsWith(realFilenameRefModelitemFooter)) {
                    String key = mitemname.substring(
                        0,
                        mitemname.length() - realFilenameRefModelitemFooter.length());
                    jshfilenameMitem.put(key,mitem);
                }
            }
        }
        return jshfilenameMitem;
    }

    /**
     * Returns an empty string when the model has no footer. Otherwise it emits the constant,
     * escaped with convertJavaString, and the getter that the generated createNewContainer_
     * methods call.
     */
    protected String gGetRealFilenameRefModelitemFooter(Model smodel)
    {
        if(smodel.getRealFilenameRefModelitemFooter() == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("private final static String RealFilenameRefModelitemFooter = \"");
        sb.append(StringUtil.convertJavaString(smodel.getRealFilenameRefModelitemFooter()));
        sb.append("\";");
        sb.append(CR);
        sb.append(CR);
        sb.append("    ");
        sb.append("protected String getRealFilenameRefModelitemFooter() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return RealFilenameRefModelitemFooter;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * PMODELID holds this model's id escaped as a Java string; generated code matches parameter
     * keys against '/'+PMODELID+'/'.
     */
    protected String gGetPModelId()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("private final static String PMODELID = \"");
        sb.append(StringUtil.convertJavaString(model.getId()));
        sb.append("\";");
        sb.append(CR);
        sb.append(CR);
        sb.append("    ");
        sb.append("protected String getPModelId() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return PMODELID;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * PREFMODELTYPE holds the referenced model's type, such as store or list, escaped as a Java
     * string and returned by the generated getter.
     */
    protected String gGetPRefModelType()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("private final static String PREFMODELTYPE = \"");
        sb.append(StringUtil.convertJavaString(((Model)model.getIdrefAsIRNode()).getType()));
        sb.append("\";");
        sb.append(CR);
        sb.append(CR);
        sb.append("    ");
        sb.append("protected String getPRefModelType() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return PREFMODELTYPE;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits a factory that returns a new instance of the model's class, the same type the
     * generated createObject builds.
     */
    protected String gNewPresentationInstance()
    {
        String classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("protected ");
        sb.append(classname);
        sb.append(" newPresentationInstance() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return new " + classname + "();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
}
