/*
 * Drives the editing of one stored record through a form-based or REST interface. It loads the
 * entity by primary key and converts it into a presentation bean for the input screen. It then
 * merges the posted values back, validates them, can stop at a confirm screen, and finally writes
 * the entity through the entity service. Between requests the loaded entity and its bean are kept
 * in appMap under model-derived keys, so do_read or setAppMapEntity must run before do_update, the
 * item-editing actions and the file endpoints, which all read them back. Conversion, filtering,
 * validation and object creation go to five injected helpers, and subclasses supply the model id,
 * the key metadata and the target items. REST methods only set request attributes and re-enter the
 * same flow through callRest.
 */
package jp.dravovio.jfc.controller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.FilenameList;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuManager;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.CreateObjectHelper;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.FilterHelper;
import jp.dravovio.jfc.app.IInputCheckHelper;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.util.MultiPartForm;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

/**
 * データベース更新をする、XMLもしくはスクリーンのユーザインターフェースを提供する抽象クラスです。
 *
 * @param <E> エンティティのクラス.<br>
 * @param <Ep> エンティティの集約されたクラス.<br>
 * @param <PK> プライマリキーのクラス.<br>
 */
public abstract class DbUpdateController<E extends ContainerBase<E>, Ep, PK extends Serializable> extends DbUpdateBaseController<E, PK> implements RetrieveDataSource<E> {

	/**
	 * Supplies string/PK conversion, file lists, clear and child recalculation for the entity. It
	 * is injected by setter and returned as is by getEntityHelper(), so it must be set before any
	 * action that uses it.
	 */
	private EntityHelper<E, PK> entityHelper;
	/**
	 * Converts between entity E and bean Ep. s2p builds a bean from an entity (mode 2 for the
	 * input screen, mode 1 for the confirm screen), p2s copies the target items from a bean into
	 * an entity, and p2p produces the bean that input_check receives.
	 */
	private PresentationPHelper<E, Ep> pHelper;
	/**
	 * Each p2s call in this class is preceded by filter on the same bean and target set.
	 */
	private FilterHelper<Ep> filterHelper;
	/**
	 * Used only by do_update, and only when the "__jfc_control.skip_input_check" request attribute
	 * is absent.
	 */
	private IInputCheckHelper<E, Ep> inputCheckHelper;
	/**
	 * Builds a bean from the request when none was handed in; used by retrieveData and, in its
	 * JS-escaped form, by do_getxml.
	 */
	private CreateObjectHelper<Ep> createObjectHelper;

	public void setEntityHelper(EntityHelper<E, PK> helper) {
		this.entityHelper = helper;
	}

	public EntityHelper<E, PK> getEntityHelper() {
		return entityHelper;
	}

	public void setPHelper(PresentationPHelper<E, Ep> helper) {
		this.pHelper = helper;
	}

	public PresentationPHelper<E, Ep> getPHelper() {
		return pHelper;
	}

	public void setFilterHelper(FilterHelper<Ep> helper) {
		this.filterHelper = helper;
	}

	public FilterHelper<Ep> getFilterHelper() {
		return filterHelper;
	}

	public void setInputCheckHelper(IInputCheckHelper<E, Ep> helper) {
		this.inputCheckHelper = helper;
	}

	public IInputCheckHelper<E, Ep> getInputCheckHelper() {
		return inputCheckHelper;
	}

	public void setCreateObjectHelper(CreateObjectHelper<Ep> helper) {
		this.createObjectHelper = helper;
	}

	public CreateObjectHelper<Ep> getCreateObjectHelper() {
		return createObjectHelper;
	}

	private DbDeleteController<E, PK> deleteController;

	/** The delete controller of the same model, set by the generated servlet XML when the model has a delete action. */
	public void setDeleteController(DbDeleteController<E, PK> controller) {
		this.deleteController = controller;
	}


	final static private Logger logger = Logger.getLogger(DbUpdateController.class);


	/**
	 * Builds the breadcrumb resource key from "__jfc_pankuzu.update" plus
	 * getModelIdDescriptionResourceKey(). It appends ".confirm" only for the Confirm command, so
	 * the confirm screen gets its own label.
	 */
	@Override
	public String getDescriptionResourceKey(ActionParameter p) {
		if(p.cmd == CommandType.Confirm) {
			return "__jfc_pankuzu.update" + getModelIdDescriptionResourceKey() + ".confirm";
		}
		return "__jfc_pankuzu.update" + getModelIdDescriptionResourceKey();
	}

	/**
	 * Checks the "update" action against getModelIdPermission(), which defaults to the model id
	 * but can be overridden separately from it.
	 */
	@Override
	public Permission getPermission() {
		return new JFCAppPermission(getModelIdPermission(), "update");
	}

	@Override
	abstract public String getModelId();

	/**
	 * Creates a new util on each call, bound back to this controller as its data source. It is
	 * used both for the generated primary-key attribute name and for retrieveKey.
	 */
	public RetrieveDataUtil<E> getRetrieveDataUtil() {
		RetrieveDataUtil<E> util = new RetrieveDataUtil<E>();
		util.setRetrieveDataSource(this);
		return util;
	}

	/**
	 * Maps an outcome type to a view name. "normal" redirects to the show action, while cancel,
	 * lock_error and confirm append a suffix to getForwardHeader(). "no_data" is the shared
	 * "noData" view. Any other type gives null, and do_update then returns null instead of
	 * building a redirect.
	 */
	@Override
	public String getForwardName(String type) {
		if("normal".equals(type)) {
			return "redirect:show" + getModelIdForwardUrl() + ".do";
		}
		else if("cancel".equals(type)) {
			return getForwardHeader() + ".cancel";
		}
		else if("lock_error".equals(type)) {
			return getForwardHeader() + ".lock_error";
		}
		else if("no_data".equals(type)) {
			return "noData";
		}
		else if("confirm".equals(type)) {
			return getForwardHeader() + ".confirm";
		}
		return null;
	}

	/**
	 * Keeps the superclass command unless it is None. A None command becomes BeginUpdate, so a
	 * first visit reads the record. It stays None only when the referrer is non-empty and equals
	 * getStatus(), meaning the post came from this controller's own screen. The hooks run after
	 * the superclass decision and before the return.
	 */
	@Override
	public CommandType getCommand(ActionParameter p) {
		CommandType cmd = super.getCommand(p);
		getCommand_first_hook(p);
		if(cmd == CommandType.None) {
			if(p.referrer != null && p.referrer.length() != 0 && p.referrer.equals(getStatus())) {
			}
			else {
				cmd = CommandType.BeginUpdate;
			}
		}
		getCommand_finish_hook(p);
		return cmd;
	}

	/**
	 * Delegates to RetrieveDataUtil.retrieveData. do_read and do_lockerror cast the result to
	 * String and treat null as "no key in the request".
	 */
	@Override
	public Object retrieveKey(ActionParameter p) {
		retrieveKey_first_hook(p);
		Object ret = getRetrieveDataUtil().retrieveData(p);
		retrieveKey_finish_hook(p);
		return ret;
	}

	/**
	 * Picks the bean in a fixed order. A bean in "__jfc_retrieveData_entityp" (set by refreshRest
	 * and updateRest with Ep) wins. Next, an entity in "__jfc_retrieveData_entity" (set by
	 * updateRest with E) is converted with s2p mode 2. Otherwise createObjectHelper builds one
	 * from the request; that is the path updateRest with a MultiValueMap takes after storing its
	 * params as a request attribute.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object retrieveData(ActionParameter p) {
		retrieveData_first_hook(p);

		Ep entityp = (Ep)p.request.getAttribute("__jfc_retrieveData_entityp");
		if(entityp == null) {
			E entity = (E)p.request.getAttribute("__jfc_retrieveData_entity");
			if(entity == null) {
				entityp = getCreateObjectHelper().createObject(p);
			}
			else {
				entityp = getPHelper().s2p(entity, p, 2);
			}
		}

		retrieveData_finish_hook(p);
		return entityp;
	}

	/**
	 * The lock model name starts as the model id. The finish hook receives the StringBuilder
	 * itself, so a subclass can append to the name before it is returned.
	 */
	@Override
	public String registLockModel(ActionParameter p) {
		registLockModel_first_hook(p);
		StringBuilder sb = new StringBuilder(getModelId());
		registLockModel_finish_hook(sb, p);
		return sb.toString();
	}

	/**
	 * Uses the same value retrieveKey returns, so the lock and the record read by do_read address
	 * the same key.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object registLockPrimaryKey(ActionParameter p) {
		registLockPrimaryKey_first_hook(p);
		Object ret = retrieveKey(p);
		registLockPrimaryKey_finish_hook(ret, p);
		return ret;
	}

	/**
	 * Loads the record for the input screen. It resolves the key, reads the entity, registers its
	 * files, converts it to a bean and preserves both in appMap for later requests.
	 */
	@Override
	public String do_read(ActionParameter p) throws IOException, ServletException
	{
		do_read_first_hook(p);

		/*===読み込み前の処理（前処理）===*/
		do_read_after_preprocess_hook(p);

		E entity = null;
		// With no key, it goes to do_nodata before any database access or attribute setup.
		String pkey = (String)retrieveKey(p);
		if(pkey == null) {
			return do_nodata(p);
		}

		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		// Exposes the decoded key under the generated attribute name so the view and the REST
		// listener can read it.
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));
		do_read_after_primarykey_hook(p);

		do_read_ready_pbean_hook(p);

		// A lookup exception is logged and reported as "error.dbaccess" with the exception
		// message, and the input screen is shown again. A missing row is handled separately below.
		try {
			entity = getEntityService().findById(getPrimarykey(pkey, p));
		}
		catch(Exception e) {
			logger.error(e, e);
			//エラーが発生しました。
			Object[] ep = {e.getMessage()};
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess", ep, p.locale));
			return getInputForward(p);
		}
		// A missing row sets a 404 status attribute and forwards to the shared no-data view
		// instead of the input screen.
		if(entity == null) {
			//対象のデータはありませんでした。
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.nodata", p.locale));
			p.request.setAttribute("jfcErrorHttpStatus", HttpStatus.NOT_FOUND);

			return getForwardName("no_data");
		}
		do_read_finish_pbean_hook(entity, p);

		//FilenameListオブジェクトの生成
		{
			// Reuses the page's FilenameList if one exists and otherwise creates it once per page.
			// It then adds the entity's stored files as source names; do_update later passes the
			// current file list to deleteUnsavedFilenameList on this same object.
			FilenameList filenamelist = (FilenameList)p.pageMap.get("__jfc_filenamelist");
			if(filenamelist == null) {
				filenamelist = FilenameList.create(getModelIdFilenameList());
				p.pageMap.put("__jfc_filenamelist", filenamelist);
			}
			List filelist = getEntityHelper().getFileList(entity, p);
			filenamelist.addSrcFilenameList(filelist);
		}

		do_read_before_s2p_helper_hook(entity, p);

		//ActionsimpleBeanからpresentationBeanに値を代入します。
		Ep entityp = getPHelper().s2p(entity, p, 2);

		do_read_after_s2p_helper_hook(entity, p);

		do_read_before_setattribute_hook(entity, p);

		//Attribubteに代入して、JSPに渡す
		p.request.setAttribute(getEntityRequestName(), entity);
		p.request.setAttribute(getPRequestName(), entityp);

		//更新前のPBeanをappMapに保持します。
		p.appMap.put(getPAppMapName(), entityp);

		do_read_after_setattribute_hook(entity, p);

		// Preserves the loaded entity only after the after-setattribute hook. do_update and the
		// item actions on later requests start from this copy.
		p.appMap.put(getEntityAppMapName(), entity);

		do_read_finish_hook(p);

		return getInputForward(p);
	}

	/**
	 * Applies posted edits to the preserved entity, checks them, then either shows the confirm
	 * screen or saves. Each failure path re-renders the input screen and stores the re-rendered
	 * bean in appMap, so the next post starts from it.
	 */
	@Override
	public String do_update(ActionParameter p) throws IOException, ServletException
	{
		do_update_first_hook(p);
		// The preserved entity from do_read or setAppMapEntity is the base that the posted values
		// are merged into.
		E entity = (E)p.appMap.get(getEntityAppMapName());
		do_update_after_preprocess_hook(p);

		Ep entityp;
		boolean isConfirm = true;
		// DoUpdate and BackUpdate come from the confirm screen. BackUpdate re-renders the
		// preserved entity without saving. DoUpdate reuses the bean that Confirm stored in appMap
		// rather than anything posted.
		if(p.cmd == CommandType.DoUpdate || p.cmd == CommandType.BackUpdate) {
			if(p.cmd == CommandType.BackUpdate) {
				Ep entityp1 = getPHelper().s2p(entity, p, 2);
				p.request.setAttribute(getPRequestName(), entityp1);
				return getInputForward(p);
			}
			entityp = (Ep)p.appMap.get(getPAppMapName());
		}
		else {
			// Any other command uses the bean bound from the current request.
			entityp = (Ep)p.o;
		}
		//リクエストから対象になっているモデルアイテムを取得します。
		{
			do_update_before_gettargetobj_hook(p);
			do_update_after_gettargetobj_hook(p);
		}

		Set<String> targetSet = getTargetSet();

		// When the recalc-mode attribute for this model is present, filtering and p2s are skipped.
		// The preserved entity then goes to checking and saving unchanged.
		if(p.request.getAttribute(getRecalcModeRequestName()) == null) {
			do_update_before_filtering_hook(p);
			getFilterHelper().filter(entityp, targetSet, p);
			do_update_after_filtering_hook(p);

			do_update_before_p2s_helper_hook(entity, p);

			//リクエストから入力された値をBeanに代入します。
			entity = getPHelper().p2s(entityp, p, entity, targetSet);
		}

		p.request.setAttribute(getEntityRequestName(), entity);
		// Re-derives the key from the merged entity, so the key attribute and the final redirect
		// reflect the entity being saved.
		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		do_update_after_p2s_helper_hook(entity, p);

		p.request.setAttribute(getUpdateModeRequestName(), Boolean.TRUE);

		p.request.setAttribute(getUpdateModeRequestName(), null);

		do_update_before_inputcheck_hook(p);


		//入力チェックとエラーの出力
		Ep entityp1 = null;
		// Validates a p2p copy of the bean together with the entity. When the skip attribute is
		// set, entityp1 stays null and no check runs, so no errors are added here.
		if(p.request.getAttribute("__jfc_control.skip_input_check") == null) {
			entityp1 = getPHelper().p2p(entityp, p);
			getInputCheckHelper().input_check(entity, entityp1, p, getJFCErrorManager(), targetSet, getStatus());
		}

		// With any error, it re-renders using the four-argument s2p overload, which also receives
		// the checked copy. It keeps that bean as the new appMap state and returns to the input
		// screen without saving.
		if(p.errors.sizeJfcerror() > 0) {
			Ep entityp2 = getPHelper().s2p(entity, p, 2, entityp1);
			p.request.setAttribute(getPRequestName(), entityp2);
			p.appMap.put(getPAppMapName(), entityp2);
			return getInputForward(p);
		}

		do_update_after_inputcheck_hook(p);

		do_update_before_duplicatecheck_hook(p);

		do_update_after_duplicatecheck_hook(p);

		// On Confirm, the screen shows a mode-1 rendering, while appMap keeps the unconverted
		// input bean. A later DoUpdate saves from that stored bean. The current page is also
		// appended to the breadcrumb.
		if(p.cmd == CommandType.Confirm) {
			Ep entityp4show = getPHelper().s2p(entity, p, 1);
			p.request.setAttribute(getPRequestName(), entityp4show);
			p.appMap.put(getPAppMapName(), entityp);

			{
				PankuzuManager pkman = p.appctx.getBean(PankuzuManager.class);
				pkman.addPankuzuNode(getPankuzuNode(p));
				p.request.setAttribute("__jfc_pankuzu", pkman.getPankuzu());
			}

			return getForwardName("confirm");
		}

		do_update_ready_pbean_hook(p);

		// Saves through the entity service. A failure is reported as "error.dbaccess.update" and
		// the screen is re-rendered from the merged entity, so the user's values are kept.
		try {
			//更新を行います。
			getEntityService().update(entity, false);

		}
		catch(Exception e) {
			logger.error(e, e);
			//エラーが発生しました。
			Object[] ep = {e.getMessage()};
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.update", ep, p.locale));
			entityp = getPHelper().s2p(entity, p, 2);
			p.request.setAttribute(getPRequestName(), entityp);
			p.appMap.put(getPAppMapName(), entityp);

			return getInputForward(p);
		}
		finally {
			// Removes the "pkey" page entry on both success and failure.
			p.pageMap.remove("pkey");
		}

		do_update_finish_pbean_hook(p);
		// Replaces the preserved entity with the saved one, so a later action on this page sees
		// the stored state.
		p.appMap.put(getEntityAppMapName(), entity);


		do_update_before_pbean_error_hook(p);


		// Drops the cached calc model for this model id and bean class before calcChild
		// recalculates the child items.
		JFCUtils.removeCachedModel4Calc(p, getModelId(), getPClassname());
		do_update_after_pbean_error_hook(p);

		//計算項目の再計算
		getEntityHelper().calcChild(entity, p);

		//ファイル項目
		{
			// Only runs when do_read or setAppMapEntity created a FilenameList for this page; it
			// passes the entity's current file list to deleteUnsavedFilenameList.
			FilenameList filenamelist = (FilenameList)p.pageMap.get("__jfc_filenamelist");
			if(filenamelist != null) {
				List filelist = getEntityHelper().getFileList(entity, p);
				filenamelist.deleteUnsavedFilenameList(filelist);
			}
		}

		do_update_finish_hook(p);

		String desc = JFCUtils.getRValue(getTablenameDesc(), p.locale);
		//更新が正常に終了しました。
		p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("success.normal.termination.update", new Object[]{desc}, p.locale));


		{
			// Builds the redirect as the forward plus "?name=key". Only the name goes through
			// encodeString with the JSP encoding; the key string is appended as is. For example,
			// forward "redirect:showItem.do", name "id" and key "7" give
			// "redirect:showItem.do?id=7".
			String _forward = getForwardName("normal");
			if(_forward != null) {
				String _redirect = _forward;
				_redirect += "?" + WebStringEncodeUtilities.encodeString(pkeyname, getJfcConfig().getJspEncoding()) + "=" + pkey;
				return _redirect;
			}
		}
		return null;
	}

	/**
	 * Leaves the edit without saving and exposes the record's key for the page it returns to.
	 */
	@Override
	public String do_cancel(ActionParameter p) throws IOException, ServletException
	{
		do_cancel_first_hook(p);

		/*===読み込み前の処理（前処理）===*/

		do_cancel_after_preprocess_hook(p);
		// Uses the preserved entity when one exists. Otherwise it rebuilds one from the posted
		// bean through filter and p2s with a null base entity, reusing the do_default hooks; with
		// no bean either, it goes to do_nodata.
		E entity = (E)p.appMap.get(getEntityAppMapName());
		if(entity == null) {
			Ep entityp = (Ep) p.o;
			if(entityp == null) {
				return do_nodata(p);
			}
			Set<String> targetSet = getTargetSet();

			do_default_before_filtering_hook(p);
			getFilterHelper().filter(entityp, targetSet, p);
			do_default_after_filtering_hook(p);

			do_default_before_p2s_helper_hook(p);

			entity = getPHelper().p2s(entityp, p, entity, targetSet);
			p.request.setAttribute(getEntityRequestName(), entity);

			do_default_after_p2s_helper_hook(entity, p);

		}
		do_cancel_finish_hook(p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, getPrimaryKeyAsString(entity, p));
		{
			// Prefers returning to the show action the user came from; the cancel forward is used
			// only when none is recorded.
			String _forward = getPreviousShowActionForward(p);
			if(_forward != null) {
				return _forward;
			}
		}
		return getForwardName("cancel");
	}

	/**
	 * Adds a row to multiple-value items or containers after merging the posted values, then
	 * re-renders the input screen.
	 */
	@Override
	public String do_addItem(ActionParameter p) throws IOException, ServletException
	{
		do_additem_first_hook(p);

		E entity = (E)p.appMap.get(getEntityAppMapName());
		// Takes the key from the preserved entity before the posted values are merged, so the key
		// attribute always names the stored record.
		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		/*===読み込み前の処理（前処理）===*/
		do_additem_after_preprocess_hook(p);
		Ep entityp = (Ep) p.o;
		if(entityp == null) {
			return do_nodata(p);
		}
		Set<String> targetSet = getTargetSet();

		do_additem_before_filtering_hook(p);
		getFilterHelper().filter(entityp, targetSet, p);
		do_additem_after_filtering_hook(p);

		do_additem_before_p2s_helper_hook(p);

		entity = getPHelper().p2s(entityp, p, entity, targetSet);
		p.request.setAttribute(getEntityRequestName(), entity);

		do_additem_after_p2s_helper_hook(entity, p);

		do_additem_before_itemproc_hook(p);
		{
			String _forward = null;
			// Tries each multiple item, then each container. The first non-null forward ends the
			// action at once, which skips the re-render and leaves appMap's bean unchanged. With
			// the default empty arrays, both loops do nothing.
			for(String mitemname : getMultipleModelitemName()) {
				_forward = addMultiple(entity, getPId(), mitemname, getEntityHelper(), getPHelper(), p);
				if(_forward != null) {
					return _forward;
				}
			}
			for(ContainerMeta cont : getContainerMeta()) {
				_forward = addContainer(entity, getPId(), cont.getName(), cont.getId(), getEntityHelper(), getPHelper(), p);
				if(_forward != null) {
					return _forward;
				}
			}
		}
		do_additem_after_itemproc_hook(p);
		do_additem_before_s2p_helper_hook(p);

		//再表示用に変換
		entityp = getPHelper().s2p(entity, p, 2);

		do_additem_after_s2p_helper_hook(p);
		// The re-rendered bean becomes the appMap state, so the next post sees the added row.
		p.request.setAttribute(getPRequestName(), entityp);
		p.appMap.put(getPAppMapName(), entityp);

		do_additem_finish_hook(p);

		return getInputForward(p);
	}

	/**
	 * Mirrors do_addItem, using removeMultiple and removeContainer. The same first-forward-wins
	 * rule applies, and the appMap bean is updated only when every call returns null.
	 */
	@Override
	public String do_removeItem(ActionParameter p) throws IOException, ServletException
	{
		do_removeitem_first_hook(p);

		E entity = (E)p.appMap.get(getEntityAppMapName());
		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		/*===読み込み前の処理（前処理）===*/
		do_removeitem_after_preprocess_hook(p);
		Ep entityp = (Ep) p.o;
		if(entityp == null) {
			return do_nodata(p);
		}
		Set<String> targetSet = getTargetSet();

		do_removeitem_before_filtering_hook(p);
		getFilterHelper().filter(entityp, targetSet, p);
		do_removeitem_after_filtering_hook(p);

		do_removeitem_before_p2s_helper_hook(p);

		//リクエストから入力された値をBeanに代入します。
		entity = getPHelper().p2s(entityp, p, entity, targetSet);
		p.request.setAttribute(getEntityRequestName(), entity);

		do_removeitem_after_p2s_helper_hook(entity, p);

		do_removeitem_before_itemproc_hook(p);
		{
			String _forward = null;
			for(String mitemname : getMultipleModelitemName()) {
				_forward = removeMultiple(entity, getPId(), mitemname, getEntityHelper(), getPHelper(), p);
				if(_forward != null) {
					return _forward;
				}
			}
			for(ContainerMeta cont : getContainerMeta()) {
				_forward = removeContainer(entity, getPId(), cont.getName(), cont.getId(), getEntityHelper(), getPHelper(), p);
				if(_forward != null) {
					return _forward;
				}
			}
		}
		do_removeitem_after_itemproc_hook(p);

		do_removeitem_before_s2p_helper_hook(p);

		//再表示用に変換
		entityp = getPHelper().s2p(entity, p, 2);

		do_removeitem_after_s2p_helper_hook(p);
		p.request.setAttribute(getPRequestName(), entityp);
		p.appMap.put(getPAppMapName(), entityp);

		do_removeitem_finish_hook(p);

		return getInputForward(p);
	}

	/**
	 * Same merge-and-re-render flow as do_removeItem without hooks. Only containers are visited,
	 * through moveUpContainer.
	 */
	@Override
	public String do_moveUpItem(ActionParameter p) throws IOException, ServletException
	{
		E entity = (E)p.appMap.get(getEntityAppMapName());
		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		Ep entityp = (Ep) p.o;
		if(entityp == null) {
			return do_nodata(p);
		}
		Set<String> targetSet = getTargetSet();

		getFilterHelper().filter(entityp, targetSet, p);

		//リクエストから入力された値をBeanに代入します。
		entity = getPHelper().p2s(entityp, p, entity, targetSet);
		p.request.setAttribute(getEntityRequestName(), entity);

		{
			String _forward = null;
			for(ContainerMeta cont : getContainerMeta()) {
				_forward = moveUpContainer(entity, getPId(), cont.getName(), cont.getId(), getEntityHelper(), getPHelper(), p);
				if(_forward != null) {
					return _forward;
				}
			}
		}

		//再表示用に変換
		entityp = getPHelper().s2p(entity, p, 2);

		p.request.setAttribute(getPRequestName(), entityp);
		p.appMap.put(getPAppMapName(), entityp);

		return getInputForward(p);
	}

	/**
	 * Same flow as do_moveUpItem, using moveDownContainer for each container.
	 */
	@Override
	public String do_moveDownItem(ActionParameter p) throws IOException, ServletException
	{
		E entity = (E)p.appMap.get(getEntityAppMapName());
		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		Ep entityp = (Ep) p.o;
		if(entityp == null) {
			return do_nodata(p);
		}
		Set<String> targetSet = getTargetSet();

		getFilterHelper().filter(entityp, targetSet, p);

		//リクエストから入力された値をBeanに代入します。
		entity = getPHelper().p2s(entityp, p, entity, targetSet);
		p.request.setAttribute(getEntityRequestName(), entity);

		{
			String _forward = null;
			for(ContainerMeta cont : getContainerMeta()) {
				_forward = moveDownContainer(entity, getPId(), cont.getName(), cont.getId(), getEntityHelper(), getPHelper(), p);
				if(_forward != null) {
					return _forward;
				}
			}
		}

		//再表示用に変換
		entityp = getPHelper().s2p(entity, p, 2);

		p.request.setAttribute(getPRequestName(), entityp);
		p.appMap.put(getPAppMapName(), entityp);

		return getInputForward(p);
	}

	/**
	 * Sorts each container inside the entity by its sort key. After s2p it records that sort order
	 * on the new bean for each container, so the view can show the current ordering.
	 */
	@Override
	public String do_sortItem0(ActionParameter p) throws IOException, ServletException
	{
		E entity = (E)p.appMap.get(getEntityAppMapName());
		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		Ep entityp = (Ep) p.o;
		if(entityp == null) {
			return do_nodata(p);
		}
		Set<String> targetSet = getTargetSet();

		getFilterHelper().filter(entityp, targetSet, p);

		//リクエストから入力された値をBeanに代入します。
		entity = getPHelper().p2s(entityp, p, entity, targetSet);
		p.request.setAttribute(getEntityRequestName(), entity);

		for(ContainerMeta cont : getContainerMeta()) {
			sortContainer(entity, cont.getSortkey(), cont.getName(), cont.getId(), p);
		}

		//再表示用に変換
		entityp = getPHelper().s2p(entity, p, 2);

		for(ContainerMeta cont : getContainerMeta()) {
			setSortOrder(entityp, cont.getSortkey(), cont.getName(), p);
		}

		p.request.setAttribute(getPRequestName(), entityp);
		p.appMap.put(getPAppMapName(), entityp);

		return getInputForward(p);
	}

	/**
	 * Merges the posted bean into the preserved entity and calls entityHelper.clear on the result
	 * before re-rendering. It reuses the do_default hooks that do_cancel also calls.
	 */
	@Override
	public String do_default(ActionParameter p) throws IOException, ServletException
	{
		E entity = (E)p.appMap.get(getEntityAppMapName());
		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		/*===前処理===*/
		do_default_after_preprocess_hook(p);
		Ep entityp = (Ep) p.o;
		if(entityp == null) {
			return do_nodata(p);
		}
		Set<String> targetSet = getTargetSet();

		do_default_before_filtering_hook(p);
		getFilterHelper().filter(entityp, targetSet, p);
		do_default_after_filtering_hook(p);

		do_default_before_p2s_helper_hook(p);

		entity = getPHelper().p2s(entityp, p, entity, targetSet);
		getEntityHelper().clear(entity, p);

		p.request.setAttribute(getEntityRequestName(), entity);

		do_default_after_p2s_helper_hook(entity, p);

		do_default_before_s2p_helper_hook(p);

		//再表示用に変換
		entityp = getPHelper().s2p(entity, p, 2);

		do_default_after_s2p_helper_hook(p);
		/*===再表示===*/
		p.request.setAttribute(getEntityRequestName(), entity);
		p.request.setAttribute(getPRequestName(), entityp);
		p.appMap.put(getPAppMapName(), entityp);

		return getInputForward(p);
	}

	/**
	 * Merges a JS-escaped bean from the request into the preserved entity and writes the
	 * re-rendered bean with outputXml. When createObject_JSEscaped yields null, an empty
	 * newPModel() bean is used. It returns null, so no view is forwarded.
	 */
	@Override
	public String do_getxml(ActionParameter p) throws IOException, ServletException
	{
		do_getxml_first_hook(p);
		do_getxml_after_preprocess_hook(p);

		Ep entityp = getCreateObjectHelper().createObject_JSEscaped(p);
		if(entityp == null) {
			entityp = newPModel();
		}
		E entity = (E)p.appMap.get(getEntityAppMapName());

		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		{
			do_getxml_before_gettargetobj_hook(p);

			do_getxml_after_gettargetobj_hook(p);
		}

		Set<String> targetSet = getTargetSet();

		do_getxml_before_filtering_hook(p);
		getFilterHelper().filter(entityp, targetSet, p);
		do_getxml_after_filtering_hook(p);

		do_getxml_before_p2s_helper_hook(p);

		entity = getPHelper().p2s(entityp, p, entity, targetSet);

		do_getxml_after_p2s_helper_hook(entity, p);


		do_getxml_before_s2p_helper_hook(p);

		//再表示用に変換
		entityp = getPHelper().s2p(entity, p, 2);

		do_getxml_after_s2p_helper_hook(p);
		/*===再表示===*/

		do_getxml_finish_hook(p);

		outputXml(p, entityp);

		return null;
	}

	/**
	 * Prepares the lock-conflict view with the key of the record that could not be locked and a
	 * 409 status attribute.
	 */
	@Override
	public String do_lockerror(ActionParameter p)
	{
		do_lockerror_first_hook(p);

		//対象のPKをRequestAttributeに設定
		String pkey = (String)retrieveKey(p);
		Ep entityp = null;
		// When the request carries no key, it rebuilds one by merging only the primary-key items
		// of retrieveData's bean into the preserved entity and reading the key back. It reuses the
		// getxml hooks; a null bean goes to do_nodata.
		if(pkey == null) {
			//getPBeanする
			entityp = (Ep)retrieveData(p);

			if(entityp == null) {
				return do_nodata(p);
			}

			E entity = (E)p.appMap.get(getEntityAppMapName());

			String[] targetitems = getPrimaryKeyModelitemName();
			Set<String> targetSet = new HashSet(Arrays.asList(targetitems));

			do_getxml_before_filtering_hook(p);
			getFilterHelper().filter(entityp, targetSet, p);
			do_getxml_after_filtering_hook(p);

			do_getxml_before_p2s_helper_hook(p);

			entity = getPHelper().p2s(entityp, p, entity, targetSet);

			do_getxml_after_p2s_helper_hook(entity, p);

			pkey = getPrimaryKeyAsString(entity, p);
		}

		do_lockerror_finish_hook(p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		p.request.setAttribute("jfcErrorHttpStatus", HttpStatus.CONFLICT);

		return getForwardName("lock_error");
	}

	/**
	 * Returns null for a non-multipart request only when p is non-null. readMultiPartForm passes
	 * null to skip this check and performs it itself. The save directory comes from the "savedir"
	 * resource key "savedir." plus the model id, with "${catalina.home}" replaced by that system
	 * property.
	 */
	@Override
	public MultiPartForm createMultiPartForm(ActionParameter p) {
		MultiPartForm multi = MultiPartForm.create();
		if(p != null && !multi.isMultipartContent(p.request)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		ResourceManager savedirresman = new ResourceManager("savedir");
		String savedir = savedirresman.getValue("savedir." + getModelId());
		savedir = StringUtil.replace(savedir, "${catalina.home}", System.getProperty("catalina.home"));
		sb.append(savedir);

		File dir = new File(sb.toString());
		File catalinahome_bin_dir = new File(System.getProperty("catalina.home"), "bin");
		// Sets catalina.home/bin as the current directory. The private getFileRest resolves
		// relative stored paths against the same directory.
		multi.setCurrentDirectory(catalinahome_bin_dir);
		multi.setSaveDirectory(dir);

		multi.setFilenameIgnoreCase(true);
		multi.setMaxFileNum(-1);		//-1:無制限
		multi.setMaxTextNum(-1);		//-1:無制限
		multi.setMaxFileSize(-1L);		//-1:無制限
		multi.setUseTempFile(true);
		multi.setDefaultCharEncoding(getJfcConfig().getJspEncoding());
		return multi;
	}

	/**
	 * Delegates to the entity helper. The string key it returns is what do_update appends to its
	 * redirect and what the item actions expose as the key attribute.
	 */
	@Override
	protected String getPrimaryKeyAsString(E entity, ActionParameter p)
	{
		return getEntityHelper().getPrimarykeyAsString(entity, p);
	}

	/**
	 * Parses the string key into PK through the entity helper. The ActionParameter is not passed
	 * on.
	 */
	@SuppressWarnings("unchecked")
	protected PK getPrimarykey(String pkey, ActionParameter p) {
		return getEntityHelper().getPrimarykey(pkey);
	}

	protected String getModelIdDescriptionResourceKey() {
		return StringUtil.capFirst(getModelId());
	}

	protected String getModelIdPermission() {
		return getModelId();
	}

	protected String getModelIdPankuzu() {
		return StringUtil.capFirst(getModelId());
	}

	protected String getModelIdForwardUrl() {
		return StringUtil.capFirst(getModelId());
	}

	protected String getModelIdFilenameList() {
		return getModelId();
	}


	/**
	 * The model id plus "_p". It also prefixes every session key written by
	 * setSessionEntityFilename and setSessionContainerFilename.
	 */
	protected String getPId() {
		return getModelId() + "_p";
	}

	/**
	 * Request attribute names for the update and recalc flags carry the model id, so flags for
	 * different models in one request stay separate.
	 */
	protected String getUpdateModeRequestName() {
		return "__jfc_control.update_mode." + getModelId();
	}

	protected String getRecalcModeRequestName() {
		return "__jfc_control.recalc_mode." + getModelId();
	}

	/**
	 * A resource key resolved with getRValue in do_update to fill the success message.
	 */
	protected String getTablenameDesc() {
		return "__jfc_tablename." + StringUtil.capFirst(getModelId()) + "ModelId";
	}

	public String getSkipBeforeShowRequestName() {
		return "__jfc_control.skipBeforeShow_" + getModelId();
	}

	/**
	 * Names tie the actions together. For model id "order", the entity is at request "order" and
	 * the bean at "order_p", while appMap holds "order_preserve" and "order_p_preserve".
	 */
	public String getEntityRequestName() {
		return getModelId();
	}

	protected String getPRequestName() {
		return getModelId() + "_p";
	}

	protected String getEntityAppMapName() {
		return getModelId() + "_preserve";
	}

	protected String getPAppMapName() {
		return getModelId() + "_p_preserve";
	}



	/**
	 * DBのプライマリーキーに当たるモデルアイテムを返します。<br>
	 * @return テーブルのプライマリーキーに当たるモデルアイテムの名前の配列を返します。<br>
	 */
	@Override
	abstract public String[] getPrimaryKeyModelitemName();

	@Override
	abstract public String[] getPrimaryKeyRefName();

	abstract protected String[] getPrimaryKeyType();

	abstract public E newEntityModel();

	abstract public Ep newPModel();


	/**
	 * リクエストに表示させたいアイテムの名前を返します。<br>
	 * @return リクエストに表示させたいアイテムの名前の配列。<br>
	 */
	abstract public String[] getTargetitems();

	/**
	 * リクエストに表示させたいアイテムの名前を設定している配列から集合を生成して返します。<br>
	 * @return リクエストに表示させたいアイテムの名前が保持されているStringのSet。<br>
	 */
	public Set<String> getTargetSet() {
		// A new set on each call. A null array gives an empty set, so p2s and filter then receive
		// no target items.
		String[] targetitems = getTargetitems();
		Set<String> targetSet = (targetitems != null ? new HashSet(Arrays.asList(targetitems)) : new HashSet());
		return targetSet;
	}

	abstract protected String getPClassname();

	/**
	 * 複数項目のモデルアイテムを返します。<br>
	 * @return 複数項目のモデルアイテムを返します。<br>
	 */
	protected String[] getMultipleModelitemName() {
		// Empty by default, so the multiple-item loops in do_addItem and do_removeItem do nothing
		// unless a subclass overrides this.
		return new String[0];
	}

	/**
	 * コンテナ形式のモデルアイテムを返します。<br>
	 * @return コンテナ形式のモデルアイテムを返します。<br>
	 */
	protected ContainerMeta[] getContainerMeta() {
		// Empty by default. The container loops in the item actions and in
		// setSessionEntityFilename then do nothing.
		return new ContainerMeta[0];
	}





	/**
	 * Stores the raw key under "_" plus the key name, which setAppMapEntity reads. It sets action
	 * "Update" and lets the listener copy the resulting entity, bean and key into the response
	 * map.
	 */
	public ResponseEntity<Map<String, Object>> beginUpdateRest(HttpServletRequest request, HttpServletResponse response, String pkey) throws IOException, ServletException
	{
		request.setAttribute("action", "Update");
		if(pkey != null) {
			String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
			request.setAttribute("_" + pkeyname, pkey);
		}
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Same key handling as beginUpdateRest, with action "Cancel".
	 */
	public ResponseEntity<Map<String, Object>> cancelRest(HttpServletRequest request, HttpServletResponse response, String pkey) throws IOException, ServletException
	{
		request.setAttribute("action", "Cancel");
		if(pkey != null) {
			String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
			request.setAttribute("_" + pkeyname, pkey);
		}
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Copies jsh filename data from the preserved bean into the supplied one before running with
	 * an empty action. It passes the bean through "__jfc_retrieveData_entityp", where retrieveData
	 * picks it up first.
	 */
	public ResponseEntity<Map<String, Object>> refreshRest(HttpServletRequest request, HttpServletResponse response, String pkey, Ep entityp) throws IOException, ServletException
	{
		Map<String, Object> appMap = getAppMap();
		Ep entityp2 = (Ep)appMap.get(getPAppMapName());
		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.setJshfilenameForRest(entityp, entityp2);

		request.setAttribute("action", "");
		if(pkey != null) {
			String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
			request.setAttribute("_" + pkeyname, pkey);
		}
		request.setAttribute("__jfc_retrieveData_entityp", entityp);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Re-runs with an empty action and no supplied bean, so retrieveData falls back to the entity
	 * attribute or createObjectHelper.
	 */
	public ResponseEntity<Map<String, Object>> refreshRest(HttpServletRequest request, HttpServletResponse response, String pkey) throws IOException, ServletException
	{
		request.setAttribute("action", "");
		if(pkey != null) {
			String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
			request.setAttribute("_" + pkeyname, pkey);
		}
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Runs action "Send" with the supplied bean and turns off the client session id check. The
	 * simple-update flag is set only when a key is given.
	 */
	public ResponseEntity<Map<String, Object>> updateRest(HttpServletRequest request, HttpServletResponse response, String pkey, Ep entityp) throws IOException, ServletException
	{
		request.setAttribute("callUpdateJsonRest", Boolean.TRUE);
		request.setAttribute("action", "Send");
		if(pkey != null) {
			String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
			request.setAttribute("_" + pkeyname, pkey);
			request.setAttribute("__jfc_is_simple_update", Boolean.TRUE);
		}
		request.setAttribute("__jfc_retrieveData_entityp", entityp);
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Same as the bean variant, but passes an entity, which retrieveData converts with s2p mode 2.
	 */
	public ResponseEntity<Map<String, Object>> updateRest(HttpServletRequest request, HttpServletResponse response, String pkey, E entity) throws IOException, ServletException
	{
		request.setAttribute("callUpdateJsonRest", Boolean.TRUE);
		request.setAttribute("action", "Send");
		if(pkey != null) {
			String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
			request.setAttribute("_" + pkeyname, pkey);
			request.setAttribute("__jfc_is_simple_update", Boolean.TRUE);
		}
		request.setAttribute("__jfc_retrieveData_entity", entity);
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Flags "callUpdateRest" rather than "callUpdateJsonRest" and stores the form values under
	 * "createObject_multiValueMap". No bean or entity attribute is set, so retrieveData uses
	 * createObjectHelper.
	 */
	public ResponseEntity<Map<String, Object>> updateRest(HttpServletRequest request, HttpServletResponse response, String pkey, MultiValueMap<String, String> params) throws IOException, ServletException
	{
		request.setAttribute("callUpdateRest", Boolean.TRUE);
		request.setAttribute("createObject_multiValueMap", params);
		request.setAttribute("action", "Send");
		if(pkey != null) {
			String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
			request.setAttribute("_" + pkeyname, pkey);
			request.setAttribute("__jfc_is_simple_update", Boolean.TRUE);
		}
		request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	/**
	 * Copies the entity, the bean and the decoded key from the request attributes into the
	 * response map. It returns null instead of building its own ResponseEntity.
	 */
	private class AppendResponseEntityMapCallRestListener implements BaseController.CallRestListener {
		@Override
		public ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request, HttpServletResponse response, Map<String, Object> map) {
			map.put("entity", request.getAttribute(getEntityRequestName()));
			map.put("entityp", request.getAttribute(getPRequestName()));
			String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
			map.put("pkey", request.getAttribute(pkeyname));
			return null;
		}
	}






	/**
	 * Loads and preserves the record for the REST calls, which pass the key as a request attribute
	 * instead of a form value.
	 */
	@Override
	protected String setAppMapEntity(ActionParameter p) throws IOException, ServletException {

		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		// Without the "_"-prefixed key attribute, it returns null and loads nothing.
		String pkey = (String)p.request.getAttribute("_" + pkeyname);
		if(pkey == null) {
			return null;
		}

		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));


		E entity;
		try {
			entity = getEntityService().findById(getPrimarykey(pkey, p));
		}
		catch(Exception e) {
			logger.error(e, e);
			//エラーが発生しました。
			Object[] ep = {e.getMessage()};
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess", ep, p.locale));
			return getInputForward(p);
		}
		if(entity == null) {
			//対象のデータはありませんでした。
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.nodata", p.locale));
			p.request.setAttribute("jfcErrorHttpStatus", HttpStatus.NOT_FOUND);

			return getForwardName("no_data");
		}

		// Preserves the entity before filenames are registered, using the same appMap key that
		// do_update and the file endpoints read.
		p.appMap.put(getEntityAppMapName(), entity);

		//FilenameListオブジェクトの生成
		{
			FilenameList filenamelist = (FilenameList)p.pageMap.get("__jfc_filenamelist");
			if(filenamelist == null) {
				filenamelist = FilenameList.create(getModelId());
				p.pageMap.put("__jfc_filenamelist", filenamelist);
			}
			List filelist = getEntityHelper().getFileList(entity, p);
			filenamelist.addSrcFilenameList(filelist);
		}

		//session 変数に jsh ファイル名をセットします。
		setSessionEntityFilename(entity, p);

		return null;
	}

	/**
	 * session 変数に jsh ファイル名をセットします。<br>
	 */
	@SuppressWarnings("unchecked")
	protected void setSessionEntityFilename(E entity, ActionParameter p) {
		// Holds target items whose getters are missing on the entity; they are searched for inside
		// the containers below.
		Set<String> jshfilenameitemSet = new HashSet<String>();
		HttpSession session = p.request.getSession();
		Class entityclass = entity.getClass();
		for(String targetitem : getTargetitems()) {
			if(!targetitem.endsWith("_jshfilename")) {
				continue;
			}

			// For an item such as "photo_jshfilename", the base name is "photo". Getters for both
			// names are invoked and both values are stored in the session under getPId(), a fixed
			// separator and the item name.
			String targetitem1 = targetitem.substring(0, targetitem.length() - "_jshfilename".length());
			String methodname = "get" + StringUtil.capFirst(targetitem);
			String method1name = "get" + StringUtil.capFirst(targetitem1);
			try {
				Method method = entityclass.getMethod(methodname);
				Method method1 = entityclass.getMethod(method1name);
				Object ret = method.invoke(entity);
				Object ret1 = method1.invoke(entity);
				session.setAttribute(getPId() + "$002f" + targetitem, ret);
				session.setAttribute(getPId() + "$002f" + targetitem1, ret1);
			}
			catch(InvocationTargetException e) {
			}
			catch(IllegalAccessException e) {
			}
			catch(NoSuchMethodException e) {
				jshfilenameitemSet.add(targetitem);
			}
		}

		// Only array-valued containers are searched. A null value, a non-array value or a getter
		// that cannot be found or called skips that container.
		for(ContainerMeta contmeta : getContainerMeta()) {
			String methodname = "get" + StringUtil.capFirst(contmeta.getName());
			try {
				Method method = entityclass.getMethod(methodname);
				Object cont = method.invoke(entity);
				if(cont == null || !cont.getClass().isArray()) {
					continue;
				}
				setSessionContainerFilename(contmeta, cont, session, jshfilenameitemSet);
			}
			catch(InvocationTargetException e) {
				continue;
			}
			catch(IllegalAccessException e) {
				continue;
			}
			catch(NoSuchMethodException e) {
				continue;
			}

			// Stops once every pending item was found in some container. The check runs after each
			// container, not before the first.
			if(jshfilenameitemSet.size() == 0) {
				return;
			}
		}

		return;
	}

	/**
	 * session 変数に、コンテナ内の jsh ファイル名をセットします。<br>
	 */
	@SuppressWarnings("unchecked")
	protected void setSessionContainerFilename(ContainerMeta contmeta, Object conts, HttpSession session, Set<String> jshfilenameitemSet) {

		// Looks the getters up on the array's component type and writes one pair of session
		// entries per element. Each key uses a 1-based index, so the third element gets index 3.
		ArrayList<String> processeditemList = new ArrayList<String>();
		Class contaclass = conts.getClass();
		Class contclass = contaclass.getComponentType();
		for(String targetitem : jshfilenameitemSet) {
			String targetitem1 = targetitem.substring(0, targetitem.length() - "_jshfilename".length());
			String methodname = "get" + StringUtil.capFirst(targetitem);
			String method1name = "get" + StringUtil.capFirst(targetitem1);
			try {
				Method method = contclass.getMethod(methodname);
				Method method1 = contclass.getMethod(method1name);
				int len = Array.getLength(conts);
				for(int num = 0; num < len; num++) {
					Object cont = Array.get(conts, num);
					Object ret = method.invoke(cont);
					Object ret1 = method1.invoke(cont);
					String contmitemheader = getPId() + "$002f" + contmeta.getName() + "$005b" + (num + 1) + "$005d$002f";
					session.setAttribute(contmitemheader + targetitem, ret);
					session.setAttribute(contmitemheader + targetitem1, ret1);
				}
				processeditemList.add(targetitem);
			}
			catch(InvocationTargetException e) {
			}
			catch(IllegalAccessException e) {
			}
			catch(NoSuchMethodException e) {
			}
		}

		// Removes the resolved items after the loop, which avoids changing the set while iterating
		// it. Later containers then search only the items still pending.
		jshfilenameitemSet.removeAll(processeditemList);
	}

	/**
	 * Passes the bean bound from the request and the preserved bean to the presentation helper,
	 * which receives them in that order.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void setJshfilenameForRest(ActionParameter p) {
		Ep entityp2 = (Ep)p.appMap.get(getPAppMapName());
		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.setJshfilenameForRest((Ep) p.o, entityp2);
	}






	/**
	 * Reads an uploaded form into temporary files. Any read failure is logged with JFC00204 and
	 * rethrown; putFileRest turns that into a 400 response.
	 */
	private MultiPartForm readMultiPartForm(HttpServletRequest request) throws Exception {

		MultiPartForm multi = createMultiPartForm(null);
		if(multi == null || !multi.isMultipartContent(request)) {
			return null;
		}

		try {
			multi.read(request);		//アップロードされたファイルをtempにいったん書き込みます。
		}
		catch(IOException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00204), LogCodeManager.getMessage(LogCode.JFC00204), e);
			throw e;
		}
		catch(Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00204), LogCodeManager.getMessage(LogCode.JFC00204), e);
			throw e;
		}
		return multi;
	}

	/**
	 * Attaches one uploaded file to a container row identified by pmodelitem and pnum. Without a
	 * preserved entity and bean, or without a readable multipart form, it answers 400 with an
	 * empty map.
	 */
	public ResponseEntity<Map<String, Object>> putFileRest(HttpServletRequest request,
			HttpServletResponse response, HttpSession session, String pmodelitem, int pnum,
			String modelitem) throws IOException, ServletException {

		Map<String, Object> appMap = getAppMap();
		E entity = (E) appMap.get(getEntityAppMapName());
		Ep entityp = (Ep) appMap.get(getPAppMapName());
		if(entity == null || entityp == null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(map, (MultiValueMap)responseHeaders, HttpStatus.BAD_REQUEST);
		}

		MultiPartForm multi = null;
		try {
			multi = readMultiPartForm(request);
		}
		catch(Exception e) {
			logger.debug("Exception", e);
		}
		if(multi == null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(map, (MultiValueMap)responseHeaders, HttpStatus.BAD_REQUEST);
		}

		// フォームからのファイルを対象とする
		final String FILE_KEY = "file";
		String filename = multi.getSrcFilename(FILE_KEY);// 送信されたファイル名を取得する
		File file = multi.getFileContents(FILE_KEY);// サーバーに一時保存されるファイルを取得する
		// The form part must be named "file". If either the file or its name is missing, the
		// temporary files are deleted before the 400 response.
		if(file == null || filename == null) {
			multi.deleteAllFiles();
			multi.clear();
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(map, (MultiValueMap)responseHeaders, HttpStatus.BAD_REQUEST);
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		// Passes the temporary file path and the original name to the helper. It then refreshes
		// with the preserved bean, so the response shows the updated state.
		phelper.setFile(entity, entityp, pmodelitem, pnum, modelitem, file.toString(), filename);
		return refreshRest(request, response, null, entityp);
	}

	/**
	 * Same as the row variant, for an item at the top level of the entity.
	 */
	public ResponseEntity<Map<String, Object>> putFileRest(HttpServletRequest request,
			HttpServletResponse response, HttpSession session, String modelitem) throws IOException,
			ServletException {

		Map<String, Object> appMap = getAppMap();
		E entity = (E) appMap.get(getEntityAppMapName());
		Ep entityp = (Ep) appMap.get(getPAppMapName());
		if(entity == null || entityp == null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(map, (MultiValueMap)responseHeaders, HttpStatus.BAD_REQUEST);
		}

		MultiPartForm multi = null;
		try {
			multi = readMultiPartForm(request);
		}
		catch(Exception e) {
			logger.debug("Exception", e);
		}
		if(multi == null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(map, (MultiValueMap)responseHeaders, HttpStatus.BAD_REQUEST);
		}

		// フォームからのファイルを対象とする
		final String FILE_KEY = "file";
		String filename = multi.getSrcFilename(FILE_KEY);// 送信されたファイル名を取得する
		File file = multi.getFileContents(FILE_KEY);// サーバーに一時保存されるファイルを取得する
		if(file == null || filename == null) {
			multi.deleteAllFiles();
			multi.clear();
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(map, (MultiValueMap)responseHeaders, HttpStatus.BAD_REQUEST);
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.setFile(entity, entityp, modelitem, file.toString(), filename);
		return refreshRest(request, response, null, entityp);
	}

	/**
	 * Removes a file from a container row and returns the refreshed state; it answers 400 when
	 * nothing is preserved.
	 */
	public ResponseEntity<Map<String, Object>> deleteFileRest(HttpServletRequest request,
			HttpServletResponse response, HttpSession session, String pmodelitem, int cnum,
			String modelitem) throws IOException, ServletException {

		Map<String, Object> appMap = getAppMap();
		E entity = (E) appMap.get(getEntityAppMapName());
		Ep entityp = (Ep) appMap.get(getPAppMapName());
		if(entity == null || entityp == null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(map, (MultiValueMap)responseHeaders, HttpStatus.BAD_REQUEST);
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.deleteFile(entity, entityp, pmodelitem, cnum, modelitem);
		return refreshRest(request, response, null, entityp);
	}

	/**
	 * Same as the row variant, for a top-level item.
	 */
	public ResponseEntity<Map<String, Object>> deleteFileRest(HttpServletRequest request,
			HttpServletResponse response, HttpSession session, String modelitem) throws IOException,
			ServletException {

		Map<String, Object> appMap = getAppMap();
		E entity = (E) appMap.get(getEntityAppMapName());
		Ep entityp = (Ep) appMap.get(getPAppMapName());
		if(entity == null || entityp == null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(map, (MultiValueMap)responseHeaders, HttpStatus.BAD_REQUEST);
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.deleteFile(entity, entityp, modelitem);
		return refreshRest(request, response, null, entityp);
	}

	/**
	 * Streams the file for a container row. When nothing is preserved, it sends 400 directly,
	 * since this method returns no ResponseEntity.
	 */
	public void getFileRest(HttpServletRequest request, HttpServletResponse response,
			HttpSession session, String pmodelitem, int cnum, String modelitem) throws IOException,
			ServletException {

		Map<String, Object> appMap = getAppMap();
		E entity = (E) appMap.get(getEntityAppMapName());
		Ep entityp = (Ep) appMap.get(getPAppMapName());
		if(entity == null || entityp == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		File file = phelper.getFile(entity, entityp, pmodelitem, cnum, modelitem);
		String filename = phelper.getFilename(entity, entityp, pmodelitem, cnum, modelitem);
		getFileRest(request, response, file, filename);
		logger.debug("file = " + file);
		logger.debug("filename = " + filename);
	}

	/**
	 * Same as the row variant, for a top-level item.
	 */
	public void getFileRest(HttpServletRequest request, HttpServletResponse response,
			HttpSession session, String modelitem) throws IOException, ServletException {

		Map<String, Object> appMap = getAppMap();
		E entity = (E) appMap.get(getEntityAppMapName());
		Ep entityp = (Ep) appMap.get(getPAppMapName());
		if(entity == null || entityp == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		File file = phelper.getFile(entity, entityp, modelitem);
		String filename = phelper.getFilename(entity, entityp, modelitem);
		getFileRest(request, response, file, filename);
		logger.debug("file = " + file);
		logger.debug("filename = " + filename);
	}

	/**
	 * Sends the file as an inline octet-stream with the name encoded for the requesting client.
	 * Both streams are closed in finally, and any close failure is ignored.
	 */
	private void getFileRest(HttpServletRequest request, HttpServletResponse response, File file, String filename) throws IOException {

		response.setContentType("application/octet-stream");
		String encorded_fname = WebStringEncodeUtilities.encodeAttachedFileName(filename, request);
		response.setHeader("Content-disposition", "inline; filename=\"" + encorded_fname + "\"");

		BufferedOutputStream output = new BufferedOutputStream(response.getOutputStream());
		// A stored file's relative path (the upload's) is resolved against <catalina.home>/bin.
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(file.isAbsolute() ? file : new File(new File(System.getProperty("catalina.home"), "bin"), file.getPath())));
		// Copies in 256-byte chunks until read returns -1; a 600-byte file takes reads of 256, 256
		// and 88 bytes.
		byte[] buf = new byte[256];
		int len;
		try {
			while((len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
		}
		finally {
			try {
				input.close();
			}
			catch(Exception e) {
			}

			try {
				output.close();
			}
			catch(Exception e) {
			}
		}
	}

}
