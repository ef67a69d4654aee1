/*
 * Generates Java source text for a model's helper methods resolvRelatedItem,
 * resolvRelatedItemInCopyAction and resolvRelatedItemWithoutCopy, appending all of it to the
 * shared builder sb. process gets a map from referenced class to items for each variant from
 * AppSchemaUtil and passes it to gRelatedItemMethod. That method writes a two-argument overload
 * that delegates with a null set, and a three-argument overload that holds the real body. The body
 * first widens the caller's target item names with autocalc dependencies and transient reference
 * items, then narrows them to the items the map covers. It ends with per-class code from the
 * resolv_related or copy subtasks, chosen in process_refitem_WithRelatedItem. Whatever the
 * subtasks of the first variant write into otherMethodCodeBuf is appended once, after all three
 * variants.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_resolvRelatedItem extends HelperGeneratorBaseTask {
    protected Project project;
    protected Model model;

    protected Logger logger = LogManager.getLogger(HelperGenerator_resolvRelatedItem.class.getName());

    /**
     * Receives all generated source in call order; process returns its whole contents.
     */
    StringBuilder sb;

    public HelperGenerator_resolvRelatedItem(Project project, Model model) {
        this.project = project;
        this.model = model;

        // rman is inherited from the base task and supplies the comment texts that
        // gRelatedItemMethod looks up by key.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        sb = new StringBuilder();
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        // Only the resolvRelatedItem variant passes this buffer on, because the other two calls
        // pass null; its text is placed after all three generated methods.
        StringBuilder otherMethodCodeBuf = new StringBuilder();
        Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);

        // When the primary map is empty, none of the three variants is written, even if the
        // copy-action or show-action maps would have entries.
        if(copyMap.size() == 0)
            return sb.toString();

        // resolvRelatedItem
        gRelatedItemMethod("resolvRelatedItem", "helper.comment.resolvrelateditem", copyMap, otherMethodCodeBuf, true);

        // resolvRelatedItemInCopyAction
        copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMapCopyAction(model, project);
        // The copy and show variants pass no buffer and false for isCreateResolvMethod; both
        // values go unchanged to every subtask.
        gRelatedItemMethod("resolvRelatedItemInCopyAction", "helper.comment.resolvrelateditemincopyaction", copyMap, null, false);

        // resolvRelatedItemWithoutCopy
        copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMapShowAction(model, project);
        gRelatedItemMethod("resolvRelatedItemWithoutCopy", "helper.comment.resolvrelateditemwithoutcopy", copyMap, null, false);

        String additional_code = otherMethodCodeBuf.toString();

        if(additional_code.length() > 0) {
            sb.append(additional_code);
        }

        return sb.toString();
    }

    /**
     * Writes one variant as two overloads into sb: a thin wrapper, then the overload that carries
     * the body. With model id city and class City, the body holds a null check on city, an
     * optional block that widens targetItemSet, a _targetItem array that narrows it, and finally
     * the per-class code.
     */
    public void gRelatedItemMethod(String methodname, String commentkey, Map<String, Set<Modelitem>> copyMap, StringBuilder otherMethodCodeBuf, boolean isCreateResolvMethod) {
        String id        = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // java doc
        String[] msg_param = new String[2];
        msg_param[0] = id + " " + classname;
        msg_param[1] = "p ActionParameter";

        // Both overloads share the same resource comment; only the parameter list differs, with
        // two entries here and three below.
        sb.append( CommentGenerator.gComment( rman.getValue(commentkey), msg_param, null) );

        // resolvRelatedItem(City city, ActionParameter p)
        sb.append( "    " );
        sb.append( "public void " );
        sb.append( methodname );
        sb.append( "(" );
        sb.append( classname  );
        sb.append( " " );
        sb.append( id );
        sb.append( ", ActionParameter p" );
        sb.append( ")" );
        sb.append( CR );
        sb.append( "    " );
        sb.append( "{" );
        sb.append( CR );
        sb.append( "        " );
        sb.append( methodname );
        sb.append( "(" + id + ", p, null);" );
        sb.append( CR );
        sb.append( "    " );
        sb.append( "}" );
        sb.append( CR );
        sb.append( CR );

        // resolvRelatedItem(City city, ActionParameter p, Set targetItemSet)
        msg_param = new String[3];
        msg_param[0] = id + " " + classname;
        msg_param[1] = "p ActionParameter";
        msg_param[2] = "targetItemSet set of the target";

        sb.append( CommentGenerator.gComment( rman.getValue(commentkey), msg_param, null) );

        sb.append( "    " );
        sb.append( "public void " );
        sb.append( methodname );
        sb.append( "(" );
        sb.append( classname  );
        sb.append( " " );
        sb.append( id );
        sb.append( ", ActionParameter p" );
        sb.append( ", Set targetItemSet" );
        sb.append( ")" );
        sb.append( CR );
        sb.append( "    " );
        sb.append( "{" );
        sb.append( CR );

        final IModelChoice[] imc = model.getContent();

        // With no referenced items or an empty model, the three-argument overload is closed with
        // an empty body, so the wrapper written above still has a method to call.
        if(copyMap.size() == 0 || imc == null || imc.length == 0) {
            sb.append( "    " );
            sb.append( "}" );
            sb.append( CR );
            sb.append( CR );
            return;
        }

        sb.append( "        ");
        // The generated body returns at once for a null model object, before any target set
        // handling.
        sb.append( "if (" + id + " == null) return;" );
        sb.append( CR );
        sb.append( CR );

        // add autocalc
        Map<String, Set<String>> _nameMap = new LinkedHashMap<>();

        // Used here only through expandAutocalcContent, called inside addPossibleItemName.
        HelperGenerator_calc _calcProcessor = new HelperGenerator_calc(project, model);

        for(IModelChoice _imc : imc) {
            if(_imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)_imc;
                Autocalc _autocalc = AppSchemaUtil.getAutocalc(_mitem);

                if(_autocalc != null) {
                    // For an autocalc item, the key is its own child name and the values are the
                    // computed or transient related items its formula reaches. A fresh processed
                    // set is passed for each such item, so repeat protection covers only that
                    // item's expansion.
                    addPossibleItemName( AppSchemaUtil.getChildPart(_mitem.getName()), _autocalc, _calcProcessor, _nameMap, new HashSet<String>());
                }
                // A transient item with a ref relation is keyed by its relateditem value, so
                // asking for the related item also pulls in this transient item.
                if(_mitem.getTransient()) {
                    Relation relation = AppSchemaUtil.getRelationTypeIsRef(_mitem);
                    if(relation != null) {
                        String _name = relation.getRelateditem();

                        Set<String> _nameSet = _nameMap.get(_name);

                        if(_nameSet == null) {
                            _nameSet = new LinkedHashSet<>();

                            _nameMap.put( _name, _nameSet );
                        }

                        _nameSet.add(AppSchemaUtil.getChildPart(_mitem.getName()));
                    }
                }
            }
        }

        int _count = 0;

        // Keys can carry empty sets because addPossibleItemName registers its key before finding
        // anything, so the total name count, not the key count, decides whether the block is
        // written.
        for(Set<String> _nameSet : _nameMap.values()) {
            _count = _count + _nameSet.size();
        }

        if(_count > 0) {
            sb.append("        ");
            sb.append("// " + rman.getValue("helper.comment.resolvrelateditem.collect.autocalcitem"));
            sb.append(CR);
            sb.append("        ");
            sb.append("if (targetItemSet != null) {");
            sb.append(CR);
            sb.append("            ");
            // The generated code copies the caller's set before adding to it, so the set passed in
            // is not changed.
            sb.append("targetItemSet = new HashSet(targetItemSet);");
            sb.append(CR);

            for(String _name : _nameMap.keySet() ) {
                Set<String> _nameSet =  _nameMap.get(_name);

                // Empty sets emit nothing. The generated if-blocks run in sequence, so a name
                // added by one block can trigger a later block but not one already passed.
                if(_nameSet.size() > 0) {
                    StringBuilder sb0 = new StringBuilder();

                    sb0.append("            ");
                    sb0.append( "if (targetItemSet.contains(\"" );
                    sb0.append(_name);
                    sb0.append("\")) {");
                    sb0.append(CR);

                    for(String _tname : _nameSet) {
                        sb0.append("                ");
                        sb0.append("targetItemSet.add(\"");
                        sb0.append(_tname);
                        sb0.append("\");");
                        sb0.append(CR);
                    }

                    sb0.append("            ");
                    sb0.append("}");
                    sb0.append(CR);

                    sb.append(sb0);
                }
            }

            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // targetItemSet

        ArrayList<String> list = new ArrayList<>();
        // Flattens the items of every referenced class into one list of names, using the child
        // part for container items; the same name can occur more than once.
        Iterator<String> it = copyMap.keySet().iterator();

        while(it.hasNext()) {
            String _classname = it.next();
            Set<Modelitem> mitemSet = copyMap.get(_classname);
            Iterator<Modelitem> it2 = mitemSet.iterator();

            while(it2.hasNext()) {
                Modelitem _item = it2.next();

                String setterMethodName = null;

                if(AppSchemaUtil.hasChildPart(_item.getName())) {
                    setterMethodName = AppSchemaUtil.getChildPart(_item.getName());
                } else {
                    setterMethodName = _item.getName();
                }

                list.add(setterMethodName);
            }
        }

        sb.append("        ");
        sb.append("final String[] _targetItem = {");
        sb.append(CR);
        it = list.iterator();

        while(it.hasNext()) {
            String setterMethodName = it.next();

            sb.append("            ");
            sb.append("\"" + setterMethodName + "\"");
            // A comma follows every element except the last, which keeps the array initializer
            // valid.
            if(it.hasNext()) {
                sb.append(",");
            }
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append("        ");
        sb.append("final List _targetItemList = Arrays.asList(_targetItem);");
        sb.append(CR);
        sb.append("        ");
        // A given set is copied and cut down to the names in _targetItem; a null set means all of
        // them.
        sb.append("if (targetItemSet != null) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("targetItemSet = new HashSet(targetItemSet);");
        sb.append(CR);
        sb.append("            ");
        sb.append("targetItemSet.retainAll(_targetItemList);");
        sb.append(CR);

        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("            ");
        sb.append("targetItemSet = new HashSet(_targetItemList);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // 各参照先ごとに
        process_refitem_WithRelatedItem(copyMap, otherMethodCodeBuf, isCreateResolvMethod);

        sb.append( "    " );
        sb.append( "}" );
        sb.append( CR );
        sb.append( CR );
    }

    /**
     * For each referenced class, splits its items into parts by container name and writes one code
     * block per part. The block comes from the resolv_related subtask when isResolvRelated accepts
     * the part, and from the copy subtask otherwise. When a class has more than one part, extra
     * code around the parts keeps a single combined skipResolvForeignKey flag in the request.
     */
    protected void process_refitem_WithRelatedItem(Map<String, Set<Modelitem>> copyMap, StringBuilder otherMethodCodeBuf, boolean isCreateResolvMethod) {
        Iterator<String> it = copyMap.keySet().iterator();

        while (it.hasNext()) {
            String _classname = it.next();
            Set<Modelitem> mitemSet = copyMap.get(_classname);

            Set<Modelitem>[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(mitemSet);

            int length = partOfMitemSet.length;

            // Reset for each class; set from the first part whose code reads a
            // skipResolvForeignKey attribute.
            String post_id = null;

            for(int i = 0; i < length; i++) {
                String code = null;
                boolean declare_id = false;

                if(isResolvRelated(partOfMitemSet[i])) {
                    HelperGeneratorSubTask stask = new HelperGeneratorSubTask_resolv_related(project, model, partOfMitemSet[i], _classname, otherMethodCodeBuf, isCreateResolvMethod);
                    code = stask.process();
                } else {
                    HelperGeneratorSubTask stask = new HelperGeneratorSubTask_copy(project, model, partOfMitemSet[i], _classname, otherMethodCodeBuf, isCreateResolvMethod);
                    code = stask.process();
                }

                if(length > 1) {
                    if(post_id == null) {
                        String _key = "p.request.getAttribute(\"__jfc_control.skipResolvForeignKey_";

                        // The suffix is cut from the generated code itself. If the code reads the
                        // attribute __jfc_control.skipResolvForeignKey_Pref, the text up to the
                        // next quote and parenthesis is Pref, giving post_id _Pref. A match at
                        // position 0 is not taken, and a part without the key leaves post_id null
                        // for the next part to try.
                        int ptr = code.indexOf(_key);

                        if(ptr > 0) {
                            String tmp = code.substring(ptr + _key.length());

                            int ptr2 = tmp.indexOf("\")");

                            post_id = "_" + tmp.substring(0, ptr2);
                            declare_id = true;
                        }
                    }

                    // Placed before the part that defined post_id: the incoming attribute value is
                    // saved in a local flag and removed, so that part starts with the attribute
                    // unset.
                    if(declare_id) {
                        sb.append("        ");
                        sb.append("boolean __work__skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append(" = false;").append(CR);
                        sb.append("        ");
                        sb.append("if (p.request.getAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append("\") != null) {");
                        sb.append(CR);
                        sb.append("            ");
                        sb.append("__work__skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append(" = (Boolean)p.request.getAttribute(");
                        sb.append("\"__jfc_control.skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append("\");");
                        sb.append(CR);
                        sb.append("            ");
                        sb.append("p.request.removeAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append("\");");
                        sb.append(CR);
                        sb.append("        ");
                        sb.append("}");
                        sb.append(CR);
                        sb.append(CR);
                    } else if(i > 0 && post_id != null) {
                        sb.append("        ");
                        sb.append("if (p.request.getAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append("\") != null) {");
                        sb.append(CR);
                        sb.append("            ");
                        sb.append("__work__skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append(" = ");
                        sb.append("__work__skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append(" | (Boolean)p.request.getAttribute(");
                        sb.append("\"__jfc_control.skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append("\");");
                        sb.append(CR);
                        sb.append("            ");
                        sb.append("p.request.removeAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append(post_id);
                        sb.append("\");");
                        sb.append(CR);
                        sb.append("        ");
                        sb.append("}");
                        sb.append(CR);
                        sb.append(CR);
                    }
                }

                // Each part's code is appended after any flag handling written above for that
                // part.
                sb.append(code);

                // After the last part, a true flag is written back, so the attribute ends up
                // holding the OR of the incoming value and every part's result; a false flag
                // leaves the last part's own value in place. This is reached only when length > 1,
                // since post_id is set only then.
                if(i == length - 1 && post_id != null) {
                    sb.append("        ");
                    sb.append("if (");
                    sb.append("__work__skipResolvForeignKey");
                    sb.append(post_id);
                    sb.append(") {");
                    sb.append(CR);
                    sb.append("            ");
                    sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey");
                    sb.append(post_id);
                    sb.append("\", ");
                    sb.append("__work__skipResolvForeignKey");
                    sb.append(post_id);
                    sb.append(");");
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("}");
                    sb.append(CR);
                    sb.append(CR);
                }
            }
        }
    }

    /**
     * A part is resolved as related unless all its items sit in a container that fails
     * isResolv_inContainer. A null set counts as not a container and so gives true.
     */
    public static boolean isResolvRelated(Set<Modelitem> set) {
        return ( !isContainer(set) || isResolv_inContainer(set) );
    }

    /**
     * True when every Modelitem in the set has a child part; an empty set gives true and null
     * gives false. Elements that are not Modelitem are skipped.
     */
    protected static boolean isContainer(Set<Modelitem> set) {
        boolean ret = true;

        if(set == null)
            return false;

        Iterator<Modelitem> it = set.iterator();

        while(it.hasNext()) {
            Object o = it.next();

            if( !(o instanceof Modelitem) )
                continue;

            Modelitem mitem = (Modelitem)o;

            if( !AppSchemaUtil.hasChildPart( mitem.getName() ) ) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    /**
     * Checks container items in iteration order, and each one needs a child part. An
     * auto-select-first-data item ends the check with true. Otherwise each item needs a ref
     * relation whose relateditem has a child part and the same parent part as the first item. An
     * item in container A pointing into A passes, one pointing into container B fails, and an
     * empty set gives true.
     */
    protected static boolean isResolv_inContainer(Set<Modelitem> set) {
        boolean ret = true;

        if(set == null)
            return false;

        String pname = null;

        Iterator<Modelitem> it = set.iterator();

        while(it.hasNext()) {
            Object o = it.next();

            if( !(o instanceof Modelitem) )
                continue;

            Modelitem mitem = (Modelitem)o;

            String mname = mitem.getName();
            
            if( !AppSchemaUtil.hasChildPart( mname ) ) {
                ret = false;
                break;
            }
            
            if(pname == null)
                pname = AppSchemaUtil.getParentPart(mname);

            if( AppSchemaUtil.isAutoSelectFirstData(mitem) ) {
                ret = true;
                break;
            }

            Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);

            if(rel == null) {
                ret = false;
                break;
            }

            String relateditem =  rel.getRelateditem();

            if( !AppSchemaUtil.hasChildPart(relateditem) ) {
                ret = false;
                break;
            }

            String pname0 = AppSchemaUtil.getParentPart(relateditem);

            if(!pname.equals(pname0)) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    /**
     * Collects under itemname every item the autocalc formula reaches, following other autocalc
     * items recursively and keeping all results under the same top-level name. Items with their
     * own autocalc are added and expanded; other items are added only when they are transient and
     * have a relation. processedItemSet is shared across the recursion, so each item is expanded
     * at most once, which also ends cyclic formulas.
     */
    private void addPossibleItemName(String itemname, Autocalc autocalc, HelperGenerator_calc calcProcessor, Map<String,
                                     Set<String>> nameMap, Set<String> processedItemSet) {
        Set<String> nameSet = nameMap.get(itemname);

        // The key is registered even if nothing is found, which leaves an empty set.
        if(nameSet == null) {
            nameSet = new LinkedHashSet<>();

            nameMap.put(itemname, nameSet);
        }

        Set<String> tmpSet = new LinkedHashSet<>();

        calcProcessor.expandAutocalcContent(autocalc, tmpSet);

        if(tmpSet.size() > 0) {
            for(String tmpName : tmpSet) {
                tmpName = tmpName.trim();

                // At most one trailing marker is stripped, tried in this order: the id suffix
                // found in the expression, #content, #array, then a closing parenthesis; what
                // remains is looked up as a model item name.
                String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(tmpName);

                if(idsuffix != null && tmpName.endsWith(idsuffix)) {
                    tmpName = tmpName.substring(0, tmpName.length() - idsuffix.length());
                } else if(tmpName.endsWith( "#content" )) {
                    tmpName = tmpName.substring(0, tmpName.length() - "#content".length());
                } else if(tmpName.endsWith( "#array" )) {
                    tmpName = tmpName.substring(0, tmpName.length() - "#array".length());
                } else if(tmpName.endsWith( ")" )) {
                    tmpName = tmpName.substring(0, tmpName.length() - ")".length());
                }

                Modelitem mitem0 = AppSchemaUtil.getModelitem(tmpName, model);

                // Names that match no model item are ignored.
                if(mitem0 != null && !processedItemSet.contains(tmpName)) {
                    processedItemSet.add(tmpName);

                    Autocalc autocalc0 = AppSchemaUtil.getAutocalc(mitem0);

                    String itemname0 = AppSchemaUtil.getChildPart(mitem0.getName());

                    if( autocalc0 != null ) {
                        nameSet.add(itemname0);
                        // Recurses with the original itemname, not itemname0, so indirect
                        // dependencies are listed under the top item. If a's formula expands to b
                        // and c, and b is autocalc over transient related d, a's set becomes b and
                        // then d; c is added only when it is transient with a relation.
                        addPossibleItemName(itemname, autocalc0, calcProcessor, nameMap, processedItemSet);
                    } else {
                        Relation rel = AppSchemaUtil.getRelation(mitem0);

                        if(rel != null && mitem0.getTransient()) {
                            nameSet.add(itemname0);
                        }
                    }
                }
            }
        }
    }
}
