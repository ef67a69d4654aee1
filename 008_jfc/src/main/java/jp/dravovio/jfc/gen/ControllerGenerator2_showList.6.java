package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.util.StringUtil;

/**
 * This is the list-screen controller generator. It emits the bulk-processing method for the
 * selected records.
 */
public class ControllerGenerator2_showList extends ControllerGenerator2
{
/**
 * Generates the do_processAll method, which runs a bulk command (delete, update,
 * send mail, print or user-defined) over every selected record of the list.
 */
protected String gDoProcessAll()
{
	StringBuilder sb = new StringBuilder();
	Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
	String sid = smodel.getId();
	String sclassname = AppSchemaUtil.getClassname(smodel);
	PrimaryKey [] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
	// Without a primary key the generator returns an empty string, so no do_processAll override is
	// emitted at all.
	if(pkeys == null){
		return sb.toString();
	}
	String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
	// A null select type compares false here, so it gets the selected-ids mode.
	boolean isAllMode = "all".equals(action.getSelecttype());

	String [] msg_param = {"p " + getActionParameterClassname()};
	String [] msg_exception = { "IOException", "ServletException" };
	sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_processAll"), msg_param, null, msg_exception));
	JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
	sb.append("    ");
	sb.append("public void do_processAll");
	sb.append("(" + getActionParameterClassname() + " p) ").append(CR);
	sb.append("        ").append("throws ");
	// This joins the exception names with ", ". It needs at least one entry, because the last one
	// is appended without a separator.
	for(int i=0; i<msg_exception.length - 1; i++){
		sb.append(msg_exception[i] + ", ");
	}
	sb.append(msg_exception[msg_exception.length - 1]).append(CR);
	sb.append("    ").append("{").append(CR);

	sb.append(gHook("do_processAll", "first", "        ", hsb));

	sb.append(gCallDoPreprocessMethod("        "));

	Model cmodel = AppSchemaUtil.getConditionModel(project, action);
	String cclassname = AppSchemaUtil.getClassname(cmodel);
	sb.append("        ");
	sb.append("FinderContext<").append(cclassname).append("> finderContext = getFinderContext();").append(CR);
	// extra indent for the generated loop when it sits inside the "else" block of the all-select mode
	String mtab = "";
	// In all-select mode this opens an if/else that stays open across the next block; mtab indents
	// the page scan inside the else, and the brace emitted at line 97 closes it. Both pieces must
	// be changed together.
	if(isAllMode){
		sb.append("        ").append("updateIdSet(p);").append(" // " + rman.getValue("struts.comment.idset.update")).append(CR);
		sb.append("        ").append("String selectMode = (String)p.appMap.get(getSelectModeKeyName());").append(CR);
		sb.append("        ").append("Set<String> pkeyset = null;").append(CR);
		sb.append("        ").append("if (selectMode.equals(jp.dravovio.jfc.controller.DbShowListSelectableAllBaseController.SELECTMODE_SELECT)) {").append(CR);
		sb.append("            ").append("pkeyset = getIdSet(selectMode, p);").append(CR);
		sb.append("        ").append("} else {").append(CR);
		sb.append("            ").append("pkeyset = new LinkedHashSet<String>();").append(CR);
		mtab = "    ";
	}else{
		sb.append("        ").append("updateSelectIdSet(p);").append(" // " + rman.getValue("struts.comment.idset.update")).append(CR);
		sb.append("        ").append("Set<String> pkeyset = (Set<String>)p.request.getAttribute(jp.dravovio.jfc.controller.DbShowListSelectableBaseController.SelectIdSetRequestName);").append(CR);
		sb.append("        ").append("if (pkeyset == null) {").append(CR);
		sb.append("            ").append("pkeyset = new LinkedHashSet<String>();").append(CR);
		sb.append("        ").append("}").append(CR);
	}
	if(isAllMode){
		// The scan starts from the first page with a FinderContext rebuilt from the list's context
		// and given the process-all page size. Every matching row across all pages is visited, not
		// only the rows shown on screen.
		sb.append("        " + mtab).append("finderContext.first();").append(CR);
		sb.append("        " + mtab).append("finderContext = new FinderContext<").append(cclassname).append(">(finderContext);").append(CR);
		sb.append("        " + mtab).append("finderContext.setPageSize(getProcessAllPageSize(p));").append(CR);

		sb.append("        " + mtab).append("boolean isNextPage = false;").append(CR);
		sb.append("        " + mtab).append("do {").append(CR);
		sb.append("            " + mtab).append("List<").append(sclassname).append("> coll = find(finderContext, p);").append(CR);
		sb.append("            " + mtab).append("if (coll == null || coll.size() == 0) {").append(CR);
		sb.append("                " + mtab).append("break;").append(CR);
		sb.append("            " + mtab).append("}").append(CR);
		sb.append(CR);
		sb.append("            " + mtab).append("Iterator<").append(sclassname).append("> it = coll.iterator();").append(CR);
		sb.append("            " + mtab).append("while (it.hasNext()) {").append(CR);
		sb.append("                " + mtab).append(sclassname).append(" ").append(sid).append(" = it.next();").append(CR);
		sb.append("                " + mtab).append("String " + pkey_name + " = null;").append(CR);
		sb.append(gDeclarePrimaryKey(sclassname, smodel, pkeys, "                    ", sid, project));
		// In all mode, a row's key goes into pkeyset only when isContainsId accepts it for this
		// request.
		sb.append("                " + mtab).append("if (isContainsId(" + pkey_name + ", p)) {").append(CR);
		sb.append("                    " + mtab).append("pkeyset.add(" + pkey_name + ");").append(CR);
		sb.append("                " + mtab).append("}").append(CR);
		sb.append("            " + mtab).append("}").append(CR);
		// The assignment inside the condition records whether another page exists, and the
		// do/while tests it. The loop therefore stops after the last page, or earlier at the first
		// empty page.
		sb.append("            " + mtab).append("if (isNextPage = finderContext.isNextPage()) {").append(CR);
		sb.append("                " + mtab).append("finderContext.next();").append(CR);
		sb.append("            " + mtab).append("}").append(CR);
		sb.append("        " + mtab).append("} while (isNextPage);").append(CR);
		sb.append("        ").append("}").append(CR);
	}
	sb.append(CR);
	// With nothing selected, no command runs and no message is added; the list is simply searched
	// again.
	sb.append("        ").append("int size = pkeyset.size();").append(CR);
	sb.append("        ").append("if (size == 0) {").append(CR);
	sb.append("            ").append("finderContext.reset();").append(CR);
	sb.append("            ").append("do_search(p);").append(CR);
	sb.append("            ").append("return;").append(CR);
	sb.append("        ").append("}").append(CR);

	// This takes a snapshot of the keys as a list with a fixed size, so the processing loop below
	// indexes a stable sequence. The set itself is no longer used afterwards.
	sb.append("        ").append("List<String> target = Arrays.asList(pkeyset.toArray(new String[0]));").append(CR);
	sb.append("        ").append("pkeyset.clear();").append(CR);
	sb.append("        ").append("pkeyset = null;").append(CR);
	sb.append(CR);
	sb.append("        ").append("String errmsg = null;").append(CR);
	sb.append("        ").append("int _doneCount = 0;").append(CR);
	sb.append("        ").append("int _lockErrorCount = 0;").append(CR);
	sb.append("        ").append("int _errorCount = 0;").append(CR);
	sb.append("        ").append("boolean needsLock = false;").append(CR);
	sb.append("        ").append("String beanType = null;").append(CR);
	sb.append("        ").append("String infoType = null;").append(CR);
	sb.append(CR);
	// Only delete and update take record locks. infoType becomes the suffix of the message keys
	// built at the end, for example modelId + ".success.normal.termination.deleteAll".
	sb.append("        ").append("if (p.cmd == CommandType.DoDeleteAll) {").append(CR);
	sb.append("            ").append("needsLock = true;").append(CR);
	sb.append("            ").append("beanType = \"delete\";").append(CR);
	sb.append("            ").append("infoType = \"deleteAll\";").append(CR);
	sb.append("        ").append("} else if (p.cmd == CommandType.DoSendMailAll) {").append(CR);
	sb.append("            ").append("needsLock = false;").append(CR);
	sb.append("            ").append("beanType = \"show\";").append(CR);
	sb.append("            ").append("infoType = \"sendmailAll\";").append(CR);
	sb.append("        ").append("} else if (p.cmd == CommandType.DoPrintAll) {").append(CR);
	sb.append("            ").append("needsLock = false;").append(CR);
	sb.append("            ").append("beanType = \"show\";").append(CR);
	sb.append("            ").append("infoType = \"printAll\";").append(CR);
	sb.append("        ").append("} else if (p.cmd == CommandType.DoUpdateAll) {").append(CR);
	sb.append("            ").append("needsLock = true;").append(CR);
	sb.append("            ").append("beanType = \"update\";").append(CR);
	sb.append("            ").append("infoType = \"updateAll\";").append(CR);
	sb.append("        ").append("} else if (p.cmd == CommandType.DoProcessAll) {").append(CR);
	sb.append("            ").append("needsLock = false;").append(CR);
	sb.append("            ").append("beanType = \"show\";").append(CR);
	sb.append("            ").append("infoType = \"processAll\";").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);
	sb.append("        ").append("// " + rman.getValue("struts.comment.ready.lockmanager")).append(CR);
	sb.append("        ").append("LockManager lman = LockManagerFactory.getLockManager(p);").append(CR);
	sb.append("        ").append("String sessionid = p.request.getSession().getId();").append(CR);
	sb.append(CR);

	Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
	// Generated file names fall back to the model id when the model has no show action.
	String __filename = (showAction != null) ? showAction.getId() : smodel.getId();

	sb.append("        ").append("String __jfc_printall_output_method = p.request.getParameter(\"__jfc_printall_output_method\");").append(CR);
	sb.append("        ").append("OutputStream _os = null;").append(CR);
	// PrintAll without a __jfc_choice value is treated like an empty selection: the list is
	// re-searched and nothing is written to the response.
	sb.append("        ").append("if (p.cmd == CommandType.DoPrintAll) {").append(CR);
	sb.append("            ").append("String __jfc_choices = p.request.getParameter(\"__jfc_choice\");").append(CR);
	sb.append("            ").append("if (__jfc_choices == null || __jfc_choices.length() == 0) {").append(CR);
	sb.append("                ").append("finderContext.reset();").append(CR);
	sb.append("                ").append("do_search(p);").append(CR);
	sb.append("                ").append("return;").append(CR);
	sb.append("            ").append("}").append(CR);


	// Only the first print of the show action is used, and only when it refers to a Printlayout.
	Print[] prints = AppSchemaUtil.getPrint(showAction);
	Printlayout printlayout = null;
	if(prints != null && prints.length > 0){
		IRNode node = prints[0].getIdrefAsIRNode();
		if(node != null && node instanceof Printlayout){
			printlayout = (Printlayout)node;
		}
	}
	// unwrap TEMPLATE(${name}) or TEMPLATE("name") to the bare template name
	String templatefilename = null;
	if(printlayout != null){
		templatefilename = printlayout.getFilename();
		templatefilename = templatefilename.trim();
		// Worked example: ' TEMPLATE( ${tpl} ) ' trims to 'TEMPLATE( ${tpl} )', the inner part
		// trims to '${tpl}', and the result is 'tpl'. A filename without the TEMPLATE( ) wrapper
		// is only trimmed.
		if(templatefilename.startsWith("TEMPLATE(") && templatefilename.endsWith(")")){
			templatefilename = templatefilename.substring("TEMPLATE(".length(), templatefilename.length() - ")".length());
			templatefilename = templatefilename.trim();
			if(templatefilename.startsWith("${") && templatefilename.endsWith("}")){
				templatefilename = templatefilename.substring(2, templatefilename.length() - 1);
			}else if(templatefilename.startsWith("\"") && templatefilename.endsWith("\"")){
				templatefilename = templatefilename.substring(1, templatefilename.length() - 1);
			}
		}
	}

	// The template is the first space-separated token of __jfc_choice. The literal fallback
	// applies only when split yields no tokens, for example when the value is all spaces, because
	// trailing empty strings are dropped.
	sb.append("            ").append("String[] __tokens = __jfc_choices.split(\" \");").append(CR);
	sb.append("            ").append("String __templateId = (__tokens.length > 0) ? __tokens[0] : \"");
	if(templatefilename != null){
		sb.append(templatefilename);
	}else{
		sb.append(__filename);
	}
	sb.append("\";").append(CR);

	Printall printall = AppSchemaUtil.getPrintall(action);
	boolean isPrintAllZip = AppSchemaUtil.isEnablePrintallOutputMethodZip(printall);
	boolean isPrintAllSheet = AppSchemaUtil.isEnablePrintallOutputMethodSheet(printall);
	boolean isPrintAllPdf = AppSchemaUtil.isEnablePrintallOutputMethodPdf(printall);
	boolean isPrintAllRtf = AppSchemaUtil.isEnablePrintallOutputMethodRtf(printall);

	// The "pdf_" prefix on the chosen template id is stripped only when PDF output is enabled.
	if(isPrintAllPdf){
		sb.append("            ").append("if (__templateId.startsWith(\"pdf_\")) {").append(CR);
		sb.append("            ").append("    __templateId = __templateId.substring(\"pdf_\".length());").append(CR);
		sb.append("            ").append("}").append(CR);
	}
	// The reset has to come before the headers and before getOutputStream, so that nothing already
	// buffered precedes the file download.
	sb.append("            ").append("p.response.reset();").append(CR);
	sb.append("            ").append("p.response.setHeader(\"Cache-Control\", \"no-store, no-cache, must-revalidate, private\");").append(CR);
	sb.append("            ").append("p.response.setHeader(\"Pragma\", \"no-cache\");").append(CR);
	sb.append("            ").append("p.response.setHeader(\"Expires\", JFCUtils.getHTTPDate());").append(CR);
	sb.append("            ").append("p.request.setAttribute(isDeniedNullForwardRequestName, Boolean.FALSE);").append(CR);
	if(printlayout != null){
		// The download name comes from the template's outputfilename4batch value. A missing or
		// blank value falls back to __filename.
		sb.append("            ").append("Map<String, String> _valueMap = new HashMap<String, String>();").append(CR);
		sb.append("            ").append("JfcreporttemplateUtil.readTemplateValues(__templateId, _valueMap, p);").append(CR);
		sb.append("            ").append("String _outputfilename = _valueMap.get(\"outputfilename4batch\");").append(CR);
		sb.append("            ").append("if (_outputfilename == null || _outputfilename.trim().length() == 0) {").append(CR);
		sb.append("                ").append("_outputfilename = \"" + __filename + "\";").append(CR);
		sb.append("            ").append("}").append(CR);
	}else{
		sb.append("            ").append("String _outputfilename = \"" + __filename + "\";").append(CR);
	}
	sb.append("            ").append("_os = p.response.getOutputStream();").append(CR);
	// If several output methods are enabled, every front section is emitted, and the last
	// setContentType call made before the response is committed decides the type.
	if(isPrintAllZip){
		gDoProcessAll_PrintAllZipFront(sb);
		sb.append("            ").append("p.response.setContentType(p.request.getServletContext().getMimeType(_outputfilename));").append(CR);
	}
	if(isPrintAllSheet){
		gDoProcessAll_PrintAllSheetFront(sb, showAction);
		sb.append("            ").append("p.response.setContentType(p.request.getServletContext().getMimeType(_outputfilename));").append(CR);
	}
	if(isPrintAllPdf || isPrintAllRtf){
		gDoProcessAll_PrintAllJasperreportFront(sb);
		sb.append("            ").append("p.response.setContentType(\"application/octet-stream\");").append(CR);
	}
	sb.append("            ").append("p.response.setHeader(\"Content-Disposition\",").append(CR);
	sb.append("                ").append("WebStringEncodeUtilities.getContentDisposition(_outputfilename, p.request));").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);
	sb.append("        ").append("List<String> _errmsgList = new ArrayList<>();").append(CR);
	sb.append("        ").append("for (int i=0; i<size; i++) {").append(CR);
	sb.append("            ").append("String ").append(pkey_name).append(" = (String)target.get(i);").append(CR);
	sb.append("            ").append("LockObject lo = null;").append(CR);

	Action updateAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
	// The lock prefix is derived from the model's update action, not from this list action.
	String prefix = AppSchemaUtil.getModelLockKey(updateAction, smodel);

	sb.append("            ").append("if (needsLock) {").append(CR);
	sb.append("                ").append("lo =").append(CR);
	// The prefix is passed through convertJavaString because it is written into a string literal
	// of the generated code.
	sb.append("                    ").append("lman.createLockObject(\"").append(StringUtil.convertJavaString(prefix)).append("\",").append(CR);
	sb.append("                        ").append(pkey_name).append(",").append(CR);
	sb.append("                        ").append("sessionid,").append(CR);
	sb.append("                        ").append("p);").append(CR);
	sb.append("                ").append("// " + rman.getValue("struts.comment.getlockobject")).append(CR);
	sb.append("                ").append("LockObject _lo = null;").append(CR);
	// A non-null return means another holder already locks this key. The record is counted as a
	// lock error and skipped before the try, so no release is attempted for it.
	sb.append("                ").append("if ((_lo = lman.addLockObject(lo)) != null) {").append(CR);
	sb.append("                    ").append("logger.debug(\"Lock error has detected. model:").append(StringUtil.convertJavaString(prefix)).append(" pkey:\"+").append(pkey_name).append(");").append(CR);
	sb.append("                    ").append("_lockErrorCount++;").append(CR);
	sb.append("                    ").append("continue;").append(CR);
	sb.append("                ").append("}").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append("            ").append("try {").append(CR);
	sb.append("                ").append("if (p.cmd == CommandType.DoDeleteAll) {").append(CR);
	sb.append("                    ").append("errmsg = do_deleteAll(").append(pkey_name).append(", p);").append(CR);
	sb.append("                ").append("} else if (p.cmd == CommandType.DoSendMailAll) {").append(CR);
	sb.append("                    ").append("errmsg = do_sendmailAll(").append(pkey_name).append(", p);").append(CR);
	sb.append("                ").append("} else if (p.cmd == CommandType.DoPrintAll) {").append(CR);
	// _doneCount is passed so the print step knows how many records have already been written to
	// the shared output stream.
	sb.append("                    ").append("errmsg = do_printAll(").append(pkey_name).append(", _os, _doneCount, p);").append(CR);
	sb.append("                ").append("} else if (p.cmd == CommandType.DoUpdateAll) {").append(CR);
	sb.append("                    ").append("errmsg = do_updateAll(").append(pkey_name).append(", p);").append(CR);
	sb.append("                ").append("} else if (p.cmd == CommandType.DoProcessAll) {").append(CR);
	sb.append("                    ").append("errmsg = do_userDefinedAll(").append(pkey_name).append(", p);").append(CR);
	sb.append("                ").append("}").append(CR);
	// The release runs even when a do_*All call throws, so a failing record never leaves its lock
	// behind.
	sb.append("            ").append("} finally {").append(CR);
	sb.append("                ").append("if (needsLock) {").append(CR);
	sb.append("                    ").append("// " + rman.getValue("struts.comment.release.lock")).append(CR);
	sb.append("                    ").append("lman.releaseLockObject(lo);").append(CR);
	sb.append("                ").append("}").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append(CR);
	// Any non-empty message counts as a failed record and is kept for display. A null or empty
	// message counts as done.
	sb.append("            ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
	sb.append("                ").append("_errmsgList.add(errmsg);").append(CR);
	sb.append("                ").append("logger.error(errmsg);").append(CR);
	sb.append("                ").append("_errorCount++;").append(CR);
	sb.append("                ").append("continue;").append(CR);
	sb.append("            ").append("} else {").append(CR);
	sb.append("                ").append("_doneCount++;").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);
	// The sheet or report trailer is written only after every record has been processed, and then
	// the stream is closed.
	sb.append("        ").append("if (p.cmd == CommandType.DoPrintAll) {").append(CR);
	if(isPrintAllSheet){
		gProcessAll_PrintAllSheetEnd(sb);
	}
	if(isPrintAllPdf || isPrintAllRtf){
		gProcessAll_PrintAllJasperreportEnd(sb);
	}
	sb.append("            ").append("if (_os != null) {").append(CR);
	sb.append("                ").append("_os.close();").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);

	Model model = getStoreModel();
	String variablename = TablenameGenerator.createTableVariableName(model);
	String desc = model.getDescription();
	// The table description falls back to the model id when it is empty, and it is used to build
	// the resource key for the message text.
	if(desc == null || desc.length() == 0){
		desc = model.getId();
	}
	String rkey = JFCAppResourceGenerator.createTablenameResourceKey(variablename, desc);
	sb.append("        ").append("String desc = JFCUtils.getRValue(\"" + rkey + "\", p.locale);").append(CR);
	sb.append("        ").append("Object [] o = { Integer.valueOf(_doneCount), desc };").append(CR);
	sb.append("        ").append("if (_doneCount > 0) {").append(CR);
	sb.append("            ").append("p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo(\"").append(modelId + ".success.normal.termination.\"").append(CR);
	sb.append("            ").append(" + infoType, o, p.locale));").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append("        ").append("if (_lockErrorCount > 0) {").append(CR);
	sb.append("            ").append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"").append(modelId + ".error.lock.termination.\"").append(CR);
	sb.append("                ").append(" + infoType, new Object[]{Integer.valueOf(_lockErrorCount), desc}, p.locale));").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append("        ").append("if (_errmsgList.size() > 0) {").append(CR);
	sb.append("            ").append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"").append(modelId + ".error.termination.\"").append(CR);
	sb.append("                ").append(" + infoType, new Object[]{Integer.valueOf(_errorCount), desc}, p.locale));").append(CR);
	sb.append("            ").append("for (String _m : _errmsgList) {").append(CR);
	sb.append("                ").append("jp.dravovio.jfc.error.Jfcerror jfcerror = new jp.dravovio.jfc.error.Jfcerror();").append(CR);
	sb.append("                ").append("jfcerror.setContent(_m);").append(CR);
	sb.append("                ").append("p.errors.addJfcerror(jfcerror);").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);
	// Every path through the generated method ends by resetting the finder and searching again, so
	// the list reflects the processed records.
	sb.append("        ").append("finderContext.reset();").append(CR);
	sb.append("        ").append("do_search(p);").append(CR);
	sb.append("        ").append("p.request.setAttribute(ForceToSetDataKey, Boolean.TRUE);").append(CR);
	sb.append(gHook("do_processAll", "finish", "        ", hsb));
	sb.append("    ").append("}").append(CR);
	sb.append(CR);
	return sb.toString();
}
}
