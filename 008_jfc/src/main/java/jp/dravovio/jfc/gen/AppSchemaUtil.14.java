package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregateitem;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Hookparam;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import jp.dravovio.jfc.gen.appschema.Searchparamlist;
import jp.dravovio.jfc.gen.appschema.Transaction;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Utility methods that look up and collect application schema pieces (aggregates,
// restrictions, text search and workflow flags, display models and display items).
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

	
	private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());
    private static ResourceManager rman = ResourceManagerFactory.
        getInstance("jp.dravovio.jfc.gen.appschema");
    
    public static boolean useCacheProcess = false;
    
    private static Boolean _hasTextSearchModelInProject = null;
    
    private static Map<String,Boolean> _hasTextSearchModelitemMap = null;
    
    private static Boolean _hasWorkflowModelInProject = null;
    
    private static List<String> _workflowModelNamesList = null;
	
    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Aggregate & Transaction Util
    //
    ////////////////////////////////////////////////////////////////////////////////
    private static Aggregatelist getAggregatelist_FOR_TEST(Project project, Action action, 
        String aggregate_type)
    {
        Datalist datalist = getDatalist(action);
        if(datalist == null) {
            return null;
        }
        
        Dataitem[] dataitems = datalist.getDataitem();
        if(dataitems == null) {
            return null;
        }
        
        Model listmodel = null;
        // Picks the first data item whose model refers to another model of type "list". The outer
        // model is kept as the list model, not the referred one.
        for(int i = 0; i < dataitems.length; i++) {
            IRNode node = dataitems[i].getIdrefAsIRNode();
            if(node != null && node instanceof Model) {
                Model lp_model = (Model)node;
                IRNode _node = lp_model.getIdrefAsIRNode();
                if(_node != null && _node instanceof Model) {
                    if("list".equals(((Model)_node).getType())) {
                        listmodel = (Model)node;
                        break;
                	}
                }
            }
        }
        
        if(listmodel == null) {
            return null;
        }
        
        Model smodel = getStoreModel(listmodel);
        if(smodel == null) {
            return null;
        }
        
        IModelChoice[] imc = listmodel.getContent();
        if(imc == null) {
            return null;
        }
        
        Aggregatelist aggregatelist = null;
        
        // Only plain stored items of a basic type become aggregate items. Transient, multiple,
        // child-part, checkbox-relation and non-basic items are passed over.
        for(int i = 0; i < imc.length; i++) {
            if(imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc[i];
                Modelitem smitem = getModelitem(mitem.getName(), smodel);
                
                // transient または 複数属性の場合は集約なし
                if(smitem == null 
                    || smitem.getTransient() 
                    || smitem.getMultiple()) 
                {
                    continue;
                }
                
                // リレーションのstoreid等がモデルに存在しない場合には除外
                if(hasChildPart(smitem.getName())) {
                    continue;
                }
                
                // リレーションが有り、かつチェックボックスの場合には除外
                if(isCheckRelation(smitem)) {
                    continue;
                }
                
                // 基本タイプ以外の場合次へ
                if(!JavaSourceGenerator.isBasicType(
                    getModelitemType(project,smodel.getId(),smitem,"roleid"))) 
                {
                    continue;
                }
                
                // The list is created only when the first item qualifies, so it stays null when
                // none do.
                if(aggregatelist == null) {
                	aggregatelist = new Aggregatelist();
                	aggregatelist.setType(aggregate_type);
                	aggregatelist.setIdref(listmodel.getId());
                }
                
                Aggregateitem aggregateitem = new Aggregateitem();
                aggregateitem.setName(mitem.getName());
                aggregatelist.addAggregateitem(aggregateitem);
            }
        }
        
        action.addContent(aggregatelist);
        
        return aggregatelist;
    }

    /**
     * True as soon as any aggregate list exists, whatever its type.
     */
    public static boolean hasAggregatelist(Action action) {
        IActionChoice[] iactions = action.getContent();
        if(iactions != null) {
            for(int i = 0; i < iactions.length; i++) {
                if(iactions[i] instanceof Aggregatelist) {
                    return true;
                }
            }
        }
        
        return false;
    }

    public static Aggregatelist getAggregatelist(Action action, String type) {
        if(action == null || type == null) {
            return null;
        }
        
        Aggregatelist aggregatelist = null;
        
        IActionChoice[] iactions = action.getContent();
        if(iactions != null) {
            for(int i = 0; i < iactions.length; i++) {
                // Only the first aggregate list whose type equals the given type is used.
                if((iactions[i] instanceof Aggregatelist) 
                    && type.equals(((Aggregatelist)iactions[i]).getType())) 
                {
                    aggregatelist = (Aggregatelist)iactions[i];
                    break;
                }
            }
        }
        
        if(aggregatelist == null) {
            return aggregatelist;
        }
        
        // ここでaggregateitemが無効な場合に除外する
        Model smodel = null;
        
        // Item names are checked against the action's own model. If the idref is anything else,
        // the list is not returned.
        IRNode node = action.getIdrefAsIRNode();
        if(node instanceof Model) {
            smodel = (Model)node;
        } else {
            logger.error("action/@idref is not Model. action/@id : " + action.getId());
            return null;
        }
        
        // Items are removed from the list as they fail a check. The loop goes on over the array
        // read here, so the index never shifts under a removal.
        Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();
        for(int i = 0; i < aggregateitems.length; i++) {
            // リレーションのstoreid等がモデルに存在しない場合には除外
            if(hasChildPart(aggregateitems[i].getName())){
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.child",o));
                
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                continue;
            }
            
            Modelitem smitem = getModelitem(aggregateitems[i].getName(),smodel);
            
            // 該当なしの場合
            if(smitem == null) {
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.null",o));
                    
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                    
                continue;
            }
            
            // transient の場合
            if(smitem.getTransient()) {
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.transient",o));
                    
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                    
                continue;
            }
            
            // 複数の場合
            if(smitem.getMultiple()) {
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.multiple",o));
                    
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                    
                continue;
            }
            
            // チェックボックスの関連チェック
            if(isCheckRelation(smitem)) {
                Object[] o = new Object[] { action.getId(), type, 
                    aggregateitems[i].getName(), smodel.getId() };
                logger.warn(rman.getValue("pbean.errmsg.action.aggregateitem.modelitem.checkbox",o));
                    
                aggregatelist.removeAggregateitem(aggregateitems[i]);
                    
                continue;
            }
        }
        
        // Returns null, not an empty list, when every item was removed, so callers need to check
        // only for null.
        if(aggregatelist.getAggregateitem() == null 
            || aggregatelist.getAggregateitem().length == 0) 
        {
            return null;
        }
        
        return aggregatelist;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Condition Util
    //
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * <p>
     * 与えられたidからHQL文のエイリアスを生成する
     * </p>
     * <p>
     * 先頭にアンダーバーをつけたものをエイリアスとする
     * </p>
     *
     * @param {java.lang.String} id
     * @return <code>java.lang.String</code>
     */
    public static String createHqlAliasName(String id) {
        // Prefixes an underscore, so "order" gives "_order".
        return "_" + id;
    }
    
    public static Model getConditionlistIdrefModel(Conditionlist conditionlist) {
        if(conditionlist == null) {
            return null;
        }
        
        IRNode node = conditionlist.getIdrefAsIRNode();
        Model cond_model = null;
        // Returns null both for a null list and for an idref that is not a Model.
        if(node != null && node instanceof Model) {
            cond_model = (Model)node;
        }
        
        return cond_model;
    }
    
    public static Model getConditionlistParameterModel(Conditionlist conditionlist) {
        if(conditionlist == null) {
            return null;
        }
        
        IRNode node = conditionlist.getParameterAsIRNode();
        Model cond_p_model = null;
        // Returns null when the parameter is missing or is not a Model.
        if(node != null && node instanceof Model) {
            cond_p_model = (Model)node;
        }
        
        return cond_p_model;
    }

    public static String getHookparamType(Hookparam hookparam, 
		String actionId, Project project) {
        if(hookparam == null) {
            return null;
        }
        
        String hookparamType = null;
        String type = hookparam.getType();
        String modelid = hookparam.getModelid();
        
        // The explicit type wins over modelid. If both are set, an error is logged, but the type
        // is still returned. Only when type is empty is the class name looked up from the model.
        if(StringUtils.isEmpty(type) && StringUtils.isEmpty(modelid)) {
			Object[] o = new Object[] {actionId};
			logger.error(rman.getValue("value.illegal.hookparamType.null", o));
            return null;
        } else if(!StringUtils.isEmpty(type)) {
            hookparamType = type;
            if(!StringUtils.isEmpty(modelid)) {
    			Object[] o = new Object[] {actionId};
    			logger.error(rman.getValue("value.illegal.hookparamType.both", o));
            }
        } else {
            Model model = getModel(project, modelid);
            hookparamType = AppSchemaUtil.getClassname(model);
        }
        
        return hookparamType;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Driver Util
    //
    ////////////////////////////////////////////////////////////////////////////////
    public static Transaction[] getTransaction(Action action) {
        return getTransaction(action, true);
    }

    public static Transaction[] getTransactionUsingProcessBean(Action action) {
        return getTransaction(action, false);
    }
    
    public static Transaction[] getTransaction(Action action, boolean fkeyAvailable) {
        if(action == null) {
            return new Transaction[0];
        }
        
        // A null action gives an empty array, not null.
        Model model = (Model)action.getIdrefAsIRNode();
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
        
        List<Transaction> list = new ArrayList<Transaction>();
        
        IActionChoice[] iac = action.getContent();
        if(iac != null) {
            for(int i = 0; i < iac.length; i++) {
                if(iac[i] instanceof Transaction) {
                    boolean skipFlag = false;
                    Transaction transaction = (Transaction)iac[i];
                    
                    // fkeyを利用しない場合、fkeyと同じkeyのtransactionは除外
                    if(!fkeyAvailable && fkeys != null) {
                        String key = transaction.getKey();
                        for(ForeignKey fkey : fkeys) {
                            if(fkey.getName().equals(key)) {
                                skipFlag = true;
                                break;
                            }
                        }
                    }
                    
                    if(!skipFlag) {
                        list.add(transaction);
                    }
                }
            }
        }
        
        // Transactions are returned in the order they appear in the action's content.
        return list.toArray(new Transaction[0]);
    }
    
    public static Searchparam[] getSearchparams(Displayitem ditem) {
        if(ditem == null) {
            return null;
        }
        
        IDisplayitemChoice[] dic = ditem.getContent();
        
        Searchparamlist sparamlist = null;
        // Only the first search param list in the display item is used. Returns null when there is
        // none.
        for(int i = 0; i < dic.length; i++) {
            if(dic[i] instanceof Searchparamlist) {
                sparamlist = (Searchparamlist)dic[i];
                break;
            }
        }
        
        if(sparamlist == null) {
            return null;
        }
        
        return sparamlist.getSearchparam();
    }

    public static Restrictparamlist getRestrictparamlist(Modelitem item) {
        // Only "storeref" items have a relation to read restrict params from; any other item gives
        // null.
        if(item != null && "storeref".equals(item.getType())) {
            return getRestrictparamlist(getRelation(item));
        }
        
        return null;
    }
    
    public static Restrictparamlist getRestrictparamlist(Relation relation) {
        if(relation == null) {
            return null;
        }
        
        return relation.getRestrictparamlist();
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Relation Util
    //
    ////////////////////////////////////////////////////////////////////////////////    
    public static Restrictparam[] getRestrictparam(Modelitem item) {
        return getRestrictparam(getRestrictparamlist(item));
    }
    
    public static Restrictparam[] getRestrictparam(Restrictparamlist rplist) {
        if(rplist == null) {
            return null;
        }
        
        return rplist.getRestrictparam();
    }
    
    public static Restrictparam[] getRestrictparamForTEST(Restrictparamlist rplist) {
        Action action = getRestrictparamlistIdref(rplist);
        if(action == null) {
            return null;
        }
        
        Conditionlist conditionlist = getConditionlist(action);
        Condition[] conditions = getAllInnerCondition(conditionlist);
        
        if(conditions == null || conditions.length == 0) {
            return null;
        }
        
        List<Restrictparam> list = new ArrayList<Restrictparam>();
        for(int i = 0; i < conditions.length; i++) {
            // btwn の場合
            if("BETWEEN".equals(conditions[i].getCond())) {
                Restrictparam restrictparam = new Restrictparam();
                restrictparam.setSource(conditions[i].getName());
                restrictparam.setTarget(conditions[i].getName());
                restrictparam.setTargetSuffix(conditions[i].getStartPrefix());
                list.add(restrictparam);
                
                restrictparam = new Restrictparam();
                restrictparam.setSource(conditions[i].getName());
                restrictparam.setTarget(conditions[i].getName());
                restrictparam.setTargetSuffix(conditions[i].getEndPrefix());
                list.add(restrictparam);
            } else {
            	Restrictparam restrictparam = new Restrictparam();
                restrictparam.setSource(conditions[i].getName());
                restrictparam.setTarget(conditions[i].getName());
                list.add(restrictparam);
            }
        }
        
        return list.toArray(new Restrictparam[0]);
    }
    
    public static boolean hasRestrictparam(Modelitem item) {
        return hasRestrictparam(getRestrictparamlist(item));
    }

    public static boolean hasRestrictparam(Restrictparamlist rplist) {
        Restrictparam[] restrictparams = getRestrictparam(rplist);
        
        // Both a missing list and an empty one count as no restrict params.
        if(restrictparams != null && restrictparams.length > 0) {
            return true;
        }
        
        return false;
    }
    
    public static boolean hasTextSearchModel(Project project) {
        // The first answer is kept in a static field for the life of the class. Later calls return
        // it whatever project is passed.
        if(_hasTextSearchModelInProject != null) {
            return _hasTextSearchModelInProject.booleanValue();
        }
        
        boolean hasTextSearch = false;
        
        for(IProjectChoice ipc : project.getContent()) {
            if(ipc instanceof Model) {
                Model model = (Model)ipc;
                if(model.getTextsearch()) {
                    hasTextSearch = true;
                    break;
                }
            }
        }
        
        _hasTextSearchModelInProject = Boolean.valueOf(hasTextSearch);
        
        return hasTextSearch;
    }
    
    public static boolean hasTextSearchModelitem(Model smodel) {
        String mid = smodel.getId();
        
        // The per-model cache is read and written only while useCacheProcess is true, keyed by
        // model id. Otherwise the items are scanned on every call.
        if(useCacheProcess) {
	        Boolean b = _hasTextSearchModelitemMap.get(mid);
	        if(b != null) {
	            return b.booleanValue();
	        }
        }
        
        boolean hasTextSearch = false;
        
        for(IModelChoice imc : smodel.getContent()) {
            if(imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;
                if(mitem.getTextsearch()) {
                    hasTextSearch = true;
                    break;
                }
            }
        }
        
        if(useCacheProcess) {
        	_hasTextSearchModelitemMap.put(mid, Boolean.valueOf(hasTextSearch));
        }
        
        return hasTextSearch;
    }
    
    public static boolean hasWorkflowModel(Project project) {
        // Cached in a static field like the text search flag. The first project's answer is
        // returned to every later call.
        if(_hasWorkflowModelInProject != null) {
            return _hasWorkflowModelInProject.booleanValue();
        }
        
        boolean hasWorkflow = false;
        
        for(IProjectChoice ipc : project.getContent()) {
            if(ipc instanceof Model) {
                Model model = (Model)ipc;
                if(model.getWorkflow()) {
                    hasWorkflow = true;
                    break;
                }
            }
        }
        
        _hasWorkflowModelInProject = Boolean.valueOf(hasWorkflow);
        
        return hasWorkflow;
    }
    
    public static List<String> getWorkflowModelNames(Project project) {
        // Returns the shared cached list itself, so a caller's change to it is seen by every later
        // call. The list is cached even when it stays empty.
        if(_workflowModelNamesList != null) {
            return _workflowModelNamesList;
        }
        
        _workflowModelNamesList = new ArrayList<String>();
        
        // When no model is a workflow model, the empty list is returned without scanning the
        // models again.
        if(!hasWorkflowModel(project)) {
            return _workflowModelNamesList;
        }
        
        for(IProjectChoice ipc : project.getContent()) {
            if(ipc instanceof Model) {
                Model model = (Model)ipc;
                if(model.getWorkflow()) {
                    _workflowModelNamesList.add(model.getId());
                }
            }
        }
        
        return _workflowModelNamesList;
    }

    public static Action getRestrictparamlistIdref(Restrictparamlist rplist) {
        // A blank action id gives null without resolving the reference, as does a reference to
        // anything other than an Action.
        if(rplist == null || StringUtils.isBlank(rplist.getActionId())) {
            return null;
        }
        
        IRNode node = rplist.getActionIdAsIRNode();
        if(!(node instanceof Action)) {
            return null;
        }
        
        return (Action)node;
    }

    public static boolean isRestrictparamNolist(Modelitem mitem) {
        Restrictparam[] restrictparams = getRestrictparam(mitem);
        
        if(restrictparams == null || restrictparams.length == 0) {
            return false;
        } else {
            // True if any non-null param has nullaction "nolist". Null entries are skipped.
            for(Restrictparam restrictparam : restrictparams) {
                if(restrictparam != null) {
                    if("nolist".equals(restrictparam.getNullaction())) {
                        return true;
                    }
                }
            }
            
            return false;
        }
    }

    public static boolean isAutoSelectFirstData(Modelitem item) {
        // Only "storeref" items are considered; all others give false.
        if(item != null && "storeref".equals(item.getType())) {
            return isAutoSelectFirstData(getRelation(item));
        }
        
        return false;
    }
    
    public static boolean isAutoSelectFirstData(Relation relation) {
        // Auto-select applies only to "combo" relations; any other relation type gives false.
        if(relation != null && "combo".equals(relation.getType())) {
            return relation.getAutoSelectFirstData();
        }
        
        return false;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    //   Presentation Util
    //
    ////////////////////////////////////////////////////////////////////////////////
    public static Displaymodel[] findDisplaymodel(Panel panel) {
        // Returns null for a null panel or empty content. Otherwise returns all display models
        // found, with no name filter.
        if(panel == null) {
            return null;
        }
        
        IPanelChoice[] ipc = panel.getContent();
        if(ipc == null) {
            return null;
        }
        
        // A LinkedHashSet keeps discovery order and drops a display model reached more than once.
        Set<Displaymodel> dSet = findDisplaymodel(panel, null);
        
        return dSet.toArray(new Displaymodel[0]);
    }
    
    /**
     * Passing null as the name collects every display model. The result is never null.
     */
    public static Set<Displaymodel> findDisplaymodel(Panel panel, String displaymodel_name) {
        Set<Displaymodel> dSet = new LinkedHashSet<Displaymodel>();
        
        addDisplaymodel(dSet, panel, displaymodel_name, false);
        
        return dSet;
    }
    
    /**
     * Walks a panel tree recursively and adds matching display models to dSet. When
     * displaymodel_name is set, a display model is taken if its idref equals the name, or if it
     * has no idref while isAddIdrefNullDisplaymodel is true.
     */
    private static void addDisplaymodel(Set<Displaymodel> dSet, Panel panel, 
        String displaymodel_name, boolean isAddIdrefNullDisplaymodel) {
        
        IPanelChoice[] ipc = panel.getContent();
        if(ipc == null) {
            return;
        }
        
        for(int i = 0; i < ipc.length; i++) {
            // display model
            if(ipc[i] instanceof Displaymodel) {
                Displaymodel displaymodel = (Displaymodel)ipc[i];
                addDisplaymodel(dSet, displaymodel, displaymodel_name, isAddIdrefNullDisplaymodel);
            
            // display group
            } else if(ipc[i] instanceof Displaymodelgroup) {
                Displaymodelgroup dgroup = (Displaymodelgroup)ipc[i];
                
                IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
                if(idmgc != null) {
                    // Inside a display model group, the flag is recomputed from the group's idref
                    // whenever a name is given. Models without idref are taken only under a group
                    // whose idref equals the name, and any other group turns the flag off for its
                    // subtree. With no name, the caller's flag passes through unchanged.
                    boolean _isAddIdrefNullDisplaymodel = isAddIdrefNullDisplaymodel;
                    if(displaymodel_name != null) {
                        if(displaymodel_name.equals(dgroup.getIdref())) {
                            _isAddIdrefNullDisplaymodel = true;
                        } else {
                            _isAddIdrefNullDisplaymodel = false;
                        }
                    }
                    
                    for(int k = 0; k < idmgc.length; k++) {
                        // display model
                        if(idmgc[k] instanceof Displaymodel) {
                            Displaymodel displaymodel = (Displaymodel)idmgc[k];
                            addDisplaymodel(dSet, displaymodel, displaymodel_name, _isAddIdrefNullDisplaymodel);
                        
                        // panel group
                        } else if(idmgc[k] instanceof Panelgroup) {
                            Panelgroup panelgroup = (Panelgroup)idmgc[k];
                            for(Panel _panel : panelgroup.getPanel()) {
                                addDisplaymodel(dSet, _panel, displaymodel_name, _isAddIdrefNullDisplaymodel);
                            }
                        // panel
                        } else if(idmgc[k] instanceof Panel) {
                            Panel _panel = (Panel)idmgc[k];
                            addDisplaymodel(dSet, _panel, displaymodel_name, _isAddIdrefNullDisplaymodel);
                        } 
                    }
                }
            // panel
            } else if(ipc[i] instanceof Panel) {
                Panel _panel = (Panel)ipc[i];
                addDisplaymodel(dSet, _panel, displaymodel_name, isAddIdrefNullDisplaymodel);
            
            // column
            } else if(ipc[i] instanceof Column) {
                Column _column = (Column)ipc[i];
                Panel[] _panels = _column.getPanel();
                if(_panels != null) {
                    for(Panel _panel : _panels) {
                        addDisplaymodel(dSet, _panel, displaymodel_name, isAddIdrefNullDisplaymodel);
                    }
                }
            // panel group
            } else if(ipc[i] instanceof Panelgroup) {
                // This branch goes through findDisplaymodel(Panel), which applies no name filter.
                // Every display model under a top-level panel group is added, even when
                // displaymodel_name is set.
                for(Panel p : ((Panelgroup)ipc[i]).getPanel()) {
                    for(Displaymodel d : AppSchemaUtil.findDisplaymodel(p)) {
                        dSet.add(d);
                    }
                }
            }
        }
    }
    
    private static void addDisplaymodel(Set<Displaymodel> dSet, Displaymodel displaymodel, 
        String displaymodel_name, boolean isAddIdrefNullDisplaymodel) {
        
        if(displaymodel == null) {
            return;
        }
        
        // With no name, every display model is added regardless of its idref.
        if(displaymodel_name == null) {
            dSet.add(displaymodel);
        } else {
            if(isAddIdrefNullDisplaymodel && displaymodel.getIdref() == null) {
                dSet.add(displaymodel);
            } else if(displaymodel_name.equals(displaymodel.getIdref())) {
                dSet.add(displaymodel);
            }
        }
    }
    
    public static Displayitem getDisplayitem(String modelitemname, Presentation presentation) {
        List<Displayitem> ret = getDisplayitemList(modelitemname, presentation, null);
        // Returns the first matching display item, or null when there is none.
        if(ret.size() == 0) {
            return null;
        }
        return ret.get(0);
    }
	
    
}
