/*
 * Generates the JSP markup for a display-condition (search condition) panel and returns it as a
 * string. process takes one of two paths. For calendar types with an action, it emits a Dojo
 * TabContainer with one request form per synced calendar action. For all other cases, it emits a
 * single request form, optionally wrapped in a foldable title pane. Forms are opened and closed
 * through the shared jspgen, and their inner content is imported from a generated file named by
 * SourceGenerator. Label resource keys are registered in JFCAppResourceGenerator as a side effect.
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 表示検索JSP生成.
 */
public class JspPanelContent_displaycondition extends JspPanelContentBase {
  protected Logger logger = Logger.getLogger(JspPanelContent_displaycondition.class.getName());

  private Displaycondition displaycondition;

  /**
   * Filled from the display condition on the first process call only if still null, then reused
   * for the bean tag, the imported JSP and the tab selected on load.
   */
  private String idref;

  /**
   * Serves as the TabContainer DOM id and is also passed to setSelectedTabId, registry.byId and
   * selectTabOnLoad, so every one of these must see the same value.
   */
  private String conditionTabContainerId = "calendarConditionTabContainer";

  /**
   * コンストラクタ.
   * 
   * @param ipc Displaycondition
   * @param jspgen JspGenerator
   * @param pcontent Pcontent
   */
  public JspPanelContent_displaycondition(IPanelChoice ipc, JspGenerator jspgen,
      StringBuilder pcontent) {
    super(jspgen, pcontent);
    // The choice must be a Displaycondition; any other IPanelChoice throws ClassCastException
    // here.
    this.displaycondition = (Displaycondition) ipc;
  }

  @Override
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();

    sb.append(this.jspgen.gComment("JspPanelContent_displaycondition::process"));

    if (this.idref == null) {
      this.idref = this.displaycondition.getIdref();
    }

    // Runs before any markup is built, so the bean for idref is declared through the base class
    // whichever branch follows.
    setUseBeanTagIntoPcontent(this.idref);

    // Stays empty and is handed unchanged to every gRequestFormBegin call below.
    String jscode = "";

    boolean isCalendarView = false;
    boolean isModernCalendarView = false;

    // Only "calendar" and "modernCalendar" select the tab layout; any other value, including null,
    // falls through to the plain form path.
    String type = this.displaycondition.getType();
    if ("calendar".equals(type)) {
      isCalendarView = true;
    } else if ("modernCalendar".equals(type)) {
      isModernCalendarView = true;
    }

    Project project = this.jspgen.getProject();
    Action action = this.jspgen.getAction();

    // Without an action, even a calendar type takes the plain form path.
    if ((action != null) && (isCalendarView || isModernCalendarView)) {
      // Keyed by action idref, so tabs come out sorted by idref and duplicate syncs collapse. The
      // current action is always present, so size is at least 1. For example, current "a" plus one
      // sync resolving to "b" gives size 2 and the tab layout.
      Map targetActionMap = new TreeMap();

      targetActionMap.put(action.getIdref(), action);

      View view = AppSchemaUtil.getView(action);

      if (view != null) {
        // sync is a comma-separated list of model ids whose entries are not trimmed. Each one is
        // looked up as a showList calendar action, and ids that find none are skipped.
        String _sync_str = view.getSync();

        if ((_sync_str != null) && (_sync_str.length() > 0)) {
          String[] syncs = _sync_str.split(",");

          if ((syncs != null) && (syncs.length > 0)) {
            for (int i = 0; i < syncs.length; i++) {
              String _target = syncs[i];
              Action _action = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, _target,
                  "showList", "calendar");

              if (_action != null) {
                targetActionMap.put(_action.getIdref(), _action);
              }
            }
          }

        }

      }

      boolean isConditionTabExist = false;

      // The mobile View opened here is closed by the matching isSmartPhone check after the
      // TabContainer, so both checks must stay in step.
      if (AppSchemaUtil.isSmartPhone(action, project)) {
        sb.append("<div id=\"condition\" data-dojo-type=\"dojox/mobile/View\">").append(CR);
      }

      sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" ").append("id=\"")
          .append(this.conditionTabContainerId).append("\" ");

      sb.append("data-dojo-props=\"doLayout: false\" style=\"width: 100%;");

      if (isModernCalendarView) {
        sb.append(" height: 100%; overflow: auto;");
      }

      sb.append("\">").append(CR);

      // Two or more actions give one ContentPane tab per action, each with its own form. A single
      // action gives one pane without an id.
      if (targetActionMap.size() > 1) {
        Action[] actions = (Action[]) targetActionMap.values().toArray(new Action[0]);

        if (actions.length > 0) {
          isConditionTabExist = true;
        }

        for (int k = 0; k < actions.length; k++) {
          Action _action = actions[k];
          Model smodel = AppSchemaUtil.getModel(project, _action.getIdref());

          String desc = smodel.getDescription();
          // Reuses an existing key for the same description text, otherwise creates a model-scoped
          // key and registers the text under it.
          String rkey = JFCAppResourceGenerator.getKeyFromValue(desc);

          if (rkey == null) {
            rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), "name", desc);
            JFCAppResourceGenerator.put(rkey, desc);
          }

          sb.append("  ");

          // This branch is entered only for calendar types, so the prefix here is always
          // "Calendar".
          String prefix = (!isCalendarView && !isModernCalendarView) ? "" : "Calendar";
          Presentation[] syncPresentations = AppSchemaUtil.getPresentation(project, _action);
          Presentation syncPresentation = null;

          // Takes the first presentation whose idref equals the action's id; its display condition
          // supplies the form name, tab id and imported file.
          for (Presentation presentation : syncPresentations) {
            if (presentation.getIdref().equals(_action.getId())) {
              syncPresentation = presentation;
              break;
            }
          }

          Displaycondition syncDisplaycondition =
              AppSchemaUtil.findDisplaycondition(syncPresentation);

          String syncDisplayconditionIdref = syncDisplaycondition.getIdref();

          String formname = createFormName(syncDisplayconditionIdref);
          // The tab for this panel's own display condition gets idref + "Tab", which is the id
          // that selectTabOnLoad selects below.
          String tabId = syncDisplayconditionIdref + "Tab";

          sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" id=\"").append(tabId)
              .append("\" class=\"calendarConditionTab\" ").append("title=\"")
              .append("<fmt:message key=\"").append(rkey).append("\"/>\" ").append("style=\"")
              .append("padding: ")
              .append("0.5em;").append("overflow: auto;\" ")
              .append("onFocus=\"setSelectedTabId('" + this.conditionTabContainerId + "', '")
              .append(tabId).append("');\">").append(CR);

          sb.append(this.jspgen.gRequestFormBegin(formname, syncPresentation.getIdref(), jscode,
              basetab));

          String outputfilename = SourceGenerator.getOutputFilename(syncDisplaycondition, prefix,
              this.jspgen.getProject());

          // Imports by a path relative to the model id, whereas the single-pane path goes through
          // gImportJsp.
          sb.append("<c:import url=\"").append(smodel.getId()).append("/").append(outputfilename)
              .append("\"/>").append(CR);

          // Classic calendars get the navigation tag; modern calendars omit it.
          if (!isModernCalendarView) {
            sb.append(gCalendarOption(syncDisplaycondition, basetab + "  "));
          }

          sb.append(this.jspgen.gRequestFormEnd(basetab));

          sb.append("  ").append("</div>").append(CR);
        }
      } else {
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

        String desc = smodel.getDescription();
        String rkey = JFCAppResourceGenerator.getKeyFromValue(desc);

        if (rkey == null) {
          rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), "name", desc);
          JFCAppResourceGenerator.put(rkey, desc);
        }

        sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" ")
            .append("class=\"calendarConditionTab\" ").append("title=\"")
            .append("<fmt:message key=\"" + rkey + "\"/>").append("\" ").append("style=\"")
            .append("padding: ");
        sb.append("0.5em;").append("overflow: auto;\">").append(CR);

        sb.append(this.jspgen.gRequestFormBegin(createFormName(this.displaycondition.getIdref()),
            this.displaycondition.getAction(), jscode, basetab));

        // The single-pane path always uses the "Calendar" prefix for the imported file, whichever
        // calendar type is set.
        String outputfilename = SourceGenerator.getOutputFilename(this.displaycondition, "Calendar",
            this.jspgen.getProject());

        sb.append(gImportJsp(this.idref, outputfilename, basetab + "  "));

        if (!isModernCalendarView) {
          sb.append(gCalendarOption(this.displaycondition, basetab + "  "));
        }

        sb.append(this.jspgen.gRequestFormEnd(basetab));

        sb.append("</div>").append(CR);
      }

      if (AppSchemaUtil.isSmartPhone(action, project)) {
        sb.append("</div>").append(CR);
      }

      // Closes the TabContainer opened before the branch.
      sb.append("</div>").append(CR).append(CR);

      // For classic calendars, this adds the include-content tag and a script that sets every form
      // inside the tab container to auto height on load and again on each window resize.
      if (!isModernCalendarView) {
        sb.append(
            "<% try { %><tags:calendarview_includecontent /><% } catch (Exception e) { e.printStackTrace(); } %>")
            .append(CR);

        sb.append("<script>").append(CR);
        sb.append(
            "require([\"dijit/registry\", \"dojo/dom-style\", \"dojo/on\", \"dojo/query\", \"dojo/ready\"], function(registry, domStyle, on, query, ready) {")
            .append(CR);
        sb.append("  ready(function() {").append(CR);
        sb.append("    var forms = [];").append(CR);
        sb.append("    var tabContainer = registry.byId(\"")
            .append(this.conditionTabContainerId).append("\");").append(CR);
        sb.append("    query(\"form\", tabContainer.domNode).forEach(function(form) {").append(CR);
        sb.append("      domStyle.set(form, \"height\", \"auto\");").append(CR);
        sb.append("      forms.push(form);").append(CR);
        sb.append("    });").append(CR);
        sb.append("    on(window, \"resize\", function() {").append(CR);
        sb.append("      for (var i=0,l=forms.length; i<l; i++) {").append(CR);
        sb.append("        domStyle.set(forms[i], \"height\", \"auto\");").append(CR);
        sb.append("      }").append(CR);
        sb.append("    });").append(CR);
        sb.append("  });").append(CR);
        sb.append("});").append(CR);

        sb.append("</script>").append(CR);
      }

      // Set only in the multi-tab case, so a single pane gets no selectTabOnLoad call.
      if (isConditionTabExist) {
        sb.append("<script type=\"text/javascript\">");
        sb.append(CR);

        sb.append("  selectTabOnLoad('").append(this.conditionTabContainerId).append("', '")
            .append(this.conditionTabContainerId).append("', '");
        sb.append(this.idref);
        sb.append("Tab");
        sb.append("');");
        sb.append(CR);

        sb.append("</script>");
        sb.append(CR);
      }

      return sb.toString();
    }

    // Plain path. The form name is "condition" plus idref after capFirst, and text search appends
    // "Index"; for example, "conditionX" becomes "conditionXIndex".
    String formName = createFormName(this.displaycondition.getIdref());
    if (this.displaycondition.getTextsearch()) {
      formName = formName + "Index";
    }

    // Wraps the form in a TitlePane; the closing div is emitted by the same foldable check at the
    // end.
    if (this.displaycondition.getFoldable()) {
      StringBuilder titlePane = new StringBuilder();

      titlePane.append("<div id=\"").append(titlePaneId()).append("\"").append(
          " data-dojo-type=\"wagby/TitlePane\" data-dojo-props=\"");

      String title = this.displaycondition.getLabel();
      if (StringUtils.isNotBlank(title)) {
        // The key is built from the model id and action id plus ".titlePane.label", and the label
        // is put on every call.
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

        String rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), action.getId()
            + ".titlePane.label", title);

        JFCAppResourceGenerator.put(rkey, title);

        titlePane.append("title: '<fmt:message key='").append(rkey).append("'/>', ");
      }

      // A folded condition renders closed; persist is always true.
      titlePane.append("open: ").append(!this.displaycondition.getFolded()).append(
          ", persist: true\">").append(CR);

      sb.append(titlePane.toString());
    }

    sb.append(this.jspgen.gRequestFormBegin(formName,
        this.displaycondition.getAction(), jscode, basetab));

    String outputfilename = SourceGenerator.getOutputFilename(this.displaycondition, "",
        this.jspgen.getProject());

    // Index text search sends an "index" query mode with the current position at 0. Otherwise, a
    // "db" mode field is added only when the action's idref resolves to a Model with text search
    // enabled.
    if (this.displaycondition.getTextsearch()) {
      sb.append(basetab + "  ").append(
          "<input type=\"hidden\" name=\"TEXTSEARCH_QMODE\" value=\"index\"/>").append(CR);
      sb.append(basetab + "  ").append(
          "<input type=\"hidden\" name=\"TEXTSEARCH_CURRENT\" value=\"0\"/>").append(CR);
    } else {
      IRNode node = (action == null) ? null : action.getIdrefAsIRNode();

      if ((node != null) && (node instanceof Model)) {
        Model smodel = (Model) node;

        if (smodel.getTextsearch()) {
          sb.append(basetab + "  ").append(
              "<input type=\"hidden\" name=\"TEXTSEARCH_QMODE\" value=\"db\"/>").append(CR);
        }
      }
    }

    sb.append(gImportJsp(this.idref, outputfilename, basetab + "  "));

    sb.append(this.jspgen.gRequestFormEnd(basetab));

    if (this.displaycondition.getFoldable()) {
      sb.append("</div>").append(CR);
    }

    return sb.toString();
  }

  /**
   * Shared naming rule for condition forms, used both for each tab's form and for the plain form.
   */
  public static String createFormName(String idref) {
    return "condition" + JavaSourceGenerator.capFirst(idref);
  }

  /**
   * Builds the calendar navigation tag. Move type "step" selects
   * calendarview_frontcontroller_step, and "ym_combo" adds a 1980–2050 year range. The scriptlet
   * try/catch prints any tag exception instead of letting it abort the page.
   */
  protected String gCalendarOption(Displaycondition displaycondition, String basetab) {
    String calendar_move_type = displaycondition.getCalendarMoveType();

    String tagname = "calendarview_frontcontroller";
    if ("step".equals(calendar_move_type)) {
      tagname += "_step";
    }

    StringBuilder sb = new StringBuilder();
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
   * Capitalizes the action name between fixed affixes; for example, action "showFoo" gives
   * "jfcShowFooTitlePane".
   */
  protected String titlePaneId() {
    return "jfc" + StringUtils.capitalize(this.displaycondition.getAction()) + "TitlePane";
  }
}
