package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class JavaScriptManager  extends PresentationSourceGenerator {

	public static final String TemplatefilenameBase="template"+File.separator+"html"+File.separator;
	
	protected String id;
	protected String filename;
	protected Model smodel, pmodel, cpmodel;

	
	private void gUpdateContent_setListeners_updateContent(StringBuilder sb_) {

		String templatefilename=TemplatefilenameBase+"__javascript_setListeners_updateContent.html";
		FileTemplateManager tplman=new FileTemplateManager(templatefilename,"UTF-8");
		
		sb_.append(tplman.getResult());
	}
	/**
	 * Generates a JavaScript loop that fills each repeated row of one model item from the response
	 * XML. Rows are numbered from cnt=1, and the loop ends at the first cnt with no matching page
	 * element.
	 */
	private void gUpdateContent_multiple_setResponseXMLContent_value(StringBuilder sb_,Modelitem refitem_ , int k_) {
		// String items take the child part of the display item's displayfield when one is set and
		// not blank. Otherwise the item's own child name is the XML tag that gets read.
		String displayfield=AppSchemaUtil.getChildPart(refitem_.getName());
		if(JavaSourceGenerator.isStringType(refitem_.getType())&&presentation!=null) {
			Displayitem ditem=AppSchemaUtil.getDisplayitem(refitem_.getName(), presentation);
			if(ditem!=null) {
				String s=AppSchemaUtil.getChildPart(ditem.getDisplayfield());
				if(StringUtils.isNotBlank(s)) displayfield=s;
			}
		}
		// Generated variable names carry a 1-based suffix. For example, k_=0 gives htmlkey1,
		// htmlinputkey1 and widget1.
		int containerIndex = k_ + 1;
		String widget = "widget" + containerIndex;
		
	    sb_.append("    "); sb_.append("var cnt=1;"); sb_.append(CR);
	    sb_.append("    "); sb_.append("while (true) {"); sb_.append(CR);

	    // The display element id is 'content_' plus the parent name attribute, the converted "[",
	    // the row number, the converted "]/" and the child name. The input key below is the same
	    // string without the 'content_' prefix.
	    sb_.append("        "); sb_.append("htmlkey"+(k_+1)); sb_.append(" = 'content_"); sb_.append(AppSchemaUtil.createNameAttribute(project, AppSchemaUtil.getParentPart(refitem_.getName()), cpmodel));
	      sb_.append(StringUtil.convertHtmlIdString("[")); sb_.append("'+cnt+'"); sb_.append(StringUtil.convertHtmlIdString("]/")); sb_.append(AppSchemaUtil.getChildPart(refitem_.getName())); sb_.append("',"); sb_.append(CR);
	    sb_.append("        "); sb_.append("htmlnode"+(k_+1)+" = document.getElementById(htmlkey"+(k_+1)+");"); sb_.append(CR);

	    sb_.append("        "); sb_.append("htmlinputkey"+(k_+1)); sb_.append(" = '"); sb_.append(AppSchemaUtil.createNameAttribute(project, AppSchemaUtil.getParentPart(refitem_.getName()), cpmodel));
	      sb_.append(StringUtil.convertHtmlIdString("[")); sb_.append("'+cnt+'"); sb_.append(StringUtil.convertHtmlIdString("]/")); sb_.append(AppSchemaUtil.getChildPart(refitem_.getName())); sb_.append("';"); sb_.append(CR);
	    sb_.append("        "); sb_.append("htmlinputnode"+(k_+1)+" = updateContent_textform.elements[htmlinputkey"+(k_+1)+"];"); sb_.append(CR);

	    // a registered Dojo widget decides the node name before the plain form element does
	    sb_.append("        ").append("var ").append(widget).append(";").append(CR);
	    sb_.append("        ").append("require([\"dijit/registry\"], function(registry) {").append(CR);
	    sb_.append("            ").append(widget).append(" = registry.byId(htmlinputkey").append(containerIndex).append(");").append(CR);
	    sb_.append("        ").append("});").append(CR);
	    sb_.append("        ").append("if (").append(widget).append(") {").append(CR);
	    sb_.append("            ").append("var widgetNode = ").append(widget).append(".focusNode || ").append(widget).append(".valueNode;").append(CR);
	    sb_.append("            ").append("var widgetNodeName = widgetNode.nodeName;").append(CR);
	    sb_.append("            ").append("if (widgetNodeName) {").append(CR);
	    sb_.append("                ").append("htmlinputnodename").append(containerIndex).append(" = widgetNodeName.toUpperCase();").append(CR);
	    sb_.append("            ").append("}").append(CR);
	    sb_.append("        ").append("} else if (htmlinputnode").append(containerIndex).append(") {").append(CR);
	    sb_.append("            ").append("htmlinputnodename").append(containerIndex).append(" = htmlinputnode").append(containerIndex).append(".nodeName.toUpperCase();").append(CR);
	    sb_.append("        ").append("}").append(CR);

	    sb_.append("        ");
	      // A row counts as present if it has a display node that is not an INPUT, or a form
	      // element that resolves to INPUT or TEXTAREA. Any other case emits break and ends the
	      // loop.
	      sb_.append("if ((htmlnode"+(k_+1));
	      sb_.append(" && htmlnode"+(k_+1)+".nodeName.toUpperCase() != 'INPUT')");
	      sb_.append(" || (htmlinputnode"+(k_+1)+" && (htmlinputnodename"+(k_+1)+" == 'INPUT' || htmlinputnodename"+(k_+1)+" == 'TEXTAREA'))) {"); sb_.append(CR);

	    sb_.append("            ");
	    	sb_.append("xmlnode = xml.getElementsByTagName('"); sb_.append(displayfield); sb_.append("');"); sb_.append(CR);

	    sb_.append("            "); sb_.append("var inputValue = '';"); sb_.append(CR);
	    sb_.append("            "); sb_.append("var formattedValue = '';"); sb_.append(CR);
	    // cnt is 1-based and the XML node list is 0-based, hence cnt-1. A missing or empty XML
	    // element sets both values to '', so the field is cleared.
	    sb_.append("            "); sb_.append("if (xmlnode.length < cnt || !xmlnode[cnt-1].hasChildNodes()) {"); sb_.append(CR);
	    sb_.append("                "); sb_.append("inputValue = '';"); sb_.append(CR);
	    sb_.append("                "); sb_.append("formattedValue = '';"); sb_.append(CR);
	    sb_.append("            "); sb_.append("} else {"); sb_.append(CR);
	    sb_.append("                ").append("inputValue = xmlnode[cnt-1].firstChild.nodeValue;").append(CR);
	    sb_.append("                ").append("formattedValue = xmlnode[cnt-1].getAttribute(\"formatted\");").append(CR);
	    // When the formatted attribute is absent or empty, the raw text is shown as the formatted
	    // value.
	    sb_.append("                ").append("if (formattedValue == null || formattedValue == '') {").append(CR);
	    sb_.append("                    ").append("formattedValue = inputValue;").append(CR);
	    sb_.append("                ").append("}"); sb_.append(CR);
	    sb_.append("            "); sb_.append("}"); sb_.append(CR);

	    sb_.append("            "); sb_.append("setResponseXMLContent_value(xml,"); sb_.append(CR);
	    sb_.append("                "); sb_.append("formattedValue, inputValue, "); sb_.append(CR);
	    sb_.append("                "); sb_.append("htmlkey"+(k_+1));	sb_.append(","); sb_.append(CR);
	    sb_.append("                "); sb_.append("htmlinputkey"+(k_+1)+");"); sb_.append(CR);

	    // Items with selectinput set also run the page's setDate_ or setTime_ function, named
	    // after the input key. The choice depends on the type of the related model item.
	    Modelitem pitem=AppSchemaUtil.getModelitem(refitem_.getName(), pmodel);
	    String selectinput=pitem.getSelectinput();
	    if(selectinput!=null) {
	    	Modelitem refmitem=AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), refitem_);
	        String type=refmitem.getType();
	        if(type.equals("date")||type.equals("dateTime")) {
			    sb_.append("            "); sb_.append("new Function(\"f\", \"setDate_\"+htmlinputkey1+\"(f);\")(updateContent_textform);");
			    sb_.append(CR);
	    	}else if(type.equals("time")) {
			    sb_.append("            "); sb_.append("new Function(\"setTime_\"+htmlinputkey1+\"();\")();");
			    sb_.append(CR);
	    	}
	    }

	    // cnt is incremented only on the matching branch. A row is processed once before the loop
	    // tries the next one.
	    sb_.append("            "); sb_.append("cnt++;"); sb_.append(CR);
	    sb_.append("            "); sb_.append("continue;"); sb_.append(CR);
	    sb_.append("        "); sb_.append("}"); sb_.append(CR);

	    sb_.append("        "); sb_.append("break;"); sb_.append(CR);
	    sb_.append("    "); sb_.append("}"); sb_.append(CR);

	}
	/**
	 * Same row loop as the value update, but the node name is taken only from the plain form
	 * element. The generated call relies on color and footer being defined in the surrounding
	 * JavaScript scope.
	 */
	private void gUpdateContent_multiple_setBgcolor_id(StringBuilder sb_,Modelitem refitem_ , int k_) {
	    sb_.append("    "); sb_.append("var cnt=1;"); sb_.append(CR);
	    sb_.append("    "); sb_.append("while (true) {"); sb_.append(CR);

	    sb_.append("        "); sb_.append("htmlkey"+(k_+1)); sb_.append(" = 'content_"); sb_.append(AppSchemaUtil.createNameAttribute(project, AppSchemaUtil.getParentPart(refitem_.getName()), cpmodel));
	      sb_.append(StringUtil.convertHtmlIdString("[")); sb_.append("'+cnt+'"); sb_.append(StringUtil.convertHtmlIdString("]/")); sb_.append(AppSchemaUtil.getChildPart(refitem_.getName())); sb_.append("',"); sb_.append(CR);
	    sb_.append("        "); sb_.append("htmlnode"+(k_+1)+" = document.getElementById(htmlkey"+(k_+1)+");"); sb_.append(CR);

	    sb_.append("        "); sb_.append("htmlinputkey"+(k_+1)); sb_.append(" = '"); sb_.append(AppSchemaUtil.createNameAttribute(project, AppSchemaUtil.getParentPart(refitem_.getName()), cpmodel));
	      sb_.append(StringUtil.convertHtmlIdString("[")); sb_.append("'+cnt+'"); sb_.append(StringUtil.convertHtmlIdString("]/")); sb_.append(AppSchemaUtil.getChildPart(refitem_.getName())); sb_.append("';"); sb_.append(CR);
	    sb_.append("        "); sb_.append("htmlinputnode"+(k_+1)+" = updateContent_textform.elements[htmlinputkey"+(k_+1)+"];"); sb_.append(CR);

	    sb_.append("        "); sb_.append("if (htmlinputnode"+(k_+1)+") {"); sb_.append(CR);
	    sb_.append("            "); sb_.append("htmlinputnodename"+(k_+1)+" = htmlinputnode"+(k_+1)+".nodeName.toUpperCase();"); sb_.append(CR);
	    sb_.append("        "); sb_.append("}"); sb_.append(CR);

	    sb_.append("        "); sb_.append("if ((htmlnode"+(k_+1));
	      sb_.append(" && htmlnode"+(k_+1)+".nodeName.toUpperCase() != 'INPUT')");
	      sb_.append(" || (htmlinputnode"+(k_+1)+" && (htmlinputnodename"+(k_+1)+" == 'INPUT' || htmlinputnodename"+(k_+1)+" == 'TEXTAREA'))) {"); sb_.append(CR);

	    sb_.append("            "); sb_.append("setBgcolor_id("); sb_.append(CR);

	    sb_.append("                "); sb_.append("htmlkey"+(k_+1));	sb_.append(","); sb_.append(CR);
	    sb_.append("                "); sb_.append("htmlinputkey"+(k_+1)+","); sb_.append(CR);
	    sb_.append("                "); sb_.append("color, footer);"); sb_.append(CR);
	    sb_.append("            "); sb_.append("cnt++;"); sb_.append(CR);
	    sb_.append("            "); sb_.append("continue;"); sb_.append(CR);
	    sb_.append("        "); sb_.append("}"); sb_.append(CR);

	    sb_.append("        "); sb_.append("break;"); sb_.append(CR);
	    sb_.append("    "); sb_.append("}"); sb_.append(CR);

	}



	
	public void outputCheckAllOnFunctionCode() {	

		StringBuilder sb_ = new StringBuilder();
		
		String templatefilename=TemplatefilenameBase+"__javascript_checkAllOn.html";
		FileTemplateManager tplman=new FileTemplateManager(templatefilename,"UTF-8");
		
		sb_.append(tplman.getResult());
		
		addJavaScriptFunctionCode("checkAllOn", sb_.toString());
	}

	public void outputCheckAllOffFunctionCode() {

		StringBuilder sb_ = new StringBuilder();
		
		String templatefilename=TemplatefilenameBase+"__javascript_checkAllOff.html";
		FileTemplateManager tplman=new FileTemplateManager(templatefilename,"UTF-8");
		
		sb_.append(tplman.getResult());

		addJavaScriptFunctionCode("checkAllOff", sb_.toString());
	}




	/**
	 * The line comment naming the generator class is emitted only when the jfc.output.genclassname
	 * system property is set. Otherwise an empty string leaves the output unchanged.
	 */
	@Override
	protected String getGeneratorClassName() {
		if(System.getProperty("jfc.output.genclassname")!=null) {
			return "// genclassname:"+getClass().getName()+CR;
		}else {
			return "";
		}
	}



	/**
	 * Holds model item names. Adding a name twice keeps a single entry.
	 */
	protected Set<String> notsameInputValueModelitemSet=new HashSet<String>();
	public void addNotsameInputValueModelitem(String mitemname) {
	  notsameInputValueModelitemSet.add(mitemname);
	}

	public static String gJavaScript_openSearchWindow(){
    	StringBuilder sb_ = new StringBuilder();
    	String templatefilename=TemplatefilenameBase+"__javascript_openSearchWindow.html";
    	FileTemplateManager tplman=new FileTemplateManager(templatefilename,"UTF-8");
    	sb_.append(tplman.getResult());
		return sb_.toString();
	}

    /**
     * Builds a function that returns the page-level searchListTargetName variable, indented in
     * steps of 2.
     */
    public static String gJavaScript_getSearchListTarget() {
		TabBuffer sb_ = new TabBuffer();
    	sb_.setIndentSize(2);
    	sb_.append("function "); sb_.append("getSearchListTarget"); sb_.append("() {");sb_.cr();sb_.forward();
    	  sb_.append("return searchListTargetName;");sb_.cr();
    	sb_.back(); sb_.append("}");sb_.cr();
        return sb_.toString();
    }



	/**
	 * True when any item of pmodel or cpmodel has a display item whose enter key action is
	 * "changetab" in any presentation of the action. The search stops at the first match.
	 */
	protected final boolean isExistsEnter2TabSetting(){
		// With neither model present, only the "logon" page without an id uses the enter-to-tab
		// setting.
		if(pmodel==null && cpmodel==null){
			if(id==null&&"logon".equals(filename)){
				return true;
			}else{
				return false;
			}
		}
		
		Presentation[] presentations=AppSchemaUtil.getPresentation(project,action);
		
    	if(pmodel!=null){
	    	for(IModelChoice o:pmodel.getContent()){
				if(o instanceof Modelitem){
		    		for(Presentation presentation:presentations){
						Modelitem p_mitem=(Modelitem)o;
						Displayitem ditem=AppSchemaUtil.getDisplayitem(p_mitem.getName(),presentation);
						if(ditem!=null && "changetab".equals(ditem.getEnterKeyAction())) return true;
					}
				}
	    	}
    	}
    	
    	if(cpmodel!=null){
	    	for(IModelChoice o:cpmodel.getContent()){
				if(o instanceof Modelitem){
		    		for(Presentation presentation:presentations){
						Modelitem p_mitem=(Modelitem)o;
						// cpmodel items are looked up in the presentation's display condition, not
						// in the presentation itself as pmodel items are.
						Displayitem ditem=AppSchemaUtil.getDisplayitem(p_mitem.getName(),AppSchemaUtil.findDisplaycondition(presentation));
						if(ditem!=null && "changetab".equals(ditem.getEnterKeyAction())) return true;
					}
				}
	    	}
    	}
		return false;
	}

    /**
     * Emits the EnterKeyHandler construction only when some item asks for enter-to-tab, so other
     * pages get no handler.
     */
    private void gInit_createEnter2TabHandler(StringBuilder sb_,String tab){
		if(!isExistsEnter2TabSetting()){
			return;
		}
			
        sb_.append(tab).append("enterKeyHandler = new EnterKeyHandler();").append(CR);
    }
    
    /**
     * The per-label map is created on first use. A second call with the same key replaces the
     * earlier code.
     */
    public void addJavaScriptInputCode(String labelid, InputCodeConfig key_, String code_) {
        SortedMap<InputCodeConfig, String> codeMap_ = inputCodeMap.get(labelid);
        if (codeMap_ == null) {
          codeMap_ = new TreeMap<InputCodeConfig, String>();
          inputCodeMap.put(labelid, codeMap_);
        }
        codeMap_.put(key_, code_);
    }

	/**
	 * The codes are kept in a TreeMap, so iteration follows the declaration order here. Reordering
	 * the constants changes the order in which the codes come out.
	 */
	public enum InputCodeConfig {
		OnClickCode,
		OnChangeCode,
		OnKeyDownCode,
		Columnsize,
		compositeKey,
		Displaynotcheckeditem,
		;
	}

	protected Map<String, SortedMap<InputCodeConfig, String>> inputCodeMap = new HashMap<>();
	
	protected Map<String, TabManager> tabManagerMap;
	/**
	 * Emits the tabSettings object literal. It does nothing unless the tab layout is in use.
	 */
	protected void gInit_tabSettings(StringBuilder sb_, String tab) {
        if (!isTabLayoutUsed()) {
            return;
        }
        // LinkedHashMaps keep the order in which display models and then panel groups were
        // collected.
        Map<String, String> defaultTabIds = new LinkedHashMap<>();
		Map<String, LinkedHashMap<String, List<String>>> selectTabConditions = new LinkedHashMap<>();

        setDefaultTabIdInDisplaymodel(presentation, defaultTabIds, selectTabConditions);
        setDefaultTabIdInPanelgroup(presentation, defaultTabIds, selectTabConditions);

        // Both setters run before the loop below reads tabManagerMap.
        setDefaultTabId(defaultTabIds);
		setSelectTabCondition(selectTabConditions);

        StringBuilder defaultTabSetting = new StringBuilder();
        StringBuilder selectTabSetting = new StringBuilder();
        StringBuilder tabVisibilitySetting = new StringBuilder();

        sb_.append(tab).append("var tabSettings = {").append(CR);
        for (Map.Entry<String, TabManager> tabManagerEntry : tabManagerMap.entrySet()) {
            TabManager tabManager = tabManagerEntry.getValue();
            String defaultTabId = tabManager.getDefaultTabId();
            // A blank default tab id is written as "" so the generated key still gets a string
            // value.
            if (StringUtils.isBlank(defaultTabId)) {
                defaultTabId = "";
            }
            defaultTabSetting.append("      ").append("\"").append(tabManagerEntry.getKey()).append("\":");
            defaultTabSetting.append("\"").append(defaultTabId).append("\",").append(CR);

            selectTabSetting.append("      ").append("\"").append(tabManagerEntry.getKey()).append("\":{").append(CR);
            selectTabSetting.append(tabManager.getSelectTabConditions());
            selectTabSetting.append("      ").append("},").append(CR);

            tabVisibilitySetting.append("      ").append("\"").append(tabManagerEntry.getKey()).append("\":{").append(CR);
            tabVisibilitySetting.append(tabManager.getTabVisibilityConditions());
            tabVisibilitySetting.append("      ").append("},").append(CR);
		}
	
        // Each section is written only when at least one tab manager contributed to it. With an
        // empty map, only the child enable flag and the closing brace are emitted.
        if (defaultTabSetting.length() > 0) {
            sb_.append("    ").append("\"defaultTabIds\":{").append(CR);
            sb_.append(defaultTabSetting.toString());
            sb_.append("    ").append("},").append(CR);
        }

        if (selectTabSetting.length() > 0) {
            sb_.append("    ").append("\"selectTabConditions\":{").append(CR);
            sb_.append(selectTabSetting.toString());
            sb_.append("    ").append("},").append(CR);
        }

        if (tabVisibilitySetting.length() > 0) {
            sb_.append("    ").append("\"visibilityConditions\":{").append(CR);
            sb_.append(tabVisibilitySetting.toString());
            sb_.append("    ").append("},").append(CR);
        }

        sb_.append(getTabSelectChildEnableFlag());

        sb_.append("  ").append("}").append(CR);
    }



    protected void setDefaultTabIdInDisplaymodel(Presentation presentation,
            Map<String, String> defaultTabIds,Map<String,LinkedHashMap<String,List<String>>> selectTabConditions
            ) {
        // Without a body panel, nothing is added to either map.
        Panel bodyPanel = AppSchemaUtil.findBodyPanel(presentation);
        if (bodyPanel == null) {
            return;
        }
        // One container id map is shared by every display model in the body panel.
        Map<String, String> tabContainerId = new HashMap<String, String>();
        IPanelChoice[] ipcs = bodyPanel.getContent();
        for (IPanelChoice ipc : ipcs) {
            if (ipc instanceof Displaymodelgroup) {
                setDefaultTabIdInDisplaymodel((Displaymodelgroup) ipc, tabContainerId, defaultTabIds,selectTabConditions);
            } else if (ipc instanceof Displaymodel) {
                setDefaultTabIdInDisplaymodel((Displaymodel) ipc, tabContainerId, defaultTabIds,selectTabConditions);
            }
        }
    }

    /**
     * Only direct Displaymodel children of the group are visited. Null content adds nothing.
     */
    protected void setDefaultTabIdInDisplaymodel(Displaymodelgroup displaymodelgroup,Map<String, String> tabContainerId,
            Map<String, String> defaultTabIds,Map<String,LinkedHashMap<String,List<String>>> selectTabConditions
            ) {
        IDisplaymodelgroupChoice[] idgc = displaymodelgroup
                .getContent();
        if (idgc == null) {
            return;
        }
        for (int i = 0; i < idgc.length; i++) {
            if (idgc[i] instanceof Displaymodel) {
                setDefaultTabIdInDisplaymodel((Displaymodel) idgc[i], tabContainerId, defaultTabIds,selectTabConditions);
            }
        }
    }

    /**
     * Only item groups with useTab set are passed on.
     */
    protected void setDefaultTabIdInDisplaymodel(Displaymodel displaymodel,Map<String, String> tabContainerId,
            Map<String, String> defaultTabIds,Map<String, LinkedHashMap<String,List<String>>> selectTabConditions
            ) {
        IDisplaymodelChoice[] idc = displaymodel.getContent();
        if (idc == null) {
            return;
        }
        // A tab group with a blank tabgroup inherits the last non-blank one, or "0" if none came
        // before. For example, groups with tabgroup "A", blank and "B" are filed under A, A and B.
        String tabGroup = "0";
        for (int i = 0; i < idc.length; i++) {
            if (idc[i] instanceof Displayitemgroup) {
                Displayitemgroup displayitemgroup = (Displayitemgroup) idc[i];
                if (displayitemgroup.getUseTab()) {
                    if (StringUtils.isNotBlank(displayitemgroup.getTabgroup())
                            && !tabGroup.equals(displayitemgroup.getTabgroup())) {
                            tabGroup = displayitemgroup.getTabgroup();
                    }
                    // The "id" entry is overwritten on each group, so it always holds the current
                    // group's tab group.
                    tabContainerId.put("id", tabGroup);
                    setDefaultTabIdInDisplayitemgroup( displayitemgroup,
                            tabGroup,tabContainerId, defaultTabIds,selectTabConditions);
                }
            }
        }
    }

	

}
