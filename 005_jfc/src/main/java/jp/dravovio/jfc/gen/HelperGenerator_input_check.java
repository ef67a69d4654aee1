/*
 * Generates the Java source text of an input-check helper class for one presentation model, whose
 * referenced model supplies the store side of each generated method signature. gHelperMethod0
 * writes two input_check overloads. The long overload declares an array per inhibit list, then
 * calls a generated input_check_<name> method for each checked item. Per item, gHasChild,
 * gMultiple or gCheckProcess decide whether the check code walks nested arrays, loops over
 * repeated values or reads a single value. getHelperGeneratorTask supplies the check generators
 * whose output is spliced in, and gHelperCheckCodeModelitem wraps the result in readonly or hidden
 * control filters. The two static methods build an indexed error name and error-code assignment
 * statements for use in generated code.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.Checkurl;
import jp.dravovio.jfc.gen.appschema.Consistency;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Embed;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.IConstraintChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Inhibit;
import jp.dravovio.jfc.gen.appschema.Inhibititem;
import jp.dravovio.jfc.gen.appschema.Inhibitlist;
import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notequal;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Range;
import jp.dravovio.jfc.gen.appschema.Regexp;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * InputCheckHelper class generator.
 *
 */
 public class HelperGenerator_input_check extends HelperPresentationGenerator {

	 /**
	  * Inhibit lists of the project keyed by id, filled by gHelperMethod0 before the pattern
	  * arrays are written; the LinkedHashMap keeps project order, and a later list with an id
	  * already present replaces the value but keeps the first position.
	  */
	 private Map<String, Inhibitlist> inhibitlistMap;
	 /**
	  * construct
	  * @param project
	  * @param model
	  */
	 public HelperGenerator_input_check(final Project project,
			 final Model model) {
		 super(project, model);
		 inhibitlistMap = new LinkedHashMap<String, Inhibitlist>();
	 }
	 /**
	  * logger
	  */
	 protected Logger logger = Logger.getLogger(HelperGenerator_input_check.class.getName());
     /**
      * IsWizard Flag
      */
     protected boolean isWizardFlag;
	 /*******************************
	  * General method
	  *******************************/
	 @Override
	 public String gClassDeclaration() {
		 // Builds the header "public class <name> extends InputCheckHelper<S, P> implements
		 // IPresentationHelper". When the referenced model is not a list, S is its class and P
		 // this model's class. For a list, S is the class of this model's store model and P is
		 // this model's package text followed by Item. The cast below needs the referenced node to
		 // be a Model.
		 StringBuilder sb = new StringBuilder();
		 sb.append("public class ");
		 sb.append(getClassname());
		 Model rmodel = (Model)model.getIdrefAsIRNode();
		 sb.append(" extends InputCheckHelper<");
		 if (!rmodel.getType().equals("list")) {
			sb.append(AppSchemaUtil.getClassname(rmodel));
			sb.append(", ");
			sb.append(AppSchemaUtil.getClassname(model));
		 } else {
			 Model smodel = AppSchemaUtil.getStoreModel(model);
				 sb.append(AppSchemaUtil.getClassname(smodel));
				 sb.append(", ");
				 sb.append(AppSchemaUtil.getPackagename(model, project));
				 sb.append("Item");
		 }
		 sb.append(">");
		 sb.append(" implements IPresentationHelper");
		 sb.append(CR);
		 return sb.toString();
	 }
	 /**
	  * Does nothing for this generator; the setMulti that matters is the one on the check tasks,
	  * switched on by gCheckProcess3.
	  */
	 public void setMulti(final boolean b) {
	 }
	 /**
	  * @return The name of the class to be generated.
	  */
	 @Override
	 public String getClassname() {
		 // The class name is derived from the model by getHelperClassname with the
		 // InputCheckHelper kind.
		 AppSchemaUtil.getHelperClassname4Dicon(model, project, "InputCheckHelper");
		 return AppSchemaUtil.getHelperClassname(model, "InputCheckHelper");
	 }

	 protected boolean needsFilterObject() {
		 return false;
	 }
	 /**
	  * @return imports of the generated class
	  */
	 @Override
	 public String[] getDefaultImport() {
		 // Extends the parent's import list with the InputCheckHelper base class and
		 // PresentationPHelper; ArrayUtils.add returns a new array, so each result has to be
		 // reassigned.
		 String[] contents = super.getDefaultImport();
		 contents = (String[])ArrayUtils.add(contents, "jp.dravovio.jfc.app.InputCheckHelper");
		 return (String[])ArrayUtils.add(contents, "jp.dravovio.jfc.app.PresentationPHelper");
	 }
	 /*
	  * Main method
	  */
	 /**
	  * Get the code to check all the properties.
	  * @return input check process code.
	  */
	 @Override
	 protected String gHelperMethod0() {
		 // Writes two input_check overloads followed by the per-item methods. The five-argument
		 // overload forwards to the six-argument one with a null status. The six-argument one
		 // declares the inhibit arrays, calls the item methods in model order and ends with
		 // callScript. The item methods are gathered in msb_base and appended after the closing
		 // brace, so they become separate members of the generated class.
		 StringBuilder sb = new StringBuilder();
		 String basetab = "";
		 Model smodel = null;
		 // smodel is the referenced model; it is dereferenced below without a null check, so a
		 // model whose reference is missing or not a Model fails at getId.
		 IRNode node = model.getIdrefAsIRNode();
		 if(node != null && node instanceof Model) {
			 smodel = (Model)node;
		 }
		 /*
		  * Inhibitlist
		  */
		 Inhibitlist[] ihlist = AppSchemaUtil.getInhibitlist(project);
		 // Refilled on every call; put replaces entries with a repeated id, so a second call does
		 // not duplicate the declared arrays.
		 if(ihlist != null){
			 for(int i = 0; i < ihlist.length; i++ ){
				 inhibitlistMap.put(ihlist[i].getId(), ihlist[i]);
			 }
		 }
		 // The ids become parameter names in the generated methods and the class names their
		 // parameter types.
		 String sid = smodel.getId();
		 String sclassname = AppSchemaUtil.getClassname(smodel);
		 String spackagename = AppSchemaUtil.getPackagename(smodel, project);
		 String pid = model.getId();
		 String pclassname = AppSchemaUtil.getClassname(model);
		 String ppackagename = AppSchemaUtil.getPackagename(model, project);

		 /*
		  * class names used in the generated method signatures
		  */
		 String sfullclassname = null;
		 String pfullclassname = null;
		 // An updatable list checks rows of the list's own store model. The signature then uses
		 // fully qualified names of that store class and of <package>Item, and the first parameter
		 // takes the store model's id as its name.
		 if (smodel.getType().equals("list") && model.getUpdatelist()){
			 smodel = AppSchemaUtil.getStoreModel(smodel);
			 sid = smodel.getId();
			 sclassname = AppSchemaUtil.getClassname(smodel);
			 spackagename = AppSchemaUtil.getPackagename(smodel, project);
			 pclassname = "Item";
			 sfullclassname = spackagename + sclassname;
			 pfullclassname = ppackagename + pclassname;
		 } else {
			 sfullclassname = sclassname;
			 pfullclassname = pclassname;
		 }
		 // The parameter descriptions are handed positionally to CommentGenerator.gComment
		 // together with the helper.comment.inputcheck text to form the generated method comment.
		 String[] msg_param = new String[5];
		 msg_param[0] = sid + " " + sclassname;
		 msg_param[1] = pid + " " + pclassname;
		 msg_param[2] = "p ActionParameter";
		 msg_param[3] = "errors Jfcerrors";
		 msg_param[4] = "itemSet set of the target";
		 sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.inputcheck"), msg_param, null));
		 sb.append(tab);
		 sb.append("public void input_check(");
		 sb.append(sfullclassname);
		 sb.append(" ");
		 sb.append(sid);
		 sb.append(", ");
		 sb.append(pfullclassname);
		 sb.append(" ");
		 sb.append(pid);
		 sb.append(",");
		 sb.append(CR);
		 sb.append("        ");
		 sb.append("ActionParameter p, ");
		 sb.append("JFCErrorManager manager, ");
		 sb.append("Set itemSet)");
		 sb.append(CR);
		 sb.append(tab);
		 sb.append("{");
		 sb.append(CR);
		 sb.append(tab);
		 sb.append(tab);
		 // The short overload only delegates, e.g. input_check(store, form, p, manager, itemSet,
		 // null); with store and form as the two ids.
		 sb.append("input_check(" + sid + ", ");
		 sb.append(pid);
		 sb.append(", p, manager, itemSet, null);");
		 sb.append(CR);
		 sb.append(tab);
		 sb.append("}");
		 sb.append(CR);
		 sb.append(CR);

		 // Avoids a duplicate parameter name: when the store id is status, the first parameter is
		 // already called status, so the status parameter becomes _status.
		 String statusVarName = (sid.equals("status")) ? "_status" : "status";
		 msg_param = new String[6];
		 msg_param[0] = sid + " " + sclassname;
		 msg_param[1] = pid + " " + pclassname;
		 msg_param[2] = "p ActionParameter";
		 msg_param[3] = "errors Jfcerrors";
		 msg_param[4] = "itemSet set of the target";
		 msg_param[5] = statusVarName;
		 sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.inputcheck"), msg_param, null));
		 sb.append(tab);
		 sb.append("public void input_check(");
		 // params_sb holds the full parameter list, so every generated input_check_<item> method
		 // gets exactly this signature and the calls can pass the arguments straight through.
		 StringBuilder params_sb = new StringBuilder();
		 params_sb.append(sfullclassname);
		 params_sb.append(" ");
		 params_sb.append(sid);
		 params_sb.append(", ");
		 params_sb.append(pfullclassname);
		 params_sb.append(" ");
		 params_sb.append(pid);
		 params_sb.append(",");
		 params_sb.append(CR);
		 params_sb.append("        ");
		 params_sb.append("ActionParameter p, ");
		 params_sb.append("JFCErrorManager manager, ");
		 params_sb.append("Set itemSet, String ").append(statusVarName);
		 sb.append(params_sb);
		 sb.append(")");
		 sb.append(CR);
		 sb.append(tab);
		 sb.append("{");
		 sb.append(CR);
		 StringBuilder msb_base = new StringBuilder();
		 /**
		  * Inhibitlist
		  */
		 if(inhibitlistMap.size() > 0) {
		 	Iterator<String> it = inhibitlistMap.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				Inhibitlist inhibitlist = inhibitlistMap.get(key);
				if(inhibitlist == null)continue;
				Inhibititem[] pattern = inhibitlist.getInhibititem();
				if(pattern == null || pattern.length == 0)continue;
				sb.append(tab + tab);
				sb.append( "// " + inhibitlist.getId()+ " inhibit pattern.");
				sb.append(CR);
				sb.append(tab + tab);
				sb.append("String[] ");
				sb.append("inhibit_");
				sb.append(inhibitlist.getId()+" = {");
				sb.append(CR);
				for(int i = 0; i < pattern.length; i++){
					sb.append(tab + tab + tab);
					sb.append("\"");
					String s = pattern[i].getContent();
					// Backslashes and double quotes are escaped so the content stays inside
					// the string literal as written.
					s = StringUtils.replace(StringUtils.replace(s, "\\", "\\\\"), "\"", "\\\"");
					sb.append(s);
					// A comma follows every entry except the last, e.g. patterns a and b give the
					// lines "a", and "b" before the closing brace.
					if(i < pattern.length - 1){
						sb.append("\",");
					}
					else{
						sb.append("\"");
					}
					sb.append(CR);
				}
				sb.append(tab + tab);
				sb.append("};");
				sb.append(CR);
				sb.append(CR);
			}
		 }
		 // Walks this model's entries in order; only Modelitem entries produce checks, and each is
		 // matched by name with the referenced model's items to learn how its value repeats.
		 IModelChoice[] imc = model.getContent();
		 if(imc != null){
			 IModelChoice[] rimc = smodel.getContent();

			 boolean isMultipleFlag = false;
			 boolean skipFlag = false;
			 boolean isDualinputMethodFlag = false;
			 // For condition models the multiple and hasChild settings are not read, so their
			 // items only go through the combo or single-value routes.
			 boolean isConditionModelFlag = "condition".equals(smodel.getType());
			 for(int i = 0; i < imc.length; i++){
				 isMultipleFlag = false;
				 skipFlag = false;
				 //call helper method
				 if(imc[i] instanceof Modelitem){
					 Modelitem item = (Modelitem)imc[i];
					 Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(item);
					 Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(item);
					 // Items under a readonly or hidden control get four extra spaces of
					 // indentation because gHelperCheckCodeModelitem places their code inside an
					 // additional if (ret) block.
					 String mtab = ((control_readonly == null) && (control_hidden == null)) ? "" : "    ";
					 Modelitem ritem = null;
					 for(int j = 0; j < rimc.length; j++){
						 if(!(rimc[j] instanceof Modelitem)){
							 continue;
						 }
						 ritem = (Modelitem)rimc[j];
						 if(!item.getName().equals(ritem.getName())){
							 continue;
						 }
						 /**
						  *  multiple
						  *  hasChild
						  */
						 if("combo".equals(ritem.getDualinputmethod())){
							 isMultipleFlag = true;
							 skipFlag = false;
							 isDualinputMethodFlag = true;
						 }
						 else{
							 isDualinputMethodFlag = false;
							 if (!isConditionModelFlag) {
								isMultipleFlag = ritem.getMultiple();
								skipFlag = ritem.getHasChild();
							 }
						 }
						 break;
					 }
					 // An item with children gets no value check of its own; the only code written
					 // is the maxOccurs count check, when the store item is multiple with a
					 // positive maxOccurs, and that code does not go through the control wrapper.
					 if(skipFlag){
						 if (ritem != null && ritem.getMultiple()
								 && ritem.getMaxOccurs() > 0) {
							 HelperGenerator_maxOccurs hgt =
								 new HelperGenerator_maxOccurs(project, model, item, ritem);
							 String checkcode = hgt.process(basetab + tab);
							 if (checkcode != null) {
								 String varname = item.getName();
								 gCallModelitemCheckMethod(sb, sid, pid, statusVarName, params_sb,
										 				   msb_base, varname, checkcode);
							 }
						 }
						 continue;// item has children
					 }
					 // multiple process( use HelperGenerators )
					 String elementname = item.getName();
					 // A leading slash is dropped so that indexOf("/") > 0 below finds a real
					 // separator, e.g. /a/b becomes a/b.
					 if (elementname.charAt(0) == '/') {
						elementname = elementname.substring(1);
					 }
					 StringBuilder sb0 = new StringBuilder();
					 boolean childFlag = false;
					 boolean writeFlag = false;
					 // Path names in non-condition models walk every nesting level through
					 // gHasChild; other names take the combo route (getId), the multiple route
					 // (getContent) or the single-value route. sb0 gathers the check code of just
					 // this item.
					 if(elementname.indexOf("/") > 0 && !isConditionModelFlag){
						 childFlag = gHasChild(item, model, -1, basetab, sb0);
					 }
					 else{
						 if(isDualinputMethodFlag){
							 writeFlag = gMultiple(item, model, -1, basetab + tab + mtab, "Id", sb0);
						 }
						 else if(isMultipleFlag){
							 writeFlag = gMultiple(item, model, -1, basetab + tab + mtab, "Content", sb0);
						 }
						 else{
							//nestlevel = 0で0.aaaを参照
							 int nestlevel = (elementname.indexOf("/") > 0)? 0 : -1;
							 writeFlag = gCheckProcess(item, model, nestlevel,
									 				   isConditionModelFlag, basetab + tab + mtab, sb0);
						 }
					 }
					 // The generated method is named after the segment at nest level 1 for path
					 // names and after the whole name otherwise; when neither flag is set the item
					 // produced no check code and gets no method.
					 String varname = null;
					 if (childFlag) {
						if (elementname.indexOf("/") > 0) {
							varname = SourceGenerator.getElementNameByNestLevel(elementname, 1);
						} else {
							varname = elementname;
						}
					 } else if (writeFlag) {
						 if (elementname.indexOf("/") > 0) {
							 varname = SourceGenerator.getElementNameByNestLevel(elementname, 1);
						 } else {
							 varname = elementname;
						 }
					 }
					 if (varname != null) {
						// The item's code is wrapped in its readonly or hidden control filter
						// before it becomes the body of input_check_<varname>.
						String checkcode = gHelperCheckCodeModelitem(basetab, smodel, item, control_readonly,
								control_hidden, sb0.toString());
						gCallModelitemCheckMethod(sb, sid, pid, statusVarName, params_sb,
								msb_base, varname, checkcode);
					 }
				 }
			 }
		 }
		 // After all item calls, callScript receives both objects and their ids as string
		 // literals, e.g. callScript(store, form, "store", "form", p);
		 sb.append(CR);
		 sb.append(tab);
		 sb.append(tab);
		 sb.append("callScript(");
		 sb.append(smodel.getId());
		 sb.append(", ");
		 sb.append(model.getId());
		 sb.append(", \"");
		 sb.append(smodel.getId());
		 sb.append("\", \"");
		 sb.append(model.getId());
		 sb.append("\", p);");
		 sb.append(CR);
		 sb.append(tab);
		 sb.append("}");
		 sb.append(CR);
		 sb.append(CR);
		 sb.append(msb_base);
		 return sb.toString();
	 }

	 /**
	  * Turns one item's check code into a method input_check_<varname> and writes its call into
	  * the main method. The body runs only when itemSet is null or contains varname, so a null set
	  * checks every item and a set holding "name" limits checking to that item. The body is
	  * assembled first, the header built from params_sb is inserted at position 0, and the result
	  * is appended to msb_base.
	  */
	 protected void gCallModelitemCheckMethod(StringBuilder sb,
			 								  String sid,
			 								  String pid,
			 								  String statusVarName,
			 								  StringBuilder params_sb,
			 								  StringBuilder msb_base,
			 								  String varname,
			 								  String checkcode)
	 {
		 StringBuilder msb  = new StringBuilder();
		 msb.append(tab + tab);
		 msb.append("if (");
		 msb.append("itemSet == null");
		 msb.append(" || itemSet.contains(\"");
		 msb.append(varname);
		 msb.append("\")");
		 msb.append(") {");
		 msb.append(checkcode);
		 msb.append(tab + tab);
		 msb.append("}");
		 msb.append(CR);
		 msb.append(tab);
		 msb.append("}");
		 msb.append(CR).append(CR);

		 String methodname = "input_check_" + varname;
		 // メソッドも呼び出し
		 sb.append(tab + tab).append(methodname).append("(").append(sid).append(", ");
		 	sb.append(pid).append(", p, manager, itemSet, ").append(statusVarName).append(");").append(CR);
		 // メソッド追加
		 msb.insert(0, "    public void " + methodname + "(" + params_sb.toString() + ") {" + CR);
		 msb_base.append(msb);
	 }

	 /**
	  * create check code for modelitem
	  *
	  * @param smodel			store model
	  * @param item				modelitem
	  * @param control_readonly	readonly
	  * @param control_hidden	hidden
	  * @param content			check code body
	  */
	 protected String gHelperCheckCodeModelitem(String basetab, Model smodel,
			 final Modelitem item, Control control_readonly,
			 Control control_hidden, String content)
	 {
		// Wraps an item's check code in its control filters. gPrepareIgnoringContainer writes
		// filter code after which a boolean ret guards the check. With both controls, the hidden
		// filter runs first and its ret is also copied to _controlReadOnlyFlag, which gates the
		// readonly pass.
		StringBuilder msb  = new StringBuilder();
		if (control_readonly != null && control_hidden != null) {
			msb.append(CR);
			msb.append(basetab + tab + tab + tab);
			msb.append("boolean _alreadyCheckInControllHiddenFlag = false;");
			msb.append(CR);

			msb.append(basetab + tab + tab + tab);
			msb.append("boolean _controlReadOnlyFlag = false;");
			msb.append(CR);

			// the hidden check runs first and marks each added error, so the
			// read only check is skipped once the hidden check has reported
			String content4hidden = content;
			// Each error-add statement in the hidden copy is followed by an assignment that sets
			// _alreadyCheckInControllHiddenFlag, e.g. two such statements get two assignments; the
			// loop cuts content4hidden after each match and stops when none is left.
			String InsertLine = "p.errors.addJfcerror(_error);";
			StringBuilder sbb = new StringBuilder();
			for ( ; ; ) {
				int ptr = content4hidden.indexOf(InsertLine);
				if (ptr < 0) {
					sbb.append(content4hidden);
					content4hidden = sbb.toString();
					break;
				} else {
					sbb.append(content4hidden.substring(0, ptr + InsertLine.length()));
					sbb.append(CR).append(basetab + tab + tab + tab + tab + tab + tab);
					sbb.append("_alreadyCheckInControllHiddenFlag = true;");
					content4hidden = content4hidden.substring(ptr + InsertLine.length());
				}
			}
			msb.append(basetab + tab + tab + tab);
			msb.append("{");
			msb.append(CR);
			// index 無視
			String s1 = HelperGenerator_s2p_control.getInstance(model.getId(), project, this).
				gPrepareIgnoringContainer(smodel, model, item, control_hidden, basetab + tab + tab);
			msb.append(s1);
			msb.append(basetab + tab + tab + tab + tab);
			msb.append("_controlReadOnlyFlag = ret;").append(CR);

			msb.append(basetab + tab + tab + tab + tab);
			msb.append("if (ret) {");
			// When the filter code declares no _idSet, the text from "if (_idSet.size()" through
			// its "continue;" is cut out, since it would use an undeclared variable. The match has
			// to lie past position 0, and the remaining lines are shifted four spaces right.
			if (s1.indexOf("Set<Integer> _idSet") < 0) {
				int ptr = content4hidden.indexOf("if (_idSet.size()");
				if (ptr > 0) {
					// if (_idSet.size()を見つけた
					String tmp = content4hidden.substring(ptr);
					int end_ptr = tmp.indexOf("continue;");
					msb.append(StringUtils.replace(content4hidden.substring(0, ptr), CR, CR + "    "));
					msb.append(StringUtils.replace(content4hidden.substring(ptr + end_ptr + "continue;".length()), CR, CR + "    "));
				} else {
					msb.append(StringUtils.replace(content4hidden, CR, CR + "    "));
				}
			} else {
				msb.append(StringUtils.replace(content4hidden, CR, CR + "    "));
			}
			msb.append(basetab + tab + tab + tab);
			msb.append("}");
			msb.append(CR);
			msb.append(basetab + tab + tab + tab);
			msb.append("}");
			msb.append(CR);
			msb.append(basetab + tab + tab + tab);
			// The readonly pass reuses the unmarked content and is entered only when the hidden
			// filter's ret was true.
			msb.append("if (_controlReadOnlyFlag) {");
			msb.append(CR);
			// index 無視
			String s2 = HelperGenerator_s2p_control.getInstance(model.getId(), project, this).
				gPrepareIgnoringContainer(smodel, model, item, control_readonly, basetab + tab + tab);
			msb.append(s2);
			msb.append(basetab + tab + tab + tab + tab);
			msb.append("if (!_alreadyCheckInControllHiddenFlag && ret) {");

			// The same _idSet removal as above, applied to the readonly filter's code and to the
			// unmarked content.
			if (s2.indexOf("Set<Integer> _idSet") < 0) {
				int ptr = content.indexOf("if (_idSet.size()");
				if (ptr > 0) {
					// if (_idSet.size()を見つけた
					String tmp = content.substring(ptr);
					int end_ptr = tmp.indexOf("continue;");
					msb.append(StringUtils.replace(content.substring(0, ptr), CR, CR + "    "));
					msb.append(StringUtils.replace(content.substring(ptr + end_ptr + "continue;".length()), CR, CR + "    "));
				} else {
					msb.append(StringUtils.replace(content, CR, CR + "    "));
				}
			} else {
				msb.append(StringUtils.replace(content, CR, CR + "    "));
			}

			msb.append(basetab + tab + tab + tab);
			msb.append("}");
			msb.append(CR);

			msb.append(basetab + tab + tab + tab);
			msb.append("}");
			msb.append(CR);
		} else {
			// at most one of them is non-null
			Control target_control = null;
			if (control_readonly != null) {
				target_control = control_readonly;
			} else {
				target_control = control_hidden;
			}
			// With a single control the filter code comes first and the content sits inside if
			// (ret) { ... }; with no control the content is returned as it is.
			if (target_control != null) {
				msb.append(CR);
				// filter
				msb.append(HelperGenerator_s2p_control.getInstance(model.getId(), project, this).
						gPrepareIgnoringContainer(smodel, model, item, target_control, basetab + tab));
				msb.append(basetab + tab + tab + tab);
				msb.append("if (ret) {");
			}
			msb.append(content);
			if (target_control != null) {
				msb.append(basetab + tab + tab + tab);
				msb.append("}");
				msb.append(CR);
			}
		}
		 return msb.toString();
	 }
	 /**
	  * Search for the appropriate property generation task and return it. Items to be checked, which related to business rule, or constraint, are unified into one property.
	  * @param item
	  * @param model
	  * @return All generator tasks appropriate to the argument "model"
	  */
	 protected HelperGeneratorTask[] getHelperGeneratorTask(final Modelitem item, final Model model) {
		 // Collects the check generators for one item in the order their code is written: the
		 // maxOccurs check, one task per recognised entry in document order, the warning chartype
		 // task, the error chartype task, the store item's constraints and the validator. Entries
		 // of other types add nothing, and chartypes are merged by content, so a repeated content
		 // keeps only the later entry.
		 Model smodel = AppSchemaUtil.getStoreModel(model);
		 Modelitem smitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
		 Constraint[] constraints = AppSchemaUtil.getConstraint(smitem);
		 IModelitemChoice[] imic = item.getContent();
		 // Only the hidden control is consulted here; it decides below whether a notnull entry is
		 // accepted.
		 Control control = AppSchemaUtil.getControlTypeIsHidden(item);
		 HelperGeneratorTask hgt = null;
		 List<HelperGeneratorTask> list = new ArrayList<HelperGeneratorTask>();
		 //separate warning chartypes from error chartypes.
		 Map<String, Chartype> chartypesWarn = new LinkedHashMap<String, Chartype>();
		 Map<String, Chartype> chartypesError = new LinkedHashMap<String, Chartype>();

		 IRNode node = model.getIdrefAsIRNode();
		 if(node != null && node instanceof Model) {
			 Model parentmodel = (Model)node;
			 boolean isConditionModelFlag = "condition".equals(parentmodel.getType());
			 if (!isConditionModelFlag && smitem != null
					 && smitem.getMultiple() && smitem.getMaxOccurs() > 0) {
				 hgt = new HelperGenerator_maxOccurs(project, model, item, smitem);
				 list.add(hgt);
				 hgt = null;
			 }
		 }
		 if(imic != null){
			for(int j = 0; j < imic.length; j++){
				hgt = null;
				if(imic[j] instanceof Embed){
					hgt = new HelperGenerator_embed(model, item, (Embed)imic[j]);
				}
				else if(imic[j] instanceof Notnull)		{
					// notnull cannot be combined with an unconditional control/@hidden
					if(control != null && StringUtils.isBlank(control.getCondition())){
						Object[] o = {model.getId(), item.getName()};
						logger.error(rman.getValue("helper.illegal.notnull.control",o));
					}else{
					hgt = new HelperGenerator_notnull(project, model, item, (Notnull)imic[j]);
					}
				}
				else if(imic[j] instanceof Notequal){
					hgt = new HelperGenerator_notequal(project, model, item, (Notequal)imic[j]);
				}
				else if(imic[j] instanceof Same){
					hgt = new HelperGenerator_same(project, model, item, (Same)imic[j]);
				}
				else if(imic[j] instanceof Limit){
					hgt = new HelperGenerator_limit(project, model, item, (Limit)imic[j]);
				}
				else if(imic[j] instanceof Inhibit){
					hgt = new HelperGenerator_inhibit(project, model, item, (Inhibit)imic[j]);
				}
				else if(imic[j] instanceof Chartype){
					String content = ((Chartype)imic[j]).getContent();
					Model _model = (Model)model.getIdrefAsIRNode();
					// mailaddress is not checked for condition models
					if(!"mailaddress".equals(content)
							|| !"condition".equals(_model.getType()) ){
						if(((Chartype)imic[j]).getWarning()){
							chartypesWarn.put(content,(Chartype)imic[j]);
						}else{
							chartypesError.put(content, (Chartype)imic[j]);
						}
					}
				}
				else if(imic[j] instanceof Regexp){
					hgt = new HelperGenerator_regexp(project, model, item, (Regexp)imic[j]);
				}
				else if(imic[j] instanceof Consistency){
					hgt = new HelperGenerator_consistency(project, model, item, (Consistency)imic[j]);
				}
				else if(imic[j] instanceof Range){
					hgt = new HelperGenerator_range(project, model, item, (Range)imic[j]);
				}
				else if(imic[j] instanceof Checkurl){
					hgt = new HelperGenerator_checkurl(project, model, item, (Checkurl)imic[j]);
				}
				else if(imic[j] instanceof CheckReference){
	                hgt = new HelperGenerator_checkReference(project, model, item, (CheckReference)imic[j]);
	            }
				else if(imic[j] instanceof Filesize){
					hgt = new HelperGenerator_filesize(project, model, item, (Filesize)imic[j]);
				}
				else if(imic[j] instanceof GenericCheck){
					hgt = new HelperGenerator_generic_check(project, model, item, (GenericCheck)imic[j]);
				}
				if(hgt != null){
					list.add(hgt);
				}
			}
		}
		// Warning chartypes become one task created with the warning flag true and error chartypes
		// a second one, so one item can yield two chartype tasks.
		if(chartypesWarn.size() > 0){
			list.add(new HelperGenerator_chartype(project, model, item, chartypesWarn, true));
		}
		if(chartypesError.size() > 0){
			list.add(new HelperGenerator_chartype(project, model, item, chartypesError));
		}
		// Constraints come from the store model's item, not from this item, and are left out for
		// condition models.
		if(constraints != null && constraints.length > 0){
			Model cmodel = (Model)model.getIdrefAsIRNode();
			if(!"condition".equals(cmodel.getType())){
				//constraint check
				list.add(new HelperGenerator_constraint(project, model, item, constraints));
			}
		}
		 /**
		  * validator
		  */
		 HelperGenerator_validator validator
		 				= new HelperGenerator_validator(project, model, item);
		 // The validator task is added only when its isValid returns true.
		 if(validator != null && validator.isValid()){
			 list.add(validator);
		 }
		 // An item without tasks yields an empty array; callers test its length to decide that
		 // nothing is written.
		 if(list.size() == 0){
			 return new HelperGeneratorTask[0];
		 }
		 return (HelperGeneratorTask[])list.toArray(new HelperGeneratorTask[0]);
	 }
		 /**
		  * nestlevel
		  * @param item
		  * @param model
		  * @param nestlevel
		  * @param basetab
		  * @param sb
		  */
	 protected boolean gCheckProcess(Modelitem item, Model model, int nestlevel, String basetab, StringBuilder sb) {
		 return gCheckProcess0(item, model, nestlevel, false, basetab, sb, '\0');
	 }
	 /**
	  * These overloads pass the NUL character as loop variable, meaning the item is not inside a
	  * generated loop; gCheckProcess2 passes the loop character chosen by gHasChild.
	  */
	 protected boolean gCheckProcess(Modelitem item, Model model, int nestlevel,
			 						 boolean isConditionModelFlag, String basetab, StringBuilder sb)
	 {
		 return gCheckProcess0(item, model, nestlevel, isConditionModelFlag, basetab, sb, '\0');
	 }
	 /**
	  * method with loopv
	  */
	 protected boolean gCheckProcess2(Modelitem item, Model model, int nestlevel, String basetab, StringBuilder sb, char loopv) {
		 return gCheckProcess0(item, model, nestlevel, false, basetab, sb, loopv);
	 }
	 /**
	  * Writes the value-reading prologue and all check tasks for one item at the given nest level,
	  * returning true only when getHelperGeneratorTask found at least one task. The parent object
	  * variable is prename, or the model id when there is none or the model is a condition model.
	  * The value is read through the getter named by the next level's segment. With a loop
	  * variable, the parent is <prename>_ary[loopv], and the if/for pairs opened by gHasChild are
	  * closed after the tasks.
	  */
	 protected boolean gCheckProcess0(Modelitem item, Model model, int nestlevel,
			 						 boolean isConditionModelFlag, String basetab, StringBuilder sb, char loopv)
	 {
		 boolean writeFlag = false;
		 /*
		  * Pre modelitem name
		  * Post modelitem name
		  */
		 String elementname = item.getName();
		 String prename = SourceGenerator.getElementNameByNestLevel(elementname, nestlevel);
		 String postname = SourceGenerator.getElementNameByNestLevel(elementname, nestlevel+1);
		 String varname = prename;
		 String methodname = postname;
		 if(varname == null || isConditionModelFlag){
			 varname = model.getId();
		 }
		 /**
		  * Get post model element classname
		  */
		 String post_mitem_classname = null;
		 String post_fullname = SourceGenerator.getFullNameByNestLevel(elementname, nestlevel+1);
		 if( post_fullname != null){
			 Modelitem post_mitem = AppSchemaUtil.getModelitem(post_fullname, model);
			 if(post_mitem != null){
				 post_mitem_classname = AppSchemaUtil.getModelitemClassname(post_mitem);
			 }
		 }
		 // Without a class for the next level's item no declaration can be typed, so the item is
		 // logged and skipped with false.
		 if(post_mitem_classname == null){
			 logger.error("unknown modelitem classname. model.name:" + model.getId() + " modelitem.name:" + elementname);
			 return writeFlag;
		 }
		 String packagename = AppSchemaUtil.getPackagename(model, project);
		 /**
		  * get if existing modelitem( store model)
		  */
		 Modelitem mitem = null;
		 // Finds the matching item in the referenced model, or in the model behind it when the
		 // referenced model is a list, to learn whether the value is a relation. mitem ends null
		 // when no item has exactly this name, because i reaches the length only when no break
		 // happened.
		 IRNode node = model.getIdrefAsIRNode();
		 if(node != null && node instanceof Model) {
			 Model smodel = (Model)node;
			 if (smodel != null) {
				 if ("list".equals(smodel.getType())) {
					 node = smodel.getIdrefAsIRNode();
					 if (node != null && node instanceof Model) {
						 smodel = (Model)node;
					 }
				 }
				 IModelChoice[] imc = smodel.getContent();
				 if(imc != null)
				 {
					 int i = 0;
					 for(i = 0; i < imc.length; i++){
						 if(imc[i] instanceof Modelitem){
							 mitem = (Modelitem)imc[i];
							 if( mitem.getName().equals(elementname) ){
								 break;
							 }
						 }
					 }
					 if(i == imc.length)mitem = null;
				 }
			 }
		 }
		 /**
		  * loopv
		  */
		 boolean isChildFlag = false;
		 String mtab = "";
		 if(loopv != '\0'){
			 isChildFlag = true;
			 mtab = "    ";
		 }
		 HelperGeneratorTask[] hgt = getHelperGeneratorTask(item, model);
		 //modelitem has more than an HelperGeneratorTask
		 if(hgt.length > 0) {
			 String mitemtype = null;
			 if(mitem != null){
				 //store
				 mitemtype = mitem.getType();
				 // A storeref item with a ref-type relation is judged by the type of the related
				 // item returned by getRelatedModelitemInCaseofTypeRef.
				 if("storeref".equals(mitemtype.toLowerCase()))
				 {
					 Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(mitem);
					 if(_rrelation != null)
					 {
						 Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);
						 mitemtype = refmitem.getType();
					 }
				 }
			 }
			 String var_value = "values";
			 if(!isChildFlag)sb.append(CR);
			 sb.append(basetab + mtab + tab + tab);

			 // Relation items hold an array of choices. For a check relation, the chosen entries
			 // are gathered into targetSet and s stays null. Otherwise the first chosen entry
			 // becomes value and s is its id as a string.
			 if (mitem != null
					 && ("masterref".equals(mitemtype) || "storeref".equals(mitemtype)))
			 {
				 //relation
				 String rtype = null;
				 Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				 if (rel != null) {
					 rtype = rel.getType();
				 }
				 sb.append(packagename);
				 sb.append(post_mitem_classname);
				 sb.append("[] values =");
				 sb.append(CR);
				 sb.append(basetab + mtab + tab + tab + tab);
				 sb.append(varname);
				 if(isChildFlag){
					 sb.append("_ary");
					 sb.append("[" + loopv + "]");
				 }
				 sb.append(JavaSourceGenerator.getterFullMethod(methodname));
				 sb.append(";");
				 sb.append(CR);
				 if ("check".equals(rtype)) {
					 sb.append(basetab + mtab + tab + tab);
					 sb.append("").append(CR);
					 sb.append(basetab + mtab + tab + tab);
					 sb.append("Set<").append(post_mitem_classname).append("> targetSet = new HashSet<").append(post_mitem_classname).append(">();").append(CR);
					 sb.append(basetab + mtab + tab + tab);
					 sb.append("if (ArrayUtils.isNotEmpty(values)) {").append(CR);
					 sb.append(basetab + mtab + tab + tab + tab);
					 sb.append("for (").append(post_mitem_classname).append(" targetValue : values) {").append(CR);
					 sb.append(basetab + mtab + tab + tab + tab + tab);
					 sb.append("if (targetValue.getChoose()) {").append(CR);
					 sb.append(basetab + mtab + tab + tab + tab + tab + tab);
					 sb.append("targetSet.add(targetValue);").append(CR);
					 sb.append(basetab + mtab + tab + tab + tab + tab);
					 sb.append("}").append(CR);
					 sb.append(basetab + mtab + tab + tab + tab);
					 sb.append("}").append(CR);
					 sb.append(basetab + mtab + tab + tab);
					 sb.append("}").append(CR);
					 sb.append(basetab + mtab + tab + tab);
					 sb.append("String s = null;").append(CR);
				 } else {
					 if (isChildFlag) {
						 Model smodel = AppSchemaUtil.getStoreModel(model);
						 String spackagename = AppSchemaUtil.getPackagename(smodel, project);
						 String pre_mitem_classname = null;
						 String pre_fullname = SourceGenerator.getFullNameByNestLevel(elementname, nestlevel);
						 if( pre_fullname != null){
							 Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, smodel);
							 if(pre_mitem != null) {
								 pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
							 }
						 }
						 sb.append(basetab + mtab + tab + tab);
						 sb.append(spackagename).append(pre_mitem_classname).append(" ");
						 sb.append("__").append(varname).append(" = ").append("__").append(varname).append("_ary[").append(loopv).append("];").append(CR);
					 }
					 sb.append(basetab + mtab + tab + tab);
					 sb.append(packagename);
					 sb.append(post_mitem_classname);
					 sb.append(" value = null;");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab);
					 sb.append("if (values != null && values.length > 0) {");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab + tab);
					 sb.append("for (int k=0; k<values.length; k++) {");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab + tab + tab);
					 sb.append("if (values[k].getChoose()) {");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab + tab + tab + tab);
					 sb.append("value = values[k];");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab + tab + tab + tab);
					 sb.append("break;");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab + tab + tab);
					 sb.append("}");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab + tab);
					 sb.append("}");
					 sb.append(CR);
					 // Only when no non-ref relation was found does the code fall back to the
					 // first entry when nothing is chosen, e.g. three entries with none chosen
					 // give values[0].
					 if (rel == null) {
						 sb.append(basetab + mtab + tab + tab + tab);
						 sb.append("if (value == null) {");
						 sb.append(CR);
						 sb.append(basetab + mtab + tab + tab + tab + tab);
						 sb.append("value = values[0];// relation-ref");
						 sb.append(CR);
						 sb.append(basetab + mtab + tab + tab + tab);
						 sb.append("}");
						 sb.append(CR);
					 }
					 sb.append(basetab + mtab + tab + tab);
					 sb.append("}");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab);
					 sb.append("String s = (value != null) ?");
					 sb.append(CR);
					 sb.append(basetab + mtab + tab + tab + tab);
					 sb.append("String.valueOf(value.getId()) : null;");
					 sb.append(CR);
					 // Marks that the check code must address value rather than the array values;
					 // the task output is rewritten accordingly below.
					 var_value = "value";
				 }
			 } else {
				 //other
				 sb.append(packagename);
				 sb.append(post_mitem_classname);
				 sb.append(" values = null;");
				 sb.append(CR);
				 sb.append(basetab + mtab + tab + tab);
				 sb.append("if (" + varname);
				 if(isChildFlag){
					 sb.append("_ary");
					 sb.append("[" + loopv + "]");
				 }
				 sb.append(JavaSourceGenerator.getterFullMethod(methodname));
				 sb.append(" == null) {");
				 sb.append(CR);
				 sb.append(basetab + mtab + tab + tab + tab);
				 sb.append("values = new ");
				 sb.append(packagename);
				 sb.append(post_mitem_classname);
				 sb.append("();");
				 sb.append(CR);
				 sb.append(basetab + mtab + tab + tab + tab);
				 sb.append(varname);
				 if(isChildFlag) {
					 sb.append("_ary");
					 sb.append("[" + loopv + "]");
				 }
				 sb.append(".");
				 sb.append(JavaSourceGenerator.setterMethod(methodname));
				 sb.append("(values);");
				 sb.append(CR);
				 sb.append(basetab + mtab + tab + tab);
				 sb.append("} else {");
				 sb.append(CR);
				 sb.append(basetab + mtab + tab + tab + tab);
				 sb.append("values = ");
				 sb.append(varname);
				 if(isChildFlag){
					 sb.append("_ary");
					 sb.append("[" + loopv + "]");
				 }
				 sb.append(JavaSourceGenerator.getterFullMethod(methodname));
				 sb.append(";");
				 sb.append(CR);
				 sb.append(basetab + mtab + tab + tab);
				 sb.append("}");
				 sb.append(CR);
				 sb.append(basetab + mtab + tab + tab);
				 sb.append("String s = (values != null) ? values.getContent() : null;");
				 sb.append(CR);
			 }
			/**
			 * write modelitem check codes
			 */
			for (int i = 0; i < hgt.length; i++) {
				// Each task gets the indentation including mtab. When a single value was picked
				// from a relation array, "values.setErrorcode" in the task output is rewritten to
				// a null-guarded call on value, because values there is the choice array.
				String s = hgt[i].process(basetab + mtab);
				if ("value".equals(var_value)) {
					s = StringUtil.replace(s, "values.setErrorcode", "if (value != null) value.setErrorcode");
				}
				sb.append(s);
			}
			/*
			 * end write modelitem
			 */
			if(isChildFlag){
				// one if/for pair was opened by gHasChild for each level up to nestlevel
				String ctab = basetab;
				for(int n = nestlevel; n >= 0; n--){
					sb.append(ctab + tab + tab);
					sb.append("}");
					sb.append(CR);
					sb.append(ctab + tab);
					sb.append("}");
					sb.append(CR);
					ctab = StringUtils.removeEnd(ctab, tab + tab);
				}
			}
			// Set even if some task returned empty text; only an empty task list yields false.
			writeFlag = true;
		}
		return writeFlag;
	 }
		 /**
		  * nestlevel
		  * @param item
		  * @param model
		  * @param nestlevel
		  * @param basetab
		  * @param sb
		  */
	 protected boolean gHasChild(Modelitem item, Model model, int nestlevel, String basetab, StringBuilder sb) {
		 // Recursively opens one "if (ArrayUtils.isNotEmpty(<name>_ary))" block and one for loop
		 // per path level, then hands the innermost level to gCheckProcess2. The level is
		 // incremented on entry, so a first call with -1 works on level 0 with loop variable i,
		 // the next level uses j, and so on; above level 16 the nesting is refused with a logged
		 // error and false.
		 String elementname = item.getName();
		 Model smodel = (Model) model.getIdrefAsIRNode();
		 String id = model.getId();
		 String packagename = AppSchemaUtil.getPackagename(model, project);
		 String sid = smodel.getId();
		 String spackagename = AppSchemaUtil.getPackagename(smodel, project);
		 if(++nestlevel > 16){
			 logger.error(rman.getValue("helper.comment.nestover", model.getId()));
			 return false;
		 }
		 /*
		  * loop variable
		  */
		 char loopv = (char)('i' + nestlevel);
		 /*
		  * Pre modelitem name
		  * Post modelitem name
		  */
		 String prename = SourceGenerator.getElementNameByNestLevel(elementname, nestlevel);
		 String postname = SourceGenerator.getElementNameByNestLevel(elementname, nestlevel + 1);
		 String varname = prename;
		 String methodname = postname;
		 // No segment after this level means the item itself is reached; the level is stepped back
		 // so gCheckProcess2 reads the value from the array of the last opened level with that
		 // level's loop variable.
		 if(methodname == null){
			 // last level: generate the checks themselves
			 nestlevel--;
			 return gCheckProcess2(item, model, nestlevel, basetab, sb,(char)('i' + nestlevel));
		 }
		 /**
		  * Get pre item classname
		  */
		 String pre_mitem_classname = null;
		 String pre_fullname = SourceGenerator.getFullNameByNestLevel(elementname, nestlevel);
		 if( pre_fullname != null){
			 Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
			 if(pre_mitem != null){
				 pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
			 }
		 }
		 if(pre_mitem_classname == null){
			 logger.error("unknown modelitem classname. model.name:" + model.getId() + " modelitem.name:" + elementname);
			 return false;
		 }
		 // Declares <prename>_ary from the model object's getter, typed with this model's package
		 // and the item's class.
		 sb.append(CR);
		 sb.append(basetab + tab + tab + tab);
		 sb.append(packagename);
		 sb.append(pre_mitem_classname  +"[]");
		 sb.append(" ");
		 sb.append(varname  +"_ary");
		 sb.append(" = ");
		 sb.append(CR);
		 sb.append(basetab + tab + tab + tab + tab);
		 sb.append(id);
		 sb.append(JavaSourceGenerator.getterFullMethod(varname));
		 sb.append(";");
		 sb.append(CR);
		 // For a store-typed referenced model, a parallel __<prename>_ary is read from the store
		 // object, or set to null when the store object is null; the _idSet filter below reads
		 // container ids from it.
		 if(smodel.getType().equals("store")){
			 sb.append(basetab + tab + tab + tab);
				sb.append(spackagename);
				sb.append(pre_mitem_classname  +"[]");
				sb.append(" ");
				sb.append("__" + varname  +"_ary");
				sb.append(" = ");
				sb.append(CR);
				sb.append(basetab + tab + tab + tab + tab);
				sb.append("(" + sid + " != null) ? ");
				sb.append(sid);
				sb.append(JavaSourceGenerator.getterFullMethod(varname));
				sb.append(" : null");
				sb.append(";");
				sb.append(CR);
		}

		 sb.append(basetab + tab + tab + tab);
		 sb.append("if (ArrayUtils.isNotEmpty(");
		 sb.append(varname  +"_ary");
		 sb.append(")) {").append(CR);
		 sb.append(basetab + tab + tab + tab + tab);
		 sb.append("for (int " + loopv + "=0; ");
		 sb.append(loopv + "<");
		 sb.append(varname  +"_ary");
		 sb.append(".length; ");
		 sb.append(loopv + "++) {");
		 sb.append(CR);
		 // multi-valued items under a conditional control: skip entries outside _idSet
		 Control controlHidden  = AppSchemaUtil.getControlTypeIsHidden(item);
		 Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(item);
		 String conditionHidden = (controlHidden != null) ? controlHidden.getCondition() : null;
		 String conditionReadonly = (controlReadonly != null) ? controlReadonly.getCondition() : null;
		 // When either control has a condition, entries whose container id is missing from a
		 // non-empty _idSet are skipped; gHelperCheckCodeModelitem removes this line again when
		 // its filter code declares no _idSet.
		 if (conditionHidden != null || conditionReadonly != null) {
			 Modelitem c_mitem_id = AppSchemaUtil.getContainerIdItem(elementname, smodel);
			 sb.append(basetab + tab + tab + tab + tab + tab);
			 sb.append("if (_idSet.size() > 0 && !_idSet.contains(");
			 // 比較対象が container 情報を持っているとは限らないため、varname として渡された値は使わない。
			 sb.append("__" +varname).append("_ary[").append(loopv).append("]");
			 sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(c_mitem_id.getName())));
			 sb.append(")) continue;");
			 sb.append(CR);
		 }
		 // Recurses one level deeper with two more tabs of indentation; the matching closing
		 // braces are written by gCheckProcess0.
		 return gHasChild(item, model, nestlevel, basetab + tab + tab, sb);
	 }
		 /**
		  * write method for multiple data
		  */
	 protected boolean gMultiple(Modelitem item, Model model, int nestlevel, String basetab,
			 					 String contentname, StringBuilder sb)
	 {
		 // Writes a loop over the item's repeated values: the array comes from the model object's
		 // getter, each element goes to gCheckProcess3, and contentname selects the getter, getId
		 // or getContent, that supplies s. The notnull task is looked up separately because its
		 // closing code is written once after the loop.
		 String elementname = item.getName();
		 Model smodel = (Model) model.getIdrefAsIRNode();
		 String id = model.getId();
		 String packagename = AppSchemaUtil.getPackagename(model, project);
		 String sid = smodel.getId();
		 // A name ending in jshparam loses nine characters, the suffix and the one before it, to
		 // find the store item; e.g. a_jshparam gives a.
		 String sitemname = (elementname.endsWith("jshparam")) ?
					elementname.substring(0, elementname.length() - "xjshparam".length()) : elementname;
		 Modelitem sitem = AppSchemaUtil.getModelitem(sitemname, AppSchemaUtil.getStoreModel(model));
		 // Incremented before use, so a first call with -1 works on level 0 and loop variable i.
		 if(++nestlevel > 16){
			 logger.error(rman.getValue("helper.comment.nestover", model.getId()));
			 return false;
		 }
		 /*
		  * loop variable
		  */
		 char loopv = (char)('i' + nestlevel);
		 /*
		  * Pre modelitem name
		  */
		 String prename = SourceGenerator.getElementNameByNestLevel(elementname, nestlevel);
		 String varname = prename;
		 /**
		  * Get pre item classname
		  */
		 String pre_mitem_classname = null;
		 String pre_fullname = SourceGenerator.getFullNameByNestLevel(elementname, nestlevel);
		 if( pre_fullname != null){
			 Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
			 if(pre_mitem != null){
				 pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
			 }
		 }
		 if(pre_mitem_classname == null){
			 logger.error("unknown modelitem classname. model.name:" + model.getId() + " modelitem.name:" + elementname);
			 return false;
		 }
		 HelperGenerator_notnull hg_notnull = null;
		 //Target variable has more than an HelperGeneratorTask
		 HelperGeneratorTask[] hgt = getHelperGeneratorTask(item, model);
		 if (hgt.length > 0) {
			 for (int i = 0; i < hgt.length; i++) {
				 if (hgt[i] instanceof HelperGenerator_notnull) {
					 hg_notnull = (HelperGenerator_notnull)hgt[i];
					 break;
				 }
			 }
		 }
		 sb.append(CR);
		 sb.append(basetab + tab + tab);
		 sb.append(packagename);
		 sb.append(pre_mitem_classname  +"[]");
		 sb.append(" ");
		 sb.append(varname  +"_ary");
		 sb.append(" = ");
		 sb.append(CR);
		 sb.append(basetab + tab + tab + tab);
		 sb.append(id);
		 sb.append(JavaSourceGenerator.getterFullMethod(varname));
		 sb.append(";");
		 sb.append(CR);
		 boolean hasNotNullInConstraint = false;
		 Constraint[] constraints = AppSchemaUtil.getConstraint(sitem);
		 // A notnull inside any of the store item's constraints also counts as required, besides a
		 // notnull task on the item itself.
		 if (constraints != null) {
			 for (Constraint constraint : constraints) {
				IConstraintChoice[] icc = constraint.getContent();
				for (int j = 0; j < icc.length; j++) {
					if (icc[j] instanceof Notnull) {
						hasNotNullInConstraint = true;
						break;
					}
				}
			 }
		 }
		 // A required combo item with no values gets a one-element array holding a new empty
		 // object, so the loop runs once and the required check can report; e.g. null or length 0
		 // becomes length 1.
		 if ("combo".equals(sitem.getDualinputmethod())
				 && (hg_notnull != null || hasNotNullInConstraint))
		 {
			 sb.append(basetab + tab + tab);
			 sb.append("if (");
			 sb.append(varname  +"_ary");
			 sb.append(" == null || ");
			 sb.append(varname  +"_ary");
			 sb.append(".length == 0) {");
			 sb.append(CR);
			 sb.append(basetab + tab + tab + tab);
			 sb.append(varname  +"_ary");
			 sb.append(" = new ");
			 sb.append(packagename);
			 sb.append(pre_mitem_classname).append("[1];").append(CR);
			 sb.append(basetab + tab + tab + tab);
			 sb.append(varname  +"_ary").append("[0]").append(" = new ");
			 sb.append(packagename);
			 sb.append(pre_mitem_classname).append("();").append(CR);
			 sb.append(basetab + tab + tab);
			 sb.append("}");
			 sb.append(CR);
		 }

		 // The store-side array is typed from the store item's type through getProperType and is
		 // not declared for combo items.
		 if (smodel.getType().equals("store") && !"combo".equals(sitem.getDualinputmethod())) {
			sb.append(basetab + tab + tab);
			sb.append(JavaSourceGenerator.getProperType(sitem.getType()) + "[]");
			sb.append(" ");
			sb.append("__" + varname  +"_ary");
			sb.append(" = ");
			sb.append(CR);
			sb.append(basetab + tab + tab + tab);
			sb.append("(" + sid + " != null) ? ");
			sb.append(sid);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(" : null");
			sb.append(";");
			sb.append(CR);
		}

		 // This is declared before the loop so it spans all elements. The not-null task's closing
		 // code is emitted once, after the non-empty block, so an empty or null array reports too.
		 if (hg_notnull != null) {
			 sb.append(basetab + tab + tab);
			 sb.append("boolean isNullFlag = true;");
			 sb.append(CR);
		 }

		 sb.append(basetab + tab + tab);
		 sb.append("String s = null;");
		 sb.append(CR);
		 sb.append(basetab + tab + tab);
		 sb.append("if (ArrayUtils.isNotEmpty(");
		 sb.append(varname  +"_ary");
		 sb.append(")) {").append(CR);
		 sb.append(basetab + tab + tab + tab);
		 sb.append("for (int " + loopv + "=0; ");
		 sb.append(loopv + "<");
		 sb.append(varname  +"_ary");
		 sb.append(".length; ");
		 sb.append(loopv + "++) {");
		 sb.append(CR);
		 // The loop variable passed on matches the one in the for header, both computed as 'i'
		 // plus the nest level.
		 boolean ret = gCheckProcess3(item, model, nestlevel, hgt, basetab + tab + tab, sb, contentname, (char)('i' + nestlevel));
		 /*
		  * end write modelitem
		  */
		 sb.append(basetab + tab + tab + tab);
		 sb.append("}");
		 sb.append(CR);
		 sb.append(basetab + tab + tab);
		 sb.append("}");
		 sb.append(CR);
		 if (hg_notnull != null) {
			sb.append(hg_notnull.process_finish());
		 }
		 return ret;
	 }
		 /**
		  * @param item
		  * @param model
		  * @param nestlevel
		  * @param hgt
		  * @param basetab
		  * @param sb
		  * @param contentname
		  * @param loopv
		  */
	 protected boolean gCheckProcess3(Modelitem item, Model model, int nestlevel,
			 						  HelperGeneratorTask[] hgt, String basetab, StringBuilder sb,
			 						  String contentname, char loopv)
	 {
		 // Writes the body of one loop iteration: values is the current element and s is read
		 // through get<contentname>, e.g. getId for combo items. Every task is switched to multi
		 // mode before its code is generated. With no tasks nothing is written and false is
		 // returned, leaving the loop body empty.
		 boolean writeFlag = false;
		 /**
		  * Pre modelitem name
		  */
		 String elementname = item.getName();
		 // Without a name at this level the model id is used as the array prefix.
		 String varname = SourceGenerator.getElementNameByNestLevel(elementname, nestlevel);
		 if(varname == null){
			 varname = model.getId();
		 }
		 String post_mitem_classname = AppSchemaUtil.getModelitemClassname(item);
		 String packagename = AppSchemaUtil.getPackagename(model, project);
		 if(hgt.length > 0){
			 sb.append(basetab + tab + tab);
			 sb.append(packagename);
			 sb.append(post_mitem_classname);
			 sb.append(" values");
			 sb.append(" = ");
			 sb.append(varname).append("_ary[").append(loopv).append("]");
			 sb.append(";");
			 sb.append(CR);
			 sb.append(basetab + tab + tab);
			 sb.append("s = values.get").append(contentname).append("();");
			 sb.append(CR);
			 /*
			  * write target variable check codes
			  */
			 for(int i = 0; i < hgt.length; i++){
				 // the code is generated inside the loop over the _ary elements
				 hgt[i].setMulti(true);
				 sb.append(hgt[i].process(basetab));
			 }
			 writeFlag = true;
		 }
		 return writeFlag;
	 }
	 /********************************************
	  * Link ActionError Manager and JFC Helper Error Manager
	  */
	 /**
	  * return replaced index name if the parameter "name" contains child part.
	  * @param name
	  * @return replaced name
	  */
	 public static String getName4ErrorManager(final String name, final Model pmodel) {
		 // For a name with a child part outside condition models, the text [" + i + "] is
		 // appended; it is meant to sit inside a generated string literal so the loop index i is
		 // concatenated at run time, e.g. name N becomes N[" + i + "]. Other names are returned
		 // unchanged.
		 if(!AppSchemaUtil.hasChildPart(name)){
			 return name;
		 }
		 Model smodel = (Model)pmodel.getIdrefAsIRNode();
		 if ("condition".equals(smodel.getType())) {
			 return name;
		 }
		 return name + "[\" + i + \"]";
	 }
	 /**
	  * get error code
	  */
	 public static void generateErrorCode(final boolean multiFlag, final Model pmodel,
			 								final Modelitem item, final Relation relation,
			 								StringBuilder sb, String basetab)
	 {
		 // Emits code that stores the current error code on the value object. The item is looked
		 // up in the condition model itself or otherwise in the store model. When it has only a
		 // ref relation, ref relations are followed to an item without one; if that item is
		 // masterref or storeref, values is treated as an array and its first element receives the
		 // code.
		 boolean isMultipleContent = false;
		 Model smodel = (Model)pmodel.getIdrefAsIRNode();
		 if (!"condition".equals(smodel.getType())) {
			 smodel = AppSchemaUtil.getStoreModel(pmodel);
		 }
		 Modelitem item_s = AppSchemaUtil.getModelitem(item.getName(), smodel);
		 Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item_s);
		 Relation ref_rel = AppSchemaUtil.getRelationTypeIsRef(item_s);
		 String ref_mitem_type = null;
		 if (rel != null) {
			 ref_mitem_type = item_s.getType();
		 } else if (ref_rel != null) {
			 Model ref_model = (Model)ref_rel.getIdrefAsIRNode();
			 Modelitem ref_mitem = AppSchemaUtil.getModelitem(ref_rel.getName(), ref_model);
			 // Follows ref relations one step at a time; the loop ends only at an item without a
			 // ref relation.
			 for ( ; ; ) {
				Relation __ref = AppSchemaUtil.getRelationTypeIsRef(ref_mitem);
				if (__ref == null) {
					ref_mitem_type = (ref_mitem != null) ? ref_mitem.getType() : null;
					if ("masterref".equals(ref_mitem_type) || "storeref".equals(ref_mitem_type)) {
						isMultipleContent = true;
					}
					break;
				} else {
					ref_model = (Model)__ref.getIdrefAsIRNode();
					ref_mitem = AppSchemaUtil.getModelitem(__ref.getName(), ref_model);
				}
			 }
		 }
		 String rtype = (relation != null) ? relation.getType() : null;
		 // For single values, the cases of no relation, ref on a model whose id does not end in
		 // _ulp, and combo write a null-guarded setErrorcode on values or values[0]; radio, check
		 // and other relation types write nothing.
		 if(!multiFlag){
			 if ((rtype == null)
						|| ("ref".equals(rtype) && !pmodel.getId().endsWith("_ulp"))
						|| ("combo".equals(rtype))) {
				sb.append(basetab);
				if (isMultipleContent) {
					sb.append("if (ArrayUtils.isNotEmpty(values)) {");
				} else {
					sb.append("if (values != null) {");
				}
				sb.append(CR);
				sb.append(basetab + tab);
				sb.append("values");
				if (isMultipleContent) {
					sb.append("[0]");
				}
				sb.append(".setErrorcode(_error.getContent());");
				sb.append(CR);
				sb.append(basetab);
				sb.append("}");
				sb.append(CR);
			} else if ("radio".equals(rtype)) {
			} else if ("check".equals(rtype)) {
			} else {
			}
		}else{
			// In multi mode the element of <item name>_ary at index i receives the error code.
			sb.append(basetab);
			sb.append(item.getName() + "_ary[i].setErrorcode(_error.getContent());");
			sb.append(CR);
		}
	}
}
