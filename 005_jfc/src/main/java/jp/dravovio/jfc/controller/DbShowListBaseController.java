/*
 * Runs list screens, meaning search, sort, paging, page size changes, printing, bulk actions and
 * JSON suggestions, for an entity type T. getCommand maps the submitted action name to a
 * CommandType, and perform_db runs that command against the FinderContext from getFinderContext,
 * which a subclass must supply. The context holds the offset, page size and sort key and is kept
 * in appMap inside a FinderContextWrapper. Page size and sort key are also stored in the session
 * under keys derived from getStatus(), and in user preferences when a property enables it. After
 * the command, callDoSetData fills the page unless errors occurred, the paging state is published
 * as "jfc_result", and a script may replace the chosen forward.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.PropertyManager;
import jp.dravovio.jfc.Releasable;
import jp.dravovio.jfc.ResultListWrapper;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.dao.SortKey;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.StringUtil;

import net.arnx.jsonic.JSON;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipOutputStream;

/**
 * ShowListUI系Action機能の共通クラスです。
 *
 */
public abstract class DbShowListBaseController <T extends ContainerBase<T>, EC, PK extends Serializable> 
		extends DbBaseController<T>
		implements SortKeyHolder {
	
	/** ページサイズ表示パラメータキー名です。*/
    public static final String ShowListSizePerPageKeyName =
    			"__jfc_size_per_page";

    /** ソートキーパラメータ名です。*/
    public static final String SortKeyParameterName =
    			"__jfc_sortkey";

    /** ページサイズ再表示パラメータキー名です。*/
    public static final String RestShowListSizePerPageKeyName =
    			"__jfc_rest_size_per_page";

    /** 表示開始レコードパラメータキー名です。*/
    public static final String RestFirstResultKeyName =
    			"__jfc_rest_firstresult";

    /** ソートキー再表示パラメータキー名です。*/
    public static final String RestSortKeyName =
    			"__jfc_rest_sortkey";

    /** リセット条件のみ送信パラメータ名です。*/
    public static final String ResetOnlyParameterName =
    			"__jfc_reset_only";

    /** 印刷時に再検索するパラメータ名です。*/
    public static final String SearchBeforePrintParameterName =
    			"__jfc_serach_before_print";

    /** doSetDataを強制的に実行するときのキー値 **/
    protected static final String ForceToSetDataKey =
        			"DbShowListBaseController.forceToSetData";

    /** ログ用インスタンスです。*/
    private static final Logger logger = Logger.getLogger(
    			DbShowListBaseController.class.getName());

    /** サービスクラス */
    private JFCEntityService<T, PK> service;

    /**
     * サービスクラスを設定します。
     * @param service サービスクラス
     */
    public void setEntityService(JFCEntityService<T, PK> service) {
        // Used by do_print_noReportData, which runs service.find against the current FinderContext
        // to count the rows it would print.
        this.service = service;
    }

    /**
     * サービスクラスを返します。
     * @return サービスクラス
     */
    public JFCEntityService<T, PK> getEntityService() {
        return service;
    }

    /**
     * perform_db compares the returned instance with the one kept in appMap and releases the old
     * one if they differ, so the same object must be returned across requests for paging and sort
     * state to survive.
     */
    public FinderContext<EC> getFinderContext() {
		throw new RuntimeException();	// 継承するクラスで実装していないとエラーになる
    }

    /**
     * REST の一覧取得で、ページサイズ・開始位置・ソートキー以外のパラメータが無ければ
     * アクション "Search_Condition" として処理する。
     */
    protected void checkSetConditionInListRest(HttpServletRequest request) {
        // Returns at the first parameter that is not one of the three REST paging names. The
        // action is set only when every parameter is one of them, and also when the request has no
        // parameters at all.
        final Enumeration<String> enu = request.getParameterNames();
        while (enu.hasMoreElements()) {
            String s = enu.nextElement();
            if (!s.equals("pagesizejshparam") && !s.equals("firstresultjshparam") && !s.equals("sortkeyjshparam")) {
                return;
            }
        }
        request.setAttribute("action", "Search_Condition");
    }

    /**
     * REST の一覧取得のパラメータ pagesizejshparam, firstresultjshparam, sortkeyjshparam を反映する。
     * ページサイズは正の整数のみ、ソートキーは空白以外のみ使用する。
     */
    protected void checkParameterInListRest(HttpServletRequest request) {
        String pagesize = request.getParameter("pagesizejshparam");
        // isNumber also accepts forms such as "2.5"; toInt then falls back to 0 for them, which
        // the i > 0 test rejects, so "2.5" leaves the page size unchanged while "25" sets it to
        // 25.
        if (NumberUtils.isNumber(pagesize)) {
            final int i = NumberUtils.toInt(pagesize);
            if (i > 0) {
                request.setAttribute("__jfc_rest_size_per_page", Integer.toString(i));
            }
        }
        String firstresult = request.getParameter("firstresultjshparam");
        // Written straight into the FinderContext rather than into a request attribute; a value
        // such as "2.5" passes isNumber but becomes 0 through toInt, which moves the list back to
        // its first row.
        if (NumberUtils.isNumber(firstresult)) {
            getFinderContext().setFirstResult(NumberUtils.toInt(firstresult));
        }
        String sortkey = request.getParameter("sortkeyjshparam");
        // A missing or whitespace-only sort key is ignored, which leaves the session or preference
        // key used by getSortKey in force.
        if ((sortkey != null) && (sortkey.trim().length() > 0)) {
            request.setAttribute("__jfc_rest_sortkey", sortkey);
        }
    }

    /**
     * 検索で設定された "jfc_result" (検索結果のページ情報) を返す。
     */
    protected FinderContextResultBeanWrapper getFinderContextResultBeanWrapper(HttpServletRequest request) {
        // Only set by perform_db, including its print-screen path, so this returns null before a
        // list action has run in the current request.
        return (FinderContextResultBeanWrapper) request.getAttribute("jfc_result");
    }

    @Override
	public String getScreenType() {
		return "showList";
	}

	/**
	 * 検索条件プレゼンテーションモデルのリクエスト属性名を取得する。
	 */
	protected String getConditionPRequestName() {
		// For example, a model id of "order" gives the request attribute name "order_cp".
		return getModelId() + "_cp";
	}

	/** アクション処理タイプを取得します。<br>
     *   (コマンド処理タイプの取得)
     *
     * @param p 画面情報
     * @return アクションのタイプ
     *
     */
    @Override
    public CommandType getCommand(ActionParameter p) {

    	// A command decided by the superclass wins; the action-name mapping below is used only
    	// when the superclass returns None.
    	CommandType cmd = super.getCommand(p);
    	if (cmd != CommandType.None) return cmd;

        // With no action, or no referrer, the request is treated as a fresh visit and always
        // searches, whatever the action text says.
        if (p.action == null || p.action.length() == 0) {
            return CommandType.Search;
        } else if (p.referrer == null || p.referrer.length() == 0) {
        	return CommandType.Search;
    	} else {

            // Tests are prefix matches taken in order, so a longer name must come before any
            // shorter name that is its prefix: PrintAll and JFCPrintScreen before Print, and
            // UpdateAll before Update.
            if (p.action != null &&
                p.action.startsWith("Search")) {
                return CommandType.Search;
            }

            if (p.action != null &&
                p.action.startsWith("Sort")) {
                return CommandType.DoSort;
            }

            if (p.action != null &&
                p.action.startsWith("Next")) {
                return CommandType.Next;
            }

            if (p.action != null &&
                p.action.startsWith("Prev")) {
                return CommandType.Prev;
            }

            if (p.action != null &&
                p.action.startsWith("First")) {
                return CommandType.First;
            }

            if (p.action != null &&
                p.action.startsWith("Last")) {
                return CommandType.Last;
            }

            if (p.action != null &&
                p.action.startsWith("Jump")) {
                return CommandType.Jump;
            }

            // Reset is run as a Search; perform_db then uses isCommand("Reset", p) to clear the
            // sort key, the page size and the output settings before searching.
            if (p.action != null &&
                p.action.startsWith("Reset")) {
                return CommandType.Search;
            }

            if (p.action != null &&
                p.action.startsWith("DeleteAll")) {
                return CommandType.DoDeleteAll;
            }

            if (p.action != null &&
                p.action.startsWith("SendMailAll")) {
                return CommandType.DoSendMailAll;
            }

            if (p.action != null &&
                p.action.startsWith("PrintAll")) {
                return CommandType.DoPrintAll;
            }

            if (p.action != null &&
                p.action.startsWith("UpdateAll")) {
                return CommandType.DoUpdateAll;
            }

            if (p.action != null && p.action.startsWith("ProcessAll")) {
                return CommandType.DoProcessAll;
            }

            // Show, Copy and Update all leave the list; perform_db returns the target URL at once
            // without filling the page.
            if (p.action != null &&
                p.action.startsWith("Show")) {
                return CommandType.Forward;
            }

            if (p.action != null &&
                p.action.startsWith("Copy")) {
                return CommandType.Forward;
            }

            if (p.action != null &&
                p.action.startsWith("Update")) {

                    return CommandType.Forward;
            }

            if (p.action != null &&
                p.action.startsWith("Add")) {
                return CommandType.AddItem;
            }

            if (p.action != null &&
                p.action.startsWith("Remove")) {
                return CommandType.RemoveItem;
            }

            if (p.action != null &&
                p.action.startsWith("Zipcode")) {
                return CommandType.Zipcode;
            }

            if (p.action != null &&
                p.action.startsWith("WizChange")) {
                return CommandType.Wizard_Change;
            }

            if (p.action != null &&
                p.action.startsWith("WizInput")) {
                return CommandType.Wizard_Input;
            }

            if (p.action != null &&
                p.action.startsWith("SizePerPage")) {
                return CommandType.ChangeSizePerPage;
            }

            if (p.action != null &&
                p.action.startsWith("JFCPrintScreen")) {
                return CommandType.PrintScreen;
            }

            // Reached only for names that did not match PrintAll or JFCPrintScreen above.
            if (p.action != null &&
                p.action.startsWith("Print")) {
                return CommandType.DoPrint;
            }

            if (p.action != null &&
                p.action.startsWith("GetXml")) {
                return CommandType.GetXml;
            }

            if (p.action != null &&
                p.action.startsWith("GetJson")) {
                return CommandType.GetJson;
            }

            if (p.action != null &&
                p.action.startsWith("Refresh")) {
                return CommandType.Refresh;
            }
            
            // An action handled by a declared execute method yields None, which sends perform_db
            // to its final branch, where execExecuteMethod runs it.
            if (getExecuteMethod(p.action) != null) {
                return CommandType.None;

            }

            // Any other action name falls back to a plain search.
            return CommandType.Search;
		}

    }


    /**
     * 業務処理を行います。
     *
     * @param p 画面情報
     * @return 転送先の URL
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    @Override
    public String perform_db(ActionParameter p) 
                throws IOException, ServletException {

        String forward = null;


        // Errors carried in from earlier steps are set aside so that callDoSetData discards the
        // results only for errors raised by this command; they are added back before the forward
        // is chosen.
        Jfcerror [] beforeErrors = p.errors.getJfcerror();
        p.errors.clearJfcerror();

        FinderContext<EC> finderContext = getFinderContext();
        // A wrapper left in appMap by an earlier request is released, which resets its context,
        // when it wraps a different FinderContext, and then a new wrapper is stored for the
        // current one.
        FinderContextWrapper<EC> fcw = 
                (FinderContextWrapper<EC>) p.appMap.get(
                getFinderContextWrapperKeyName());
        if (fcw != null && fcw.getFinderContext() != finderContext) {
            fcw.release();
            fcw = null;
        }
        if (fcw == null) {
            fcw = new FinderContextWrapper<EC>(finderContext);
            p.appMap.put(getFinderContextWrapperKeyName(), fcw);
        }


        setCommandToActionParameter(p);

        int current = 0;
        // The offset before the command runs; callDoSearch may restore it after a new search, and
        // the bulk branch restores it after processing.
        current = finderContext.getFirstResult();

        ActionParameter dp = p;

        // Screen printing re-fills the current page without searching and returns early, skipping
        // the sort, page size and output-mode handling below.
        if (p.cmd == CommandType.PrintScreen) {
            logger.info(getLogHeader(p));
            do_setData(dp);
            p.request.setAttribute("jfc_result", 
                        new FinderContextResultBeanWrapper(finderContext));
            // getForwardName returns an empty string in this class, so the input forward is used
            // unless a subclass supplies a name.
            String fwd = getForwardName("printListScreen");
            if (fwd != null && fwd.length() > 0) {
                return fwd;
            } else {
                return getInputForward(p);
            }
        }

        // Both values come from request attributes, then the session, then user preferences; the
        // page size falls back to getDefaultSizePerPage.
        int size_per_page = getSizePerPage(dp);
        String sort_key = getSortKey(dp);

        // getScreenType returns "showList" here, so this branch sets the wizard page to 1; the
        // other branch serves update lists.
        if (!getScreenType().equals("updateList")) {
			setWizardStatus(p, 1);

        } else {

		    String __jfc_keyname = (String) p.request.getAttribute("__jfc_keyname");
		    if (__jfc_keyname == null) {
		        // Copies the first page-map entry named "__jfc_" + something + "_wpage" into the
		        // request, both as the key name and under its own name, when no key name was set
		        // yet.
		        for (Iterator<String> _it = p.pageMap.keySet().iterator(); _it.hasNext(); ) {

		            String _key = _it.next();
		            if (!_key.startsWith("__jfc_") || !_key.endsWith("_wpage")) {
		                continue;
		            }
		            Integer _value = (Integer) p.pageMap.get(_key);
		            p.request.setAttribute("__jfc_keyname", _key);
		            p.request.setAttribute(_key, _value);
		            break;

		        }

		    }

        }

        p.request.setAttribute("__jfc_sortkey", sort_key);

        // A request parameter wins and is remembered in appMap; without one the remembered value
        // is reused, and otherwise it is the empty string, so the request attribute is never null
        // here.
        String fileext = p.request.getParameter("__jfc_fileext");
        if (StringUtils.isBlank(fileext) == true) {
            fileext = (String) p.appMap.get("__jfc_fileext");
            if (StringUtils.isBlank(fileext) == true) {
                fileext = "";
            }

        } else {
            p.appMap.put("__jfc_fileext", fileext);

        }

        p.request.setAttribute("__jfc_fileext", fileext);

        // Same precedence as the file extension: request parameter, then the value remembered in
        // appMap, then the empty string.
        String outputmode = p.request.getParameter("__jfc_outputmode");

        if (StringUtils.isBlank(outputmode) == true) {
            outputmode = (String) p.appMap.get("__jfc_outputmode");
            if (StringUtils.isBlank(outputmode) == true) {
                outputmode = "";

            }

        } else {
            p.appMap.put("__jfc_outputmode", outputmode);

        }

        p.request.setAttribute("__jfc_outputmode", outputmode);

        // Set by the XML, JSON and empty-refresh branches, whose output is produced without
        // do_setData.
        boolean isSkipDoSetData = false;

        if (p.cmd == CommandType.Search ||
                p.cmd == CommandType.DoSort ||
                p.cmd == CommandType.ChangeSidebar) {

            boolean doSearchFlag = true;

            if (p.cmd == CommandType.Search ||
                    p.cmd == CommandType.ChangeSidebar) {
                logger.info(getLogHeader(p));
                // Reset clears the sort key in the session, the preferences and the FinderContext,
                // restores the default page size and drops the output settings, so the search
                // below starts from a clean state.
                if (isCommand("Reset", p)) {
                    sort_key = null;
                    setSortKey(null, p);
                    setSortKey(finderContext, null);
                    finderContext.reset();
                    size_per_page = getDefaultSizePerPage();
                    setSizePerPage(size_per_page, p);
                    p.request.setAttribute("__jfc_sortkey", null);
                    p.request.removeAttribute("__jfc_fileext");
                    p.request.removeAttribute("__jfc_outputmode");
                }

            } else {
                // Clicking the current sort column toggles direction. With "name" stored, clicking
                // name gives "name:DESC"; with "name:DESC" stored, the suffix is stripped, the
                // flag flips back and the key becomes "name"; clicking "age" gives "age"
                // ascending.
                String _sort_key =p.request.getParameter("action_Sort");
                logger.info(getLogHeader(p, _sort_key));
                if (_sort_key != null && _sort_key.length() > 0) {
                    if (sort_key == null) {
                        sort_key = _sort_key;
                    } else {
                        boolean normalOrder = true;
                        if (sort_key.endsWith(":DESC")) {
                            normalOrder = false;
                            sort_key = sort_key.substring(0,
                                sort_key.length() - ":DESC".length());
                        }
                        if (_sort_key.equals(sort_key)) {
                            normalOrder = !normalOrder;
                            if (normalOrder == false) {
                                sort_key += ":DESC";
                            }
                        } else {
                            sort_key = _sort_key;
                        }
                    }

                    // The new key is written to the session, the preferences when enabled, and the
                    // FinderContext, and the offset is reset so the sorted list starts at its
                    // first page.
                    setSortKey(sort_key, p);
                    setSortKey(finderContext, sort_key);
                    finderContext.reset();
                    p.request.setAttribute("__jfc_sortkey", sort_key);
                } else {
                    // A sort command without an action_Sort value runs no search and leaves the
                    // current results in place.
                    doSearchFlag = false;
                }

            }

            if (doSearchFlag) {

                callDoSearch(dp, current, sort_key);

            } 

        } else if (p.cmd == CommandType.Next) {

            logger.info(getLogHeader(p));
            // Moves only when the context reports a following page, so Next on the last page
            // leaves the offset unchanged; Prev below works the same way.
            if (finderContext.isNextPage()) {

                finderContext.next();
                do_next0(dp);

            }

        } else if (p.cmd == CommandType.Prev) {

            logger.info(getLogHeader(p));
            if (finderContext.isPrevPage()) {

                finderContext.prev();
                do_prev0(dp);

            }

        } else if (p.cmd == CommandType.First) {

            logger.info(getLogHeader(p));
            // First and Last move without a check, as both are valid from any page.
            finderContext.first();
            do_first0(dp);

        } else if (p.cmd == CommandType.Last) {

            logger.info(getLogHeader(p));
            finderContext.last();
            do_last0(dp);

        } else if (p.cmd == CommandType.Jump) {

            logger.info(getLogHeader(p));
            // The number after the first underscore is a record offset. For "Jump_20" with a page
            // size of 10, the page number is 20 / 10 + 1 = 3.
            int step = StringUtil.intValue(p.action.substring(
                        p.action.indexOf("_") + 1));

            int denominator = finderContext.getPageSize() + 1;
            if (denominator > 0) {
                finderContext.setPageNumberWithCheck(
                        step / finderContext.getPageSize() + 1);
            }
            do_next0(dp);

        } else if (p.cmd == CommandType.Masterref) {

            logger.info(getLogHeader(p));

            // Each of these commands loads the target data into dp.o before its handler runs, so
            // the handler receives the record being edited.
            dp.o = retrieveData(dp);
            forward = do_masterref(dp);

        } else if (p.cmd == CommandType.AddItem) {

            logger.info(getLogHeader(p));

            dp.o = retrieveData(dp);
            forward = do_addItem(dp);

        } else if (p.cmd == CommandType.RemoveItem) {

            logger.info(getLogHeader(p));

            dp.o = retrieveData(dp);
            forward = do_removeItem(dp);

        } else if (p.cmd == CommandType.Zipcode) {

            logger.info(getLogHeader(p));

            dp.o = retrieveData(dp);
            forward = do_zipCode(dp);

        } else if (p.cmd == CommandType.Wizard_Input) {

            logger.info(getLogHeader(p));

            forward = do_wizread(dp);

        } else if (p.cmd == CommandType.Wizard_Change) {

            logger.info(getLogHeader(p));

            dp.o = retrieveData(dp);
            forward = do_wizmove(dp);

            // After a wizard page change the action is rewritten to "WizInput" for the later steps
            // of this request.
            p.request.setAttribute("action", "WizInput");

        } else if (p.cmd == CommandType.Forward) {

            String url = p.request.getParameter("forward");
            // A forward parameter is used only when it consists of word characters, dots and
            // hyphens; otherwise the URL configured for the action name is used.
            if (url == null || !url.matches("[\\w.-]+")) {
                url = getForwardUrl(p.action);
            }
            logger.info(getLogHeader(p, url));
            // Returns before callDoSetData and before "jfc_result" is set, as the list page is not
            // shown.
            return url;

        } else if (p.cmd == CommandType.ChangeSizePerPage) {

            logger.info(getLogHeader(p));

            String _size_str = p.request.getParameter(ShowListSizePerPageKeyName);

            // A missing or non-numeric size gives a value of 0 or less, which skips the page size
            // change below while the list is still redisplayed.
            size_per_page = StringUtil.intValue(_size_str);

            // Searches first when the context has no processed results yet, so the new page size
            // applies to fresh results.
            if (!finderContext.isProcess()) {
                callDoSearch(dp, current, sort_key);
            }
            // For example, "50" sets a page size of 50, stores it in the session and preferences,
            // and returns to the first page.
            if (size_per_page > 0) {

                finderContext.setPageSize(size_per_page);
                setSizePerPage(_size_str, p);
                finderContext.first();

            }
            do_default0(dp);

        } else if (p.cmd == CommandType.DoPrint) {

            logger.info(getLogHeader(p));
            try {

                // Searches again only when the request asks for it, with the offset reset so that
                // the print covers fresh results.
                if (isSearchBeforePrint(p)) {
                    finderContext.reset();
                    do_search(dp);
                }

                // Printing is skipped when the search added errors.
                if (p.errors.sizeJfcerror() == 0) {
	                forward = do_print(dp);
                }

                // A failed print that left no forward is sent to "reportListError".
                if (p.errors.sizeJfcerror() > 0 && forward == null) {
                	forward = "reportListError";
                }

            } catch (BusinessLogicException e) {
                // A business rule failure shows the empty forward and discards the results without
                // adding an error here.
                forward = getEmptyForward();
                finderContext.reset();
                do_recover(p);
            } catch (SecurityException e) {

                // A security failure is logged, the results are discarded, recovery runs and the
                // exception is then rethrown to the caller.
                logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                    LogCodeManager.getMessage(LogCode.JFC00101, p.user, 
                                e.getMessage()), e);

                finderContext.reset();
                do_recover(dp);

                throw e;

            } catch (Exception e) {

                logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                    LogCodeManager.getMessage(LogCode.JFC00100, p.user, 
                                e.getMessage()), e);

                // Any other failure becomes an "error.parameter.invalid" message carrying the
                // exception text, so the list page shows it instead of failing.
                Object [] ep = {e.getMessage()};
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                            "error.parameter.invalid", ep, p.locale));

                finderContext.reset();
                do_recover(dp);

            }

        } else if (p.cmd == CommandType.DoDeleteAll ||
                     p.cmd == CommandType.DoPrintAll ||
                     p.cmd == CommandType.DoSendMailAll ||
                     p.cmd == CommandType.DoUpdateAll ||
                     p.cmd == CommandType.DoProcessAll) {

            logger.info(getLogHeader(p, p.action));

            do_processAll(dp);

            // After bulk processing the old offset is restored unless "__jfc_restoreFirstResult"
            // is set to false; after DeleteAll the list always restarts at offset 0.
            Boolean b = (Boolean) p.request.getAttribute("__jfc_restoreFirstResult");
            if (b == null) {
                b = Boolean.TRUE;
            }
            if (p.cmd != CommandType.DoDeleteAll && b.booleanValue()) {
                finderContext.setFirstResult(current);
            } else {
                finderContext.setFirstResult(0);
            }

        } else if (p.cmd == CommandType.GetXml) {

            logger.info(getLogHeader(p));
            forward = do_getxml(dp);
            // The XML output does not fill the list page.
            isSkipDoSetData = true;

        } else if (p.cmd == CommandType.GetJson) {

            logger.info(getLogHeader(p));
            forward = do_getjson(dp);
            // do_getjson writes its JSON itself and returns null; setting this to false keeps that
            // null from being replaced by the input forward below.
            p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);
            isSkipDoSetData = true;

        } else if (p.cmd == CommandType.Refresh) {

            logger.info(getLogHeader(p));

            do_refresh(dp);
            
            // A refresh that leaves no rows on a status starting with "showList" does not fill the
            // page.
            if (finderContext.getRowCount() == 0 &&
            		getStatus() != null &&
            		getStatus().startsWith("showList")) {
            	isSkipDoSetData = true;
            }

        } else if (p.cmd == CommandType.UserDefined) {

            logger.info(getLogHeader(p));

        	forward = do_original(dp);

        } else if (p.cmd == CommandType.CheckToggle) {

            logger.info(getLogHeader(p));
            do_default0(dp);

        } else {

            logger.info(getLogHeader(p, p.action));

        	// A result of "None" from the declared execute method means no method handled the
        	// action, so the results are reset and the default handling runs; any other result is
        	// used as the forward.
        	String forward1 = execExecuteMethod(p, null);
        	if (forward1 != null && forward1.equals("None")) {
	            forward = do_others(p, forward);

        	} else {
    			forward = forward1;

        	}

        }

        logger.debug(getLogHeader(p) + "rbean.getSizePerPage() is " + 
                    finderContext.getPageSize());
        logger.debug(getLogHeader(p) + "rbean.getSize() is " + 
                    finderContext.getRowCount());
        logger.debug(getLogHeader(p) + "rbean.getCurrent() is " + 
                    finderContext.getFirstResult());

        // Runs after the command so the page is filled from its final context; when errors exist
        // and no override is set, the results are discarded instead.
        forward = callDoSetData(dp, isSkipDoSetData, forward, finderContext);

        // Built after callDoSetData so it reflects the context as left by do_setData or by the
        // reset on error.
        p.request.setAttribute("jfc_result", 
                    new FinderContextResultBeanWrapper(finderContext));
        // A list run by its parent's controller (the records that refer to the parent's shown one)
        // gives its result also under the name that the parent's page reads.
        if (p.request.getAttribute("__jfc_fkeyparent") != null) {
            p.request.setAttribute("jfc_result_fkey_" + getModelId(), p.request.getAttribute("jfc_result"));
        }

        // Echoes the page size in effect; a ChangeSizePerPage request with an invalid size shows
        // the value that was parsed from it.
        p.request.setAttribute(ShowListSizePerPageKeyName, 
                            Integer.toString(size_per_page));

        Boolean isDeniedNullForward = (Boolean) 
                        p.request.getAttribute("isDeniedNullForward");
        // Defaults to true, so a null forward becomes the input forward unless a command, such as
        // GetJson, turned this off.
        if (isDeniedNullForward == null) {
            isDeniedNullForward = Boolean.TRUE;
        }

        // Earlier errors are restored only now, after callDoSetData, so that they did not cause
        // the results to be discarded.
        p.errors.addJfcerror(beforeErrors);
        if (forward == null && isDeniedNullForward.booleanValue()) {
        	logger.debug("forward is null.");
        	forward = getInputForward(p);
        }

        // A script may replace the forward chosen so far.
        forward = getShowListResultForwardUrl(dp, forward);

        return forward;

    }

    /**
     * A null key clears the sort from the context; otherwise a SortKey is created when the context
     * has none, and the name is converted with StringUtil.convertInstanceNameInRelaxerObject
     * before it is set.
     */
    protected void setSortKey(FinderContext<EC> finderContext, String sortkey) {
        if (sortkey == null) {
            finderContext.setSortKey(null);
            return;
        }
        SortKey sortKeyObject = finderContext.getSortKey();
        if (sortKeyObject == null) {
            sortKeyObject = new SortKey();
            finderContext.setSortKey(sortKeyObject);
        }

        // For a ":DESC" key the suffix is removed first, and the stripped name is passed to both
        // setKey and addKey; an ascending key goes to setKey only.
        if (sortkey.endsWith(":DESC")) {
            String trimmedKey = sortkey.substring(0,
                    sortkey.length() - ":DESC".length());
            trimmedKey = StringUtil.convertInstanceNameInRelaxerObject(trimmedKey);
            sortKeyObject.setKey(trimmedKey);
            sortKeyObject.addKey(trimmedKey);
        } else {
            sortKeyObject.setKey(StringUtil.convertInstanceNameInRelaxerObject(sortkey));
        }
    }

    /**
     * ユーザ定義による遷移先URL返します。
     * <br>
     * @param dp  ActionParameter
     * @param forward  画面遷移先
     * @return ユーザ定義の遷移先パス
     */
    protected String getShowListResultForwardUrl(ActionParameter dp, String forward) {

    	// Runs the "GetForwardUrl" script of this model for the status with its first letter
    	// capitalized; a non-blank result replaces the forward, and a blank or null one keeps it.
    	String forward0 = new ScriptCodeRunner(getModelId()).process(
    							StringUtil.capFirst(getStatus()), "GetForwardUrl", dp);
    	
    	if (StringUtils.isNotBlank(forward0)) {
    		return forward0;
    	} else {
    		return forward;
    	}
    }

    /**
     * 検索処理を行います。
     *
     * @param dp 
     * @param current
     * @param sort_key
     */
    protected void callDoSearch(ActionParameter dp, int current, String sort_key) throws SecurityException {

        FinderContext<EC> finderContext = getFinderContext();
        // Resetting first keeps rows and offsets from an earlier search out of the new result.
        finderContext.reset();

        if (sort_key != null && sort_key.length() > 0) {
            setSortKey(finderContext, sort_key);
        }

        try {

            // Exceptions are handled as in the print branch of perform_db: security failures are
            // logged, recovered and rethrown, and others become an "error.parameter.invalid"
            // message.
            do_search(dp);

        } catch (SecurityException e) {

            logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                LogCodeManager.getMessage(LogCode.JFC00101, dp.user, 
                            e.getMessage()), e);

            finderContext.reset();
            do_recover(dp);

            throw e;

        } catch (Exception e) {

            logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                LogCodeManager.getMessage(LogCode.JFC00100, dp.user, 
                            e.getMessage()), e);

            Object [] ep = {e.getMessage()};
            dp.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                        "error.parameter.invalid", ep, dp.locale));

            finderContext.reset();
            do_recover(dp);

        }

        // 他画面から戻った場合は前回の表示開始位置を復元する
        if (this instanceof DbUpdateListBaseController) {
            /* no code */
        } else if (dp.action != null && dp.action.startsWith("Reset")) {
            /* no code */
        } else if (dp.referrer == null || getStatus().equals(dp.referrer)) {
            /* no code */
        } else if (dp.referrer.startsWith("searchList") || dp.referrer.startsWith("mySearchList") ||
                   dp.referrer.startsWith("submenu")) {
            /* no code */
        } else if (current > 1) {
            // The saved offset is restored only for a list that is not an update list, when the
            // action is not a Reset, when the referrer is set and differs from the current status
            // and is not a search list or submenu, and when the offset is above 1.
            finderContext.setFirstResult(current);
        }

        // 表示開始位置が指定されていればそれを優先する
        String firstresult =dp.request.getParameter("firstresultjshparam");

        // An offset given as a request parameter wins over both the restored value and the
        // "__jfc_rest_firstresult" attribute, which is read only when the parameter is absent or
        // not numeric.
        if (NumberUtils.isNumber(firstresult)) {
            finderContext.setFirstResult(NumberUtils.toInt(firstresult));

        } else {
            firstresult = (String) dp.request.getAttribute(RestFirstResultKeyName);
            if (NumberUtils.isNumber(firstresult)) {
                finderContext.setFirstResult(NumberUtils.toInt(firstresult));
            }

        }
    }


    /**
     * 抽出処理を行います。
     *
     * @param p 画面情報
     * @param isSkipDoSetData doSetDataを飛ばすかどうか
     * @param forward 転送先の URL
     * @param finderContext 検索結果
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    protected String callDoSetData(
                ActionParameter p, 
                boolean isSkipDoSetData, 
                String forward, 
                FinderContext<EC> finderContext) 
                throws IOException, ServletException {

		// Results are discarded when this command added errors, unless forceToSetData returns true
		// for the request.
		if (p.errors.sizeJfcerror() != 0 && !forceToSetData(p)) {

			// エラー時は検索結果を破棄する
			finderContext.reset();

		} else {

	        if (!isSkipDoSetData) {
				do_setData(p);

				// After a condition search or a "Reset:" action, a jump attribute redirects to the
				// Show or Update forward; when both are set, Update is checked last and wins.
				if ("Search_Condition".equals(p.action) ||
					(p.action != null && p.action.startsWith("Reset:"))) {

					if (p.request.getAttribute("__jfc_control.jump_show") != null) {
						forward = getForwardUrl("Show");
					}

					if (p.request.getAttribute("__jfc_control.jump_update") != null) {
						forward = getForwardUrl("Update");
					}

				}
	        }

	    }

        return forward;

    }

    /**
     * 種別に対応する転送先名を取得します。
     * @param type 型
     * @return 転送先名
     */
    public String getForwardName(String type) {
        // Returns an empty string in this class, which perform_db treats as having no named
        // forward.
        return "";
    }

    /**
     * FinderContextWrapperのキーネームを取得します。
     * @return FinderContextWrapperのキーネーム.
     */
    public String getFinderContextWrapperKeyName() {
        // The key depends on getStatus(), so each status keeps its own FinderContext wrapper in
        // appMap.
        return getStatus() + "_finderContextWrapper";
    }

    /**
     * ページサイズキーネームを取得します。
     * @return ページサイズキーネーム.
     */
    public String getSizePerPageKeyName() {
        // For example, a status of "showListA" stores its page size under
        // "showListA_size_per_page".
        return getStatus() + "_size_per_page";
    }

    /**
     * ページサイズのデフォルト値を取得します。<br>
     * Statusごとにデフォルト値を変更したい場合は、このメソッドをオーバーライド<br>
     * します。
    */
    public int getDefaultSizePerPage () {
        // Used when no stored size exists, when a stored size is 0 or less, and when Reset clears
        // the size.
        return 10;
    }

    /**
     * ページサイズ値を取得します。
     * @param p 画面情報
     * @return ページサイズ値
     */
    public int getSizePerPage(ActionParameter p) {

        int size = 0;
        String key = getSizePerPageKeyName();

		HttpSession session = p.request.getSession();
        // Precedence is the REST request attribute, then the session, then the user preference for
        // the same key.
        String _size_str = (String) p.request.getAttribute(
                        RestShowListSizePerPageKeyName);
        if (_size_str == null) {
			_size_str = (String) session.getAttribute(key);
        }
		if (_size_str == null) {
		            if (p.user != null) {
		                Item item = p.user.getPreferenceItem(key);
		                if (item != null) {
		                    _size_str = item.getContent();
		                }
		                if (_size_str != null) {
		                    // A value read from preferences is copied into the session, so later
		                    // requests in the session skip the preference lookup.
		                    session.setAttribute(key, _size_str);
		                }
		            }

		}

        // A stored value that converts to 0 or less is ignored, so "25" gives 25 while "0" gives
        // the default of 10.
        if (_size_str != null) {
            int _size = StringUtil.intValue(_size_str);
            if (_size > 0) {
                size = _size;
            }
        }

        if (size <= 0) {
            size = getDefaultSizePerPage();
        }

        return size;

    }

    /**
     * ページサイズ値を設定します。
     * @param size ページサイズ値
     * @param p 画面情報
     */
    public void setSizePerPage(int size, ActionParameter p) {

    	// Stored in the session as a string, the same form getSizePerPage reads back.
    	setSizePerPage(String.valueOf(size), p);

    }


    /**
     * ページサイズ値を設定します。
     * @param size_str ページサイズ値
     * @param p 画面情報
     */
    public void setSizePerPage(String size_str, ActionParameter p) {

        String key = getSizePerPageKeyName();

		HttpSession session = p.request.getSession();
        // The session is always updated; the preference is written only when the property is on
        // and a user is present.
        session.setAttribute(key, size_str);

        if (isSaveParamInUserPreferenceItem() && p.user != null) {

            p.user.setPreferenceItem(key, size_str);

        }
    }

    /**
     * 一括処理のページ処理数を取得します。<br>
     * デフォルト値は1000件です。<br>
     * 変更したい場合は、このメソッドをオーバーライドします。
     * <br>
     * @param p 画面情報
     * @return 一括処理ページサイズ値
     */
    public int getProcessAllPageSize (ActionParameter p) {
        // Fixed at 1000 in this class.
        return 1000;
    }

    /**
     * ソートキーキーネームを取得します。
     * @return ソートキーネーム.
     */
    public String getSortKeyName() {
        // The status followed by "__jfc_sortkey", so each status keeps its own sort key.
        return getStatus() + SortKeyParameterName;
    }

    /**
     * ソートキーを取得します。
     * @param p 画面情報
     * @return ソートキー値
     */
    @Override
    public String getSortKey(ActionParameter p) {

    	String key = getSortKeyName();

		HttpSession session = p.request.getSession();
		// Same precedence as getSizePerPage: REST attribute, session, then preference, which is
		// copied into the session. Unlike the page size, null is returned when nothing is stored.
		String sort_key = (String) p.request.getAttribute(
						RestSortKeyName);
		if (sort_key == null) {
			sort_key = (String) session.getAttribute(key);
		}
		if (sort_key == null) {
		            if (p.user != null) {
		                Item item = p.user.getPreferenceItem(key);
		                if (item != null) {
		                    sort_key = item.getContent();
		                }
		                if (sort_key != null) {
		                    session.setAttribute(key, sort_key);
		                }
		            }

		}

        return sort_key;

    }

    /**
     * ソートキー値を設定します。
     * @param sort_key ソートキー値
     * @param p 画面情報
     */
    public void setSortKey(String sort_key, ActionParameter p) {

        String key = getSortKeyName();

		HttpSession session = p.request.getSession();
        // Storing null clears the session value, which is how Reset drops the sort key.
        session.setAttribute(key, sort_key);

        if (isSaveParamInUserPreferenceItem() && p.user != null) {

            p.user.setPreferenceItem(key, sort_key);

        }
    }

    /**
     * doSearch処理でエラーが発生した場合でもdoSetDataの処理を強制的に
     * 実行するときにはtrueを返します。<br>
     * @param p 画面情報
     * @return true:実行 false:抽出処理を完了します。
     */
    public boolean forceToSetData(ActionParameter p) {

    	// Reads a request attribute under ForceToSetDataKey; when it is absent the answer is
    	// false.
    	Boolean b = (Boolean) p.request.getAttribute(ForceToSetDataKey);
        if (b == null) {
        	return false;
        } else {
        	return b.booleanValue();
        }

    }

    /**
     * ページサイズ等の値をユーザ設定値として保存するかどうかを返します。<br>
     * プロパティ jp.dravovio.jfc.controller.DbShowListBaseController.isSaveParamInUserPreferenceItem<br>
     * がtrueの場合、ユーザプリファレンスに値を保存し、次回のページアクセス時に<br>
     * 前回の値を自動補完します。デフォルトはfalseです。
     * @return true:保存する false:保存しない
     */
    public boolean isSaveParamInUserPreferenceItem() {

        // The property is read on every call. Boolean.valueOf is true only for "true" in any
        // letter case, so a missing property or any other text gives false.
        String StrIsSaveParamInUserPreferenceItem = 
            PropertyManager.getProperty(
                    "jp.dravovio.jfc.controller.DbShowListBaseController.isSaveParamInUserPreferenceItem");
		boolean isSaveParamInUserPreferenceItem = false;
		if (StrIsSaveParamInUserPreferenceItem != null) {
		    isSaveParamInUserPreferenceItem = 
                Boolean.valueOf(StrIsSaveParamInUserPreferenceItem).booleanValue();
		}
		logger.debug("isSaveParamInUserPreferenceItem=" + 
                    isSaveParamInUserPreferenceItem);
		return isSaveParamInUserPreferenceItem;

    }


    /**
     * 抽出前処理を行います。
     * @param p 画面情報
     */
    @Override
    public void do_preprocess(ActionParameter p) {}

    /**
     * 抽出処理を行います。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public void do_search(ActionParameter p) 
                throws IOException, ServletException {}

    /**
     * 検索結果を設定します。<br>
     * 検索後のアクセスを頻繁に利用するプロパティはrequest 領域に設定しておくと<br>
     * 高速化に繋がります。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public void do_setData(ActionParameter p) 
                throws IOException, ServletException {}

    /**
     * 次ページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    protected void do_next0(ActionParameter p) 
                throws IOException, ServletException {

        // perform_db calls the do_...0 wrappers, each of which only delegates to its public
        // counterpart, which is empty in this class.
        do_next(p);

    }

    /**
     * 次ページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public void do_next(ActionParameter p) 
                throws IOException, ServletException {}


    /**
     * 前ページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    protected void do_prev0(ActionParameter p) 
                throws IOException, ServletException {

        do_prev(p);

    }

    /**
     * 前ページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public void do_prev(ActionParameter p) 
                throws IOException, ServletException {}

    /**
     * 最終ページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    protected void do_last0(ActionParameter p) 
                throws IOException, ServletException {

        do_last(p);

    }

    /**
     * 最終ページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public void do_last(ActionParameter p) 
                throws IOException, ServletException {}

    /**
     * 先頭ページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    protected void do_first0(ActionParameter p) 
                throws IOException, ServletException {

        do_first(p);

    }

    /**
     * 先頭ページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public void do_first(ActionParameter p) 
                throws IOException, ServletException {}

    /**
     * 検索結果をリセットし、標準ボタン以外の処理を行います。<br>
     * @param p 画面情報
     * @param forward 遷移先の URL
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    protected String do_others(ActionParameter p, String forward) 
                throws IOException, ServletException {

    	FinderContext<EC> finderContext = getFinderContext();
    	// Discards the current results before the default handling, so the list is rebuilt from
    	// scratch.
    	finderContext.reset();	    		
        do_default0(p);

        return forward;

    }


    /**
     * 標準ボタン以外から処理を行います。<br>
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    protected void do_default0(ActionParameter p) 
                throws IOException, ServletException {

        do_default(p);

    }

    /**
     * ユーザ固有処理を行います。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    @Override
    public String do_original(ActionParameter p) 
                throws IOException, ServletException {

		return super.do_original(p);

    }

    /**
     * データ更新・参照処理の対象となるデータ値を取得します。<br>
     * @param p 画面情報
     * @return Object
     */
    @Override
    public Object retrieveData(ActionParameter p) {
        return super.retrieveData(p);
    }


    /**
     * 帳票印刷処理を行います。
     * @param p 画面情報
     * @return 転送先画面
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_print(ActionParameter p) 
                throws IOException, ServletException {

        // Returns the input forward, so printing shows the list page again unless a subclass
        // overrides it.
        return getInputForward(p);

    }

    /**
     * マスター参照処理を行います。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    @Override
    public String do_masterref(ActionParameter p) 
                throws IOException, ServletException {

        return super.do_masterref(p);

    }

    /**
     * 追加処理を行います。(マスター参照時の追加)
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    @Override
    public String do_addItem(ActionParameter p) 
                throws IOException, ServletException {

        return super.do_addItem(p);

    }

    /**
     * 削除処理を行います。(マスター参照時の追加項目の解除)
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    @Override
    public String do_removeItem(ActionParameter p) 
                throws IOException, ServletException {

        return super.do_removeItem(p);

    }

    /**
     * 郵便番号検索処理を行います。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    @Override
    public String do_zipCode(ActionParameter p) 
                throws IOException, ServletException {

        return super.do_zipCode(p);

    }

    /**
     * Wizard用ステータスページ値を取得します。<br>
     * @param p 画面情報
     * @return ステータスページ値
     */
    @Override
    public int getWizardStatus(ActionParameter p) {
        return super.getWizardStatus(p);
    }

    /**
     * Wizard用ステータスページ値を設定します。<br>
     * @param p 画面情報
     * @param wpage ステータスページ値
     */
    @Override
    public void setWizardStatus(ActionParameter p, int wpage) {
        super.setWizardStatus(p, wpage);
    }

    /**
     * 現ページの入力値と処理を行います。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    @Override
    public String do_wizread(ActionParameter p) 
                throws IOException, ServletException {

        return super.do_wizread(p);

    }

    /**
     * ターゲットページへ遷移します。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    @Override
    public String do_wizmove(ActionParameter p) 
                throws IOException, ServletException {

        return super.do_wizmove(p);

    }

    /**
     * 一括処理を行います。
     * @param p 画面情報
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public void do_processAll(ActionParameter p) 
                throws IOException, ServletException {

    }

    /**
     * 一括処理の全てのデータを取得します。
     * @param pkey 主キー値
     * @return 次に表示する forward
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_deleteAll(String pkey, ActionParameter p) 
                throws IOException, ServletException {

        // Returns null in this class; the same holds for the mail, update and user-defined bulk
        // methods below.
        return null;

    }

    /**
     * 一括処理の全てのデータを取得します。
     * @param pkey 主キー値
     * @param os ZipOutputStream
     * @param doneCount 処理済み件数
     * @return 次に表示する forward
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_printAll(
    		String pkey, OutputStream os, int doneCount, ActionParameter p) 
                throws IOException, ServletException {
        // Casts the stream, so any OutputStream passed here that is not a ZipOutputStream raises
        // ClassCastException.
        return do_printAll(pkey, (ZipOutputStream)os, doneCount, p);
    }

    /**
     * 一括処理の全てのデータを取得します。
     * @param pkey 主キー値
     * @param os ZipOutputStream
     * @param doneCount 処理済み件数
     * @return 次に表示する forward
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_printAll(
    		String pkey, ZipOutputStream os, int doneCount, ActionParameter p) 
                throws IOException, ServletException {

        return null;

    }

    /**
     * メール送信を行います。
     * @param mid 設定ファイル mail.properties のキーとなる ID
     * @param replaceMap 置換マップ
     * @param isDisplayMessage メッセージを表示する場合は true を指定
     * @param p 画面情報
     * @return true 処理の成功, false 処理の失敗
     */
    @Override
    public boolean do_sendmail(
    		String mid, Map replaceMap, boolean isDisplayMessage, ActionParameter p) {

        return super.do_sendmail(mid, replaceMap, isDisplayMessage, p);

    }

    /**
     * 一括処理の全てのデータを取得します。
     * @param pkey 主キー値
     * @return 次に表示する forward
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_sendmailAll(String pkey, ActionParameter p) 
                throws IOException, ServletException {

        return null;

    }

    /**
     * 一括処理の全てのデータを取得します。
     * @param pkey 主キー値
     * @return 次に表示する forward
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_updateAll(String pkey, ActionParameter p) 
                throws IOException, ServletException {

        return null;

    }

    /**
     * 一括処理の即処理の単位オブジェクトを取得します。<br>
     * @param entity 処理対象データ
     * @return 次に表示する forward
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_updateRule(T entity, ActionParameter p) 
                throws IOException, ServletException {

    	// The entity is placed in the request under the model id so the "do_updateRule" script for
    	// this class can read it; the script's result is returned as the forward.
    	p.request.setAttribute(getModelId(), entity);
    	return new ScriptCodeRunner(getModelId()).process(
    			getClass().getName(), "do_updateRule", p);

    }

    /**
     * 一括処理のデータを取得します。
     * @param pkey 主キー値
     * @return 次に表示する forward
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_userDefinedAll(String pkey, ActionParameter p) 
                throws IOException, ServletException {

        return null;

    }

    /**
     * 障害処理を行います。
     * @param p 画面情報
     */
    @Override
    public void do_recover(ActionParameter p) {

    }

    /**
     * 指定コマンドと一致するかどうかを返します。
     * @param cmd コマンド値
     * @param p 画面情報
     * @return true 指定コマンドと一致する, false 指定コマンドと一致しない
     */
    @Override
    public boolean isCommand(String cmd, ActionParameter p) {

        return super.isCommand(cmd, p);

    }

    /**
     * 一括処理の即処理の単位オブジェクトが存在するかどうか<br>
     * Updateの帳票出力,メール送信、更新など<br>
     * @param p 画面情報
     * @return true 即処理の単位オブジェクトが存在する,false 存在しない
     */
    @Override
    public boolean isAvailableCondPObject(ActionParameter p) {

        return super.isAvailableCondPObject(p);

    }

    /**
     * 帳票クラス取得前に呼び出されます。
     * <br>
     * @param p 画面情報
     * @return String 帳票クラス名
     */
    public String do_print_preprocess(ActionParameter p) {

        return null;

    }

    /**
     * 帳票出力対象のデータがない場合に呼び出されます。
     * <br>
     * @param p 画面情報
     * @return String 転送先画面
     */
    public String do_print_noReportData(ActionParameter p) {

        JFCErrorManager errorManager = getJFCErrorManager();

        int report_data_size = 0;

        FinderContext<EC> finderContext = getFinderContext();

        // When "__jfc_printAllPage" is "true", the count is the context's row count if results
        // were processed and 0 otherwise; any other value runs service.find with the current
        // context and counts the returned list, with null counted as 0.
        if ("true".equals(
                        p.request.getParameter("__jfc_printAllPage"))) {

            if (finderContext.isProcess()) {
                report_data_size = finderContext.getRowCount();
            } else {
                report_data_size = 0;
            }

        } else {
            List<T> coll = service.find(finderContext);
            if (coll == null) {
                report_data_size = 0;
            } else {
                report_data_size = coll.size();
            }

        }

        if (report_data_size <= 0) {

            // Adds "error.report.nodata" when nothing would be printed; the method always returns
            // null, so only the added error tells the caller that there was no data.
            p.errors.addJfcerror(
                    errorManager.getJfcerror("error.report.nodata", 
                                                    p.locale));

        }

        return null;

    }

    /**
     * リセット条件のみなのか<br>
     * doSearchを行う際にactionがResetで始まる場合、リセット条件のみ送信される<br>
     * @param p 画面情報
     * @return true リセット条件のみを表す,false 引数付きで条件を送っている
     */
    public boolean isResetOnly(ActionParameter p) {

        String parameter = p.request.getParameter(ResetOnlyParameterName);
        // Boolean.valueOf gives true only for "true" in any letter case; a missing parameter gives
        // false.
        return Boolean.valueOf(parameter).booleanValue();

    }

    /**
     * 印刷時に再検索するかどうか<br>
     * @param p 画面情報
     * @return true 再検索する
     */
    public boolean isSearchBeforePrint(ActionParameter p) {

    	String param = p.request.getParameter(SearchBeforePrintParameterName);
    	return Boolean.valueOf(param).booleanValue();

    }


    public String do_getxml(ActionParameter p) 
                throws IOException, ServletException {

        // Returns the input forward in this class.
        return getInputForward(p);

    }

    public String do_getjson(ActionParameter p) 
                throws IOException, ServletException {

        // The "targetname" parameter names another parameter that holds the search key; when that
        // is missing, "id" is used, and null is returned when neither is present.
        String targetname = p.request.getParameter("targetname");
        String key = p.request.getParameter(targetname);
		
        if (key == null) {
			key = p.request.getParameter("id");
			if (key == null) {
				return null;
			}
		}
		
		// An empty key or "*" returns null without running any search.
		if (key.length() == 0 || key.equals("*")) {
			return null;
		}
		
        ProcessBean pbean = do_getjson_setpbean(targetname, key, p);
        // The bean is built by do_getjson_setpbean and marked as a suggest request before it runs.
        pbean.setParameter("PBEAN_SUGGEST", Boolean.TRUE);

        try {
		
	        Object o = pbean.run();
	
	        // Only a ResultListWrapper result is written as JSON; any other result, or null, is
	        // just logged and nothing is written to the response.
	        if (isTextsearchResult(o)) {

		        ResultResponse rr = new ResultResponse();
		        rr.identifier = p.request.getParameter("idname");
		        rr.items = new ArrayList<Map<String, String>>();
		
				@SuppressWarnings("unchecked")
		        Map<String, String> mArray[] = getTextsearchResult(p);
		        if (mArray != null) {
				int start = 0;	
				// "start" and "count" are used only when they are positive integers without
				// leading zeros; otherwise start is 0 and count is 20. A digit string too large
				// for int throws here and is logged by the catch below.
				if (p.request.getParameter("start") != null) {
					if (p.request.getParameter("start").matches("[1-9][0-9]*")) {
						start = Integer.valueOf(p.request.getParameter("start")).intValue();
					}	
				}
				int count = 20;
				if (p.request.getParameter("count") != null) {
					if (p.request.getParameter("count").matches("[1-9][0-9]*")) {
						count = Integer.valueOf(p.request.getParameter("count")).intValue();
					}	
				}		        
				// Copies one window of the results: with start 40, count 20 and 45 results,
				// indices 40 to 44 are added.
				for (int idx = start; idx < Math.min(mArray.length, start + count); idx++) {
				    rr.items.add(mArray[idx]);
				}	            	
		        }
			        
				// getLevel reports only a level set on this logger itself, so the items are
				// printed only when this logger is set to DEBUG directly.
				logger.debug(Level.DEBUG.equals(logger.getLevel()) ?
							("rr.items=" + rr.items) : "");
		        rr.outputResponseByJSON(p.response);
				// The stored text search result is cleared after it has been written.
				resetTextsearchResult(p);
		
		        
	        } else if (o != null) {
	        	logger.debug("o is " + o.getClass().getName() + ", " + o.toString());
	        
	        	
	        } else {
	        	logger.debug("o is null.");
	        	
	        	
	        }
        	
        } catch (Exception e) {
        	// Any failure during the search or the output is logged at debug level only, and the
        	// method still returns null.
        	logger.debug(e.getMessage());
	        if (logger.isDebugEnabled()) {
	            e.printStackTrace();
	        }
        }
        
    	// Null is returned in every case, and the response, if any, has been written directly.
    	return null;

    }
    
    private boolean isTextsearchResult(Object o) {
    	
    	return o instanceof ResultListWrapper;
    	
    }

    public ProcessBean do_getjson_setpbean(String targetname, String key, ActionParameter p) {
    	
    	return null;
    	
    }

/**
 *	text search結果を返すクラス
 *
 */
    static class ResultResponse {
		/**
		 * Name of the key that identifies each item, taken from the "idname" request parameter.
		 */
		public String identifier;
		/**
		 * One map per result row; outputResponseByJSON may add the identifier to each of them.
		 */
		public List<Map<String, String>> items;
		
		/* 
		 * identifierがitemsの中に無ければ、主キーの値を
		 * JFCのデリミタで区切った値を人工的に埋め込む
		 * 
		 */
	    private boolean checkIdentifier() {
			
			// An empty list passes, so completeItems never runs for it; otherwise only the first
			// item is checked for the identifier key.
			if (items.size() == 0) {
				return true;
			}
			
			try {
				Map<String, String> item = 
					items.get(0);
				if (!item.containsKey(identifier)) {
					return false;
				}
				
				return true;
				
			} catch (Exception e) {
	        	logger.debug(e.getMessage());
		        if (logger.isDebugEnabled()) {
		            e.printStackTrace();
		        }
				return false;
				
			}
			
	    }
	    
	    private void completeItems() {
	    	
	    	logger.debug("identifier=" + identifier);
	    	// The identifier is split by the primary key separator; with one part nothing is
	    	// added, and with several parts each item gets the values of those parts joined by the
	    	// separator, so parts "a" and "b" with values 1 and 2 give 1, separator, 2.
	    	String[] pks = identifier.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
	    	if (pks.length > 1) {
	    		
				for (int i = 0; i < items.size(); i++) {
		
					Map<String, String> item = items.get(i);
					StringBuilder val = new StringBuilder();
					for (int j = 0; j < pks.length; j++) {
						if (j > 0) {
							val.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						}
						
		                // A part missing from an item is appended as the text "null".
		                val.append(item.get(pks[j]));
					}
		        	item.put(identifier, val.toString());
					logger.debug("[" + i + "] {" + identifier 
							+ ": " + val.toString() + "}");
				}
				
	    	}
			
	    }
		
		public void outputResponseByJSON(HttpServletResponse _response) {
			
			// Identifiers are added before encoding only when the first item lacks the identifier
			// key.
			if (!checkIdentifier()) {
		        logger.debug("check id->false");
				completeItems();
			}
			
			// Content type and charset must be set before getWriter so the encoding applies to the
			// writer.
			_response.setContentType("application/json; charset=UTF-8");
			Writer writer = null;
		    
		    try {
		    	writer = _response.getWriter();
		        // JSONIC encodes the public fields, so the output holds "identifier" and "items".
		        JSON.encode(this, writer);
		        writer.close();
		        
			} catch (IOException e) {
	        	logger.debug(e.getMessage());
		        if (logger.isDebugEnabled()) {
		            e.printStackTrace();
		        }
			}
		}
    }

    /**
     * FinderContextを格納するBean
     */
    static class FinderContextWrapper<EC> implements Releasable, Serializable {

        /**
         * The context whose state is kept in appMap between requests.
         */
        private FinderContext<EC> fc;

        FinderContextWrapper(FinderContext<EC> fc) {
            this.fc = fc;
        }

        public FinderContext<EC> getFinderContext() {
            return fc;
        }

        @Override
        public void release() {
            // Releasing resets the wrapped context; perform_db calls this when the stored wrapper
            // no longer matches the current context.
            fc.reset();
        }

    }

    
    
    /**
     * リフレッシュ処理を行います。<br>
     * @param p 画面情報
     * @return 次に表示する forward
     * @exception IOException IOに起因する異常
     * @exception ServletException Servletに起因する異常
     */
    public String do_refresh(ActionParameter p) 
                throws IOException, ServletException {

        // Returns the input forward in this class.
        return getInputForward(p);

    }

    protected boolean isRecoverCondition(ActionParameter p) {
    	
    	// A condition search not coming from the main menu, and a print that searches again,
    	// return false; every other request returns true. This calls getCommand again, which uses
    	// the same rules as perform_db.
    	if ("Search_Condition".equals(p.action) &&
    			!"mainMenu".equals(p.referrer)) {
    		
    		return false;
    		
    	} else if (getCommand(p) == CommandType.DoPrint && 
    			isSearchBeforePrint(p)) {
    		
    		return false;
    		
    	} else {
    		
        	return true;
        	
    	}
    	
    }


    protected boolean isSkipSearch(ActionParameter p) {
    	
    	return false;

    }


    /**
     * Submit前に、画面のパラメータデータを有効とするかの判断を行います。<br>
     *
     * @param p 画面情報
     * @return true 有効とする
     *
     */
    @Override
    public boolean isAllowForwardUrl(ActionParameter p) {

        // action_Search and action_Search_Condition allow at once; any other "action_" parameter
        // denies unless one of those two is found later; a request with no "action_" parameter
        // allows.
        boolean isExistActionParameter = false;

        for (Enumeration<String> em = p.request.getParameterNames();
                        em.hasMoreElements();) {
            String _key = em.nextElement();

            if ("action_Search".equals(_key)) {	// 検索ボタンから呼び出された場合
                return true;

            } else if ("action_Search_Condition".equals(_key)) {	// condition から呼び出された場合
                return true;

            } else if (_key.startsWith("action_")) {
                isExistActionParameter = true;

            }

        }

        if (!isExistActionParameter) {
            return true;
        }

        return false;
    }

	protected DataBindingContext getDataBindingContext(ActionParameter p) {
		// Returns null in this class.
		return null;
	}

    /* 第1ポイント */

	protected void getCommand_first_hook(ActionParameter p) {}

    /* 最終ポイント */

	protected void getCommand_finish_hook(ActionParameter p) {}

    /* 第1ポイント */

	protected void retrieveData_first_hook(ActionParameter p) {}

    /* 最終ポイント */

	protected void retrieveData_finish_hook(ActionParameter p) {}

    /* 第1ポイント */

	protected void do_preprocess_first_hook(ActionParameter p) {

	}

    /* 最終ポイント */

	protected void do_preprocess_finish_hook(ActionParameter p) {

	}

    /* 第1ポイント */

	protected void do_search_first_hook(ActionParameter p) {
	
	}

	/**
	 * This and the other hooks below are empty in this class; overriding one adds behavior at the
	 * point its name describes.
	 */
	protected void do_search_after_preprocess_hook(ActionParameter p) {
	
	}

	protected void do_search_before_setcondition_hook(ActionParameter p) {
	
	}

	protected void do_search_after_setcondition_hook(ActionParameter p) {
	
	}

	protected void do_search_before_setparameter_hook(ActionParameter p) {
	
	}

	protected void do_search_after_setparameter_hook(ActionParameter p) {
	
	}

	protected void do_search_before_setrbean_hook(ActionParameter p) {
	
	}
    
	protected void do_search_before_setrbean_hook (
						ProcessBean pbean, ActionParameter p) {
						
	}

	protected void do_search_after_setrbean_hook(ActionParameter p) {
	
	}

    /* 最終ポイント */

	protected void do_search_finish_hook(ActionParameter p) {
	
	}

    /* 第1ポイント */

	protected void do_setData_first_hook(ActionParameter p) {}

	protected void do_setData_after_preprocess_hook(ActionParameter p) {}

	protected void do_setData_before_output_hook(List coll,
												ActionParameter p) {}

	protected void do_setData_after_output_hook(ActionParameter p) {}

    /* 最終ポイント */

	protected void do_setData_finish_hook(ActionParameter p) {}

    /* 第1ポイント */

	protected void do_default_first_hook(ActionParameter p) {}

	protected void do_default_after_preprocess_hook(ActionParameter p) {
	
	}

	protected void do_default_before_getcondition_hook(ActionParameter p) {
	
	}

	protected void do_default_after_getcondition_hook(ActionParameter p) {
	
	}

    /* 最終ポイント */

	protected void do_default_finish_hook(ActionParameter p) {}

    /* 第1ポイント */

	protected void do_common_first_hook(ActionParameter p) {}

    /* 最終ポイント */

	protected void do_common_finish_hook(ActionParameter p) {}

    /* 第1ポイント */

	protected void do_recover_first_hook(ActionParameter p) {}

    /* 最終ポイント */

	protected void do_recover_finish_hook(ActionParameter p) {}

}
