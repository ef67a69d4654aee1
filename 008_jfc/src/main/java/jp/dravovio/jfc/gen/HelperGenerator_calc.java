/*
 * Generates the Java source of a helper's automatic-calculation code for one model. process
 * collects every Autocalc under the model's Modelitems and orders them with checkDependency by how
 * they reference one another. It then hands the first unit of each target item to gAutocalc, which
 * chooses a generator by autocalc type. It scans the generated "operation" methods back, line by
 * line, to emit guarded calls inside an overriding __calc method, followed by a public calc
 * method. State shared across these steps includes setBeforeShowMethodFlag, which the first
 * operation item sets and which selects calc's body, and lpModelAttrNameSet, which the operation
 * generators fill and the trailing cache reset reads. checkDependency, orderByCalcPriority and
 * getCoreModelitemName also serve callers that only need the calculation order.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helperの計算処理を生成します。
 */
public class HelperGenerator_calc extends HelperGeneratorBaseTask
{
    /**
     * Project used to resolve models, relations and item types; the constructor falls back to
     * AppSchemaUtil.getProject() when none is passed.
     */
    protected Project project;

    /** logger */
    protected Logger logger = LogManager.getLogger(HelperGenerator_calc.class.getName());

    /**
     * Raw map passed unchanged to every HelperGenerator_calc_operation this instance creates, so
     * whatever one operation generator records in it is seen by the next.
     */
    Map variableNameMap;

    /**
     * Model id, used both as the variable name of the model object inside generated code and in
     * logged error messages; empty when the generator has no model.
     */
    String id;

    /**
     * Class name of the model, written as the parameter type of the generated __calc and calc
     * methods.
     */
    String classname;

    /**
     * Stays false until gAutocalc handles its first "operation" item. Only that first operation
     * generator receives true as its flag argument. Once set, the flag makes process emit a
     * beforeShow call inside calc instead of a direct calculation call.
     */
    boolean setBeforeShowMethodFlag = false;
    /**
     * Name prefix handed to the operation generator; "_calc_" unless the four-argument constructor
     * supplies another.
     */
    String methodNamePrefix;

    public HelperGenerator_calc(Project project, Model model)
    {
        this(project, model, null, "_calc_");
    }

    public HelperGenerator_calc(Project project, Model model, HelperGenerator hgen)
    {
        this(project, model, hgen, "_calc_");
    }

    /**
     * A null model leaves id and classname empty. That is enough for checkDependency, as
     * orderByCalcPriority uses it, but process reads the model's content directly.
     */
    public HelperGenerator_calc(Project project, Model model, HelperGenerator hgen, String methodNamePrefix)
    {
        if (project != null)
        {
            this.project = project;
        } else
        {
            this.project = AppSchemaUtil.getProject();
        }
        this.model = model;
        this.hgen = hgen;
        this.methodNamePrefix = methodNamePrefix;
        variableNameMap = new HashMap();
        this.id = (model != null) ? model.getId() : "";
        this.classname = (model != null) ? AppSchemaUtil.getClassname(model) : "";
        // rman turns the helper.comment.* and helper.invalid.* keys used below into message and
        // comment texts.
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public String process()
    {

        return process("");
    }

    /**
     * Returns the source of the two generated methods __calc and calc. The per-item methods
     * produced for operation items are not part of the returned text; they go to hgen.methodBuf
     * when hgen is set. The steps must run in this order, since both the scan of calcMethodBuf and
     * the value of setBeforeShowMethodFlag depend on the generation loop having finished.
     */
    @Override
    public String process(String basetab)
    {
        StringBuilder sb = new StringBuilder();

        // modelitemからautocalcの有るものを取得
        List list = new ArrayList();
        // Only Modelitem entries are inspected. An item with several Autocalc children yields one
        // unit per child, all sharing the same target name.
        IModelChoice[] imc = model.getContent();
        if (imc != null && imc.length > 0)
        {
            for (int i = 0; i < imc.length; i++)
            {
                if (imc[i] instanceof Modelitem)
                {
                    Modelitem mitem = (Modelitem) imc[i];
                    IModelitemChoice[] imic = mitem.getContent();
                    if (imic != null && imic.length > 0)
                    {
                        for (int j = 0; j < imic.length; j++)
                        {
                            if (imic[j] instanceof Autocalc)
                            {
                                AutocalcUnit unit = new AutocalcUnit(mitem, (Autocalc) imic[j]);
                                list.add(unit);
                            }
                        }
                    }
                }
            }
        }

        // 依存関係をチェック
        List orderedTarget = checkDependency(list);

        // 計算メソッドを生成
        int size = orderedTarget.size();
        // Filled by the operation generators during the loop below and read afterwards by
        // clearLpModelCache, so the same set must be passed to every gAutocalc call.
        Set<String> lpModelAttrNameSet = new HashSet<String>();
        // Operation items produce whole methods, gathered here to be scanned for their headers;
        // every other type produces plain statements that go straight into the body of __calc.
        StringBuilder calcMethodBuf = new StringBuilder();
        StringBuilder otherCalcStatementBuf = new StringBuilder();
        // Only the first unit for each target name, in dependency order, is generated; later units
        // for the same name are skipped.
        Set<String> processedItemSet = new HashSet<String>();
        for (int i = 0; i < size; i++)
        {
            AutocalcUnit unit = (AutocalcUnit) orderedTarget.get(i);

            // 同じ出力対象が複数回処理されないようにチェックする。
            String itemname = unit.mitem.getName();
            if (!processedItemSet.contains(itemname))
            {
                // getType() is called without a null check, so every Autocalc reaching here must
                // carry a type.
                if (unit.autocalc.getType().equals("operation"))
                {
                    calcMethodBuf.append(gAutocalc(unit.mitem, unit.autocalc, lpModelAttrNameSet));
                } else
                {
                    otherCalcStatementBuf.append(gAutocalc(unit.mitem, unit.autocalc, lpModelAttrNameSet));
                }
                processedItemSet.add(itemname);
            }
        }

        // 計算処理実行メソッドを生成
        String[] msg_param = new String[3];
        // Arguments for the shared comment template describing the generated method; the same
        // three values are rebuilt for the second method.
        msg_param[0] = id + " " + classname;
        msg_param[1] = "p ActionParameter";
        msg_param[2] = "ignoreIfSaveDBFlag";
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.calc"), msg_param, null));
        sb.append("    "); //4
        sb.append("@Override").append(CR).append("    "); //4
        sb.append("protected void __calc");
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(", ActionParameter p, boolean ignoreIfSaveDBFlag,");
        sb.append(CR).append("            "); //12
        // The generated itemSet parameter restricts recalculation: a null set recalculates every
        // item, otherwise only the items whose child name is listed.
        sb.append("boolean ___setCalcProcessFlag, Set<String> itemSet");
        sb.append(")");
        sb.append(CR);
        sb.append("    "); //4
        sb.append("{");
        sb.append(CR);

        // modelノードに対して1つ
        String content = calcMethodBuf.toString();

        // 算出処理をitemSetでの評価をする。
        BufferedReader reader = new BufferedReader(new StringReader(content));
        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                // A generated method header is recognised by its four-space "public " indent and
                // trailing "{"; after the split, tokens[2] is expected to hold the method name
                // followed by its parameter list.
                if (line.startsWith("    public ") && line.endsWith("{"))
                {
                    String[] tokens = StringUtil.split(line, " ");
                    if (tokens != null && tokens.length >= 3 && tokens[2].startsWith("_calc_"))
                    {
                        int ptr = tokens[2].indexOf("(");
                        if (ptr > 0)
                        {
                            // Example: a header token "_calc_total(" gives methodName
                            // "_calc_total" and itemName "total", while "_calc_lines$amount("
                            // gives itemName "lines/amount", since "$" in a method name stands for
                            // the parent/child separator.
                            String methodName = tokens[2].substring(0, ptr);
                            String itemName = methodName.substring("_calc_".length());
                            String varName = JavaSourceGenerator.capFirst(itemName);

                            itemName = StringUtil.replaceAll(itemName, "$", "/");
                            String cname = AppSchemaUtil.getChildPart(itemName);

                            sb.append("        ");//8
                            // The guard tests only the child part of the name, so callers list
                            // items without their parent prefix.
                            sb.append("if (itemSet == null || itemSet.contains(\"" + cname + "\")) {");
                            sb.append(CR);

                            gCallCalcCode("            ", sb, methodName, varName, itemName);

                            sb.append("        "); //8
                            sb.append("}");
                            sb.append(CR);
                        }

                    }
                }
            }
        } catch (IOException e)
        {
        } finally
        {
            try
            {
                reader.close();
            } catch (IOException e)
            {
            }
        }

        // 最後に、スコープリセットのためにnullリセットの計算処理を生成
        HelperGenerator_calc_operation.clearLpModelCache(lpModelAttrNameSet, sb, "        ");
        // Statements from age, diff and padding items follow the reset and run unconditionally,
        // outside any itemSet guard.
        if (otherCalcStatementBuf.length() > 0)
        {
            sb.append(otherCalcStatementBuf);
        }

        // Only for the model whose id is "juser", the generated code stores the model object as a
        // request attribute under its own id unless one is already there.
        if ("juser".equals(id))
        {
            sb.append("        ");//8
            sb.append("if (p.request.getAttribute(\"").append(id).append("\") == null) {").append(CR);
            sb.append("            ");//12
            sb.append("p.request.setAttribute(\"").append(id).append("\", ").append(id).append(");").append(CR);
            sb.append("        ");//8
            sb.append("}").append(CR);
        }
        sb.append("    ");//4
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The scanned per-item methods become part of the enclosing helper class through hgen;
        // with no hgen they are generated and then dropped.
        if (hgen != null)
        {
            hgen.methodBuf.append(content);
        }

        // 計算処理実行メソッドを生成
        msg_param = new String[3];
        msg_param[0] = id + " " + classname;
        msg_param[1] = "p ActionParameter";
        msg_param[2] = "ignoreIfSaveDBFlag";
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.calc"), msg_param, null));
        sb.append("    "); //4
        sb.append("public void calc");
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(", ActionParameter p, boolean ignoreIfSaveDBFlag");
        sb.append(")");
        sb.append(CR);
        sb.append("    "); //4
        sb.append("{");
        sb.append(CR);

        // True only if at least one operation item was generated. In that case calc routes through
        // beforeShow with a target set built below; otherwise it calls the underscore calculation
        // method directly.
        if (setBeforeShowMethodFlag)
        {
            sb.append("        "); //8
            sb.append("// " + rman.getValue("helper.comment.autocalc.call_calc_from_beforeShow"));
            sb.append(CR);

            // Stays "null" when no Modelitem has a ref relation whose refstoretype is "refmodel",
            // and beforeShow then receives null.
            String targetItemSetName = "null";
            if (imc != null && imc.length > 0)
            {
                // refMap groups, per referenced model id, the core names of items referencing it
                // without the "refmodel" store type. refStoreTypeMap records which ids have at
                // least one "refmodel" item. Linked collections keep schema order, so the emitted
                // array is stable.
                Map<String, Set<String>> refMap = new LinkedHashMap<String, Set<String>>();
                Map<String, Boolean> refStoreTypeMap = new LinkedHashMap<String, Boolean>();

                for (int i = 0; i < imc.length; i++)
                {
                    if (imc[i] instanceof Modelitem)
                    {
                        Modelitem mitem = (Modelitem) imc[i];

                        Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
                        if (rel != null)
                        {
                            String idref = rel.getIdref();
                            if ("refmodel".equals(rel.getRefstoretype()))
                            {
                                refStoreTypeMap.put(idref, true);
                            } else
                            {
                                Set<String> mitemSet = refMap.get(idref);
                                if (mitemSet == null)
                                {
                                    mitemSet = new LinkedHashSet<String>();
                                    refMap.put(idref, mitemSet);
                                }
                                mitemSet.add(getCoreModelitemName(mitem.getName()));
                            }
                        }
                    }
                }

                // Merges the plain reference items of each idref that is also referenced in
                // "refmodel" form. Example: items a and b referencing X normally and c referencing
                // X as refmodel give {a, b}; an idref with only refmodel items adds nothing.
                Set<String> mergeSet = new LinkedHashSet<String>();
                if (refStoreTypeMap.size() > 0)
                {
                    for (Iterator<String> it = refStoreTypeMap.keySet().iterator(); it.hasNext();)
                    {
                        String idref = it.next();
                        Set<String> mitemSet = refMap.get(idref);
                        if (mitemSet == null || mitemSet.size() == 0)
                        {
                            continue;
                        }
                        mergeSet.addAll(mitemSet);
                    }
                }

                // A non-empty merge also takes the child part of every item with an autocalc, and
                // the whole set is emitted as a string array wrapped in a HashSet.
                if (mergeSet.size() > 0)
                {
                    for (int i = 0; i < imc.length; i++)
                    {
                        if (imc[i] instanceof Modelitem)
                        {
                            Modelitem mitem = (Modelitem) imc[i];
                            if (AppSchemaUtil.hasAutocalc(mitem))
                            {
                                mergeSet.add(AppSchemaUtil.getChildPart(mitem.getName()));
                            }
                        }
                    }

                    sb.append("        ");//8
                    sb.append("final String[] _targetItem = {");
                    sb.append(CR);

                    int k = 0;
                    for (String mitemname : mergeSet)
                    {
                        sb.append("            "); //12
                        sb.append("\"" + mitemname + "\"");
                        // A comma follows every element except the last, keeping the emitted array
                        // initializer valid.
                        if (k < mergeSet.size() - 1)
                        {
                            sb.append(",");
                        }
                        sb.append(CR);
                        k++;
                    }
                    sb.append("        ");//8
                    sb.append("};");
                    sb.append(CR);

                    sb.append("        "); //8
                    sb.append("final Set _targetItemSet = new HashSet(Arrays.asList(_targetItem));");
                    sb.append(CR);

                    targetItemSetName = "_targetItemSet";

                } else if (refStoreTypeMap.size() > 0)
                {
                    // Refmodel relations exist but share no idref with plain references, so the
                    // target set holds just the autocalc items, or an immutable empty set when
                    // there are none.
                    StringBuilder targetSetBuf = new StringBuilder();
                    for (int i = 0; i < imc.length; i++)
                    {
                        if (imc[i] instanceof Modelitem)
                        {
                            Modelitem mitem = (Modelitem) imc[i];
                            if (AppSchemaUtil.hasAutocalc(mitem))
                            {
                                targetSetBuf.append("        ").append("_targetItemSet.add(\"").append(AppSchemaUtil.getChildPart(mitem.getName())).append("\");").append(CR);
                            }
                        }
                    }
                    sb.append("        ");//8
                    if (targetSetBuf.length() == 0)
                    {
                        sb.append("final Set _targetItemSet = Collections.emptySet();").append(CR);
                    } else
                    {
                        sb.append("Set _targetItemSet = new HashSet();");
                        sb.append(CR);
                        sb.append(targetSetBuf.toString());
                    }
                    targetItemSetName = "_targetItemSet";
                }
            }

            sb.append("        ");//8
            sb.append("beforeShow(" + id + ", p, " + targetItemSetName + ", ignoreIfSaveDBFlag, ");

            // The last beforeShow argument is true only when the model holds a DefaultValue with
            // action "show" and type "javacode"; the first match ends the search.
            String setValue4Show = "false";
            if (imc != null && imc.length > 0)
            {
                for (int i = 0; i < imc.length; i++)
                {
                    if (imc[i] instanceof DefaultValue)
                    {
                        DefaultValue _dv = (DefaultValue) imc[i];
                        if ("show".equals(_dv.getAction()) && "javacode".equals(_dv.getType()))
                        {
                            setValue4Show = "true";
                            break;
                        }
                    }
                }
            }
            sb.append(setValue4Show).append(");");

            sb.append(CR);

        } else
        {
            sb.append("        ");//8
            // Without operation items, calc just forwards its three arguments.
            sb.append("_calc(" + id + ", p, ignoreIfSaveDBFlag);");
            sb.append(CR);
        }

        sb.append("    ");//4
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Every ordered unit is registered, including those skipped above as duplicate targets.
        // Whenever orderedTarget is non-empty, hgen must be a non-null HelperStoreGenerator for
        // this cast and call to succeed.
        for (int i = 0; i < size; i++)
        {
            AutocalcUnit unit = (AutocalcUnit) orderedTarget.get(i);
            ((HelperStoreGenerator) hgen).isIgnoreCalcMethod.addAutocalcUnit(unit);
        }

        return sb.toString();
    }

    /**
     * 計算メソッド呼び出しのソースを生成
     */
    private void gCallCalcCode(String tab, StringBuilder sb, String methodName, String varName, String itemName)
    {
        // For a parent/child item, the generated code fetches the parent array, skips it when
        // null, and sets the child of each element from the calculation method, which receives the
        // element as its second argument. A top-level item is set directly on the model object.
        if (AppSchemaUtil.hasChildPart(itemName))
        {
            String pname = AppSchemaUtil.getParentPart(itemName);
            String cname = AppSchemaUtil.getChildPart(itemName);
            Modelitem mitem = AppSchemaUtil.getModelitem(pname, model);
            String ppackagename = AppSchemaUtil.getPackagename(model, project);
            String pclassname = AppSchemaUtil.getModelitemClassname(mitem);
            sb.append(tab);
            sb.append(ppackagename);
            sb.append(pclassname);
            sb.append("[] ");
            sb.append("__" + pname);
            sb.append(" = ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(pname));
            sb.append(";");
            sb.append(CR);

            sb.append(tab);
            sb.append("if (");
            sb.append("__" + pname);
            sb.append(" != null) {");
            sb.append(CR);

            sb.append(tab + "    ");
            sb.append("for (int i=0; i<");
            sb.append("__" + pname);
            sb.append(".length; i++) {");
            sb.append(CR);

            // The setter inside the loop is indented eight spaces past tab, or twelve when an
            // update-mode block wraps it.
            String mtab = "        ";
            Modelitem _mitem = AppSchemaUtil.getModelitem(pname + "/" + cname, model);
            // Non-transient items are assigned only inside the update-mode block emitted here. The
            // matching "}" is appended further down under the same test.
            if (isNeedUpdateModeCheck(_mitem))
            {
                JFCControl_updateModeFlag.gOutputControl_if_updateMode_On(id, tab + "        ", sb);

                mtab = "            ";
            }

            sb.append(tab + mtab);
            sb.append("__" + pname + "[i]");
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod(cname));
            sb.append("(");
            sb.append(methodName);
            sb.append("(");
            sb.append(id);
            sb.append(", ");
            sb.append("__" + pname + "[i]");
            sb.append(", p, ignoreIfSaveDBFlag));");
            sb.append(CR);

            if (isNeedUpdateModeCheck(_mitem))
            {
                sb.append(tab + "        ");
                sb.append("}");
                sb.append(CR);
            }

            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);

            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        } else
        {
            // The same wrapping applies to a top-level item, indenting the setter four extra
            // spaces.
            String mtab = "";
            Modelitem _mitem = AppSchemaUtil.getModelitem(itemName, model);
            if (isNeedUpdateModeCheck(_mitem))
            {
                JFCControl_updateModeFlag.gOutputControl_if_updateMode_On(id, tab, sb);
                mtab = "    ";
            }

            sb.append(tab + mtab);
            sb.append(id);
            sb.append(".");
            // The setter name comes from varName, the name taken from the method header, while
            // itemName serves only the schema lookup above.
            sb.append(JavaSourceGenerator.setterMethod(varName));
            sb.append("(");
            sb.append(methodName);
            sb.append("(");
            sb.append(id);
            sb.append(", p, ignoreIfSaveDBFlag));");
            sb.append(CR);

            if (isNeedUpdateModeCheck(_mitem))
            {
                sb.append(tab);
                sb.append("}");
                sb.append(CR);
            }

        }
    }

    /**
     * updateModeFlagとの連動チェックが必要か否かを判定します。
     */
    private boolean isNeedUpdateModeCheck(Modelitem mitem)
    {
        // Transient items skip the update-mode wrapper and every other item gets it. mitem must be
        // non-null, so names taken from generated method headers have to resolve in the model.
        if (mitem.getTransient())
        {
            return false;

        } else
        {
            return true;
        }

    }

    // 依存関係チェックを行う
    public List checkDependency(List list)
    {
        // Cyclic references are logged when this overload is used.
        return checkDependency(list, true);
    }

    @SuppressWarnings("unchecked")
    public List checkDependency(List list, boolean isOutputErrorLog)
    {
        // Keys are target item names in natural order, and each value is a sorted set of the core
        // names that target reads. Several units for one target merge into one set.
        Map refMap = new TreeMap();
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            AutocalcUnit unit = (AutocalcUnit) list.get(i);
            String key = unit.mitem.getName();
            Set set = (Set) refMap.get(key);
            // 同じ計算先に対して計算元情報をまとめる
            if (set == null)
            {
                set = new TreeSet();
                refMap.put(key, set);
            }

            // autocalcのcontentを解析して、参照関係を整理する。
            expandAutocalcContent(unit.autocalc, set);
        }

        // Receives names in calculation order from checkDependency0. A source is inserted only
        // after refMap.containsKey succeeds, so every element is a refMap key and refMap.get on it
        // never returns null.
        LinkedList olist = new LinkedList();
        List keylist = new ArrayList(refMap.keySet());

        // refMapで遠くにある項目は同じレベルに配置
        Collections.reverse(keylist);
        // Keys are visited in reverse sorted order, each with a fresh cycle set, so cycle
        // detection covers one descent from one starting key at a time.
        for (Iterator it = keylist.iterator(); it.hasNext();)
        {
            String key = (String) it.next();
            checkDependency0(key, refMap, olist, new TreeSet(), isOutputErrorLog);
        }

        // Each placed name maps back to the first unit with that target, so several units of one
        // target contribute a single entry in this pass.
        List orderedTarget = new ArrayList(size);
        for (Iterator it = olist.iterator(); it.hasNext();)
        {
            String key = (String) it.next();
            for (int i = 0; i < size; i++)
            {
                AutocalcUnit unit = (AutocalcUnit) list.get(i);
                if (unit.mitem.getName().equals(key))
                {
                    orderedTarget.add(unit);
                    break;
                }
            }
        }
        // 0件のunitをTailに追加
        for (int i = 0; i < size; i++)
        {
            AutocalcUnit unit = (AutocalcUnit) list.get(i);
            String key = unit.mitem.getName();
            Set set = (Set) refMap.get(key);
            // Units whose sources were empty or unresolved, such as padding items, get no place
            // from checkDependency0 and are appended in input order. If another target depends on
            // such a unit, it is already in olist and appears twice; process skips the second
            // occurrence through processedItemSet.
            if (set.size() == 0)
            {
                orderedTarget.add(unit);
            }
        }

        return orderedTarget;
    }

    /**
     * Places key and its calculated sources into olist so that a source is inserted ahead of the
     * names that read it. Sources are handled in sorted order, and each step depends on which of
     * key and source are already listed. cyclicCheckSet collects the keys placed during one
     * descent, and meeting a source already in it counts as a cycle.
     */
    private void checkDependency0(final String key, Map<String, Set<String>> refMap, LinkedList<String> olist, Set<String> cyclicCheckSet,
            boolean isOutputErrorLog)
    {
        Set<String> set = refMap.get(key);
        Iterator<String> it = set.iterator();
        while (it.hasNext())
        {
            String depend = it.next();
            // A plain input, not a calculated target, imposes no order, so key only goes to the
            // head of olist if it is not yet there.
            if (!refMap.containsKey(depend))
            {
                int index1 = olist.indexOf(key);
                if (index1 < 0)
                {
                    olist.addFirst(key);
                }
                continue;
            }

            // 循環チェックエラー
            if (cyclicCheckSet.contains(depend) && isOutputErrorLog)
            {
                Object[] o = { id, cyclicCheckSet };
                logger.error(rman.getValue("helper.invalid.autocalc.content.cyclic", o));
                // break ends the loop over key's sources, leaving any sources not yet handled
                // unplaced for this key.
                break;
            }

            // Both positions are taken before any insertion, and the checks after the branches use
            // these values, not the updated list.
            int index1 = olist.indexOf(key);
            int index2 = olist.indexOf(depend);

            // Neither is listed, so depend goes before the first listed name that reads key or
            // depend, or at the end if none does, and key goes right after depend. Example: olist
            // [X] with X reading K, and K reading D, gives [D, K, X].
            if (index1 < 0 && index2 < 0)
            {
                // default
                int _ptr = -1;
                for (int i = 0; i < olist.size(); i++)
                {
                    Set<String> _rset = refMap.get(olist.get(i));
                    if (_rset.contains(key))
                    {
                        _ptr = i;
                        break;
                    }
                    if (_rset.contains(depend))
                    {
                        _ptr = i;
                        break;
                    }
                }
                if (_ptr < 0)
                {
                    olist.add(depend);
                } else
                {
                    olist.add(_ptr, depend);
                }

                // A target that reads itself is added only once.
                if (!depend.equals(key))
                {
                    if (_ptr < 0)
                    {
                        olist.add(key);
                    } else
                    {
                        olist.add(_ptr + 1, key);
                    }
                }
                cyclicCheckSet.add(key);

            } else if (index1 >= 0 && index2 < 0)
            {
                //依存関係なので、計算元と同じかつ後ろの位置になるように制御
                int _pos = -1;

                // Key is placed but depend is not. If depend has sources, it goes right after the
                // furthest of them already placed, or at the front when none is.
                // Otherwise it goes one slot before key, clamped to 0. Example: olist [A, K] with
                // a source-less depend gives [D, A, K].
                Set<String> _rset = refMap.get(depend);
                if (_rset != null && _rset.size() > 0)
                {
                    Iterator<String> _it = _rset.iterator();
                    while (_it.hasNext())
                    {
                        String s = _it.next();
                        int index3 = olist.indexOf(s);
                        if (index3 >= 0)
                        {
                            // Example: sources of depend at positions 1 and 3 move _pos to 2, then
                            // 4; Math.max keeps _pos from moving back when a nearer source comes
                            // later.
                            _pos = Math.min(Math.max(_pos, index3) + 1, olist.size());
                        }
                    }
                    if (_pos == -1)
                    {
                        _pos = 0;
                    }
                } else
                {
                    _pos = Math.max(index1 - 1, 0);
                }
                olist.add(_pos, depend);
                cyclicCheckSet.add(key);

            } else if (index1 < 0 && index2 >= 0)
            {
                // Only the source is listed, so key goes directly after it. Example: [D, A]
                // becomes [D, K, A].
                int _pos = Math.min(index2 + 1, olist.size());
                olist.add(_pos, key);
                cyclicCheckSet.add(key);

            } else if (index1 >= 0 && index2 > 0)
            {
                //すでに登録済みの場合に位置のチェック
                if (index2 > index1)
                {
                    // Both are listed but the source sits after key, so key is copied to just past
                    // the source and its old slot, still at index1 because the copy lies further
                    // right, is removed. Example: [K, A, D] becomes [K, A, D, K], then [A, D, K].
                    // A source at index 0 needs no move, since key already follows it.
                    String n1 = olist.get(index1);
                    olist.add(index2 + 1, n1);
                    olist.remove(index1);
                }
            }
            // Descent happens only when this step listed something new; a pair that was already
            // listed stops it.
            if ((index1 >= 0 && index2 >= 0))
            {
                // already_checked
            } else
            {
                if (!key.equals(depend))
                {
                    // Only the last source in key's sorted set is descended into, sharing
                    // cyclicCheckSet with this call; a self-reference is never followed.
                    if (!it.hasNext())
                    {
                        checkDependency0(depend, refMap, olist, cyclicCheckSet, isOutputErrorLog);
                    }
                }
            }

        }
    }

    /**
     * Adds the core names of the items an autocalc reads: every name the parser finds in an
     * operation expression, the one item of an age calculation, or both items of a diff when both
     * resolve. Empty content and any other type, padding included, add nothing, which leaves the
     * target among the source-less units.
     */
    public void expandAutocalcContent(Autocalc autocalc, Set set)
    {
        String autocalctype = autocalc.getType();
        String cnt = autocalc.getContent();
        if (cnt == null || cnt.length() == 0)
        {

        } else
        {
            // 参照関係の展開
            if ("operation".equals(autocalctype))
            {
                String[] names = getContentWithReplaceHolderExpressionAsString(cnt);
                if (names.length > 0)
                {
                    for (int i = 0; i < names.length; i++)
                    {
                        set.add(getCoreModelitemName(names[i]));
                    }
                }
            } else if ("age".equals(autocalctype))
            {
                Modelitem mitem = get1ContentAsModelitem(cnt);
                if (mitem != null)
                {
                    set.add(getCoreModelitemName(mitem.getName()));
                }
            } else if ("diff".equals(autocalctype))
            {
                Modelitem mitems[] = get2ContentAsModelitem(cnt);
                if (mitems.length == 2)
                {
                    set.add(getCoreModelitemName(mitems[0].getName()));
                    set.add(getCoreModelitemName(mitems[1].getName()));
                }
            }
        }
    }

    private Modelitem get1ContentAsModelitem(String content)
    {
        // The whole content string is looked up as a single item name in the current model; null
        // when nothing matches.
        return AppSchemaUtil.getModelitem(content, model);
    }

    private Modelitem[] get2ContentAsModelitem(String content)
    {
        String str1 = null;
        String str2 = null;
        // Comma, space and tab are all delimiters, so "start, end" yields "start" and "end". A
        // missing second token leaves str2 null, and tokens after the second are ignored.
        StringTokenizer st = new StringTokenizer(content, ", \t");
        try
        {
            str1 = st.nextToken();
            str2 = st.nextToken();
        } catch (NoSuchElementException e)
        {
        }
        Modelitem mitem1 = null;
        Modelitem mitem2 = null;
        if (str1 != null)
        {
            mitem1 = AppSchemaUtil.getModelitem(str1, model);
        }
        if (str2 != null)
        {
            mitem2 = AppSchemaUtil.getModelitem(str2, model);
        }

        // Unresolved names are dropped, so the length equals the number of names that resolved,
        // and callers accept only length 2.
        Modelitem[] ret = null;
        if (mitem1 != null && mitem2 != null)
        {
            ret = new Modelitem[2];
            ret[0] = mitem1;
            ret[1] = mitem2;
        } else if (mitem1 == null && mitem2 == null)
        {
            ret = new Modelitem[0];
        } else
        {
            ret = new Modelitem[1];
            if (mitem1 != null)
            {
                ret[0] = mitem1;
            } else
            {
                ret[0] = mitem2;
            }
        }
        return ret;
    }

    /**
     * Static so ordering can use it without generating code; the parser walks the expression while
     * the handler gathers the item names met in it.
     */
    public static String[] getContentWithReplaceHolderExpressionAsString(String content)
    {
        // parse content
        HelperGenerator_calc_parser parser = new HelperGenerator_calc_parser();
        HelperGenerator_calc_handler_var handler = new HelperGenerator_calc_handler_var();
        parser.setHandler(handler);

        parser.process(content);

        String[] names = handler.getModelitemName();
        return names;
    }

    /**
     * Returns the source for one target item's autocalc, chosen by type: "operation" yields a
     * whole method, the other types yield statements. Empty content and type mismatches return an
     * error comment; an unresolved age or diff source is only logged. An unresolvable related item
     * returns "" without any log.
     */
    public String gAutocalc(Modelitem sitem, Autocalc autocalc, Set<String> lpModelAttrNameSet)
    {
        StringBuilder sb = new StringBuilder();

        String name = sitem.getName();
        String pname = "";
        String cname = name;
        // The name is split at its first "/" only, so "a/b/c" gives pname "a" and cname "b/c"; a
        // name with no "/" or starting with one keeps pname empty.
        int idx = name.indexOf("/");
        if (idx > 0)
        {
            pname = name.substring(0, idx);
            cname = name.substring(idx + 1);

            name = pname + "/" + cname;
        }

        Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, id, sitem);
        if (refmitem == null)
        {
            // Empty text means no method header either, so process emits no call for this item.
            return "";
        }

        String type = refmitem.getType();

        //内部処理用refは内部処理用roleidを解決して正しい型を取得する
        if (type.equals("storeref"))
        {
            // For storeref, the type comes from the related model's item named by the relation's
            // role id. The model is taken from the relation's node, or looked up by idref when
            // there is none.
            Relation rel = AppSchemaUtil.getRelation(refmitem);
            Model relatedModel = null;
            IRNode node = rel.getIdrefAsIRNode();
            if (node == null)
            {
                relatedModel = AppSchemaUtil.getModel(project, rel.getIdref());

            } else
            {
                relatedModel = (Model) node;
            }

            if (relatedModel != null)
            {
                Modelitem refmitem2 = AppSchemaUtil.getModelitem(AppSchemaUtil.getRoleid(rel, project), relatedModel);
                if (refmitem2 != null)
                {
                    type = refmitem2.getType();
                }
            }
        }

        if (type == null || type.equals("storeref"))
        {
            // Fallback when no type was found or the type is still storeref.
            type = AppSchemaUtil.getModelitemType(project, model.getId(), refmitem, "roleid");
        }

        HelperGeneratorTask hgt = null;

        String autocalctype = autocalc.getType();
        String cnt = autocalc.getContent();
        if (cnt == null || cnt.length() == 0)
        {
            Object[] o = { id, name };
            logger.error(rman.getValue("helper.invalid.autocalc.content.null", o));
            setError(sb);
            return sb.toString();
        }

        if ("operation".equals(autocalctype))
        {
            // For a child item with no replacefunction, a mapping is built from CID() to the
            // getter of the container id item on the "__"-prefixed parent name. It is written back
            // into the Autocalc, so later calls see it as already set.
            if (StringUtils.isBlank(autocalc.getReplacefunction()))
            {
                String replace_str = null;
                // replacefunctionを設定
                if (AppSchemaUtil.hasChildPart(sitem.getName()))
                {
                    Modelitem cid_item = AppSchemaUtil.getContainerIdItem(sitem, model);
                    if (cid_item != null)
                    {
                        String objname = "__" + AppSchemaUtil.getParentPart(sitem.getName())
                                + JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(cid_item.getName()));
                        replace_str = "CID()=" + objname;
                    }
                }

                if (replace_str != null)
                {
                    autocalc.setReplacefunction(replace_str);
                }
            }

            Map<String, String> replaceFunctionMap = createReplaceFunctionMap(autocalc);

            // The fourth argument from the end is true only for the first operation item handled
            // by this instance; lpModelAttrNameSet and variableNameMap are shared by all of them.
            hgt = new HelperGenerator_calc_operation(project, model, variableNameMap, id, pname, cname, type, sitem, cnt, !setBeforeShowMethodFlag,
                    lpModelAttrNameSet, methodNamePrefix, replaceFunctionMap);
            sb.append(hgt.process());
            if (!setBeforeShowMethodFlag)
            {
                setBeforeShowMethodFlag = true;
            }
        } else if ("age".equals(autocalctype))
        {
            // ageの場合、基本型のしか設定できないが、対応可能
            if (!JavaSourceGenerator.isBasicType(type))
            {
                Object[] o = { id, name, type };
                logger.error(rman.getValue("helper.invalid.autocalc.typeerror.basictype", o));
                setError(sb);
                return sb.toString();
            }

            Modelitem targetitem = get1ContentAsModelitem(cnt);
            if (targetitem == null)
            {
                Object[] o = { id, name, cnt };
                logger.error(rman.getValue("helper.invalid.autocalc.content.notfound", o));
                // An unresolved age source is logged but returns empty text, without an error
                // comment.
                return sb.toString();
            }

            hgt = new HelperGenerator_calc_age(project, model, id, pname, cname, type, targetitem);
            sb.append(hgt.process("        "));
        } else if ("diff".equals(autocalctype))
        {
            //ユーザモデルの日付のはず
            if (!"time".equals(type))
            {
                Object[] o = { id, name, type, "time" };
                logger.error(rman.getValue("helper.invalid.autocalc.typeerror", o));
                setError(sb);
                return sb.toString();
            }

            Modelitem mitems[] = get2ContentAsModelitem(cnt);
            // With fewer than two resolved items the error is logged and only the trailing line
            // break is returned.
            if (mitems.length != 2)
            {
                Object[] o = { id, name, cnt };
                logger.error(rman.getValue("helper.invalid.autocalc.content.notfound", o));
            } else
            {
                hgt = new HelperGenerator_calc_difftime(project, model, id, pname, cname, type, mitems[0], mitems[1]);
                sb.append(hgt.process("        "));
            }
        } else if ("padding".equals(autocalctype))
        {
            //型はString限定
            if (!JavaSourceGenerator.isStringType(type))
            {
                // 文字列限定
                Object[] o = { id, name, type, "String" };
                logger.error(rman.getValue("helper.invalid.autocalc.typeerror", o));
                setError(sb);
                return sb.toString();
            }

            // The padding generator receives the content string as it is, with no item lookup.
            hgt = new HelperGenerator_calc_padding(project, model, id, pname, cname, type, cnt);
            sb.append(hgt.process("        "));
        }

        // Any other autocalc type reaches here with nothing generated and returns just this line
        // break.
        sb.append(CR);

        return sb.toString();
    }

    private Map<String, String> createReplaceFunctionMap(Autocalc autocalc)
    {
        // Parses "key=value;key=value", splitting each entry at its first "=" and trimming both
        // sides, so a value may itself contain "=". Entries with no "=", or starting with it, are
        // skipped, and a repeated key keeps its last value. Example: "CID()=__a.getId(); X=1" maps
        // CID() to __a.getId() and X to 1.
        Map<String, String> replaceFunctionMap = new HashMap<String, String>();
        String s = autocalc.getReplacefunction();
        if (StringUtils.isNotBlank(s))
        {
            StringTokenizer st = new StringTokenizer(s, ";");
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                int ptr = token.indexOf("=");
                if (ptr > 0)
                {
                    String key = StringUtil.removePreAndPostWhitespaceWithoutInside(token.substring(0, ptr));
                    String value = StringUtil.removePreAndPostWhitespaceWithoutInside(token.substring(ptr + 1));
                    replaceFunctionMap.put(key, value);
                }
            }
        }
        return replaceFunctionMap;
    }

    public void setError(StringBuilder sb)
    {
        // Writes a comment, not code, so an invalid autocalc leaves a marker in the generated
        // source while generation goes on.
        sb.append(CR);
        sb.append("    ");
        sb.append("// " + rman.getValue("helper.comment.autocalc.error"));
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * 計算項目を依存関係を考慮し、優先度順に整理します。
     */
    public static List<String> orderByCalcPriority(Map<Modelitem, Autocalc> mmap, Model model, Project project, boolean isOutputErrorLog)
    {
        // A throwaway generator without hgen runs checkDependency, and each ordered unit is
        // reduced to its core name. The map's iteration order decides the tail order of
        // source-less items; a null or empty map yields an empty list.
        List<String> ret = new ArrayList<String>();

        if (mmap != null && mmap.size() > 0)
        {
            List<AutocalcUnit> list = new ArrayList<AutocalcUnit>();
            for (Map.Entry<Modelitem, Autocalc> entry : mmap.entrySet())
            {
                AutocalcUnit unit = new AutocalcUnit(entry.getKey(), entry.getValue());
                list.add(unit);
            }

            @SuppressWarnings("unchecked")
            List<AutocalcUnit> orderedTarget = new HelperGenerator_calc(project, model).checkDependency(list, isOutputErrorLog);

            for (AutocalcUnit unit : orderedTarget)
            {
                ret.add(getCoreModelitemName(unit.mitem.getName()));
            }
        }
        return ret;
    }

    public static String getCoreModelitemName(String itemname)
    {
        // 末尾の #id, #content, #array, #choose を取り除く
        if (itemname.endsWith("#id"))
        {
            itemname = itemname.substring(0, itemname.length() - "#id".length());
        } else if (itemname.endsWith("#content"))
        {
            itemname = itemname.substring(0, itemname.length() - "#content".length());
        } else if (itemname.endsWith("#array"))
        {
            itemname = itemname.substring(0, itemname.length() - "#array".length());
        } else if (itemname.endsWith("#choose"))
        {
            itemname = itemname.substring(0, itemname.length() - "#choose".length());
        }
        return itemname;
    }
}
