/*
 * Generates source text for a helper method named before plus the capitalized getType value,
 * taking the model bean and an ActionParameter, whose body fills the bean with default values,
 * sequence and branch keys, combo first values, resolved related items, calc results and container
 * elements. process classifies the model content once into lists and child maps, writes the
 * declaration, then runs a fixed order of process_ steps, each switched by a boolean method that
 * subclasses override, all appending to the shared builder sb. Companion methods that cannot sit
 * inside that body go to sb2 and are appended after its closing brace. Steps that emit a
 * container's code remove its key from the shared child maps.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.KeyRule;
import jp.dravovio.jfc.gen.appschema.Latlonginfo;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply getType and choose steps by overriding the is... and needs... methods, which
 * return false here except needsNullCheck4RequestObject. The protected process_ and gCreate...
 * methods can also be overridden to change what one step writes.
 */
public abstract class HelperGenerator_beforeBase extends HelperGeneratorBaseTask {
    /**
     * The project is used to look up other models, actions, packages and helper class names by id;
     * nothing here changes it.
     */
    protected Project project;
    /**
     * The model whose content drives every step; its id is also the bean variable name in the
     * generated code.
     */
    protected Model model;
    /** ログ出力 */
    protected Logger logger = LogManager.getLogger(HelperGenerator_beforeBase.class.getName());
    /**
     * Maps an item name, stored without a leading slash, to the filter name set on the matching
     * presentation item. process_filter fills it, and the foreign-key and default-value subtasks
     * receive it, so process_filter has to run before them for filters to reach their code.
     */
    protected Map<String,String> filterMap;

    /**
     * Sorted names of the foreign-key and default-value entries, collected by initializeInstance;
     * process_filter compares each against presentation item names. Being a set, a name declared
     * both as a foreign key and as a default value is checked once.
     */
    Set<String> filterTargetItem;       // 単項目 (Modelitem) 型 (name に filter 属性あり)

    /**
     * Default-value entries in content order, with content already rewritten by
     * HelperGenerator_calc_parser.convertFunctionNames. Each default-value step keeps only the
     * entries whose action equals getType.
     */
    List<DefaultValue> dvlist;

    /**
     * Foreign-key entries in content order. They drive the key overload in process_declare and the
     * subtasks in process_fkey, and serve as a skip list so combo and default-value steps write
     * nothing for a name already handled as a foreign key.
     */
    List<ForeignKey> fklist;

    /**
     * Items with child nodes, that is containers. Each gets a createContainerObject_ method and
     * creation code in process_create_childnode, and the primary key copy in
     * process_SetPrimaryKeyChildNode.
     */
    List<Modelitem> childNodelist;
    /**
     * Multiple items with no slash after the first character of their name; process_multiple_init
     * writes their init code at model level.
     */
    List<Modelitem> multiplelist;
    /**
     * Multiple items inside a container, keyed by the text before the first slash, so a/b is
     * stored under a. gCreateContainerObjectMethod writes them into the container factory and
     * removes the key.
     */
    Map<String,Set<Modelitem>> multiple_childMap;

    /**
     * Items whose type, after the smodel lookup in initializeInstance, is masterref.
     * process_mastercombo writes top-level ones and moves container ones into mcombo_childMap.
     */
    List<Modelitem> mastercombolist;
    /**
     * storeref items whose non-ref relation is a combo, whose idref is not jfcmodel and whose init
     * attribute is blank; store combos with an init value are not listed.
     */
    List<Modelitem> storecombolist;
    /**
     * Items with a check relation to a model that has two or more primary keys;
     * process_storeCheckboxWithCompositeKey copies this model's keys into each of their elements.
     */
    List<Modelitem> storecheckbox_compositekey_list;

    /**
     * Master-combo items under a container, keyed by container name. process_mastercombo fills it;
     * gCreateContainerObjectMethod or, for condition models, process_remainitem empties it.
     */
    Map<String, Set<Modelitem>> mcombo_childMap;
    /**
     * Store-combo items under a container, keyed by container name. process_storecombo fills it,
     * or process itself for the init type; the container loops in process_storecombo read it, and
     * gCreateContainerObjectMethod removes the key it uses.
     */
    Map<String, Set<Modelitem>> mstore_pmap;

    /**
     * Stays true until process_create_childnode writes the ProcessBean pbean declaration, so a
     * second call on the same instance does not declare the local twice.
     */
    boolean pbeanDeclareFirstFlag;
    /**
     * Model id, set at the start of process; it is the bean parameter name in the generated code
     * and part of several generated method names.
     */
    String id;
    /**
     * Bean class name from AppSchemaUtil.getClassname, used as the parameter type in every
     * generated declaration.
     */
    String classname;

    /**
     * Most recent subtask; each step assigns a new one right before calling its process, so it
     * carries nothing from one step to the next.
     */
    HelperGeneratorSubTask stask;

    /**
     * Model reached through the model's idref when that node is a Model, otherwise null. Its items
     * can replace string-typed items during classification.
     */
    Model smodel;

    /**
     * Content of model, read once in process; null or empty makes process skip every step.
     */
    IModelChoice[] imc;
    /**
     * Content of smodel, or null when there is no smodel; initializeInstance tests it before
     * scanning.
     */
    IModelChoice[] simc;

    /**
     * Latitude and longitude default values paired by address field, kept in order of first
     * appearance. process_defaultValue and gProcessChildNode add to it and nothing clears it, so
     * pairs collected in one call stay present for every later call.
     */
    Map<String, LatLon> dv_latlon_map = new LinkedHashMap<String, LatLon>();
    /**
     * Container default values set aside for container code: container name to a map keyed by the
     * toString of a copy renamed to the child part. The default-value passes fill it;
     * gProcessChildNode reads it; gCreateContainerObjectMethod and process_remainitem remove keys.
     */
    Map<String, Map<String, DefaultValue> > dv_childMap = new LinkedHashMap<String, Map<String, DefaultValue> >();

    /**
     * sb collects the generated method; sb2 collects methods that must stand beside it, such as
     * createContainerObject_ methods and size calc methods, and is appended after the closing
     * brace even when the method itself is dropped.
     */
    StringBuilder sb, sb2;

    /**
     * Pair for one address field; one side stays null when only lat or only lon was declared for
     * that field.
     */
    class LatLon {
        DefaultValue dv_lat = null;
        DefaultValue dv_lon = null;
    }

    /**
     * Only stores the inputs and creates empty collections; the model content is first read when
     * process runs.
     */
    public HelperGenerator_beforeBase(Project project, Model model, HelperGenerator hgen) {
        this.project = project;
        this.model = model;
        this.hgen = hgen;
        // rman resolves message keys, with the appschema bundle name, for generated comments and
        // for log text.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        filterMap = new LinkedHashMap<String,String>();

        filterTargetItem = new TreeSet<String>();

        dvlist = new ArrayList<DefaultValue>();

        fklist = new ArrayList<ForeignKey>();

        childNodelist = new ArrayList<Modelitem>();
        multiplelist = new ArrayList<Modelitem>();
        multiple_childMap = new LinkedHashMap<String,Set<Modelitem>>();

        mastercombolist = new ArrayList<Modelitem>();

        storecombolist = new ArrayList<Modelitem>();
        storecheckbox_compositekey_list = new ArrayList<Modelitem>();

        mcombo_childMap = new LinkedHashMap<String, Set<Modelitem>>();
        mstore_pmap = new LinkedHashMap<String, Set<Modelitem>>();

        pbeanDeclareFirstFlag = true;

        sb = new StringBuilder();
        sb2 = new StringBuilder();
    }

    /**
     * for before generator
     *     case : HelperGenerator (master, store, condition)
     *
     * @return action type
     */
    public abstract String getType();

    /**
     * for before generator
     *     case : HelperGenerator (master, store, condition)
     *
     * @return method name
     */
    public String getMethodName() {
        // The same name is the generated method name, the lower-cased suffix of the helper.comment
        // message key, and the prefix of the _filestatus call, so all three follow getType.
        return "before" + JavaSourceGenerator.capFirst(getType());
    }

    /**
     * Delegates with an empty base tab.
     */
    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        // id and classname are refreshed on each call, as every later step reads these fields
        // rather than the model.
        id = model.getId();
        classname = AppSchemaUtil.getClassname(model);

        // The instanceof test also rules out null; when the idref leads to anything other than a
        // Model, smodel keeps its current value, which is null on a fresh instance.
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            smodel = (Model)node;
        }

        imc = model.getContent();
        simc = (smodel != null) ? smodel.getContent() : null;

        // Classification must come before process_declare, which reads fklist to decide on the
        // foreign-key overload.
        initializeInstance();

        // Writes the generated comment, the signature and the opening brace into sb; with foreign
        // keys it may also write a whole forwarding method before the signature that receives the
        // body.
        process_declare(id, classname);

        // With no content no step runs: the result is either nothing or the declaration plus a
        // closing brace, and the null check is not written.
        if (imc == null || imc.length == 0) {
            // empty
            if (isNoNeedGenerateMethodIfEmpty()) {
                // Nothing at all is returned; sb2 is not appended on this path, and no step has
                // run to fill it.
                return "";
            } else {
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);

                return sb.toString();
            }
        }

        // Snapshot of the declaration alone, restored below when every step after ready writes
        // nothing.
        String __declare_part = sb.toString();

        // The null check comes first so that every later statement in the generated body may
        // dereference the bean.
        process_nullCheck();

        process_ready();
        // Length after the null check and ready output; only text past this point decides whether
        // the method has a real body.
        int __including_ready_part_length = sb.length();

        // The special-character conversion rebuilds the bean from its own text, so it is placed
        // before any step that writes values into the bean.
        if (needsConvWindows31JSpecialChar()) {
            process_convWindows31JSpecialChar();
        }
        // Key generation, sequence first and branch second, is written ahead of every
        // value-filling step in the generated body.
        if (isCreateUseSequence()) {
            process_autoid();
        }

        if (isCreateBranch()) {
            process_autoid_branch();
        }

        // process_filter fills filterMap, which the foreign-key subtasks receive, so it has to run
        // before process_fkey for filters to reach that code.
        if (isReadyFilter()) {
            process_filter();
        }

        // Each foreign key is written through its own subtask; with the switch off, foreign keys
        // still appear in fklist and still suppress duplicate combo and default-value code.
        if (isProcessForeignKey()) {
            process_fkey();
        }

        // Runs regardless of isProcessMasterCombo because it also fills mcombo_childMap, which
        // container code reads later; the switch only decides whether top-level code is written.
        process_mastercombo();
        // When the store-combo step is off and the type is init, the container part of
        // storecombolist is still grouped into mstore_pmap without writing code, so the
        // createContainerObject_ methods can set first values for new elements. Example: item
        // detail/shop joins the set under detail, while a name without a slash is ignored.
        if (isProcessStoreCombo()) {
            process_storecombo();
        } else if ("init".equals(getType()) && storecombolist.size() > 0) {
            // init の場合は, 自動的に mstore_pmap を構築

            Modelitem mitem = null;
            for (int i = 0; i < storecombolist.size(); i++) {
                mitem = storecombolist.get(i);
                String name = mitem.getName();
                if (name.indexOf("/") >= 0) {
                    String pname = name.substring(0, name.indexOf("/"));

                    Set<Modelitem> set = mstore_pmap.get(pname);
                    if (set == null) {
                        set = new LinkedHashSet<Modelitem>();
                        mstore_pmap.put(pname, set);
                    }

                    set.add(mitem);
                }
            }
        }

        // Composite-key checkbox elements get this model's keys before any default value is
        // written.
        if (isProcessStoreCheckboxWithCompositeKey()) {
            process_storeCheckboxWithCompositeKey();
        }

        // First default-value pass: only items without a ref relation, written before any resolv
        // call in the generated body.
        if (isProcessDefaultValue()) {
            process_defaultValue_withoutRelationTypeRef();
        }

        // Subclass hook between the plain default values and the resolv calls; it writes nothing
        // here.
        process_before_resolv();

        // Each resolv variant returns without output when the model has no matching reference map.
        if (isProcessRefItemWithForeignKey()) {
            process_refitem_WithForeignKey();
        }

        if (isProcessRefItemWithRelatedItem()) {
            process_refitem_WithRelatedItem();
        }

        if (isProcessRefItemWithRelatedItemWithoutCopy()) {
            process_refitem_WithRelatedItemWithoutCopy();
        }

        // Only condition models get output here: container defaults and master combos that no
        // container method consumed.
        if (isProcessRemainItem()) {
            process_remainitem();
        }

        // Second pass: only items with a ref relation, placed after the resolv calls in the
        // generated order.
        if (isProcessDefaultValue()) {
            process_defaultValue_RelationTypeRef();
        }
        // Operation-type defaults are written last, in calc-priority order, because both passes
        // above exclude that subtask class.
        if (isProcessDefaultValue()) {
            process_defaultValue_operation();
        }

        // The resolv that depends on calc results is written only together with the _calc call,
        // right after it.
        if (isProcessCallCalcMethod()) {
            process_CallCalcMethod();

            process_refitem_WithRelatedItemAfterCalc();
        }
        // Subclass hook after resolv and calc; it writes nothing here.
        process_after_resolv_and_calc();

        // Subclass hook for generation items; it writes nothing here.
        process_generation();

        // Top-level multiple items get their arrays; when enabled, process_defaultValue has
        // already left them out.
        if (isProcessMultipleInit()) {
            process_multiple_init();
        }

        // Besides the creation code, this writes the createContainerObject_ methods into sb2 and
        // removes each handled container from the child maps.
        if (isProcessCreateChildNode()) {
            process_create_childnode();
        }

        // Sort calls come after containers may have been filled, and before fix-size adjustment.
        if (isProcessFixSortChildNode()) {
            process_FixSortChildNode();
        }

        if (isProcessAdjustContainer()) {
            process_adjustContainer();
        }

        // Every container element receives the model's primary key values and its index after all
        // creation steps.
        if (isProcessSetPrimaryKeyChildNode()) {
            process_SetPrimaryKeyChildNode();
        }

        // Resolv for items whose default value has action init or show comes after container
        // creation and key copying.
        if (isProcessResolvByDefaultValue()) {
            process_refitem_WithRelatedItemAfterDefaultValue();
        }

        // Writes the _filestatus call only when a subclass switches it on.
        if (isProcessFilestatus()) {
            process_filestatus();
        }

        // Subclass hook for the end of the body; it writes nothing here.
        process_finish();

        boolean isNeedGenerateMethod = true;

        // Everything after ready, with line breaks removed, decides emptiness, so the null check
        // and ready output alone do not count as a body.
        String __tmp = sb.toString().substring(__including_ready_part_length);
        if (StringUtils.isBlank(StringUtil.removeCR(__tmp))) {
            // Empty body: either drop the whole method or keep only the declaration, which also
            // drops the null check and ready output.
            if (isNoNeedGenerateMethodIfEmpty()) {
                isNeedGenerateMethod = false;
                sb = new StringBuilder("");
            } else {
                sb = new StringBuilder(__declare_part);
            }
        }
        // The closing brace is written only when some method text remains.
        if (isNeedGenerateMethod) {
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // sb2 is appended even when the method text was dropped, so companion methods still reach
        // the output.
        String additional_code = sb2.toString();
        if (additional_code.length() > 0) {
            sb.append(additional_code);
        }

        return sb.toString();
    }


    /**
     * When a subclass returns true, process writes a call to the method name plus _filestatus with
     * the bean and p near the end of the body.
     */
    protected boolean isProcessFilestatus() {
        return false;
    }

    /**
     * The call passes the bean by the model id and p; it is followed by a blank line.
     */
    protected void process_filestatus() {
        sb.append("        ");
        sb.append(getMethodName() + "_filestatus(");
        sb.append(model.getId() + ", p);");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * 対象メソッドブロックのコード生成が空の場合
     * メソッド毎に定義されている isNoNeedGenerateMethodIfEmpty の値を参照し
     * メソッド宣言部分だけに編集されたコードを生成しないかどうかのフラグを返す
     *
     * @return true : コードを一切生成しない/ false : メソッド宣言部分だけを生成する
     */
    public boolean isNoNeedGenerateMethodIfEmpty() {
        // Default false keeps the declaration with an empty body when nothing else is written.
        return false;
    }

    /**
     * The generated method returns at once if the bean is null and, unless
     * needsNullCheck4RequestObject is overridden to false, also when p.request is null.
     */
    protected void process_nullCheck() {
        sb.append("        ");
        sb.append("if (" + id + " == null");
        if (needsNullCheck4RequestObject()) {
            sb.append(" || p.request == null");
        }
        sb.append(") return;");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * initialize fields of this instance
     */
    private void initializeInstance() {
        // Puts each content entry into one bucket by kind: foreign keys, default values, then
        // items, where containers win over multiple items and only plain items are checked for
        // composite-key checkboxes and combo types. type is reassigned for every plain item before
        // use.
        String type = null;

        for(int i = 0; imc != null && i < imc.length; i++) {
            // The kinds are tested in a fixed order; an entry matching none of them, such as a
            // primary key, is ignored here.
            if (imc[i] instanceof ForeignKey) {
                ForeignKey _fkey = (ForeignKey)imc[i];
                fklist.add(_fkey);

                // Only the name is recorded for filtering; the entry itself goes to fklist.
                filterTargetItem.add(_fkey.getName());
            }
            else if (imc[i] instanceof DefaultValue) {
                DefaultValue _dv = (DefaultValue)imc[i];
                // The converted content is written back into the DefaultValue object itself, so
                // every later reader of this entry sees the converted text.
                _dv.setContent(HelperGenerator_calc_parser.convertFunctionNames(_dv.getContent(), null, _dv.getName(), model));
                dvlist.add(_dv);

                filterTargetItem.add(_dv.getName());
            }
            else if (imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc[i];

                // A container that is also multiple is treated only as a container.
                if (mitem.getHasChild()) {
                    childNodelist.add(mitem);
                }
                else if (mitem.getMultiple()) {
                    // setup multiple map
                    String mitemname = mitem.getName();
                    // The index must be above zero: a/b is grouped under a, while /b has its slash
                    // at index 0 and is treated as top level.
                    int _idx = mitemname.indexOf("/");
                    if (_idx > 0) {
                        String pname = mitemname.substring(0, _idx);

                        Set<Modelitem> set = multiple_childMap.get(pname);
                        if (set == null) {
                            set = new LinkedHashSet<Modelitem>();
                            multiple_childMap.put(pname, set);
                        }

                        set.add(mitem);
                    } else {
                        multiplelist.add(mitem);
                    }
                }
                else {
                    /****************************************************************************
                     * RefCheck に対する処理
                     ****************************************************************************/
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    // A check relation whose target model has two or more primary keys marks the
                    // item for the composite-key checkbox step.
                    if (relation != null) {
                        if ("check".equals(relation.getType())) {
                            Model rmodel = (Model)relation.getIdrefAsIRNode();
                            PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                            if (r_pkeys != null && r_pkeys.length > 1) {
                                // 複合キー
                                storecheckbox_compositekey_list.add(mitem);
                            }
                        }
                    }

                    type = mitem.getType();
                    // A string-typed item takes the type of the same-named item in smodel, and
                    // from then on that smodel item is the one that gets listed. Example: shop is
                    // string here but masterref in smodel, so the smodel item joins
                    // mastercombolist.
                    if ("string".equals(type) && simc != null) {
                        for (int j = 0; j < simc.length; j++) {
                            if (simc[j] instanceof Modelitem) {
                                Modelitem smitem = (Modelitem)simc[j];
                                if (mitem.getName().equals(smitem.getName())) {
                                    type = smitem.getType();
                                    mitem = smitem;
                                    break;
                                }
                            }
                        }
                    }

                    if ("masterref".equals(type)) {
                        mastercombolist.add(mitem);
                    } else if ("storeref".equals(type)) {
                        // Only the relation's non-ref part is examined; store combos whose idref
                        // is jfcmodel or that carry an init value are left out.
                        Relation _r = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                        if (_r != null) {
                            if ("combo".equals(_r.getType())) {
                                if (!"jfcmodel".equals(_r.getIdref())) {
                                    if (StringUtils.isBlank(_r.getInit())) {
                                        storecombolist.add(mitem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ready 処理を行う
     */
    public void process_ready() {
        // do nothing
    }

    /**
     * pre resolv 処理
     */
    public void process_before_resolv() {
        // do nothing
    }

    /**
     * post resolv and calc 処理
     */
    public void process_after_resolv_and_calc() {
        // do nothing
    }

    /**
     * generation 処理
     */
    public void process_generation() {
        // do nothing
    }

    /**
     * finish 処理
     */
    public void process_finish() {
        // do nothing
    }















    /*********************************************************************************
     * Check methods (1)
     *********************************************************************************/
    public boolean needsConvWindows31JSpecialChar() {
        // These check methods are switches read by process and process_declare; all return false
        // here except needsNullCheck4RequestObject, and a subclass turns a step on by overriding
        // one.
        return false;
    }

    /*********************************************************************************
     * Check methods (2) : Do you set targetItemSet param into wizard method in Helper?
     *********************************************************************************/
    public boolean isTargetItemSetArgument() {
        // When true, the declaration gains a Set targetItemSet parameter, a two-argument overload
        // forwarding null is written first, and every resolv call passes targetItemSet on.
        return false;
    }

    /****************************************************************************
     * process Check methods (3)
     ****************************************************************************/
    public boolean isReadyFilter() {
        // Besides its own step in process, this makes process_declare_fkey declare the filter
        // locals inside the forwarding method.
        return false;
    }

    /**
     * Enables both process_fkey and the forwarding overload that takes one String parameter per
     * accepted foreign key.
     */
    public boolean isProcessForeignKey() {
        return false;
    }

    /**
     * Enables the guarded resolvForeignKey call.
     */
    public boolean isProcessRefItemWithForeignKey() {
        return false;
    }

    /**
     * Enables the guarded resolvRelatedItem call.
     */
    public boolean isProcessRefItemWithRelatedItem() {
        return false;
    }

    /**
     * Enables the unguarded resolvRelatedItemWithoutCopy call.
     */
    public boolean isProcessRefItemWithRelatedItemWithoutCopy() {
        return false;
    }

    /**
     * Enables process_autoid for primary keys with autoid set.
     */
    public boolean isCreateUseSequence() {
        return false;
    }

    /**
     * branch処理が必要かどうかの判断をし、必要な場合は true
     *
     * @return
     */
    public boolean isCreateBranch() {
        // Enables process_autoid_branch, which writes code that numbers the branch key.
        return false;
    }

    /**
     * Controls all three default-value passes in process.
     */
    public boolean isProcessDefaultValue() {
        return false;
    }

    /**
     * When true, default values whose name is also a foreign key are skipped in
     * process_defaultValue.
     */
    public boolean isProcessDefaultValue_control_skip_fkey_match() {
        return false;
    }

    /**
     * When true, top-level multiple items are also left out of process_defaultValue, since
     * process_multiple_init applies their default values through the adder call.
     */
    public boolean isProcessMultipleInit() {
        return false;
    }

    /**
     * When false, process_mastercombo writes nothing for top-level items and does no foreign-key
     * or default-value skip before filing container items.
     */
    public boolean isProcessMasterCombo() {
        return false;
    }

    /**
     * When false, process handles storecombolist itself for the init type only, and only to fill
     * mstore_pmap.
     */
    public boolean isProcessStoreCombo() {
        return false;
    }

    /**
     * Enables the element key copy for composite-key checkbox items.
     */
    public boolean isProcessStoreCheckboxWithCompositeKey() {
        return false;
    }

    /**
     * Enables container creation, which also produces the createContainerObject_ methods in sb2.
     */
    public boolean isProcessCreateChildNode() {
        return false;
    }

    /**
     * Has effect only for condition models; see process_remainitem.
     */
    public boolean isProcessRemainItem() {
        return false;
    }

    /**
     * Enables the primary key and index copy into container elements.
     */
    public boolean isProcessSetPrimaryKeyChildNode() {
        return false;
    }

    /**
     * Enables the sort calls for containers with fix sort settings.
     */
    public boolean isProcessFixSortChildNode() {
        return false;
    }

    /**
     * Enables the adjustContainer calls for containers with fix_size.
     */
    public boolean isProcessAdjustContainer() {
        return false;
    }

    /**
     * Enables the resolv after init or show default values.
     */
    public boolean isProcessResolvByDefaultValue() {
        return false;
    }

    /**
     * Enables the _calc call and the resolv-after-calc step that follows it.
     */
    public boolean isProcessCallCalcMethod() {
        return false;
    }

    public boolean needsNullCheck4RequestObject() {
        // Default true: the generated null check also returns when p.request is null.
        return true;
    }

    public boolean isOverrideMethod() {
        return false;
    }

    /**
     * False for list store models, true for all others, as decided by
     * AppSchemaUtil.isListStoreModel.
     */
    public boolean getTorFValueByModelType() {
        if (AppSchemaUtil.isListStoreModel(model)) {
            return false;
        }
        return true;
    }






    /**
     * process_declare
     *
     * @param id
     * @param classname
     */
    protected void process_declare(String id, String classname) {
        // With targetItemSet, a two-argument method is written first whose body forwards to the
        // three-argument form with null as the set.
        if (isTargetItemSetArgument()) {
            String[] msg_param = new String[2];

            msg_param[0] = id + " " + classname;
            msg_param[1] = "p ActionParameter";

            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment." + getMethodName().toLowerCase()) , msg_param, null));

            sb.append("    ");
            sb.append("public void ");
            sb.append(getMethodName());
            sb.append("(");
            sb.append(classname);
            sb.append(" ");
            sb.append(id);
            sb.append(", ActionParameter p");
            sb.append(")");
            sb.append(CR);
            sb.append("    ");
            sb.append("{");
            sb.append(CR);

            sb.append("        ");
            sb.append(getMethodName());
            sb.append("(" + id + ", p, null);");
            sb.append(CR);

            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // The comment parameters match the signature written below; the third entry appears only
        // with targetItemSet.
        String[] msg_param;
        if (isTargetItemSetArgument()) {
            msg_param = new String[3];
            msg_param[0] = id + " " + classname;
            msg_param[1] = "p ActionParameter";
            msg_param[2] = "targetItemSet set of the target";
        } else {
            msg_param = new String[2];
            msg_param[0] = id + " " + classname;
            msg_param[1] = "p ActionParameter";
        }
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment." + getMethodName().toLowerCase()), msg_param, null));

        sb.append("    ");
        // The annotation and the rest of the line share one indentation, so the signature starts
        // on the next line at the same level.
        if (isOverrideMethod()) {
            sb.append("@Override").append(CR).append("    ");
        }
        sb.append("public void ");
        sb.append(getMethodName());
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(", ActionParameter p");
        if (isTargetItemSetArgument()) {
            sb.append(", Set targetItemSet");
        }
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // For foreign keys the method just opened becomes a forwarder: it reads each accepted key
        // from the request and calls an overload taking the keys as extra String parameters, and
        // that overload, opened at the end here, receives the body written by later steps.
        if (isProcessForeignKey()) {
            ArrayList<String> ref_name_list = new ArrayList<String>();
            ArrayList<String> name_list = new ArrayList<String>();

            for (int i = 0; i < fklist.size(); i++) {
                ForeignKey fk = fklist.get(i);

                HelperGeneratorSubTask_fkey stask = new HelperGeneratorSubTask_fkey(project, model, fk, filterMap);
                String name = fk.getName();
                // A foreign key on a container item must match a ref relation on that item with
                // the same idref; otherwise an error is logged and the key gets no parameter.
                if (AppSchemaUtil.hasChildPart(name)) {
                    Modelitem _item = AppSchemaUtil.getModelitem(name, model);
                    Relation _relation = AppSchemaUtil.getRelationTypeIsRef(_item);
                    if (_relation == null || !_relation.getIdref().equals(fk.getIdref())) {
                        // xml の foreign-key 設定が 不正
                        Object[] o = {id, fk.getIdrefAsString(), name};
                        logger.error(rman.getValue("helper.invalid.init.fkey", o));
                        continue;
                    }
                }

                // ref_name is the item in the referenced model that the key points at; it feeds
                // the subtask test and the fallback lookup.
                String ref_name = AppSchemaUtil.getForeignKeyTargetItemName(fk);

                // Only keys the subtask reports as needing processing become parameters;
                // ref_name_list and name_list stay index-aligned.
                if (stask.isProcess(name, ref_name)) {
                    ref_name_list.add(ref_name);
                    name_list.add(name);
                }
            }

            // If no key qualifies, nothing extra is written and the method opened above keeps the
            // body.
            if (ref_name_list.size() > 0) {
                assert (ref_name_list.size() == name_list.size());
                process_declare_fkey(id, ref_name_list, name_list);

                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);

                // The overload reuses the same comment parameters, so its extra String parameters
                // are not described in the comment.
                sb.append(CommentGenerator.gComment(rman.getValue("helper.comment." + getMethodName().toLowerCase()), msg_param, null));

                sb.append("    ");
                sb.append("public void ");
                sb.append(getMethodName());
                sb.append("(");
                sb.append(classname);
                sb.append(" ");
                sb.append(id);
                sb.append(", ActionParameter p");
                if (isTargetItemSetArgument()) {
                    sb.append(", Set targetItemSet");
                }

                // The first key parameter starts on a new line and the rest follow after a comma
                // and space; for two keys the tail is a line break, indentation, then two String
                // parameters named by VARNAME of each item name.
                for (int i = 0; i < ref_name_list.size(); i++) {
                    String name = name_list.get(i);

                    if (i == 0){
                        sb.append(",");
                        sb.append(CR);
                        sb.append("        ");
                    } else {
                        sb.append(", ");
                    }

                    String v_name = JavaSourceGenerator.VARNAME(name);
                    sb.append("String " + v_name);
                }

                sb.append(")");
                sb.append(CR);
                sb.append("    ");
                sb.append("{");
                sb.append(CR);
            }
        }
    }

    /**
     * Writes the forwarder body: one String local per key read from the request parameter named
     * after the item, optional fallback and decoding, optional filtering, then the call to the
     * overload with the locals in key order.
     */
    private void process_declare_fkey(String id,
            ArrayList<String> ref_name_list, ArrayList<String> name_list) {
        // The filter locals are declared here because the forwarder is a separate method from the
        // one whose body process_filter fills later.
        if (isReadyFilter()) {
            process_filter();
        }

        // Any action of this model with updatelist set switches on the fallback and decoding below
        // for every key.
        boolean useUpdatelist = false;
        Action[] actions = AppSchemaUtil.getActionByModelId(project, model.getId());
        if (actions != null) {
            for (Action action : actions) {
                if (action.getUpdatelist()) {
                    useUpdatelist = true;
                    break;
                }
            }
        }

        for (int i = 0; i < ref_name_list.size(); i++) {
            String name = name_list.get(i);
            String v_name = JavaSourceGenerator.VARNAME(name);

            sb.append("        ");
            sb.append("String ");
            sb.append(v_name);
            sb.append(" = p.request.getParameter(\"");
            sb.append(name);
            sb.append("\");");
            sb.append(CR);

            // The fallback needs the presentation model of the key's target; a key whose
            // foreign-key entry is not found, or whose target has no presentation model, gets no
            // fallback.
            if (useUpdatelist) {
                String ref_name = ref_name_list.get(i);
                Model pmodel = null;
                Model fmodel = null;

                for (int j = 0; j < fklist.size(); j++) {
                    ForeignKey fk = fklist.get(j);
                    if (fk.getName() != null && fk.getName().equals(name)) {
                        fmodel = (Model)fk.getIdrefAsIRNode();
                        pmodel = AppSchemaUtil.getPresentationModel(project, fmodel);
                        break;
                    }
                }

                if (pmodel != null) {
                    sb.append("        ");
                    // A blank parameter is retried under the presentation model's name attribute
                    // for the referenced item; a non-blank value is then decoded, and a still
                    // blank one is taken from the object stored in p.appMap under the target id
                    // plus _preserve, through the target helper's getPrimaryKeyAsString.
                    sb.append("if (StringUtils.isBlank(").append(v_name).append(")) {").append(CR);
                    sb.append("            ");
                    sb.append(v_name).append(" = p.request.getParameter(\"");
                    sb.append(AppSchemaUtil.createNameAttribute(project, ref_name, pmodel));
                    sb.append("\");");
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("}").append(CR);

                    String f_packagename = AppSchemaUtil.getPackagename(fmodel, project);

                    String f_classname = AppSchemaUtil.getClassname(fmodel);
                    String f_id = "_" + fmodel.getId();

                    sb.append("        ").append("if (StringUtils.isNotBlank(").append(v_name).append(")) {").append(CR);
                    sb.append("            ").append(v_name).append(" = JFCUtils.decodePrimaryKey(").append(v_name).append(");").append(CR);
                    sb.append("        ").append("} else {").append(CR);

                    sb.append("            ").append(f_packagename).append(f_classname).append(" ").append(f_id).append(" = ");
                    sb.append("(").append(f_packagename).append(f_classname).append(")p.appMap.get(\"");
                    sb.append(fmodel.getId()).append("_preserve");
                    sb.append("\");").append(CR);
                    sb.append("            ").append("if (").append(f_id).append(" != null) {").append(CR);

                    sb.append("                ").append(v_name).append(" = ").append(AppSchemaUtil.getHelperClassname4Dicon(fmodel, project, "Helper")).append(".getPrimaryKeyAsString(")
                       .append(f_id).append(", \"").append(ref_name).append("\", p);").append(CR);
                    sb.append("            ").append("}").append(CR);
                    sb.append("        ").append("}").append(CR);
                }
            }

            // When the key has a filter, the value is filtered after being read; without
            // updatelist the filtered value is also decoded, while with updatelist the only
            // decoding is the one written above.
            String filtername = filterMap.get(name);
            if (filtername != null && filtername.length() > 0) {
                sb.append("        ");
                sb.append("if (");
                sb.append(v_name);
                sb.append(" != null) {");
                sb.append(CR);
                sb.append("            ");
                sb.append(v_name + " = ");
                if (!useUpdatelist) {
                    sb.append("JFCUtils.decodePrimaryKey(");
                }
                sb.append(filtername);
                sb.append(".filter(" + v_name + ")");
                if (!useUpdatelist) {
                    sb.append(")");
                }
                sb.append(";");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }

            sb.append(CR);
        }

        // ref のキーを引数としてオーバーロードを呼び出し
        sb.append("        ");
        // The call passes the bean, p, targetItemSet when used, and the key locals in the same
        // order as the overload's parameters.
        sb.append(getMethodName() + "(" + id + ", p");
        if (isTargetItemSetArgument()) {
            sb.append(", targetItemSet");
        }
        for (int i = 0; i < ref_name_list.size(); i++) {
            String name = name_list.get(i);
            String v_name = JavaSourceGenerator.VARNAME(name);
            sb.append(", ");
            sb.append(v_name);
        }
        sb.append(");");
        sb.append(CR);
    }

    /**
     * Filters come from the presentation model with the same id: each item there whose name
     * matches a foreign-key or default-value name and whose filter attribute is set adds a pair to
     * filterMap. Then code is written that gets the filterManager bean and one StringFilter local
     * per distinct filter name. Without a presentation model or its content, nothing is written.
     */
    protected void process_filter() {
        Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
        if (pmodel != null) {
            IModelChoice[] pimc = pmodel.getContent();
            if (pimc != null) {
                String filtername = null;

                for (int i = 0; i < pimc.length; i++) {
                    if (pimc[i] instanceof Modelitem) {
                        Modelitem mitem_p = (Modelitem)pimc[i];

                        Iterator<String> it = filterTargetItem.iterator();
                        while (it.hasNext()) {
                            String name = it.next();

                            // filtername is overwritten for each match, and a match without a
                            // filter skips before filterMap is touched.
                            if (name.equals(mitem_p.getName())) {
                                filtername = mitem_p.getFilter();
                                if (filtername == null || filtername.length() == 0) {
                                    continue;
                                }

                                // Keys are stored without a leading slash, so /zip and zip share
                                // one key and the later match wins.
                                if (name.charAt(0) == '/') {
                                    name = name.substring(1);
                                }

                                filterMap.put(name, filtername);
                            }
                        }
                    }
                }

                // The FilterManager local is written whenever the presentation model has content,
                // even if filterMap stayed empty.
                sb.append("        ");
                sb.append("FilterManager filterman = (" + "jp.dravovio.jfc.FilterManager)p.appctx.getBean(\"filterManager\");");
                sb.append(CR);

                // Items sharing one filter get a single local named after the filter; for example
                // zip and zip2 both filtered by zipFilter produce one zipFilter declaration.
                Set<String> uniqueCheckSet = new HashSet<String>();
                Iterator<String> it = filterMap.values().iterator();
                while (it.hasNext()) {
                    filtername = it.next();
                    if (!uniqueCheckSet.contains(filtername)) {
                        uniqueCheckSet.add(filtername);

                        sb.append("        ");
                        sb.append("StringFilter ");
                        sb.append(filtername);
                        sb.append(" = filterman.getFilter(\"");
                        sb.append(filtername);
                        sb.append("\");");
                        sb.append(CR);
                    }
                }
            }
        }
    }

    /**
     * One foreign-key subtask per entry, each given filterMap; a blank line precedes the first.
     */
    protected void process_fkey() {
        if (fklist.size() == 0) {
            return;
        }

        for (int i = 0; i < fklist.size(); i++) {
            if (i == 0) {
                sb.append(CR);
            }

            ForeignKey fk = fklist.get(i);

            // A new subtask per key, so no state passes from one key to the next.
            stask = new HelperGeneratorSubTask_fkey(project, model, fk, filterMap);
            sb.append(stask.process());
        }
    }

    protected void process_refitem_WithForeignKey() {
        // The map comes from AppSchemaUtil; when it is empty no call is written.
        Map<String,Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithForeignKeyMap(model);
        if (copyMap.size() == 0) {
            return;
        }

        // The resolvForeignKey call is skipped at run time when the request carries
        // __jfc_control.skipResolvForeignKey, and made whenever there is no request.
        sb.append("        ");
        sb.append("if (");
        sb.append("p.request == null || p.request.getAttribute(\"");
        sb.append("__jfc_control.skipResolvForeignKey");
        sb.append("\") == null) ");
        sb.append(CR);
        sb.append("            ");
        sb.append("resolvForeignKey(");
        sb.append(model.getId());
        sb.append(", p");
        if (isTargetItemSetArgument()) {
            sb.append(", targetItemSet");
        }
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
    }

    protected void process_refitem_WithRelatedItem() {
        Map<String,Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
        if (copyMap.size() == 0) {
            return;
        }

        // The resolvRelatedItem call is skipped at run time when the request carries
        // __jfc_control.skipResolvRelatedItem, and made whenever there is no request.
        sb.append("        ");
        sb.append("if (");
        sb.append("p.request == null || p.request.getAttribute(\"");
        sb.append("__jfc_control.skipResolvRelatedItem");
        sb.append("\") == null) ");
        sb.append(CR);
        sb.append("            ");
        sb.append("resolvRelatedItem(");
        sb.append(model.getId());
        sb.append(", p");
        if (isTargetItemSetArgument()) {
            sb.append(", targetItemSet");
        }
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Uses the same reference map as the guarded variant but writes resolvRelatedItemWithoutCopy
     * with no request attribute test.
     */
    protected void process_refitem_WithRelatedItemWithoutCopy() {
        Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
        if (copyMap.size() == 0) {
            return;
        }

        sb.append("        ");
        sb.append("resolvRelatedItemWithoutCopy(");
        sb.append(model.getId());
        sb.append(", p");
        if (isTargetItemSetArgument()) {
            sb.append(", targetItemSet");
        }
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Writes resolv calls for related items whose source is changed by calc. Candidates come from
     * the reference map and are widened by one level of ref items pointing at them; the generated
     * code resolves them, with a narrower list when a showList condition bean is present, runs
     * _calc when a calc reads a candidate, then repeats resolv and calc along chains found by
     * setRelatedRefRelationItem.
     */
    protected void process_refitem_WithRelatedItemAfterCalc() {
        Map<String,Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
        if (copyMap.size() == 0) {
            return;
        }

        Set<String> candidateSet = new LinkedHashSet<String>();
        for (String key : copyMap.keySet()) {
            // Map keys carry the item name after the first double underscore; a key x__price
            // yields price, and keys without __ are ignored.
            int ptr = key.indexOf("__");
            if (ptr < 0) {
                continue;
            }
            String itemname = key.substring(ptr + 2);

            /*
             * case 1.
             * calc 処理により, itemname の値が変化する場合設定されるため,
             * itemname が calc 処理の対象である必要がある
             */
            Modelitem _mitem = AppSchemaUtil.getModelitem(itemname, model);
            // Generation items never contribute candidates.
            if (_mitem.getGeneration()) {
                continue;   // gen_は対象外
            }

            // Case 1: the item is computed by calc; its copy targets become candidates unless the
            // checks below find the calc cannot change it.
            Autocalc _autocalc = AppSchemaUtil.getAutocalc(_mitem);
            if (_autocalc != null) {
                /*
                 * case 1. itemname と calc による参照関係を持っているかどうかを調べるため,
                 * calc の参照 item の名前セットを取得
                 */
                Set<String> _itemSet = new HashSet<String>();
                // calc, operation の場合のみ set
                AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, _autocalc, _itemSet);
                boolean bingo = true;

                String expr = _autocalc.getContent();
                // The checks apply only to expressions without a parenthesis: one that reads no
                // item, or exactly one plain item with neither calc nor relation, is logged as a
                // warning and skipped. Expressions with a call are always accepted.
                if (expr.indexOf("(") < 0) {
                    if (_itemSet.size() == 0) {
                        // calc の検証
                        Object[] o = {model.getId(), _mitem.getName(), expr};
                        logger.warn(rman.getValue("helper.beforebase.skip.resolv.pattern1", o));

                        bingo = false;
                    } else if (_itemSet.size() == 1) {
                        // ベタ打ちの検証
                        for (String s : _itemSet) {
                            Modelitem _t = AppSchemaUtil.getModelitem(s, model);
                            if (_t != null && !AppSchemaUtil.hasAutocalc(_t) && AppSchemaUtil.getRelation(_t) == null) {
                                Object[] o = {model.getId(), _mitem.getName(), _t.getName(), expr};
                                logger.warn(rman.getValue("helper.beforebase.skip.resolv.pattern2", o));

                                bingo = false;
                            }
                        }
                    }
                }

                // The candidates are the names of the copy targets, not the calc item itself.
                if (bingo) {
                    for (Modelitem _titem : copyMap.get(key)) {
                        candidateSet.add(_titem.getName());
                    }
                }
            }

            // 2.
            if (AppSchemaUtil.isAutoSelectFirstData(_mitem)) { // @transient, @autoselect=first
                // Case 2: an autoselect-first item with restrict parameters becomes a candidate,
                // together with the source item, when that source exists in the model and differs
                // from the target.
                Restrictparam[] restrictparams = AppSchemaUtil.getRestrictparam(_mitem);
                if (ArrayUtils.isNotEmpty(restrictparams)) {
                    for (Restrictparam restrictparam : restrictparams) {
                        String srcitem = restrictparam.getSource();
                        String targetitem = restrictparam.getTarget();

                        if (StringUtils.isNotBlank(srcitem) && AppSchemaUtil.getModelitem(srcitem, model) != null) {
                            if (!srcitem.equals(targetitem)) {
                                candidateSet.add(itemname); // リフレクション処理対象
                                candidateSet.add(srcitem);  // calc 処理対象, srcitem が operation で書かれている可能性もあるため
                            }
                        }
                    }
                }
            }
        }

        if (candidateSet.size() == 0) {
            return;
        }

        // Ref items whose related item is a candidate are added after the loop, so only candidates
        // from the two cases above are matched; the widening goes one level deep.
        Set<String> addSet = null;

        /*
         * relation の場合, calc を経由する設定に対応するため,
         * そのセットを別途求めておく
         */
        Set<String> nextResolvSet = new HashSet<String>();
        // For each ref item, the chain behind its related item is gathered: ref items into
        // nextResolvSet and calc items into nextCalcSet, both used by the repeated rounds below.
        Set<String> nextCalcSet = new HashSet<String>();
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;
                Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
                if (ref != null) {
                    String relateditemname = ref.getRelateditem();
                    if ((candidateSet.contains(relateditemname))) {
                        if (addSet == null) {
                            addSet = new HashSet<String>();
                        }
                        addSet.add(mitem.getName());
                    }

                    Modelitem relateditem = AppSchemaUtil.getModelitem(relateditemname, model);
                    setRelatedRefRelationItem(relateditem, nextResolvSet, nextCalcSet);
                }
            }
        }
        if (addSet != null) {
            candidateSet.addAll(addSet);
        }

        // The array follows candidateSet's insertion order, which the generated lists keep.
        String[] candidates = candidateSet.toArray(new String[candidateSet.size()]);

        sb.append(CR)
          .append("        ").append("// ").append(rman.getValue("helper.comment.init.resolv.aftercalc")).append(CR);

        // Set once the showList branch is written; it decides the else, the indentation and the
        // closing brace written later.
        boolean outputShowListPattern = false;

        /*
         * showList アクションの条件ビーンが存在する場合は,
         * list モデルの item と transient item のみを resolv する
         */
        Action[] actions = AppSchemaUtil.getActionByModelId(project, model.getId());
        Action action = null;
        // Only the first showList action of this model is considered.
        for (Action _action : actions) {
            if (_action.getType().equals("showList")) {
                action = _action;
                break;
            }
        }
        // With a condition bean, the generated code branches on whether the request has an
        // attribute named after the condition bean id; in that branch only candidates that are
        // list-model items or transient are resolved.
        if (action != null) {
            Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);
            if (cpmodel != null) {
                String cond_p_name = cpmodel.getId();

                Set<String> lmodelitemSet = new LinkedHashSet<String>();
                Model lmodel = AppSchemaUtil.getModel(project, model.getId(), "list");
                if (lmodel != null) {
                    for (IModelChoice imc : lmodel.getContent()) {
                        if (imc instanceof Modelitem) {
                            Modelitem litem = (Modelitem)imc;
                            lmodelitemSet.add(litem.getName());
                        }
                    }
                }

                sb.append("        ").append("if (p.request.getAttribute(\"").append(cond_p_name).append("\") != null) {").append(CR);
                sb.append("            ");
                sb.append("resolvRelatedItem(");
                sb.append(model.getId());
                sb.append(", p, new HashSet(Arrays.asList(");

                for (int i = 0; i < candidates.length; i++) {
                    Modelitem _mitem = AppSchemaUtil.getModelitem(candidates[i], model);
                    // Each qualifying name gets a trailing comma that the loop below strips from
                    // the end of sb. Example: a and b qualify, giving "a","b", before and "a","b"
                    // after. If none qualify the list stays empty and the loop stops at the
                    // opening parenthesis.
                    if (lmodelitemSet.contains(candidates[i]) || _mitem.getTransient()) {
                        sb.append("\"").append(AppSchemaUtil.getChildPart(candidates[i])).append("\"");
                        sb.append(","); // 最後の要素にコンマが付くが下の for 文で消される
                    }
                }
                for (int i = sb.length() - 1; i > 0; i--) {
                    char c = sb.charAt(i);
                    if (c != ',') {
                        break;
                    }
                    sb.deleteCharAt(i);
                }

                sb.append(")));");
                sb.append(CR);

                // calc 再処理が必要な toList パターン
                // calc の参照 item を設定するセットを取得し, resolv item セットの要素を含むかどうかを調べる
                boolean is2ndCalcProcess = false;
                // In the showList branch, _calc is written when some calc reads a candidate and
                // either that candidate is a list-model item or the calc item is transient.
                for (IModelChoice imc : model.getContent()) {
                    Autocalc autocalc = null;
                    if (imc instanceof Modelitem) {
                        Modelitem mitem = (Modelitem)imc;

                        autocalc = AppSchemaUtil.getAutocalc(mitem);
                        if (autocalc != null) {
                            Set<String> itemSet = new HashSet<String>();
                            // calc, operation の場合のみ set
                            AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, itemSet);
                            for (String itemname : candidates) {
                                if (itemSet.contains(itemname)) {
                                    if (lmodelitemSet.contains(itemname) || mitem.getTransient()) {
                                        is2ndCalcProcess = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (is2ndCalcProcess) {
                    sb.append(CR);
                    sb.append("            ");
                    sb.append("// ").append(rman.getValue("helper.comment.init.resolv.afterresolv")).append(CR);
                    sb.append("            ");
                    sb.append("_calc(" + id + ", p, ignoreIfSaveDBFlag);");
                    sb.append(CR);
                }

                outputShowListPattern = true;
            } else {
                // Without a condition bean or a showList action, a comment saying so is written
                // and the full resolv below is unguarded.
                sb.append("        ").append("// (cpmodel is not found in " + action.getId() + ")").append(CR);
            }
        } else {
            sb.append("        ").append("// (showList action is not found in " + model.getId() + ")").append(CR);
        }

        // The full resolv becomes the else branch when the showList test was written, and runs
        // unconditionally otherwise.
        if (outputShowListPattern) {
            sb.append("        ").append("} else {").append(CR);
            sb.append("            ");
        } else {
            sb.append("        ");
        }
        sb.append("resolvRelatedItem(");
        sb.append(model.getId());
        sb.append(", p, new HashSet(Arrays.asList(");

        for (int i = 0; i < candidates.length; i++) {
            sb.append("\"").append(AppSchemaUtil.getChildPart(candidates[i])).append("\"");
            if (i < candidates.length - 1) {
                sb.append(",");
            }
        }

        sb.append(")));");
        sb.append(CR);

        // calc 再処理が必要な新パターン
        // calc の参照 item を設定するセットを取得し, resolv item セットの要素を含むかどうかを調べる
        boolean is2ndCalcProcess = false;
        // nextCalcItemSet collects every calc item that reads any candidate; those items start the
        // repeated rounds.
        Set<String> nextCalcItemSet = null;
        for (IModelChoice imc : model.getContent()) {
            Autocalc autocalc = null;
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;

                autocalc = AppSchemaUtil.getAutocalc(mitem);
                if (autocalc != null) {
                    Set<String> itemSet = new HashSet<String>();
                    // calc, operation の場合のみ set
                    AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, itemSet);
                    for (String itemname : candidates) {
                        if (itemSet.contains(itemname)) {
                            is2ndCalcProcess = true;

                            if (nextCalcItemSet == null) {
                                nextCalcItemSet = new HashSet<String>();
                            }
                            nextCalcItemSet.add(mitem.getName());
                        }
                    }
                }
            }
        }

        // One more indentation level inside the else branch.
        String mtab = (outputShowListPattern) ? "            " : "        ";

        // The first _calc is written after all candidates are resolved; the repeated rounds follow
        // only from there.
        if (is2ndCalcProcess) {
            sb.append(CR);
            sb.append(mtab).append("// ").append(rman.getValue("helper.comment.init.resolv.afterresolv")).append(CR);
            sb.append(mtab).append("_calc(" + id + ", p, ignoreIfSaveDBFlag);");
            sb.append(CR);

            /**********************************************************************
             * 2nd resolv process
             **********************************************************************/
            // calc の連鎖が無限ループにならないように一定回数でブレークさせる
            int loopCount = 0;
            // Each round resolves ref items whose related item is a calc item from the previous
            // round, runs _calc again and collects the next calc items. The counter is checked
            // after each round and stops the loop once it exceeds 16, so at most 17 rounds are
            // written.
            while (nextCalcItemSet != null && nextCalcItemSet.size() > 0) {
                sb.append(CR).append(mtab).append("// next targets: ").append(nextCalcItemSet).append(CR);
                sb.append(mtab).append("// next resolvset: ").append(nextResolvSet).append(CR);

                // needsResolvItemSet starts from nextResolvSet in the first round only, since
                // nextResolvSet is set to null right after.
                candidateSet = new HashSet<String>();
                Set<String> needsResolvItemSet = null;
                if (nextResolvSet != null) {
                    needsResolvItemSet = new HashSet<String>();
                    needsResolvItemSet.addAll(nextResolvSet);
                    nextResolvSet = null;
                }

                for (IModelChoice imc : model.getContent()) {
                    if (imc instanceof Modelitem) {
                        Modelitem mitem_ = (Modelitem)imc;
                        Relation ref_ = AppSchemaUtil.getRelationTypeIsRef(mitem_);
                        if (ref_ != null) {
                            // A ref item whose related item's child part names a current calc item
                            // queues that calc item's name for resolv and puts the ref item into
                            // candidateSet.
                            for (String itemname : nextCalcItemSet) {
                                // 一段目のRelation
                                if (itemname.equals(AppSchemaUtil.getChildPart(ref_.getRelateditem()))) {
                                    if (needsResolvItemSet == null) {
                                        needsResolvItemSet = new HashSet<String>();
                                    }
                                    needsResolvItemSet.add(itemname);
                                    candidateSet.add(mitem_.getName());
                                }
                            }
                        }
                    }
                }

                // With nothing to resolve, the loop ends after writing a comment into the
                // generated code.
                if (needsResolvItemSet == null) {
                    sb.append(mtab).append("// No items which is need to resolv. finish.").append(CR);
                    break;
                }

                sb.append(CR).append(mtab).append("// ").append(rman.getValue("helper.comment.init.resolv.aftercalc")).append(CR);
                sb.append(mtab).append("resolvRelatedItem(");
                sb.append(model.getId());
                sb.append(", p, new HashSet(Arrays.asList(");

                candidates = needsResolvItemSet.toArray(new String[needsResolvItemSet.size()]);
                for (int i = 0; i < candidates.length; i++) {
                    String __itemname = candidates[i];

                    boolean needsSkip = false;
                    Modelitem __mitem = AppSchemaUtil.getModelitem(__itemname, model);

                    /*
                     * コンテナ配下の transient item で, resolv の相手先 item が
                     * コンテナ配下でない場合は, 空文字にしてスキップする
                     */
                    if (AppSchemaUtil.hasChildPart(__mitem.getName()) && __mitem.getTransient()) {
                        // A transient container item whose related item is outside any container
                        // is written as an empty string with its name in a comment, so the list
                        // keeps one entry per name.
                        Relation __ref = AppSchemaUtil.getRelationTypeIsRef(__mitem);
                        if (__ref != null) {
                            String __relateditem = __ref.getRelateditem();

                            if (!AppSchemaUtil.hasChildPart(__relateditem)) {
                                sb.append("\"\"/*\"").append(AppSchemaUtil.getChildPart(__itemname)).append("\"*/");
                                needsSkip = true;
                            }
                        }
                    }

                    if (!needsSkip) {
                        sb.append("\"").append(AppSchemaUtil.getChildPart(__itemname)).append("\"");
                    }

                    if (i < candidates.length - 1) {
                        sb.append(",");
                    }
                }

                sb.append(")));");
                sb.append(CR);

                // Next round's calc items: members of nextCalcSet, each removed once used so it
                // triggers a single round, and every calc item that reads a name in candidateSet.
                boolean needsCalcProcess = false;

                nextCalcItemSet = null;
                for (IModelChoice imc : model.getContent()) {
                    Autocalc autocalc = null;
                    if (imc instanceof Modelitem) {
                        Modelitem mitem = (Modelitem)imc;

                        autocalc = AppSchemaUtil.getAutocalc(mitem);
                        if (autocalc != null) {
                            Set<String> itemSet = new HashSet<String>();
                            // calc, operation の場合のみ set
                            AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, itemSet);

                            if (nextCalcSet != null && nextCalcSet.contains(mitem.getName())) {
                                needsCalcProcess = true;

                                if (nextCalcItemSet == null) {
                                    nextCalcItemSet = new HashSet<String>();
                                }

                                candidateSet.add(mitem.getName());

                                nextCalcSet.remove(mitem.getName());
                            }

                            for (String itemname : candidateSet) {
                                if (itemSet.contains(itemname)) {
                                    needsCalcProcess = true;

                                    if (nextCalcItemSet == null) {
                                        nextCalcItemSet = new HashSet<String>();
                                    }

                                    nextCalcItemSet.add(mitem.getName());
                                }
                            }
                        }
                    }
                }

                // After _calc, candidateSet is cut down to names also in needsResolvItemSet, and
                // ref items whose related item is still among them are resolved again by child
                // name.
                if (needsCalcProcess) {
                    sb.append(CR);
                    sb.append(mtab).append("// ").append(rman.getValue("helper.comment.init.resolv.afterresolv")).append(CR);
                    sb.append(mtab).append("// (").append(candidateSet).append(")").append(CR);
                    sb.append(mtab).append("_calc(" + id + ", p, ignoreIfSaveDBFlag);");
                    sb.append(CR);

                    if (candidateSet != null && candidateSet.size() > 0) {
                        /*
                         * candidateSet を needsResolvItemSet との共通部分に絞り込む
                         */
                        candidateSet.retainAll(needsResolvItemSet);
                        needsResolvItemSet = new HashSet<String>();

                        // 変更後の candidateSet がまだ 1段目Relationに持っているのかを調べる
                        for (IModelChoice imc : model.getContent()) {
                            if (imc instanceof Modelitem) {
                                Modelitem mitem_ = (Modelitem)imc;
                                Relation ref_ = AppSchemaUtil.getRelationTypeIsRef(mitem_);
                                if (ref_ != null) {
                                    for (String itemname : candidateSet) {
                                        if (itemname.equals(AppSchemaUtil.getChildPart(ref_.getRelateditem()))) {
                                            needsResolvItemSet.add(AppSchemaUtil.getChildPart(mitem_.getName()));
                                        }
                                    }
                                }
                            }
                        }
                        // The second resolv is written only when some ref item still points at a
                        // remaining name.
                        if (needsResolvItemSet.size() > 0) {
                            sb.append(CR).append(mtab).append("// ").append(rman.getValue("helper.comment.init.resolv.aftercalc")).append(CR);
                            sb.append(mtab).append("resolvRelatedItem(");
                            sb.append(model.getId());
                            sb.append(", p, new HashSet(Arrays.asList(");

                            candidates = needsResolvItemSet.toArray(new String[needsResolvItemSet.size()]);
                            for (int i = 0; i < candidates.length; i++) {
                                sb.append("\"").append(AppSchemaUtil.getChildPart(candidates[i])).append("\"");
                                if (i < candidates.length - 1) {
                                    sb.append(",");
                                }
                            }

                            sb.append(")));");
                            sb.append(CR);
                        }
                    }
                }

                if (++loopCount > 16) {
                    sb.append(mtab).append("// Stop loop process forcibly, It reaches the upper limit (16 loop count).").append(CR);
                    break;
                }
            }
        }

        // Closes the else opened for the showList branch.
        if (outputShowListPattern) {
            sb.append("        ").append("}").append(CR);
        }
    }

    /**
     * Walks back from one item: a ref item goes into nextResolvSet and the walk stops there; a
     * calc item goes into nextCalcSet and each item its calc reads, other than itself, is walked
     * in turn; an item with neither is ignored. Example: c computed from a and b, with a a ref
     * item and b plain, gives nextCalcSet {c} and nextResolvSet {a}.
     */
    private void setRelatedRefRelationItem(Modelitem mitem, Set<String> nextResolvSet, Set<String> nextCalcSet) {
        Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
        if (rel != null) {
            nextResolvSet.add(mitem.getName());
        } else {
            Autocalc autocalc = AppSchemaUtil.getAutocalc(mitem);
            if (autocalc != null) {
                nextCalcSet.add(mitem.getName());

                Set<String> itemSet = new HashSet<String>();
                AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, itemSet);
                for (String itemname : itemSet) {
                    if (itemname.equals(mitem.getName())) {
                        continue;
                    }

                    Modelitem mitem2 = AppSchemaUtil.getModelitem(itemname, model);
                    setRelatedRefRelationItem(mitem2, nextResolvSet, nextCalcSet);
                }
            }
        }
    }

    /**
     * Items whose default value has action init or show need their copy targets resolved. Each
     * target's relation idref is collected so the matching skipResolvForeignKey flag can be lifted
     * around the generated call.
     */
    protected void process_refitem_WithRelatedItemAfterDefaultValue() {
        Map<String,Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
        if (copyMap.size() == 0) {
            return;
        }

        Set<String> candidateSet = new LinkedHashSet<String>();
        Set<String> relmodelIdSet = new LinkedHashSet<String>();
        boolean onlyResolvRelatedItemInInit = false;

        // Keys without a double underscore carry no item name and are skipped, as in the
        // after-calc variant.
        for (String key : copyMap.keySet()) {
            int ptr = key.indexOf("__");
            if (ptr < 0) {
                continue;
            }
            String itemname = key.substring(ptr + 2);

            /*
             * 該当 item の default_value に init または show が設定されている場合,
             * 該当 item に対して resolv が必要。
             */
            Modelitem _mitem = AppSchemaUtil.getModelitem(itemname, model);
            // Generation items never contribute targets.
            if (_mitem.getGeneration()) {
                continue;   // gen_は対象外
            }

            DefaultValue _defaultValue = AppSchemaUtil.getDefaultValue(model, _mitem);
            if (_defaultValue != null && (_defaultValue.getAction().equals("init") || _defaultValue.getAction().equals("show"))) {
                for (Modelitem _titem : copyMap.get(key)) {
                    Relation _relation = AppSchemaUtil.getRelationTypeIsRef(_titem);
                    // Targets without a ref relation are skipped; both sets keep first-insertion
                    // order without duplicates.
                    if (_relation == null) {
                        continue;
                    }
                    candidateSet.add(_titem.getName()); // 対象のitem
                    relmodelIdSet.add(_relation.getIdref());    // 対象item の relation の idref
                }

                // One init default is enough to wrap the whole block in the command test below.
                if (_defaultValue.getAction().equals("init")) {
                    onlyResolvRelatedItemInInit = true;
                }
            }
        }

        if (candidateSet.size() == 0) {
            return;
        }

        String[] candidates = candidateSet.toArray(new String[candidateSet.size()]);

        sb.append("        ").append("// ").append(rman.getValue("helper.comment.init.resolv.afterdv")).append(CR);

        String mtab = "";

        // action が init の default_value がある場合は, 新規登録 (条件ビーンでは検索) 時のみ resolv する
        if (onlyResolvRelatedItemInInit) {
            // Condition models resolve on the Search, Download or None command; other models on
            // BeginInsert or when the request's UPLOADACTION attribute is insert.
            sb.append("        ").append("if (p.cmd == CommandType.");
            if ("condition".equals(model.getType())) {
                sb.append("Search");
                sb.append(" || p.cmd == CommandType.Download");
                sb.append(" || p.cmd == CommandType.None");
            } else {
                sb.append("BeginInsert");
                // アップロードからの処理か判定
                sb.append(" || \"insert\".equals((String)p.request.getAttribute(\"UPLOADACTION\"))");
            }
            sb.append(") {").append(CR);

            mtab = "    ";
        }

        // For each related model id, for example shop, the flag
        // __jfc_control.skipResolvForeignKey_shop is saved into _b_shop and removed before the
        // call and put back afterwards, so it is absent only during the resolv.
        for (String rid : relmodelIdSet) {
            sb.append("        " +mtab);
            sb.append("Boolean _b_").append(rid).append(" = ");
            sb.append("(Boolean)p.request.getAttribute(\"__jfc_control.skipResolvForeignKey");
            sb.append("_").append(rid).append("\");").append(CR);

            sb.append("        " +mtab);
            sb.append("p.request.removeAttribute(\"__jfc_control.skipResolvForeignKey");
            sb.append("_").append(rid).append("\");").append(CR);
        }
        sb.append(CR);

        sb.append("        " +mtab);
        sb.append("resolvRelatedItem(");
        sb.append(model.getId());
        sb.append(", p, new HashSet(Arrays.asList(");

        // Names are written by child part, separated by a comma and a space.
        for (int i = 0; i < candidates.length; i++) {
            sb.append("\"").append(AppSchemaUtil.getChildPart(candidates[i])).append("\"");
            if (i < candidates.length - 1) {
                sb.append(", ");
            }
        }

        sb.append(")));");
        sb.append(CR);
        sb.append(CR);

        for (String rid : relmodelIdSet) {
            sb.append("        " +mtab);
            sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey");
            sb.append("_").append(rid).append("\", ");
            sb.append("_b_").append(rid).append(");").append(CR);
        }

        if (onlyResolvRelatedItemInInit) {
            sb.append("        ").append("}").append(CR);
        }
    }

    /**********************************************************************************
     * multiple init の処理: 配列サイズを設定したい場合は, default_size で行う.
     **********************************************************************************/
    protected void process_multiple_init() {
        // Writes init code for each top-level multiple item; items yielding no code add nothing,
        // and a line break separates outputs except after the last index.
        Modelitem mitem = null;

        int msize = multiplelist.size();
        if (msize == 0) {
            return;
        }

        for (int i = 0; i < msize; i++) {
            mitem = multiplelist.get(i);

            String s = gCreateMultipleInit(mitem, model);
            if (s != null && s.length() > 0) {
                sb.append(s);

                if (i < msize - 1) {
                    sb.append(CR);
                }
            }
        }
    }


    /**********************************************************************************
     * mastercombo の処理
     **********************************************************************************/
    protected void process_mastercombo() {
        // Top-level items get their init code here when isProcessMasterCombo is true, after
        // dropping names also declared as foreign keys or default values; container items are
        // filed under their container name for the container factory method.
        if (mastercombolist.size() == 0) {
            return;
        }

        Modelitem mitem = null;
        for (int i = 0; i < mastercombolist.size(); i++) {
            if (i == 0) {
                sb.append(CR);
            }

            mitem = mastercombolist.get(i);

            String name = mitem.getName();
            // The duplicate checks run only when the switch is on; with it off, container items
            // are filed even if a foreign key or default value shares their name.
            if (isProcessMasterCombo()) {
                // foreign_key を持つ場合, 処理の重複が起こるのでskip
                if (fklist.size() > 0) {
                    boolean skipFlag = false;
                    for (int j = 0; j < fklist.size(); j++) {
                        ForeignKey _fkey = fklist.get(j);
                        if (name.equals(_fkey.getName())) {
                            skipFlag = true;
                            break;
                        }
                    }

                    if (skipFlag) {
                        continue;
                    }
                }

                // default_value を持つ場合, 処理の重複が起こるのでskip
                if (dvlist.size() > 0) {
                    boolean skipFlag = false;
                    for (int j = 0; j < dvlist.size(); j++) {
                        DefaultValue _dv = dvlist.get(j);
                        if (name.equals(_dv.getName())) {
                            skipFlag = true;
                            break;
                        }
                    }

                    if (skipFlag) {
                        continue;
                    }
                }
            }

            if (name.indexOf("/") >= 0) {
                String pname = name.substring(0, name.indexOf("/"));

                Set<Modelitem> set = mcombo_childMap.get(pname);
                if (set == null) {
                    set = new LinkedHashSet<Modelitem>();
                    mcombo_childMap.put(pname, set);
                }

                set.add(mitem);
            } else {
                if (isProcessMasterCombo()) {
                    sb.append(gCreateMasterComboInit(mitem, model));
                }
            }
        }
    }

    /**********************************************************************************
     * storecombo の処理
     **********************************************************************************/
    protected void process_storecombo() {
        // Top-level store combos, minus names also declared as foreign keys or default values, get
        // a first-value block; container ones are grouped by container and, except for condition
        // models, get a loop over existing elements.
        if (storecombolist.size() == 0) {
            return;
        }

        Modelitem mitem = null;
        for (int i = 0; i < storecombolist.size(); i++) {
            mitem = storecombolist.get(i);

            String name = mitem.getName();
            // foreign_key を持つ場合, 処理の重複が起こるのでskip
            if (fklist.size() > 0) {
                boolean skipFlag = false;
                for (int j = 0; j < fklist.size(); j++) {
                    ForeignKey _fkey = fklist.get(j);
                    if (name.equals(_fkey.getName())) {
                        skipFlag = true;
                        break;
                    }
                }

                if (skipFlag) {
                    continue;
                }
            }

            // default_value を持つ場合, 処理の重複が起こるのでskip
            if (dvlist.size() > 0) {
                boolean skipFlag = false;
                for (int j = 0; j < dvlist.size(); j++) {
                    DefaultValue _dv = dvlist.get(j);
                    if (name.equals(_dv.getName())) {
                        skipFlag = true;
                        break;
                    }
                }

                if (skipFlag) {
                    continue;
                }
            }

            // Container items are only grouped here; their code is written in the loops below and
            // in the factory method.
            if (name.indexOf("/") >= 0) {
                String pname = name.substring(0, name.indexOf("/"));

                Set<Modelitem> set = mstore_pmap.get(pname);
                if (set == null) {
                    set = new LinkedHashSet<Modelitem>();
                    mstore_pmap.put(pname, set);
                }

                set.add(mitem);
            } else {
                sb.append(gCreateStoreComboInit_FirstValue(mitem, model));
            }
        }

        // Condition models stop before the container loops.
        if ("condition".equals(model.getType())) {
            // 条件ビーンは、コンテナがないので、処理不要
            return;
        }

        // For each container, for example detail, the generated code loops over the bean's detail
        // array when it is non-empty and the local __target is null or equals detail, writing
        // first values into each element _detail.
        Iterator<String> it = mstore_pmap.keySet().iterator();

        while(it.hasNext())
        {
            String c_name = it.next();

            Modelitem c_item = AppSchemaUtil.getModelitem(c_name, model);
            String c_packagename = AppSchemaUtil.getPackagename(model, project);
            String c_classname = AppSchemaUtil.getModelitemClassname(c_item);

            sb.append("        ");

            sb.append("if (");
            sb.append(model.getId()).append(JavaSourceGenerator.getterFullMethod(c_name));
            sb.append(" != null && ");
            sb.append(model.getId()).append(JavaSourceGenerator.getterFullMethod(c_name));
            sb.append(".length > 0");
            sb.append(" && (__target == null || \"");
            sb.append(c_item.getName()).append("\".equals(__target))");
            sb.append(") {").append(CR);
            sb.append("            ");
            sb.append("for (");
            sb.append(c_packagename).append(c_classname).append(" ");
            sb.append("_").append(c_name).append(" : ");
            sb.append(model.getId()).append(JavaSourceGenerator.getterFullMethod(c_name));
            sb.append(") {").append(CR);

            Set<Modelitem> mset = mstore_pmap.get(c_name);
            for (Modelitem _item : mset) {
                sb.append(gCreateStoreComboInit_FirstValue(_item, model, "_" + c_name, "    "));
            }

            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
    }

    /**********************************************************************************
     * create childnode の処理
     **********************************************************************************/
    protected void process_create_childnode() {
        // Nothing is written when there are no containers, including the pbean declaration.
        if (childNodelist.size() == 0) {
            return;
        }

        Modelitem mitem = null;

        // pbean is declared once per instance, as null.
        if (pbeanDeclareFirstFlag) {
            sb.append(CR);
            sb.append("        ");
            sb.append("ProcessBean pbean = null;");
            sb.append(CR);
            pbeanDeclareFirstFlag = false;
        }

        for (int i = 0; i < childNodelist.size(); i++) {
            if (i == 0) {
                sb.append(CR);
            }

            mitem = childNodelist.get(i);

            // Each container's factory method goes to sb2 inside gCreateChildNode; the returned
            // text is the creation code for this body.
            sb.append(this.gCreateChildNode(mitem, model, dv_childMap, mcombo_childMap, multiple_childMap));
        }
    }

    /**
     * リストコンテナ配下 item の primary_key に set the default value する
     */
    protected void process_SetPrimaryKeyChildNode() {
        // For each container the generated loop copies every primary key value of the bean into
        // each element and calls set plus the capitalized container name plus jshid with the index
        // i.
        if (childNodelist.size() == 0) {
            return;
        }

        String packagename = AppSchemaUtil.getPackagename(model, project);

        for (int i = 0; i < childNodelist.size(); i++) {
            Modelitem mitem = childNodelist.get(i);

            String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
            String varname = mitem.getName();

            sb.append("        ");
            sb.append("// " + rman.getValue("helper.comment.init.child" , mitem_classname));
            sb.append(CR);

            // The _ary2 suffix keeps this local distinct from the _ary locals other steps declare
            // in the same generated body.
            sb.append("        ");
            sb.append(packagename);
            sb.append(mitem_classname);
            sb.append("[] ");
            sb.append(varname);
            sb.append("_ary2 =");
            sb.append(CR);
            sb.append("            ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (");
            sb.append(varname);
            sb.append("_ary2 != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("for (int i=0; i<" + varname + "_ary2.length; i++) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(packagename);
            sb.append(mitem_classname + " " + varname);
            sb.append(" = " + varname + "_ary2[i];");
            sb.append(CR);

            // Composite keys are expanded by getPrimaryKeyConsideringCompositeKey, and each key
            // uses its full name for both the element setter and the bean getter.
            PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

            for (int j = 0; j < pkey.length; j++) {
                String pkey_varname = AppSchemaUtil.createFullPrimaryKeyName(pkey[j]);

                sb.append("                ");
                sb.append(varname);
                sb.append(".");
                sb.append(JavaSourceGenerator.setterMethod(pkey_varname));
                sb.append("(");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(pkey_varname));
                sb.append(");");
                sb.append(CR);
            }

            sb.append("                ");
            sb.append(varname).append(".set").append(SourceGenerator.capFirst(varname)).append("jshid(i);");
            sb.append(CR);

            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");

            sb.append(CR);
            sb.append(CR);
        }
    }

    /**
     * チェックボックスで複合キーがある場合 set the default value する
     */
    protected void process_storeCheckboxWithCompositeKey() {
        // Same element loop as the container key copy, over the arrays of composite-key checkbox
        // items with the _ary local; the keys copied are this model's own primary keys.
        if (storecheckbox_compositekey_list.size() == 0) {
            return;
        }

        String packagename = AppSchemaUtil.getPackagename(model, project);

        for (int i = 0; i < storecheckbox_compositekey_list.size(); i++) {
            Modelitem mitem = storecheckbox_compositekey_list.get(i);

            String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
            String varname = mitem.getName();

            sb.append("        ");
            sb.append("// " + rman.getValue("helper.comment.init.checkbox.compositekey" , mitem_classname));
            sb.append(CR);

            sb.append("        ");
            sb.append(packagename);
            sb.append(mitem_classname);
            sb.append("[] ");
            sb.append(varname);
            sb.append("_ary =");
            sb.append(CR);
            sb.append("            ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (");
            sb.append(varname);
            sb.append("_ary != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("for (int i=0; i<" + varname + "_ary.length; i++) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(packagename);
            sb.append(mitem_classname + " " + varname);
            sb.append(" = " + varname + "_ary[i];");
            sb.append(CR);

            PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

            for (int j = 0; j < pkey.length; j++) {
                String pkey_varname = AppSchemaUtil.createFullPrimaryKeyName(pkey[j]);

                sb.append("                ");
                sb.append(varname);
                sb.append(".");
                sb.append(JavaSourceGenerator.setterMethod(pkey_varname));
                sb.append("(");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(pkey_varname));
                sb.append(");");
                sb.append(CR);
            }

            sb.append("                ");
            sb.append(varname).append(".set").append(SourceGenerator.capFirst(varname)).append("jshid(i);");
            sb.append(CR);

            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");

            sb.append(CR);
            sb.append(CR);
        }
    }

    /**********************************************************************************
     * 条件ビーンにおけるマスタコンボと default_value が残っている場合の処理
     **********************************************************************************/
    protected void process_remainitem() {
        // Only condition models. It writes every container default still in dv_childMap through a
        // model-level default-value subtask, then every master combo still in mcombo_childMap, and
        // removes each handled key through the iterator.
        if (!"condition".equals(model.getType())) {
            return;
        }

        Map<String, DefaultValue> map = null;

        // 未処理の dv_childMap 中の要素を順次処理する
        Set<String> keys = dv_childMap.keySet();
        Iterator<String> keyit = keys.iterator();
        while(keyit.hasNext())
        {
            String varname = keyit.next();
            map = dv_childMap.get(varname);
            if (map != null) {
                Iterator<DefaultValue> it = map.values().iterator();
                while(it.hasNext()) {
                    DefaultValue _dv = it.next();
                    stask = HelperGeneratorSubTask_defaultValueFactory.newInstance(project, model, hgen, _dv, null, null, filterMap, null);
                    if (stask != null) {
                        sb.append(stask.process());
                    }
                }

                // A key whose map is null is left in place.
                keyit.remove(); // iterator の remove は backing data にも反映される
            }
        }

        // 未処理のコンボを処理する
        keys = mcombo_childMap.keySet();
        keyit = keys.iterator();
        while(keyit.hasNext())
        {
            String varname = keyit.next();

            Set<Modelitem> set = mcombo_childMap.get(varname);
            if (set != null) {
                Iterator<Modelitem> it = set.iterator();

                while(it.hasNext())
                {
                    Modelitem _mitem = it.next();
                    String _name = _mitem.getName();
                    // The child name is everything after the first slash: a/b/c becomes b/c. The
                    // item is copied through its document before renaming, and a copy failure
                    // skips that item.
                    String cname = _name.substring(_name.indexOf("/")+1);

                    Modelitem _mitem0 = null;
                    try {
                        _mitem0 = new Modelitem(_mitem.makeDocument());
                    } catch (ParserConfigurationException e) {
                        continue;
                    }
                    _mitem0.setName(cname);

                    // The combo init targets the bean itself, since condition models are handled
                    // at model level here.
                    sb.append(gCreateMasterComboInit(_mitem0, model));
                }

                keyit.remove(); // iterator の remove は backing data にも反映される
            }
        }
    }

    /**
     * 文字コードが windows31J の場合は 特殊文字を変換する
     */
    protected void process_convWindows31JSpecialChar() {
        // The generated block turns the bean into text and, only when that text contains special
        // characters, rebuilds the bean from the filtered text through setup; an exception is
        // logged. The braces keep _textDocument and filter local to the block.
        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.convert.windows31j"));
        sb.append(CR);
        sb.append("        ");
        sb.append("{");
        sb.append(CR);
        sb.append("            ");
        sb.append("String _textDocument = ");
        sb.append(id);
        sb.append(".makeTextDocument();");
        sb.append(CR);
        sb.append("            ");
        sb.append("StringFilter filter = new StringConvWindows31JSpecialCharFilter();");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("if (StringUtil.isIncludeWindows31JSpecialChar(_textDocument)) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(id);
        sb.append(".setup");
        sb.append("(new StringReader(filter.filter(_textDocument)));");
        sb.append(CR);
        sb.append("                ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("logger.error(\"failed convert Windows-31J special character.\");");
        sb.append(CR);
        sb.append("                    ");
        sb.append("logger.debug(e);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * ref 先を生成する際に, useSequence の対象となりうる primary_key の item に対して
     * 生成
     */
    protected void process_autoid() {
        // Every primary key with autoid gets sequence code; isFirstFlag is true only for the first
        // such key.
        boolean isFirstFlag = true;
        for(int i = 0; i < imc.length; i++)
        {
            if (imc[i] instanceof PrimaryKey) {
                PrimaryKey pkey = (PrimaryKey)imc[i];

                // autoid=true ( = useSequence)
                if (pkey.getAutoid()) {
                    gCreateUseSequence(model, pkey, isFirstFlag);
                    isFirstFlag = false;
                }
            }
        }
    }

    protected void process_autoid_branch() {
        // 複合キーの対応
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        // At most one branch key is allowed; with two or more an error is logged and no branch
        // code is written.
        int numOfBranch = 0;
        for (PrimaryKey pkey : pkeys) {
            if (pkey.getBranch()) {
                numOfBranch++;
            }
        }
        if (numOfBranch > 1) {
            Object[] o = {model.getId()};
            logger.error(rman.getValue("helper.invalid.pkey.branch.multi", o));
            return;
        }

        // The process bean instance code comes from createNewProcessBeanInstanceCode, and its
        // (ProcessBean) cast is rewritten to DbGetBranchProcessBean so the local has that type.
        String pbean_name = AppSchemaUtil.createProcessBeanName(model.getId(), "getBranch", null, null);
        String pbean_default_packagename = project.getPackage() + "." + SubpackageUtil.createPackageName("app", model);

        sb.append("        ");
        sb.append("DbGetBranchProcessBean pbean =");
        sb.append(CR);
        sb.append("            ");

        String code = AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename);
        sb.append(code.replace("(ProcessBean)", "(DbGetBranchProcessBean)"));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);

        String pkey_type = null;

        for (PrimaryKey pkey : pkeys) {
            // Every non-branch key is passed to the bean as a parameter; basic types are boxed
            // through b2wc(type).valueOf(...) before being passed.
            if (!pkey.getBranch()) { // branch=false のキーを渡す
                String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
                pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, pkey.getType(), project);
                sb.append("        ");
                sb.append("pbean.setParameter(\"");
                sb.append(pkey_name);
                sb.append("\", ");

                if (JavaSourceGenerator.isBasicType(pkey_type)) {
                    sb.append(JavaSourceGenerator.b2wc(pkey_type));
                    sb.append(".valueOf(");
                    sb.append(model.getId());
                    sb.append(JavaSourceGenerator.getterFullMethod(pkey_name));
                    sb.append(")");
                } else {
                    sb.append(model.getId());
                    sb.append(JavaSourceGenerator.getterFullMethod(pkey_name));
                }

                sb.append(");");
                sb.append(CR);
            }
        }

        sb.append("        ");
        sb.append("Integer _max_branch_num = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);

        String daoname = AppSchemaUtil.getClassname(model) + "Dao";
        sb.append("            ");
        // The bean runs on the current session of the model's DAO bean, named class name plus Dao.
        // Only an Integer result is used; exceptions are swallowed, so _max_branch_num stays null
        // and the setter is skipped, and the bean is released in every case.
        sb.append("Object op = pbean.run(p.appctx.getBean(\"");
        sb.append(daoname);
        sb.append("\", jp.dravovio.jfc.dao.JFCGenericDao.class).getCurrentSession());");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (op != null && op instanceof Integer) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("_max_branch_num = (Integer)op;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (SecurityException e) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("            ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (_max_branch_num != null) {");
        sb.append(CR);

        // branch=true のキーは 1 つのみ
        PrimaryKey branch = AppSchemaUtil.getPrimaryKeyAsBranch(model);
        String branch_name = branch.getName();

        String expr = null;
        // A single free key rule may wrap the number: its content is parsed and each BRANCH()
        // replaced by _max_branch_num. Several rules or a non-free rule log an error, and a parse
        // failure logs a warning; in those cases the plain number is set.
        KeyRule[] keyRules = branch.getKeyRule();
        if (keyRules != null && keyRules.length > 0) {
            if (keyRules.length > 1) {
                Object[] o = {model.getId(), branch_name};
                logger.error(rman.getValue("helper.invalid.branch", o));
            } else {
                KeyRule keyRule = keyRules[0];
                if (!"free".equals(keyRule.getType())) {
                    Object[] o = {model.getId(), branch_name};
                    logger.error(rman.getValue("helper.invalid.branch", o));
                } else {
                    String cnt = keyRule.getContent();
                    if (StringUtils.isNotBlank(cnt)) {
                        try {
                            expr = JavaSourceGenerator.parsePlaceHolder(JavaSourceGenerator.replaceSpecialVariable(cnt, "\"" + branch_name + "\""), model);
                        } catch (Exception e) {
                            Object[] o = {model.getId(), branch_name, e.getMessage()};
                            logger.warn(rman.getValue("expr.invalid.pkey.keyrule", o));
                        }
                    }
                }
            }
        }

        // With an expression the emitted setter line ends in two closing parentheses after it;
        // with the plain number it ends in one.
        String postfix = "";
        if (expr == null) {
            expr = "_max_branch_num";
        } else {
            expr = StringUtil.replaceAll(expr, "BRANCH()", "_max_branch_num");
            postfix = ")";
        }

        sb.append("            ");
        sb.append(model.getId());
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(branch.getName()));
        sb.append("(").append(expr).append(")");
        sb.append(postfix);
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * defaultValue_operation
     */
    protected void process_defaultValue_operation() {
        // Delegates with an empty base tab.
        process_defaultValue_operation("");
    }

    /**
     * defaultValue_operation
     *
     * @param basetab
     */
    protected void process_defaultValue_operation(String basetab) {
        // Orders the current action's default values by calc priority before writing them: each
        // qualifying item is paired with an operation Autocalc built from its default content, and
        // the pairs go to orderByCalcPriority. Transient items qualify only for show, init and
        // readUpdate; generation items never do.
        if (dvlist.size() == 0) {
            return;
        }

        String includeTargetClassname = HelperGeneratorSubTask_defaultValue_operation.class.getName();

        /*
         * 対象の item と operation を mmap にセット
         */
        Map<Modelitem, Autocalc> mmap = new LinkedHashMap<Modelitem, Autocalc>();
        for (int i = 0; i < dvlist.size(); i++) {
            DefaultValue dv = dvlist.get(i);

            if (getType().equals(dv.getAction())) {
                String name = dv.getName();
                String cnt = dv.getContent();

                Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
                if (mitem != null && !mitem.getGeneration() && (!mitem.getTransient() || "show".equals(getType()) || "init".equals(getType()) || "readUpdate".equals(getType()))) {
                    Autocalc autocalc = new Autocalc();
                    autocalc.setContent(cnt);
                    autocalc.setType("operation");

                    mmap.put(mitem, autocalc);
                }
            }
        }

        // 対象の name をソート
        List<String> orderList = HelperGenerator_calc.orderByCalcPriority(mmap, model, project, false);

        // The ordered names drive the output; dvlist is scanned again for each name to find its
        // entries.
        for (String name : orderList) {
            for (int i = 0; i < dvlist.size(); i++) {
                DefaultValue dv = dvlist.get(i);

                if (getType().equals(dv.getAction())) {
                    // A name matches by full name or by its child part, since a container default
                    // may be declared under the child name.
                    if (AppSchemaUtil.getChildPart(name).equals(dv.getName()) || name.equals(dv.getName())) { // containerの場合を考慮して

                        // Container defaults of non-condition models are set aside as renamed
                        // copies and the scan continues, so every match is kept; other defaults
                        // write only operation subtasks and stop at the first match.
                        if (name.indexOf("/") >= 0 && !"condition".equals(model.getType())) {
                            String pname = name.substring(0, name.indexOf("/"));

                            Map<String, DefaultValue> map = dv_childMap.get(pname);
                            if (map == null) {
                                map = new LinkedHashMap<String, DefaultValue>();
                                dv_childMap.put(pname, map);
                            }

                            String cname = name.substring(name.indexOf("/") + 1);
                            DefaultValue _dv = null;
                            try {
                                _dv = new DefaultValue(dv.makeDocument());
                            } catch (ParserConfigurationException e) {
                                continue;
                            }
                            _dv.setName(cname);
                            map.put(_dv.toString(), _dv);
                        } else {
                            stask = HelperGeneratorSubTask_defaultValueFactory.newInstance(project, model, hgen, dv, null, null, filterMap, null);
                            if (stask != null) {
                                String classname = stask.getClass().getName();

                                // Only the operation subtask class is written here, the mirror
                                // image of the exclusion in process_defaultValue.
                                if (classname.equals(includeTargetClassname)) {
                                    sb.append(stask.process(basetab));
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**********************************************************************************
     * default value の処理
     **********************************************************************************/
    protected void process_defaultValue_withoutRelationTypeRef() {
        // First pass, items without a ref relation.
        process_defaultValue("", false);
    }

    protected void process_defaultValue_RelationTypeRef() {
        // Second pass, items with a ref relation.
        process_defaultValue("", true);
    }

    /**
     * defaultValue
     *
     * @param basetab
     */
    protected void process_defaultValue(String basetab, Boolean isProcessRelationRefType) {
        // No include filter, and the operation subtask class is excluded because
        // process_defaultValue_operation writes it.
        process_defaultValue(null, HelperGeneratorSubTask_defaultValue_operation.class.getName(), isProcessRelationRefType, basetab);
    }

    /**
     * defaultValue
     *
     * @param basetab
     */
    protected void process_defaultValue(String includeTargetClassname, String exludeTargetClassname, Boolean isProcessRelationRefType, String basetab) {
        // Walks the default values of the current action, drops those this pass does not own, sets
        // aside container entries and lat/lon pairs, and writes a subtask for each remaining entry
        // allowed by the include or exclude class name; then writes the lat/lon code and, without
        // an include filter, the container blocks.
        if (dvlist.size() == 0) {
            return;
        }

        for (int i = 0; i < dvlist.size(); i++) {
            DefaultValue dv = dvlist.get(i);

            if (getType().equals(dv.getAction())) {
                String name = dv.getName();
                String type = dv.getType();
                String cnt = dv.getContent();

                Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
                if (mitem == null) {
                    continue;
                }
                // Top-level multiple items are left to process_multiple_init when that step is
                // enabled; multiple items inside containers continue here.
                if (mitem.getMultiple() && !AppSchemaUtil.hasChildPart(mitem.getName())
                    && isProcessMultipleInit()) {
                    // multiple の item は multiple init で処理するためスキップ
                    continue;
                }
                if (mitem.getGeneration()) {
                    continue;   // gen_は対象外
                }

                // relation ref の有無で処理対象を分ける
                Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
                // true keeps only items with a ref relation, false only items without one, and
                // null keeps both.
                if ((isProcessRelationRefType != null)
                    && ((isProcessRelationRefType && ref == null) || (!isProcessRelationRefType && ref != null))) {
                    continue;
                }

                // foreign_key を持つ場合, 処理の重複が起こるのでskip
                if (isProcessDefaultValue_control_skip_fkey_match()) {
                    if (fklist.size() > 0) {
                        boolean skipFlag = false;
                        for (int j = 0; j < fklist.size(); j++) {
                            ForeignKey _fkey = fklist.get(j);
                            if (name.equals(_fkey.getName())) {
                                skipFlag = true;
                                break;
                            }
                        }

                        if (skipFlag) {
                            continue;
                        }
                    }
                }

                // Non-condition container defaults go to dv_childMap as copies renamed to the
                // child part. For condition models the entry is renamed in place to its child part
                // and handled at model level; the rename changes the DefaultValue in dvlist, so
                // later passes see the short name.
                if (name.indexOf("/") >= 0) {
                    if (!"condition".equals(model.getType())) {
                        String pname = name.substring(0, name.indexOf("/"));

                        Map<String, DefaultValue> map = dv_childMap.get(pname);
                        if (map == null) {
                            map = new LinkedHashMap<String, DefaultValue>();
                            dv_childMap.put(pname, map);
                        }

                        String cname = name.substring(name.indexOf("/") + 1);
                        DefaultValue _dv = null;
                        try {
                            _dv = new DefaultValue(dv.makeDocument());
                        } catch (ParserConfigurationException e) {
                            continue;
                        }
                        _dv.setName(cname);
                        map.put(_dv.toString(), _dv);

                        continue;
                    } else {
                        dv.setName(AppSchemaUtil.getChildPart(dv.getName()));
                    }
                }

                // float and double defaults whose content is lat or lon are not written directly:
                // each must match the item's latlonginfo type, and valid ones are paired by
                // address field. Example: lat and lon defaults with address field addr fill one
                // LatLon, later written as one latlon subtask.
                if ("float".equals(type) || "double".equals(type)) {
                    if ("lat".equals(cnt) || "lon".equals(cnt)) {
                        Modelitem sitem = AppSchemaUtil.getModelitem(name, model);

                        if (sitem.getGeneration()) {
                            continue;   // gen_は対象外
                        }

                        Latlonginfo ll = AppSchemaUtil.getLatlonginfo(sitem);

                        if (ll == null) {
                            Object[] o = {name};
                            logger.error(rman.getValue("helper.invalid.dv.latlon.notfound", o));
                        } else if (!ll.getType().equals(cnt)) {
                            Object[] o = {name, cnt, ll.getType()};
                            logger.error(rman.getValue("helper.invalid.dv.latlon.mismatch", o));
                        } else {
                            String adrfield = ll.getAddressfield();

                            if ("lat".equals(cnt)) {
                                LatLon llp = dv_latlon_map.get(adrfield);
                                if (llp == null) {
                                    llp = new LatLon();
                                    dv_latlon_map.put(adrfield, llp);
                                }
                                llp.dv_lat = dv;
                            } else if ("lon".equals(cnt)) {
                                LatLon llp = dv_latlon_map.get(adrfield);
                                if (llp == null) {
                                    llp = new LatLon();
                                    dv_latlon_map.put(adrfield, llp);
                                }
                                llp.dv_lon = dv;
                            }
                        }

                        continue;
                    }
                }

                // With includeTargetClassname set, only that subtask class is written; otherwise
                // every class except exludeTargetClassname.
                stask = HelperGeneratorSubTask_defaultValueFactory.newInstance(project, model, hgen, dv, null, null, filterMap, null);
                if (stask != null) {
                    String classname = stask.getClass().getName();

                    if (includeTargetClassname != null) {
                        if (classname.equals(includeTargetClassname)) {
                            sb.append(stask.process(basetab));
                        }
                    } else {
                        if (!classname.equals(exludeTargetClassname)) {
                            sb.append(stask.process(basetab));
                        }
                    }
                }
            }
        }

        // The lat/lon code needs the proxy class name; when
        // getAnormServerProxyClassnameWithPackage gives null nothing is written for the pairs. At
        // run time the generated code skips them when NormalizeServerManager gives no proxy.
        if (dv_latlon_map.size() > 0) {
            String proxyClassname = AnormManagerGenerator.getAnormServerProxyClassnameWithPackage(project);
            if (proxyClassname != null) {
                sb.append("        ");
                sb.append("// " + rman.getValue("helper.comment.dv.latlon.ready"));
                sb.append(CR);

                sb.append("        ");
                sb.append(proxyClassname);
                sb.append(" __jfc_proxy =");
                sb.append(CR);
                sb.append("            ");
                sb.append("NormalizeServerManager.getInstance(p);");
                sb.append(CR);
                sb.append("        ");
                sb.append("if (__jfc_proxy != null) {");
                sb.append(CR);

                Iterator<String> it = dv_latlon_map.keySet().iterator();
                while (it.hasNext()) {
                    String name = it.next();
                    LatLon llp = dv_latlon_map.get(name);

                    stask = new HelperGeneratorSubTask_defaultValue_latlon(project, model, name, llp.dv_lat, llp.dv_lon);
                    sb.append(stask.process( "    " + basetab));
                }

                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }
        }

        /*
         * コンテナ配下の default_value の処理
         */
        if (includeTargetClassname == null) {
            // A container is written in this pass only if none of its non-generation entries falls
            // on the other side of the ref split; with true, one entry without a ref relation
            // skips the whole container, and the converse holds for false.
            Iterator<String> it = dv_childMap.keySet().iterator();
            while(it.hasNext()) {
                String pname = it.next();

                Map<String, DefaultValue> map = dv_childMap.get(pname);

                boolean skipFlag = false;
                if (map != null) {
                    for (DefaultValue dv : map.values()) {
                        Modelitem mitem = AppSchemaUtil.getModelitem(pname + "/" + dv.getName(), model);
                        if (mitem.getGeneration()) {
                            continue;   // gen_は対象外
                        }

                        Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
                        if ((isProcessRelationRefType != null)
                            && (isProcessRelationRefType && ref == null)) {
                            skipFlag = true;
                            break;
                        }
                        else if ((isProcessRelationRefType != null)
                            && (!isProcessRelationRefType && ref != null)) {
                            skipFlag = true;
                            break;
                        }
                    }
                }
                if (skipFlag) {
                    continue;
                }

                // gProcessChildNode writes nothing for an empty map; the key stays in dv_childMap
                // for later readers.
                gProcessChildNode(pname, map);
            }
        }
    }

    /**
     * Builds the container block in its own buffer and appends it only when at least one statement
     * was written; otherwise the opened if and for are discarded with it. Returns early for a
     * missing or generation container.
     */
    protected void gProcessChildNode(String pname, Map<String, DefaultValue> map) {
        if (map == null || map.size() == 0) {
            return;
        }

        int processedStatement = 0;

        StringBuilder sb0 = new StringBuilder();


        Modelitem mitem = AppSchemaUtil.getModelitem(pname, model);
        if (mitem == null) return;
        if (mitem.getGeneration()) {
            return; // gen_は対象外
        }

        String packagename = AppSchemaUtil.getPackagename(model, project);
        String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
        String varname = pname;


        sb0.append("        ");
        sb0.append("// " + rman.getValue("helper.comment.init.child" , mitem_classname));
        sb0.append(CR);

        sb0.append("        ");
        sb0.append(packagename);
        sb0.append(mitem_classname);
        sb0.append("[] ");
        sb0.append(varname);
        sb0.append("_ary = ");
        sb0.append(id);
        sb0.append(JavaSourceGenerator.getterFullMethod(varname));
        sb0.append(";");
        sb0.append(CR);

        sb0.append("        ");
        sb0.append("if (");
        sb0.append(varname);
        sb0.append("_ary != null");

        // For update, when the model has a changelog container, the block runs only when the
        // request attribute __jfc_ignore_setDefaultValue equals this container's name.
        String excludeModelitemName = AppSchemaUtil.getContainerForChangelog(model);
        if (excludeModelitemName != null && "update".equals(getType())) {
            sb0.append(" && \"").append(varname)
            .append("\".equals(p.request.getAttribute(\"__jfc_ignore_setDefaultValue\"))");
        }
        sb0.append(") {");
        sb0.append(CR);

        /*
         * lat/lon の default_value を dv_latlon_map に集める
         */
        Iterator<DefaultValue> it = map.values().iterator();
        // Lat/lon entries are gathered into the shared dv_latlon_map first, so the proxy local can
        // be declared before the element loop.
        while (it.hasNext()) {
            DefaultValue dv = it.next();

            String name = dv.getName();
            String type = dv.getType();
            String cnt = dv.getContent();

            if ("float".equals(type) || "double".equals(type)) {
                if ("lat".equals(cnt) || "lon".equals(cnt)) {
                    Modelitem sitem = AppSchemaUtil.getModelitem(name, model);
                    if (sitem.getGeneration()) {
                        continue;   // gen_は対象外
                    }
                    Latlonginfo ll = AppSchemaUtil.getLatlonginfo(sitem);

                    if (ll == null) {
                        Object[] o = {name};
                        logger.error(rman.getValue("helper.invalid.dv.latlon.notfound", o));
                    } else if (!ll.getType().equals(cnt)) {
                        Object[] o = {name, cnt, ll.getType()};
                        logger.error(rman.getValue("helper.invalid.dv.latlon.mismatch", o));
                    } else {
                        String adrfield = ll.getAddressfield();

                        if ("lat".equals(cnt)) {
                            LatLon llp = dv_latlon_map.get(adrfield);
                            if (llp == null) {
                                llp = new LatLon();
                                dv_latlon_map.put(adrfield, llp);
                            }
                            llp.dv_lat = dv;
                        } else if ("lon".equals(cnt)) {
                            LatLon llp = dv_latlon_map.get(adrfield);
                            if (llp == null) {
                                llp = new LatLon();
                                dv_latlon_map.put(adrfield, llp);
                            }
                            llp.dv_lon = dv;
                        }
                    }
                }
            }
        }

        String proxyClassname = null;
        if (dv_latlon_map.size() > 0) {
            proxyClassname = AnormManagerGenerator.getAnormServerProxyClassnameWithPackage(project);
            if (proxyClassname != null) {
                sb0.append("            ");
                sb0.append("// " + rman.getValue("helper.comment.dv.latlon.ready"));
                sb0.append(CR);

                sb0.append("            ");
                sb0.append(proxyClassname);
                sb0.append(" __jfc_proxy =");
                sb0.append(CR);
                sb0.append("                ");
                sb0.append("NormalizeServerManager.getInstance(p);");
                sb0.append(CR);
            }
        }

        // Inside the loop the element variable takes the container name, which the subtasks
        // receive as varname.
        sb0.append("            ");
        sb0.append("for (int i=0; i<" + varname + "_ary.length; i++) {");
        sb0.append(CR);
        sb0.append("                ");
        sb0.append(packagename);
        sb0.append(mitem_classname + " " + varname);
        sb0.append(" = " + varname + "_ary[i];");
        sb0.append(CR);

        // Second pass over the same map: every entry other than lat/lon gets a subtask bound to
        // the element variable and the container name.
        it = map.values().iterator();
        while ( it.hasNext() ) {
            DefaultValue dv = it.next();
            String cnt = dv.getContent();
            if ("lat".equals(cnt) || "lon".equals(cnt)) {
                /* lat/lon は latlon の処理で扱う */
                continue;
            }

            stask = HelperGeneratorSubTask_defaultValueFactory.newInstance(project, model, hgen, dv, varname, pname, filterMap, null);

            // insert, update, search, init, and show when the method name ends with
            // _setDefaultValue write every subtask, init telling the operation subtask not to
            // write a method definition; any other type skips operation subtasks inside
            // containers.
            if ("insert".equals(getType()) || "update".equals(getType())
                || "search".equals(getType())
                || ("show".equals(getType()) && getMethodName().endsWith("_setDefaultValue"))
                || "init".equals(getType())) {
                if ("init".equals(getType()) && stask instanceof HelperGeneratorSubTask_defaultValue_operation) {
                    // init ではメソッド定義を生成しない
                    ((HelperGeneratorSubTask_defaultValue_operation)stask).setCreateMethodDefinition(false);
                }

                sb0.append(stask.process("        "));
                processedStatement++;
            } else {
                if (stask instanceof HelperGeneratorSubTask_defaultValue_operation) {
                    // それ以外の処理では operation 型の default_value はコンテナ内で処理しない
                    continue;
                }
                sb0.append(stask.process("        "));
                processedStatement++;
            }
        }

        // Every pair in dv_latlon_map is written inside the loop, and each counts as a written
        // statement.
        if (dv_latlon_map.size() > 0) {
            sb0.append("            ");
            sb0.append("if (__jfc_proxy != null) {");
            sb0.append(CR);

            Iterator<String> it_dv_latlon_map = dv_latlon_map.keySet().iterator();
            while(it_dv_latlon_map.hasNext()) {
                String name = it_dv_latlon_map.next();
                LatLon llp = dv_latlon_map.get(name);

                stask = new HelperGeneratorSubTask_defaultValue_latlon(project, model, name, llp.dv_lat, llp.dv_lon);
                sb0.append(stask.process("            "));
                processedStatement++;
            }

            sb0.append("            ");
            sb0.append("}");
            sb0.append(CR);
        }

        // With nothing written, the block is discarded before its braces are closed.
        if (processedStatement == 0) {
            return;
        }

        sb0.append("            ");
        sb0.append("}");
        sb0.append(CR);
        sb0.append("        ");
        sb0.append("}");
        sb0.append(CR);
        sb0.append(CR);

        sb.append(sb0);
    }

    /**
     * gCreateChildNode
     *
     * @param mitem
     * @return 生成コード
     */
    protected String gCreateChildNode(Modelitem mitem, Model model,
            Map<String,Map<String,DefaultValue> > dv_childMap, Map<String,Set<Modelitem>> mcombo_childMap, Map<String,Set<Modelitem>> multiple_childMap) {
        // Writes the container's factory method into sb2 first, then returns code that appends new
        // elements unless the request has __jfc_control.skipAddContainer. fix_size and a
        // non-numeric default_size each get a calc method in sb2, with prefixes get plus name plus
        // FixSize and get plus name plus DefaultSize.
        sb2.append(gCreateContainerObjectMethod(mitem, model, dv_childMap, mcombo_childMap, multiple_childMap));

        StringBuilder sb = new StringBuilder();

        String packagename = AppSchemaUtil.getPackagename(model, project);
        String id = model.getId();
        String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
        String varname = mitem.getName();
        String fixSizeExpr = mitem.getFixSize();
        if (StringUtils.isNotBlank(fixSizeExpr)) {
            // A numeric fix_size such as 3 becomes new Integer(3) before being used as the
            // operation text.
            if (StringUtils.isNumeric(fixSizeExpr)) {
                fixSizeExpr = "new Integer(" + fixSizeExpr + ")";   // 数値 (string) の場合は, 整数値 (Integer) に変更しておく
            }
            // オペレーション設定が可能
            String methodNamePrefix = "get" + SourceGenerator.capFirst(mitem.getName()) + "FixSize";
            Autocalc autocalc4defaultSize = new Autocalc();
            autocalc4defaultSize.setContent(fixSizeExpr);
            autocalc4defaultSize.setType("operation");

            Set<String> lpModelAttrNameSet = new HashSet<String>();

            HelperGenerator_calc hcalc = new HelperGenerator_calc(project, model, null, methodNamePrefix);
            Modelitem c_sitem = new Modelitem();
            c_sitem.setName("_" + id);
            c_sitem.setType("int");
            c_sitem.setTransient(true);

            sb2.append(hcalc.gAutocalc(c_sitem, autocalc4defaultSize, lpModelAttrNameSet));
        }

        // default_size は数値 (string) または オペレーションによる設定を受け付ける
        boolean useExpr = true;
        // isNumeric is false for null, empty text and negatives, so only plain digits fix the
        // size: 0 returns no creation code, though the factory method is already in sb2; 1 creates
        // one element without a loop; 3 loops from the current size up to 3. Anything else, -1
        // included, goes through the calc method.
        int size = 0;
        String defaultSizeExpr = mitem.getDefaultSize();
        if (StringUtils.isNumeric(defaultSizeExpr)) {
            size = StringUtil.intValue(defaultSizeExpr);
            useExpr = false;
            if (size <= 0) {
                return sb.toString();
            }
        }
        // オペレーション設定が可能
        String methodNamePrefix = "get" + SourceGenerator.capFirst(mitem.getName()) + "DefaultSize";
        if (useExpr) {
            Autocalc autocalc4defaultSize = new Autocalc();
            autocalc4defaultSize.setContent(defaultSizeExpr);
            autocalc4defaultSize.setType("operation");

            Set<String> lpModelAttrNameSet = new HashSet<String>();

            HelperGenerator_calc hcalc = new HelperGenerator_calc(project, model, null, methodNamePrefix);
            Modelitem c_sitem = new Modelitem();
            c_sitem.setName("_" + id);
            c_sitem.setType("int");
            c_sitem.setTransient(true);

            sb2.append(hcalc.gAutocalc(c_sitem, autocalc4defaultSize, lpModelAttrNameSet));
        }



        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.init.createchild" , varname));
        sb.append(CR);

        sb.append("        ");
        sb.append("if (p.request == null || p.request.getAttribute(\"");
        sb.append("__jfc_control");
        sb.append(".skipAddContainer\") == null) {");
        sb.append(CR);

        // The loop starts at the bean's current container size, so existing elements are counted
        // toward the target.
        String sizeMethod = id + JavaSourceGenerator.sizeFullMethod(varname);

        String mtab = "";
        // With an expression, _size comes from the DefaultSize calc method called with the bean, p
        // and false, the method whose text was written into sb2 above.
        if (useExpr) {
            sb.append("            ");
            sb.append("int _size = ").append(methodNamePrefix).append("_").append(id).append("(");
            sb.append(id).append(", p, false);").append(CR);

            sb.append("            ");
            sb.append("for (int i=" + sizeMethod + "; i<_size; i++) {");
            sb.append(CR);

            mtab = "    ";
        } else {
            if (size > 1) {
                sb.append("            ");
                sb.append("for (int i=" + sizeMethod + "; i<" + size + "; i++) {");
                sb.append(CR);

                mtab = "    ";
            }
        }



        sb.append("            " + mtab);
        sb.append(packagename);
        sb.append(mitem_classname + " " + varname);
        sb.append(" =");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append(getMethodName_CreateContainerObject(mitem, model));
        // Inside a loop the count passed to the factory is i+1; without one it is 1, so a fixed
        // size of 1 adds one element whatever the current size.
        if (size <= 1 && !useExpr) {
            sb.append("(" + id + ", p, 1);");
        } else {
            sb.append("(" + id + ", p, i+1);");
        }
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append(id);
        sb.append(".add");
        sb.append(SourceGenerator.capFirst(varname));
        sb.append("(");
        sb.append(varname);
        sb.append(");");
        sb.append(CR);

        // The loop brace is closed only when a loop was opened.
        if (size > 1 || useExpr) {
            sb.append("        " + mtab);
            sb.append("}");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Name of the generated factory; gCreateChildNode calls it and gCreateContainerObjectMethod
     * declares it, so both take it from here. Container detail gives createContainerObject_detail.
     */
    public static String getMethodName_CreateContainerObject(Modelitem mitem, Model model) {
        return "createContainerObject_" + mitem.getName();
    }

    /**
     * gCreateContainerObjectMethod
     *
     * @param mitem
     * @return createContainerObject メソッドの生成コード
     */
    protected String gCreateContainerObjectMethod(Modelitem mitem, Model model,
            Map<String,Map<String,DefaultValue> > dv_childMap, Map<String,Set<Modelitem>> mcombo_childMap, Map<String,Set<Modelitem>> multiple_childMap) {
        // Generates the factory for one container: it creates an element through
        // createContainerObject with the element class, p, the count and the autokey child name or
        // null, fills it with the container's defaults, master combo inits, store combo first
        // values and multiple inits, and returns it. Each child-map key used is removed, so later
        // readers of those maps no longer see it.
        StringBuilder sb = new StringBuilder();

        String classname = AppSchemaUtil.getClassname(model);
        String methodname = getMethodName_CreateContainerObject(mitem, model);
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String id = model.getId();
        String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
        String varname = mitem.getName();


        // Find autokey
        String autokey = null;
        // The autokey is the first autokey item under this container, matched by a name starting
        // with container/ or containing /container/, excluding the container/ entry itself; its
        // name is taken at nest level 1.
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            Modelitem _item = null;
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    _item = (Modelitem)imc[i];

                    String _name = _item.getName();
                    if (_name.charAt(0) == '/') {
                        _name = _name.substring(1);
                    }

                    if ((_name.indexOf(varname + "/") == 0 || _name.indexOf("/" + varname + "/") > 0) && !_name.equals(varname + "/")) {
                        // find autokey within collection
                        String _varname = SourceGenerator.getElementNameByNestLevel(_item.getName(), 1);
                        if (_item.getAutokey()) {
                            if (autokey == null) {
                                autokey = _varname;
                            }
                        }
                    }
                }
            }
        }


        String[] msg_param = new String[3];
        msg_param[0] = id + " " + classname;
        msg_param[1] = "p ActionParameter";
        msg_param[2] = "cnt " + rman.getValue("helper.comment.init.cnt");
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.init.createchild" , varname), msg_param, null));

        sb.append("    ");
        sb.append("public ");
        sb.append(packagename);
        sb.append(mitem_classname);
        sb.append(" ");
        sb.append(methodname);
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(", ActionParameter p, int cnt)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        DefaultValue dv;
        // Container defaults set aside by the default-value passes, looked up by container name.
        Map<String, DefaultValue> map = dv_childMap.get(varname);

        // The autokey is written as a quoted string literal or as the null literal.
        if (autokey == null) {
            autokey = "null";
        } else {
            autokey = "\"" + autokey + "\"";
        }

        sb.append("        ");
        sb.append(packagename);
        sb.append(mitem_classname + " " + varname);
        sb.append(" =").append(CR);
        sb.append("            ");
        sb.append("createContainerObject(");
        sb.append(packagename).append(mitem_classname).append(".class, ");
        sb.append("p, cnt, ").append(autokey).append(");").append(CR);

        HelperGeneratorSubTask stask;
        if (map != null) {
            Iterator<DefaultValue> it = map.values().iterator();
            while(it.hasNext()) {
                dv = it.next();

                DefaultValue dv0 = null;

                /*
                 * operation 型の default_value は content を外して処理する
                 */
                if ("operation".equals(dv.getType())) {
                    // Operation defaults are copied and their content cleared before the subtask
                    // sees them; when the document copy fails, clone is used instead.
                    try {
                        dv0 = new DefaultValue(dv.makeDocument());
                    } catch (ParserConfigurationException e) {
                        dv0 = (DefaultValue)dv.clone();
                    }
                    dv0.setContent(null);
                } else {
                    dv0 = dv;
                }

                stask = HelperGeneratorSubTask_defaultValueFactory.newInstance(project, model, hgen, dv0, varname, mitem.getName(), filterMap, null);
                if (stask != null) {
                    sb.append(stask.process( "" ));
                }
            }
            // Removing the key keeps later readers of dv_childMap, such as process_remainitem or
            // another default-value pass, from writing these defaults again.
            dv_childMap.remove(varname);    // 処理済みなので dv_childMap から削除
        }


        Set<Modelitem> set_mcombo_childMap = mcombo_childMap.get(varname);
        if (set_mcombo_childMap != null) {
            Iterator<Modelitem> it = set_mcombo_childMap.iterator();

            while(it.hasNext())
            {
                Modelitem _mitem = it.next();
                String _name = _mitem.getName();
                String cname = _name.substring(_name.indexOf("/")+1);

                Modelitem _mitem0 = null;
                try {
                    _mitem0 = new Modelitem(_mitem.makeDocument());
                } catch (ParserConfigurationException e) {
                    continue;
                }
                _mitem0.setName(cname);

                // Master combos are written against the element variable, with names reduced to
                // the part after the first slash.
                sb.append(gCreateMasterComboInit(_mitem0, model, varname, ""));
            }

            mcombo_childMap.remove(varname);
        }

        Set<Modelitem> set_scombo_childMap = mstore_pmap.get(varname);
        if (set_scombo_childMap != null) {
            boolean firstFlag = true;

            Iterator<Modelitem> it = set_scombo_childMap.iterator();

            while(it.hasNext()) {
                Modelitem _mitem = it.next();

                // The first store combo also declares __target from the request attribute
                // __jfc_clear_target, which the first-value checks read.
                if (firstFlag) {
                    sb.append("        ");
                    sb.append("String __target = (String)p.request.getAttribute(\"__jfc_clear_target\");");
                    sb.append(CR);
                    firstFlag = false;
                }

                sb.append(gCreateStoreComboInit_FirstValue(_mitem, model, varname, "" ));
            }

            mstore_pmap.remove(varname);
        }

        Set<Modelitem> set_multiple_childMap = multiple_childMap.get(varname);
        if (set_multiple_childMap != null) {
            Iterator<Modelitem> it = set_multiple_childMap.iterator();

            while(it.hasNext()) {
                Modelitem _mitem = it.next();
                String _name = _mitem.getName();
                String cname = _name.substring(_name.indexOf("/")+1);

                Modelitem _mitem0 = null;
                try {
                    _mitem0 = new Modelitem(_mitem.makeDocument());
                } catch (ParserConfigurationException e) {
                    continue;
                }
                _mitem0.setName(cname);

                // Multiple inits inside the factory pass isMust false and target the element
                // variable.
                sb.append(gCreateMultipleInit(_mitem0, varname, false/*isMust*/, "" ));
            }

            multiple_childMap.remove(varname);
        }

        sb.append("        ");
        sb.append("return ");
        sb.append(varname);
        sb.append(";");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gCreateMultipleInit(Modelitem mitem, Model model) {
        String id = model.getId();
        String varname = mitem.getName();

        boolean isMust = mitem.getMust();
        // A multiple item counts as must when it is marked must or its name equals one of the
        // model's primary keys.
        if (!isMust) {
            // primary_key の場合は must として扱う
            PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

            if (pkey != null) {
                for (int i = 0; i < pkey.length; i++) {
                    if (varname.equals(pkey[i].getName())) {
                        isMust = true;
                        break;
                    }
                }
            }
        }

        // The private overload writes the code against the bean id with no extra tab.
        return gCreateMultipleInit(mitem, id, isMust, "");
    }

    /**
     * Writes init code for one multiple item under the skipAddContainer guard. With a default
     * value of the current action that has content, it loops calls to the item's adder; otherwise
     * it adds a new array of getProperType(type) sized by default_size, so default_size 3 without
     * a default value gives an add call with a three-slot array.
     */
    private String gCreateMultipleInit(Modelitem mitem, String id, boolean isMust, String tab) {
        String varname = mitem.getName();
        int size = 0;

        boolean useExpr = true;
        String defaultSizeExpr = mitem.getDefaultSize();
        // Plain digits fix the size and 0 returns no code; other text, null included, goes through
        // a size calc method written to sb2.
        if (StringUtils.isNumeric(defaultSizeExpr)) {
            size = StringUtil.intValue(defaultSizeExpr);
            useExpr = false;
            if (size <= 0) {
                return "";  // size が 0 の場合は生成コードなし
            }
        }

        // An item without a type yields no code.
        String type = mitem.getType();
        if (type == null) {
            return "";  // type が null
        }

        // オペレーション設定が可能
        String methodNamePrefix = "get" + SourceGenerator.capFirst(mitem.getName()) + "DefaultSize";
        if (useExpr) {
            Autocalc autocalc4defaultSize = new Autocalc();
            autocalc4defaultSize.setContent(defaultSizeExpr);
            autocalc4defaultSize.setType("operation");

            Set<String> lpModelAttrNameSet = new HashSet<String>();

            HelperGenerator_calc hcalc = new HelperGenerator_calc(project, model, null, methodNamePrefix);
            Modelitem c_sitem = new Modelitem();
            c_sitem.setName("_" + id);
            c_sitem.setType("int");
            c_sitem.setTransient(true);

            sb2.append(hcalc.gAutocalc(c_sitem, autocalc4defaultSize, lpModelAttrNameSet));
        }



        StringBuilder sb = new StringBuilder();


        // The first default value with this item's name and the current action, with non-blank
        // content, turns the init into a loop of adder calls with the bean id, p and null.
        StringBuilder callMethodBuf = new StringBuilder();
        if (dvlist.size() > 0) {
            for (int j = 0; j < dvlist.size(); j++) {
                DefaultValue _dv = dvlist.get(j);

                if (varname.equals(_dv.getName()) && getType().equals(_dv.getAction())) {
                    String dvcontent = _dv.getContent();
                    if (StringUtils.isNotBlank(dvcontent)) {
                        callMethodBuf.append(JavaSourceGenerator.adderMethod(varname));
                        callMethodBuf.append("(");
                        callMethodBuf.append(model.getId());
                        callMethodBuf.append(", p, null);");
                        break;
                    }
                }
            }
        }

        // tab prefixes only the comment line.
        sb.append(tab);
        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.init" , mitem.getName()));
        sb.append(CR);

        sb.append("        ");
        sb.append("if (p.request == null || p.request.getAttribute(\"");
        sb.append("__jfc_control");
        sb.append(".skipAddContainer\") == null) {");
        sb.append(CR);

        if (useExpr) {
            sb.append("            ");
            sb.append("int _size = ").append(methodNamePrefix).append("_").append(id).append("(");
            sb.append(id).append(", p, false);").append(CR);
        }

        // This test always holds here, as a fixed size of 0 or less returned earlier.
        if (size > 0 || useExpr) {
            if (callMethodBuf.length() > 0) {
                    String sizeMethod = id + JavaSourceGenerator.sizeFullMethod(varname);

                    if (!useExpr) {
                        sb.append("            ");
                        sb.append("for (int i=" + sizeMethod + "; i<" + size + "; i++) {");
                        sb.append(CR);
                    } else {
                        sb.append("            ");
                        sb.append("for (int i=" + sizeMethod + "; i<_size; i++) {");
                        sb.append(CR);
                    }

                    sb.append("                ");
                    sb.append(callMethodBuf.toString());
                    sb.append(CR);

                    sb.append("            ");
                    sb.append("}");
                    sb.append(CR);
            } else {
                String _classtype = JavaSourceGenerator.getProperType(type);

                sb.append("            ");
                sb.append(id);
                sb.append(".add");
                sb.append(SourceGenerator.capFirst(varname));
                sb.append("(");
                sb.append("new ");
                sb.append(_classtype);
                sb.append("[");
                if (!useExpr) {
                    sb.append(size);
                } else {
                    sb.append("_size");
                }
                sb.append("]");
                sb.append(");");
                sb.append(CR);
            }
        }

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }


    protected String gCreateMasterComboInit(Modelitem mitem, Model model) {
        return gCreateMasterComboInit(mitem, model, model.getId(), "");
    }
    /**
     * Writes init code for one master combo against target, which is the bean id or a container
     * element variable. Items without content, with useRelax off, generation items and items
     * without a non-ref relation get nothing; an init attribute sets the given values, otherwise
     * the first valid master value is chosen.
     */
    protected String gCreateMasterComboInit(Modelitem mitem, Model model, String target, String basetab) {
        StringBuilder sb = new StringBuilder();

        String id = target;
        String setterm = JavaSourceGenerator.setterMethod(mitem.getName());
        String addterm = JavaSourceGenerator.adderMethod(mitem.getName());

        IModelitemChoice[] imic = mitem.getContent();
        if (imic == null || imic.length == 0) {
            return sb.toString();
        }

        // useRelax = false の場合は処理しない
        if (!mitem.getUseRelax()) {
            return sb.toString();
        }

        if (mitem.getGeneration()) {
            return sb.toString();   // gen_は対象外
        }

        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (relation == null) {
            return sb.toString();
        }

        String initValue = null;

        if (StringUtils.isNotBlank(relation.getInit())) {
            initValue = relation.getInit();

            sb.append(basetab + "        ");
            sb.append("// " + rman.getValue("helper.comment.init.combo" , mitem.getName()));
            sb.append(CR);

            String mtab = "";
            // For the clear type the code runs only when __target is null or names this item.
            if ("clear".equals(getType())) {
                sb.append(basetab + "        ");
                sb.append("if (__target == null || \"").append(mitem.getName()).append("\".equals(__target)) {");
                sb.append(CR);

                mtab = "    ";
            }

            // A check relation with init -1 adds every master code whose valid flag passes
            // JFCUtils.isValidValue; the emitted loop reads code_m, which the getter statement
            // text from MasterBeanGenerator has to declare.
            if ("check".equals(relation.getType())
                && "-1".equals(initValue) ) {
                IRNode node = relation.getIdrefAsIRNode();
                if (node != null && node instanceof Model) {
                    Model master = (Model)node;

                    sb.append(basetab + "        " + mtab);
                    sb.append("{");
                    sb.append(CR);

                    sb.append(MasterBeanGenerator.getGetterStatement4Masters(master, project, "p", basetab + "            " + mtab));

                    // check のみ
                    sb.append(basetab + "            " + mtab);
                    sb.append("if (code_m != null) {");
                    sb.append(CR);
                    sb.append(basetab + "                " + mtab);
                    sb.append("for (int i=0; i<code_m.length; i++) {");
                    sb.append(CR);
                    sb.append(basetab + "                    " + mtab);
                    sb.append("if (JFCUtils.isValidValue(code_m[i].getValid())) {");
                    sb.append(CR);
                    sb.append(basetab + "                        " + mtab);
                    sb.append(id);
                    sb.append(".");
                    sb.append(addterm);
                    sb.append("(code_m[i].getId());");
                    sb.append(CR);
                    sb.append(basetab + "                    " + mtab);
                    sb.append("}");
                    sb.append(CR);
                    sb.append(basetab + "                " + mtab);
                    sb.append("}");
                    sb.append(CR);
                    sb.append(basetab + "            " + mtab);
                    sb.append("}");
                    sb.append(CR);
                    sb.append(basetab + "        " + mtab);
                    sb.append("}");
                    sb.append(CR);
                }
            } else {
                // カンマで区切られて複数定義されている場合は, 分けてセットする
                if (initValue.indexOf(",") > 0) {
                    // A comma after the first character splits the value into several adder calls,
                    // so 1,3 gives two add calls with 1 and 3; a single value uses the setter.
                    // Tokens that are not integers, such as a space-led 3, write nothing.
                    String[] tokens = initValue.split(",");
                    for (String token : tokens) {
                        sb.append(gCreateSetInitValueStatement(id, addterm, token, basetab + "        " + mtab));
                    }
                } else {
                    sb.append(gCreateSetInitValueStatement(id, setterm, initValue, basetab + "        " + mtab));
                }
            }

            if ("clear".equals(getType())) {
                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);
            }
        } else {
            // Without an init value the first valid master value is chosen instead.
            sb.append(gCreateMasterComboInit_SetFirstValue(mitem, model, target, basetab));
        }

        return sb.toString();
    }

    /**
     * Only combo relations get a first value; condition items with alloption and store items with
     * noselection get none. The generated code acts when the current value is below 0 and __target
     * allows it, fetching the presentation helper's update array and setting the id of the first
     * element that is not invalid.
     */
    private String gCreateMasterComboInit_SetFirstValue(Modelitem mitem,
            Model model, String target, String basetab) {
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (!"combo".equals(relation.getType())) {
            return "";
        }

        if ("condition".equals(model.getType())) {
            if (StringUtils.isNotBlank(mitem.getAlloption())) {
                return "";
            }
        }

        if ("store".equals(model.getType())) {
            if (StringUtils.isNotBlank(AppSchemaUtil.getNoselection(mitem, model, project))) {
                return "";
            }
        }

        Model master = (Model)relation.getIdrefAsIRNode();
        if (master == null) {
            return "";
        }

        String id = target;
        String itemname = AppSchemaUtil.getChildPart(mitem.getName());
        String setterm = JavaSourceGenerator.setterMethod(itemname);
        String getterm = JavaSourceGenerator.getterFullMethod(itemname);



        StringBuilder sb = new StringBuilder();

        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.init.combo.firstvalue" , mitem.getName()));
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (");
        // The test treats a negative current value as not yet chosen.
        sb.append(id).append(getterm).append(" < 0");
        sb.append(" && (__target == null || \"");
        sb.append(itemname).append("\".equals(__target))");
        sb.append(") {");
        sb.append(CR);

        // For condition models with noselection, the block registers the item through
        // addNoselectionJshparam instead and stops.
        if ("condition".equals(model.getType())) {
            if (StringUtils.isNotBlank(AppSchemaUtil.getNoselection(mitem, model, project))) {
                sb.append(basetab + "            ");
                sb.append(id).append(".addNoselectionJshparam(\"").append(itemname).append("\");").append(CR);

                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);

                return sb.toString();
            }
        }

        // The element type and helper bean come from the presentation model with the same id, the
        // helper class package from the store model's app package.
        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
        String p_packagename = AppSchemaUtil.getPackagename(pmodel, project);
        String p_classname = JavaSourceGenerator.capFirst(pmodel.getId());

        String item_classname = AppSchemaUtil.getModelitemClassname(mitem);

        String app_packagename = AppSchemaUtil.getPackagename_app(AppSchemaUtil.getStoreModel(model), project);


        // Local names come from the child part: item shop gives _shop and _shops.
        String var = "_" + AppSchemaUtil.getChildPart(mitem.getName());
        String var_array = var + "s";
        // The helper method is the getter for the item class name with _update appended, called
        // with null and p.
        String getter = JavaSourceGenerator.getterMethod(item_classname) + "_update";
        sb.append(basetab + "            ");
        sb.append(p_packagename).append(item_classname).append("[] ");
        sb.append(var_array).append(" = ");
        sb.append("((").append(app_packagename).append(p_classname).append("Helper)");
        sb.append("p.appctx.getBean(\"");
        sb.append(p_classname).append("Helper").append("\")).").append(getter);
        sb.append("(null, p);").append(CR);

        sb.append(basetab + "            ");
        sb.append("if (").append(var_array).append(" != null && ");
        sb.append(var_array).append(".length > 0) {").append(CR);
        sb.append(basetab + "                ");
        sb.append("for (").append(p_packagename).append(item_classname);
        sb.append(" ").append(var).append(" : ").append(var_array).append(") {").append(CR);
        sb.append(basetab + "                    ");
        sb.append("if (!").append(var).append(".getInvalid()) {").append(CR);
        sb.append(basetab + "                        ");
        sb.append(id).append(".").append(setterm);
        sb.append("(").append(var).append(".getId());");
        sb.append(CR);

        sb.append(basetab + "                        ");
        sb.append("break;");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Only text Integer.parseInt accepts is written; anything else returns an empty string, so
     * that value is dropped without a log entry.
     */
    private String gCreateSetInitValueStatement(String id, String setterm, String initValue, String tab) {
        StringBuilder sb = new StringBuilder();

        try {
            Integer.parseInt(initValue);    // 初期値として設定できるのは数値のみ
            sb.append(tab);
            sb.append(id);
            sb.append(".");
            sb.append(setterm);
            sb.append("(");
            sb.append(initValue);
            sb.append(");");
            sb.append(CR);
        } catch (NumberFormatException e) {}

        return sb.toString();
    }

    /**
     * gCreateStoreComboInit
     *
     * @param mitem
     * @return 生成コード
     */
    protected String gCreateStoreComboInit_FirstValue(Modelitem mitem, Model model) {
        // Model-level form: the target is the bean id and there is no extra indentation.
        return gCreateStoreComboInit_FirstValue(mitem, model, model.getId(), "");
    }
    /**
     * gCreateStoreComboInit
     *
     * @param mitem
     * @return 生成コード
     */
    protected String gCreateStoreComboInit_FirstValue(Modelitem mitem, Model model, String target, String basetab) {
        // Writes code that, while the combo's key values are still empty and __target allows it,
        // sets them from the first usable entry of the presentation helper's update array. Items
        // without content, condition items with alloption, store items with noselection, non-model
        // targets, a missing roleid, blank or multiple role content and generation role items get
        // nothing; a restricted relation gets only an ignore comment and a warning.
        StringBuilder sb = new StringBuilder();

        String id = target;

        boolean isContainer = AppSchemaUtil.hasChildPart(mitem.getName());
        // Container items get one more indentation level, except for the init type.
        String mtab = (isContainer && !"init".equals(getType())) ? "    " : "";

        IModelitemChoice[] imic = mitem.getContent();
        if (imic == null || imic.length == 0) {
            return sb.toString();
        }

        if ("condition".equals(model.getType())) {
            // alloption属性が設定されている場合は不要
            if (StringUtils.isNotBlank(mitem.getAlloption())) {
                return "";
            }
        }

        if ("store".equals(model.getType())) {
            if (StringUtils.isNotBlank(AppSchemaUtil.getNoselection(mitem, model, project))) {
                return "";
            }
        }

        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        IRNode node = relation.getIdrefAsIRNode();

        if (node == null || !(node instanceof Model)) {
            return "";
        }
        Model mmodel = (Model)node;

        String roleid = AppSchemaUtil.getRoleid(relation, project);
        if (roleid == null || roleid.length() == 0) {
            return "";
        }

        String rolecontent = relation.getRolecontent();
        // More than one role content, as counted by getRolecontents, gives no code.
        if (StringUtils.isBlank(rolecontent) || AppSchemaUtil.getRolecontents(rolecontent).length > 1) {
            return "";
        }

        if (relation != null
            && (StringUtils.isNotBlank(relation.getRestrict())
                || AppSchemaUtil.getRestrictparamlist(relation) != null )) {
            // restrict が設定されている場合は ignore
            sb.append(basetab + mtab + "        ");
            sb.append("// ignore item " + mitem.getName() + " (Restrict)");
            sb.append(CR);

            logger.warn(rman.getValue("helper.gCreateStoreComboInit_FirstValue.ignore.restrict", new Object[]{id, mitem.getName()}));
            return sb.toString();
        }

        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
        String p_packagename = AppSchemaUtil.getPackagename(pmodel, project);
        String p_classname = JavaSourceGenerator.capFirst(pmodel.getId());
        String item_classname = AppSchemaUtil.getModelitemClassname(mitem);
        String app_packagename = AppSchemaUtil.getPackagename_app(AppSchemaUtil.getStoreModel(model), project);
        String var = "_" + AppSchemaUtil.getChildPart(mitem.getName());
        String var_array = var + "s";
        String getter = JavaSourceGenerator.getterMethod(item_classname) + "_update";

        String rolevalid = relation.getRolevalid();
        String itemname = AppSchemaUtil.getChildPart(mitem.getName());


        PrimaryKey[] mmodel_pkeys = AppSchemaUtil.getPrimaryKey(mmodel);
        // A role item that is a generation item in the target model ends with no code; the comment
        // below has not been written at that point.
        Modelitem m_item = AppSchemaUtil.getModelitem(roleid, mmodel);
        if (m_item != null && m_item.getGeneration()) {
            return sb.toString();
        }

        sb.append(basetab + mtab + "        ");
        sb.append("// " + rman.getValue("helper.comment.init.combo.firstvalue" , mitem.getName()));
        sb.append(CR);

        sb.append(basetab + mtab + "        ");
        sb.append("if (");
        // realfield names are matched to primary keys by position, the first name to the first
        // key.
        String[] _realfields = (StringUtils.isNotEmpty(mitem.getRealfield())) ? mitem.getRealfield().split(",") : null;
        int count = 0;
        // The emptiness test has one part per primary key of the target model: a basic-type key
        // adds a negated check call on target, unless its realfield names a must item, and any
        // other type adds a getter compared with null. With composite keys the accessor name is
        // the item name plus an underscore plus the key item name.
        for (int i = 0; i < mmodel_pkeys.length; i++) {
            PrimaryKey mmodel_pkey = mmodel_pkeys[i];
            Modelitem mmitem_pkey = AppSchemaUtil.getModelitem(mmodel_pkey.getName(), mmodel);
            String type = AppSchemaUtil.getModelitemType(project, mmodel.getId(), mmitem_pkey, "roleid");
            String getterm = JavaSourceGenerator.getterFullMethod(itemname + (mmodel_pkeys.length == 1 ? "" : ("_" + mmitem_pkey.getName())));
            String checkerm = JavaSourceGenerator.checkFullMethod(itemname + (mmodel_pkeys.length == 1 ? "" : ("_" + mmitem_pkey.getName())));

            /* realfield属性で主キーに対応する同名の項目が必須の場合も初期値を設定されるように対応*/
            boolean isMust = false;
            // The realfield must check is skipped for condition models.
            if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(model.getType())) {
                Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], model);
                if (rfield != null && rfield.getMust()) {
                    isMust = true;
                }
            }

            if (JavaSourceGenerator.isBasicType(type)) {
                if (!isMust) {
                    sb.append("!").append(target).append(checkerm);
                    if (i < mmodel_pkeys.length - 1) {
                        sb.append(" && ");
                    }
                    count++;
                }
            } else {
                sb.append(target).append(getterm).append(" == null");
                if (i < mmodel_pkeys.length - 1) {
                    sb.append(" && ");
                }
                count++;
            }
        }

        // With two basic keys where the second is must, the text already ends in the separator
        // after the first key's check, so none is added; a single must key leaves count at 0, and
        // the condition is only the __target test.
        if (count > 0 && !sb.toString().endsWith(" && ")) {
            sb.append(" && ");
        }
        sb.append("(__target == null || \"");
        sb.append(itemname).append("\".equals(__target))");
        sb.append(") {");
        sb.append(CR);

        if ("condition".equals(model.getType())) {
            if (StringUtils.isNotBlank(AppSchemaUtil.getNoselection(mitem, model, project))) {
                sb.append(basetab + mtab + "            ");
                sb.append(id).append(".addNoselectionJshparam(\"").append(itemname).append("\");").append(CR);

                sb.append(basetab + mtab + "        ");
                sb.append("}");
                sb.append(CR);

                return sb.toString();
            }
        }
        sb.append(basetab + mtab + "            ");
        sb.append(p_packagename).append(item_classname).append("[] ");
        sb.append(var_array).append(" = ");
        sb.append("((").append(app_packagename).append(p_classname).append("Helper)");
        sb.append("p.appctx.getBean(\"");
        sb.append(p_classname).append("Helper").append("\")).").append(getter);
        sb.append("(");
        // The helper getter gets one null argument per key before p: two keys give null, null and
        // p.
        for (int i = 0; i < mmodel_pkeys.length; i++) {
            sb.append("null,");
        }
        sb.append("p);").append(CR);


        sb.append(basetab + mtab + "            ");
        sb.append("if (").append(var_array).append(" != null && ");
        sb.append(var_array).append(".length > 0) {").append(CR);
        sb.append(basetab + mtab + "                ");
        sb.append("for (").append(p_packagename).append(item_classname);
        sb.append(" ").append(var).append(" : ").append(var_array).append(") {").append(CR);
        sb.append(basetab + mtab + "                    ");
        // Entries with a blank id or the no-id flag are skipped, and with the role valid flag on,
        // so are entries whose valid_jshparam value fails isValidValue.
        sb.append("if (StringUtils.isBlank(").append(var).append(".getIdAsString())) continue;").append(CR);

        sb.append(basetab + mtab + "                    ");
        sb.append("if (").append(var).append(".getNoId()) continue;").append(CR);

        if (relation.getUserolevalid() && StringUtils.isNotBlank(rolevalid)) {
            // 有効フラグ属性が設定されている場合
            sb.append(basetab + mtab + "                    ");
            sb.append("if (!JFCUtils.isValidValue(").append(var);
            sb.append(JavaSourceGenerator.getterFullMethod("valid_jshparam"));
            sb.append(")) continue;").append(CR);
        }

        // The first key is set from the entry's id and later keys from the key item name plus
        // _jshpkey; the loop breaks after the first entry that passes.
        for (int i = 0; i < mmodel_pkeys.length; i++) {
            PrimaryKey mmodel_pkey = mmodel_pkeys[i];
            Modelitem mmitem_pkey = AppSchemaUtil.getModelitem(mmodel_pkey.getName(), mmodel);

            String setterm = JavaSourceGenerator.setterMethod(itemname + (mmodel_pkeys.length == 1 ? "" : ("_" + mmitem_pkey.getName())));
            String gettermv = null;

            // 複合キーの場合 2 つ目以降のキーは _jshpkey の値を用いる
            if (i == 0) {
                gettermv = JavaSourceGenerator.getterFullMethod("id");
            } else {
                gettermv = JavaSourceGenerator.getterFullMethod(mmitem_pkey.getName() + "_jshpkey");
            }

            sb.append(basetab + mtab + "                    ");
            sb.append(target).append(".").append(setterm).append("(");

            sb.append(var);
            sb.append(gettermv);

            sb.append(");").append(CR);
        }
        sb.append(basetab + mtab + "                    ").append("break;").append(CR);
        sb.append(basetab + mtab + "                ");
        sb.append("}").append(CR);
        sb.append(basetab + mtab + "            ");
        sb.append("}").append(CR);
        sb.append(basetab + mtab + "        ");
        sb.append("}").append(CR);

        return sb.toString();
    }

    /**
     * @param model
     * @param pkey
     */
    protected void gCreateUseSequence(Model model, PrimaryKey pkey, boolean isFirstFlag) {
        // Storage type 1 uses a database sequence through getSequence and 2 a table through
        // getSeq; any other value writes only the comment and the copy guard.
        int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(), model);

        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.init.seq"));
        sb.append(CR);

        String mtab = "";

        // Unless autoid also applies on copy, key generation is skipped when the screen type
        // attribute is copy; _stype is declared only when this is the first autoid key.
        if (!pkey.getUseAutoidAtCopy()) {
            if (isFirstFlag) {
                sb.append("        ");
                sb.append("String _stype = (String)p.request.getAttribute(IActionParameter.ScreenTypeRequestName);");
                sb.append(CR);
            }

            sb.append("        ");
            sb.append("if (!\"copy\".equals(_stype)) {");
            sb.append(CR);

            mtab = "    ";
        }

        if (seqtype==1) {
            /**
             * DBにシーケンス(オブジェクト)を用いる場合
             */
            gDBSequence_JDBC_Sequence(model, pkey, "        " + mtab);
        } else if(seqtype==2) {
            /**
             * jFCTable で自前のシーケンス管理機能を使う場合(jdbc)
             */
            gUseSequence_JDBC_Table(model, pkey, "        " + mtab);

        }

        if (!pkey.getUseAutoidAtCopy()) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(CR);
    }

    /**
     * @param model
     * @param pkey
     * @param basetab
     */
    protected void gDBSequence_JDBC_Sequence(Model model, PrimaryKey pkey, String basetab) {
        // A key without a sequence name logs an error and writes nothing further.
        KeyRule[] keyRules = pkey.getKeyRule();
        String pkey_name = pkey.getName();
        String pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, pkey.getType(), project);

        String seqname = pkey.getUseseq();
        if (seqname == null || seqname.length() == 0) {
            logger.error(rman.getValue("helper.comment.seqnull" , pkey_name ));
            return;
        }

        gUseSequence0(model, pkey_name, pkey_type, seqname, keyRules, "getSequence", sb, basetab);
    }
    /**
     * @param model
     * @param pkey
     * @param basetab
     */
    protected void gUseSequence_JDBC_Table(Model model, PrimaryKey pkey, String basetab) {
        KeyRule[] keyRules = pkey.getKeyRule();
        String pkey_name = pkey.getName();
        String pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, pkey.getType(), project);

        String seqname = pkey.getUseseq();
        if (seqname == null || seqname.length() == 0) {
            logger.error(rman.getValue("helper.comment.seqnull" , pkey_name ));
            return;
        }

        // The table variant also requires one of the types isValidAutoidPkeyType accepts, logging
        // an error otherwise.
        if (!isValidAutoidPkeyType(pkey_type)) {
            Object[] o = {pkey_name, pkey_type};
            logger.error(rman.getValue("helper.comment.invalid.pkey_type", o));
            return;
        }

        gUseSequence0(model, pkey_name, pkey_type, seqname, keyRules, "getSeq", sb, basetab);
    }

    /**
     * 自動採番に対応できる primary_key の型かどうかを判断する
     */
    public static boolean isValidAutoidPkeyType(String pkey_type) {
        // Numeric types and string qualify; a string key receives the long sequence value through
        // Long.toString when set.
        return "int".equals(pkey_type) || "byte".equals(pkey_type) || "short".equals(pkey_type)
                || "long".equals(pkey_type) || "float".equals(pkey_type) || "double".equals(pkey_type) || "string".equals(pkey_type);
    }

    /**
     * @param pkey_name
     * @param pkey_type
     * @param seqname
     * @param keyRules
     * @param sb
     */
    protected void gUseSequence0(Model model, String pkey_name, String pkey_type, String seqname, KeyRule[] keyRules, String getterMethodName, StringBuilder sb, String basetab) {
        // Delegates with no table name.
        gUseSequence0(model, pkey_name, pkey_type, seqname, keyRules, getterMethodName, sb, basetab, null);
    }

    /**
     * @param pkey_name
     * @param pkey_type
     * @param seqname
     * @param keyRules
     * @param sb
     */
    protected void gUseSequence0(Model model, String pkey_name, String pkey_type, String seqname,
            KeyRule[] keyRules, String getterMethodName, StringBuilder sb, String basetab,
            String tablename) {   // default : null

        // Decides the mode from the key rules: no rules or any non-free rule sets isBeforeR6_4, so
        // the rules wrap the value; a free rule whose content lacks SEQ() clears isUseSequence, so
        // no sequence is fetched. One free rule containing SEQ() keeps isUseSequence true and
        // isBeforeR6_4 false.
        boolean isUseSequence = true;   // default パターン
        boolean isBeforeR6_4 = false;

        if (keyRules == null || keyRules.length == 0) {
            isBeforeR6_4 = true;
        } else {
            for (KeyRule keyRule : keyRules) {
                if ("free".equals(keyRule.getType())) {
                    String cnt = keyRule.getContent();
                    if (cnt.indexOf("SEQ()") < 0) { // default パターン以外
                        isUseSequence = false;
                    }
                } else {
                    isBeforeR6_4 = true;    // free 以外の key_rule の場合
                }
            }
        }

        // When fetched, a local named after the key holds the number: int for int, long for long
        // and string, short for short and byte, int otherwise. The getter gets AsLong, AsShort or
        // AsByte to match, and float or double use the plain getter.
        if (isUseSequence) {
            sb.append(basetab).append("try {").append(CR);
            sb.append(basetab + "    ");

            if ("int".equals(pkey_type)) {
                sb.append("int ");
            } else if ("long".equals(pkey_type) || "string".equals(pkey_type)) {
                sb.append("long ");
            } else if ("short".equals(pkey_type)) {
                sb.append("short ");
            } else if ("byte".equals(pkey_type)) {
                sb.append("short ");
            } else {
                sb.append("int ");
            }

            sb.append(pkey_name);

            // sequence 自動採番呼び出し
            sb.append(" = CommonService.");
            // The CommonService method comes from the caller: getSequence for database sequences,
            // getSeq for the table.
            sb.append(getterMethodName); // JFM getSequence, JFC getSeq の場合がある
            if ("int".equals(pkey_type)) {
                // int はサフィックスなし
            } else if ("long".equals(pkey_type) || "string".equals(pkey_type)) {
                sb.append("AsLong");
            } else if ("short".equals(pkey_type)) {
                sb.append("AsShort");
            } else if ("byte".equals(pkey_type)) {
                sb.append("AsByte");
            }
            sb.append("(p, ");
            // A table name, when given, is passed as a JFCAppTablename constant before the
            // sequence name; seqname goes through convertJavaString before being quoted.
            if (tablename != null) {
                sb.append("JFCAppTablename.");
                sb.append(tablename);
                sb.append(", ");
            }
            sb.append("\"");
            sb.append(StringUtil.convertJavaString(seqname));
            sb.append("\");");
            sb.append(CR);
        }

        sb.append(basetab + "    ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(pkey_name));
        sb.append("(");

        // Rule mode: each key rule's createMethod text precedes the value and one closing
        // parenthesis per rule follows, so two rules give the first rule's text, the second rule's
        // text, the value and two closing parentheses. String keys wrap the value in
        // Long.toString.
        if (isBeforeR6_4) {
            int parenthesis = 0;

            // key_rule の値を宣言順に順次足していく
            if (keyRules != null && keyRules.length > 0) {
                for (KeyRule keyRule : keyRules) {
                    sb.append(KeyRuleGenerator.createMethod(model, keyRule));
                    parenthesis++;
                }
            }

            if ("string".equals(pkey_type)) {
                // キーが string の時でもシーケンスは数値のため変換
                sb.append("Long.toString(");
                sb.append(pkey_name);
                sb.append(")");
            } else {
                sb.append(pkey_name);
            }

            for (; parenthesis > 0; parenthesis--) {
                sb.append(")");
            }
        } else {
            // Free mode: only the first rule is used, and every SEQ() in its parsed expression
            // becomes the key local, or Long.toString of it for strings. A parse failure logs a
            // warning and falls back to SEQ(), which is the plain value.
            String expr = null;

            /************************************************
             * free の key_rule の式を用いる (先頭の key_rule のみ)
             *************************************************/
            if (keyRules != null && keyRules.length > 0) {
                KeyRule keyRule = keyRules[0];
                String cnt = keyRule.getContent();
                if (StringUtils.isNotBlank(cnt)) {
                    try {
                        expr = JavaSourceGenerator.parsePlaceHolder(JavaSourceGenerator.replaceSpecialVariable(keyRule.getContent(), "\"" + pkey_name + "\""), model);
                    } catch (Exception e) {
                        Object[] o = {model.getId(), pkey_name, e.getMessage()};
                        logger.warn(rman.getValue("expr.invalid.pkey.keyrule", o));
                    }
                }
            }

            if (expr == null) {
                expr = "SEQ()";
            }

            String seq_expr;
            if ("string".equals(pkey_type)) {
                seq_expr = "Long.toString(" + pkey_name + ")";
            } else {
                seq_expr = pkey_name;
            }
            sb.append(StringUtil.replaceAll(expr, "SEQ()", seq_expr));
        }

        sb.append(");");
        sb.append(CR);
        // Without a sequence fetch there is no try block; a fetch failure adds the error model id
        // plus .error.seq.exception for p.locale to p.errors.
        if (isUseSequence) {
            sb.append(basetab).append("} catch (Exception e) {").append(CR);
            sb.append(basetab + "    ");
            sb.append("JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("p.errors.addJfcerror(errorManager.getJfcerror(\"" + model.getId() + ".error.seq.exception\", p.locale));");
            sb.append(CR);
            sb.append(basetab).append("}").append(CR);
        }
    }

    protected void process_CallCalcMethod() {
        // Refreshes id and writes the two-argument _calc call, unlike the three-argument calls in
        // the resolv steps.
        id = model.getId();

        sb.append("        ");

        sb.append("_calc(" + id + ", p);");
        sb.append(CR);
    }

    /**
     * fix_sort 属性が設定されたアイテムがある場合に
     * sort_xxx の呼び出しを行う処理
     */
    public void process_FixSortChildNode() {
        // For each multiple container with fix sort columns, writes a call to sort plus the
        // capitalized container name with the bean and p; the header comment precedes the first
        // call.
        int processedItemNum = 0;
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;

                if (mitem.getMultiple()) {
                    if (mitem.getHasChild()) {
                        Set<String> sortSet = HelperGenerator_sortChildNode.isUseFixSort(project, model, mitem);
                        if (sortSet.size() == 0) {
                            continue;
                        }

                        String cname = mitem.getName();

                        if (processedItemNum == 0) {
                            sb.append("        ");
                            sb.append("// " + rman.getValue("helper.addChild.fixsort"));
                            sb.append(CR);
                        }

                        sb.append("        ");
                        sb.append("sort");
                        sb.append(JavaSourceGenerator.capFirst(cname));
                        sb.append("(");
                        sb.append(model.getId());
                        sb.append(", p);");
                        sb.append(CR);

                        sb.append(CR);

                        processedItemNum++;
                    }
                }
            }
        }
    }

    /**
     * fix_size 属性が設定されたコンテナがある場合に
     * adjustContainer の呼び出しを行う処理
     */
    public void process_adjustContainer() {
        // For each multiple container with fix_size and an autokey item, writes a call to the
        // helper class's adjustContainer with the bean, the container name, the autokey child name
        // and the name of the fix-size calc method.
        boolean firstFlag = true;

        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;

                if (mitem.getHasChild() && mitem.getMultiple()) {
                    String fixSizeExpr = mitem.getFixSize();
                    if (StringUtils.isBlank(fixSizeExpr)) {
                        continue;
                    }

                    String itemname = mitem.getName();
                    Modelitem jshid = AppSchemaUtil.getContainerAutokeyModelitem(itemname, model);
                    // Containers without an autokey item get no call.
                    if (jshid != null) {
                        String jshidname = AppSchemaUtil.getChildPart(jshid.getName());
                        // The name must be the one under which gCreateChildNode's FixSize calc
                        // method is generated: get, capFirst of the container name, FixSize, an
                        // underscore and the model id.
                        String getterMethod = "get" + SourceGenerator.capFirst(itemname) + "FixSize_" + model.getId();

                        if (firstFlag) {
                            sb.append("        ");
                            sb.append("// " + rman.getValue("helper.adjustContainer"));
                            sb.append(CR);

                            firstFlag = false;
                        }

                        sb.append("        ");
                        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                        sb.append(".adjustContainer(");
                        sb.append(id).append(", ");
                        sb.append("\"").append(itemname).append("\", ");
                        sb.append("\"").append(jshidname).append("\", ");
                        sb.append("\"").append(getterMethod).append("\", ");
                        sb.append("p);");
                        sb.append(CR);

                        sb.append(CR);
                    }
                }
            }
        }
    }
}
