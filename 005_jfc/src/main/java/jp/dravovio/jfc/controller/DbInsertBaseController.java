/*
 * Handles one request for an insert or copy screen. getCommand turns the action name's prefix into
 * a CommandType, and perform_db dispatches on p.cmd to the matching do_ method, loading form data
 * into p.o first for most commands. A finally block then calls perform_db_releaseLock, which
 * decides whether page locks are released: a request attribute wins, then the default set by the
 * branch that ran, then the JFCReleaseLock parameter. After dispatch, a null forward becomes the
 * error forward or the input forward unless a request attribute allows null, as do_fileUpload does
 * once it has written its JSON. updateTransaction runs updateInTransaction inside a Spring
 * TransactionTemplate when a subclass supplies one, and the empty hook methods are left for
 * subclasses to override.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.FilenameList;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCHelperUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.util.PageLockUtils;
import jp.dravovio.util.MultiPartForm;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * DBデータを挿入するコントローラーのベースクラス。
 *
 * @param <E>	 コントローラがコントロールするデータのクラス
 */
public class DbInsertBaseController<E> extends DbBaseController<E> {
	private static final Logger logger = Logger.getLogger(DbInsertBaseController.class.getName());

	@Override
	public String getScreenType() {
		// Takes the last dot-separated token of the class name, for example
		// "a.b.CopyItemController" gives "CopyItemController".
		String clazzName = StringUtil.lastToken(getClassname(), ".");

		// A name starting with "Copy" or "MyCopy" marks a copy screen. Any other name, or a null
		// token, gives "insert".
		if (clazzName != null && (clazzName.startsWith("Copy") || clazzName.startsWith("MyCopy"))) {
			return "copy";
		}

		return "insert";
	}

	@Override
	public boolean isClearPageMap() {
		return false;
	}

	@Override
	public boolean isReleasePageLock(ActionParameter p) {
		// Always false here. perform_db decides lock release itself through
		// perform_db_releaseLock.
		return false;
	}

	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p) {
		return new PankuzuNode(getDescription(p), getStatus());
	}

	@Override
	public CommandType getCommand(ActionParameter p) {
		// A command already decided by the parent class takes precedence. Only a None result falls
		// through to the prefix checks below.
		CommandType cmd = super.getCommand(p);
		if (cmd != CommandType.None) {
			return cmd;
		}

		// With no action parameter at all the screen was opened directly, so no command is chosen.
		if (p.action == null) {	// メニュー側から呼び出された新規追加画面
			return CommandType.None;
		}
		// Prefixes are tested in this order and the first match wins. For example "New_1" gives
		// BeginInsert and "SendData" gives DoInsert.
		if (p.action != null && p.action.startsWith("New")) {
			return CommandType.BeginInsert;
		}
		if (p.action != null && p.action.startsWith("WizNext")) {
			return CommandType.Wizard_Next;
		}
		if (p.action != null && p.action.startsWith("WizPrev")) {
			return CommandType.Wizard_Prev;
		}
		if (p.action != null && p.action.startsWith("WizChange")) {
			return CommandType.Wizard_Change;
		}
		if (p.action != null && p.action.startsWith("WizInput")) {
			return CommandType.Wizard_Input;
		}
		if (p.action != null && p.action.startsWith("Send")) {
			return CommandType.DoInsert;
		}
		if (p.action != null && p.action.startsWith("BackInsert")) {
			return CommandType.BackInsert;
		}
		if (p.action != null && p.action.startsWith("Confirm")) {
			return CommandType.Confirm;
		}
		if (p.action != null && p.action.startsWith("Cancel")) {
			return CommandType.Cancel;
		}
		if (p.action != null && p.action.startsWith("Add")) {
			return CommandType.AddItem;
		}
		if (p.action != null && p.action.startsWith("Remove")) {
			return CommandType.RemoveItem;
		}
		if (p.action != null && p.action.startsWith("MoveUp")) {
			return CommandType.MoveUpItem;
		}
		if (p.action != null && p.action.startsWith("MoveDown")) {
			return CommandType.MoveDownItem;
		}
		if (p.action != null && p.action.startsWith("Sort")) {
			return CommandType.DoSort;
		}
		if (p.action != null && p.action.startsWith("Zipcode")) {
			return CommandType.Zipcode;
		}
		if (p.action != null && p.action.startsWith("GetXml")) {
			return CommandType.GetXml;
		}
		if (p.action != null && p.action.startsWith("FileUpload")) {
			return CommandType.FileUpload;
		}
		if (p.action != null && p.action.startsWith("Print")) {
			return CommandType.DoPrint;
		}
		// An empty action, any "Clear..." action, or the exact "AllClear" only reloads the screen
		// (AsIs). An action matching none of the prefixes gives None.
		if (p.action != null && (p.action.equals("") || p.action.startsWith("Clear") || p.action.equals("AllClear"))) {
			return CommandType.AsIs;
		}
		return CommandType.None;
	}

	/**
	 * {@link ActionParameter} の {@link ActionParameter#cmd} に基づきデータベース処理に係るコントローラメソッドを呼び出す。
	 *
	 * @param p	{@link ActionParameter}
	 * @return	プロセス終了後に遷移すべきURLもしくはフォワード。<br>
	 *		   nullの場合、入力画面のフォワードを返す。
	 *
	 * @throws IOException
	 * @throws ServletException
	 *
	 * @see ActionParameter
	 */
	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {
		// Stays null unless a branch sets it. A null result is resolved after the finally block.
		String forward = null;

		final LogonStatusManager lsman =
				getApplicationContext().getBean("LogonStatusManager", LogonStatusManager.class);

		// Every branch below reads p.cmd, so this call has to run before the dispatch.
		setCommandToActionParameter(p);

		JFCErrorManager errorManager = getJFCErrorManager();

		// For the "juser" model the account limit is checked first. This early return comes before
		// the try, so perform_db_releaseLock is not called on this path.
		if ("juser".equals(getModelId())){	// ユーザーマスターのデータ追加可否を判定する
			if (!lsman.isAccountAddable(p.user)){
				p.errors.addJfcerror(errorManager.getJfcerror("error.limitover.max_account", p.locale));
				return "mainMenu";
			}
		}
		// テーブルの最大データチェック
		boolean defaultIsReleaseLock = false;
		// The try/finally makes perform_db_releaseLock run on every return and exception inside,
		// including the early returns for the data limit, REST handling and an expired session.
		try {
			if (!lsman.checkInsertAvailable(p)) {
				// データの上限に達しています。
				p.errors.addJfcerror(errorManager.getJfcerror("error.limitover_count_all_data", p.locale));
				return "error_license";
			}
			// A user-defined action tries do_original, then do_default, then the "forward" request
			// parameter. The parameter is used only if it consists solely of word characters, dots
			// and hyphens: "list.page" is accepted, while "a/b" gives null.
			if (p.cmd == CommandType.UserDefined) {
				// ユーザー定義のアクション
				logger.info(getLogHeader(p, p.action));
				p.o = retrieveData(p);
			    forward = do_original(p);
				if (forward == null) {
					forward = do_default(p);
					if (forward == null) {
						String url = p.request.getParameter("forward");
						forward = url != null && url.matches("[\\w.-]+") ? url : null;
					}
				}
			} else if (p.cmd == CommandType.Masterref) {
				// マスタ参照用の共通処理
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_masterref(p);
			} else if (p.cmd == CommandType.AddItem) {
				// アイテム追加処理
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_addItem(p);
			} else if (p.cmd == CommandType.RemoveItem) {
				// アイテム削除処理
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_removeItem(p);
			} else if (p.cmd == CommandType.MoveUpItem) {
				// アイテム上移動処理
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_moveUpItem(p);
			} else if (p.cmd == CommandType.MoveDownItem) {
				// アイテム下移動処理
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_moveDownItem(p);
			} else if (p.cmd == CommandType.DoSort) {
				// アイテムソート処理
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_sortItem(p);
			} else if (p.cmd == CommandType.Zipcode) {
				// 郵便番号の処理
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_zipCode(p);
			} else if (p.cmd == CommandType.DoPrint) {
				// 印刷
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				// A BusinessLogicException yields the empty forward. A SecurityException is logged
				// and rethrown. Any other exception becomes an error.parameter.invalid message
				// carrying the exception text, and forward stays null. do_recover runs in all
				// three cases.
				try {
					forward = do_print(p);
				} catch (BusinessLogicException e) {
					// ここでリカバリする
					forward = getEmptyForward();
					do_recover(p);
				} catch (SecurityException e) {
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00101),
							LogCodeManager.getMessage(LogCode.JFC00101, p.user, e.getMessage()),
							e);
					// リカバリしてから再スローする
					do_recover(p);
					throw e;
				} catch (Exception e) {
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00100),
							LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()),
							e);
					// 入力されたパラメータが不正です。
					Object[] ep = { e.getMessage() };
					p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
					// リカバリする
					do_recover(p);
				}
			} else if (p.cmd == CommandType.Wizard_Input) {
				// ウィザードの入力画面
				logger.info(getLogHeader(p));
				// Unlike the other wizard moves, showing the input step does not call retrieveData
				// first.
				forward = do_wizread(p);
			} else if (p.cmd == CommandType.Wizard_Next) {
				// ウィザードの「次へ」
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				// Next, Prev and Change all share do_wizmove. Resetting the "action" attribute to
				// WizInput makes the following screen behave as a wizard input step.
				forward = do_wizmove(p);
				// 次のウィザード画面のため、actionをWizInputにする
				p.request.setAttribute("action", "WizInput");
			} else if (p.cmd == CommandType.Wizard_Prev) {
				// ウィザードの「戻る」
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_wizmove(p);
				// 次のウィザード画面のため、actionをWizInputにする
				p.request.setAttribute("action", "WizInput");
			} else if (p.cmd == CommandType.Wizard_Change) {
				// ウィザードの画面切替
				logger.info(getLogHeader(p));
				p.o = retrieveData(p);
				forward = do_wizmove(p);
				// 次のウィザード画面のため、actionをWizInputにする
				p.request.setAttribute("action", "WizInput");
			} else if (p.cmd == CommandType.BeginInsert) {
				// 新規追加の開始
				logger.info(getLogHeader(p));
				// 処理開始
				setWizardStatus(p, 1);
				// 追加画面でもキーが必要な場合があるので
				// p.o にretrieveKeyを設定
				p.o = retrieveKey(p);
				JFCHelperUtils.clearWarnedError(p);
				// タブコンテナの選択タブのクッキーはクリアする
				deleteCookieHavingPrefix("__jfc_cookie_TabContainer_selectedTab_", p);
				// 守られていたフィールドはクリア
				clearPreserveInitValue(p);
				// 入力画面へ
				forward = do_read(p);
			} else if (p.cmd == CommandType.DoInsert || p.cmd == CommandType.Confirm
					|| p.cmd == CommandType.BackInsert) {
				// 追加処理
				logger.info(getLogHeader(p));
				// The REST flags are optional Boolean request attributes, and an absent attribute
				// counts as false.
				Boolean isCallInsertRest = (Boolean) p.request.getAttribute("callInsertRest");
				if (null == isCallInsertRest) {
					isCallInsertRest = Boolean.FALSE;
				}
				Boolean isCallInsertJsonRest = (Boolean) p.request.getAttribute("callInsertJsonRest");
				if (null == isCallInsertJsonRest) {
					isCallInsertJsonRest = Boolean.FALSE;
				}
				// For REST calls, a non-null result from setAppMapEntity ends the request at once.
				// The lock default is still false at this point.
				if (isCallInsertRest || isCallInsertJsonRest) {
					String _forward = setAppMapEntity(p);
					if (_forward != null) {
						return _forward;
					}
				}
				// BackInsert skips retrieveData, so p.o keeps whatever it held before.
				if (p.cmd == CommandType.DoInsert || p.cmd == CommandType.Confirm) {
					p.o = retrieveData(p);
				}
				// クライアントセッションIDが不正な場合は追加処理を行わない
				if (super.checkClientSessionId(p) && !super.isClientSessionIdValid(p)) {
					if (logger.isDebugEnabled()) {
						logger.debug("session.isNew " + p.request.getSession().isNew());
						logger.debug("getSessionStatus " + p.request.getAttribute("__jfc_session_status"));
						logger.debug("isNewLogon " + isNewLogon(p.request));
					}
					// どこからきたかで振り分け
					if (!isNewLogon(p.request)) {
						logger.log(
								LogCodeManager.getPriority(LogCode.JFC00102),
								LogCodeManager.getMessage(LogCode.JFC00102, p.user));
						// ロックを解除する
						defaultIsReleaseLock = true;
						throw new SecurityException();
					} else {
						// セッションがきれています。インサートからのため
						p.errors.addJfcerror(errorManager.getJfcerror("error.session.expired.insert", p.locale));
						return "logon.afterLogon";	// ログオン画面へ
					}
				}
				// A SecurityException unlocks the page and is rethrown. Any other exception is
				// turned into an error.parameter.invalid message, the page is unlocked, and the
				// request continues with forward still null.
				try {
					forward = do_insert(p);
				} catch (SecurityException e) {
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00101),
							LogCodeManager.getMessage(LogCode.JFC00101, p.user, e.getMessage()),
							e);
					// ロックを解除する
					defaultIsReleaseLock = true;
					throw e;
				} catch (Exception e) {
					logger.log(
							LogCodeManager.getPriority(LogCode.JFC00100),
							LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()),
							e);
					// 入力されたパラメータが不正です。
					Object[] ep = { e.getMessage() };
					p.errors.addJfcerror(errorManager.getJfcerror("error.parameter.invalid", ep, p.locale));
					// ロックを解除する
					defaultIsReleaseLock = true;
				} finally {
					// The lock is released when no errors were recorded, or when errors exist but
					// the forward starts with "redirect:". For example, two errors with forward
					// "redirect:list" release the lock, while two errors with forward "insert"
					// keep it unless a catch above already set the flag.
					if (p.errors.sizeJfcerror() == 0) {
						// エラーがなければロック解除する
						defaultIsReleaseLock = true;
					} else {
						// エラーがあってもリダイレクトならロック解除する
						if (forward != null && forward.startsWith("redirect:")) {
							defaultIsReleaseLock = true;
						}
					}
				}
			} else if (p.cmd == CommandType.Cancel) {
				// キャンセル処理
				logger.info(getLogHeader(p));
				// Cancel always unlocks the page, whatever do_cancel returns.
				p.o = retrieveData(p);
				forward = do_cancel(p);
				// releaseLock()する
				defaultIsReleaseLock = true;
			} else if (p.cmd == CommandType.GetXml) {
				// XML取得処理
				logger.info(getLogHeader(p));
				// The XML request runs without retrieveData.
				forward = do_getxml(p);
			} else if (p.cmd == CommandType.AsIs || p.cmd == CommandType.ChangeSidebar) {
				// キーから読み込みのみで、更新を行わない
				// サイドバーの入力画面への遷移。
				logger.info(getLogHeader(p,p.action));
				// AsIs and ChangeSidebar only reload data and show the screen, with no insert.
				// They use the same restricted "forward" parameter fallback as user-defined
				// actions.
				p.o = retrieveData(p);
				forward = do_default(p);
				if (forward == null) {
					String url = p.request.getParameter("forward");
					forward = url != null && url.matches("[\\w.-]+") ? url : null;
				}
			} else if (p.cmd == CommandType.FileUpload) {
				// ファイルアップロード処理
				logger.info(getLogHeader(p, p.action));
				forward = do_fileUpload(p);
			} else {
				// その他のアクション
				logger.info(getLogHeader(p, p.action));
				// The string "None" from execExecuteMethod means no executable method handled the
				// action. In that case the request falls back to the reload path; any other
				// result, including null, is used as the forward.
				String forward1 = execExecuteMethod(p, null);
				if (forward1 != null && forward1.equals("None")) {
					p.o = retrieveData(p);
					forward = do_default(p);
					if (forward == null) {
						String url = p.request.getParameter("forward");
						forward = url != null && url.matches("[\\w.-]+") ? url : null;
					}
				} else {
					forward = forward1;
				}
			}
		} finally {
			// Runs even when a branch throws, so a lock flag set just before a rethrow is still
			// honored.
			perform_db_releaseLock(p, defaultIsReleaseLock);
		}

		/**
		 * ファイルアップロード(JSONレスポンスのため)の場合
		 * 空のレスポンスを返す
		 */
		Boolean isDeniedNullForward = (Boolean) p.request.getAttribute("isDeniedNullForward");
		if (isDeniedNullForward == null) {
			isDeniedNullForward = Boolean.TRUE;
		}

		// When errors exist and no forward was chosen, the error forward is used, but only if it
		// is non-null.
		if (p.errors.sizeJfcerror() > 0 && forward == null) {
			if (isDeniedNullForward) {
				String err_forward = this.getErrorForward();
				if (err_forward != null) {
					forward = err_forward;
				}
			}
		}

		// A remaining null forward falls back to the input screen, unless null was explicitly
		// allowed.
		if (forward == null && isDeniedNullForward) {
			logger.debug("forward is null.");
			return getInputForward(p);
		}
		return forward;
	}

	/**
	 * REST呼び出しの場合に、入力処理をする。
	 * null以外を返すと、そのフォワードで処理を終了する。
	 * @param p {@link ActionParameter}
	 * @throws IOException
	 * @throws ServletException
	 *
	 */
	protected String setAppMapEntity(ActionParameter p) throws IOException, ServletException {
		// The default returns null, so REST calls continue through the normal insert path below.
		return null;
	}

	public String do_fileUpload(ActionParameter p) throws IOException {
		// The parsed multipart form is taken from the "__jfc_multi" request attribute. A missing
		// form or a non-multipart request returns null without allowing a null forward, so
		// perform_db shows the input screen.
		MultiPartForm multi = (MultiPartForm)(p.request.getAttribute("__jfc_multi"));
		if (multi != null && multi.isMultipartContent(p.request)) {
			// 成功したアップロードファイル一覧表を取得
			FilenameList filenamelist = (FilenameList) p.pageMap.get("__jfc_filenamelist");
			// The list of uploaded file names is created lazily for this model and stored in
			// p.pageMap. Later uploads on the same page therefore add to the same list.
			if (filenamelist == null) {
				filenamelist = FilenameList.create(getModelId());
				p.pageMap.put("__jfc_filenamelist", filenamelist);
			}

			// リストに新規データを追加
			Map<String, Object[]> srcfilenamemap = filenamelist.addSendFilename(p, multi);

			// JSONを返却するためにnullフォワードを許可
			p.request.setAttribute("isDeniedNullForward", false);
			// JSONレスポンスの場合
			p.response.setContentType("application/json");
		    p.response.setCharacterEncoding("UTF-8");

		    // 画面上にアップロード済みとして表示するためレスポンス返却
		    String jsonstr = filenamelist.getSrcFilenameJson(srcfilenamemap.keySet());
		    // The JSON is built only from the names added by this upload, the keys of
		    // srcfilenamemap, and written as UTF-8 bytes.
		    p.response.getOutputStream().write(jsonstr.getBytes("UTF-8"));

		    //JSON方式なので既にレスポンス済みで戻り値不要
			return null;
		}
		// A request that is not multipart returns null and leaves isDeniedNullForward unset.
		return null;
	}


	/**
	 * perform_db からロック開放をコールする。<br>
	 * リクエスト属性 "isReleaseLock" が設定されていればそれに従い、
	 * なければ defaultIsReleaseLock、さらにリクエストパラメータ "JFCReleaseLock" で判定する。
	 *
	 * @param p	{@link ActionParameter}
	 * @param defaultIsReleaseLock	リクエスト属性で指定がない場合にロック解除するかどうか
	 *
	 */
	private void perform_db_releaseLock(ActionParameter p, boolean defaultIsReleaseLock) throws IOException, ServletException {
		// リクエスト属性での指定を優先する
		Boolean isReleaseLock = (Boolean) p.request.getAttribute("isReleaseLock");

		// Order of precedence: an explicit "isReleaseLock" attribute decides alone, even when it
		// is false. Otherwise the branch default decides; otherwise the "JFCReleaseLock"
		// parameter. For example, attribute false with default true keeps the lock.
		if (isReleaseLock != null) {
			if (isReleaseLock) {
				releaseLock(p);
			}
		} else if (defaultIsReleaseLock) {
			releaseLock(p);
		} else {
			// パラメータ指定があればロック解放。
			String isReleaseLockParam = p.request.getParameter("JFCReleaseLock");
			// Boolean.parseBoolean accepts only "true", ignoring case. Any other value, such as
			// "1", keeps the lock.
			if (isReleaseLockParam != null && Boolean.parseBoolean(isReleaseLockParam)) {
				releaseLock(p);
			}
		}
	}

	/**
	 * ページロックの解除
	 *
	 * @param p
	 */
	public void releaseLock(ActionParameter p) {
		// Releases every page lock known for this request through PageLockUtils.
		PageLockUtils.releaseAll(p);
	}


	/**
	 *
	 * 新規入力処理
	 */
	public String do_read(ActionParameter p) throws IOException, ServletException {
		// Default implementations from here on just return the input screen. Subclasses override
		// them to do the real work.
		return getInputForward(p);
	}
	/**
	 *
	 * 印刷処理
	 */
	public String do_print(ActionParameter p)  throws IOException, ServletException {
		return getInputForward(p);
	}

	/**
	 * ウィザードステップ（先頭ページ）の表示処理。
	 *
	 * @param p	{@link ActionParameter}
	 * @return	処理終了後に遷移するフォワード。
	 *
	 * @throws IOException
	 * @throws ServletException
	 */
	@Override
	public String do_wizread(ActionParameter p) throws IOException, ServletException {
		return getInputForward(p);
	}
	/**
	 * ウィザードステップの先頭ページ以外の表示処理
	 * @param p
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	@Override
	public String do_wizmove(ActionParameter p) throws IOException, ServletException {
		return getInputForward(p);
	}
	/**
	 *
	 * データ追加処理
	 */
	public String do_insert(ActionParameter p) throws IOException, ServletException {
		return getInputForward(p);
	}
	/**
	 *
	 * キャンセル処理
	 */
	public String do_cancel(ActionParameter p) throws IOException, ServletException {
		return getInputForward(p);
	}
	/**
	 * XMLを取得する処理。
	 *
	 * @param p {@link ActionParameter}
	 *
	 * @throws IOException
	 * @throws ServletException
	 *
	 */
	public String do_getxml(ActionParameter p) throws IOException, ServletException {
		return getInputForward(p);
	}
	@Override
	public boolean isAllowForwardUrl(ActionParameter p) {
		// Returns true only if a parameter named exactly "action_New" is present. A name like
		// "action_New_1" does not count.
		Enumeration<String> em = p.request.getParameterNames();
		String _key;
		while (em.hasMoreElements()) {
			_key = em.nextElement();
			if ("action_New".equals(_key)) {
				return true;
			}
		}
		return false;
	}

	protected void updateTransaction(final ActionParameter p, final E entity) throws IOException, ServletException {
		/**
		 * トランザクションテンプレートが未設定の時のみ、updateを直で呼び出す
		 */
		TransactionTemplate requiredTransactionTemplate = getRequiredTransactionTemplate();
		// Without a template from getRequiredTransactionTemplate, updateInTransaction runs with no
		// transaction around it.
		if (requiredTransactionTemplate == null) {
			updateInTransaction(p, entity);
		} else {
			Exception ret = requiredTransactionTemplate.execute(new TransactionCallback<Exception>(){

				// The callback cannot throw checked exceptions, so it marks the transaction for
				// rollback and returns the exception. Errors recorded in p.errors also roll back,
				// even when nothing was thrown. The start and end script calls run inside the same
				// transaction as the update.
				public Exception doInTransaction(TransactionStatus status) {
					try {
						callScriptUpdateTransactionStart(p, status);	// トランザクション処理前にコールするscript
						updateInTransaction(p, entity);
						callScriptUpdateTransactionEnd(p, status);// トランザクション処理後にコールするscript
					} catch (IOException e) {
						status.setRollbackOnly();
						return e;
					} catch (ServletException e) {
						status.setRollbackOnly();
						return e;
					}
					if (p.errors.sizeJfcerror() > 0) {
						status.setRollbackOnly();
					}
					return null;
				}
			});
			// A returned IOException or ServletException is rethrown here, after the transaction
			// has ended.
			if (ret != null) {
				if (ret instanceof IOException) {
					throw (IOException)ret;
				} else if (ret instanceof ServletException) {
					throw (ServletException)ret;
				} else {
					logger.error("Unknown Exception " + ret, ret);
				}
			}
		}
	}

	/**
	 * サブクラスでトランザクション処理が必要な場合このメソッドをオーバライド
	 * @param p {@link ActionParameter}
	 * @param entity
	 *
	 */
	protected void updateInTransaction(ActionParameter p, E entity) throws IOException, ServletException {
	}

	/**
	 * サブクラスでトランザクション処理が必要な場合このメソッドをオーバライド
	 *
	 */
	protected TransactionTemplate getRequiredTransactionTemplate() {
		// The default null means updateTransaction calls updateInTransaction directly.
		return null;
	}

	/**
	 * From here on, every hook has an empty body. Overriding one adds behavior at the stage its
	 * name gives without changing the flow in this class.
	 */
	protected void getCommand_first_hook(ActionParameter p) {
	}

	protected void getCommand_finish_hook(ActionParameter p) {
	}

	protected void retrieveData_first_hook(ActionParameter p) {
	}

	protected void retrieveData_finish_hook(ActionParameter p) {
	}

	protected void do_nodata_first_hook(ActionParameter p) {
	}

	protected void do_nodata_finish_hook(ActionParameter p) {
	}

	protected void do_preprocess_first_hook(ActionParameter p) {
	}

	protected void do_preprocess_finish_hook(ActionParameter p) {
	}

	protected void do_read_first_hook(ActionParameter p) {
	}

	protected void do_read_after_preprocess_hook(ActionParameter p) {
	}

	protected void do_read_before_gettargetobj_hook(ActionParameter p) {
	}

	protected void do_read_after_gettargetobj_hook(E entity, ActionParameter p) {
	}

	protected void do_read_before_initialize_hook(E entity, ActionParameter p) {
	}

	protected void do_read_after_initialize_hook(E entity, ActionParameter p) {
	}

	protected void do_read_before_s2p_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_read_after_s2p_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_read_before_setattribute_hook(E entity, ActionParameter p) {
	}

	protected void do_read_after_setattribute_hook(E entity, ActionParameter p) {
	}

	protected void do_read_finish_hook(E entity, ActionParameter p) {
	}

	/**
	 * The do_insert hooks mark each stage of an insert, from preprocessing through the ProcessBean
	 * run to the error handling. do_insert_before_pbean_hook also receives the ProcessBean.
	 */
	protected void do_insert_first_hook(ActionParameter p) {
	}

	protected void do_insert_after_preprocess_hook(ActionParameter p) {
	}

	protected void do_insert_before_gettargetobj_hook(ActionParameter p) {
	}

	protected void do_insert_after_gettargetobj_hook(ActionParameter p) {
	}

	protected void do_insert_before_filtering_hook(ActionParameter p) {
	}

	protected void do_insert_after_filtering_hook(ActionParameter p) {
	}

	protected void do_insert_before_p2s_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_insert_after_p2s_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_insert_before_inputcheck_hook(ActionParameter p) {
	}

	protected void do_insert_after_inputcheck_hook(ActionParameter p) {
	}

	protected void do_insert_before_inputcheck_all4wizard_hook(ActionParameter p) {
	}

	protected void do_insert_after_inputcheck_all4wizard_hook(ActionParameter p) {
	}

	protected void do_insert_before_duplicatecheck_hook(ActionParameter p) {
	}

	protected void do_insert_after_duplicatecheck_hook(ActionParameter p) {
	}

	protected void do_insert_ready_pbean_hook(ActionParameter p) {
	}

	protected void do_insert_before_pbean_hook(ProcessBean pbean, ActionParameter p) {
	}

	protected void do_insert_after_pbean_hook(ActionParameter p) {
	}

	protected void do_insert_finish_pbean_hook(ActionParameter p) {
	}

	protected void do_insert_before_pbean_error_hook(ActionParameter p) {
	}

	protected void do_insert_after_pbean_error_hook(ActionParameter p) {
	}

	protected void do_insert_finish_hook(ActionParameter p) {
	}

	protected void do_cancel_first_hook(ActionParameter p) {
	}

	protected void do_cancel_after_preprocess_hook(ActionParameter p) {
	}

	protected void do_cancel_before_filtering_hook(ActionParameter p) {
	}

	protected void do_cancel_after_filtering_hook(ActionParameter p) {
	}

	protected void do_cancel_before_p2s_helper_hook(ActionParameter p) {
	}

	protected void do_cancel_after_p2s_helper_hook(ActionParameter p) {
	}

	protected void do_cancel_finish_hook(ActionParameter p) {
	}

	protected void do_additem_first_hook(ActionParameter p) {
	}

	protected void do_additem_after_preprocess_hook(ActionParameter p) {
	}

	protected void do_additem_before_filtering_hook(ActionParameter p) {
	}

	protected void do_additem_after_filtering_hook(ActionParameter p) {
	}

	protected void do_additem_before_p2s_helper_hook(ActionParameter p) {
	}

	protected void do_additem_after_p2s_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_additem_before_itemproc_hook(ActionParameter p) {
	}

	protected void do_additem_after_itemproc_hook(ActionParameter p) {
	}

	protected void do_additem_before_calc_helper_hook(ActionParameter p) {
	}

	protected void do_additem_after_calc_helper_hook(ActionParameter p) {
	}

	protected void do_additem_before_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_additem_after_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_additem_finish_hook(ActionParameter p) {
	}

	protected void do_removeitem_first_hook(ActionParameter p) {
	}

	protected void do_removeitem_after_preprocess_hook(ActionParameter p) {
	}

	protected void do_removeitem_before_filtering_hook(ActionParameter p) {
	}

	protected void do_removeitem_after_filtering_hook(ActionParameter p) {
	}

	protected void do_removeitem_before_p2s_helper_hook(ActionParameter p) {
	}

	protected void do_removeitem_after_p2s_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_removeitem_before_itemproc_hook(ActionParameter p) {
	}

	protected void do_removeitem_after_itemproc_hook(ActionParameter p) {
	}

	protected void do_removeitem_before_calc_helper_hook(ActionParameter p) {
	}

	protected void do_removeitem_after_calc_helper_hook(ActionParameter p) {
	}

	protected void do_removeitem_before_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_removeitem_after_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_removeitem_finish_hook(ActionParameter p) {
	}

	protected void do_zipCode_first_hook(ActionParameter p) {
	}

	protected void do_zipCode_after_preprocess_hook(ActionParameter p) {
	}

	protected void do_zipCode_before_gettargetobj_hook(ActionParameter p) {
	}

	protected void do_zipCode_after_gettargetobj_hook(ActionParameter p) {
	}

	protected void do_zipCode_before_filtering_hook(ActionParameter p) {
	}

	protected void do_zipCode_after_filtering_hook(ActionParameter p) {
	}

	protected void do_zipCode_before_p2s_helper_hook(ActionParameter p) {
	}

	protected void do_zipCode_after_p2s_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_zipCode_before_calc_helper_hook(ActionParameter p) {
	}

	protected void do_zipCode_after_calc_helper_hook(ActionParameter p) {
	}

	protected void do_zipCode_before_inputcheck_hook(ActionParameter p) {
	}

	protected void do_zipCode_after_inputcheck_hook(ActionParameter p) {
	}

	protected void do_zipCode_before_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_zipCode_after_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_zipCode_before_zipsync_hook(ActionParameter p) {
	}

	protected void do_zipCode_after_zipsync_hook(ActionParameter p) {
	}

	protected void do_zipCode_finish_hook(ActionParameter p) {
	}

	/**
	 * Unlike its neighbors this hook has no "_hook" suffix. An override must use this exact name.
	 */
	protected void do_default_first(ActionParameter p) {
	}

	protected void do_default_after_preprocess_hook(ActionParameter p) {
	}

	protected void do_default_before_filtering_hook(ActionParameter p) {
	}

	protected void do_default_after_filtering_hook(ActionParameter p) {
	}

	protected void do_default_before_p2s_helper_hook(ActionParameter p) {
	}

	protected void do_default_after_p2s_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_default_before_calc_helper_hook(ActionParameter p) {
	}

	protected void do_default_after_calc_helper_hook(ActionParameter p) {
	}

	protected void do_default_before_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_default_after_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_default_finish_hook(ActionParameter p) {
	}

	protected void do_getxml_first_hook(ActionParameter p) {
	}

	protected void do_getxml_after_preprocess_hook(ActionParameter p) {
	}

	protected void do_getxml_before_gettargetobj_hook(ActionParameter p) {
	}

	protected void do_getxml_after_gettargetobj_hook(ActionParameter p) {
	}

	protected void do_getxml_before_filtering_hook(ActionParameter p) {
	}

	protected void do_getxml_after_filtering_hook(ActionParameter p) {
	}

	protected void do_getxml_before_p2s_helper_hook(ActionParameter p) {
	}

	protected void do_getxml_after_p2s_helper_hook(E entity, ActionParameter p) {
	}

	protected void do_getxml_before_calc_helper_hook(ActionParameter p) {
	}

	protected void do_getxml_after_calc_helper_hook(ActionParameter p) {
	}

	protected void do_getxml_before_s2p_helper_hook(ActionParameter p) {
	}

	protected void do_getxml_after_s2p_helper_hook(ActionParameter p) {
	}

	/**
	 * The last of the getxml hooks. Like the others, it does nothing unless a subclass overrides
	 * it.
	 */
	protected void do_getxml_finish_hook(ActionParameter p) {
	}
}
