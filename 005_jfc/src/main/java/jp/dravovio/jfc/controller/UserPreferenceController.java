/*
 * Spring controller for the per-user preference screen at /userPreference.do, built on
 * DbBaseController. getCommand decides between showing the form and applying an update.
 * checkPermission lets a request that carries only a font-size choice bypass the inherited
 * permission check. perform_db runs in this order: it marks settings as not selectable from
 * servlet context init parameters, applies each submitted preference to the HTTP session and the
 * user's preference items, builds the CSS and font-size choice lists, then picks a forward or
 * redirect. Each branch that saves a user preference item first runs checkSessionId, and
 * clearSessionCache removes the session keys that perform_db writes.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.CssFileManager;
import jp.dravovio.jfc.FontsizeFileManager;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.menu.JFCAppMenu;
import jp.dravovio.jfc.menu.Menubar;
import jp.dravovio.jfc.model.csslist.Cssitem;
import jp.dravovio.jfc.model.csslist.Csslist;
import jp.dravovio.jfc.model.fontsizelist.Fontsizeitem;
import jp.dravovio.jfc.model.fontsizelist.Fontsizelist;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.util.MimeMailUtilities;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * ユーザ毎の個別設定変更
 * (1)cssファイル指定変更 cssfilename
 * (2)フォントサイズ指定変更 fontsizefilename
 * (3)表示形式（ヘッダ・フッタ）指定変更 layoutType
 * (4)パンくずの表示・非表示 pankuzu
 *
 */

@Controller
public class UserPreferenceController extends DbBaseController<Object> {

    /** The preference values this screen keeps in the session. */
    private static final String[] SESSION_CACHE_ATTRIBUTES = { "__jfc_bottomarea_mode", "__jfc_calendarFirstDayOfWeek",
        "__jfc_cssfilename", "__jfc_fontsizefilename", "__jfc_globallink_helpicon", "__jfc_globallink_logofficon",
        "__jfc_globallink_menuicon", "__jfc_layoutType", "__jfc_pankuzu_mode", "__jfc_passwordReminder",
        "__jfc_submenu_displayArea", "__jfc_submenu_mode" };

    /** Removes the preference values this screen keeps in the session, so they are read again. */
    public static void clearSessionCache(HttpSession session) {
        // HttpSession.removeAttribute does nothing for a name that is not bound, so each of these
        // keys can be cleared whether or not it was ever set.
        for (String name : SESSION_CACHE_ATTRIBUTES) {
            session.removeAttribute(name);
        }
    }
  /**
   * Logs the setting changes at debug level, each UserDefined action at info level, and an invalid
   * client session ID through LogCodeManager.
   */
  private final static Logger logger = Logger.getLogger(UserPreferenceController.class);
  /**
   * Injected config backs getServletConfig; perform_db reads the selectable init parameters from
   * its ServletContext.
   */
  @Autowired
  private ServletConfig servletConfig;

  @Override
  public ServletConfig getServletConfig() {
    return servletConfig;
  }

  @Override
  public String getForwardHeader() {
    return "userPreference";
  }

  @Override
  @RequestMapping("/userPreference.do")
  public String execute(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException {
    // Delegates to the base class, so this override only binds the /userPreference.do mapping to
    // this controller.
    return super.execute(request, response);
  }

  @Override
  public String getScreenType() {
    return "system";
  }

  @Override
  public boolean isClearPageMap() {
    return false;
  }

  @Override
  public String getDescriptionResourceKey(ActionParameter p) {
    return "__jfc_common.title.preference";
  }

  @Override
  public PankuzuNode getPankuzuNode(ActionParameter p) {
    return new PankuzuNode(this.getDescription(p), "userPreference");
  }

  @Override
  public CommandType getCommand(ActionParameter p) {

    // A command the base class already resolved takes priority over the rules below.
    CommandType cmd = super.getCommand(p);
    if (cmd != CommandType.None) { return cmd; }

    // The empty statement is deliberate: execution only goes on when both action and referrer are
    // non-empty; otherwise the form is shown with BeginUpdate.
    if (p.action != null && p.action.length() != 0 &&
        p.referrer != null && p.referrer.length() != 0) ;
    else {
      return CommandType.BeginUpdate;
    }
    // With both present, an action such as "UpdatePreference" gives DoUpdate; an action such as
    // "Show" falls through to BeginUpdate.
    if (p.action != null && p.action.startsWith("Update")) {
      return CommandType.DoUpdate;
    }

    return CommandType.BeginUpdate;
  }

  @Override
  public Permission getPermission() {
    // The preference screen is guarded by the generic "common"/"default" application permission.
    return new JFCAppPermission("common", "default");
  }

  @Override
  public boolean checkPermission(ActionParameter p) {
    // Returns true without the inherited check only when every parameter name is fontsizefilename
    // or sessionId and fontsizefilename is among them. For example, {fontsizefilename, sessionId}
    // passes, but {fontsizefilename, layoutType} resets the flag and breaks out, and an empty
    // request falls through to super.
    if (p != null) {
      boolean isChangeFontsize = false;
      Enumeration<String> em = p.request.getParameterNames();
      while (em.hasMoreElements()) {
        String key = em.nextElement();
        if (key.equals("fontsizefilename")) {
          isChangeFontsize = true;
        } else if (key.equals("sessionId")) {
        } else {
          isChangeFontsize = false;
          break;
        }
      }
      if (isChangeFontsize) {
        return true;
      }
    }
    return super.checkPermission(p);
  }

  @Override
  public String perform_db(ActionParameter p) throws IOException, ServletException {

    // Permissionエラー表示画面へフォワーディングする。
    String forward = super.perform_db(p);
    // A non-null result from the base class, such as the permission error view, ends processing
    // before any preference is read or written.
    if (forward != null) {
      return forward;
    }
    // セッション情報がない場合はグローバルエラー画面へフォワーディングする。
    if (p.user == null) {
      String err_forward = getErrorForward();
      if (err_forward != null) {
        forward = err_forward;
      }
      if (forward == null) {
        forward = "globalerror";
      }
      return forward;
    }
    ServletContext context = getServletConfig().getServletContext();

    // cssファイルが選択変更可能かどうかのフィールド
    String cssfilename_selectable = context.getInitParameter("cssfilename_selectable");
    // Only a non-blank init parameter that parses as false sets the request attribute to FALSE.
    // "false" or "no" set it, "TRUE" leaves it unset, and an absent parameter also leaves it
    // unset. The blocks below repeat this pattern for each setting.
    if (StringUtils.isNotBlank(cssfilename_selectable)) {
      boolean selectable = Boolean.parseBoolean(cssfilename_selectable);
      if (! selectable) {
        p.request.setAttribute("cssfilename_selectable", Boolean.FALSE);
      }
    }
    // フォントサイズが選択変更可能かどうかのフィールド
    String fontsize_selectable = context.getInitParameter("fontsize_selectable");
    if (StringUtils.isNotBlank(fontsize_selectable)) {
      boolean selectable = Boolean.parseBoolean(fontsize_selectable);
      if (! selectable) {
        p.request.setAttribute("fontsize_selectable", Boolean.FALSE);
      }
    }
    // レイアウトタイプが選択変更可能かどうかのフィールド
    String layoutType_selectable = context.getInitParameter("display_layoutType_selectable");
    if (StringUtils.isNotBlank(layoutType_selectable)) {
      boolean selectable = Boolean.parseBoolean(layoutType_selectable);
      if (! selectable) {
        p.request.setAttribute("display_layoutType_selectable", Boolean.FALSE);
      }
    }
    // メニューアイコンの表示/非表示が選択変更可能かどうかのフィールド
    String menuicon_selectable = context.getInitParameter("display_menuicon_selectable");
    if (StringUtils.isNotBlank(menuicon_selectable)) {
      boolean selectable = Boolean.parseBoolean(menuicon_selectable);
      if (! selectable) {
        p.request.setAttribute("display_menuicon_selectable", Boolean.FALSE);
      }
    }
    // ヘルプアイコンの表示/非表示が選択変更可能かどうかのフィールド
    String helpicon_selectable = context.getInitParameter("display_helpicon_selectable");
    if (StringUtils.isNotBlank(helpicon_selectable)) {
      boolean selectable = Boolean.parseBoolean(helpicon_selectable);
      if (! selectable) {
        p.request.setAttribute("display_helpicon_selectable", Boolean.FALSE);
      }
    }
    // ログオフアイコンの表示/非表示が選択変更可能かどうかのフィールド
    String logofficon_selectable = context.getInitParameter("display_logofficon_selectable");
    if (StringUtils.isNotBlank(logofficon_selectable)) {
      boolean selectable = Boolean.parseBoolean(logofficon_selectable);
      if (! selectable) {
        p.request.setAttribute("display_logofficon_selectable", Boolean.FALSE);
      }
    }
    // submenu の表示/非表示が選択変更可能かどうかのフィールド
    String submenu_selectable = context.getInitParameter("display_submenu_selectable");
    if (StringUtils.isNotBlank(submenu_selectable)) {
      boolean selectable = Boolean.parseBoolean(submenu_selectable);
      if (! selectable) {
        p.request.setAttribute("display_submenu_selectable", Boolean.FALSE);
      }
    }
    // submenu の表示位置が選択変更可能かどうかのフィールド
    String submenu_position_selectable = context.getInitParameter("submenu_position_selectable");
    if (StringUtils.isNotBlank(submenu_position_selectable)) {
      boolean selectable = Boolean.parseBoolean(submenu_position_selectable);
      if (! selectable) {
        p.request.setAttribute("submenu_position_selectable", Boolean.FALSE);
      }
    }
    // (jsp:calendar用)カレンダーの週の最初の曜日
    String calendarFirstDayOfWeek_selectable = context.getInitParameter("calendarFirstDayOfWeek_selectable");
    if (StringUtils.isNotBlank(calendarFirstDayOfWeek_selectable)) {
      boolean selectable = Boolean.parseBoolean(calendarFirstDayOfWeek_selectable);
      if (! selectable) {
        p.request.setAttribute("calendarFirstDayOfWeek_selectable", Boolean.FALSE);
      }
    }
    // パンくずリストの表示/非表示が選択変更可能かどうかのフィールド
    String pankuzu_selectable = context.getInitParameter("display_pankuzu_selectable");
    if (StringUtils.isNotBlank(pankuzu_selectable)) {
      boolean selectable = Boolean.parseBoolean(pankuzu_selectable);
      if (! selectable) {
        p.request.setAttribute("display_pankuzu_selectable", Boolean.FALSE);
      }
    }
    // サイドバーの表示/非表示が選択変更可能かどうかのフィールド
    String sidebar_selectable = context.getInitParameter("display_sidebar_selectable");
    if (StringUtils.isNotBlank(sidebar_selectable)) {
      boolean selectable = Boolean.parseBoolean(sidebar_selectable);
      if (! selectable) {
        p.request.setAttribute("display_sidebar_selectable", Boolean.FALSE);
      }
    }
    // フッターエリアの表示/非表示が選択変更可能かどうかのフィールド
    String bottomarea_selectable = context.getInitParameter("display_bottomarea_selectable");
    if (StringUtils.isNotBlank(bottomarea_selectable)) {
      boolean selectable = Boolean.parseBoolean(bottomarea_selectable);
      if (! selectable) {
        p.request.setAttribute("display_bottomarea_selectable", Boolean.FALSE);
      }
    }
    // パスワードリマインダー入力フィールドの表示/非表示
    String display_passwordReminder = context.getInitParameter("display_passwordReminder");
    // display_passwordReminder controls whether the reminder field is shown, while the two
    // selectable parameters below control whether it may be changed.
    if (StringUtils.isNotBlank(display_passwordReminder)) {
      boolean selectable = Boolean.parseBoolean(display_passwordReminder);
      if (! selectable) {
        p.request.setAttribute("display_passwordReminder", Boolean.FALSE);
      }
    }
    // パスワードリマインダー入力フィールドの選択変更可否
    String display_passwordReminder_selectable = context.getInitParameter("display_passwordReminder_selectable");
    if (StringUtils.isNotBlank(display_passwordReminder_selectable)) {
      boolean selectable = Boolean.parseBoolean(display_passwordReminder_selectable);
      if (! selectable) {
        p.request.setAttribute("display_passwordReminder_selectable", Boolean.FALSE);
      }
    }
    // パスワードリマインダー入力の選択変更可否
    String passwordReminder_selectable = context.getInitParameter("passwordReminder_selectable");
    if (StringUtils.isNotBlank(passwordReminder_selectable)) {
      boolean selectable = Boolean.parseBoolean(passwordReminder_selectable);
      if (! selectable) {
        p.request.setAttribute("passwordReminder_selectable", Boolean.FALSE);
      }
    }
    // The same session holds the current choices that are read here and overwritten below.
    HttpSession session = p.request.getSession();

        //セッションからcssfilenameの取得
        String selectedCssfilename = null;
        // Session values act as the initial selection for the lists, in case the request carries
        // no new valid choice.
        selectedCssfilename = (String)session.getAttribute("__jfc_cssfilename");

        //セッションから選択ファイル名を取得
        String selectedFontsizefilename = null;
        //FontsizeFileManagerを取得
        FontsizeFileManager fsman = this.getFontsizeFileManager();
        //セッションからも情報を取得
        selectedFontsizefilename = (String)session.getAttribute("__jfc_fontsizefilename");

        // CssFileManagerを取得、セットする
        CssFileManager cssman = this.getCssFileManager();

        // 共有項目を設定する
        setCommandToActionParameter(p);

        // Preprocessing runs before the UserDefined branch, so both branches see its effects.
        do_preprocess(p);

        // A UserDefined command hands the whole request to do_original, and none of the preference
        // handling below runs.
        if (p.cmd == CommandType.UserDefined) {
          logger.info(getLogHeader(p, p.action));
          forward = do_original(p);

        } else {

          // cssfilenameチェック
          String _cssfilename = p.request.getParameter("cssfilename");
      // Only a file name that the CssFileManager accepts is stored; an absent or unknown name
      // leaves the session value unchanged.
      if (JFCUtils.isAcceptCssFilename(cssman, _cssfilename)) {
        // セッションid確認
        String error_forward = checkSessionId(p);
        if (error_forward != null) {
              return error_forward;
            }
        logger.debug(this.getLogHeader(p) + "Set cssfile to " + _cssfilename);
        // セッションに設定
        session.setAttribute("__jfc_cssfilename", _cssfilename);
        // ユーザ情報の設定情報に保存
        p.user.setPreferenceItem("cssfilename", _cssfilename);
        // 画面表示のために設定
        selectedCssfilename = _cssfilename;
      }

          // CssFileListを取得、セットする
          Csslist csslist = cssman.getCsslist();

          // Choice属性の設定
          if (csslist != null && selectedCssfilename != null) {
            // Marks exactly the item whose content equals the selected name. With selection
            // "blue.css" and items "default.css" and "blue.css", only the second gets choice true,
            // and every other item is reset to false.
            Cssitem[] items = csslist.getCssitem();
            if (items != null) {
              int size = items.length;
              for (int i = 0; i < size; i++) {
                Cssitem item = items[i];
                if (selectedCssfilename.equals(item.getContent())) {
                  item.setChoice(true);
                } else {
                  item.setChoice(false);
                }
              }
            }
          }

          // The list is published even when it is null or nothing is selected, so the view always
          // gets this attribute.
          p.request.setAttribute("__jfc_cssfilenamelist", csslist);

          // fontsizefilenameチェック
          String _fontsizefilename = p.request.getParameter("fontsizefilename");

      // Unlike the CSS check, this one also receives the ActionParameter, and the chosen name is
      // saved to the user preference before it is put in the session.
      if (JFCUtils.isAcceptFontsizeFilename(fsman, _fontsizefilename, p)) {
        String error_forward = checkSessionId(p);
        if (error_forward != null) {
          return error_forward;
        }
        logger.debug(this.getLogHeader(p) + "Set fontsizefile to " + _fontsizefilename);
        // ユーザ情報の設定情報に保存
        p.user.setPreferenceItem("fontsizefilename", _fontsizefilename);
        // 画面表示のために設定
        selectedFontsizefilename = _fontsizefilename;
      }

          // FontsizeFileListを取得、セットする
          Fontsizelist fontsizelist = fsman.getFontsizelist(p);
          //choiceの中身を設定
          if (fontsizelist != null && selectedFontsizefilename != null) {
        //Fontsizeitemを取り出す
        Fontsizeitem[] items = fontsizelist.getFontsizeitem();
        //choice属性の設定
        if (items != null) {
          // The session is updated inside this block, so a new font size reaches the session only
          // when the list exists and a selection is known.
          int size = items.length;
          for (int i=0; i<size; i++) {
            Fontsizeitem item = items[i];
            //選択ファイル名と比較
            if (selectedFontsizefilename.equals(item.getContent())) {
              item.setChoice(true);
            }
            else {
              item.setChoice(false);
            }
          }
        }
        // セッションに設定
        session.setAttribute("__jfc_fontsizefilename", selectedFontsizefilename);
         }
          // Set whether or not a choice was marked, mirroring the CSS list.
          p.request.setAttribute("__jfc_fontsizelist", fontsizelist);

          // 表示形式指定
          String layoutTypeStatus = p.request.getParameter("layoutType");
          // The layout type is stored as the raw string, not as a Boolean like the flags below.
          if (layoutTypeStatus != null && layoutTypeStatus.length() > 0) {
        String error_forward = checkSessionId(p);
        if (error_forward != null) {
          return error_forward;
        }
        logger.debug(this.getLogHeader(p) + "Set layout type to " + layoutTypeStatus);
        // セッションに設定
        session.setAttribute("__jfc_layoutType", layoutTypeStatus);
        // ユーザ情報の設定情報に保存
        p.user.setPreferenceItem("__jfc_layoutType", layoutTypeStatus);
          }

          // メニューアイコン
          String menuIconStatus = p.request.getParameter("menuicon");
          if (menuIconStatus != null && menuIconStatus.length() > 0) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        logger.debug(this.getLogHeader(p) + "Set globallink menuicon mode to " + menuIconStatus);
        // Boolean.valueOf is true only for "true" in any case, so "TRUE" gives true and "on" or
        // "1" give false. The session keeps the Boolean and the preference keeps "true" or
        // "false".
        Boolean b = Boolean.valueOf(menuIconStatus);
        session.setAttribute("__jfc_globallink_menuicon", b);
        p.user.setPreferenceItem("__jfc_globallink_menuicon", b.toString());
          }

          // ヘルプアイコン
          String helpIconStatus = p.request.getParameter("helpicon");
          if (helpIconStatus != null && helpIconStatus.length() > 0) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        logger.debug(this.getLogHeader(p) + "Set globallink helpicon mode to " + helpIconStatus);
        Boolean b = Boolean.valueOf(helpIconStatus);
        session.setAttribute("__jfc_globallink_helpicon", b);
        p.user.setPreferenceItem("__jfc_globallink_helpicon", b.toString());
          }

          // ログオフアイコン
          String logoffIconStatus = p.request.getParameter("logofficon");
          if (logoffIconStatus != null && logoffIconStatus.length() > 0) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        logger.debug(this.getLogHeader(p) + "Set globallink logofficon mode to " + logoffIconStatus);
        Boolean b = Boolean.valueOf(logoffIconStatus);
        session.setAttribute("__jfc_globallink_logofficon", b);
        p.user.setPreferenceItem("__jfc_globallink_logofficon", b.toString());
          }

          // submenu
          String submenuStatus = p.request.getParameter("submenu");
          if (submenuStatus != null && submenuStatus.length() > 0) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        logger.debug(this.getLogHeader(p) + "Set submenu mode to " + submenuStatus);
        Boolean b = Boolean.valueOf(submenuStatus);
        session.setAttribute("__jfc_submenu_mode", b);
        p.user.setPreferenceItem("__jfc_submenu_mode", b.toString());

        // Turning the submenu on in a request that has no menu bar yet builds one for this user,
        // encoding and locale, so the response can show it at once.
        Menubar menubar = (Menubar)p.request.getAttribute("__jfc_menubar");
        if (menubar == null && Boolean.valueOf(submenuStatus)) {
          JFCAppMenu ap = JFCAppMenu.getInstance(getAppmenu());
          menubar = ap.getMenubar(p.user, getJfcConfig().getJspEncoding(), p.locale);
          p.request.setAttribute("__jfc_menubar", menubar);
        }

          }

          // パンくずリスト
          String pankuzuStatus = p.request.getParameter("pankuzu");
          if (pankuzuStatus != null && pankuzuStatus.length() > 0) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        logger.debug(this.getLogHeader(p) + "Set pankuzu mode to " + pankuzuStatus);
        Boolean b = Boolean.valueOf(pankuzuStatus);
        session.setAttribute("__jfc_pankuzu_mode", b);
        p.user.setPreferenceItem("__jfc_pankuzu_mode", b.toString());
          }

          // フッターエリア
          String bottomAreaStatus = p.request.getParameter("bottomarea");
          if (bottomAreaStatus != null && bottomAreaStatus.length() > 0) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        logger.debug(this.getLogHeader(p) + "Set bottom area mode to " + bottomAreaStatus);
        Boolean b = Boolean.valueOf(bottomAreaStatus);
        session.setAttribute("__jfc_bottomarea_mode", b);
        p.user.setPreferenceItem("__jfc_bottomarea_mode", b.toString());
          }

          // パスワードリマインダー用メールアドレス
          String passwordReminderStatus = p.request.getParameter("passwordReminder");
          String email4passwordReminder = p.request.getParameter("passwordReminderEMail");
          // A blank status means no change was submitted, and the else branch below just reloads
          // the stored values for display.
          if (StringUtils.isNotBlank(passwordReminderStatus)) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        logger.debug(this.getLogHeader(p) + "Set passwordReminder to " + passwordReminderStatus);
        Boolean passwordReminderStatusFlag = Boolean.valueOf(passwordReminderStatus);
        session.setAttribute("__jfc_passwordReminder", passwordReminderStatusFlag);
        // Turning the reminder off discards any submitted address, and the info message appears
        // only when the stored preference was previously "true".
        if (! passwordReminderStatusFlag.booleanValue()) {
          email4passwordReminder = "";
          Item item = p.user.getPreferenceItem("__jfc_passwordReminder");
          if (item != null && Boolean.parseBoolean(item.getContent())) {
            // パスワードリマインダー利用停止の場合、メッセージを表示する
            p.errors.addJfcinfo(this.getJFCErrorManager().getJfcinfo("info.remindpassword.donotuse", p.locale));
            p.request.setAttribute("__jfc_jfcerrors", p.errors);
          }
        } else {
          // When the reminder is on, the address is normalized before it is validated and echoed
          // back.
          email4passwordReminder = StringUtil.getValueAsNormalizedAlphabet(email4passwordReminder);
        }
        p.request.setAttribute("passwordReminderEMailAddress", email4passwordReminder);

        // A non-blank address that fails validation returns to the input view with the field
        // styled as an error. The flag is then already in the session but not saved to the
        // preferences, and settings applied earlier in this request stay applied.
        if (StringUtils.isNotBlank(email4passwordReminder) && ! MimeMailUtilities.isValidInternetAddress(email4passwordReminder)) {
          Object[] o = {JFCUtils.getRValue("__jfc_common.preference.select.passwordReminder", p.locale)};
          p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.input.mailaddress", o, p.locale));
          p.request.setAttribute("__jfc_jfcerrors", p.errors);
          p.request.setAttribute("inputfieldclass", "errorfield_nowidth");
          return "userPreference.input";
        } else {
          // Reached when the reminder is off, with an empty address, or with a valid address, so
          // both items are always saved together.
          p.user.setPreferenceItem("__jfc_passwordReminder", passwordReminderStatusFlag.toString());
          p.user.setPreferenceItem("__jfc_passwordReminderEMailAddress", email4passwordReminder);
        }

          } else {
            // ユーザセッション（ＤＢ）に保持されている値を表示する
            Item item = p.user.getPreferenceItem("__jfc_passwordReminder");
        // With no stored item the reminder is shown as off with an empty address.
        if (item != null) {
          passwordReminderStatus = item.getContent();
          Boolean passwordReminderStatusFlag = Boolean.valueOf(passwordReminderStatus);
          session.setAttribute("__jfc_passwordReminder", passwordReminderStatusFlag);
          if (passwordReminderStatusFlag.booleanValue()) {
            item = p.user.getPreferenceItem("__jfc_passwordReminderEMailAddress");
            // The address is shown only when the stored flag parses as true.
            p.request.setAttribute("passwordReminderEMailAddress", item.getContent());
          } else {
            p.request.setAttribute("passwordReminderEMailAddress", "");
          }
        } else {
          session.setAttribute("__jfc_passwordReminder", Boolean.FALSE);
          p.request.setAttribute("passwordReminderEMailAddress", "");
        }
          }

          // calendar用：　カレンダーの週の最初の曜日
          String calendarFirstDayOfWeek = p.request.getParameter("jfcCalendarFirstDayOfWeek");
          // Calendar first day and submenu display area are stored as the submitted strings,
          // without parsing.
          if (StringUtils.isNotBlank(calendarFirstDayOfWeek)) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        session.setAttribute("__jfc_calendarFirstDayOfWeek", calendarFirstDayOfWeek);
        p.user.setPreferenceItem("__jfc_calendarFirstDayOfWeek", calendarFirstDayOfWeek);
          }

          // subsystemのサブメニューの表示領域
          String submenuDisplayArea = p.request.getParameter("jfcSubmenuDisplayArea");
          // Any non-blank value is accepted here; there is no check against a fixed set of areas.
          if (StringUtils.isNotBlank(submenuDisplayArea)) {
            String error_forward = checkSessionId(p);
            if (error_forward != null) {
              return error_forward;
            }
        session.setAttribute("__jfc_submenu_displayArea", submenuDisplayArea);
        p.user.setPreferenceItem("__jfc_submenu_displayArea", submenuDisplayArea);
          }

          // 言語が指定された場合は、言語の設定を変更する。
          setLanguage(p);

          // リクエストアクションを取得する。
          String raction = (String)session.getAttribute("__jfc_referrer_requesturl");

          // forwardタイプの指定
          if (p.request.getSession().getAttribute("__jfc_locale") == null) {
        // A missing __jfc_locale, for example after setLanguage removed it, leads to a redirect so
        // the next request runs with the new locale. The user's menu bar held by JFCAppMenu is
        // cleared at the same time.
        forward = "redirect:userPreference.do";
        // メニュー（ユーザ）は、削除する
        JFCAppMenu jfcAppMenu = JFCAppMenu.getInstance(getAppmenu());
        jfcAppMenu.clearUserMenubar(p.user);
          } else if ("userPreference".equals(p.referrer)) {
        forward = "userPreference.input";
          } else if ("mainMenu".equals(p.referrer)) {
        // From the main menu, name=userPreference opens this screen; any other name goes on to the
        // URL that was stored as __jfc_referrer_requesturl.
        String name = p.request.getParameter("name");
        if ("userPreference".equals(name)) {
          forward = "userPreference.input";
        } else {
          forward = "forward:/" + raction;
        }
          } else {
        // Any other referrer is forwarded back to the stored request URL.
        forward = "forward:/" + raction;
          }
        }
        return	forward;
  }

  /**
   * 言語を変更する。
   *
   * @param p ActionParameter
   */
  protected void setLanguage(ActionParameter p) {
    // A blank language parameter leaves the locale untouched.
    String language = p.request.getParameter("language");
    if (StringUtils.isBlank(language)) {
      return;
    }
    // A failing session check skips the change, but the error forward is not returned, so
    // perform_db continues with its normal forward.
    if (checkSessionId(p) != null) {
      return;
    }
    // The language parameter is converted to a locale string by the Accept-Language handling in
    // JFCUtils before it is saved.
    String locale = JFCUtils.getLocaleStringByAcceptLanguage(language);
    // ユーザセッション（ＤＢ）の設定情報に設定する。
    p.user.setPreferenceItem("locale", locale);
    // リクエストパラメータから取得したロケールでメッセージを展開するために、ここで
    // セッションに設定済みのロケール情報を削除する。
    p.request.getSession().removeAttribute("__jfc_locale");
  }

  /**
   * Returns null when checking is disabled or the ID is valid. It returns "logon.afterLogon" with
   * an error when the session expired just after a new logon, and otherwise throws.
   */
  private String checkSessionId(ActionParameter p) {
    // When the base class reports that client session IDs are not checked, every change is
    // allowed.
    if (! super.checkClientSessionId(p)) {
      return null;
    }
    if (! super.isClientSessionIdValid(p)) {
      // Right after a new logon an invalid ID is treated as an expired session and shown as an
      // error instead of a security failure.
      if (isNewLogon(p.request)) {
        // 直前のログオン後の操作の場合はエラーを表示する。
        p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.session.expired.update", p.locale));
        return "logon.afterLogon";
      } else {
        // セッションIDが無効の場合はログを出力し、例外を発生する。
        logger.log(LogCodeManager.getPriority(LogCode.JFC00102), LogCodeManager.getMessage(LogCode.JFC00102, p.user));
        // The SecurityException is unchecked and thrown out of perform_db, so any setting already
        // applied in this request stays applied.
        throw new SecurityException();
      }
    }
    // Callers treat null as permission to write the preference.
    return null;
  }

  /**
   * リクエストURLのチェック拡張用
   */
  @Override
  public boolean isAllowForwardUrl(ActionParameter p) {
    // 何もチェックしない
    return true;
  }



}
