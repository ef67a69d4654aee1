/*
 * Keeps one static registry of Spring bean definitions for generated code: a TreeMap from bean id
 * to ApplicationContextBean, so iteration follows id order. The add methods build a bean, give it
 * properties, lookup methods, scopes or raw XML constructor arguments, and pass it to the private
 * add routine. That routine renames the bean on a class clash and otherwise keeps the first bean
 * stored under an id. Output code reads the registry back with getApplicationContextPaths, then
 * getApplicationContextBeans for each path. The map is shared by every caller in the JVM and lives
 * until reset replaces it.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Range;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Spring ApplicationContext
 * BeanDefinition管理クラス
 */
public class SpringApplicationContextContainer implements ISourceVariable {

    /** ロガー */
    protected static Logger logger = LogManager.getLogger(SpringApplicationContextContainer.class.getName());
    
    /**
     * MAP .. beanId,ApplicationContextBeanクラス
     */
    private static Map<String, ApplicationContextBean> applicationContextMap;

    static {
        // Runs reset once at class load so the map exists before the first add call.
        reset();
    }
    
    /**
     * BeanDefinition追加
     * @param beanId beanId
     * @param beanClass クラス名
     * @return beanId
     */
    public static String addApplicationContextBean(String beanId, String beanClass) {
        // Wraps the id and class in a bean without a path argument; it goes through the same clash
        // handling as the other overloads.
        return addApplicationContextBean(new ApplicationContextBean(beanId, beanClass));
    }

    /**
     * beanIDとクラス名が一致するBeanDefinitionがない場合のみ追加する（BeanDefinition追加）
     * @param beanId beanId
     * @param beanClass クラス名
     * @param applicationContextPath applicationContextのパス
     * @return beanId
     */
    public static String addApplicationContextBean(String beanId, String beanClass, String applicationContextPath) {
        // The path decides which group getApplicationContextBeans later returns this bean in.
        return addApplicationContextBean(new ApplicationContextBean(beanId, beanClass, applicationContextPath));
    }

    /**
     * beanIDとクラス名が一致するBeanDefinitionがない場合のみ追加する（BeanDefinition追加）
     * @param bean ApplicationContextBean
     * @return ApplicationContextBeanのbeanId
     */
    public static String addApplicationContextBean(ApplicationContextBean bean) {
        // Every public add enters here and starts the clash handling with suffix 1.
        return addApplicationContextBean(bean, 1);
    }
    
    /**
     * beanIDとクラス名が一致するBeanDefinitionがない場合のみ追加する（BeanDefinition追加）
     * @param bean ApplicationContextBean
     * @param suffix beanId重複時に末尾に付加する数値
     * @return ApplicationContextBeanのbeanId
     */
    private static String addApplicationContextBean(ApplicationContextBean bean, int suffix) {
        
        // Three outcomes follow. An id held by another class leads to a retry under a new id:
        // suffix 1 is raised to 2, so "foo" becomes "foo2". An id held by the same class leaves
        // the stored bean in place and drops the argument. A free id stores the argument object
        // itself.
        ApplicationContextBean _bean = applicationContextMap.get(bean.getBeanId());
        if (_bean != null && !_bean.getBeanClass().equals(bean.getBeanClass())){
            // 同じbeanIdが存在する場合は、beanIdの末尾に連番を付加し追加を試みる
            suffix++;
            // When the id is taken by a bean of another class, the call restarts with a copy of
            // the new bean under its id with a number appended, and it returns the id produced by
            // that call.
            return addApplicationContextBean(new ApplicationContextBean(_bean.getBeanId() + suffix, bean));
        }
        // Reached only when the classes match, so a differing path is only logged and the stored
        // bean keeps its own path.
        if (_bean != null && !_bean.getApplicationContextPath().equals(bean.getApplicationContextPath())){
            logger.error("same bean id exists, but another applicationContextPath!");
        }
        
        if (_bean == null){
        	logger.debug("bean.getBeanId():"+ bean.getBeanId());
            // Applies only to newly stored beans: an id ending in PCSVHelper gets a reference to
            // its sibling, so "orderPCSVHelper" points at "orderPHelper"; that target is not
            // created here.
            if (bean.getBeanId().endsWith("PCSVHelper")){
                bean.addProperty("presentationHelper", new ApplicationContextBean.ReferenceElement(bean
                        .getBeanId().replace("PCSVHelper", "PHelper")));
            }
            applicationContextMap.put(bean.getBeanId(), bean);
        }
        // On a same-class match this is the argument's id, which equals the stored one; after a
        // rename the earlier return has already given the new id.
        return bean.getBeanId();
    }

    /**
     * 指定のBeanDefinitionが既に存在するがクラスが異なる場合（beanIDは同じだがクラスが異なる場合）に true を返す
     * @param bean ApplicationContextBean
     * @return true
     */
    public static boolean isExistApplicationContextBean(ApplicationContextBean bean) {
        // True only for an id held by a different class; a free id or the same class gives false,
        // matching the rename case in the add routine.
        ApplicationContextBean _bean = applicationContextMap.get(bean.getBeanId());
        if (_bean != null && !_bean.getBeanClass().equals(bean.getBeanClass())) {
            return true;
        }
        return false;
    }
    
    /**
     * Spring applicationContextファイルのパスのリストを取得する
     * @return applicationContextPath
     */
    public static String[] getApplicationContextPaths() {
        // The TreeSet removes duplicate paths and sorts them, giving one entry per
        // applicationContext file.
        Set<String> paths = new TreeSet<String>();
        Iterator<String> it = applicationContextMap.keySet().iterator();
        while (it.hasNext()) {
            ApplicationContextBean bean = applicationContextMap.get(it.next());
            paths.add(bean.getApplicationContextPath());
        }
        return paths.toArray(new String[0]);
    }
    
    /**
     * Spring applicationContextファイルのパスに対するBeanDefinitionのリストを取得する
     * @param applicationContextPath applicationContextPath
     * @return BeanDefinitionのリスト
     */
    public static ApplicationContextBean[] getApplicationContextBeans(String applicationContextPath) {
        // A null path returns null rather than an empty array; a path with no beans returns an
        // empty array.
        if (applicationContextPath == null){return null;}
        
        List<ApplicationContextBean> list = new ArrayList<ApplicationContextBean>();
        // Values come out in bean id order because the map is a TreeMap, so each file's beans are
        // listed sorted by id.
        Iterator<ApplicationContextBean> it = applicationContextMap.values().iterator();
        while (it.hasNext()) {
            ApplicationContextBean bean = it.next();
            if (applicationContextPath.equals(bean.getApplicationContextPath())) {
                list.add(bean);
            }
        }
        return list.toArray(new ApplicationContextBean[0]);
    }
    
    /**
     * エンティティサービス、Dao、DaoHelperのBeanDefinitionをMAPに追加する
     * @param daoClassName Daoクラス名
     * @param daoHelperClassName DaoHelperクラス名
     * @param entityServiceClassName エンティティサービスクラス名
     * @param storeModel ストアモデル
     */
    public static void addEntityService(String daoClassName, String daoHelperClassName, String entityServiceClassName,
            Model storeModel) {
        // All three beans are registered before their properties are set. The map keeps the very
        // objects passed in, so when they were newly added the later addProperty and
        // addLookupMethod calls still shape the stored definitions.
        ApplicationContextBean service = createApplicationContextBean(entityServiceClassName);
        service.setSingleton(true);
        
        // BeanDefinition
        addApplicationContextBean(service);
        
        // Dao
        ApplicationContextBean dao = createApplicationContextBean(daoClassName);
        dao.setSingleton(true);

        // BeanDefinition
        addApplicationContextBean(dao);

        // DaoHelper
        ApplicationContextBean daoHelper = createApplicationContextBean(daoHelperClassName);
        daoHelper.setSingleton(true);

        // BeanDefinition
        addApplicationContextBean(daoHelper);

        // StoreModelHelper
        String helperClassName = AppSchemaUtil.getHelperClassBeanName4Dicon(storeModel, ModelUtils.getProject(storeModel));

        // Service
        service.addProperty("entityHelper", new ApplicationContextBean.ReferenceElement(helperClassName));
        // The dao bean object itself is passed here, not a ReferenceElement to its id as used for
        // entityHelper.
        service.addProperty("dao", dao);
        // A Spring lookup method: each call to getActionParameterContainer fetches the
        // ActionParameterContainer bean from the container instead of holding one injected
        // instance.
        service.addLookupMethod("getActionParameterContainer", "ActionParameterContainer");
        
        // Dao
        dao.addProperty("sessionFactory", new ApplicationContextBean.ReferenceElement(new StoreModel(storeModel)
                .sessionFactoryBeanId()));
        // As with dao on the service, the helper bean object is embedded; both the service and
        // this helper point at the same store-model helper bean id.
        dao.addProperty("helper", daoHelper);
        dao.addLookupMethod("getRequestScopedInterceptors", "RequestScopedInterceptors");

        // DaoHelper
        daoHelper.addProperty("entityHelper", new ApplicationContextBean.ReferenceElement(helperClassName));
        daoHelper.addLookupMethod("getActionParameterContainer", "ActionParameterContainer");
    }
    
    /**
     * クライテリア変換クラスのBeanDefinitionをMAPに追加する
     * @param criteriaConverterClassName criteriaConverterClassName
     * @param action showlistアクション
     */
    public static void addCriteriaConverter(String criteriaConverterClassName, Action action) {
        // The conditionHelper property points at the helper bean of the action's condition model,
        // not the store model; it is set before the bean is registered.
        ApplicationContextBean criteriaConverter = createApplicationContextBean(criteriaConverterClassName);
        Project project = ActionUtils.getProject(action);

        // StoreModelHelper
        Model conditionModel = AppSchemaUtil.getConditionModel(project, action);
        String helperClassName = AppSchemaUtil.getHelperClassBeanName4Dicon(conditionModel, project);

        criteriaConverter.addProperty("conditionHelper", new ApplicationContextBean.ReferenceElement(helperClassName));

        // BeanDefinition
        addApplicationContextBean(criteriaConverter);
    }

    /**
     * 自動検索コンテキストのBeanDefinitionをMAPに追加する
     * @param criteriaConverterClassName criteriaConverterClassName
     * @param showlistAction showlistアクション
     */
    public static void addFinderContext(String criteriaConverterClassName, Action showlistAction) {
        // Registers the converter first. The criteriaConverter reference below uses the short
        // class name, which is the id createApplicationContextBean gave that converter.
        addCriteriaConverter(criteriaConverterClassName, showlistAction);
        
        String finderContextBeanId = ActionUtils.getFinderContextBeanId(showlistAction);
        ApplicationContextBean finderContext = new ApplicationContextBean(finderContextBeanId,
                "jp.dravovio.jfc.dao.FinderContext", null, showlistAction.getIdref()); //$NON-NLS-1$
        // Session scope gives each HTTP session its own FinderContext instance.
        finderContext.setScope("session"); //$NON-NLS-1$

        // BeanDefinition
        addApplicationContextBean(finderContext);

        // Set after registration, so it changes the stored object as long as the id was free when
        // added.
        finderContext.addProperty("criteriaConverter", //$NON-NLS-1$
                new ApplicationContextBean.ReferenceElement(ClassUtils.getShortClassName(criteriaConverterClassName)));
    }
    
    /**
     * MapBasedCriteriaConverter
     * @param model リレーションモデル
     */
    public static void addMapBasedCriteriaConverter(Model model){
        // Ids follow the store model's bean name, so bean name "order" gives
        // "orderMapBasedCriteriaConverter". setPropertyForMapBasedCriteriaConverter and the
        // reverse finder contexts find it by the same rule.
        StoreModel smodel = new StoreModel(model);
        String beanid = smodel.getBeanName();
        String ccbeanid = beanid + "MapBasedCriteriaConverter";
        String metaclass = smodel.getPackage() + "." + smodel.getMetaClassName();
        ApplicationContextBean ccbean = new ApplicationContextBean(ccbeanid
               ,"jp.dravovio.jfc.dao.MapBasedCriteriaConverter"
               ,null
               ,model.getId());
        // Prototype scope makes Spring build a new converter on every lookup; the inline
        // meta-class bean in its constructor argument is prototype too.
        ccbean.setScope("prototype");

        ApplicationContextBean.ConstructorArgType cargtype = new ApplicationContextBean.ConstructorArgType();
        // The constructor argument is raw XML for an anonymous bean of the model's meta class,
        // named package + "." + meta class name.
        cargtype.setContent("<bean class=\"" + metaclass + "\" scope=\"prototype\"/>");
        ccbean.addConstructorArg(cargtype);

        addApplicationContextBean(ccbean);
    }

    /**
     * MapBasedCriteriaConverter
     * @param model リレーションモデル
     */
    public static void setPropertyForMapBasedCriteriaConverter(Model model){
        // Must run after addMapBasedCriteriaConverter for this model and after the plain
        // "<beanName>CriteriaConverter" bean is registered; if either is missing it returns with
        // no change.
        StoreModel smodel = new StoreModel(model);
        String beanid = smodel.getBeanName();
        String ccbeanid = beanid + "MapBasedCriteriaConverter";
        ApplicationContextBean ccbean = applicationContextMap.get(ccbeanid);
        if (ccbean == null){return;}
        String dccbeanid = beanid + "CriteriaConverter";
        if (applicationContextMap.containsKey(dccbeanid)){
            // For bean name "order", "orderMapBasedCriteriaConverter" gets
            // defaultCriteriaConverter referencing "orderCriteriaConverter".
            ccbean.addProperty("defaultCriteriaConverter", new ApplicationContextBean.ReferenceElement(dccbeanid));
        }
    }

    /**
     * 外部キー参照検索コンテキストのBeanDefinitionをMAPに追加する
     * @param action アクション
     */
    public static void addShowFkeyFinderContext(Action action) {
        // Null dataitems means there is nothing to add.
        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
        if (dataitems == null) {
            return;
        }

        for (Dataitem dataitem : dataitems) {
            // Only array2list and reverse dataitems get a foreign-key finder context; other types
            // are skipped.
            if (dataitem.getType().equals("array2list") //$NON-NLS-1$
                    || dataitem.getType().equals("reverse")) { //$NON-NLS-1$
                addShowFkeyFinderContext(action, dataitem);
            }
        }
    }

    /**
     * 外部キー参照検索コンテキストのBeanDefinitionをMAPに追加する
     * @param action アクション
     * @param dataitem データアイテム
     */
    protected static void addShowFkeyFinderContext(Action action, Dataitem dataitem) {
        
        // action idref
        Model model = (Model)action.getIdrefAsIRNode();
        // The idref node was cast to Model, so another node type raises ClassCastException. Each
        // lookup here that yields null ends the method silently with nothing registered.
        if (model == null){
            return;
        }

        // store model (親モデル)
        Model smodel = AppSchemaUtil.getStoreModel(model);
        if (smodel == null){
            return;
        }

        // N:M or 1:Nの相手側のモデル
        Model rmodel = (Model)dataitem.getIdrefAsIRNode();
        if (rmodel == null){
            return;
        }
        // Both sides are reduced to their store models, and the ids below use those store models'
        // bean names.
        Model r3model = AppSchemaUtil.getStoreModel(rmodel);
        if (r3model == null){
            return;
        }
        
        StoreModel modelstoremodel = new StoreModel(smodel);
        StoreModel r3storemodel = new StoreModel(r3model);
        String beanid = r3storemodel.getBeanName();
        String ccbeanid = beanid + "ForeignKeyCriteriaConverter";
        
        // 1:Nの場合はcriteriaconverterとしてMapBasedCriteriaConverterを使用する
        if (dataitem.getType().equals("reverse")){ //$NON-NLS-1$
        	// The 1:N case references the MapBasedCriteriaConverter id for the related store
        	// model; this method does not register that bean itself.
        	ccbeanid = beanid + "MapBasedCriteriaConverter";
        }

        // Parent bean name "order" and related bean name "item" give
        // "showorderFkeyitemFinderContext".
        String finderContextBeanId = "show" + modelstoremodel.getBeanName() + "Fkey" + r3storemodel.getBeanName() + "FinderContext"; //$NON-NLS-1$ //$NON-NLS-2$
        ApplicationContextBean finderContext = new ApplicationContextBean(finderContextBeanId,
                "jp.dravovio.jfc.dao.FinderContext", null, action.getIdref()); //$NON-NLS-1$
        finderContext.setScope("session"); //$NON-NLS-1$

        if (dataitem.getType().equals("reverse")){ //$NON-NLS-1$
        	// 1:N
        	// beanIdを指定（ccbeanidは MapBasedCriteriaConverterのBeanId）
            finderContext.addProperty("criteriaConverter", //$NON-NLS-1$
            		new ApplicationContextBean.ReferenceElement(ccbeanid));
        }else{
        	// N:M
        	// criteriaConverterとしてForeignKeyCriteriaConverterを直接設定
        	// beanIdが意味を無さなくクラスだけが必要なためルートの親beanid
        	// をApplicationContextに登録しない。
            ApplicationContextBean criteriaConverter = new ApplicationContextBean("", "jp.dravovio.jfc.dao.ForeignKeyCriteriaConverter"); //$NON-NLS-1$
            // Built with an empty id, then its private beanId field is cleared to null through
            // reflection. It is never added to the map and exists only as inline XML inside the
            // finderContext property.
            ReflectionUtils.setPrivateField(criteriaConverter, "beanId", null);
            criteriaConverter.setScope("prototype"); //$NON-NLS-1$
            // parentModelId is the parent store model's id, not the id of the action's model.
            criteriaConverter.addProperty("parentModelId", smodel.getId()); //$NON-NLS-1$
            // Both conditions must hold: the related model's showList action uses implicit
            // conditions, and the dataitem enables includingImplicit.
            if (includingImplicit(r3model) && dataitem.getIncludingImplicit()){
                criteriaConverter.addProperty("includingImplicit", "true");
            }

            ApplicationContextBean.ConstructorArgType cargtype = new ApplicationContextBean.ConstructorArgType();
            // Same inline meta-class pattern as in addMapBasedCriteriaConverter, here for the
            // related store model.
            cargtype.setContent("<bean class=\"" + r3storemodel.getPackage() + "." + r3storemodel.getMetaClassName() //$NON-NLS-1$ //$NON-NLS-2$
                    + "\" scope=\"prototype\"/>"); //$NON-NLS-1$
            criteriaConverter.addConstructorArg(cargtype);
            // The converter is rendered by makeTextDocument with a six-space indent, passed
            // through StringUtils.enclose with CR and CR plus four spaces, and stored as an
            // XmlString.
            finderContext.addProperty("criteriaConverter", //$NON-NLS-1$
                    new ApplicationContextBean.XmlString(StringUtils.enclose(criteriaConverter.makeTextDocument("      "), CR, CR + "    ")));
        }

        int maxresults;
        // A set maxresult becomes pageSize, so 20 gives "20"; a dataitem without maxresult gives
        // "-1".
        if (dataitem.checkMaxresult()) {
            maxresults = dataitem.getMaxresult();
        } else {
            maxresults = -1;
        }
        finderContext.addProperty("pageSize", Integer.toString(maxresults)); //$NON-NLS-1$

        // BeanDefinition
        addApplicationContextBean(finderContext);
        
        // 詳細ページの一括ダウンロード用
        ApplicationContextBean finderContextShowArray = new ApplicationContextBean(finderContextBeanId + "ShowArray", finderContext);
        // The ShowArray variant is built from the finished finderContext under id + "ShowArray",
        // e.g. "showorderFkeyitemFinderContextShowArray". It is switched from session to prototype
        // scope before it is registered.
        finderContextShowArray.setScope("prototype"); //$NON-NLS-1$

        // BeanDefinition
        addApplicationContextBean(finderContextShowArray);

    }

    /**
     * モデルの一覧表示アクションが暗黙の検索条件を使用するかどうか
     * @param model モデル
     * @return includingImplicit 使用する場合 = true
     */
    private static boolean includingImplicit(Model model) {
        // Looks up the related model's showList action in its project by model id.
        Action action = AppSchemaUtil.getActionByModelIdAndType(ModelUtils.getProject(model), model.getId(), "showList"); //$NON-NLS-1$
        return AppSchemaUtil.isUseImplicitCondition(action);
    }

    /**
     * RestDataConverterのBeanDefinitionをMAPに追加する
     * @param restDataConverterClassName restDataConverterClassName
     */
    public static void addRestDataConverter(String restDataConverterClassName) {
        // The id comes from the class name through createApplicationContextBean.
        ApplicationContextBean restDataConverter = createApplicationContextBean(restDataConverterClassName);
        addApplicationContextBean(restDataConverter);
    }

    /**
     * ScheduleViewのJson変換クラスのBeanDefinitionをMAPに追加する
     * @param action アクション
     */
    public static void addScheduleViewRestDataConverter(Action action) {
        // The bean id is the value ShowlistAction returns from
        // getScheduleViewRestDataConverterClassName; the bean class is always
        // ScheduleViewRestDataConverter.
        ShowlistAction showlistAction = new ShowlistAction(action);
        String restDataConverterBeanId = showlistAction.getScheduleViewRestDataConverterClassName();
        String scheduleViewRestDataConverterClassname = "jp.dravovio.jfc.rest.ScheduleViewRestDataConverter";
        ApplicationContextBean restDataConverter = new ApplicationContextBean(
                restDataConverterBeanId, scheduleViewRestDataConverterClassname, null, action.getIdref());
        
        restDataConverter.setSingleton(true);
        
        // The builder is an anonymous inline bean: it gets an empty id, its beanId is then cleared
        // to null, and it is never registered.
        ApplicationContextBean timelineBuilder = new ApplicationContextBean("", scheduleViewRestDataConverterClassname + ".TimelineBuilder");
        timelineBuilder.setSingleton(true);
        ReflectionUtils.setPrivateField(timelineBuilder, "beanId", null);
        
        // Maps each view item's name to a constructor argument holding the item's content as its
        // value; Collectors.toMap throws IllegalStateException if two items share a name.
        Map<String, ApplicationContextBean.ConstructorArgType> map = Arrays
                .stream(AppSchemaUtil.getView(action).getItem()).collect(Collectors.toMap(Item::getName, item -> {
                    ApplicationContextBean.ConstructorArgType c = new ApplicationContextBean.ConstructorArgType();
                    c.setValue(item.getContent());
                    return c;
                }));

        // Constructor arguments are added in a fixed order that must match the builder's
        // constructor. Timeline takes four: rowLabel, barLabel, start and end.
        if ("timeline".equals(AppSchemaUtil.getView(action).getScheduleType())){
            timelineBuilder.addConstructorArg(map.get("rowLabel"));
            timelineBuilder.addConstructorArg(map.get("barLabel"));
            timelineBuilder.addConstructorArg(map.get("start"));
            timelineBuilder.addConstructorArg(map.get("end"));
        }else if ("gantt".equals(AppSchemaUtil.getView(action).getScheduleType())){
            // Gantt takes eight arguments, and the bean class is switched to the GanttchartBuilder
            // nested class through reflection.
            timelineBuilder.addConstructorArg(map.get("taskId"));
            timelineBuilder.addConstructorArg(map.get("taskName"));
            timelineBuilder.addConstructorArg(map.get("resourceId"));
            timelineBuilder.addConstructorArg(map.get("start"));
            timelineBuilder.addConstructorArg(map.get("end"));
            timelineBuilder.addConstructorArg(map.get("duration"));
            timelineBuilder.addConstructorArg(map.get("progress"));
            timelineBuilder.addConstructorArg(map.get("dependencies"));
            ReflectionUtils.setPrivateField(timelineBuilder, "beanClass", scheduleViewRestDataConverterClassname + ".GanttchartBuilder");
        }else{
            // Any other schedule type returns before registration, so no converter bean is added.
            return;
        }
        ApplicationContextBean.ConstructorArgType constructor = new ApplicationContextBean.ConstructorArgType();
        // The builder XML becomes the converter's only constructor argument, framed by CR and two
        // spaces.
        constructor.setContent(CR + timelineBuilder.makeTextDocument("      ") + CR + "  ");
        restDataConverter.addConstructorArg(constructor);
        // BeanDefinition
        addApplicationContextBean(restDataConverter);
    }
    
    /**
     * 入力値検証クラスのBeanDefinitionをMAPに追加する
     * @param storeModel ストアーモデル
     * @param ctValidatorBeanId 追加で参照するバリデータのbeanId
     */
    public static void addValidator(Model storeModel, String ctValidatorBeanId) {
    
        // The validator id comes from the store model id via StoreModelUtils.validatorName, and
        // the constructor argument is attached before registration.
        ApplicationContextBean beanDef = new ApplicationContextBean(
            StoreModelUtils.validatorName(storeModel.getId())
            ,"jp.dravovio.jfc.core.validator.ItemBasedValidator"
            ,null
            ,storeModel.getId());
        addValidatorConstructorArg(beanDef, storeModel, ctValidatorBeanId);
        addApplicationContextBean(beanDef);
    }
    
    private static void addValidatorConstructorArg(ApplicationContextBean beanDef, Model storeModel, String ctValidatorBeanId) {
        
        Model presentationModel = AppSchemaUtil.getPresentationModel(ModelUtils.getProject(storeModel), storeModel);
        
        StringBuilder sb = new StringBuilder();
        
        // Without a presentation model no constructor argument is added, yet addValidator still
        // registers the bean.
        if (presentationModel == null) {
            return;
        }
        
        sb.append(CR);
        sb.append("      ").append("<util:map>").append(CR);
        
        // Each Modelitem of the presentation model becomes one map entry. Items with no range or
        // limit give "" and are dropped, and the entries are joined by CR plus eight spaces.
        sb.append(Stream.of(presentationModel.getContent())
            .filter(Modelitem.class::isInstance)
            .map(Modelitem.class::cast)
            .map(modelitem -> convertSpEL(modelitem))
            .filter(spel -> StringUtils.isNotBlank(spel))
            .collect(Collectors.joining(CR + "        ")));
        
        // The last entry has an empty key and references ctValidatorBeanId; it is appended even
        // when no item produced an entry.
        sb.append(CR + "        ").append("<entry key=\"\">").append("<ref bean=\"" + ctValidatorBeanId + "\"/></entry>").append(CR);
        sb.append("      ").append("</util:map>").append(CR);
        sb.append("    ");
        
        ApplicationContextBean.ConstructorArgType constructor = new ApplicationContextBean.ConstructorArgType();
        constructor.setContent(sb.toString());
        beanDef.addConstructorArg(constructor);
    }
    
    /**
     * Joins the SpEL calls for the item's Range and Limit children with commas inside #{{...}}, a
     * SpEL inline list. An item "name" with a maximum limit of 10 gives <entry key="name"
     * value="#{{_.limitMax(10)}}"/>.
     */
    private static String convertSpEL(Modelitem modelitem) {
        
        StringBuilder sb = new StringBuilder();
        
        sb.append(Stream.of(modelitem.getContent())
            .filter(imc -> imc instanceof Range || imc instanceof Limit)
            .map(imc -> convertSpEL(imc))
            .collect(Collectors.joining(",")));
        
        // With no range or limit this returns "", so the caller's blank filter drops the item.
        if (sb.length() == 0) {
            return "";
        }
        
        return "<entry key=\"" + modelitem.getName() + "\" value=\"#{{" + sb.toString() + "}}\"/>";
    }
    
    /**
     * The caller filters to Range and Limit first, so the null return is not reached from
     * convertSpEL(Modelitem).
     */
    private static String convertSpEL(IModelitemChoice imc) {
        
        if (imc instanceof Limit) {
            return convertSpEL((Limit)imc);
        }
        
        if (imc instanceof Range) {
            return convertSpEL((Range)imc);
        }
        
        return null;
    }
    
    private static String convertSpEL(Limit limit) {
        
        StringBuilder spel = new StringBuilder();
        
        // The method name is built from parts: unit "byte" adds Byte, type "maximum" adds Max, and
        // any other type adds Min. Byte unit, maximum and content 40 give "_.limitByteMax(40)".
        spel.append("_.limit");
        if ("byte".equals(limit.getUnit())) {
            spel.append("Byte");
        }
        if ("maximum".equals(limit.getType())) {
            spel.append("Max");
        } else {
            spel.append("Min");
        }
        spel.append("(").append(limit.getContent()).append(")");
        
        return spel.toString();
    }
    
    private static String convertSpEL(Range range) {

        StringBuilder spel = new StringBuilder();
        
        // Content goes in single quotes, and a non-blank delimiter adds a second quoted argument,
        // so content "a|b" with delimiter "|" gives "_.range('a|b', '|')".
        spel.append("_.range('").append(range.getContent()).append("'");
        if (StringUtils.isNotBlank(range.getDelimiter())) {
            spel.append(", '").append(range.getDelimiter()).append("'");
        }
        spel.append(")");
        
        return spel.toString();
    }
    
    /**
     * applicationContextBeanを生成する。（ファクトリメソッド）
     * 
     * @param className クラス名
     * @return applicationContextBean
     */
    public static ApplicationContextBean createApplicationContextBean(String className) {
        // The bean id comes from the class name through ClassUtils.getShortClassName. Factory-made
        // beans of the same class share an id, so the add routine keeps only the first.
        return new ApplicationContextBean(ClassUtils.getShortClassName(className), className);
    }
    
    /**
     * 初期化
     */
    public static void reset() {
        // Replaces the map with a new empty TreeMap, discarding every registered bean; the static
        // initializer calls this too.
        applicationContextMap = new TreeMap<String, ApplicationContextBean>();
    }

}
