/*
 * Generates the Java source of a Struts action that shows one model's records on a calendar,
 * building on the list generator it extends. gDefinedMethod is the main path: it reads the
 * action's model, view flags, print definitions and condition models from the application schema,
 * then appends each overridable method that canOutputMethod allows, in a fixed order. Each g*
 * method writes one method or fragment into a StringBuilder, using CR for line breaks and space
 * runs for indentation. The generated class extends DbShowListByJcalendarViewAction on the model's
 * class and passes data work to a field named service, whose type comes from getServiceLayerName.
 * gItem and gItem0 build the statements that copy one record's values into a calendar item.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.log4j.Logger;

/**
 * カレンダー表示
 */
public class StrutsGenerator_showListByCalendarView extends StrutsGenerator_showList {
    /**
     * Receives the generation-time errors and warnings of this class, such as a missing model, a
     * sync target that does not resolve, or an unsupported item; the message texts are looked up
     * from resource keys.
     */
    protected Logger logger = Logger.getLogger(StrutsGenerator_showListByCalendarView.class.getName());    
    
    /**
     * The flag is set after super(project, action) has run, so the calendar view turns off text
     * search whatever value the parent left.
     */
    public StrutsGenerator_showListByCalendarView(Project project, Action action) {
        super(project, action);
        this.useTextSearch = false;
    }
    
    public String getClassDeclarationSuffix() {
    	// The action's idref must resolve to a Model, because this cast is not checked and any
    	// other node type throws here.
    	Model model = (Model)action.getIdrefAsIRNode();
    	String s_classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder();
        // The leading space lets the caller append the suffix directly after the class name; a
        // model class named Schedule gives " extends DbShowListByJcalendarViewAction<Schedule>".
        sb.append(" extends DbShowListByJcalendarViewAction<").append(s_classname).append(">");
        return sb.toString();
    }
    
    /**
     * Collects import lines in insertion order in an ArrayList, so the same import may appear
     * twice. Fixed framework imports come first, then the process bean package, then the
     * condition, presentation model and dataitem reference imports, and last the static import for
     * the Excel functions.
     */
    public String[] getDefaultImport() {
        List importList = new ArrayList();
        importList.add("java.security.Permission");
        importList.add("java.io.IOException");
        importList.add("java.util.*");
        importList.add("java.sql.*");
        importList.add("javax.servlet.ServletException");
        importList.add("org.apache.struts.action.ActionForward");
        importList.add("org.apache.log4j.Logger");
        importList.add("jp.dravovio.util.*");
        importList.add("jp.dravovio.jfc.*");
        importList.add("jp.dravovio.jfc.menu.*");
        importList.add("jp.dravovio.jfc.model.jcalendar_l.Item");
        importList.add("jp.dravovio.jfc.DbShowListByJcalendarViewAction");
        // A wildcard import for the package where the process bean classes are generated.
        importList.add(this.getProcessBeanPackageName() + ".*");
        setImportStatement_condition(action, importList);
        
        // presentation  Model
        Model pmodel = AppSchemaUtil.getModel(project, action.getIdref(), "presentation");
        // The presentation model is optional; with none, its imports are left out and the rest of
        // the list is unchanged.
        if (pmodel != null)
        	setImportStatement(pmodel, project, importList);
        
        setImportStatement_dataitem_with_refmodel(action, importList);

        importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));
        
        return (String[])importList.toArray(new String[0]);
    }

    /**
     * The presentation argument is not used. The target items are the names of the Modelitem
     * children of the condition model, and any other content nodes are skipped.
     */
    protected String[] createTargetitems(Presentation presentation) {
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        // With no condition model the result is an empty array, not null.
        if (cmodel == null) return new String[0];
        
        // A TreeSet sorts and removes duplicate names, so items named title, date and title give
        // {"date", "title"}.
        Set itemSet = new TreeSet();
        IModelChoice[] imc = cmodel.getContent();
        if (imc != null) {
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    itemSet.add(mitem.getName());
                }
            }
        }
        return (String[])itemSet.toArray(new String[0]);
    }
    

    /**
     * This one name sets the type of the generated service field and the names of its setter and
     * getter, which become setCalendarFacade and getCalendarFacade.
     */
    protected String getServiceLayerName() { return "CalendarFacade"; }

    /**
     * Emits the service field declaration at member indentation, followed by a blank line.
     */
    protected void gVariable0(StringBuilder sb) {
        String serviceName = getServiceLayerName();
        sb.append("    ");
        sb.append("private ").append(serviceName).append(" service;");
        sb.append(CR).append(CR);
    }
    
    /**
     * Emits the public setter for the service field. Its name comes from getServiceLayerName, and
     * the action argument is not used.
     */
    protected String gSetServiceLayer(Action action) {
        String serviceName = getServiceLayerName();
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public void set").append(serviceName).append("(").append(serviceName).append(" service) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("this.service = service;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR).append(CR);
        return sb.toString();
    }

    /**
     * Emits the matching getter, which returns the service field as it stands.
     */
    protected String gGetServiceLayer(Action action) {
        String serviceName = getServiceLayerName();
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public ").append(serviceName).append(" get").append(serviceName).append("() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return service;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR).append(CR);
        return sb.toString();
    }
    
    
    /**
     * パンくずノードを返すgetPankuzuNodeメソッド。
     * @return 生成したソースコード
     */
    protected String gGetPankuzuNodeMethod0(Action action) {
        // Emits only a method body, not its signature, so the emitted code relies on a variable p
        // of the enclosing generated method. It copies every request parameter into a map and
        // wraps it in a PankuzuNode with the description and this action's id.
        StringBuilder sb = new StringBuilder();
        String id = JavaSourceGenerator.createProperId(action);
        // get all parameter
        sb.append("        ").append("Map paramMap = new HashMap();").append(CR);
        sb.append("        ").append("String name = null;").append(CR);
        sb.append("        ").append("String value = null;").append(CR);
        sb.append("        ").append("Enumeration e = p.request.getParameterNames();").append(CR);
        // Request.getParameter returns only the first value of a multi-valued parameter, so the
        // map keeps one value per name.
        sb.append("        ").append("while (e.hasMoreElements()) {").append(CR);
        sb.append("            ").append("name = (String)e.nextElement();").append(CR);
        sb.append("            ").append("value = p.request.getParameter(name);").append(CR);
        sb.append("            ").append("paramMap.put(name, value);").append(CR);
        sb.append("        }").append(CR);
        
        // create PankuzuNode
        sb.append("        ").append("PankuzuNode pnode =").append(CR);
        sb.append("            ");
        sb.append("new PankuzuNode(getDescription(p), ");
        // The action id is written as a quoted string literal, so it becomes a constant in the
        // generated code.
        sb.append("\"" + id + "\"");
        sb.append(", paramMap");
        sb.append(");").append(CR);
        
        sb.append("        ").append("return pnode;").append(CR);
        return sb.toString();
    }

    protected String gDefinedMethod() {
        Model model = null;
        // The instanceof check also covers null, so the model stays null when the idref does not
        // point to a Model.
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model)
        	model = (Model)node;
        
        // With no model, an error is logged and the generated class gets none of its defined
        // methods.
        if (model == null) {
        	Object[] o = {action.getId(), action.getIdref()}; 
        	logger.error(rman.getValue("value.null.model", o));
            return "";
        }

        boolean usePrintMethod = false;
        // do_print is emitted only when the action has at least one print definition; a null or
        // empty array turns it off.
        Print[] prints = AppSchemaUtil.getPrint(action);
        if (prints != null && prints.length > 0)
            usePrintMethod = true;

        // holiday(休日)
        boolean isValidHoliday = true;
        // The holiday override is emitted only when a view sets holiday to false. Without a view,
        // or with holiday true, the base class behaviour stays.
        View view = AppSchemaUtil.getView(action);
        if (view != null && view.getHoliday() == false)
        	isValidHoliday = false; // falseのときのみ、falseを出力する
        
        // createuser(作成者ログインID)
        boolean isCreateuseronly = false;
        // The user-id filter override is emitted only when the view sets createuseronly to true.
        if (view != null && view.getCreateuseronly() == true)
        	isCreateuseronly = true;

        
        // modelitem
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        // retrieveData needs only the condition model, while do_getxml needs both the condition
        // model and its presentation model.
        Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);
        
        // The order of the appends below is the order in which the methods appear in the generated
        // class.
        StringBuilder sb = new StringBuilder();
        
        // --- getShowlisturl
        if (canOutputMethod("getShowlisturl"))
            sb.append(gShowlisturl());
        
        // --- getInserturl
        if (canOutputMethod("getInserturl"))
            sb.append(gInserturl());
        
        // --- getErrorForward
        if (canOutputMethod("getErrorForward"))
            sb.append(gErrorForward());
        
        // --- isValidHoliday
        if (isValidHoliday == false) {
        	// At this point the flag is always false, so the emitted isValidHoliday returns false.
        	if (canOutputMethod("isValidHoliday"))
        		sb.append(gIsValidHoliday(isValidHoliday));
        }
        
        // --- isAvailableUseridFilter
        if (isCreateuseronly) {
        	// At this point the flag is always true, so the emitted isAvailableUseridFilter
        	// returns true.
        	if (canOutputMethod("isAvailableUseridFilter"))
        		sb.append(gIsAvailableUseridFilter(isCreateuseronly));
        }
        
        // --- command
        if (canOutputMethod("getCommand"))
            sb.append(gCommand());
        
        // --- retrieveData()
        if (cmodel != null) {
            // It is gated on the condition model but receives its presentation model, which may
            // still be null here.
            if (canOutputMethod("retrieveData"))
                sb.append(gRetrieveData(cpmodel));
        }
        
        // --- do_nodata()
        if (canOutputMethod("do_nodata"))
            sb.append(gNoData(model));
        
        // --- do_preprocess()
        if (canOutputMethod("do_preprocess"))
            sb.append(gDoPreprocess(model));
        
        // --- createProcessBean()
        if (canOutputMethod("createProcessBean"))
            sb.append(gCreateProcessBean());
        
        // --- before_do_setData()
        if (canOutputMethod("before_do_setData"))
            sb.append(gBeforeDoSetData(model));
        
        // --- do_search
        if (canOutputMethod("do_search"))
            sb.append(gDoSearch(model));
        
        // --- isSkipSearch
        if (canOutputMethod("isSkipSearch"))
            sb.append(gIsSkipSearch(model));
        
        // --- createDateMap
        if (canOutputMethod("createDateMap"))
            sb.append(gCreateDateMap(model, view));
                
        // --- do_setJcalendarItem
        if (canOutputMethod("do_setJcalendarItem"))
        	sb.append(gDoSetJcalendarItem(model, view));

        // --- do_print
        if (usePrintMethod == true) {
            // An extra line break is written before the print method, on top of the break each
            // generated method already ends with.
            if (canOutputMethod("do_print"))
                sb.append(CR).append(gDoPrint(model));
        }
        
        // --- do_default()
        if (canOutputMethod("do_default"))
            sb.append(gDoDefault());

        // --- do_getxml()
        if (cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_getxml"))
                sb.append(gDoGetXml(cmodel, cpmodel, false, true, true));
        }

        // --- do_common()
        if (canOutputMethod("do_common"))
            sb.append(gDoCommon());
        
        // This string is empty when no method was allowed or produced.
        return sb.toString();
    }

    /**
     * パラメータ、pに予定を詳細表示するリンクのURLを算出するメソッドを生成します。<br>
     * 生成したメソッドは、権限がない場合にはnullを返します。
     * @return 生成したソースコード
     */
    protected String gShowlisturl() {
        StringBuilder sb = new StringBuilder();
        
        // model
        Model smodel = null;
        // Guards against a null action as well as an idref that is not a Model. The model found
        // here is not used later in this method.
        IRNode node = (action != null ? action.getIdrefAsIRNode() : null);
        if (node != null && node instanceof Model) 
        	smodel = (Model)node;
        
        // The process bean class name comes from the schema; when it is null, the class name of
        // pgen is used if pgen is set.
        String _pbean = AppSchemaUtil.createProcessBeanName(action, project);
        if (_pbean == null) {
            if (pgen != null)
                _pbean = pgen.getClassname();
        }

        String[] msg_param = {"p " + getActionParameterClassname()};
        
        // A Javadoc comment is emitted for the generated method, with p and its parameter class as
        // the documented parameter.
        sb.append(CommentGenerator.gComment(
        		rman.getValue("struts.calendar.showlisturl"), msg_param,
        		rman.getValue("struts.calendar.showlisturl.retvalue")));
        
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
        sb.append("    ").append("public String getShowlisturl(");
        sb.append(getActionParameterClassname() + " p");
        sb.append(") {").append(CR);

        String id = createProperId(action);
        // Each call to the generated method creates a new process bean. It receives p before the
        // permission check is emitted.
        sb.append("        ").append("ProcessBean _pbean = ").append(createNewProcessBeanInstanceCode(_pbean)).append(";").append(CR);
        
        // ActionParameterを設定
        sb.append("        ").append("_pbean.setActionParameter(p);").append(CR);
        
        sb.append("        ").append("if (_pbean.isValidPermission()) {").append(CR);
        // With permission the generated method returns this action's URL, for example
        // "schedule_list.do" for id schedule_list, and without permission it returns null.
        sb.append("            ").append("return \""+ id + ".do" + "\";").append(CR);
        sb.append("        ").append("} else {").append(CR);
        sb.append("            ").append("return null;").append(CR);
        sb.append("        ").append("}").append(CR);
        
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();
    }    

    /**
     * パラメータ、pに対して新規登録処理を行うリンクのURLを算出するメソッドを生成します。<br>
     * insertがない場合には、空文字列を返します。（nullではありません）
     * @return 生成したソースコード
     */
    protected String gInserturl() {
        StringBuilder sb = new StringBuilder();
        
        Presentation[] _presentations = AppSchemaUtil.getPresentation(project, action);
        // Returns an empty string, so no getInserturl override is emitted, when the action has no
        // presentation.
        if (_presentations == null || _presentations.length == 0) return "";
        // Only the first presentation is searched for a calendar display definition.
        Displaycalendar displaycalendar = AppSchemaUtil.findDisplaycalendar(_presentations[0]);
        if (displaycalendar == null) return "";
        
        // An insert button that is switched off in the calendar definition also means no override
        // is emitted.
        if (displaycalendar.getUseInsertButton() == false) return "";
        
        // model
        Model smodel = null;
        IRNode node = (action != null ? action.getIdrefAsIRNode() : null);
        if (node != null && node instanceof Model) 
        	smodel = (Model)node;
        
        // insertアクション
        Action _action = AppSchemaUtil.getActionByModelIdAndType(project, (smodel != null ? smodel.getId(): null), "insert");
        if (_action == null) return "";
        
        // The permission check uses the insert action's process bean, not this list action's.
        String _pbean = AppSchemaUtil.createProcessBeanName(_action, project);
        if (_pbean == null) {
            if (pgen != null)
                _pbean = pgen.getClassname();
        }

        String[] msg_param = {"p " + getActionParameterClassname()};
        
        sb.append(CommentGenerator.gComment(
        		rman.getValue("struts.calendar.inserturl"), msg_param,
        		rman.getValue("struts.calendar.inserturl.retvalue")));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
        sb.append("    ").append("public String getInserturl(");
        sb.append(getActionParameterClassname() + " p");
        sb.append(") {").append(CR);
        
        // 外部キーがある場合にはnullを返す
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
        // When the model has foreign keys, the generated method returns null at once and no
        // process bean or permission check is emitted.
        if (fkeys != null && fkeys.length > 0) {
            sb.append("        ").append("return null;").append(CR);
        } else {
            // ret holds source text, not a value: either a quoted URL literal or the keyword null.
            String ret = "";
            View view = AppSchemaUtil.getView(action);
            if (view != null && view.getDirectInsert()) {
                // _action is already known to be non-null here, so this branch always yields a
                // literal such as "schedule_insert.do".
                ret = (_action != null ? "\"" + createProperId(_action)+ ".do" + "\"": null);
                
            } else
                ret = "null";
            
            sb.append("        ").append("ProcessBean _pbean = ").append(createNewProcessBeanInstanceCode(_pbean)).append(";").append(CR);
            // ActionParameterを設定
            sb.append("        ").append("_pbean.setActionParameter(p);").append(CR);
            sb.append("        ").append("if (_pbean.isValidPermission()) {").append(CR);
            sb.append("            ").append("return " + ret + ";").append(CR);
            sb.append("        ").append("} else {").append(CR);
            sb.append("            ").append("return null;").append(CR);
            sb.append("        ").append("}").append(CR);
        }
        
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();        
    }    

    /**
     * 休日処理を行うかどうかのフラグによって、判定処理を実装。
     * @param isValidHolidayFlag 休日処理を行うかどうかのフラグ
     * @return 生成したソースコード
     */
    protected String gIsValidHoliday(boolean isValidHolidayFlag) {
        StringBuilder sb = new StringBuilder();
        sb.append(CommentGenerator.gComment(
        		rman.getValue("struts.comment.isValidHoliday"),
        		null,
        		rman.getValue("struts.comment.isValidHoliday.ret"), null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
        sb.append("    ").append("public boolean isValidHoliday() {").append(CR);
        // Appending a boolean writes the literal true or false into the generated return
        // statement.
        sb.append("        ").append("return ").append(isValidHolidayFlag).append(";").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();
    }

	/**
	 * 作成ユーザのみフィルタするかどうかのフラグを返すメソッドを生成する。
   * @param isAvailableUseridFlag 作成ユーザのみフィルタするかどうかのフラグ
   * @return 生成したソースコード
   */
	protected String gIsAvailableUseridFilter(boolean isAvailableUseridFlag) {
      StringBuilder sb = new StringBuilder();
      String[] msg_param = {"p " + getActionParameterClassname()};
      sb.append(CommentGenerator.gComment(
      		rman.getValue("struts.comment.isAvailableUseridFilter"),
      		msg_param,
      		rman.getValue("struts.comment.isAvailableUseridFilter.ret"), null));
      JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
      sb.append("    ").append("public boolean isAvailableUseridFilter(");
      sb.append(getActionParameterClassname() + " p");
      sb.append(") {").append(CR);
      // The flag is written as a literal, so the filter choice is fixed when the code is
      // generated, not read at run time.
      sb.append("        ").append("return ").append(isAvailableUseridFlag).append(";").append(CR);
      sb.append("    ").append("}").append(CR).append(CR);
      return sb.toString();
	}

    /**
     * do_preprocess()を呼び出すかどうかのフラグを返します。
     * @return do_preprocess()を呼び出す場合にはtrue、呼び出さない場合にはfalse
     */
    protected boolean isGenerateDoPreprocess() {
        // Returns true unconditionally in this generator.
        return true;
    }
    
    /**
     * パラメータ、p に設定するデータを処理の前処理の生成ソースを取得。
     * @param model データモデル
     * @return　生成したソースコード
     */
    protected String gBeforeDoSetData(Model model) {
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception= { "IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.beforeDoSetData"), msg_param, null, msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
        sb.append("    ").append("public void before_do_setData(");
        sb.append(getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ").append("throws ");
        // Joins the exception names into a throws clause, with a comma after every name but the
        // last; the two names here give "throws IOException, ServletException".
        for (int i=0; i<msg_exception.length-1; i++)
            sb.append(msg_exception[i] + ", ");
        sb.append(msg_exception[msg_exception.length-1]).append(CR);
        sb.append("    ").append("{").append(CR);

        // Custom hook code for the point "first" goes before the preprocess call, and "finish"
        // goes after it, so the user's code surrounds the standard step.
        sb.append(gHook("before_do_setData", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));
        
        sb.append(gHook("before_do_setData", "finish", "        ", hsb));
        
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();        
    }
    
    
    /**
     * Emits do_search in this order: first hook, preprocess call and its hook, service lookup,
     * error manager, condition handling, calendar parameters, data fetch, the optional rokuyo
     * flag, and the finish hook.
     */
    protected String gDoSearch(Model model) {
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception= { "IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.search"), msg_param, null, msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
        sb.append("    ").append("public void do_search(");
        sb.append(getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ").append("throws ");
        for (int i=0; i<msg_exception.length-1; i++)
            sb.append(msg_exception[i] + ", ");
        sb.append(msg_exception[msg_exception.length-1]).append(CR);
        sb.append("    ").append("{").append(CR);

        sb.append(gHook("do_search", "first", "        ", hsb));

        sb.append(gCallDoPreprocessMethod("        "));
        sb.append(gHook("do_search", "after_preprocess", "        ", hsb));
        
        // Appends the code that obtains the service before any emitted line below uses it.
        gGetServiceLayerObject(sb, "        ");
        
        // setJFCErrorManager
        sb.append("        ").append("service.setJFCErrorManager(errorManager);").append(CR);
        
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        // The condition hooks and preprocessing are emitted only when the action has a condition
        // list, but post-condition processing is always emitted, even when conditionlist is null.
        if (conditionlist  != null) {
            sb.append(gHook("do_search", "before_setcondition", "        ", hsb));
            sb.append(gPreConditionProcess(conditionlist));
            sb.append(gHook("do_search", "after_setcondition", "        ", hsb));
        }
            
        sb.append(gPostConditionProcess(conditionlist));

        sb.append(CR);
        // In the generated code any exception from setParameterForCalendar is caught. The request
        // values it involves are logged at debug level and an unknown-error warning is added, so
        // the search goes on instead of failing.
        sb.append("        ").append("try {").append(CR);
        sb.append("            ").append("setParameterForCalendar(p);").append(CR);
        sb.append("        ").append("} catch (Exception e) {").append(CR);
        sb.append("            ").append("logger.debug(getLogHeader(p)+\"exception in setParameterForCalender method\", e);").append(CR);
        sb.append("            ").append("logger.debug(\"action:\"+p.action);").append(CR);
        sb.append("            ").append("logger.debug(\"targetdate:\"+p.request.getParameter(\"targetdate\"));").append(CR);
        sb.append("            ").append("logger.debug(\"__jfc_movestep:\"+p.request.getAttribute(\"__jfc_movestep\"));").append(CR);
        sb.append("            ").append("logger.debug(\"date1jshparam:\"+p.request.getAttribute(\"date1jshparam\"));").append(CR);
        sb.append("            ").append("logger.debug(\"date2jshparam:\"+p.request.getAttribute(\"date2jshparam\"));").append(CR);
        sb.append("            ").append("p.errors.addJfcwarn(errorManager.getJfcwarn(\"error.unknown\", p.locale));").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);

        // A TreeSet keeps the target model ids sorted and unique, and it always contains the
        // action's own model.
        Set targetSet = new TreeSet();
        targetSet.add(action.getIdref());

        View view = AppSchemaUtil.getView(action);
        if (view != null) {
            String _sync_str = view.getSync();
            if (_sync_str != null && _sync_str.length() > 0) {
                // sync is a comma-separated list of model ids. Each entry is looked up exactly as
                // split, without trimming.
                String[] syncs = _sync_str.split(",");
                if (syncs != null && syncs.length > 0) {
                    for (int i=0; i<syncs.length; i++) {
                        String _target = syncs[i];
                        Model _dummy = AppSchemaUtil.getModel(project, _target);
                        // Ids with no model are logged as warnings and dropped, and generation
                        // carries on. With idref schedule and sync "meeting,holiday", the targets
                        // are {"holiday", "meeting", "schedule"}.
                        if (_dummy == null) {
                            Object[] o = {action.getIdref(), _target};
                        	logger.warn(rman.getValue("struts.calendar.view.sync.notfound", o));
                        } else {
                            targetSet.add(_target);
                        }
                    }
                }
            }            
        }
        String[] targets = (String[])targetSet.toArray(new String[0]);
        // When errors already exist, the generated code sets the data attribute to null and does
        // not call findAll.
        sb.append("        ").append("if (p.errors.sizeJfcerror() > 0) {").append(CR);
        sb.append("            ").append("p.request.setAttribute(\"data\", null);").append(CR);
        sb.append("        ").append("} else {").append(CR);
        sb.append("            ").append("String[] targets = { ");
        // Writes the targets as an array literal, with a comma and a space between entries and
        // none after the last.
        for (int i=0; i<targets.length; i++) {
            sb.append("\"" + targets[i] + "\"");
            if (i < targets.length-1) sb.append(", ");
        }
        sb.append(" };").append(CR);
        sb.append("            ").append("Object[] data = service.findAll(targets, p);").append(CR);
        sb.append(CR);
        sb.append("            ").append("p.request.setAttribute(\"data\", data);").append(CR);
        sb.append("        ").append("}").append(CR);
        
        // rokuyo
        if (view != null && view.getRokuyo()) {
            sb.append("        ").append("p.request.setAttribute(IActionParameter.RokuyoCalendarAttrName, Boolean.TRUE);").append(CR);
        }
        
        sb.append(gHook("do_search", "finish", "        ", hsb));
        
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();
    }
    
    /**
     * do_searchメソッドにおいて、BeanManagerを呼び出すサーチ処理を行うかどうかを判定する。
     * @return
     * BeanManagerを利用してデータ取得を行う場合にはtrue、行わない場合にはfalse
     */
    protected boolean continueSearchProcess() {
        // Returns true unconditionally in this generator.
        return true;
    }    

    protected String get_setSizePerPage_str(String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("p.rbean.setSizePerPage(");
        // The emitted call always passes -1, so no page size from the schema is used.
        sb.append("-1").append(");").append(CR);
        return sb.toString();
    }
    
    /**
     * Returns -1 unconditionally in this generator.
     */
    protected int getCacheSize() { return -1; }    

    /**
     * Emits createDateMap, which runs its first hook and then passes the data and the map to the
     * service. The model and view arguments are not used.
     */
    protected String gCreateDateMap(Model model, View view) {
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"data", "map"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createDateMap"), msg_param, "Map", null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
        sb.append("    ").append("public void createDateMap(Object[] data, Map map) {").append(CR);

        sb.append(gHook("createDateMap", "first", "        ", hsb));

        gGetServiceLayerObject(sb, "        ");
        
        sb.append("        ").append("service.createDateMap(data, map);").append(CR);
        
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();        
    }
    
    /**
     * カレンダーオブジェクトにセットするItemを生成します。
     * @param model データモデル
     * @param view viewエレメント
     * @return 生成したソースコード
     */
    protected String gDoSetJcalendarItem(Model model, View view) {
        // Emits do_setJcalendarItem, which lets the service fill a list for the given month and
        // day and returns the list as an Item array. An empty list gives a zero-length array, not
        // null.
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"month", "day", "data", "p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
        		rman.getValue("struts.comment.setjcalendaritem"),
        		msg_param, "An array of the jp.dravovio.jfc.model.jcalendar_l.Item class", null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
        sb.append("    ");
        sb.append("public jp.dravovio.jfc.model.jcalendar_l.Item[]").append(CR);
        sb.append("        ").append("do_setJcalendarItem(int month, int day, Object[] data,").append(CR);
        sb.append("            ").append(getActionParameterClassname() + " p)").append(CR);
        sb.append("    ").append("{").append(CR);
        
        sb.append(gHook("do_setJcalendarItem", "first", "        ", hsb));
        
        gGetServiceLayerObject(sb, "        ");
        
        sb.append("        ").append("List list = new ArrayList();").append(CR);
        sb.append("        ").append("service.setJcalendarItem(month, day, data, list, p);").append(CR);
        sb.append("        ").append("return (jp.dravovio.jfc.model.jcalendar_l.Item[])list.toArray(").append(CR);
        sb.append("            ").append("new jp.dravovio.jfc.model.jcalendar_l.Item[0]);").append(CR);
        
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();        
    }
    

    /**
     * jcalendarのモデルに対するItemを作成するgItemメソッド。
     * @param elementname jcalendar 内の要素名
     * @return 生成したソースコード
     */
    protected String gItem(String elementname, String id, Model model, Map map) {
        StringBuilder sb = new StringBuilder();
        // The map goes from calendar element names to lists of schema Item nodes. A missing or
        // empty list yields an empty string.
        List _tlist = (List)map.get(elementname);
        if (_tlist != null && _tlist.size() > 0) {
            int size = _tlist.size();
            for (int i=0; i<size; i++) {
                Item item = (Item)_tlist.get(i);
                // The index becomes call_count, so each item after the first adds its text to what
                // the earlier ones put into the same element.
                sb.append(gItem0(i, elementname, item, model, id));
            }
        }
        return sb.toString();
    }
    
    /**
     * Builds the statements that read one model item through the record expression id and store it
     * into the generated item's element. The local s and item variables must already exist in the
     * code around the emitted statements.
     */
    protected String gItem0(int call_count, String elementname, Item item, Model model, String id) {
        StringBuilder sb = new StringBuilder();
        String name = item.getContent();
        // check modelitem(Attention! check only node)
        Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
        if (mitem == null) {
        	Object[] o = {action.getId(), elementname, model.getId(), name};
        	logger.error(rman.getValue("struts.calendar.null.modelitem", o));        	
            return sb.toString();
        }
        
        String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
        
        // Item names that contain a slash are rejected with an error, and nothing is emitted.
        if (mitem.getName().indexOf("/") >= 0) {
        	Object[] o = {action.getId(), model.getId(), mitem.getName()};
        	logger.error(rman.getValue("struts.calendar.unsupport.multi", o));
            return sb.toString();
        }
        
        String settermethod = JavaSourceGenerator.setterMethod(elementname);
        String getterFullMethod = JavaSourceGenerator.getterFullMethod(elementname);
        // pmodel
        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
        // Without a presentation model nothing is emitted, since its package and helper class name
        // the types and calls below.
        if (pmodel == null) return sb.toString();
        String pid = pmodel.getId();
        String pclassname = AppSchemaUtil.getClassname(pmodel);
        String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);
        boolean refFlag = false;
        Relation relation = null;
        String rid = null;
        String rtype = null;
        String type = mitem.getType();
        String restrict = null;

        // For masterref and storeref items, the relation supplies the target type and an optional
        // restrict item, and the item counts as a reference even when no relation is found.
        if ("masterref".equals(type) || "storeref".equals(type)) {
            relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (relation != null) {
                rid = relation.getIdref();
                rtype = relation.getType();
                restrict = relation.getRestrict();
            }
            refFlag = true;
        } 
        
        boolean multiFlag = mitem.getMultiple();
        String _bc = item.getBeforecontent();
        String _ac = item.getAftercontent();
        
        boolean useSbFlag = false; // StringBuilder sb 変数を使うかフラグ
        // The generated StringBuilder is needed whenever several values have to be joined, which
        // happens for multiple items and for check relations.
        if (multiFlag || (refFlag && "check".equals(rtype)))
            useSbFlag = true;
        
        String mtab = "";
        // A brace block is opened when there is text to add before or after, or a reference or
        // multiple value. mtab then adds four spaces inside it, and the branches below close the
        // block.
        if ((_bc != null && _bc.length() > 0) || (_ac != null && _ac.length() > 0) || refFlag || multiFlag) {
            sb.append("                ").append("{").append(CR);
            mtab = "    ";
        }
        String varname = "value";
        if (multiFlag || (refFlag && "check".equals(rtype)))
            varname = "values";
        
        // Declares the helper result, typed as the presentation package plus the item class name,
        // as an array for multiple items or check relations. It is filled by the helper's
        // get<ItemClass>_show, called with the record value, an optional restrict value and p.
        if (multiFlag || refFlag) {
            sb.append("                ").append(mtab).append(ppackagename).append(mitem_classname);
            // A multiple item or a check relation makes the declared helper result an array.
            if (multiFlag || "check".equals(rtype)) 
                sb.append("[]");
            sb.append(" " + varname + " =").append(CR);
            sb.append("                    ").append(mtab).append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)).append(".get").append(mitem_classname).append("_show(");
            
            String mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
            boolean isBasicType = JavaSourceGenerator.isBasicType(mitem_type);
            boolean isCheckRelation = AppSchemaUtil.isCheckRelation(mitem);
            
            // Basic types that are not check relations are read with the object-form getter; all
            // other items use the plain getter on id.
            if (isBasicType && ! isCheckRelation) {
                sb.append(JavaSourceGenerator.getterFullMethodAsObject(id, name, mitem_type));
            } else {
                sb.append(id).append(JavaSourceGenerator.getterFullMethod(name));
            }
            // When the relation has a restrict item, its value from the same record is passed as a
            // second helper argument.
            if (restrict != null) {
                sb.append(", ");
                sb.append(id + JavaSourceGenerator.getterFullMethod(restrict));
            }
            sb.append(", p");
            sb.append(");").append(CR);
            
            if (useSbFlag) {
                sb.append("                ").append(mtab).append("StringBuilder sb = new StringBuilder();").append(CR);
            } 
            // The before-content is put into the StringBuilder ahead of the joined values; without
            // a StringBuilder it is handled in the plain-value branch instead.
            if (useSbFlag && _bc != null && _bc.length() > 0) {
                sb.append("                ").append(mtab);
                sb.append("sb.append(\"").append(_bc).append("\");").append(CR);
            }
        }
        
        if (! multiFlag && ! "check".equals(rtype)) {
        	// For a single reference, the helper result's content is used, and a null result or
        	// content becomes an empty string. Before- and after-content are not added in this
        	// branch.
        	if (! "check".equals(rtype) && refFlag) {
            	// multi refererncialitem 以外のreferencialitem   	
                sb.append("                ").append(mtab).append("if (" + varname + " != null) {").append(CR);
                sb.append("                    ").append(mtab).append("s = " + varname + ".getContent();").append(CR);
                sb.append("                    ").append(mtab).append("if (s == null) s = \"\";").append(CR);
            	sb.append("                ").append(mtab).append("} else {").append(CR);
            	sb.append("                    ").append(mtab).append("s = \"\";").append(CR);
            	sb.append("                ").append(mtab).append("}").append(CR);

                sb.append("                ").append(mtab);
                sb.append("item.").append(settermethod).append("(s);").append(CR);
                
                sb.append("            ").append(mtab).append("}").append(CR);
            } else if (multiFlag && ! refFlag) {
                sb.append("                ").append(mtab);
                sb.append("sb.append(");
                if (JavaSourceGenerator.isBasicType(type)) {
                    sb.append(JavaSourceGenerator.getB2wc_method(type));
                    sb.append("(");
                    sb.append(id).append(JavaSourceGenerator.getterFullMethod(name)).append(")");
                } else if ("string".equals(type)) {
                    sb.append(id).append(JavaSourceGenerator.getterFullMethod(name));
                } else {
                    sb.append(id).append(JavaSourceGenerator.getterFullMethod(name)).append(".toString()");
                }
                
                sb.append(");").append(CR);                
                
                if (useSbFlag && _ac != null && _ac.length() > 0) {
                    sb.append("                ").append(mtab);
                    sb.append("sb.append(\"").append(_ac).append("\");").append(CR);
                }
                sb.append("                ").append(mtab).append("item."+settermethod+"(");
                if (call_count > 0) {
                    sb.append("item");
                 	sb.append(getterFullMethod);       
                	sb.append(" + ");
                }
                sb.append("sb.toString());").append(CR);                
                sb.append("            ").append(mtab).append("}").append(CR);
            } else {
                // For a plain single value, basic types go through the b2wc conversion, strings
                // are used as they are, and other types use toString(). The value is then wrapped
                // in the before- and after-content, so "[", "A" and "]" give "[A]".
                sb.append("                ");
                sb.append("s = ");
                if (JavaSourceGenerator.isBasicType(type)) {
                    sb.append(JavaSourceGenerator.getB2wc_method(type));
                    sb.append("(");
                    sb.append(id).append(JavaSourceGenerator.getterFullMethod(name)).append(")");
                } else if ("string".equals(type)) {
                    sb.append(id).append(JavaSourceGenerator.getterFullMethod(name));
                } else {
                    sb.append(id).append(JavaSourceGenerator.getterFullMethod(name)).append(".toString()");
                }
                sb.append(";").append(CR);
            	sb.append("                ").append("if (s == null) s = \"\";").append(CR);
                if ((_bc != null && _bc.length() > 0) || (_ac != null && _ac.length() > 0))
                    sb.append("                ").append("s = \"").append(_bc != null ? _bc : "").append("\" + s + \"").append(_ac != null ? _ac : "").append("\";").append(CR);
                sb.append("                ").append("item.").append(settermethod).append("(");
                // From the second item on, the new text is appended to the element's current
                // value; otherwise it replaces that value.
                if (call_count > 0) {
                    sb.append("item");
                 	sb.append(getterFullMethod);       
                	sb.append(" + ");
                }
                sb.append("s");
                sb.append(");").append(CR);
                // Closes the block only when one was opened, that is, when mtab is not empty.
                if (mtab.length() > 0)
                    sb.append("            ").append(mtab).append("}").append(CR);
            }
        } else {    	
           // 複数値、またはcheckリレーションの参照項目
           sb.append("                " + mtab).append("if (" + varname + " != null) {").append(CR);
           sb.append("                    " + mtab).append("boolean firstFlag = true;").append(CR);
           sb.append("                    " + mtab).append("for (int j=0; j<" + varname + ".length; j++) {").append(CR); 
           sb.append("                        " + mtab).append("if (!firstFlag)").append(CR);
            sb.append("                            " + mtab).append("sb.append(\",\");").append(CR);
            sb.append("                        " + mtab).append("s = " + varname + "[j].getContent();").append(CR);
            sb.append("                        " + mtab).append("if (s == null) s = \"\";").append(CR);
            sb.append("                        " + mtab).append("sb.append(s);").append(CR);
            sb.append("                        " + mtab).append("firstFlag = false;").append(CR);
            sb.append("                    " + mtab).append("}").append(CR);
            sb.append("                " + mtab).append("}").append(CR);
            
            // The after-content follows the joined values, inside the same StringBuilder.
            if (useSbFlag && _ac != null && _ac.length() > 0) {
                sb.append("                ").append(mtab);
                sb.append("sb.append(\"").append(_ac).append("\");").append(CR);
            }
            sb.append("                ").append(mtab).append("item."+settermethod+"(");
            if (call_count > 0) {
                sb.append("item");
               		sb.append(getterFullMethod);       
               	sb.append(" + ");
            }
            sb.append("sb.toString());").append(CR);                
            sb.append("            ").append(mtab).append("}").append(CR);
       }

        return sb.toString();
    }

    
    protected String gDoPrint(Model model) {
        // Printing needs a data list with at least one data item, and only the first item is used;
        // otherwise an error is logged and no do_print is emitted.
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
        	logger.error(rman.getValue("value.null.datalist", action.getId()));
            return "";
        }
        
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
        	logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return "";
        }
        
        Dataitem dataitem = dataitems[0];
    	
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception= { "IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setdata"), msg_param, "ActionForward", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");            
        sb.append("    ").append("public ActionForward do_print(");
        sb.append(getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ").append("throws ");
        for (int i=0; i<msg_exception.length-1; i++)
            sb.append(msg_exception[i] + ", ");
        sb.append(msg_exception[msg_exception.length-1]).append(CR);
        sb.append("    ").append("{").append(CR);

        sb.append(gHook("do_print", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));
        
        sb.append(gHook("do_print", "after_preprocess", "        ", hsb));
        
        // p.rbeanの全ページのデータをList collに詰め込む
        sb.append("        ").append("List coll = new ArrayList();").append(CR);
        // The emitted loop copies every page of p.rbean into coll. It stops on an empty page or
        // when no next page is left, and it moves the page position forward on each pass.
        sb.append("        ").append("do {").append(CR);
        sb.append("            ").append("List coll0 = p.rbean.getCurrentPageItem(p, errorManager);").append(CR);
        sb.append("            ").append("if (coll0 == null || coll0.size() == 0)").append(CR);
        sb.append("                ").append("break;").append(CR);
        sb.append(CR);
        sb.append("            ").append(classname).append("[] _array = (").append(classname).append("[])coll0.toArray(new ").append(classname).append("[0]);").append(CR);
        sb.append("            ").append("if (_array != null) {").append(CR);
        sb.append("                ").append("for (int i=0; i<_array.length; i++) {").append(CR);
        sb.append("                    ").append(classname).append(" ").append(id).append(" = _array[i];").append(CR);
        sb.append("                    ").append("coll.add(").append(id).append(");").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("            ").append("p.rbean.next();").append(CR);
        sb.append("        ").append("} while (p.rbean.isNextPage());").append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_print", "before_output", "        ", hsb));
        // The data item must refer to a Model. When it does not, an error is logged and do_print
        // is left out.
        IRNode node = dataitem.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
        	Model rmodel = (Model)node;
            
            // StrutsGeneratorDataitem_listのヘルパーメソッドを呼び出し
            StrutsGeneratorDataitem_list sgen = new StrutsGeneratorDataitem_list(project, action, this);
            // The list output code comes from a list data-item generator created here, so the
            // print uses the same data layout as the list.
            sb.append(sgen.gOutputData_list0(model, rmodel, dataitem, datalist, false, false));
            
            String rid = rmodel.getId();
            String rclassname = AppSchemaUtil.getClassname(rmodel);
            
            sb.append("        ").append("// " + rman.getValue("struts.comment.print.start", rid)).append(CR);
            
            // Printlayout
            Print print;
            Printlayout printlayout;
            // gDefinedMethod calls this only when getPrint returned a non-empty array.
            Print[] prints = AppSchemaUtil.getPrint(action);
            // Builds one if / else if chain on p.action, with one branch per print whose layout
            // resolves, and closes it after the last branch. Prints with actions "a" and "b" give if
            // (p.action.equals("a")) { ... } else if (p.action.equals("b")) { ... }. Only pdf
            // layouts using fop get a body; others leave their branch empty.
            boolean opened = false;
            for (int i=0; i<prints.length; i++) {
                print = prints[i];
                printlayout = null;
                node = print.getIdrefAsIRNode();
                if (node != null && node instanceof Printlayout)
                	printlayout = (Printlayout)node;
                
                if (printlayout != null) {
                    sb.append("        ");
                    if (! opened) sb.append("if");
                    else sb.append("} else if");
                    opened = true;
                    sb.append(" (p.action.equals(\"").append(print.getAction()).append("\")) {").append(CR);
                    
                    if ("pdf".equals(printlayout.getType()) && "fop".equals(printlayout.getUselibrary()))
                        sb.append(gDoPrint0_pdf_fop(model, printlayout, id, classname, "_listp", rclassname));

                }
            }
            if (opened) {
                // The chain is closed only if at least one branch was opened. When no layout
                // resolves, no if statement is written at all.
                sb.append("        ").append("}").append(CR);
            }

            sb.append(CR);

            sb.append(gHook("do_print", "after_output", "        ", hsb));
            // After output the generated code moves rbean back to the first page and calls
            // do_setData again, because the print loop moved it through all pages.
            sb.append("        ").append("p.rbean.first();").append(CR);
            sb.append("        ").append("do_setData(p);").append(CR);
            sb.append(gHook("do_print", "finish", "        ", hsb));
            // The generated do_print returns a null ActionForward.
            sb.append("        ").append("return null;").append(CR);
            
            sb.append("    ").append("}").append(CR).append(CR);
            return sb.toString();
            
        } else {
        	Object[] o = {action.getId(), dataitem.getIdref()};
        	logger.error(rman.getValue("value.null.relateddata", o));
            return "";
        }
    }
    
    /**
     * Returns an empty string, so no isSkipSearch override is emitted even when canOutputMethod
     * allows it.
     */
    protected String gIsSkipSearch(Model model) {
        return "";
    }
    

    /**
     * 条件パラメータを前回のconditionのまま変更せずに処理を続けるかを判定するメソッド。
     * このクラスでは何も生成しません。
     * @param cond_id 条件モデルのID
     * @param conditionlist Conditionlist
     * @param basetab baseとなる空白文字列のタブ
     * @return 空文字列
     */
    protected String gPutAppMapSearchedCondition(String cond_id, Conditionlist conditionlist, String basetab) {
        // Returns an empty string, so the generated class keeps the inherited behaviour for
        // searched conditions.
        return "";
    }
    
}
