/*
 * Holds only string constants: the keys used for request parameters, request and session
 * attributes, app-map and page-map entries, cookies, preference items and screen-type values. Any
 * two parts that refer to the same constant get the same text, so a store and a later lookup
 * agree. These are compile-time constants, so Java copies each value into every class that uses
 * it. A changed value takes effect in such a class only after that class is recompiled.
 */
package jp.dravovio.jfc;

public interface IActionParameter {
    /**
     * Most values start with __jfc_, so a key added with that prefix can never equal a name that
     * lacks it. A few are plain words instead, such as action, forward and isReleaseLock.
     */
    public static final String SessionInfoWrapperAttrName = "__jfc_sessionInfoWrapper";
    public static final String UserAttrName                = "__jfc_user";
    public static final String CssfilenameRequestName      = "__jfc_cssfilename";
    /**
     * Differs from CssfilenameRequestName only by the _with_locale ending, and the list key that
     * follows differs again, so all three can sit side by side in one map.
     */
    public static final String CssfilenameRequestNameWithLocale = "__jfc_cssfilename_with_locale";
    public static final String CssfilenameListRequestName  = "__jfc_cssfilenamelist";
    public static final String FontsizefilenameRequestName  = "__jfc_fontsizefilename";
    public static final String FontsizefilenameListRequestName  = "__jfc_fontsizelist";
    /**
     * Each SessionName key names its own entry. Two of them sharing a value would make one entry
     * overwrite the other wherever both are stored in the same map.
     */
    public static final String CacheManagerSessionName     = "__jfc_cacheman";
    public static final String LayoutTypeSessionName      = "__jfc_layoutType";
    public static final String MenuIconModeSessionName     = "__jfc_globallink_menuicon";
    public static final String HelpIconModeSessionName     = "__jfc_globallink_helpicon";
    public static final String LogoffIconModeSessionName   = "__jfc_globallink_logofficon";
    public static final String SidebarModeSessionName      = "__jfc_sidebar_mode";
    public static final String SidebarWidthSessionName     = "__jfc_sidebararea_width";
    public static final String SubmenuModeSessionName      = "__jfc_submenu_mode";
    public static final String SubmenuDisplayAreaSessionName     = "__jfc_submenu_displayArea";
    public static final String PankuzuModeSessionName      = "__jfc_pankuzu_mode";
    public static final String BottomAreaModeSessionName   = "__jfc_bottomarea_mode";
    public static final String PasswordReminderSessionName = "__jfc_passwordReminder";
    public static final String PasswordReminderEMailAddressSessionName = "__jfc_passwordReminderEMailAddress";
    public static final String CalendarFirstDayOfWeekSessionName = "__jfc_calendarFirstDayOfWeek";
    public static final String ReferrerUrlInfoSessionName = "__jfc_referrer_requesturl";
    public static final String PC_VIEW                 = "__jfc_pc_view";
    public static final String LocaleName				 = "__jfc_locale";
    public static final String LocaleName4Browser		 = "__jfc_browserLocale";
    public static final String PankuzuAttrName         = "__jfc_pankuzu";
    /**
     * The three wadget keys hold different strings for session, request and preference use. Each
     * must stay exactly as written, because the value, not the constant name, is what ends up
     * stored or sent.
     */
    public static final String WadgetTypeSessionName   = "__jfc_wagdet_type";
    public static final String WadgetTypeRequestName   = "wadget_type";
    public static final String WadgetTypePreferenceKeyName   = "wadgetType";
    public static final String AggregateResultsName    = "__jfc_aggregate_results_";
    public static final String JfcerrorsRequestName    = "__jfc_jfcerrors";
    public static final String MenubarRequestName      = "__jfc_menubar";
    public static final String PrintAllPage            = "__jfc_printAllPage";
    public static final String isDeniedNullForwardRequestName = "isDeniedNullForward";
    public static final String ActionRequestName              = "action";
    public static final String isReleaseLockRequestName       = "isReleaseLock";
    public static final String RequestURIRequestName          = "__jfc_request_uri";
    public static final String ContainerSortOrderRequestName  = "__jfc_container_sortorder";
    public static final String BrowserTypeRequestName         = "__jfc_browser_type";
    public static final String CssContentByBrowserTypeRequestName  = "__jfc_csscontent";
    public static final String RokuyoCalendarAttrName         = "__jfc_calendarview_rokuyo";
    public static final String ShowLinkCalendarAttrName        = "__jfc_calendarview_showlink";
    public static final String UnderMaintenanceModeAttrName   ="__jfc_maintenanceMode";
    public static final String ApplicationModeAttrName		  ="__jfc_applicationMode";
    public static final String IsOutputNocacheAttrName         = "__jfc_isOutputNocache";

    public static final String isDisplayPrimaryKeyAttrName     = "__jfc_display_primary_key";

    public static final String ScriptFileResourceLoaderRequestName = "__jfc_script_fileresloader";

    public static final String isOutputScriptReturnStatusToConsole  = "__jfc_script_outputstatus_to_console";

    //for csssheet
    public static final String TargetModelId             = "__jfc_modelId";
    public static final String TargetModelCssfilename    = "__jfc_cssfilenameByModelId";


    // アップロード更新用
    public static final String UploadUpdateFilename    = "__jfc_uploadupdate_filename";
    public static final String UploadUpdateFilepath    = "__jfc_uploadupdate_filepath";
    public static final String UploadUpdateFileentry   = "__jfc_uploadupdate_fileentry";

    public static final String isSimpleUpdateRequestName     = "__jfc_is_simple_update";
    public static final String NewLogonRequestName     = "__jfc_newlogon";

    public static final String ReleaseAppmapKeyRequestName    = "__jfc_lockobject_appMapKey";

    public static final String RelationUseAttrName            = "__jfcrelation_use";
    public static final String RelationDiffmapAttrName        = "__jfcrelation_diffmap";

    /**
     * Map actions in IMapView start with this same text: for example, action_ plus Map gives that
     * interface's ACTION_MAP value, action_Map. Changing the value here alone would leave those
     * names unmatched.
     */
    public static final String ActionHeaderParamName = "action_";
    public static final String ForwardParamName = "forward";

    public static final String CMD_ChangeSidebar = "ChangeSidebar";
    public static final String CMD_ChangeFontSize = "JFCChangeFontSize";

    // ページングに関する引数
    public static final String FIRST_RESULT         = "firstresultjshparam";
    /**
     * Together with FIRST_RESULT, the paging names share the jshparam ending, while
     * SRC_SESSION_ALIAS_PARAM_NAME is the short _ss.
     */
    public static final String PAGESIZE_REST_PARAM  = "pagesizejshparam";
    public static final String SORTKEY_REST_PARAM  = "sortkeyjshparam";
    public static final String SORTKEYSTORE_REST_PARAM  = "sortkeystorejshparam";
    public static final String SRC_SESSION_ALIAS_PARAM_NAME = "_ss";

    // パンくず操作用のパラメータ
    public static final String PankuzuControlName     = "JFCPankuzuControl";

    // LockObjectでリリースをシステムに知らせるパラメータ名
    /** release parameter name(system) */
    public static final String ReleaseLockParamName = "JFCReleaseLock";
    /** release appmapkey parameter name(model) */
    public static final String ReleaseAppmapKeynameParamName = "jfcrelease";

    public static final String CookieInternetAccount  = "__jfc_cookie_internet_account";
    public static final String CookieTabIndexName  = "__jfc_cookie_tabindex";
    /**
     * The value starts with the whole CookieTabIndexName text and adds _head. A startsWith test on
     * the shorter name would therefore match both, while an equals test keeps them apart.
     */
    public static final String CookieTabIndexHeadName  = "__jfc_cookie_tabindex_head";
    /**
     * The value ends in an underscore, so appending a suffix such as tab1 gives
     * __jfc_cookie_TabContainer_selectedTab_tab1.
     */
    public static final String CookieTabContainerPrefix  = "__jfc_cookie_TabContainer_selectedTab_";

    // AppMapに格納されているAttributeたち
    public static final String AppNameAppmapName      = "__jfc_app_name";
    /**
     * Holds the same string as AppNameAppmapName, so the app map and the session use one key text.
     * Changing only one of the two constants would make them differ.
     */
    public static final String AppNameSessionName     = "__jfc_app_name";
    public static final String ReferrerAppmapName     = "__jfc_referrer";
    public static final String StatusAppmapName       = "__jfc_status";
    /**
     * Same string as StatusAppmapName, giving the app map and the request one shared key text.
     */
    public static final String StatusRequestName       = "__jfc_status";
    public static final String ScreenIdRequestName   = "__jfc_screen_id";
    /**
     * Differs from ScreenIdRequestName only by the n in screen_nid, so the two are separate keys
     * despite their similar names.
     */
    public static final String ScreenIdRequestName2   = "__jfc_screen_nid";
    public static final String ScreenTypeRequestName = "__jfc_screen_type";


    public static final String IgnoreLogoncheckAppmapName = "__jfc_ignore_logoncheck";
    public static final String MultiPagemapName           = "__jfc_multi"; // 複数ページが対象のアクション時にtrueを設定する

    public static final String ContainerSortKeyPagemapName = "__jfc_container_sortkey";


    public static final String BackActionPagemapName  = "__jfc_back_action";
    public static final String AccessTimePagemapName  = "__jfc_accesspage_timestamp";

    /** App層のAppメモリマップのキー */
    public static final String appMapAttrName         = "__jfc_app";
    /** App層のPageメモリマップのキー(名前の先頭にスペースを含めない) */
    public static final String pageMapAttrName        = "__jfc_page";
    /** App層のRedirectメモリマップのキー */
    public static final String redirectMapAttrName    = "__jfc_redirect";
    /** App層のRedirect-Id のキー */
    public static final String redirectId = "redirectId";

    /**
     * Preference item names are plain words, unlike the __jfc_ request keys for the same CSS and
     * font-size files. A value stored under one of these names is not found under the other.
     */
    public static final String CssfilenamePreferenceName        = "cssfilename";
    public static final String FontsizefilenamePreferenceName  = "fontsizefilename";

    /** 内部コントロール用パラメータ名(このパラメータがリクエストにあるかどうかで各種コントロールが決定される) */
    public static final String innerControlFlagName = "__jfc_control";
    /** 表示画面にジャンプするフラグを表すためにAppMapに設定するパラメータ名 */
    public static final String controlJumpToShowActionAttrName = "__jfc_control.jump_show";
    /** 編集画面にジャンプするフラグを表すためにAppMapに設定するパラメータ名 */
    public static final String controlJumpToUpdateActionAttrName = "__jfc_control.jump_update";

    /** PageLockUtilsが解放可能なコレクションを保持するためのキー */
    public static final String PageLockUtilsReleasableCollectionKey = "__jfc_PageLockUtilsReleasableCollection";

    // 画面種別
    public static final String ShowScreenType            = "show"; // 表示
    /**
     * Screen-type values are plain camel-case words. String.equals is case-sensitive, so showlist
     * would not equal this value.
     */
    public static final String ShowListScreenType        = "showList"; // 一覧表示
    public static final String InsertScreenType          = "insert"; // 新規登録
    public static final String CopyScreenType            = "copy"; // コピー
    public static final String UpdateScreenType          = "update"; // 更新
    public static final String DeleteScreenType          = "delete"; // 削除
    public static final String DownloadScreenType        = "download"; // ダウンロード
    public static final String UploadUpdateScreenType    = "uploadUpdate"; // アップロード更新
    public static final String UpdateListScreenType      = "updateList"; // 一覧更新
    /**
     * showList is a prefix of both showListMaster and showListCalendar. A startsWith test on
     * ShowListScreenType would accept all three, while equals matches just one.
     */
    public static final String ShowListMasterType       = "showListMaster";
    public static final String ShowListCalendarScreenType  = "showListCalendar"; // 一覧カレンダー表示
    public static final String SystemScreenType          = "system";  // システム系画面(パスワード変更画面など)
    public static final String UnknownScreenType         = "unknown"; // 未知
    /**
     * The folder under the application's home where the message jobs of downloads, reports and
     * upload updates keep their files, each in a folder of its action (such as DownloadJholiday).
     */
    public static final String MessageJobWorkingFileOutputDir = "$catalina.home/messagejob/";
}
