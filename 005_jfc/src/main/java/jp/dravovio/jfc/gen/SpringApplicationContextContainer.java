/*
 * Holds, in one static map shared by every caller, the Spring beans (services, DAOs, helpers,
 * criteria and REST data converters, finder contexts) to be written into applicationContext XML
 * files. Beans are keyed by bean id in a TreeMap, so lookups and listings come out in id order.
 * When an id is already held by a bean of another class, the new bean is registered again under a
 * numbered id. Callers build and wire beans, register them here, and later read them back per
 * applicationContext path; reset() must run between generation runs to drop earlier beans.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * ApplicationContext.xmlに編集するservice/dao/helper/criteriaConverterを管理するクラス<br>
 * （重複定義した時のIDを管理している)
 * 
 * 
 */
public class SpringApplicationContextContainer implements ISourceVariable {

	protected static Logger logger = Logger
	        .getLogger(SpringApplicationContextContainer.class.getName());

	/**
	 * Id to bean; replaced as a whole by reset(), and first filled by the static block.
	 */
	private static Map<String, ApplicationContextBean> applicationContextMap;

	static {
		reset();
	}

	public static String addApplicationContextBean(String beanId, String beanClass) {
		return addApplicationContextBean(new ApplicationContextBean(beanId, beanClass));
	}

	public static String addApplicationContextBean(String beanId, String beanClass,
	    String applicationContextPath) {
		return addApplicationContextBean(new ApplicationContextBean(beanId, beanClass,
		    applicationContextPath));
	}

	/**
	 * 
	 * @param bean ApplicationContextBean
	 * @return 追加したbeanのbeanId（衝突した場合は末尾に数字を付けたID）
	 */
	public static String addApplicationContextBean(ApplicationContextBean bean) {
		// Starts the collision search at suffix 1, so the first renamed id ends in "2".
		return addApplicationContextBean(bean, 1);
	}

	/**
	 * ApplicationContextBeanを追加する。<br>
	 * 同じbeanIdで異なるbeanClassの場合は、数字を付けて同じ属性を持つbeanを再度登録する。<br>
	 * その後、できたbeanIdを返す<br>
	 * @param bean BeanDefinition
	 * @param suffix 付加する数字
	 * @return 追加したbeanのbeanId
	 */
	private static String addApplicationContextBean(ApplicationContextBean bean, int suffix) {
		// Example: "FooService" held as a.FooService and a bean "FooService" of class b.FooService
		// arrives; suffix becomes 2 and a new bean "FooService2" is built from the incoming one.
		// The recursion re-enters through the public overload, so suffix restarts at 1: if
		// "FooService2" is also held by another class, the next try is "FooService22", not
		// "FooService3".
		ApplicationContextBean _bean = applicationContextMap.get(bean.getBeanId());
		if (_bean != null && !_bean.getBeanClass().equals(bean.getBeanClass())) {
			suffix++;
			// 同じbeanIdで異なるbeanClassの場合、数字を付けて再度登録
			return addApplicationContextBean(new ApplicationContextBean(_bean.getBeanId() + suffix, bean));
		}
		// Same id and same class but another path: only logged, and the first bean and its path
		// are kept.
		if (_bean != null
		        && !_bean.getApplicationContextPath().equals(bean.getApplicationContextPath())) {
			logger.error("same bean id exists, but another applicationContextPath!");
		}

		// An id already held by the same class is not stored again; its id is returned and the
		// incoming object stays outside the map.
		if (_bean == null) {
			logger.debug("bean.getBeanId():" + bean.getBeanId());

			// Example: "OrderPCSVHelper" gets a reference property presentationHelper pointing at
			// "OrderPHelper".
			if (bean.getBeanId().endsWith("PCSVHelper")) {
				// presentationHelper
				bean.addProperty("presentationHelper", new ApplicationContextBean.ReferenceElement(bean.getBeanId().replace(
				    "PCSVHelper", "PHelper")));
			}
			// The map keeps this very object, so properties a caller adds after registration still
			// reach the stored bean.
			applicationContextMap.put(bean.getBeanId(), bean);
		}
		return bean.getBeanId();
	}

	/**
	 * True only when the id is held by a bean of another class, that is, when adding would rename;
	 * an equal class or a free id gives false.
	 */
	public static boolean isExistApplicationContextBean(ApplicationContextBean bean) {
		ApplicationContextBean _bean = applicationContextMap.get(bean.getBeanId());
		if (_bean != null && !_bean.getBeanClass().equals(bean.getBeanClass())) {
			return true;
		}
		return false;
	}

	/**
	 * applicationContextのリストを返す
	 * @return applicationContextパスの配列
	 */
	public static String[] getApplicationContextPaths() {
		// TreeSet drops duplicate paths and sorts them, so each path appears once, in string
		// order.
		Set<String> paths = new TreeSet<String>();
		Iterator<String> it = applicationContextMap.keySet().iterator();
		while (it.hasNext()) {
			ApplicationContextBean bean = applicationContextMap.get(it.next());
			paths.add(bean.getApplicationContextPath());
		}
		return paths.toArray(new String[] {});
	}

	/**
	 * 指定したapplicationContextに属するApplicationContextBeanをすべて取得する
	 * @param applicationContextPath applicationContextXmlへのパス
	 * @return 指定したfilePathのApplicationContextBeanリスト
	 */
	public static ApplicationContextBean[] getApplicationContextBeans(String applicationContextPath) {
		// Null path gives null, not an empty array; a path no bean uses gives an empty array.
		if (applicationContextPath == null) {
			return null;
		}
		List<ApplicationContextBean> list = new ArrayList<ApplicationContextBean>();
		// Values come in bean-id order because the map is a TreeMap.
		Iterator<ApplicationContextBean> it = applicationContextMap.values().iterator();
		while (it.hasNext()) {
			ApplicationContextBean bean = it.next();
			if (applicationContextPath.equals(bean.getApplicationContextPath())) {
				list.add(bean);
			}
		}
		return list.toArray(new ApplicationContextBean[] {});
	}

	/**
	 * Registers the service, DAO and DAO helper as singletons under their short class names, then
	 * wires them: the service gets the model's helper bean and the DAO, the DAO gets the store's
	 * session factory and the DAO helper. Wiring after registration works only for beans newly
	 * stored by this call.
	 */
	public static void addEntityService(String daoClassName, String daoHelperClassName,
	    String entityServiceClassName, Model storeModel) {
		// Service
		ApplicationContextBean service = createApplicationContextBean(entityServiceClassName);
		service.setSingleton(true);
		SpringApplicationContextContainer.addApplicationContextBean(service);

		// DAO
		ApplicationContextBean dao = createApplicationContextBean(daoClassName);
		dao.setSingleton(true);
		SpringApplicationContextContainer.addApplicationContextBean(dao);

		// DaoHelper
		ApplicationContextBean daoHelper = createApplicationContextBean(daoHelperClassName);
		daoHelper.setSingleton(true);
		SpringApplicationContextContainer.addApplicationContextBean(daoHelper);

		// HelperClass
		String helperClassName = AppSchemaUtil.getHelperClassBeanName4Dicon(storeModel,
		    ModelUtils.getProject(storeModel));

		service.addProperty("entityHelper", new ApplicationContextBean.ReferenceElement(helperClassName));
		service.addProperty("dao", dao);
		service.addLookupMethod("getActionParameterContainer", "ActionParameterContainer");

		dao.addProperty("sessionFactory",
		    new ApplicationContextBean.ReferenceElement(new StoreModel(storeModel).sessionFactoryBeanId()));
		dao.addProperty("helper", daoHelper);
		dao.addLookupMethod("getRequestScopedInterceptors", "RequestScopedInterceptors");

		daoHelper.addProperty("entityHelper", new ApplicationContextBean.ReferenceElement(helperClassName));
		daoHelper.addLookupMethod("getActionParameterContainer", "ActionParameterContainer");
	}

	public static void addCriteriaConverter(String criteriaConverterClassName, Action action) {
		// CriteriaConverter
		ApplicationContextBean criteriaConverter = createApplicationContextBean(criteriaConverterClassName);

		// HelperClass
		Project project = ActionUtils.getProject(action);
		Model conditionModel = AppSchemaUtil.getConditionModel(project, action);
		String helperClassName = AppSchemaUtil.getHelperClassBeanName4Dicon(conditionModel, project);

		criteriaConverter.addProperty("conditionHelper", new ApplicationContextBean.ReferenceElement(helperClassName));

		SpringApplicationContextContainer.addApplicationContextBean(criteriaConverter);
	}

	/**
	 * The finder context is session scoped and refers to the criteria converter by the converter's
	 * short class name.
	 */
	public static void addFinderContext(String criteriaConverterClassName, Action showlistAction) {
		addCriteriaConverter(criteriaConverterClassName, showlistAction);
		// Action(showlist)
		String finderContextBeanId = ActionUtils.getFinderContextBeanId(showlistAction);
		ApplicationContextBean finderContext = new ApplicationContextBean(finderContextBeanId,
		    "jp.dravovio.jfc.dao.FinderContext", null, showlistAction.getIdref());
		finderContext.setScope("session");
		SpringApplicationContextContainer.addApplicationContextBean(finderContext);

		// ShowList Action
		finderContext.addProperty("criteriaConverter", new ApplicationContextBean.ReferenceElement(
		    ClassUtils.getShortClassName(criteriaConverterClassName)));
	}

	public static void addRestDataConverter(String restDataConverterClassName) {
		ApplicationContextBean restDataConverter = createApplicationContextBean(restDataConverterClassName);
		SpringApplicationContextContainer.addApplicationContextBean(restDataConverter);
	}

	/**
	 * The bean id is the short class name, so two classes with the same simple name collide and
	 * trigger renaming.
	 */
	public static ApplicationContextBean createApplicationContextBean(String className) {
		return new ApplicationContextBean(ClassUtils.getShortClassName(className), className);
	}

	public static void reset() {
		applicationContextMap = new TreeMap<String, ApplicationContextBean>();
	}
}
