/*
 * Runs the master-list screens: the request's action string is mapped to a command, and perform_db
 * uses it to move the finder's page cursor, run a search or save edits, then builds the list
 * models for the view. do_request gathers posted "master_lp$item[id].field" parameters into one
 * Item per id and compares them with the list shown last (master_l). Rows that changed or are new
 * are kept in a master map. do_update checks and saves that map, reloads the in-memory master
 * table, clears the maps and searches again. All state carried between requests lives in the page
 * map under the constant keys, and subclasses supply the finder context and the do_ hooks.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.DbMasterTable;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.MasterTable;
import jp.dravovio.jfc.app.MasterLHelper;
import jp.dravovio.jfc.app.MasterLpHelper;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.model.master.Master;
import jp.dravovio.jfc.model.master_l.MasterL;
import jp.dravovio.jfc.model.master_lp.Item;
import jp.dravovio.jfc.model.master_lp.MasterLp;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * マスタ一覧の検索、ページ移動、更新を行うコントローラの基底クラスです。
 * このクラスを継承することで次の機能が提供されます。
 * <ol>
 * <li>モデルの検索、次ページ、前ページ、最初のページ、最後のページの実行
 * <li>マスタデータの更新
 * <li>検索結果のフォワード
 * </ol>
 *
 * @see jp.dravovio.jfc.controller.DbBaseController
 * @see jp.dravovio.jfc.CommandType
 * @see jp.dravovio.jfc.ActionParameter
 *
 */
public class DbMasterBaseController<E, EC> extends DbBaseController<E> {

	/**
	 * ページマップで使うname属性です。一覧をページマップとして保持する場合に使用します。
	 */
	public static final String masterMapPagemapName = "__jfc_masterMap";
	/**
	 * Page-map key of the MasterL list built at the end of perform_db; on the next request
	 * do_request compares posted values against it.
	 */
	public static final String masterLPagemapName = "master_l";
	/**
	 * Request-attribute name of the view model, and also the start of every posted item parameter
	 * name that do_request reads.
	 */
	public static final String masterLpPagemapName = "master_lp";
	/**
	 * Page-map key of the Map from id string to Item built from posted fields; do_request removes
	 * the ids found in master_l, so only rows without a shown counterpart remain.
	 */
	public static final String itemMapPagemapName = "__jfc_itemMap";
	/**
	 * Page-map key of the negative id given to new rows; it starts at -1 and drops by one after a
	 * request that filled in a new row.
	 */
	public static final String newIdPagemapName = "__jfc_newId";

	/**
	 * perform_db calls this first, so a subclass must override it or every request fails here.
	 */
	public FinderContext<EC> getFinderContext() {
		throw new RuntimeException();
	}

	private static final Logger logger = Logger.getLogger(DbMasterBaseController.class.getName());

	/**
	 * Paired by index with JSON_ESCAPES: a backslash becomes two backslashes and a double quote
	 * becomes backslash-quote, so values fit inside the JSON string built for bilingual content.
	 */
	private static final String[] JSON_SPECIALS = { "\\", "\"" };
	private static final String[] JSON_ESCAPES = { "\\\\", "\\\"" };

	/**
	 * 画面種別を返します。
	 *
	 * @return 画面種別
	 */
	@Override
	public String getScreenType() {
		return "showListMaster";
	}

	/**
	 * Returns false; the item map, master map and new-id counter are kept in the page map and read
	 * back on later requests.
	 */
	@Override
	public boolean isClearPageMap() {
		return false;
	}

	/** リクエストの入力値に適用するフィルタ */
	public StringFilter getStringFilter() {
		// Null means do_request passes posted values through unchanged.
		return null;
	}

	/**
	 * アクションの種類を示す{@link CommandType} を返します。<br>
	 *
	 * ActionParameter.action から判断し、対応するコマンドを返します。
	 *
	 * @param p
	 *            {@link ActionParameter}
	 * @return {@link CommandType}
	 */
	@Override
	public CommandType getCommand(ActionParameter p) {
		// Commands recognised by the base controller take precedence over the action-name matching
		// below.
		CommandType cmd = super.getCommand(p);
		if (cmd != CommandType.None) {
			return cmd;
		}

		// A request without an action or a referrer is treated as a first visit and searches.
		if (p.action == null || p.referrer == null) {
			return CommandType.Search;
		}
		// Matching is by prefix, so both "Next" and "NextPage" give Next.
		if (p.action != null && p.action.startsWith("Next")) {
			return CommandType.Next;
		} else if (p.action != null && p.action.startsWith("Prev")) {
			return CommandType.Prev;
		} else if (p.action != null && p.action.startsWith("First")) {
			return CommandType.First;
		} else if (p.action != null && p.action.startsWith("Last")) {
			return CommandType.Last;
		} else if (p.action != null && p.action.startsWith("Update")) {
			return CommandType.DoUpdate;
		}
		// None reaches the final else in perform_db, which hands the action to execExecuteMethod.
		return CommandType.None;
	}

	/**
	 * コマンドを呼び出す前に前処理を実行します。<br>
	 * getCommandを呼びコマンドを解析し、必要に応じてコマンドごとの処理を実行します。
	 *
	 * @param p
	 *            ActionParameter
	 * @return フォワード先
	 * @throws IOException,ServletException
	 */
	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {
		// Stays null unless a branch sets it; near the end, null is replaced by the error or input
		// forward.
		String forward = null;
		String username = "";
		if (p.user != null) {
			username = p.user.getUsername();
		}

		FinderContext<EC> finderContext = getFinderContext();

		ActionParameter dp = p;
		// Sets p.cmd, which the branches below dispatch on.
		setCommandToActionParameter(p);
		if (p.cmd == CommandType.UserDefined) {
			logger.info(getLogHeader(p, p.action));
			forward = do_original(dp);
		} else if (p.cmd == CommandType.Forward) {
			setAttributeWithAction(p.action, p.request);
			String url = p.request.getParameter("forward");
			// Only a name made of word characters, dots and hyphens is accepted from the "forward"
			// parameter; anything else falls back to the action's configured URL. This branch
			// returns at once and builds no list.
			if (url == null || !url.matches("[\\w.-]+")) {
				url = getForwardUrl(p.action);
			}
			logger.info(getLogHeader(p, url));
			return url;
		} else if (p.cmd == CommandType.DoUpdate) {
			logger.info(getLogHeader(p));
			// When the client session id is checked and found invalid, a new logon gets an expiry
			// error and the logon page; otherwise the finder is reset and a SecurityException is
			// thrown.
			if (super.checkClientSessionId(p)) {
				if (!super.isClientSessionIdValid(p)) {
					if (isNewLogon(p.request)) {
						p.errors.addJfcerror(
								getJFCErrorManager().getJfcerror("error.session.expired.update", p.locale));
						return "logon.afterLogon";
					}
					logger.log(LogCodeManager.getPriority(LogCode.JFC00102),
							LogCodeManager.getMessage(LogCode.JFC00102, p.user));
					finderContext.reset();
					throw new SecurityException();
				}
			}
			// do_request must come first because it fills the master map that do_update saves.
			do_request(dp);
			do_update(dp);
			// Validation or update errors send the user back to the input page with the posted
			// values still in the page map.
			if (p.errors.sizeJfcerror() > 0) {
				forward = getInputForward(p);
			}
		} else if (p.cmd == CommandType.Search || (p.cmd == CommandType.ChangeSidebar)) {
			logger.info(getLogHeader(p));
			// Reset before searching so a new search starts from the first page.
			finderContext.reset();

			try {
				do_search(dp);
			} catch (SecurityException e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
						LogCodeManager.getMessage(LogCode.JFC00101, p.user, e.getMessage()), e);
				finderContext.reset();
				throw e;
			} catch (Exception e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
						LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
				Object[] ep = { e.getMessage() };
				p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
				finderContext.reset();
			}
		} else if (p.cmd == CommandType.Next) {
			logger.info(getLogHeader(p));
			// The cursor moves only when a next page exists; otherwise the current page is rebuilt
			// unchanged.
			if (finderContext.isNextPage()) {
				finderContext.next();
				do_request(dp);
				do_next(dp);
			}
		} else if (p.cmd == CommandType.Prev) {
			logger.info(getLogHeader(p));
			if (finderContext.isPrevPage()) {
				finderContext.prev();
				do_request(dp);
				do_prev(dp);
			}
		} else if (p.cmd == CommandType.First) {
			logger.info(getLogHeader(p));
			// First and Last move the cursor without checking, unlike Next and Prev.
			finderContext.first();
			do_request(dp);
			do_first(dp);
		} else if (p.cmd == CommandType.Last) {
			logger.info(getLogHeader(p));
			finderContext.last();
			do_request(dp);
			do_last(dp);
		} else {
			logger.info(getLogHeader(p));
			String execForward = execExecuteMethod(p, null);
			// The string "None" from execExecuteMethod means leave forward null.
			if (execForward == null || !execForward.equals("None")) {
				forward = execForward;
			}
		}
		logger.debug(getLogHeader(p) + "rbean.getSizePerPage() is " + finderContext.getPageSize());

		logger.debug(getLogHeader(p) + "rbean.getSize() is " + finderContext.getRowCount());

		logger.debug(getLogHeader(p) + "rbean.getCurrent() is " + finderContext.getFirstResult());

		// A Master with id -1 is appended as an empty row for entering a new item; do_request
		// skips this id when comparing.
		List<Master> coll = do_setData(dp);
		Master newobj = new Master();
		newobj.setId(-1);
		coll.add(newobj);

		Master[] array = coll.toArray(new Master[0]);

		// PageMapからデータが取り出せた場合には、最新データをListに反映
		Map masterMap = (Map) p.pageMap.get(masterMapPagemapName);
		// Rows whose id string has a pending edit in the master map show that edit's content,
		// priority and valid flag in place of the searched values.
		if (masterMap != null) {
			logger.debug(getLogHeader(p) + "masterMap is " + masterMap);
			for (int i = 0; i < array.length; i++) {
				Master master = array[i];
				logger.debug(getLogHeader(p) + "original:" + master);
				Master tmpmaster = (Master) masterMap.get(Integer.toString(master.getId()));
				if (tmpmaster != null) {
					master.setContent(tmpmaster.getContent());
					master.setPriority(tmpmaster.getPriority());
					master.setValid(tmpmaster.getValid());
					logger.debug(getLogHeader(p) + "changed:" + master);
				}
			}
		}

		// MasterL is kept in the page map as the comparison base for the next request; MasterLp is
		// the request attribute the view reads.
		MasterL _list = MasterLHelper.s2l(array, p);
		MasterLp _listp = MasterLpHelper.l2lp(_list, p);

		logger.debug(getLogHeader(p) + "coll is " + coll);
		logger.debug(getLogHeader(p) + "_list is " + _list);
		logger.debug(getLogHeader(p) + "_listp is " + _listp);

		p.pageMap.put(masterLPagemapName, _list);
		p.request.setAttribute(masterLpPagemapName, _listp);

		int size;
		// An empty result is reported as size 1; any other row count passes through unchanged.
		if (finderContext.getRowCount() == 0) {
			size = 1;
		} else {
			size = finderContext.getRowCount();
		}
		int finalSize = size;
		p.request.setAttribute("jfc_result", new FinderContextResultBeanWrapper(
				finderContext) {
			@Override
			public int getSize() {
				return finalSize;
			}
		});

		Boolean isDeniedNullForward = (Boolean) p.request.getAttribute("isDeniedNullForward");
		// Defaults to true; when a request sets it to false, a null forward is returned as is.
		if (isDeniedNullForward == null) {
			isDeniedNullForward = Boolean.TRUE;
		}
		// With errors and no forward chosen, the error forward is used if one is configured.
		if (p.errors.sizeJfcerror() > 0 && forward == null && isDeniedNullForward == true) {
			String err_forward = getErrorForward();
			if (err_forward != null) {
				forward = err_forward;
			}
		}
		if (forward == null && isDeniedNullForward == true) {
			logger.debug("forward is null.");
			return getInputForward(p);
		}
		return forward;
	}

	/**
	 * 検索処理(モデルの取得とRBeanの作成)を行います。 このメソッドを起動した後、do_setDataが起動されます。<br>
	 * このメソッドを初期化処理として使用してもよい。
	 *
	 * @param p
	 *            ActionParameter
	 * @throws IOException,ServletException
	 */
	public void do_search(ActionParameter p) throws IOException, ServletException {
	}

	/**
	 * 検索結果の新しいListを取得します。
	 *
	 * @param p
	 *            ActionParameter
	 * @return 検索結果を格納しているList(beanのリスト)
	 */
	public List<Master> do_setData(ActionParameter p) throws IOException, ServletException {
		return new ArrayList<Master>();
	}

	public void do_request(ActionParameter p) throws IOException, ServletException {
		// For example, key "master_lp$item[12].content" yields id "12" and field "content".
		String prefix = masterLpPagemapName + "$item[";

		Map itemMap = (Map) p.pageMap.get(itemMapPagemapName);
		if (itemMap == null) {
			itemMap = new HashMap();
			p.pageMap.put(itemMapPagemapName, itemMap);
		}
		// Read once per request; every posted field of the empty row gets this same id.
		Integer newId = (Integer) p.pageMap.get(newIdPagemapName);
		if (newId == null) {
			newId = -1;
			p.pageMap.put(newIdPagemapName, newId);
		}
		int newid = newId;

		StringFilter masterfilter = getStringFilter();

		//新規データがあるか
		boolean createNewItemFlag = false;

		// Sorting the names puts "…content" before "…content_en", so the content_en branch reads
		// content that was already set in this pass.
		Set<String> keySet = new TreeSet<String>();
		Enumeration enu = p.request.getParameterNames();
		while (enu.hasMoreElements()) {
			String key = (String) enu.nextElement();
			keySet.add(key);
		}

		for (String key : keySet) {
			logger.debug(getLogHeader(p) + key);

			String value = p.request.getParameter(key).toString();

			if (!key.startsWith(prefix)) {
				continue;
			}

			if (masterfilter != null) {
				value = masterfilter.filter(value);
			}

			String _id = key.substring(prefix.length());
			_id = _id.substring(0, _id.indexOf("]"));
			// The empty row always posts -1; for example, after two new rows were added earlier,
			// its fields go to id -3.
			if ("-1".equals(_id)) {
				//新規の場合には、-1が飛んでくるので、-Nに置き換えてあげる。
				_id = Integer.toString(newid);
			}

			// The offset of 2 skips the closing bracket and the separator after it.
			String restkey = key.substring(key.indexOf("]") + 2);
			logger.debug(getLogHeader(p) + "_id:" + _id + ",restkey:" + restkey);

			// The item map lives in the page map, so items and their fields build up across
			// requests until do_update clears them.
			Item item_p = (Item) itemMap.get(_id);
			if (item_p == null) {
				item_p = new Item();
				item_p.setId(_id);
				itemMap.put(_id, item_p);
			}

			try {
				// The id comes from the parameter name, so a posted "id" field is ignored.
				if (!restkey.equals("id")) {
					// A non-blank English value turns content into a JSON object, e.g. content
					// `a"b` and value `x` give `{ "ja":"a\"b", "en":"x" }`.
					if (key.endsWith("content_en") && StringUtils.isNotBlank(value)) {
						StringBuilder sb = new StringBuilder();
						sb.append("{ \"ja\":\"");
						sb.append(StringUtils.replaceEach(item_p.getContent(), JSON_SPECIALS, JSON_ESCAPES));
						sb.append("\", \"en\":\"");
						sb.append(StringUtils.replaceEach(value, JSON_SPECIALS, JSON_ESCAPES));
						sb.append("\" }");
						item_p.setContent(sb.toString());
					} else {
						item_p.plSetByString(restkey, value);
					}

					logger.debug(getLogHeader(p) + " Setting..." + restkey + ":" + value);
				}
			} catch (Exception e) {
				logger.debug(getLogHeader(p) + "Failed to retrieve item.", e);
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
			}

			//負のIDの新規データに内容が入力されているか
			if (StringUtil.intValue(item_p.getId()) < 0
					&& (item_p.getContent() != null && item_p.getContent().length() > 0) && item_p.getValid() != null
					&& item_p.getContent().length() > 0) {
				createNewItemFlag = true;
			}

		}

		//新規データがあった場合管理用だけデクリメントしておく。
		if (createNewItemFlag) {
			// The counter goes down once per request, not once per new row.
			p.pageMap.put(newIdPagemapName, --newid);
		}

		logger.debug(getLogHeader(p) + " Return:" + itemMap);

		// ----------------------------------------------------------------------------------
		// ここまででバラバラ入ってきたデータを集めて、itemMapに格納しました。
		// ここからはitemMapに入っているデータと、オリジナルのデータ(master_l)を元に
		// 一覧をまとめたデータを構築します。
		// ----------------------------------------------------------------------------------
		MasterL master_l = (MasterL) p.pageMap.get(masterLPagemapName);
		// Without a shown list there is nothing to compare against, so the collected items stay in
		// the item map only.
		if (master_l == null) {
			logger.debug(getLogHeader(p) + "master_l object is null.");
			return;
		}

		//ページマップに格納したマスタを取得する。
		Map masterMap = (Map) p.pageMap.get(masterMapPagemapName);
		if (masterMap == null) {
			masterMap = new HashMap();
			p.pageMap.put(masterMapPagemapName, masterMap);
		}

		jp.dravovio.jfc.model.master_l.Item[] litems = master_l.getItem();
		// A shown row goes into the master map when its posted content, valid flag or priority
		// differs from what was shown, or when any of them is missing; unchanged rows are not
		// saved.
		for (int i = 0; i < litems.length; i++) {
			String _id = Integer.toString(litems[i].getId());
			if (_id.equals("-1")) {
				continue;
			}
			Item item_p = (Item) itemMap.get(_id);
			if (item_p != null) {
				if (item_p.getContent() == null || !item_p.getContent().equals(litems[i].getContent())
						|| item_p.getValid() == null || !item_p.getValid().equals(litems[i].getValid())
						|| item_p.getPriority() == null
						|| StringUtil.intValue(item_p.getPriority()) != litems[i].getPriority()) {
					masterMap.put(item_p.getId(), MasterLpHelper.createMasterObject(item_p));
				}
			}
			// 処理したのはitemMapからもとっておく。
			itemMap.remove(_id);
		}

		logger.debug(getLogHeader(p) + " processed map:" + masterMap);
		// 余りが新しく追加するべきデータ
		logger.debug(getLogHeader(p) + " rest size:" + itemMap.size());
		// Items left over have no shown row, meaning they are new; only those with content or a
		// valid flag are kept.
		for (Object o : itemMap.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Item item_p = (Item) entry.getValue();
			logger.debug(getLogHeader(p) + " create:" + item_p);
			if ((item_p.getContent() != null && item_p.getContent().length() != 0)
					|| (item_p.getValid() != null && item_p.getValid().length() != 0)) {
				masterMap.put(item_p.getId(), MasterLpHelper.createMasterObject(item_p));
			}
		}
		logger.debug(getLogHeader(p) + " last:" + masterMap);

		p.pageMap.put(masterMapPagemapName, masterMap);

	}

	/**
	 * データベースの更新作業を実行します。
	 *
	 * @param p
	 *            ActionParameter
	 */
	public void do_update(ActionParameter p) throws IOException, ServletException {
		// Every pending row is checked before deciding, so each empty row gets its own error.
		List list = new ArrayList();
		Map masterMap = (Map) p.pageMap.get(masterMapPagemapName);
		if (masterMap == null) {
			masterMap = new HashMap();
		}
		for (Object o : masterMap.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Master master = (Master) entry.getValue();
			input_check(master, p);

			list.add(master);
		}

		// On any error nothing is written and the maps keep the user's edits.
		if (p.errors.sizeJfcerror() > 0) {
			return;
		}

		// Writing is delegated to do_update0, which by default only logs each row.
		do_update0(p, list);

		//マスタデータのメモリ上のデータの更新を行う。
		MasterTable mtable = getMasterTable(p);
		if (mtable == null) {
			mtable = getDbMasterTable(p);
		}
		if (mtable instanceof DbMasterTable) {
			((DbMasterTable) mtable).init(p);
		}

		masterMap.clear();
		// The item map is put into the page map by do_request, which perform_db calls before this
		// method.
		Map itemMap = (Map) p.pageMap.get(itemMapPagemapName);
		itemMap.clear();

		// Searches again so the next list shows the stored data rather than the edits.
		do_search(p);
	}

	/**
	 * マスタの内容が未入力の場合にエラーを追加します。
	 */
	public void input_check(Master master, ActionParameter p) {
		// Null or an empty string raises an error; whitespace-only content passes.
		if (StringUtils.isEmpty(master.getContent())) {
			logger.debug("master data is null. master id : " + master.getId());
			Object[] o = { master.getId() };
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.input.master.no_input", o,
					p.locale));
		}
	}

	/**
	 * メモリ上のデータを更新する対象のマスタテーブルを返します。
	 */
	public MasterTable getMasterTable(ActionParameter p) {
		return null;
	}

	public DbMasterTable getDbMasterTable(ActionParameter p) {
		return null;
	}

	/**
	 * Default only logs each pending Master; subclasses override this to write to the database.
	 */
	public void do_update0(ActionParameter p, List list) throws IOException, ServletException {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				logger.info(getLogHeader(p) + list.get(i));
			}
		}
	}

	/**
	 * Paging hooks run after the finder cursor has moved and do_request has collected the posted
	 * edits.
	 */
	public void do_next(ActionParameter p) throws IOException, ServletException {
	}

	public void do_prev(ActionParameter p) throws IOException, ServletException {
	}

	public void do_last(ActionParameter p) throws IOException, ServletException {
	}

	public void do_first(ActionParameter p) throws IOException, ServletException {
	}

	/**
	 * ユーザ定義のコマンドを実行します。
	 *
	 * @param p
	 *            ActionParameter
	 * @return Forwardの情報のパス
	 * @throws IOException,ServletException
	 */
	@Override
	public String do_original(ActionParameter p) throws IOException, ServletException {
		// Runs for CommandType.UserDefined; the default defers to the base controller.
		return super.do_original(p);
	}

}
