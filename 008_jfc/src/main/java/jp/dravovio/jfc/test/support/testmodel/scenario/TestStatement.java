/*
 * Turns one line of a test action specification into lines of generated Java test code. The
 * constructor trims the line, splits it on spaces into an action name and arguments, and passes
 * them to translate, which compares the name with command texts from the Command lookup, builds
 * the matching Action and keeps the code it returns. A name that fails to translate leaves a
 * single error comment line instead. The static latestCommand records the command of the last
 * screen action translated by any instance, so which condition variants later statements pick
 * depends on the order statements are constructed. After construction a caller may register page
 * model declarations with the addPageObject methods; getCodes prepends them, toString renders the
 * statement, and getStatusMessage gives an optional println echoing the source line.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.StringJoiner;

import jp.dravovio.jfc.test.support.testmodel.model.ConditionTModel;
import jp.dravovio.jfc.test.support.testmodel.model.ListTModel;
import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.model.UpdateListTModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.Action;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.BeAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.BeCondAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.ButtonAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.ClickListAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.CreateCondInstanceAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.CreateInstanceAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.DirectCode;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.DisplayAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.EmptyAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.EnableAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.FileAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.FontSizeAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.ImpExpAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.InputAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.InputConditionAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsClickableButtonAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsExistButtonAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsExistButtonCondAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsExistPaginationAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsHiddenAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsHiddenCondAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsLinkDisabledPaginationAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsLinkEnabledPaginationAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsNotExistButtonAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsNotExistButtonCondAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.IsNotExistPaginationAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.LogoffAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.LogonAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.MenuAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.MessageAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.NotBeAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.NotBeCondAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.PageTitleAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.PaginationAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.ResultCountAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.ScreenShotAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.ScrollAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.SubMenuAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.TitleAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.TitlePaneAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.UpdateListInputAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.VerifyAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.VerifyCondAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.VerifyCondOptionAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.VerifyListAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.VerifyOptionAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.VerifySizeAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.WindowSizeAction;
import jp.dravovio.jfc.test.support.testmodel.scenario.action.WorkFlowAction;

/**
 * Holds one translated statement: its source line, the generated Java lines, the page model it
 * works on, and flags telling getCodes which declarations to put in front.
 */
public class TestStatement {
    /**
     * テスト動作仕様書から読み取った各行の動作情報を保持します。
     */
    private Map<String, Map<String, TModel>> testModelMap_;

    /**
     * Trimmed source line; null for statements built from a ready code line, which makes toString
     * skip the echoed comment and getStatusMessage return null.
     */
    private String orig_statement_line_;

    /**
     * First space-separated token of the source line; getCodes compares it with the NEWOBJ and
     * NEWOBJCOND command texts to choose how declarations are prepended, and it stays null in the
     * single-argument constructor.
     */
    private String actionName;

    /**
     * Generated Java lines in output order; getCodes inserts declarations at its head, so the list
     * itself changes when getCodes runs.
     */
    private ArrayList<String> java_codes_;

    /**
     * Model reported by the action after translate, taken only for actions flagged as needing a
     * page model; requirePageObject, getTargetPageObject and the addPageObject methods read it.
     */
    private TModel targetPageObj_ = null;
    /**
     * Model supplied by the caller; translate uses it to choose condition variants when it is a
     * ConditionTModel and hands it to button and pagination actions, but getTargetPageObject never
     * returns it.
     */
    private TModel targetPageObj_injected = null;

    /**
     * Each flag is set by its addPageObject method, and init_pageobj_condition_ also by translate
     * for NEWOBJCOND; getCodes prepends a declaration only while its flag is true.
     */
    private boolean init_pageobj_store_ = false;
    private boolean init_pageobj_condition_ = false;
    private boolean init_pageobj_list_ = false;
    private boolean init_pageobj_updatelist_ = false;

    /**
     * Declaration lines of the form ClassName name = new ClassName(); built by the addPageObject
     * methods and null until then.
     */
    private String pageobj_init_code_store_ = null;
    private String pageobj_init_code_condition_ = null;
    private String pageobj_init_code_list_ = null;
    private String pageobj_init_code_updatelist_ = null;

    /**
     * Lookup mapping command keys such as LOGON or VERIFY to the texts that action names are
     * compared with.
     */
    private Command command = Command.getInstance();

    /**
     * Static, so shared by every instance: the command of the last screen action translated
     * anywhere, read by later statements that have no injected model.
     */
    private static String latestCommand = null;

    /**
     * Passed through to the condition, instance and condition-variant actions.
     */
    private Map<String, String> localVariableMap_;

    /**
     * When true, getStatusMessage returns a println line echoing the source text.
     */
    private boolean isOutputStatus_;

    /**
     * Set by translate for actions that work on a page model; it decides whether the action's
     * model is stored in targetPageObj_.
     */
    private boolean require_pageobj_ = false;

    /**
     * コンストラクタ。
     * @param testModelMap　Excelテスト動作情報
     * @param actionLine Excelのテスト動作定義を示す一行の文字列
     * @param targetPageObj　テストプレイ対象のページモデルオブジェクト
     * @param localVariableMap ローカル変数MAP
     * @param isOutputStatus  テストの動作状態を出力するか否か
     */
    public TestStatement(Map<String, Map<String, TModel>> testModelMap, String actionLine, TModel targetPageObj, Map<String, String> localVariableMap,
            boolean isOutputStatus) {
        // Only null is rejected here; an empty action name is left to translate, which reports it
        // as a configuration error.
        if (actionLine == null) {
            throw new IllegalArgumentException("Empty action line is not valid.");
        }
        testModelMap_ = testModelMap;

        // Trimmed once so both the split and the echoed source line ignore surrounding whitespace.
        orig_statement_line_ = actionLine.trim();
        targetPageObj_injected = targetPageObj;
        localVariableMap_ = localVariableMap;
        isOutputStatus_ = isOutputStatus;

        // The first token becomes the action name; any further tokens become the arguments, passed
        // through StrUtil.removeDoubleQuotes. With no arguments, variables stays null and the
        // action receives null.
        String[] parts = StrUtil.splitBy(' ', orig_statement_line_);
        actionName = parts[0];
        String[] variables = null;
        if (parts.length > 1) {
            variables = Arrays.copyOfRange(parts, 1, parts.length);
            variables = StrUtil.removeDoubleQuotes(variables);
        }
        // A configuration error does not abort construction: the statement keeps one comment line
        // carrying the message, so the generated code shows where the line failed. Other
        // exceptions propagate.
        try {
            java_codes_ = translate(actionName, variables);
        } catch (InvalidTestConfigException e) {
            java_codes_ = new ArrayList<String>();
            java_codes_.add("// [ERROR] " + e.getMessage());
        }
    }

    /**
     * コンストラクタ。
     * @param line テストの実行コード
     */
    public TestStatement(String line) {
        if (java_codes_ == null) {
            java_codes_ = new ArrayList<String>();
        }
        // Wraps an already written code line as it is. targetPageObj_ stays null, so every
        // addPageObject method returns false and getCodes returns just this line.
        java_codes_.add(line);
        orig_statement_line_ = null;
    }

    /**
     * テストの実行において、ページモデルを必要とするか否かを返します。
     * @return テストの実行において、ページモデルが必要の場合true、不要の場合falseを返す。
     */
    public boolean requirePageObject() {
        // True only when translate flagged the action as needing a page model and the action also
        // reported a model; after a failed translation the model is null and the result is false.
        return targetPageObj_ != null && require_pageobj_;
    }

    /**
     * ページのオブジェクト生成コードを追加します。
     * @return オブジェクト生成コードを追加した場合はtrue, 追加しない場合はfalseを返す
     * <ul>
     * <li>Store種別のみ本メソッドでオブジェクト生成コードの追加可能
     * </ul>
     */
    public boolean addPageObjectStoreInitCode() {
        // Returns false and leaves the flag unset when the target model is null or of another
        // kind.
        if (!(targetPageObj_ instanceof StoreTModel)) {
            return false;
        }
        String className = targetPageObj_.getClassName();
        String instanceName = null;
        // The variable name is the class name in lower case; for class UserStore the line is
        // UserStore userstore = new UserStore();
        instanceName = className.toLowerCase();

        init_pageobj_store_ = true;

        pageobj_init_code_store_ = className + " " + instanceName + " = new " + className + "();";
        return true;
    }

    /**
     * Same pattern for condition models, with the fixed variable name condition: X condition = new
     * X();
     */
    public boolean addPageObjectConditionInitCode() {

        if (!(targetPageObj_ instanceof ConditionTModel)) {
            return false;
        }
        String className = targetPageObj_.getClassName();
        String instanceName = "condition";

        init_pageobj_condition_ = true;

        pageobj_init_code_condition_ = className + " " + instanceName + " = new " + className + "();";

        return true;
    }

    /**
     * Same pattern for list models, with the fixed variable name list.
     */
    public boolean addPageObjectListInitCode() {

        if (!(targetPageObj_ instanceof ListTModel)) {
            return false;
        }
        String className = targetPageObj_.getClassName();
        String instanceName = "list";

        init_pageobj_list_ = true;

        pageobj_init_code_list_ = className + " " + instanceName + " = new " + className + "();";
        return true;
    }

    /**
     * Same pattern for update-list models, with the fixed variable name updateList.
     */
    public boolean addPageObjectUpdateListInitCode() {

        if (!(targetPageObj_ instanceof UpdateListTModel)) {
            return false;
        }
        String className = targetPageObj_.getClassName();
        String instanceName = "updateList";

        init_pageobj_updatelist_ = true;

        pageobj_init_code_updatelist_ = className + " " + instanceName + " = new " + className + "();";
        return true;
    }

    /**
     * Null for statements built from a ready code line.
     */
    public String getOrigStatementLine() {
        return orig_statement_line_;
    }

    /**
     * このテストの実行において、対象となるページモデルを返します。
     * テストの実行において、ページモデルが不要の場合、nullを返す。
     * @return ページモデルオブジェクト
     */
    public TModel getTargetPageObject() {
        // Set only from the action's reported model during translate; the model injected through
        // the constructor is not returned here.
        return targetPageObj_;
    }

    /**
     * 実行コードを取得します。
     * @return 実行コード
     */
    public String[] getCodes() {
        // For NEWOBJ, each flagged declaration is compared only with the current first line and
        // inserted at index 0, so with store and list flagged the result reads list declaration,
        // store declaration, then the action code. The condition declaration is not added in this
        // branch, and get(0) assumes java_codes_ is not empty.
        if (actionName != null && actionName.equals(command.get("NEWOBJ"))) {
            //オブジェクト新規インスタンス生成の場合
            if (init_pageobj_store_ && !pageobj_init_code_store_.equals(java_codes_.get(0/*0行目に設定*/))) {
                java_codes_.add(0, pageobj_init_code_store_);
            }
            if (init_pageobj_list_ && !pageobj_init_code_list_.equals(java_codes_.get(0/*0行目に設定*/))) {
                java_codes_.add(0, pageobj_init_code_list_);
            }
            if (init_pageobj_updatelist_ && !pageobj_init_code_updatelist_.equals(java_codes_.get(0/*0行目に設定*/))) {
                java_codes_.add(0, pageobj_init_code_updatelist_);
            }
        } else if (actionName != null && actionName.equals(command.get("NEWOBJCOND"))) {
            //条件オブジェクト新規インスタンス生成の場合
            if (init_pageobj_condition_ && pageobj_init_code_condition_ != null && !pageobj_init_code_condition_.equals(java_codes_.get(0/*0行目に設定*/))) {
                java_codes_.add(0, pageobj_init_code_condition_);
            }
        } else {
            // Each add goes to index 0, so the lines end up in reverse order: condition,
            // updateList, list, store, then the action's own code. A line already in the list is
            // not prepended again on a repeated call.
            if (init_pageobj_store_ && !java_codes_.contains(pageobj_init_code_store_)) {
                java_codes_.add(0/*0行目に設定*/, pageobj_init_code_store_/*生成コード*/);
            }
            if (init_pageobj_list_ && !java_codes_.contains(pageobj_init_code_list_)) {
                java_codes_.add(0/*0行目に設定*/, pageobj_init_code_list_/*生成コード*/);
            }
            if (init_pageobj_updatelist_ && !java_codes_.contains(pageobj_init_code_updatelist_)) {
                java_codes_.add(0/*0行目に設定*/, pageobj_init_code_updatelist_/*生成コード*/);
            }
            if (init_pageobj_condition_ && !java_codes_.contains(pageobj_init_code_condition_)) {
                java_codes_.add(0/*0行目に設定*/, pageobj_init_code_condition_/*生成コード*/);
            }
        }

        // Returns a new array, while the inserted declarations stay in java_codes_ for later
        // calls.
        return java_codes_.toArray(new String[0]);
    }

    @Override
    public String toString() {
        // Renders the source line as a // comment followed by each code line, separated by
        // newlines; declarations appear only if getCodes has already run, since only getCodes
        // inserts them.
        StringJoiner buf = new StringJoiner("\n");
        if (orig_statement_line_ != null) {
            buf.add("//" + orig_statement_line_);
        }
        for (String code : java_codes_) {
            buf.add(code);
        }
        return buf.toString();
    }

    /**
     * Excelの動作と、Javaの実行コードとの変換処理を行います。
     * @param actionName アクション名
     * @param variables アクション　入力情報
     * @return Javaの実装コード
     * @throws InvalidTestConfigException 設定誤り
     */
    private ArrayList<String> translate(String actionName, String[] variables) throws InvalidTestConfigException {
        // Null, empty or blank names are rejected; the constructor turns this into an error
        // comment line.
        if (actionName == null || actionName.trim().length() < 1) {
            throw new InvalidTestConfigException("Action name is empty.");
        }

        // Reset before dispatch; only branches whose action works on a page model set it again.
        require_pageobj_ = false;

        Action action = null;
        String comment = null;
        // Branches are tried in order and the first match wins. Those using startsWith also match
        // longer names beginning with the command text, so a prefix test placed earlier catches
        // names that share its start.
        if (actionName.startsWith(command.get("LOGON"))) {
            //ログオンアクション生成
            action = new LogonAction();

        } else if (actionName.equals(command.get("LOGOFF"))) {
            //ログオフアクション生成
            action = new LogoffAction();

        } else if (actionName.equals(command.get("FONTSIZE"))) {
            action = new FontSizeAction();

        } else if (actionName.equals(command.get("WINDOWSIZE"))) {
            action = new WindowSizeAction();

        } else if (actionName.startsWith(command.get("PAGETITLE"))) {
            action = new PageTitleAction();

        } else if (actionName.equals(command.get("TITLEPANE"))) {
            action = new TitlePaneAction();

        } else if (actionName.startsWith(command.get("TITLE"))) {
            action = new TitleAction();

        } else if (actionName.startsWith(command.get("ERRORMSG"))
                || actionName.startsWith(command.get("WARNMSG"))
                || actionName.startsWith(command.get("INFOMSG"))) {
            action = new MessageAction();

        } else if (actionName.equals(command.get("MENU"))) {
            //メニュー表示アクション生成
            action = new MenuAction();

        } else if (actionName.equals(command.get("SUBMENU"))) {
            //サブメニュー選択アクション生成
            action = new SubMenuAction();

        } else if (actionName.equals(command.get("SCREEN"))) {
            //画面表示、画面選択アクション生成
            action = new DisplayAction(testModelMap_);

        } else if (actionName.equals(command.get("NEWOBJ"))) {
            //ページモデルオブジェクト新規インスタンス生成アクション生成
            require_pageobj_ = true;
            // The created action's model becomes targetPageObj_ after toCode.
            action = new CreateInstanceAction(testModelMap_, localVariableMap_);

        } else if (actionName.equals(command.get("NEWOBJCOND"))) {
            //ページモデルオブジェクト新規インスタンス生成アクション生成（検索条件用）
            if (targetPageObj_injected == null) {
                require_pageobj_ = true;
                init_pageobj_condition_ = true;
                action = new CreateCondInstanceAction(testModelMap_, localVariableMap_);
            } else {
                if (!init_pageobj_condition_) {
                    action = new CreateCondInstanceAction(testModelMap_, localVariableMap_, true);
                } else {
                    action = new EmptyAction(testModelMap_);
                }
            }

        } else if (actionName.equals(command.get("CLICKLIST"))) {
            //ボタンクリック（一覧リスト用）
            action = new ClickListAction(testModelMap_);

        } else if (actionName.equals(command.get("BUTTON")) ||
                actionName.equals(command.get("BUTTON!"))) {
            //ボタンクリック
            action = new ButtonAction(testModelMap_);
            // Only the injected model is handed over; a model found during translate is not.
            if (targetPageObj_injected != null) {
                ((ButtonAction) action).setTargetModel(targetPageObj_injected);
            }

        } else if (actionName.equals(command.get("?BUTTON"))) {
            //ボタン有無確認
            if ((targetPageObj_injected == null && latestCommand != null && latestCommand.equals(command.get("SCREEN_SEARCH")))
                    || (targetPageObj_injected != null && targetPageObj_injected instanceof ConditionTModel)) {
                action = new IsExistButtonCondAction(testModelMap_, localVariableMap_);
            } else {
                action = new IsExistButtonAction(testModelMap_);
            }

        } else if (actionName.equals(command.get("-BUTTON"))) {
            //ボタンなし確認
            if ((targetPageObj_injected == null && latestCommand != null && latestCommand.equals(command.get("SCREEN_SEARCH")))
                    || (targetPageObj_injected != null && targetPageObj_injected instanceof ConditionTModel)) {
                action = new IsNotExistButtonCondAction(testModelMap_, localVariableMap_);
            } else {
                action = new IsNotExistButtonAction(testModelMap_);
            }

        } else if (actionName.equals(command.get("+BUTTON")) ||
                actionName.equals(command.get("~BUTTON"))) {
            //ボタン有効確認
            //ボタン無効確認
            action = new IsClickableButtonAction();

        } else if (actionName.equals(command.get("INPUT"))) {
            //値入力
            require_pageobj_ = true;
            // The first argument is split on literal dots. Example: rows[2].amount gives rows[2]
            // and amount; there are two tokens, and the first has a bracket after position 0 and
            // ends with ], so the update-list input is used. Inputs such as name, [2].x or a.b.c
            // use the plain input.
            String param = (variables != null && variables.length > 0) ? variables[0].trim() : null;
            String[] tokens = (param != null) ? param.split("\\.") : null;
            if (tokens != null && tokens.length == 2 && tokens[0].indexOf("[") > 0 && tokens[0].endsWith("]")) {
                action = new UpdateListInputAction(testModelMap_);
            } else {
                action = new InputAction(testModelMap_);
            }

        } else if (actionName.startsWith(command.get("VERIFY"))) {
            //表示値確認
            require_pageobj_ = true;
            if ((targetPageObj_injected == null && latestCommand != null && latestCommand.equals(command.get("SCREEN_SEARCH")))
                    || (targetPageObj_injected != null && targetPageObj_injected instanceof ConditionTModel)) {
                action = new VerifyCondAction(testModelMap_, localVariableMap_);
            } else {
                action = new VerifyAction(testModelMap_);
            }

        } else if (actionName.startsWith(command.get("VERIFYOPTION"))) {
            //表示値確認（プルダウン）
            require_pageobj_ = true;
            if ((targetPageObj_injected == null && latestCommand != null && latestCommand.equals(command.get("SCREEN_SEARCH")))
                    || (targetPageObj_injected != null && targetPageObj_injected instanceof ConditionTModel)) {
                action = new VerifyCondOptionAction(testModelMap_, localVariableMap_);
            } else {
                action = new VerifyOptionAction(testModelMap_);
            }

        } else if (actionName.equals(command.get("VERIFYSIZE"))) {
            //配列サイズ確認
            require_pageobj_ = true;
            action = new VerifySizeAction(testModelMap_);

        } else if (actionName.equals(command.get("CONDITION"))) {
            //条件入力
            require_pageobj_ = true;
            action = new InputConditionAction(testModelMap_, localVariableMap_);

        } else if (actionName.equals(command.get("SEARCHRESULT"))) {
            //検索結果表示
            action = new ResultCountAction();

        } else if (actionName.startsWith(command.get("VERIFYLIST"))
                || actionName.startsWith(command.get("VERIFYLISTSIZE"))) {
            //検索結果確認
            require_pageobj_ = true;
            // The startsWith test also accepts any name beginning with the VERIFYLIST text.
            action = new VerifyListAction(testModelMap_);

        } else if (actionName.equals(command.get("ISEXISTINPUT")) ||
                actionName.equals(command.get("ISEXISTOUTPUT"))) {
            //項目有り確認
            require_pageobj_ = true;
            if ((targetPageObj_injected == null && latestCommand != null && latestCommand.equals(command.get("SCREEN_SEARCH")))
                    || (targetPageObj_injected != null && targetPageObj_injected instanceof ConditionTModel)) {
                action = new BeCondAction(testModelMap_, localVariableMap_);
            } else {
                action = new BeAction(testModelMap_);
            }

        } else if (actionName.equals(command.get("ISNOTEXISTINPUT")) ||
                actionName.equals(command.get("ISNOTEXISTOUTPUT"))) {
            //項目なし確認
            require_pageobj_ = true;
            if ((targetPageObj_injected == null && latestCommand != null && latestCommand.equals(command.get("SCREEN_SEARCH")))
                    || (targetPageObj_injected != null && targetPageObj_injected instanceof ConditionTModel)) {
                action = new NotBeCondAction(testModelMap_, localVariableMap_);
            } else {
                action = new NotBeAction(testModelMap_);
            }
        } else if (actionName.equals(command.get("ISHIDDEN"))) {
            //項目非表示確認
            require_pageobj_ = true;
            if ((targetPageObj_injected == null && latestCommand != null && latestCommand.equals(command.get("SCREEN_SEARCH")))
                    || (targetPageObj_injected != null && targetPageObj_injected instanceof ConditionTModel)) {
                action = new IsHiddenCondAction(testModelMap_, localVariableMap_);
            } else {
                action = new IsHiddenAction(testModelMap_);
            }

        } else if (actionName.equals(command.get("INPUTENABLE"))||
                actionName.equals(command.get("INPUTDISABLE"))) {
            //項目編集可否確認
            require_pageobj_ = true;
            action = new EnableAction(testModelMap_);

        } else if (actionName.equals(command.get("PAGINATION"))) {
            //ページ送り
            action = new PaginationAction(testModelMap_);
            // As for buttons, only the injected model is passed to the pagination action.
            if (targetPageObj_injected != null) {
                ((PaginationAction) action).setTargetModel(targetPageObj_injected);
            }

        } else if (actionName.equals(command.get("?PAGINATION"))) {
            //ページ送り有無確認
            action = new IsExistPaginationAction(testModelMap_);

        } else if (actionName.equals(command.get("-PAGINATION"))) {
            //ページ送り無し確認
            action = new IsNotExistPaginationAction(testModelMap_);

        } else if (actionName.equals(command.get("+PAGINATION"))) {
            //ページ送り有効確認
            action = new IsLinkEnabledPaginationAction(testModelMap_);

        } else if (actionName.equals(command.get("~PAGINATION"))) {
            //ページ送り無効確認
            action = new IsLinkDisabledPaginationAction(testModelMap_);

        } else if (actionName.equals(command.get("UPLOAD"))||
                actionName.equals(command.get("DOWNLOAD"))) {
            //ファイルアップダウンロード
            require_pageobj_ = true;
            action = new FileAction(testModelMap_);
        } else if (actionName.startsWith(command.get("WORKFLOW"))) {
            //ワークフロー
            action = new WorkFlowAction();

        } else if (actionName.equals(command.get("IMPORT"))||
                actionName.equals(command.get("EXPORT"))) {
            //インポートエクスポート
            action = new ImpExpAction();

        } else if (actionName.equals(command.get("SCREENSHOT"))) {
            //スクリーンショット
            action = new ScreenShotAction();

        } else if (actionName.equals(command.get("FOCUSOUT"))) {
            //フォーカスアウト
            action = new DirectCode("pageTitle().click();");

        } else if (actionName.equals(command.get("FOCUSMAIN"))) {
            //フォーカスを本体ウィンドウに戻す
            action = new DirectCode("WebElementUtils.focusMainWindow();");

        } else if (actionName.equals(command.get("SCROLL_UP")) ||
                actionName.equals(command.get("SCROLL_DOWN"))) {
            //スクロール
            action = new ScrollAction(testModelMap_);

        } else {
            // Any name matching no command ends here; the constructor turns the message into an
            // error comment line.
            throw new InvalidTestConfigException("Test action [" + actionName + "] is not valid action.");
        }

        // The action builds the code lines from the same name and arguments; variables may be
        // null.
        ArrayList<String> codes = action.toCode(actionName, variables);
        //直近に出現したSCREENコマンドを取得する
        if (action instanceof DisplayAction) {
            // Only screen actions update the shared value, and it affects statements constructed
            // after this one.
            latestCommand = ((DisplayAction) action).getCommand();
        }

        // Only the action types listed below report a model. Other actions flagged as needing one,
        // such as the size, existence, hidden, enable and file checks, leave targetPageObj_ null,
        // so requirePageObject returns false for them.
        if (require_pageobj_) {
            if (action instanceof InputAction) {
                InputAction iAction = (InputAction) action;
                targetPageObj_ = iAction.getTargetModel();

            } else if (action instanceof VerifyAction) {
                VerifyAction vAction = (VerifyAction) action;
                targetPageObj_ = vAction.getTargetModel();

            } else if (action instanceof VerifyCondAction) {
                VerifyCondAction vAction = (VerifyCondAction) action;
                targetPageObj_ = vAction.getTargetModel();

            } else if (action instanceof VerifyOptionAction) {
                VerifyOptionAction voAction = (VerifyOptionAction) action;
                targetPageObj_ = voAction.getTargetModel();

            } else if (action instanceof VerifyCondOptionAction) {
                VerifyCondOptionAction vocAction = (VerifyCondOptionAction) action;
                targetPageObj_ = vocAction.getTargetModel();

            } else if (action instanceof InputConditionAction) {
                InputConditionAction icAction = (InputConditionAction) action;
                targetPageObj_ = icAction.getTargetModel();

            } else if (action instanceof VerifyListAction) {
                VerifyListAction vlAction = (VerifyListAction) action;
                targetPageObj_ = vlAction.getTargetModel();

            } else if (action instanceof UpdateListInputAction) {
                UpdateListInputAction uliAction = (UpdateListInputAction) action;
                targetPageObj_ = uliAction.getTargetModel();

            } else if (action instanceof CreateInstanceAction) {
                CreateInstanceAction ciAction = (CreateInstanceAction) action;
                targetPageObj_ = ciAction.getTargetModel();

            } else if (action instanceof CreateCondInstanceAction) {
                CreateCondInstanceAction ciAction = (CreateCondInstanceAction) action;
                targetPageObj_ = ciAction.getTargetModel();
            }
        }

        if (comment != null) {
            codes.add("//// " + comment);
        }

        return codes;
    }

    /**
     * 実行する動作の結果表示コードを返します。
     * @return 結果表示コード
     */
    public String getStatusMessage() {
        // Returns null when output is off or the statement came from a ready code line.
        // Backslashes are doubled first and then each double quote gets a backslash in front, so
        // the echoed text forms a valid Java string literal. Example: say "hi" becomes
        // System.out.println("say \"hi\""); doing the steps in the other order would double the
        // added escapes.
        if (isOutputStatus_ && orig_statement_line_ != null) {
            return String.format("System.out.println(\"%s\");",
                    orig_statement_line_.replace("\\", "\\\\").replaceAll("\"", "\\\\\\\""));
        } else {
            return null;
        }
    }
}
