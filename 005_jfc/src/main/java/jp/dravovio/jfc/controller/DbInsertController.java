/*
 * Abstract base for a controller that creates one new record of a model, serving both JSP screens
 * and REST calls. Each request turns the presentation object Ep (from the request, from p.o, or
 * from a REST body) into the entity E through filter and p2s. For validation or redisplay it goes
 * back through s2p. Between requests the entity and its Ep are kept in appMap under
 * "<modelId>_preserve" and "<modelId>_p_preserve". do_read fills these, the item, confirm and
 * insert steps read and update them, and do_insert or do_cancel drops the entity. Subclasses
 * supply the model id, key metadata and factories, and extend each step through the paired
 * before/after hooks.
 */
package jp.dravovio.jfc.controller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.Permission;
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
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.MultiPartForm;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public abstract class DbInsertController<E extends ContainerBase<E>, Ep, PK extends Serializable>
	extends DbInsertBaseController<E> implements RetrieveDataSource<E> {

	/**
	 * Runs after callRest has handled a REST request and adds the entity, its Ep and its primary
	 * key string to the JSON map. It reads them from the request attributes that the JSP path also
	 * fills. It returns null rather than a response of its own.
	 */
	private class AppendResponseEntityMapCallRestListener implements BaseController.CallRestListener {

		@Override
		public ResponseEntity<Map<String, Object>> afterExecute(
				HttpServletRequest request,
				HttpServletResponse response,
				Map<String, Object> map) {
			E entity = (E)request.getAttribute(getEntityRequestName());
			map.put("entity", entity);
			map.put("entityp", request.getAttribute(getPRequestName()));
			// Only request and response are supplied; the other thirteen constructor arguments are
			// null.
			ActionParameter p = new ActionParameter(request, response,
					null, null, null, null, null, null, null, null, null, null, null, null, null
					);

			// If the action did not store an entity in the request, the helper receives null here.
			map.put("pkey", getEntityHelper().getPrimarykeyAsString(entity, p));
			return null;
		}

	}

	/**
	 * Persistence service injected by setter; do_insert uses it only for the single insert call.
	 */
	private JFCEntityService<E, PK> entityService;

	public void setEntityService(JFCEntityService<E, PK> service) {
		this.entityService = service;
	}

	/**
	 * @return entityService
	 */
	public JFCEntityService<E, PK> getEntityService() {
		return entityService;
	}

	/**
	 * Supplies model rules: initial values, primary key conversion, the list of attached files,
	 * child recalculation and clearing.
	 */
	private EntityHelper<E, PK> entityHelper;

	public void setEntityHelper(EntityHelper<E, PK> helper) {
		this.entityHelper = helper;
	}

	/**
	 * @return entityHelper
	 */
	public EntityHelper<E, PK> getEntityHelper() {
		return entityHelper;
	}

	/**
	 * Converts between entity and Ep (s2p, p2s, p2p) and manages attached files for the REST file
	 * endpoints.
	 */
	private PresentationPHelper<E, Ep> pHelper;

	public void setPHelper(PresentationPHelper<E, Ep> helper) {
		this.pHelper = helper;
	}

	/**
	 * @return pHelper
	 */
	public PresentationPHelper<E, Ep> getPHelper() {
		return pHelper;
	}

	/**
	 * Filters an incoming Ep down to the target item set before it is merged into the entity.
	 */
	private FilterHelper<Ep> filterHelper;

	public void setFilterHelper(FilterHelper<Ep> helper) {
		this.filterHelper = helper;
	}

	/**
	 * @return filterHelper
	 */
	public FilterHelper<Ep> getFilterHelper() {
		return filterHelper;
	}

	/**
	 * Validates the merged entity against a p2p copy of the input; do_insert then inspects
	 * p.errors.
	 */
	private IInputCheckHelper<E, Ep> inputCheckHelper;

	public void setInputCheckHelper(IInputCheckHelper<E, Ep> helper) {
		this.inputCheckHelper = helper;
	}

	/**
	 * @return inputCheckHelper
	 */
	public IInputCheckHelper<E, Ep> getInputCheckHelper() {
		return inputCheckHelper;
	}

	/**
	 * Builds an Ep from request parameters when no object was handed over through request
	 * attributes.
	 */
	private CreateObjectHelper<Ep> createObjectHelper;

	public void setCreateObjectHelper(CreateObjectHelper<Ep> helper) {
		this.createObjectHelper = helper;
	}

	/**
	 * @return createObjectHelper
	 */
	public CreateObjectHelper<Ep> getCreateObjectHelper() {
		return createObjectHelper;
	}

	private static final Logger logger = Logger.getLogger(DbInsertController.class);

    /**
     * For modelId "order" this returns "__jfc_pankuzu.insertOrder", or
     * "__jfc_pankuzu.insertOrder.confirm" on the confirm step.
     */
    @Override
	public String getDescriptionResourceKey(ActionParameter p) {
		if(p.cmd==CommandType.Confirm) {
			return "__jfc_pankuzu.insert" +
				getModelIdDescriptionResourceKey() + ".confirm";
		}
    	return "__jfc_pankuzu.insert" + getModelIdDescriptionResourceKey();
    }

    @Override
	public Permission getPermission() {
        // The permission is the insert action on the model id returned by getModelIdPermission.
        return new JFCAppPermission(getModelIdPermission(), "insert");
    }

	/**
	 * Modelのタグ名/属性IDを返す（小文字始まり）
	 * @return modelid
	 */
    @Override
	public abstract String getModelId();

    /**
	 * RetrieveDataUtilのインスタンスを返す
	 * @return RetrieveDataUtilのインスタンス
	 */
	public RetrieveDataUtil<E> getRetrieveDataUtil() {
		// A new util is built on each call and bound to this controller as its data source;
		// do_insert uses it to name the primary key attribute.
		RetrieveDataUtil<E> util = new RetrieveDataUtil<E>();
		util.setRetrieveDataSource(this);
		return util;
	}

	/**
	 * forward名を返す
	 * @return forward名
	 */
    public String getForwardName(String type) {
    	// With modelId "order", "normal" gives "redirect:showOrder.do". Any type not listed falls
    	// through to null, which do_insert treats as no redirect.
    	if("normal".equals(type)) {
    		return "redirect:show" + getModelIdForwardUrl() + ".do";
    	} else if("cancel".equals(type)) {
    		return getForwardHeader() + ".cancel";
    	} else if("no_data".equals(type)) {
    		return "noData";
    	} else if("confirm".equals(type)) {
    		return getForwardHeader() + ".confirm";
    	}
    	return null;
    }

    @Override
	public CommandType getCommand(ActionParameter p) {
    	// The hooks run after the base class has decided the command, so they see it already
    	// parsed.
    	CommandType cmd = super.getCommand(p);

    	getCommand_first_hook(p);

    	// A request with no explicit command that arrives from another screen is treated as a new
    	// insert. Another screen means the referrer is missing, empty or different from this
    	// controller's status.
    	if(cmd==CommandType.None &&
    			(p.referrer==null || p.referrer.length()==0 || ! p.referrer.equals(getStatus()))) {
    		cmd = CommandType.BeginInsert;
    	}

    	getCommand_finish_hook(p);

        return cmd;
    }


	@Override
	public Object retrieveData(ActionParameter p) {

		// Where the Ep comes from is checked in a fixed order. First an Ep placed by refreshRest
		// or insertRest; then an entity placed by insertRest(E), converted with s2p; otherwise a
		// fresh object built from the request.
		retrieveData_first_hook(p);

		// 呼び出し元でEntityかEntitypが設定されていないか確認
		Ep entityp = (Ep)p.request.getAttribute("__jfc_retrieveData_entityp");
		if(entityp==null) {
			E entity = (E)p.request.getAttribute("__jfc_retrieveData_entity");
			if(entity==null) {
				entityp = getCreateObjectHelper().createObject(p);
			} else {
				// sをpに詰め替え
		    	entityp = getPHelper().s2p(entity, p, 2);
			}
		}

		retrieveData_finish_hook(p);

		return entityp;
	}


	/**
	 * １件分のデータをRequest属性で持つJSPを表示するためのメソッド
	 * @param p
	 * @return 新規作成用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_read(ActionParameter p) throws IOException, ServletException {

		// Opens the input screen: a new initialized entity is prepared, its files registered and
		// its Ep built. Both are then stored in the request for the JSP and in appMap for the
		// following steps.
		do_read_first_hook(p);

		do_read_after_preprocess_hook(p);

        // 1. 対象取得
		do_read_before_gettargetobj_hook(p);
        E entity = newEntityModel();
        do_read_after_gettargetobj_hook(entity, p);

        // 初期値を設定する
		do_read_before_initialize_hook(entity, p);
		getEntityHelper().initialize(entity, p);
		do_read_after_initialize_hook(entity, p);

    	// 共有ファイルの取得処理
    	FilenameList filenamelist =
    		(FilenameList)p.pageMap.get("__jfc_filenamelist");
    	// The filename list is created once per page and reused on later reads, so files
    	// registered earlier are kept.
    	if(filenamelist==null) {
    		filenamelist = FilenameList.create(getModelIdFilenameList());
    		p.pageMap.put("__jfc_filenamelist", filenamelist);
    	}

    	List filelist = getEntityHelper().getFileList(entity, p);

    	// Files belonging to the initial entity are registered as source files of the page.
    	filenamelist.addSrcFilenameList(filelist);

    	// sをpに詰め替え
		do_read_before_s2p_helper_hook(entity, p);
    	// The argument 2 is the one used wherever the input screen is rebuilt; the confirm screen
    	// uses 1.
    	Ep entityp = getPHelper().s2p(entity, p, 2);
		do_read_after_s2p_helper_hook(entity, p);

		do_read_before_setattribute_hook(entity, p);
        p.request.setAttribute(getEntityRequestName(), entity);
        p.request.setAttribute(getPRequestName(), entityp);

        // do_insert, do_cancel and the item actions read these appMap entries on the next request,
        // so this step must run first.
        p.appMap.put(getPAppMapName(), entityp);
        p.appMap.put(getEntityAppMapName(), entity);
		do_read_after_setattribute_hook(entity, p);

		do_read_finish_hook(entity, p);

        return getInputForward(p);
    }

	/**
	 * １件分のデータをDbに挿入するためのメソッド
	 * @param p
	 * @return データ入力用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_insert(ActionParameter p) throws IOException, ServletException {
		// The full insert path runs: choose the input, filter, merge, validate, optionally
		// confirm, insert, then clean up and redirect to the show screen. Every failure returns to
		// the input screen with the entity rebuilt.
		do_insert_first_hook(p);

		// The entity preserved by do_read or setAppMapEntity; input is merged into it.
		E entity = (E)p.appMap.get(getEntityAppMapName());

		do_insert_after_preprocess_hook(p);

		// Request引数などから、entityを作成する
        Ep entityp = null;
        boolean isConfirm = true;

        // 訂正ボタンが押された場合とBackUpdateはAppMapに保存したものを使用する。
        if(p.cmd==CommandType.DoUpdate || p.cmd==CommandType.BackUpdate) {
        	// BackUpdate returns straight to the input screen rebuilt from the preserved entity,
        	// without filtering or checks.
        	if(p.cmd==CommandType.BackUpdate) {
                entityp = getPHelper().s2p(entity, p, 2);
                p.request.setAttribute(getPRequestName(), entityp);
                return getInputForward(p);
        	}
            // For DoUpdate, the raw input that the confirm step preserved in appMap is reused
            // instead of p.o.
            entityp = (Ep)p.appMap.get(getPAppMapName());
        } else {
        	entityp = (Ep)p.o;
        }

        do_insert_before_gettargetobj_hook(p);

        // 対象取得
        do_insert_after_gettargetobj_hook(p);

        // The same target set is used for filtering, merging and checking, so all three act on the
        // same items.
        Set<String> targetSet = getTargetSet();

        // フィルター
		do_insert_before_filtering_hook(p);
        getFilterHelper().filter(entityp, targetSet, p);
        do_insert_after_filtering_hook(p);

        // p→sの詰め替え
        do_insert_before_p2s_helper_hook(entity, p);
        // Only items in the target set are merged into the preserved entity; the result becomes
        // the working entity.
        entity = getPHelper().p2s(entityp, p, entity, targetSet);
        p.request.setAttribute(getEntityRequestName(), entity);
        do_insert_after_p2s_helper_hook(entity, p);

        // 入力チェックのためUpdateモードになっていると仮定
        p.request.setAttribute(getUpdateModeRequestName(), Boolean.TRUE);

        // 1. 入力値チェック

		// "do_insert_before_inputcheck_hook"で上書きされた場合は処理をスキップ
		p.request.setAttribute(getUpdateModeRequestName(), null);
		// A hook may set "__jfc_control.skip_input_check" to any non-null value to bypass the copy
		// and the check below.
		do_insert_before_inputcheck_hook(p);

		Ep entityp2 = null;
		// When the check is skipped, entityp2 stays null and is passed as such into s2p if errors
		// were already present.
		if(p.request.getAttribute("__jfc_control.skip_input_check")==null) {
		    // 入力チェック用にpをpに詰め替える
	        entityp2 = getPHelper().p2p(entityp, p);

	        getInputCheckHelper().input_check(entity, entityp2, p, getJFCErrorManager(), targetSet, getStatus());
		}

        // 2. 入力エラーがある場合

        if(p.errors.sizeJfcerror()>0) {
            // The redisplayed Ep is built from the entity together with the checked copy. It is
            // also preserved so that a later DoUpdate starts from it.
            Ep entityp4 = getPHelper().s2p(entity, p, 2, entityp2);
            p.request.setAttribute(getPRequestName(), entityp4);
            p.appMap.put(getPAppMapName(), entityp4);

            // 入力画面に戻り
            return getInputForward(p);
        }

		// inpucheckの後処理
		do_insert_after_inputcheck_hook(p);

		// 3. 重複データがないか調べる(2回目)
		do_insert_before_duplicatecheck_hook(p);
		do_insert_after_duplicatecheck_hook(p);

		// "Confirm"処理
		if(p.cmd==CommandType.Confirm) {
			// The screen shows the entity converted with argument 1, but appMap keeps the raw
			// input Ep. A correction (DoUpdate) therefore resumes from what the user typed.
			Ep entityp3 = getPHelper().s2p(entity, p, 1);
			p.request.setAttribute(getPRequestName(), entityp3);
			p.appMap.put(getPAppMapName(), entityp);
            // The confirm step is added as a breadcrumb node, and the resulting trail is handed to
            // the JSP.
            PankuzuManager pkman = p.appctx.getBean(PankuzuManager.class);
            pkman.addPankuzuNode(getPankuzuNode(p));
            p.request.setAttribute("__jfc_pankuzu", pkman.getPankuzu());
			return getForwardName("confirm");
		}

		do_insert_ready_pbean_hook(p);

		// The entity is preserved before the insert, so the error path below can still rebuild the
		// screen from it.
		p.appMap.put(getEntityAppMapName(), entity);

		try {
			entityService.insert(entity);
		} catch(Exception e) {
			// Any exception from the service is logged and shown as "error.dbaccess.insert" with
			// the exception message; the user stays on the input screen.
			logger.error(e, e);

			// 3. DB異常(エラーメッセージ)
			Object[] ep = { e.getMessage() };
			p.errors.addJfcerror(
					getJFCErrorManager().getJfcerror("error.dbaccess.insert", ep, p.locale)
			);

            // 3-2. 入力画面に戻り
            entityp = getPHelper().s2p(entity, p, 2);
            p.request.setAttribute(getPRequestName(), entityp);
            p.appMap.put(getPAppMapName(), entityp);
			return getInputForward(p);
		} finally {
			// The "pkey" page entry is removed whether the insert succeeded or failed.
			p.pageMap.remove("pkey");
		}

        // DbBeanの永続化後処理
		do_insert_finish_pbean_hook(p);

		p.appMap.put(getEntityAppMapName(), entity);

		// The key string is kept for the redirect URL, while the request attribute named by
		// RetrieveDataUtil receives the decoded form.
		String pkey = getPrimaryKeyAsString(entity, p);
		String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
		p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

		// pbeanの永続化後終了処理
		do_insert_before_pbean_error_hook(p);

		// 一覧照会のキャッシュを使用する場合
		JFCUtils.removeCachedModel4Calc(p, getModelId(), getPClassname());

		// pbeanの永続化後終了処理
		do_insert_after_pbean_error_hook(p);

		getEntityHelper().calcChild(entity, p);

        FilenameList filenamelist =
            (FilenameList)p.pageMap.get("__jfc_filenamelist");
        // After a successful insert the entity's files are handed to the page's filename list, if
        // one exists, through deleteUnsavedFilenameList.
        if(filenamelist!=null) {
            List filelist = getEntityHelper().getFileList(entity, p);
            filenamelist.deleteUnsavedFilenameList(filelist);
        }

		// The preserved entity is removed so the next visit starts a new record.
		p.appMap.remove(getEntityAppMapName());

		do_insert_finish_hook(p);

		// For modelId "order" the table description is read from "__jfc_tablename.OrderModelId"
		// for the current locale.
		String desc = JFCUtils.getRValue(getTablenameDesc(), p.locale);
		p.errors.addJfcinfo(
				getJFCErrorManager().getJfcinfo("success.normal.termination.insert", new Object[]{desc}, p.locale)
		);

        String _redirect = null;
        String _forward = getForwardName("normal");
        if(_forward!=null) {
			_redirect = _forward;
			// Only the key name is encoded with the JSP encoding. The result is, for example,
			// "redirect:showOrder.do?<name>=<pkey>".
			_redirect += "?" + WebStringEncodeUtilities.encodeString(pkeyname, getJfcConfig().getJspEncoding()) + "=" + pkey;
        }

		return _redirect;
    }


	/**
	 * １件分のデータを挿入をキャンセルするためのメソッド
	 * @param p
	 * @return データ一覧用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_cancel(ActionParameter p) throws IOException, ServletException {

		// Cancels the insert: it rebuilds the entity from p.o only when none is preserved, drops
		// the preserved entity and chooses where to return.
		do_cancel_first_hook(p);

		/*
		 * ここからはdo_defaultと同じ
		 */
        // Request引数などから、entityを作成する
		do_cancel_after_preprocess_hook(p);
		E entity = (E)p.appMap.get(getEntityAppMapName());

		// A preserved entity is used as is. Without one, the input must be present, otherwise the
		// no-data screen is shown.
		if(entity==null) {
		    Ep entityp = (Ep)p.o;
		    if(entityp==null) {
		        return do_nodata(p);
		    }

			Set<String> targetSet = getTargetSet();

			// フィルター
			do_default_before_filtering_hook(p);
			getFilterHelper().filter(entityp, targetSet, p);
			do_default_after_filtering_hook(p);

			// p→sの詰め替え
			do_default_before_p2s_helper_hook(p);
			entity = getPHelper().p2s(entityp, p, entity, targetSet);
			p.request.setAttribute(getEntityRequestName(), entity);
			do_default_after_p2s_helper_hook(entity, p);
		}

		/*
		 * ここまでdo_defaultと同じ
		 */


		// AppMapを削除
		p.appMap.remove(getEntityAppMapName());

        do_cancel_finish_hook(p);

    	// キャンセルボタンで、どこから挿入前画面がコールされたかによって遷移先が変わる
		String _forward = getPreviousShowActionForward(getModelId(), p);
		// A forward recorded for the screen that opened this insert wins over the generic cancel
		// forward.
		if(_forward!=null) return _forward;

		_forward = getForwardName("cancel");
		return _forward;
    }

	/**
	 * テーブルに新しいデータを追加するメソッド
	 * @param p
	 * @return データ入力用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_addItem(ActionParameter p) throws IOException, ServletException {

		// Adds a row: the input is merged, then each multiple item and each container gets an
		// added row, and the input screen is rebuilt.
		do_additem_first_hook(p);

		E entity = (E)p.appMap.get(getEntityAppMapName());

		do_additem_after_preprocess_hook(p);

		// Request引数などから、entityを作成する
        Ep entityp = (Ep)p.o;
        // An item action without submitted input cannot merge anything and ends on the no-data
        // screen.
        if(entityp==null) {
            return do_nodata(p);
        }

        Set<String> targetSet = getTargetSet();

        // フィルター
        do_additem_before_filtering_hook(p);
        getFilterHelper().filter(entityp, targetSet, p);
        do_additem_after_filtering_hook(p);

        // p→sの詰め替え
        do_additem_before_p2s_helper_hook(p);
        entity = getPHelper().p2s(entityp, p, entity, targetSet);
        p.request.setAttribute(getEntityRequestName(), entity);
		do_additem_after_p2s_helper_hook(entity, p);

		do_additem_before_itemproc_hook(p);
        String _forward = null;
        // With the default empty arrays both loops do nothing. The first non-null forward returns
        // at once and skips the rebuild and the appMap update.
        for(String mitemname : getMultipleModelitemName()) {
            _forward = addMultiple(entity, getPId(), mitemname, getEntityHelper(), getPHelper(), p);
            if(_forward!=null) return _forward;
        }


        for(ContainerMeta cont : getContainerMeta()) {
			_forward = addContainer(entity,
					getPId(), cont.getName(), cont.getId(),
					getEntityHelper(), getPHelper(), p);

			if(_forward!=null) return _forward;
        }
		do_additem_after_itemproc_hook(p);

        do_additem_before_s2p_helper_hook(p);
        entityp = getPHelper().s2p(entity, p, 2);
        do_additem_after_s2p_helper_hook(p);
        p.request.setAttribute(getPRequestName(), entityp);
        p.appMap.put(getPAppMapName(), entityp);

        do_additem_finish_hook(p);
        return getInputForward(p);
    }

	/**
	 * テーブルの選択したデータを削除するメソッド
	 * @param p
	 * @return データ入力用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_removeItem(ActionParameter p) throws IOException, ServletException {

		// Mirrors do_addItem, but removes the selected row of each multiple item and container.
		do_removeitem_first_hook(p);

		E entity = (E)p.appMap.get(getEntityAppMapName());

		do_removeitem_after_preprocess_hook(p);

		// Request引数などから、entityを作成する
        Ep entityp = (Ep)p.o;
        if(entityp==null) {
            return do_nodata(p);
        }

        Set<String> targetSet = getTargetSet();

        // フィルター
        do_removeitem_before_filtering_hook(p);
        getFilterHelper().filter(entityp, targetSet, p);
        do_removeitem_after_filtering_hook(p);

        // p→sの詰め替え
        do_removeitem_before_p2s_helper_hook(p);
        entity = getPHelper().p2s(entityp, p, entity, targetSet);
        p.request.setAttribute(getEntityRequestName(), entity);
		do_removeitem_after_p2s_helper_hook(entity, p);

		do_removeitem_before_itemproc_hook(p);
        String _forward = null;
        // The first non-null forward ends the request before the Ep is rebuilt.
        for(String mitemname : getMultipleModelitemName()) {
			_forward = removeMultiple(entity, getPId(), mitemname, getEntityHelper(), getPHelper(), p);
			if(_forward!=null) return _forward;
        }

        for(ContainerMeta cont : getContainerMeta()) {
			_forward = removeContainer(entity,
					getPId(), cont.getName(), cont.getId(),
					getEntityHelper(), getPHelper(), p);

			if(_forward!=null) return _forward;
        }
		do_removeitem_after_itemproc_hook(p);

		do_removeitem_before_s2p_helper_hook(p);
        entityp = getPHelper().s2p(entity, p, 2);
        do_removeitem_after_s2p_helper_hook(p);
        p.request.setAttribute(getPRequestName(), entityp);
        p.appMap.put(getPAppMapName(), entityp);

        do_removeitem_finish_hook(p);
        return getInputForward(p);
    }

	/**
	 * テーブルの選択したデータを一行分上に移動するメソッド
	 * @param p
	 * @return データ入力用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_moveUpItem(ActionParameter p) throws IOException, ServletException {

		// Moves the selected container row up. Unlike add and remove it calls no hooks and does
		// not look at multiple items.
		E entity = (E)p.appMap.get(getEntityAppMapName());

		// Request引数などから、entityを作成する
        Ep entityp = (Ep)p.o;
        if(entityp==null) {
            return do_nodata(p);
        }

        Set<String> targetSet = getTargetSet();

        // フィルター
        getFilterHelper().filter(entityp, targetSet, p);

        // p→sの詰め替え
        entity = getPHelper().p2s(entityp, p, entity, targetSet);
        p.request.setAttribute(getEntityRequestName(), entity);

        String _forward = null;
        // The first container that returns a forward ends the request.
        for(ContainerMeta cont : getContainerMeta()) {
			_forward = moveUpContainer(entity,
					getPId(), cont.getName(), cont.getId(),
					getEntityHelper(), getPHelper(), p);

			if(_forward!=null) return _forward;
        }

        entityp = getPHelper().s2p(entity, p, 2);
        p.request.setAttribute(getPRequestName(), entityp);
        p.appMap.put(getPAppMapName(), entityp);
        return getInputForward(p);
    }

	/**
	 * テーブルの選択したデータを一行分下に移動するメソッド
	 * @param p
	 * @return データ入力用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_moveDownItem(ActionParameter p) throws IOException, ServletException {

		// Moves the selected container row down; the flow matches do_moveUpItem.
		E entity = (E)p.appMap.get(getEntityAppMapName());

		// Request引数などから、entityを作成する
        Ep entityp = (Ep)p.o;
        if(entityp==null) {
            return do_nodata(p);
        }

        Set<String> targetSet = getTargetSet();

        // フィルター
        getFilterHelper().filter(entityp, targetSet, p);

        // p→sの詰め替え
        entity = getPHelper().p2s(entityp, p, entity, targetSet);
        p.request.setAttribute(getEntityRequestName(), entity);

        String _forward = null;
        for(ContainerMeta cont : getContainerMeta()) {
			_forward = moveDownContainer(entity,
					getPId(), cont.getName(), cont.getId(),
					getEntityHelper(), getPHelper(), p);

			if(_forward!=null) return _forward;
        }

        entityp = getPHelper().s2p(entity, p, 2);
        p.request.setAttribute(getPRequestName(), entityp);
        p.appMap.put(getPAppMapName(), entityp);
        return getInputForward(p);
    }

	/**
	 * テーブルのデータをソートするメソッド
	 * @param p
	 * @return データ入力用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_sortItem0(ActionParameter p) throws IOException, ServletException {

		// Sorts every container of the merged entity by its sort key and rebuilds the Ep.
		E entity = (E)p.appMap.get(getEntityAppMapName());

		// Request引数などから、entityを作成する
        Ep entityp = (Ep)p.o;
        if(entityp==null) {
            return do_nodata(p);
        }

        Set<String> targetSet = getTargetSet();

        // フィルター
        getFilterHelper().filter(entityp, targetSet, p);

        // p→sの詰め替え
        entity = getPHelper().p2s(entityp, p, entity, targetSet);
        p.request.setAttribute(getEntityRequestName(), entity);

        // ソート
        for(ContainerMeta cont : getContainerMeta()) {
			sortContainer(entity,
					cont.getSortkey(),
					cont.getName(), cont.getId(), p);
        }

        // Sorting acts on the entity and the sort order is then set on the converted Ep.
        // setSortOrder must run after s2p because s2p produces a new Ep.
        entityp = getPHelper().s2p(entity, p, 2);

        // setSortOrder
        for(ContainerMeta cont : getContainerMeta()) {
			setSortOrder(entityp, cont.getSortkey(), cont.getName(), p);
        }

        p.request.setAttribute(getPRequestName(), entityp);
        p.appMap.put(getPAppMapName(), entityp);

        return getInputForward(p);
    }

	/**
	 * 前のステップで選択したデータをRequest属性で持つJSPを表示するためのメソッド
	 * @param p
	 * @return 新規作成用のJSPのファイル名
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_default(ActionParameter p) throws IOException, ServletException {
		// Default action for a submitted input: it merges it, clears the entity through the helper
		// and redisplays the input screen.
		E entity = (E)p.appMap.get(getEntityAppMapName());

		do_default_after_preprocess_hook(p);

        // Request引数などから、entityを作成する
        Ep entityp = (Ep)p.o;

        if(entityp==null) {
            return do_nodata(p);
        }

		Set<String> targetSet = getTargetSet();

		// フィルター
		do_default_before_filtering_hook(p);
		getFilterHelper().filter(entityp, targetSet, p);
		do_default_after_filtering_hook(p);

		// p→sの詰め替え
		do_default_before_p2s_helper_hook(p);
		entity = getPHelper().p2s(entityp, p, entity, targetSet);

		// clear runs after the merge and before s2p, so the redisplayed Ep reflects the cleared
		// entity.
		getEntityHelper().clear(entity, p);
		p.request.setAttribute(getEntityRequestName(), entity);
		do_default_after_p2s_helper_hook(entity, p);

		do_default_before_s2p_helper_hook(p);
		entityp = getPHelper().s2p(entity, p, 2);
		do_default_after_s2p_helper_hook(p);

		// JSP用
		p.request.setAttribute(getEntityRequestName(), entity);
		p.request.setAttribute(getPRequestName(), entityp);
		p.appMap.put(getPAppMapName(), entityp);

        return getInputForward(p);
    }

	/**
	 * リテラルXMLを返す
	 * @param p
	 * @return null
	 * @throws IOException
	 * @throws ServletException
	 */
    @Override
	public String do_getxml(ActionParameter p) throws IOException, ServletException {
		// Serves the current input as XML: the posted values are merged into the preserved entity
		// and converted back, then written by outputXml.
		do_getxml_first_hook(p);

		do_getxml_after_preprocess_hook(p);

		// Request引数などから、entityを作成する
		Ep entityp = getCreateObjectHelper().createObject_JSEscaped(p);
        // Without usable request data an empty Ep is used, so the merge still has an input.
        if(entityp==null) {
        	entityp = newPModel();
        }

        E entity = (E)p.appMap.get(getEntityAppMapName());

		do_getxml_before_gettargetobj_hook(p);

		// 対象取得
		do_getxml_after_gettargetobj_hook(p);

        Set<String> targetSet = getTargetSet();

		// フィルター
		do_getxml_before_filtering_hook(p);
		getFilterHelper().filter(entityp, targetSet, p);
		do_getxml_after_filtering_hook(p);

		// p→sの詰め替え
		do_getxml_before_p2s_helper_hook(p);
		entity = getPHelper().p2s(entityp, p, entity, targetSet);
		do_getxml_after_p2s_helper_hook(entity, p);

		do_getxml_before_s2p_helper_hook(p);
		entityp = getPHelper().s2p(entity, p, 2);
		do_getxml_after_s2p_helper_hook(p);

		do_getxml_finish_hook(p);

    	outputXml(p, entityp);

    	// null is returned because outputXml has already written the response.
    	return null;
    }





    /**
     * マルチパートオブジェクトの作成<br>
     *
     * 新規オブジェクトを作成して返す場合、リクエストがmultipartか否かを
     * あらかじめ調べておき、そうでない場合はnullを返す。
     *
     * @return マルチパートオブジェクト
     */
    @Override
	public MultiPartForm createMultiPartForm(ActionParameter p) {
    	// With a non-null p, a request that is not multipart gets null. With p null, as
    	// readMultiPartForm passes, the caller must check instead.
    	MultiPartForm multi = MultiPartForm.create();
    	if(p != null && !multi.isMultipartContent(p.request)) return null;

        StringBuilder sb = new StringBuilder();
        ResourceManager savedirresman = new ResourceManager("savedir");
        // The save directory comes from the "savedir" resource under "savedir.<modelId>". A
        // "${catalina.home}" placeholder is replaced by that system property, e.g.
        // "${catalina.home}/up" becomes "<catalina.home>/up".
        String savedir = savedirresman.getValue("savedir."+getModelId());
        savedir = StringUtil.replace(savedir, "${catalina.home}", System.getProperty("catalina.home"));
        sb.append(savedir);
    	File dir = new File(sb.toString());

		// カレントディレクトリを${catalina.home}/binに設定する
    	File catalinahome_bin_dir = new File(System.getProperty("catalina.home"), "bin");

        // Relative stored paths depend on this current directory, <catalina.home>/bin; the
        // download code resolves them against the same place.
        multi.setCurrentDirectory(catalinahome_bin_dir);
        multi.setSaveDirectory(dir);
        multi.setFilenameIgnoreCase(true);
        multi.setMaxFileNum(-1);
        multi.setMaxTextNum(-1);
        multi.setMaxFileSize(-1L);
        // Uploads are buffered in temporary files and text is decoded with the JSP encoding.
        multi.setUseTempFile(true);
        multi.setDefaultCharEncoding(getJfcConfig().getJspEncoding());

    	return multi;
    }



    protected String getPrimaryKeyAsString(E entity, ActionParameter p) {
    	return getEntityHelper().getPrimarykeyAsString(entity, p);
    }
    protected PK getPrimarykey(String pkey, ActionParameter p) {
    	// The key is parsed by the entity helper; p is not used.
    	return getEntityHelper().getPrimarykey(pkey);
    }


    /**
     * Naming defaults derived from the model id, e.g. for "order": resource and URL parts "Order",
     * permission and filename list "order".
     */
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
     * Same value as getPRequestName, e.g. "order_p".
     */
    protected String getPId() {
    	return getModelId() + "_p";
    }

    /**
     * For "order" this is "__jfc_control.update_mode.order"; do_insert sets and clears it around
     * the input check.
     */
    protected String getUpdateModeRequestName() {
    	return "__jfc_control.update_mode." + getModelId();
    }


	protected String getTablenameDesc() {
		return "__jfc_tablename." + StringUtil.capFirst(getModelId()) + "ModelId";
	}


	/**
	 * Request attribute names: the entity under the model id and its Ep under "<modelId>_p".
	 */
	protected String getEntityRequestName() {
		return getModelId();
	}

	protected String getPRequestName() {
		return getModelId() + "_p";
	}

	/**
	 * Session-level names that keep the entity and Ep between requests, e.g. "order_preserve" and
	 * "order_p_preserve".
	 */
	protected String getEntityAppMapName() {
		return getModelId() + "_preserve";
	}

	protected String getPAppMapName() {
		return getModelId() + "_p_preserve";
	}

    @Override
	public abstract String[] getPrimaryKeyModelitemName();

	/**
	 * 主キーに相当する、外部キー名を返す。
	 */
    @Override
	public abstract String[] getPrimaryKeyRefName();

	protected abstract String[] getPrimaryKeyType();

    public abstract E newEntityModel();

    public abstract Ep newPModel();

    // getTargetitemの結果はgetTargetSetに変換される
    public abstract String[] getTargetitems();

    /**
     * A null array gives an empty set and duplicate names collapse. Each call builds a new mutable
     * set, so callers may change it.
     */
    public Set<String> getTargetSet() {
    	String[] targetitems = getTargetitems();

		Set<String> targetSet = targetitems!=null ? new HashSet<String>(Arrays.asList(targetitems)) : new HashSet<String>();
		return targetSet;
    }

    protected abstract String getPClassname();

	/**
	 * Empty by default, so do_addItem and do_removeItem handle no multiple items unless a subclass
	 * overrides this.
	 */
	protected String[] getMultipleModelitemName() {
		return new String[] {};
	}

    /**
     * @return 子要素のmodelitemIDを指定する。
     */
	protected ContainerMeta[] getContainerMeta() {
		// Empty by default, so the add, remove, move and sort actions touch no containers unless
		// overridden.
		return new ContainerMeta[] {};
	}





	public ResponseEntity<Map<String,Object>> beginInsertRest(
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// Each REST entry point sets the request's "action" attribute to choose the command and
		// delegates to callRest with the listener that adds entity, Ep and key.
		request.setAttribute("action", "New");
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String,Object>> cancelRest(
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		request.setAttribute("action", "Cancel");
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String,Object>> refreshRest(
			HttpServletRequest request, HttpServletResponse response, Ep entityp)
			throws IOException, ServletException {
		// The stored Ep and the incoming one are both passed to the helper before the incoming Ep
		// is handed to retrieveData through the request attribute.
		Map<String, Object> appMap = getAppMap();
		Ep entityp2 = (Ep)appMap.get(getPAppMapName());
		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.setJshfilenameForRest(entityp, entityp2);
		// An empty action selects no explicit command.
		request.setAttribute("action", "");
		request.setAttribute("__jfc_retrieveData_entityp",
				entityp);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String,Object>> refreshRest(
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		request.setAttribute("action", "");
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String,Object>> insertRest(
			HttpServletRequest request, HttpServletResponse response, Ep entityp)
			throws IOException, ServletException {
		// JSON受信用RESTの場合は事前にtrueをセットしておく
		request.setAttribute("callInsertJsonRest", Boolean.TRUE);
		Map<String, Object> appMap = getAppMap();
		Ep entityp2 = (Ep)appMap.get(getPAppMapName());
		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.setJshfilenameForRest(entityp, entityp2);
		request.setAttribute("action", "Send");
		request.setAttribute("__jfc_retrieveData_entityp",
				entityp);
		// All three insert variants set this check attribute to FALSE before calling callRest.
		request.setAttribute("__jfc_check_client_session_id",
				Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String,Object>> insertRest(
			HttpServletRequest request, HttpServletResponse response, E entity)
			throws IOException, ServletException {
		// JSON受信用RESTの場合は事前にtrueをセットしておく
		request.setAttribute("callInsertJsonRest", Boolean.TRUE);
		request.setAttribute("action", "Send");
		// retrieveData converts this entity with s2p instead of reading request parameters.
		request.setAttribute("__jfc_retrieveData_entity",
				entity);
		request.setAttribute("__jfc_check_client_session_id",
				Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}

	public ResponseEntity<Map<String,Object>> insertRest(
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// No body object is given, so retrieveData builds the Ep from request parameters.
		request.setAttribute("callInsertRest", Boolean.TRUE);
		request.setAttribute("action", "Send");
		request.setAttribute("__jfc_check_client_session_id",
				Boolean.FALSE);
		return callRest(request, response, new AppendResponseEntityMapCallRestListener());
	}



    @Override
    protected String setAppMapEntity(ActionParameter p) throws IOException, ServletException {
		// Makes sure an initialized entity is preserved, leaving an existing one untouched; the
		// null result leaves the forward undecided.
		E srcentity = (E)p.appMap.get(getEntityAppMapName());
		if(srcentity==null) {
			srcentity = newEntityModel();
			getEntityHelper().initialize(srcentity, p);
			p.appMap.put(getEntityAppMapName(), srcentity);
		}
    	return null;
    }

	private MultiPartForm readMultiPartForm(HttpServletRequest request) throws Exception {
		// Passing null skips the multipart check inside createMultiPartForm, so it is repeated
		// here against the request.
		MultiPartForm multi = createMultiPartForm(null);
		if(multi == null || !multi.isMultipartContent(request)) {
			return null;
		}
		try {
			multi.read(request);
			return multi;
		} catch(IOException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00204),
						LogCodeManager.getMessage(LogCode.JFC00204), e);
			throw e;
		} catch(Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00204),
						LogCodeManager.getMessage(LogCode.JFC00204), e);
			throw e;
		}
	}

	public ResponseEntity<Map<String,Object>> putFileRest(
			HttpServletRequest request, HttpServletResponse response,
			HttpSession session,
			String pmodelitem, int pnum, String modelitem)
					throws IOException, ServletException {

		// Uploads into a row of a child item. Without a preserved entity and Ep no upload screen
		// is active, so the result is an empty 400.
		Map<String, Object> appMap = getAppMap();
		E entity = (E)appMap.get(getEntityAppMapName());
		Ep entityp = (Ep)appMap.get(getPAppMapName());

		if(entity==null || entityp==null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(
					map, responseHeaders, HttpStatus.BAD_REQUEST);
		}

		MultiPartForm multi = null;
		try {
			multi = readMultiPartForm(request);
		} catch (Exception e) {
			logger.debug("Exception", e);
		}

		if(multi == null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(
					map, responseHeaders, HttpStatus.BAD_REQUEST);
		}

		String FILE_KEY = "file";
		String filename = multi.getSrcFilename(FILE_KEY);
		File file = multi.getFileContents(FILE_KEY);
		// The upload must contain a part named "file" with both contents and an original name;
		// otherwise all received temp files are deleted.
		if(file==null || filename==null) {
			multi.deleteAllFiles();
			multi.clear();

			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(
					map, responseHeaders, HttpStatus.BAD_REQUEST);
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		try {
			// The stored path and the original filename go to the helper for row pnum of
			// pmodelitem. If it throws IllegalStateException the temp files are removed before the
			// exception is rethrown.
			phelper.setFile(entity, entityp, pmodelitem, pnum, modelitem, file.toString(), filename);
		} catch(IllegalStateException e) {
			multi.deleteAllFiles();
			multi.clear();
			throw e;
		}
		// The stored Ep is sent back through refreshRest, so the response carries the updated
		// entity.
		return refreshRest(request, response, entityp);
	}

	public ResponseEntity<Map<String,Object>> putFileRest(
			HttpServletRequest request, HttpServletResponse response,
			HttpSession session,
			String modelitem)
					throws IOException, ServletException {

		// Same flow as the row variant, but for a file item of the top-level model.
		Map<String, Object> appMap = getAppMap();
		E entity = (E)appMap.get(getEntityAppMapName());
		Ep entityp = (Ep)appMap.get(getPAppMapName());

		if(entity==null || entityp==null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(
					map, responseHeaders, HttpStatus.BAD_REQUEST);
		}

		MultiPartForm multi = null;
		try {
			multi = readMultiPartForm(request);
		} catch (Exception e) {
			logger.debug("Exception", e);
		}

		if(multi == null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(
					map, responseHeaders, HttpStatus.BAD_REQUEST);
		}

		String FILE_KEY = "file";
		String filename = multi.getSrcFilename(FILE_KEY);
		File file = multi.getFileContents(FILE_KEY);
		if(file==null || filename==null) {
			multi.deleteAllFiles();
			multi.clear();

			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String, Object>>(
					map, responseHeaders, HttpStatus.BAD_REQUEST);
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		try {
			phelper.setFile(entity, entityp, modelitem, file.toString(), filename);
		} catch(IllegalStateException e) {
			multi.deleteAllFiles();
			multi.clear();
			throw e;
		}

		return refreshRest(request, response, entityp);
	}

	public ResponseEntity<Map<String,Object>> deleteFileRest(
			HttpServletRequest request, HttpServletResponse response,
			HttpSession session, String pmodelitem, int cnum, String modelitem)
					throws IOException, ServletException {

		// Removes the file of row cnum of pmodelitem; no multipart body is read, and the response
		// is a refresh with the stored Ep.
		Map<String, Object> appMap = getAppMap();
		E entity = (E)appMap.get(getEntityAppMapName());
		Ep entityp = (Ep)appMap.get(getPAppMapName());

		if(entity==null || entityp==null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String,Object>>(
					map, responseHeaders, HttpStatus.BAD_REQUEST);
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.deleteFile(entity, entityp, pmodelitem, cnum, modelitem);

		return refreshRest(request, response, entityp);
	}

	public ResponseEntity<Map<String,Object>> deleteFileRest(
			HttpServletRequest request, HttpServletResponse response,
			HttpSession session, String modelitem)
					throws IOException, ServletException {

		// Top-level variant of the file delete.
		Map<String, Object> appMap = getAppMap();
		E entity = (E)appMap.get(getEntityAppMapName());
		Ep entityp = (Ep)appMap.get(getPAppMapName());

		if(entity==null || entityp==null) {
			HttpHeaders responseHeaders = new HttpHeaders();
			Map<String, Object> map = new HashMap<String, Object>();
			return new ResponseEntity<Map<String,Object>>(
					map, responseHeaders, HttpStatus.BAD_REQUEST);
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		phelper.deleteFile(entity, entityp, modelitem);

		return refreshRest(request, response, entityp);
	}

	public void getFileRest(
			HttpServletRequest request, HttpServletResponse response,
			HttpSession session,
			String pmodelitem, int cnum, String modelitem)
					throws IOException, ServletException {

		// Streams the file of a child row. A missing preserved state is reported as 400 through
		// sendError rather than a JSON body.
		Map<String, Object> appMap = getAppMap();
		E entity = (E)appMap.get(getEntityAppMapName());
		Ep entityp = (Ep)appMap.get(getPAppMapName());

		if(entity==null || entityp==null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}

		PresentationPHelper<E, Ep> phelper = getPHelper();
		File file = phelper.getFile(entity, entityp, pmodelitem, cnum, modelitem);
		String filename = phelper.getFilename(
				entity, entityp, pmodelitem, cnum, modelitem);

		// The file is written to the response before the debug log lines run.
		getFileRest(request, response, file, filename);

		logger.debug("file = " + file);
		logger.debug("filename = " + filename);
	}

	public void getFileRest(
			HttpServletRequest request, HttpServletResponse response,
			HttpSession session,
			String modelitem)
					throws IOException, ServletException {

		// Top-level variant of the download.
		Map<String, Object> appMap = getAppMap();
		E entity = (E)appMap.get(getEntityAppMapName());
		Ep entityp = (Ep)appMap.get(getPAppMapName());

		if(entity==null || entityp==null) {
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

	private void getFileRest(
			HttpServletRequest request, HttpServletResponse response,
			File file, String filename) throws IOException {
		// The body is sent as generic binary data. The filename is encoded for the requesting
		// client and offered inline.
		response.setContentType("application/octet-stream");

		String encorded_fname =
				WebStringEncodeUtilities.encodeAttachedFileName(filename, request);
			response.setHeader("Content-disposition","inline; filename=\"" + encorded_fname + "\"");

	    BufferedOutputStream output = new BufferedOutputStream(response.getOutputStream());

	    // The file is streamed in 256-byte chunks. Both streams are closed in finally and any
	    // close error is ignored; closing the output also closes the response stream.
	    // A stored file's relative path (the upload's) is resolved against <catalina.home>/bin.
	    BufferedInputStream input = new BufferedInputStream(new FileInputStream(file.isAbsolute() ? file : new File(new File(System.getProperty("catalina.home"), "bin"), file.getPath())));
	    int len;
	    byte[] buf = new byte[256];

		try {
			// Copies until read returns -1 at end of file; the last chunk may be shorter than the
			// buffer.
			while (( len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
		} finally {
			try {
				input.close();
			} catch(Exception e) {
			}
			try {
				output.close();
			} catch(Exception e) {
			}
		}
	}



}
