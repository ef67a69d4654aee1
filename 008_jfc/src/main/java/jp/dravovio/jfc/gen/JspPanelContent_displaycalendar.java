/*
 * Generates the JSP for a calendar panel, but only when its type is modern; other types yield an
 * empty string. The model given to the tags comes from the current action's idref, and the
 * generator's mobile flag chooses between a Dojo mobile view and a desktop border layout. Both
 * variants pass the model id and the panel's minimum and maximum hours to a calendar tag. That tag
 * is wrapped in a scriptlet try/catch that prints any exception instead of letting it propagate.
 * The desktop variant also emits a script that sizes the layout to the window once the page is
 * ready.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * カレンダーパネル
 */
public class JspPanelContent_displaycalendar extends JspPanelContentBase {
  protected Logger        logger = LogManager.getLogger(JspPanelContent_displaycalendar.class.getName());
  
  private Displaycalendar displaycalendar;

  public JspPanelContent_displaycalendar(IPanelChoice ipc, JspGenerator jspgen, StringBuilder pcontent) {
    super(jspgen, pcontent);
    // The panel choice is cast without a check, so callers must pass a Displaycalendar.
    this.displaycalendar = (Displaycalendar) ipc;
  }
  
  @Override
  protected void setUseBeanTagIntoPcontent(String idref) {
  }
  
  @Override
  public String process(String basetab) {
    if (!"modern".equals(displaycalendar.getType())) {
      return "";
    }
    
    // Needs an action on the generator; the model is the one named by that action's idref.
    Model smodel = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getAction().getIdref()); 
    
    if (jspgen.isMobile()) {
      return createMobileCalendarViewPanel(smodel);
    }
    
    return createCalendarViewPanel(smodel);
  }

  private String createMobileCalendarViewPanel(Model smodel) {
    StringBuilder sb = new StringBuilder();
    // The view is created selected, so it shows without any navigation.
    sb.append("<div id=\"showList\" data-dojo-type=\"dojox/mobile/View\" data-dojo-props=\"selected: true\">").append(CR);
    sb.append("<% try { %><tags:calendarview_includecontent_mobile");
    sb.append(" modelId=\"").append(smodel.getId()).append("\"");
    sb.append(" jfcCalendarColumnViewMinHours=\"").append(displaycalendar.getMinHours()).append("\"");
    sb.append(" jfcCalendarColumnViewMaxHours=\"").append(displaycalendar.getMaxHours()).append("\"");
    sb.append("/><% } catch (Exception e) { e.printStackTrace(); } %>").append(CR);
    sb.append("</div>").append(CR);
    return sb.toString();
  }

  private String createCalendarViewPanel(Model smodel) {
    StringBuilder sb = new StringBuilder();
    // The fixed 600px height is only a starting value, because the script below resizes the
    // container.
    sb.append("<div data-dojo-type=\"dijit/layout/BorderContainer\" data-dojo-props=\"gutters:true, liveSplitters:true\" id=\"calendarViewBorderContainer\" style=\"height: 600px;\">").append(CR);
    // The left pane holds the condition tabs and the mini calendar; at load, the empty replace
    // point is swapped for the condition tab container.
    sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"region:'leading', splitter: true\" style=\"width: 220px;\" id=\"calendarViewLeftContainer\">").append(CR);
    sb.append("<div id=\"calendarConditionTabArea\" style=\"margin-bottom: 30px;\">").append(CR);
    sb.append("<div id=\"calendarConditionTabContainerReplacePoint\"></div>").append(CR);
    sb.append("</div>").append(CR);
    sb.append("<div id=\"jfcCalendarViewMiniCalendar\"></div>").append(CR);
    sb.append("</div>").append(CR);
    sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"region:'center'\" id=\"calendarViewCenterContainer\">").append(CR);
    sb.append("<% try { %><tags:calendarview_includecontent2");
    sb.append(" modelId=\"").append(smodel.getId()).append("\"");
    sb.append(" jfcCalendarColumnViewMinHours=\"").append(displaycalendar.getMinHours()).append("\"");
    sb.append(" jfcCalendarColumnViewMaxHours=\"").append(displaycalendar.getMaxHours()).append("\"");
    sb.append("/><% } catch (Exception e) { e.printStackTrace(); } %>").append(CR);
    sb.append("</div>").append(CR);

    sb.append("</div>").append(CR);

    //スクリプト ここから
    sb.append("<script type=\"text/javascript\">").append(CR);

    sb.append("require([\"dijit/registry\", \"dojo/window\", \"dojo/dom\", \"dojo/dom-construct\", \"dojo/dom-style\", \"dojo/on\", \"dojo/query\", \"dojo/ready\"], function(registry, win, dom, domConstruct, domStyle, on, query, ready) {").append(CR);

    // The comment after each constant is read from the resource bundle, so the generated script
    // carries localized comments.
    sb.append("  var PAGE_TITLE_HEIGHT = 70;    // "+ rman.getValue("jsp.javascript.calendar.comment.PAGE_TITLE_HEIGHT")).append(CR);
    sb.append("  var MINICALENDAR_HEIGHT = 290; // "+ rman.getValue("jsp.javascript.calendar.comment.MINICALENDAR_HEIGHT")).append(CR);
    sb.append("  var FORM_MARGIN_HEIGHT = 100;  // "+ rman.getValue("jsp.javascript.calendar.comment.FORM_MARGIN_HEIGHT")).append(CR);
    sb.append("  ready(function() {").append(CR);
    // Moves the element with id calendarConditionTabContainer into the left pane, replacing the
    // placeholder.
    sb.append("    domConstruct.place(\"calendarConditionTabContainer\", \"calendarConditionTabContainerReplacePoint\", \"replace\")").append(CR);
    sb.append("    var borderHeight;").append(CR);
    // Height comes from the centerarea widget minus the title when that widget exists. Otherwise
    // it is the window height minus the menu area and the title. For example, a centerarea.h of
    // 800 gives 730.
    sb.append("    var centerarea = registry.byId(\"centerarea\");").append(CR);
    sb.append("    if (centerarea) {").append(CR);
    sb.append("      borderHeight = centerarea.h - PAGE_TITLE_HEIGHT;").append(CR);
    sb.append("    } else {").append(CR);
    sb.append("      var menuareaHeight = 0;").append(CR);
    sb.append("      var menuarea = dom.byId(\"jfcMenuarea\");").append(CR);
    sb.append("      if (menuarea) {").append(CR);
    sb.append("        menuareaHeight = domStyle.get(menuarea, \"height\");").append(CR);
    sb.append("      }").append(CR);

    sb.append("      borderHeight = win.getBox().h - menuareaHeight - PAGE_TITLE_HEIGHT;").append(CR);
    sb.append("    }").append(CR);

    sb.append("    var calendarViewBorderContainer = registry.byId(\"calendarViewBorderContainer\");").append(CR);
    sb.append("    calendarViewBorderContainer.layout();").append(CR);
    sb.append("    calendarViewBorderContainer.resize({h: borderHeight});").append(CR).append(CR);

    // With a borderHeight of 730, the condition area gets 440px and each form gets 340px.
    sb.append("    domStyle.set(\"calendarConditionTabArea\", \"height\", (borderHeight - MINICALENDAR_HEIGHT) + \"px\");").append(CR);
    sb.append("    var formHeight = (borderHeight - MINICALENDAR_HEIGHT - FORM_MARGIN_HEIGHT) + \"px\";").append(CR);
    sb.append("    var forms = [];").append(CR);
    sb.append("    query(\"div#calendarConditionTabArea form\").forEach(function(form) {").append(CR);
    sb.append("      domStyle.set(form, \"height\", formHeight);").append(CR);
    sb.append("      forms.push(form);").append(CR);
    sb.append("    });").append(CR);
    // On resize, the forms get the value computed at load again, because borderHeight is not
    // recomputed.
    sb.append("    on(window, \"resize\", function() {").append(CR);
    sb.append("      for (var i=0,l=forms.length; i<l; i++) {").append(CR);
    sb.append("        domStyle.set(forms[i], \"height\", formHeight);").append(CR);
    sb.append("      }").append(CR);
    sb.append("    });").append(CR);
    sb.append("  });").append(CR);
    sb.append("});").append(CR);

    sb.append("</script>").append(CR);
    return sb.toString();
  }

}
