/*
 * Serves one entity type as a REST resource: list with paging and sorting, fetch by one id or a
 * comma-separated list of ids, create, update and delete, plus helper endpoints for form setup,
 * recalculation, value resolution and scripted custom actions. Every request path builds an action
 * parameter from the request, checks a permission named by the model id and an operation, and then
 * hands the work to the entity helper and the entity service; most paths also log start and end.
 * The inner show, create, update and delete methods return a map holding the errors holder, the
 * entity and pkey, together with a status code. The getOne and ra-prefixed wrappers add a message
 * field to error maps and reshape successes through responseEntity. Request attributes carry state
 * to the helper and scripts: the rest flag, the screen type and an update-mode flag keyed by model
 * id.
 */
package jp.dravovio.jfc.controller;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.app.ConditionHelper;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.dao.ReactAdminRestBaseCriteriaConverter;
import jp.dravovio.jfc.dao.SortKey;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.hibernate.AbstractWorkflowRestrictions;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.DateTimeUtil;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.ObjectNotFoundException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Subclasses bind E, the key type PK and the request body type RB; detachEntity turns RB into E by
 * an unchecked cast unless a subclass overrides it.
 */
public abstract class ReactAdminRestBaseController<E extends ContainerBase<E>, PK extends Serializable, RB> extends RestBaseController implements IActionParameter {

	private static final Logger logger = LogManager.getLogger(ReactAdminRestBaseController.class);

	/**
	 * Derived from the entity class; it prefixes permission names, the update-mode request
	 * attribute, error message keys and script class names, so all endpoints of one controller
	 * refer to the same model.
	 */
	protected final String modelId;
	protected final EntityMeta<E> entityMeta;

	protected final EntityHelper<E, PK> entityHelper;

	protected final JFCEntityService<E, PK> entityService;

	/**
	 * Metadata describes properties and keys, the helper initializes entities, calculates values
	 * and converts keys, and the service reads and writes storage.
	 */
	public ReactAdminRestBaseController(EntityMeta<E> entityMeta, EntityHelper<E, PK> entityHelper, JFCEntityService<E, PK> entityService) {
		this.entityMeta = entityMeta;
		this.modelId = StoreModelUtils.getModelId(entityMeta.entityClass());
		this.entityHelper = entityHelper;
		this.entityService = entityService;
	}

	public static class ReactAdminResponseEntity<T extends ContainerBase<T>> {
		@JsonUnwrapped
		private T entity;
		private String id;

		public ReactAdminResponseEntity(T entity, String id) {
			this.entity = entity;
			this.id = id;
		}

		public T getEntity() {
			return entity;
		}

		public String getId() {
			return id;
		}
	}

	@Override
	public String getModelId() {
		return modelId;
	}

	/**
	 * ResoponseEntity に含める Object を返すメソッドです。
	 *
	 * @param entity 入力値
	 * @return ResponseEntity に含める Object
	 */
	public Object responseEntity(HttpServletRequest request, E entity) {
		// Only the first key column decides this; with column id the entity already has that field
		// and is returned as is. Otherwise the key is rendered as a string using the current
		// action parameter, so this must run after createActionParameter on the same request.
		if ("id".equals(entityMeta.primarykeyMeta()[0].column())) {
			return entity;
		}
		var p = getActionParameterContainer().get();
		return new ReactAdminResponseEntity<E>(entity, entityHelper.getPrimarykeyAsString(entity, p));
	}

	/**
	 * The default is a plain unchecked cast of the body; raCreate, raUpdate and refresh all pass
	 * through here, so a subclass whose RB differs from E overrides this.
	 */
	public E detachEntity(RB requestBody, HttpServletRequest request) {
		E entity = (E) requestBody;
		return entity;
	}

	/**
	 * Any status outside 2xx and 3xx counts as an error, which includes the 400 and 404 returned
	 * by the inner methods.
	 */
	public boolean isErrorResponse(ResponseEntity<?> responseEntity) {
		return !(responseEntity.getStatusCode().is2xxSuccessful() || responseEntity.getStatusCode().is3xxRedirection());
	}

	@SuppressWarnings("unchecked")
	public String getErrorMessage(ResponseEntity<Map<String, Object>> responseEntity) {
		// The inner methods store the Jfcerrors holder under errors, so this cast holds for their
		// maps; the text itself comes from the inherited overload.
		Jfcerrors errors = (Jfcerrors) responseEntity.getBody().get("errors");
		return getErrorMessage(errors);
	}

	/**
	 * Paging uses offset and end: _start=10 with _end=35 gives first result 10 and page size 25.
	 * The whole parameter map, including the paging and sort keys, is handed to the criteria
	 * converter as the condition.
	 */
	@GetMapping
	public ResponseEntity<List<?>> getList(//
			@RequestParam(name = "_start", defaultValue = "-1") int firstResult, //
			@RequestParam(name = "_end", defaultValue = "-1") int endResult, //
			@RequestParam(name = "_sort", required = false) String sortKeys, //
			@RequestParam(name = "_order", required = false) String keyOrders, //
			@RequestParam MultiValueMap<String, String> params, //
			HttpServletRequest request, HttpServletResponse response) {
		// ===============
		// 準備
		// ===============
		var p = createActionParameter(request, response);
		request.setAttribute("__jfc_screen_type", "showList");
		logger.info(startLog(p));
		// ===============
		// パーミッションチェック
		// ===============
		checkPermission(new JFCAppPermission(modelId, "showlist"), p);
		// ===============
		// サービスコール
		// ===============
		// 文字列からの変換
		var cc = new ReactAdminRestBaseCriteriaConverter<E>(entityMeta);
		cc.setActionParameterContainer(getActionParameterContainer());
		// Workflow restrictions are fetched by bean name from the application context on each call
		// and given to the converter together with a fresh condition helper.
		var workflowRestrictions = applicationContext.getBean("WorkflowRestrictions", AbstractWorkflowRestrictions.class);
		cc.setWorkflowRestrictions(workflowRestrictions);
		cc.setConditionHelper(new ConditionHelper<>());
		var finderContext = new FinderContext<MultiValueMap<String, String>>();
		finderContext.setCriteriaConverter(cc);
		finderContext.setCondition(params);
		finderContext.setSortKey(getSortKey(sortKeys, keyOrders));
		finderContext.setFirstResult(firstResult);
		// Page size is set only when both bounds are present and the end lies past the start. With
		// the defaults of -1, or with _end not greater than _start, only firstResult is passed,
		// and it may be -1.
		if (firstResult >= 0 && endResult >= 0 && endResult > firstResult) {
			finderContext.setPageSize(endResult - firstResult);
		}
		// Each found entity goes through responseEntity, so list items use the same id shape as
		// single fetches.
		List<?> data = entityService.find(finderContext).stream().map(entity -> responseEntity(request, entity)).collect(Collectors.toList());
		// ===============
		// 後処理
		// ===============
		logger.info(endLog(p));
		HttpHeaders header = new HttpHeaders();
		// The row count is read from the finder context after find has run, and the client gets it
		// in this header.
		header.add("X-Total-Count", Integer.toString(finderContext.getRowCount()));

		return new ResponseEntity<>(data, header, HttpStatus.OK);
	}

	/**
	 * ソートキーを取得します。
	 *
	 * @param sKeys   ソートキー列
	 * @param kOrders ソートキーの順列列
	 * @return ソートキー
	 */
	protected SortKey getSortKey(String sKeys, String kOrders) {
		// Returns null when no sort keys are given. Orders are matched to keys by position, so
		// _sort=name,age with _order=DESC leaves age without an order entry.
		var sortkey = new SortKey();
		if (StringUtils.isBlank(sKeys))
			return null;
		var orders = new String[0];
		if (StringUtils.isNotBlank(kOrders))
			orders = kOrders.split(",");
		var sortKeys = sKeys.split(",");
		for (int i = 0; i < sortKeys.length; ++i) {
			String key = null;
			try {
				// Request names are mapped to property names through metadata; an unknown name
				// makes propertyMeta throw IllegalArgumentException.
				key = entityMeta.propertyMeta(sortKeys[i]).name();
			} catch (IllegalArgumentException e) {
				// Sorting by id is allowed even when no property has that name; such a key is
				// skipped, while any other unknown name is logged and rethrown.
				if ("id".equals(sortKeys[i])) {
					continue;
				}
				logger.error(e, e);
				throw e;
			}
			// desc is matched case-insensitively and leads to two addKey calls for the same key;
			// asc, any other word or a missing entry leads to one call.
			if (orders.length > i && orders[i].equalsIgnoreCase("desc")) {
				sortkey.addKey(key);
				sortkey.addKey(key);
			} else {
				sortkey.addKey(key);
			}
		}
		return sortkey;
	}

	/**
	 * Chosen over getList when an id parameter is present. Ids are comma separated, so id=3,7
	 * returns two items and an X-Total-Count of 2.
	 */
	@GetMapping(params = "id")
	public ResponseEntity<List<?>> getMany(@RequestParam(name = "id") String id, HttpServletRequest request, HttpServletResponse response) {
		var p = createActionParameter(request, response);
		checkPermission(new JFCAppPermission(modelId, "showlist"), p);
		var data = new ArrayList<>();
		String[] ids = id.split(",");
		HttpHeaders header = new HttpHeaders();
		for (String pkey : ids) {
			E entity;
			try {
				// A failure in key conversion or lookup for any one id ends the whole batch with
				// 404 and no body, and entities already collected are dropped.
				entity = entityService.findById(entityHelper.getPrimarykey(pkey));
			} catch (Exception e) {
				logger.error(e, e);
				return new ResponseEntity<>(HttpStatus.NOT_FOUND);
			}
			data.add(responseEntity(request, entity));
		}
		header.add("X-Total-Count", Integer.toString(data.size()));
		return new ResponseEntity<>(data, header, HttpStatus.OK);
	}

	// getOne のオーバーライドは推奨しません。
	@GetMapping("/{id}")
	public ResponseEntity<?> getOne(@PathVariable("id") String id, HttpServletRequest request, HttpServletResponse response) {
		// show does the permission check and the lookup; on error its map gets a message added and
		// is returned with the same headers and status.
		ResponseEntity<Map<String, Object>> re = show(id, request, response);
		if (isErrorResponse(re)) {
			Map<String, Object> map = re.getBody();
			map.put("message", getErrorMessage(re));
			return new ResponseEntity<>(map, re.getHeaders(), re.getStatusCode());
		}
		@SuppressWarnings("unchecked")
		E data = (E) re.getBody().get("entity");
		return new ResponseEntity<>(responseEntity(request, data), re.getHeaders(), HttpStatus.OK);
	}

	/**
	 * Returns a map holding errors, plus entity and pkey once the lookup has returned; callers
	 * check the status before reading entity. Requires select,update permission.
	 */
	protected ResponseEntity<Map<String, Object>> show(String pkey, HttpServletRequest request, HttpServletResponse response) {
		// ===============
		// 準備
		// ===============
		var p = createActionParameter(request, response);
		// These attributes mark the call as REST and name the screen type for the helpers and
		// scripts that read the request.
		request.setAttribute("__jfc_rest_flag", Boolean.TRUE);
		request.setAttribute("__jfc_screen_type", "show");
		logger.info(startLog(p));
		// ===============
		// パーミッションチェック
		// ===============
		checkPermission(new JFCAppPermission(modelId, "select,update"), p);
		Map<String, Object> map = new HashMap<>();
		// The map holds the live errors holder, so errors added further down appear in it without
		// another put.
		map.put("errors", p.errors);
		HttpHeaders headers = new HttpHeaders();
		// ===============
		// 表示対象データの取得
		// ===============
		E entity = null;
		// Only the first key name is used, to label the key in a failed-lookup message.
		var pkeyname = StoreModelUtils.primarykeyNames(modelId, p)[0];
		try {
			entity = entityService.findById(entityHelper.getPrimarykey(pkey));
		} catch (Exception e) {
			logger.error(e, e);
			// The message parameter pairs the key name with its localized label looked up under
			// modelId.keyName; a null converted message becomes an empty string so the error text
			// can still be built.
			String[][] params = new String[][] { { pkeyname, JFCUtils.getRValue(modelId + "." + pkeyname, p.locale) } };
			String errmsg = convertErrorMessage(e, params, p.locale);
			if (errmsg == null)
				errmsg = "";
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror(modelId + ".error.dbaccess", new Object[] { errmsg }, p.locale));
			return new ResponseEntity<>(map, headers, HttpStatus.NOT_FOUND);
		} finally {
			// The end of the action is logged on every way out of the try, including the early 404
			// return.
			logger.info(endLog(p));
		}
		map.put("entity", entity);
		map.put("pkey", pkey);
		// 表示対象データが取れなかった場合のエラー処理です。
		if (entity == null) {
			// A lookup that returns null yields a no-data error carrying the user name and a 404.
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.nodata", new Object[] { p.user.getUsername() }, p.locale));
			return new ResponseEntity<>(map, headers, HttpStatus.NOT_FOUND);
		}
		// Any error already recorded in the parameter turns the response into 400 even when the
		// entity was found.
		if (p.errors.sizeJfcerror() > 0)
			return new ResponseEntity<>(map, headers, HttpStatus.BAD_REQUEST);
		return new ResponseEntity<>(map, headers, HttpStatus.OK);
	}

	// 新規作成時の画面初期化時のロジック
	@GetMapping("_")
	public ResponseEntity<?> init(HttpServletRequest request, HttpServletResponse response) {
		// Builds a blank entity for a new record through the helper's initialization; needs insert
		// permission and stores nothing.
		var p = createActionParameter(request, response);
		logger.info(startLog(p));
		// 認可チェック
		checkPermission(new JFCAppPermission(modelId, "insert"), p);
		E entity = (E) entityHelper.initialize(p);
		logger.info(endLog(p));
		Map<String, Object> map = new HashMap<>();
		map.put("entity", entity);
		return new ResponseEntity<>(map, HttpStatus.OK);
	}

	/* create のオーバーライドは推奨しません。 */
	@PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<Object> raCreate(@RequestBody RB requestBody, HttpServletRequest request, HttpServletResponse response) {
		// The body is converted first, then create checks and stores it; error maps get a message
		// field, and success returns the stored entity in responseEntity's id shape.
		E entity = detachEntity(requestBody, request);
		ResponseEntity<Map<String, Object>> re = create(entity, request, response);
		if (isErrorResponse(re)) {
			Map<String, Object> map = re.getBody();
			map.put("message", getErrorMessage(re));
			HttpHeaders headers = re.getHeaders();
			return new ResponseEntity<>(map, headers, re.getStatusCode());
		}
		@SuppressWarnings("unchecked")
		E data = (E) re.getBody().get("entity");
		return new ResponseEntity<>(responseEntity(request, data), re.getHeaders(), HttpStatus.OK);
	}

	/**
	 * Order matters: calculation, then the input check, then the insert. Any error recorded by the
	 * checks stops the request with 400 before anything is written.
	 */
	protected ResponseEntity<Map<String, Object>> create(E entity, HttpServletRequest request, HttpServletResponse response) {
		// ===============
		// 準備
		// ===============
		var p = createActionParameter(request, response);
		request.setAttribute("__jfc_rest_flag", Boolean.TRUE);
		request.setAttribute("__jfc_screen_type", "insert");
		logger.info(startLog(p));
		// ===============
		// パーミッションチェック
		// ===============
		// insertの権限を持っていなければエラーにします
		checkPermission(new JFCAppPermission(modelId, "insert"), p);
		Map<String, Object> map = new HashMap<>();
		map.put("errors", p.errors);
		HttpHeaders headers = new HttpHeaders();
		var pkeyname = StoreModelUtils.primarykeyNames(modelId, p)[0];
		// ===============
		// 計算処理＆入力チェック
		// ===============
		p.request.setAttribute("__jfc_control.update_mode." + modelId, Boolean.TRUE);
		// The update-mode attribute keyed by model id is set just around calc and cleared right
		// after, so the calculation sees the flag but the input check and the insert do not.
		entityHelper.calc(entity, p);
		p.request.setAttribute("__jfc_control.update_mode." + modelId, null);
		// 業務固有の入力チェックをコールバックします。
		inputCheck(entity, p);
		// 入力エラーがある場合は処理を中止します。
		if (p.errors.sizeJfcerror() > 0)
			return new ResponseEntity<>(map, headers, HttpStatus.BAD_REQUEST);
		// ===============
		// 作成
		// ===============
		try {
			// A failed insert is logged, turned into this model's localized dbaccess.insert
			// message and answered with 404.
			entityService.insert(entity);
		} catch (Exception e) {
			logger.error(e, e);
			String[][] params = new String[][] { { pkeyname, JFCUtils.getRValue(modelId + "." + pkeyname, p.locale) } };
			String errmsg = convertErrorMessage(e, params, p.locale);
			if (errmsg == null)
				errmsg = "";
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror(modelId + ".error.dbaccess.insert", new Object[] { errmsg }, p.locale));
			return new ResponseEntity<>(map, headers, HttpStatus.NOT_FOUND);
		} finally {
			logger.info(endLog(p));
		}
		map.put("entity", entity);
		// The key string is read from the entity after the insert has returned.
		map.put("pkey", entityHelper.getPrimarykeyAsString(entity, p));
		// ===============
		// 後処理
		// ===============
		if (p.errors.sizeJfcerror() > 0)
			return new ResponseEntity<>(map, headers, HttpStatus.BAD_REQUEST);
		return new ResponseEntity<>(map, headers, HttpStatus.OK);
	}

	/**
	 * 業務固有の入力チェックをコールバックします。
	 * @param entity モデルクラスのエンティティ
	 * @param p ActionParameter
	 */
	public void inputCheck(E entity, ActionParameter p) {
		// Overridable hook; the default runs the input-check script and records any non-blank
		// status it returns as an error.
		callInputCheckScript(entity, p);
	}

	/**
	 * 業務固有の入力チェックです。
	 * @param entity モデルクラスのエンティティ
	 * @param p ActionParameter
	 */
	protected void callInputCheckScript(E entity, ActionParameter p) {
		Map<String, Object> params = new HashMap<>();
		params.put(modelId, entity);
		// スクリプトをコールします。
		var inputCheckHelperClassName = StoreModelUtils.normalizeClassName(modelId) + "PInputCheckHelper";
		String status = new ScriptCodeRunner(modelId).process(inputCheckHelperClassName, "input_check", "process", params, p);
		if (StringUtils.isNotBlank(status)) {
			Jfcerror jfcerror = new Jfcerror();
			jfcerror.setContent(status);
			p.errors.addJfcerror(jfcerror);
		}
	}

	/* update のオーバーライドは推奨しません。<br>オーバーライドした場合は、親クラスのメソッドを呼び出すようにしてください。 */
	@PutMapping(value = "/{id}", consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<Object> raUpdate(@PathVariable("id") String id, @RequestBody RB requestBody, HttpServletRequest request, HttpServletResponse response) {
		// update takes the action parameter from the container instead of creating one, so this
		// call has to come before it.
		createActionParameter(request, response);
		E entity = detachEntity(requestBody, request);
		ResponseEntity<Map<String, Object>> re = update(id, entity, request, response);
		if (isErrorResponse(re)) {
			Map<String, Object> map = re.getBody();
			map.put("message", getErrorMessage(re));
			HttpHeaders headers = re.getHeaders();
			return new ResponseEntity<>(map, headers, re.getStatusCode());
		}
		@SuppressWarnings("unchecked")
		E data = (E) re.getBody().get("entity");
		return new ResponseEntity<>(responseEntity(request, data), re.getHeaders(), HttpStatus.OK);
	}

	/**
	 * Same sequence as create, under update permission, with the same clearing of the update-mode
	 * flag after calc.
	 */
	protected ResponseEntity<Map<String, Object>> update(String pkey, E entity, HttpServletRequest request, HttpServletResponse response) {
		// ===============
		// 準備
		// ===============
		var p = getActionParameterContainer().get();
		request.setAttribute("__jfc_rest_flag", Boolean.TRUE);
		request.setAttribute("__jfc_screen_type", "update");
		logger.info(startLog(p));
		// ===============
		// パーミッションチェック
		// ===============
		// updateの権限を持っていなければエラーにします
		checkPermission(new JFCAppPermission(modelId, "update"), p);
		Map<String, Object> map = new HashMap<>();
		map.put("errors", p.errors);
		HttpHeaders headers = new HttpHeaders();
		var pkeyname = StoreModelUtils.primarykeyNames(modelId, p)[0];
		// ===============
		// 計算処理＆入力チェック
		// ===============
		p.request.setAttribute("__jfc_control.update_mode." + modelId, Boolean.TRUE);
		entityHelper.calc(entity, p);
		p.request.setAttribute("__jfc_control.update_mode." + modelId, null);
		// 業務固有の入力チェックをコールバックします。
		inputCheck(entity, p);
		// 入力エラーがある場合は処理を中止します。
		if (p.errors.sizeJfcerror() > 0)
			return new ResponseEntity<>(map, headers, HttpStatus.BAD_REQUEST);
		// ===============
		// 更新
		// ===============
		try {
			entityService.update(entity);
		} catch (ObjectNotFoundException e) {
			// A missing row is logged at info and answered with the generic no-data error and 404;
			// other failures get this model's dbaccess.update message.
			logger.info(e);
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.nodata", new Object[] { p.user.getUsername() }, p.locale));
			return new ResponseEntity<>(map, headers, HttpStatus.NOT_FOUND);
		} catch (Exception e) {
			logger.error(e, e);
			String[][] params = new String[][] { { pkeyname, JFCUtils.getRValue(modelId + "." + pkeyname, p.locale) } };
			String errmsg = convertErrorMessage(e, params, p.locale);
			if (errmsg == null)
				errmsg = "";
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror(modelId + ".error.dbaccess.update", new Object[] { errmsg }, p.locale));
			return new ResponseEntity<>(map, headers, HttpStatus.NOT_FOUND);
		} finally {
			logger.info(endLog(p));
		}
		map.put("entity", entity);
		map.put("pkey", entityHelper.getPrimarykeyAsString(entity, p));
		if (p.errors.sizeJfcerror() > 0)
			return new ResponseEntity<>(map, headers, HttpStatus.BAD_REQUEST);
		return new ResponseEntity<>(map, headers, HttpStatus.OK);
	}

	/* delete のオーバーライドは推奨しません。 */
	@DeleteMapping("/{id}")
	public ResponseEntity<Map<String, Object>> raDelete(@PathVariable("id") String id, HttpServletRequest request, HttpServletResponse response) {
		// On success the inner map, holding errors and pkey but no entity, is returned unchanged.
		ResponseEntity<Map<String, Object>> re = delete(id, request, response);
		if (isErrorResponse(re)) {
			Map<String, Object> map = re.getBody();
			map.put("message", getErrorMessage(re));
			HttpHeaders headers = re.getHeaders();
			return new ResponseEntity<>(map, headers, re.getStatusCode());
		}
		return re;
	}

	/**
	 * Deletes by the key converted from the path string; needs delete permission, and the map
	 * carries errors and pkey but never the entity.
	 */
	protected ResponseEntity<Map<String, Object>> delete(String pkey, HttpServletRequest request, HttpServletResponse response) {
		// ===============
		// 準備
		// ===============
		var p = createActionParameter(request, response);
		request.setAttribute("__jfc_rest_flag", Boolean.TRUE);
		request.setAttribute("__jfc_screen_type", "delete");
		logger.info(startLog(p));
		// ===============
		// パーミッションチェック
		// ===============
		// deleteの権限を持っていなければエラーにします
		checkPermission(new JFCAppPermission(modelId, "delete"), p);
		Map<String, Object> map = new HashMap<>();
		map.put("errors", p.errors);
		HttpHeaders headers = new HttpHeaders();
		var pkeyname = StoreModelUtils.primarykeyNames(modelId, p)[0];
		// ===============
		// 削除
		// ===============
		try {
			// ObjectNotFoundException is caught before the general handler, so a missing row gets
			// the no-data message rather than dbaccess.delete.
			entityService.delete(entityHelper.getPrimarykey(pkey));
		} catch (ObjectNotFoundException e) {
			logger.info(e);
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.nodata", new Object[] { p.user.getUsername() }, p.locale));
			return new ResponseEntity<>(map, headers, HttpStatus.NOT_FOUND);
		} catch (Exception e) {
			logger.error(e, e);
			String[][] params = new String[][] { { pkeyname, JFCUtils.getRValue(modelId + "." + pkeyname, p.locale) } };
			String errmsg = convertErrorMessage(e, params, p.locale);
			if (errmsg == null)
				errmsg = "";
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror(modelId + ".error.dbaccess.delete", new Object[] { errmsg }, p.locale));
			return new ResponseEntity<>(map, headers, HttpStatus.NOT_FOUND);
		} finally {
			logger.info(endLog(p));
		}
		map.put("pkey", pkey);
		if (p.errors.sizeJfcerror() > 0)
			return new ResponseEntity<>(map, headers, HttpStatus.BAD_REQUEST);
		return new ResponseEntity<>(map, headers, HttpStatus.OK);
	}

	@PutMapping(value = "_", consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<E> refresh(@RequestBody RB requestBody, HttpServletRequest request, HttpServletResponse response) {
		// Reruns display-time logic on an entity posted from the form without storing it. It needs
		// insert,update permission and returns the entity as beforeShow left it.
		var p = createActionParameter(request, response);
		logger.info(startLog(p));
		// 認可チェック
		checkPermission(new JFCAppPermission(modelId, "insert,update"), p);
		E entity = detachEntity(requestBody, request);
		request.setAttribute("__jfc_rest_flag", Boolean.TRUE);
		// Here the update-mode flag is set before beforeShow and is not cleared within this
		// method.
		request.setAttribute("__jfc_control.update_mode." + modelId, Boolean.TRUE);
		entityHelper.beforeShow(entity, p);
		logger.info(endLog(p));
		return new ResponseEntity<>(entity, HttpStatus.OK);
	}

	/**
	 * Recomputes one item: it builds a fresh entity, copies every query parameter into it by name,
	 * runs beforeShow limited to calcItemName and returns only that item's value. For
	 * calc/total?price=100&qty=3, price and qty are written and the body is keyed by total.
	 */
	@GetMapping("calc/{calcItemName}")
	public ResponseEntity<Map<String, Object>> calc(@PathVariable("calcItemName") String calcItemName, //
			@RequestParam Map<String, String> params, HttpServletRequest request, HttpServletResponse response) {
		var p = createActionParameter(request, response);
		logger.info(startLog(p));
		// 認可チェック
		checkPermission(new JFCAppPermission(modelId, "insert,update"), p);
		E entity = (E) entityHelper.initialize(p);
		// Every parameter name must be a property, and values go through convert, so an
		// unsupported property type throws IllegalStateException.
		params.entrySet().stream().forEach(e -> writeField(entity, e.getKey(), e.getValue()));
		p.request.setAttribute("__jfc_control.update_mode." + modelId, Boolean.TRUE);
		entityHelper.beforeShow(entity, p, new HashSet<>(Arrays.asList(calcItemName)));
		logger.info(endLog(p));
		Map<String, Object> map = new HashMap<>();
		// The item must be a full PropertyMeta for this cast; its value is read after beforeShow
		// has run.
		PropertyMeta<?> propertyMeta = (PropertyMeta<?>) entityMeta.propertyMeta(calcItemName);
		map.put(calcItemName, StoreModelUtils.getSingleValue(entity, propertyMeta, null));
		return new ResponseEntity<>(map, HttpStatus.OK);
	}

	/**
	 * Writes one related item's value into a fresh entity, runs beforeShow for that item only and
	 * returns the whole entity as beforeShow left it.
	 */
	@GetMapping("resolv/{relatedItemName}/{value}")
	public ResponseEntity<E> resolv(@PathVariable("relatedItemName") String relatedItemName, @PathVariable("value") String value, HttpServletRequest request,
			HttpServletResponse response) {
		var p = createActionParameter(request, response);
		logger.info(startLog(p));
		// 認可チェック
		checkPermission(new JFCAppPermission(modelId, "insert,update"), p);
		E entity = (E) entityHelper.initialize(p);
		writeField(entity, relatedItemName, value);
		p.request.setAttribute("__jfc_control.update_mode." + modelId, Boolean.TRUE);
		entityHelper.beforeShow(entity, p, new HashSet<>(Arrays.asList(relatedItemName)));
		logger.info(endLog(p));
		return new ResponseEntity<>(entity, HttpStatus.OK);
	}

	/**
	 * Runs a named custom script against one stored entity. The action name itself is the
	 * permission checked, and show then also requires select,update.
	 */
	@GetMapping("action/{actionName}/{id}")
	public ResponseEntity<?> action(@PathVariable("actionName") String actionName, @PathVariable("id") String id, @RequestParam Map<String, String> params,
			HttpServletRequest request, HttpServletResponse response) {
		var p = createActionParameter(request, response);
		logger.info(startLog(p));
		// ===============
		// パーミッションチェック
		// ===============
		checkPermission(new JFCAppPermission(modelId, actionName), p);

		// show よりエンティティをフェッチしてきます。
		ResponseEntity<Map<String, Object>> re = show(id, request, response);
		if (isErrorResponse(re)) {
			Map<String, Object> map = re.getBody();
			map.put("message", getErrorMessage(re));
			return new ResponseEntity<>(map, re.getHeaders(), re.getStatusCode());
		}

		@SuppressWarnings("unchecked")
		E entity = (E) re.getBody().get("entity");

		// The script gets the entity under the model id, the query parameters under requestParam,
		// and responseMap holding the errors holder; whatever the script puts into responseMap
		// becomes the success body.
		Map<String, Object> map = new HashMap<>();
		map.put(modelId, entity);
		map.put("requestParam", params);
		Map<String, Object> responseMap = new HashMap<>();
		responseMap.put("errors", p.errors);
		map.put("responseMap", responseMap);

		callCustomActionScript(actionName, map, p);

		// On error the whole script map plus a message is returned with 400, rather than only
		// responseMap.
		if (p.errors.sizeJfcerror() > 0) {
			map.put("message", getErrorMessage(p.errors));
			return new ResponseEntity<>(map, new HttpHeaders(), HttpStatus.BAD_REQUEST);
		}

		return new ResponseEntity<>(map.get("responseMap"), HttpStatus.OK);
	}

	protected void callCustomActionScript(String actionName, Map<String, Object> params, ActionParameter p) {
		// スクリプトの実行及び結果取得
		var scriptBaseName = StoreModelUtils.normalizeClassName(modelId) + "ReactAdminRestController";
		String status = new ScriptCodeRunner(modelId).process(scriptBaseName, actionName, "process", params, p);
		if (StringUtils.isNotBlank(status)) {
			Jfcerror jfcerror = new Jfcerror();
			jfcerror.setContent(status);
			p.errors.addJfcerror(jfcerror);
		}
	}

	/**
	 * Looks up the property by item name, converts the string to its declared type and sets the
	 * field named by the metadata through ReflectionUtils.
	 */
	protected void writeField(E entity, String itemName, String value) {
		PropertyMetaBase<?> meta = entityMeta.propertyMeta(itemName);
		ReflectionUtils.setPrivateField(entity, meta.name(), convert(value, meta.getTypeClass()));
	}

	/**
	 * Types are tested in order, and only String, boxed numbers and the java.sql date and time
	 * classes are handled. Primitives such as int.class, java.util.Date or BigDecimal match
	 * nothing and reach IllegalStateException.
	 */
	@SuppressWarnings("unchecked")
	private <T> T convert(String value, Class<T> typeClass) {
		if (String.class.isAssignableFrom(typeClass)) {
			return (T) value;
		}
		if (Byte.class.isAssignableFrom(typeClass)) {
			// NumberUtils returns 0 for null, unparsable or out-of-range input, so "abc" or "300"
			// for a Byte both become 0 rather than failing.
			return (T) Byte.valueOf(NumberUtils.toByte(value));
		}
		if (Short.class.isAssignableFrom(typeClass)) {
			return (T) Short.valueOf(NumberUtils.toShort(value));
		}
		if (Integer.class.isAssignableFrom(typeClass)) {
			return (T) Integer.valueOf(NumberUtils.toInt(value));
		}
		if (Long.class.isAssignableFrom(typeClass)) {
			return (T) Long.valueOf(NumberUtils.toLong(value));
		}
		if (Float.class.isAssignableFrom(typeClass)) {
			return (T) Float.valueOf(NumberUtils.toFloat(value));
		}
		if (Double.class.isAssignableFrom(typeClass)) {
			return (T) Double.valueOf(NumberUtils.toDouble(value));
		}
		// These are the java.sql classes imported above; the accepted text format is whatever
		// DateTimeUtil parses.
		if (Date.class.isAssignableFrom(typeClass)) {
			return (T) DateTimeUtil.getSQLDate(value);
		}
		if (Time.class.isAssignableFrom(typeClass)) {
			return (T) DateTimeUtil.getSQLTime(value);
		}
		if (Timestamp.class.isAssignableFrom(typeClass)) {
			return (T) DateTimeUtil.getSQLTimestamp(value);
		}
		throw new IllegalStateException();
	}
}
