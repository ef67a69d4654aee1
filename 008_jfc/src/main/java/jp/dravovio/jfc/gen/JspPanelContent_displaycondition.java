/*
 * Generates the JSP markup for a search-condition panel from a Displaycondition. For types other
 * than calendar and modernCalendar, or when the generator has no action, process emits one request
 * form that imports the condition JSP, optionally wrapped in a foldable title pane. For calendar
 * types it builds a Dojo TabContainer with one ContentPane per distinct model: the current
 * action's model plus each model named in the view's sync list. Each pane wraps its own form and
 * JSP import, followed by calendar navigation tags and page scripts. Label text is registered with
 * JFCAppResourceGenerator as the markup is built.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance handles one Displaycondition; process may be called repeatedly and reuses the idref
 * resolved on its first call.
 */
public class JspPanelContent_displaycondition extends JspPanelContentBase {

  protected Logger logger = LogManager.getLogger(
    JspPanelContent_displaycondition.class.getName()
  );

  /**
   * Set by casting the panel choice in the constructor, so a choice of any other type fails there
   * with a ClassCastException.
   */
  private Displaycondition displaycondition;

  /**
   * Null until process first runs. It also forms the default tab id passed to selectTabOnLoad, so
   * it must match the idref used for this panel's own tab.
   */
  private String idref;

  /**
   * The same id is written into the container tag, each tab's onFocus handler, the resize script
   * and selectTabOnLoad; all of these must agree.
   */
  private String conditionTabContainerId = "calendarConditionTabContainer";

  public JspPanelContent_displaycondition(IPanelChoice choice, JspGenerator jspgen, StringBuilder content) {
    super(jspgen, content);
    this.displaycondition = (Displaycondition)choice;
  }

  @Override
  public String process(String basetab) {
    final StringBuilder sb = new StringBuilder();
    sb.append(jspgen.gComment("JspPanelContent_displaycondition::process"));

    // idrefを設定する
    if (this.idref == null) {
      this.idref = displaycondition.getIdref();
    }
    // Takes the resolved idref, so it must come after the null check above.
    setUseBeanTagIntoPcontent(idref);

    // Stays empty; every gRequestFormBegin call in this method receives it unchanged.
    String jscode = "";

    // カレンダービューか否か
    boolean isCalendarView = false;
    boolean isModernCalendarView = false;
    {
      final String type = displaycondition.getType();
      // A null or unknown type leaves both flags false, because equals is called on the literal.
      if ("calendar".equals(type)) {
        isCalendarView = true;
      } else if ("modernCalendar".equals(type)) {
        isModernCalendarView = true;
      }
    }

    // プロジェクトを取得する
    final Project project = jspgen.getProject();
    final Action action = jspgen.getAction();

    // Non-calendar displayconditions, and any without an action, return here with a single form;
    // only calendar and modernCalendar types go on to build the tab container.
    if (action == null || !isCalendarView && !isModernCalendarView) {
      // テキストサーチか否かにより実際のフォーム名が異なる
      String formName = createFormName(displaycondition.getIdref());
      if (displaycondition.getTextsearch()) {
        formName = formName + "Index";
      }
      if (displaycondition.getFoldable()) {
        final StringBuilder titlePane = new StringBuilder();
        titlePane.append("<div id=\"").append(titlePaneId()).append("\"")
          .append(" data-dojo-type=\"wagby/TitlePane\" data-dojo-props=\"");
        final String title = displaycondition.getLabel();
        // The title key is built only when the label is non-blank and an action exists; otherwise
        // the pane gets no title property.
        if (StringUtils.isNotBlank(title) && action != null) {
          final Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
          final String rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(),
            action.getId() + ".titlePane.label", title);
          JFCAppResourceGenerator.put(rkey, title);
          titlePane.append("title: '<fmt:message key='").append(rkey).append("'/>', ");
        }
        // The pane starts open exactly when the condition is not folded.
        titlePane.append("open: ").append(!displaycondition.getFolded()).append(", persist: true\">").append(CR);
        sb.append(titlePane.toString());
      }
      sb.append(jspgen.gRequestFormBegin(formName, displaycondition.getAction(), jscode, basetab));
      // The empty prefix here contrasts with the "Calendar" prefix used for calendar panels below.
      final String outputfilename = SourceGenerator.getOutputFilename(displaycondition, "", jspgen.getProject());
      // A text-search condition sends mode "index" with CURRENT at 0. Otherwise, mode "db" is sent
      // only when the action's target is a Model that has text search enabled.
      if (displaycondition.getTextsearch()) {
        sb.append(basetab + "  ");
        sb.append("<input type=\"hidden\" name=\"TEXTSEARCH_QMODE\" value=\"index\"/>");
        sb.append(CR);
        sb.append(basetab + "  ");
        sb.append("<input type=\"hidden\" name=\"TEXTSEARCH_CURRENT\" value=\"0\"/>");
        sb.append(CR);
      } else {
        IRNode node = (action == null) ? null : action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
          Model smodel = (Model)node;
          if (smodel.getTextsearch()) {
            sb.append(basetab + "  ");
            sb.append("<input type=\"hidden\" name=\"TEXTSEARCH_QMODE\" value=\"db\"/>");
            sb.append(CR);
          }
        }
      }
      sb.append(gImportJsp(idref, outputfilename, basetab + "  "));
      sb.append(jspgen.gRequestFormEnd(basetab));
      // Closes the title pane, keyed on the same getFoldable test that opened it.
      if (displaycondition.getFoldable()) {
        sb.append("</div>").append(CR);
      }
      return sb.toString();
    }

    // Keyed by model idref, so tabs come out in idref order. A sync target that resolves to an
    // idref already present replaces that entry instead of adding a tab.
    final Map<String, Action> targetActionMap = new TreeMap<String, Action>();
    targetActionMap.put(action.getIdref(), action);
    boolean isShowRokuyo = false;
    {
      View view = AppSchemaUtil.getView(action);
      if (view != null) {
        final String syncStr = view.getSync();
        if (syncStr != null && syncStr.length() > 0) {
          // Entries are used as split, with no trimming.
          final String[] syncs = syncStr.split(",");
          if (syncs != null && syncs.length > 0) {
            for (int i = 0; i < syncs.length; i++) {
              final String syncTarget = syncs[i];
              // Only a showList action with a calendar view counts; sync targets without one are
              // skipped without a tab.
              Action syncAction = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, syncTarget, "showList", "calendar");
              if (syncAction != null) {
                targetActionMap.put(syncAction.getIdref(), syncAction);
              }
            }
          }
        }
        // Read here but used only by the script for non-modern calendars.
        isShowRokuyo = view.getRokuyo();
      }
    }

    boolean isConditionTabExist = false;

    // Opens the mobile view wrapper; the identical test after the tabs closes it.
    if (AppSchemaUtil.isMobile(action, project)) {
      sb.append("<div id=\"condition\" data-dojo-type=\"dojox/mobile/View\">").append(CR);
    }
    sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" ");
    sb.append("id=\"").append(conditionTabContainerId).append("\" ");
    sb.append("data-dojo-props=\"doLayout: false\" style=\"width: 100%;");
    // Modern calendars take the full height and scroll inside the container.
    if (isModernCalendarView) {
      sb.append(" height: 100%; overflow: auto;");
    }
    sb.append("\">").append(CR);

    // More than one entry means at least one sync target resolved to a different model, so a tab
    // is built per model and the default tab is selected on load.
    if (targetActionMap.size() > 1) {
      final Action[] actions = targetActionMap.values().toArray(new Action[0]);
      if (actions.length > 0) {
        isConditionTabExist = true;
      }
      for (int k = 0; k < actions.length; k++) {
        final Action syncAction = actions[k];
        final Model smodel = AppSchemaUtil.getModel(project, syncAction.getIdref());

        // An existing key for the same description text is reused; otherwise a model-scoped key is
        // created and registered.
        String desc = smodel.getDescription();
        String rkey = JFCAppResourceGenerator.getKeyFromValue(desc);
        if (rkey == null) {
          rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), "name", desc);
          JFCAppResourceGenerator.put(rkey, desc);
        }

        sb.append("  ");
        // Always "Calendar" here, since this branch runs only for calendar types.
        String prefix = (isCalendarView || isModernCalendarView) ? "Calendar" : "";
        // 同期先アクションに対応するプレゼンテーションを探す
        Presentation[] syncPresentations = AppSchemaUtil.getPresentation(project, syncAction);
        Presentation syncPresentation = null;
        // The first presentation whose idref equals the sync action's id supplies the form action
        // and displaycondition.
        for (Presentation presentation : syncPresentations) {
          if (presentation.getIdref().equals(syncAction.getId())) {
            syncPresentation = presentation;
            break;
          }
        }
        Displaycondition syncDisplaycondition = AppSchemaUtil.findDisplaycondition(syncPresentation);
        String syncDisplayconditionIdref = syncDisplaycondition.getIdref();

        String formname = createFormName(syncDisplayconditionIdref);
        // For example, an idref "order" yields the tab id "orderTab", the same form that
        // selectTabOnLoad builds from this.idref.
        String tabId = syncDisplayconditionIdref + "Tab";

        sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" id=\"");
          sb.append(tabId);
        sb.append("\" class=\"calendarConditionTab\" title=\"");
        sb.append("<fmt:message key=\"");
          sb.append(rkey);
        sb.append("\"/>\" style=\"padding: ");
        sb.append("0.5em;");
        sb.append(  "overflow: auto;\" ");
        // Focusing a tab records it as the container's selected tab.
        sb.append("onFocus=\"setSelectedTabId('").append(conditionTabContainerId).append("', '");
        sb.append(tabId);
        sb.append("');\">");
        sb.append(CR);

        sb.append(jspgen.gRequestFormBegin(formname, syncPresentation.getIdref(), jscode, basetab));

        final String outputfilename = SourceGenerator.getOutputFilename(syncDisplaycondition, prefix, jspgen.getProject());

        if (isModernCalendarView) {
          sb.append(gButtonShowlist(syncAction.getIdref()));
        }
        // The import path is the model id followed by the output file name, unlike the gImportJsp
        // call in the single-tab branch.
        sb.append("<c:import url=\"").append(smodel.getId()).append("/").append(outputfilename).append("\"/>");
        sb.append(CR);

        // Classic calendars get the navigation tag; modern calendars get the showList button above
        // instead.
        if (!isModernCalendarView) {
          sb.append(gCalendarOption(syncDisplaycondition, basetab + "  "));
        }

        sb.append(jspgen.gRequestFormEnd(basetab));

        sb.append("  ");
        sb.append("</div>");
        sb.append(CR);
      }
    } else {
      // The single pane has no id or onFocus handler, and isConditionTabExist stays false, so no
      // tab is selected on load.
      final Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

      String desc = smodel.getDescription();
      String rkey = JFCAppResourceGenerator.getKeyFromValue(desc);
      if (rkey == null) {
        rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), "name", desc);
        JFCAppResourceGenerator.put(rkey, desc);
      }

      sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" class=\"calendarConditionTab\" title=\"");
      sb.append("<fmt:message key=\"" + rkey + "\"/>");
      sb.append("\" style=\"padding: ");
      sb.append("0.5em;");
      sb.append(  "overflow: auto;\">");
      sb.append(CR);

      sb.append(jspgen.gRequestFormBegin(createFormName(displaycondition.getIdref()), displaycondition.getAction(), jscode, basetab));

      final String outputfilename = SourceGenerator.getOutputFilename(displaycondition, "Calendar", jspgen.getProject());

      if (isModernCalendarView) {
        sb.append(gButtonShowlist(action.getIdref()));
      }
      sb.append(gImportJsp(idref, outputfilename, basetab + "  "));

      if (!isModernCalendarView) {
        sb.append(gCalendarOption(displaycondition, basetab + "  "));
      }

      sb.append(jspgen.gRequestFormEnd(basetab));
      sb.append("</div>").append(CR);
    }

    if (AppSchemaUtil.isMobile(action, project)) {
      sb.append("</div>").append(CR);
    }

    // Closes the TabContainer.
    sb.append("</div>").append(CR);
    sb.append(CR);

    if (!isModernCalendarView) {
      // The scriptlet try/catch prints any exception from the include tag instead of letting it
      // propagate out of the page.
      sb.append("<% try { %><tags:calendarview_includecontent /><% } catch (Exception e) { e.printStackTrace(); } %>").append(CR);
      sb.append("<script>").append(CR);
      // Once Dojo is ready, every form inside the container gets an auto height, which is
      // reapplied on each window resize. setRokuyo is called only when the view enables rokuyo.
      sb.append("require([\"dijit/registry\", \"dojo/dom-style\", \"dojo/on\", \"dojo/query\", \"dojo/ready\"], function(registry, domStyle, on, query, ready) {").append(CR);
      sb.append("  ready(function() {").append(CR);
      sb.append("    var forms = [];").append(CR);
      sb.append("    var tabContainer = registry.byId(\"").append(conditionTabContainerId).append("\");").append(CR);
      sb.append("    query(\"form\", tabContainer.domNode).forEach(function(form) {").append(CR);
      sb.append("      domStyle.set(form, \"height\", \"auto\");").append(CR);
      sb.append("      forms.push(form);").append(CR);
      sb.append("    });").append(CR);
      sb.append("    on(window, \"resize\", function() {").append(CR);
      sb.append("      for (var i=0,l=forms.length; i<l; i++) {").append(CR);
      sb.append("        domStyle.set(forms[i], \"height\", \"auto\");").append(CR);
      sb.append("      }").append(CR);
      sb.append("    });").append(CR);
      if (isShowRokuyo) {
        sb.append("    setRokuyo();").append(CR);
      }
      sb.append("  });").append(CR);
      sb.append("});").append(CR);
      sb.append("</script>").append(CR);
    }

    if (isConditionTabExist) {
      sb.append("<script type=\"text/javascript\">").append(CR);
      // Passes the container id twice and this.idref plus "Tab" as the tab to select.
      sb.append("  selectTabOnLoad('").append(conditionTabContainerId).append("', '").append(conditionTabContainerId).append("', '").append(idref).append("Tab").append("');").append(CR);
      sb.append("</script>").append(CR);
    }

    return sb.toString();
  }

  /**
   * For idref "item", the forward is "showList" followed by capFirst("item"). An empty string
   * comes back when no action with that name exists. The button is wrapped in a select-permission
   * check on the idref, and its click points the form at forward + ".do" before submitting with
   * "action_Send".
   */
  private String gButtonShowlist(String idref) {
    final String capitalizedModelId = JavaSourceGenerator.capFirst(idref);
    final String forward = "showList" + capitalizedModelId;
    final Action showListAction = AppSchemaUtil.getAction(jspgen.getProject(), forward);
    if (showListAction == null) {
      return "";
    }
    final String rkey = getCalendarviewNavigationSearchButtonRkey(forward);

    final StringBuilder sb = new StringBuilder();
    sb.append("<jfc:ifLogon permclassname=\"jp.dravovio.jfc.JFCAppPermission\"")
      .append(" permname=\"").append(idref).append("\" permactions=\"select\">").append(CR);
    sb.append("<div class=\"action_button\">").append(CR);
    sb.append("<button id=\"btnSendShowList").append(capitalizedModelId).append("\"")
      .append(" data-dojo-type=\"wagby/Button\" type=\"button\" name=\"btnSend\"")
      .append(" onClick=\"var form = this.valueNode.form;")
      .append(" form.action = '").append(forward).append(".do';")
      .append(" doSubmitForm(form, 'action_Send');\"")
      .append(" faIconClass=\"fas fa-share\">");
    sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
    sb.append("</button>").append(CR);
    sb.append("</div>").append(CR);
    sb.append("</jfc:ifLogon>").append(CR);

    return sb.toString();
  }

  /**
   * Registers the fixed label on every call, under a key derived from the forward name plus
   * "Calendarview".
   */
  private String getCalendarviewNavigationSearchButtonRkey(String forward) {
    final String label = "検索画面へ";
    final String rkey = JFCAppResourceGenerator.createLinkResourceKey("button", "navigation.search", forward + "Calendarview", null, label, jspgen);
    JFCAppResourceGenerator.put(rkey, label);
    return rkey;
  }

  /**
   * Static and public, so other generators can derive the same form name; the calendar tabs here
   * use it too.
   */
  public static String createFormName(String idref) {
    return  "condition" + JavaSourceGenerator.capFirst(idref);
  }

  /**
   * A move type of "step" selects the _step tag, and "ym_combo" adds a 1980–2050 year range. Any
   * other value, including null, gives the plain tag with no attributes.
   */
  protected String gCalendarOption(Displaycondition displaycondition, String basetab) {
    // タグ名を取得する
    String calendar_move_type = displaycondition.getCalendarMoveType();
    String tagname = "calendarview_frontcontroller";
    if ("step".equals(calendar_move_type)) {
      tagname = tagname + "_step";
    }

    final StringBuilder sb = new StringBuilder();
    sb.append(basetab);
    sb.append("<% try { %>");
    sb.append("<tags:" + tagname + " ");
    if ("ym_combo".equals(calendar_move_type)) {
      sb.append("begin_year=\"1980\" ");
      sb.append("end_year=\"2050\" ");
    }
    sb.append("/>");
    sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
    sb.append(CR);
    return sb.toString();
  }

  /**
   * Capitalizes the first letter of the action, so an action "showListFoo" gives
   * "jfcShowListFooTitlePane".
   */
  protected String titlePaneId() {
    return "jfc" + StringUtils.capitalize(displaycondition.getAction()) + "TitlePane";
  }

}
