/*
 * Generates the Thymeleaf and Dojo markup for a display-condition panel, and registers its message
 * keys with JFCAppResourceGenerator along the way. When an action exists and the condition's type
 * is neither "calendar" nor "modernCalendar", process emits one request form, optionally wrapped
 * in a foldable TitlePane, and returns early. Otherwise it builds a TabContainer:
 * getTargetActionMap gathers the current model's action plus the calendar showList actions of
 * synced models, and each entry gets a pane with a form, a gButtonShowlist search button and the
 * condition body. Scripts then keep form heights at auto and select the starting tab.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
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

public class ThPanelContent_displaycondition extends ThPanelContentBase {
	protected Logger logger = LogManager.getLogger(ThPanelContent_displaycondition.class.getName());

	/**
	 * Set only by the constructor; the cast throws ClassCastException if the panel choice is not a
	 * Displaycondition.
	 */
	private Displaycondition displaycondition;
	/**
	 * Filled from the condition on the first process call and kept afterwards; it also names the
	 * tab that selectTabOnLoad opens.
	 */
	private String idref;
	/**
	 * One id shared by the container div, every pane's onFocus handler, the height-reset script
	 * and selectTabOnLoad, so they all address the same widget.
	 */
	private String conditionTabContainerId = "calendarConditionTabContainer";

	public ThPanelContent_displaycondition(IPanelChoice ipc, ThGenerator thgen, StringBuilder pcontent) {
		super(thgen, pcontent);
		displaycondition = (Displaycondition) ipc;
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(thgen.gComment("ThPanelContent_displaycondition::process"));

		// Because the field is only filled when null, a later process call reuses the first idref
		// even if the condition changes.
		if (idref == null) {
			idref = displaycondition.getIdref();
		}
		setUseBeanTagIntoPcontent(idref);

		// Stays empty on every path, so gRequestFormBegin always receives "" for its script
		// argument.
		String jscode = "";
		boolean isCalendarView = false;
		boolean isModernCalendarView = false;

		// Any other type, including null, leaves both flags false, because the comparisons call
		// equals on the string literals.
		String type = displaycondition.getType();
		if ("calendar".equals(type)) {
			isCalendarView = true;
		} else if ("modernCalendar".equals(type)) {
			isModernCalendarView = true;
		}

		Project project = thgen.getProject();
		Action action = thgen.getAction();
		if (action != null && !isCalendarView && !isModernCalendarView) {
			// Built from "condition" plus capFirst of the idref; with text search on, "Index" is
			// appended, so the form name differs from the tab path's names.
			String name = createFormName(displaycondition.getIdref());
			if (displaycondition.getTextsearch()) {
				name = name + "Index";
			}
			// The div opened here must be closed after gRequestFormEnd; the same getFoldable check
			// below writes that closing tag.
			if (displaycondition.getFoldable()) {
				StringBuilder titlePane = new StringBuilder();
				titlePane.append("<div id=\"").append(titlePaneId()).append("\"")
				         .append(" data-dojo-type=\"wagby/TitlePane\"")
				         .append(" th:data-dojo-props=\"|");
				String title = displaycondition.getLabel();
				// A blank label omits the title entirely; a non-blank one is registered under a
				// key built from the model id and action id + ".titlePane.label".
				if (StringUtils.isNotBlank(title)) {
					Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
					String rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), action.getId() + ".titlePane.label", title);
					JFCAppResourceGenerator.put(rkey, title);
					titlePane.append("title: '").append(wrapMessageEl(rkey)).append("', ");
				}
				// The pane starts open exactly when the condition is not folded; persist lets Dojo
				// remember the user's toggle.
				titlePane.append("open: ").append(!displaycondition.getFolded())
				         .append(", persist: true|\">").append(CR);
				sb.append(titlePane.toString());
			}
			sb.append(thgen.gRequestFormBegin(name, displaycondition.getAction(), jscode, basetab));
			// Text search sends QMODE=index and starts at CURRENT 0; without it, QMODE=db is sent
			// only when the action targets a Model that has text search enabled.
			if (displaycondition.getTextsearch()) {
				sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"TEXTSEARCH_QMODE\" value=\"index\"/>").append(CR)
				  .append(basetab).append("  ").append("<input type=\"hidden\" name=\"TEXTSEARCH_CURRENT\" value=\"0\"/>").append(CR);
			} else {
				IRNode node = action.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					Model smodel = (Model)node;
					if (smodel.getTextsearch()) {
						sb.append(basetab).append("  ");
						sb.append("<input type=\"hidden\" name=\"TEXTSEARCH_QMODE\" value=\"db\"/>").append(CR);
					}
				}
			}
			sb.append(gBodyContent(displaycondition));
			sb.append(thgen.gRequestFormEnd(basetab));
			if (displaycondition.getFoldable()) {
				sb.append("</div>").append(CR);
			}
			return sb.toString();
		}
		// Keyed by model idref in a TreeMap, so tab order follows key order rather than the sync
		// list order.
		Map<String, Action> targetActionMap = getTargetActionMap(project, action);

		// Becomes true only when several tabs are written; the single-pane case writes no startup
		// tab selection.
		boolean isConditionTabExist = false;
		sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" id=\"").append(conditionTabContainerId).append("\" ");
		sb.append("data-dojo-props=\"doLayout: false, persist: true\" style=\"width: 100%;");
		// The modern calendar gets a full-height scrollable container and skips the height-reset
		// script below.
		if (isModernCalendarView) {
			sb.append(" height: 100%; overflow: auto;");
		}
		sb.append("\">").append(CR);
		// More than one entry means at least one synced model contributed a calendar action; with
		// only the current action, a single untitled-id pane is written instead.
		if (targetActionMap.size() > 1) {
			Action[] actions = targetActionMap.values().toArray(new Action[0]);
			if (actions.length > 0) {
				isConditionTabExist = true;
			}

			for (int k = 0; k < actions.length; k++) {
				Action _action = actions[k];
				Model smodel = AppSchemaUtil.getModel(project, _action.getIdref());
				String desc = smodel.getDescription();
				// Reuses a key already registered for this description text; only when none exists
				// is a model "name" key created and stored.
				String rkey = JFCAppResourceGenerator.getKeyFromValue(desc);
				if (rkey == null) {
					rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), "name", desc);
					JFCAppResourceGenerator.put(rkey, desc);
				}
				sb.append("  ");
				// The pane uses the displaycondition of the presentation whose idref equals the
				// action id. For a condition idref "event", the tab id is "eventTab", which is the
				// id selectTabOnLoad looks for.
				Presentation syncPresentation = getPresentation(project, _action);
				Displaycondition syncDisplaycondition = AppSchemaUtil.findDisplaycondition(syncPresentation);
				String syncDisplayconditionIdref = syncDisplaycondition.getIdref();
				String formname = createFormName(syncDisplayconditionIdref);
				String tabId = syncDisplayconditionIdref + "Tab";
				sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" id=\"").append(tabId).append("\"")
				  .append(" class=\"calendarConditionTab\" th:title=\"#{").append(rkey).append("}\"")
				  .append(" style=\"padding: 0.5em; ")
				  .append("overflow: auto;\" onFocus=\"setSelectedTabId('").append(conditionTabContainerId).append("', '").append(tabId).append("');\">").append(CR)
				  .append(thgen.gRequestFormBegin(formname, syncPresentation.getIdref(), jscode, basetab))
				  .append(gButtonShowlist(_action.getIdref()))
				  .append(gBodyContent(syncDisplaycondition))
				  .append(thgen.gRequestFormEnd(basetab))
				  .append("  ").append("</div>").append(CR);
			}
		} else {
			Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
			String desc = smodel.getDescription();
			String rkey = JFCAppResourceGenerator.getKeyFromValue(desc);
			if (rkey == null) {
				rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), "name", desc);
				JFCAppResourceGenerator.put(rkey, desc);
			}
			sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" class=\"calendarConditionTab\"").append(" th:title=\"#{").append(rkey).append("}\"")
			  .append(" style=\"padding: 0.5em; overflow: auto;\">").append(CR)
			  .append(thgen.gRequestFormBegin(createFormName(displaycondition.getIdref()), displaycondition.getAction(), jscode, basetab))
			  .append(gButtonShowlist(action.getIdref()))
			  .append(gBodyContent(displaycondition))
			  .append(thgen.gRequestFormEnd(basetab))
			  .append("</div>").append(CR);
		}

		// On mobile, one more closing div is written before the container's own closing tag.
		if (AppSchemaUtil.isMobile(action, project)) {
			sb.append("</div>").append(CR);
		}
		sb.append("</div>").append(CR).append(CR);

		if (!isModernCalendarView) {
			// フォームの高さを読み込み時とウィンドウのリサイズ時に auto に戻す
			sb.append("<script>").append(CR);
			// The forms are collected once on ready, so the resize handler only resets forms that
			// existed at load time.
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
			sb.append("  });").append(CR);
			sb.append("});").append(CR);
			sb.append("</script>").append(CR);
		}

		if (isConditionTabExist) {
			sb.append("<script type=\"text/javascript\">");
			// Selects the pane whose id is this condition's idref + "Tab", matching the tabId
			// scheme used in the loop above.
			sb.append(CR).append("  selectTabOnLoad('").append(conditionTabContainerId).append("', '").append(conditionTabContainerId).append("', '");
			sb.append(idref);
			sb.append("Tab");
			sb.append("');");
			sb.append(CR).append("</script>");
			sb.append(CR);
		}

		return sb.toString();
	}

	/**
	 * Returns the first presentation whose idref equals the action's id, or null when none
	 * matches.
	 */
	private Presentation getPresentation(Project project, Action action) {
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		for (Presentation presentation : presentations) {
			if (presentation.getIdref().equals(action.getId())) {
				return presentation;
			}
		}
		return null;
	}

	/**
	 * The current action is always entered first. A synced model that maps to the same idref
	 * overwrites it with its calendar showList action. For sync "event, task", each trimmed name
	 * is looked up, and entries with no showList/calendar action are dropped.
	 */
	private Map<String, Action> getTargetActionMap(Project project,
			Action action) {
		Map<String, Action> targetActionMap = new TreeMap<>();

		// 対象は常に現在のモデルのアクション
		targetActionMap.put(action.getIdref(), action);

		// Viewが無い場合
		View view = AppSchemaUtil.getView(action);
		if (view == null) {
			return targetActionMap;
		}

		// 同期対象のモデルがある場合、そのモデルのカレンダービューも対象とする
		String sync = view.getSync();
		// Blank entries such as the middle of "a,,b" are filtered out before lookup; names are
		// trimmed only after that check.
		if (StringUtils.isBlank(sync)) {
			return targetActionMap;
		}
		String[] syncModels = sync.split(",");
		if (syncModels == null || syncModels.length == 0) {
			return targetActionMap;
		}

		// カレンダービューの操作対象となるアクションを取得
		Stream.of(syncModels)
		.filter(m -> StringUtils.isNotBlank(m))
		.map(m -> AppSchemaUtil.getActionByModelIdAndTypeAndView(project, m.trim(), "showList", "calendar"))
		.filter(a -> a != null)
		.forEach(a -> targetActionMap.put(a.getIdref(), a));

		return targetActionMap;
	}

	/**
	 * For idref "event", the forward is "showListEvent". No button is written when that action
	 * does not exist. Otherwise the button sets the form action to showListEvent.do and submits
	 * with action_Send, shown only to logged-on users with select permission on the model.
	 */
	private String gButtonShowlist(String idref) {
		String capitalizedModelId = JavaSourceGenerator.capFirst(idref);
		String forward = "showList" + capitalizedModelId;
		// 一覧画面が無いカレンダーは検索ボタンを表示しない
		Action showListAction = AppSchemaUtil.getAction(thgen.getProject(), forward);
		if (showListAction == null) {
			return "";
		}

		String rkey = getCalendarviewNavigationSearchButtonRkey(forward);

		// [検索] btnSendShowList***
		StringBuilder sb = new StringBuilder();
		sb.append("<th:block th:if=\"${#jfc.ifLogon(#request, 'permclassname=jp.dravovio.jfc.JFCAppPermission,"
				+ " permname="+idref+", permactions=select')}\">").append(CR)
		  .append("  <div class=\"action_button\" style=\"margin-bottom: 3px;\">").append(CR)
		  .append("    <button id=\"btnSendShowList").append(capitalizedModelId).append("\"")
		  .append(" data-dojo-type=\"wagby/Button\" type=\"button\" name=\"btnSend\"")
		  .append(" th:attr=\"onClick=|var form = this.valueNode.form;")
		  .append(" form.action = '").append(forward).append(".do';")
		  .append(" doSubmitForm(form, 'action_Send');|\"")
		  .append(" faIconClass=\"fas fa-share\"").append(" th:text=\"#{").append(rkey).append("}\">")
		  .append("</button>").append(CR)
		  .append("  </div>").append(CR)
		  .append("</th:block>").append(CR);
		return sb.toString();
	}

	private String getCalendarviewNavigationSearchButtonRkey(String forward) {
		// The Japanese label is registered under a link resource key derived from the forward plus
		// "Calendarview", so each model gets its own key.
		String label = "検索画面へ";
		String rkey = JFCAppResourceGenerator.createLinkResourceKey("button", "navigation.search", forward + "Calendarview", null, label, thgen);
		JFCAppResourceGenerator.put(rkey, label);
		return rkey;
	}

	/**
	 * For idref "event", this yields "conditionEvent" when capFirst upper-cases the first letter;
	 * both process paths use it to name their forms.
	 */
	public static String createFormName(String idref) {
		return "condition" + JavaSourceGenerator.capFirst(idref);
	}

	protected String titlePaneId() {
		// StringUtils.capitalize upper-cases only the first character, so action "searchEvent"
		// gives "jfcSearchEventTitlePane".
		return "jfc" + StringUtils.capitalize(displaycondition.getAction()) + "TitlePane";
	}
}
