package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Emits Struts action method source as text. Each method returns or appends generated Java code
 * indented with four-space steps.
 */
public abstract class StrutsGenerator extends ControllerGenerator2
		implements IGeneratorFactory, IActionParameter {

	/**
	 * The action whose methods are being generated. Several methods call it without a null check.
	 */
	protected Action				action;
	/**
	 * Number of wizard presentation pages. Page numbers in the emitted code run from 1 to this
	 * value.
	 */
	protected int					numOfPresentation;
	/**
	 * Buffer passed to every gHook call.
	 */
	protected StringBuilder			hsb;

	protected enum OutputDataPlace {
		Read,
		Execute,
		Cancel,
		Continue,
		UserDefined,
		Definition,
		UpdatePrint,
		ContinueInputCheck,
		SuccessTransaction
	}

	@Override
	protected String gDoWizRead(Model model, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String rid = null;
		String rclassname = null;
		// When no presentation model is found, names follow the convention id+"_p" and
		// classname+"P". For example, "order" with class "Order" gives "order_p" and "OrderP".
		if (rmodel == null) {
			rmodel = AppSchemaUtil.getModel(project, id, "presentation");
		}
		if (rmodel == null) {
			rid = id+"_p";
			rclassname = classname+"P";
		} else {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);
		}

		String[] msg_param = {
				"p " + getActionParameterClassname()
			};
		String[] msg_exception = {
				"IOException", "ServletException"
			};

		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.wizread"), msg_param, "ActionForward", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_wizread("+getActionParameterClassname());
		sb.append(" p)");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		// Joins the exceptions with ", " and appends the last one without a separator. This needs
		// at least one entry. The two entries give "throws IOException, ServletException".
		for (int i=0; i<msg_exception.length-1; i++) {
			sb.append(msg_exception[i]+", ");
		}
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		gGetPreserveObjectCode(sb, "        ", classname, id, id, true);

		gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.Continue, "        ");

		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);
		sb.append(" = ");
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p(");
		sb.append(id);
		sb.append(", p, ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE);");
		sb.append(CR);
		sb.append("        ");
		// Exposes the presentation to the view and keeps it in appMap for the next request.
		sb.append("p.request.setAttribute(\""+StringUtil.convertJavaString(rid)+"\", "+rid+");");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.appMap.put("+getPreserveId(rid)+", "+rid+");");
		sb.append(CR);
		sb.append("        ");
		sb.append("return (p.mapping.getInputForward());");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gDoWizMove(Model model, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String rid = null;
		String rclassname = null;

		if (rmodel == null) {
			rmodel = AppSchemaUtil.getModel(project, id, "presentation");
		}
		if (rmodel == null) {
			rid = id+"_p";
			rclassname = classname+"P";
		} else {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);
		}

		// Finds the smallest page number among wizard mappings that point to an action other than
		// this one. Integer.MAX_VALUE means no such mapping exists. For example, other actions at
		// pages 6 and 4 give 4.
		int anotherStatusPattern = Integer.MAX_VALUE;
		Forward forward = AppSchemaUtil.getForward(action);
		Mapping[] mappings = forward.getMapping();
		for (int i=0; i < mappings.length; i++) {
			Mapping mapping = mappings[i];
			String _type = mapping.getType();
			if ("wizard".equals(_type)) {
				String _name = mapping.getContent();
				if (!_name.equals(action.getId())) {
					if (anotherStatusPattern > mapping.getPagenum()) {
						anotherStatusPattern = mapping.getPagenum();
					}
				}
			}
		}

		String[] msg_param = {
			"p " + getActionParameterClassname(), "o target", "cmd CommandType",
		};
		String[] msg_exception = {
				"IOException", "ServletException"
			};

		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.wizread"), msg_param, "ActionForward", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_wizmove("+getActionParameterClassname());
		sb.append(" p)");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i=0; i<msg_exception.length-1; i++) {
			sb.append(msg_exception[i]+", ");
		}
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		// Preprocessing is emitted before the session object is restored.
		sb.append(gCallDoPreprocessMethod("        "));

		gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.Continue, "        ");

		sb.append("        ");
		sb.append("int wpage = getWizardStatus(p);");
		sb.append(CR);
		sb.append(CR);

		String wizarderrorpage = action.getWizarderrorpage();
		if (wizarderrorpage == null || wizarderrorpage.length() == 0) {
			wizarderrorpage = "globalerror";
		}
		sb.append("        ");
		// A missing session model cannot be continued. The emitted code forwards to the wizard
		// error page, which is "globalerror" when none is set.
		sb.append("if ("+id+" == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("// "+rman.getValue("value.null.model.insession", id));
		sb.append(CR);
		sb.append("            ");
		sb.append("p.logger.error(\""+id+" is null, use wizard\");");
		sb.append(CR);
		sb.append("            ");
		sb.append("return p.mapping.findForward(\"" );
		sb.append(StringUtil.convertJavaString(wizarderrorpage));
		sb.append("\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);
		sb.append(" = ("+rclassname+")(p.o);");
		sb.append(CR);
		sb.append(CR);


		//workflow insert時，workflow用の予約IDを登録する
		if(model.getWorkflow() && action != null && "insert".equals(action.getType())){
			sb.append("        ").append("// workflow customize").append(CR);
			sb.append("        ").append("reserveParticipantId(p);").append(CR);
			sb.append("        ").append("// workflow customize").append(CR);
		}


		sb.append("        ");
		sb.append("if ("+rid+" == null)");
		sb.append(CR);
		sb.append("            ");
		sb.append("return do_nodata(p);");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("String[] targetitems = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("switch (wpage) {");
		sb.append(CR);
		// Emits one case per presentation page. For example, numOfPresentation 3 maps pages 1..3
		// to targetitems1..targetitems3.
		for (int i=1; i<=numOfPresentation; i++) {
			sb.append("        ");
			sb.append("case ");
			sb.append(i);
			sb.append(": targetitems = targetitems"+i+"; break;");
			sb.append(CR);
		}

		// The extra case is only emitted when the other action's page number lies outside
		// 1..numOfPresentation, because an equal number would repeat a case label and the emitted
		// switch would not compile. With 3 pages and another wizard action at page 5, "case 5"
		// leaves targetitems null, so filtering and p2s are skipped.
		if ((anotherStatusPattern != Integer.MAX_VALUE) &&
			(anotherStatusPattern > numOfPresentation)) {

			sb.append("        ");
			sb.append("case ");
			sb.append(anotherStatusPattern);
			sb.append(": targetitems = null; break;");
			sb.append(CR);
		}
		sb.append("        ");
		// Any unknown page falls back to page 1 and its item list.
		sb.append("default: wpage = 1; targetitems = targetitems1;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("Set targetSet = null;");
		sb.append(CR);

		sb.append("        ");
		// When targetitems is null, targetSet stays null. That null is what p2s and the input
		// check receive.
		sb.append("if (targetitems != null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("targetSet = new HashSet(Arrays.asList(targetitems));");
		sb.append(CR);
		sb.append(CR);

		sb.append("            ");
		sb.append("// "+rman.getValue("struts.comment.filtering", id));
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
		sb.append(".filter("+rid+", targetSet, p);");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_wizmove", "before_p2s_helper", "        ", hsb));

		sb.append("            ");
		sb.append("// "+rman.getValue("struts.comment.helper", id));
		sb.append(CR);

		sb.append("            ");
		sb.append(id+" = ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".p2s(");
		sb.append(rid);
		sb.append(", p, ");
		sb.append(id);
		sb.append(", targetSet");
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append("        ");
		sb.append("p.request.setAttribute(\"");
		sb.append(id);
		sb.append("\", ");
		sb.append(id);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_wizmove", "after_p2s_helper", "        ", hsb));

		JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

		sb.append(CR);


		gCallAutocalcMethod(model, id, "do_wizmove", sb, "        ");

		// In the emitted code, Prev steps back without saving the current page. Next saves the
		// current page and then advances. Change saves the current page and jumps to the requested
		// page. Each branch then runs the input check, which returns the input forward on errors
		// before the final setWizardStatus, so the stored page stays unchanged.
		sb.append("        ");
		sb.append("if (p.cmd == CommandType.Wizard_Prev) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("--wpage;");
		sb.append(CR);

		sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

		sb.append("        ");
		sb.append("} else if (p.cmd == CommandType.Wizard_Next) {");
		sb.append(CR);

		sb.append("            ");
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);
		sb.append("            ");
		sb.append("wpage++;");
		sb.append(CR);

		sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

		sb.append("        ");
		sb.append("} else if (p.cmd == CommandType.Wizard_Change) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);
		sb.append("            ");
		sb.append("String wizard_page = (String)p.request.getAttribute(\"_wizard_page\");");
		sb.append(CR);
		sb.append("            ");
		sb.append("if (wizard_page != null) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("int presetpage = 1;");
		sb.append(CR);
		sb.append("                ");
		sb.append("try {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("presetpage = Integer.parseInt(wizard_page); ");
		sb.append(CR);
		sb.append("                ");
		sb.append("} catch (NumberFormatException e) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("logger.warn(\"Illegal wizard_page value \"+wizard_page+\", move first page\", e);");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("                ");
		// The requested page is clamped to 1..numOfPresentation. With 4 pages, "7" becomes 4, and
		// "0" or "abc" (which keeps presetpage at 1) becomes 1. If the attribute is absent, wpage
		// keeps its current value.
		sb.append("if (presetpage <= 1) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = 1;");
		sb.append(CR);
		sb.append("                ");
		sb.append("} else if (presetpage >= "+numOfPresentation+") {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = "+numOfPresentation+";");
		sb.append(CR);
		sb.append("                ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = presetpage;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                ");
		sb.append("logger.warn(\"Nothing wizard_page value, move first page\");");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		// Stores the page reached after the move.
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);

		// A second autocalc pass is emitted only when some item's autocalc mentions WIZARDPAGE. It
		// runs after setWizardStatus, so those formulas see the page just moved to.
		boolean useWizardPageFunction = false;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem _mitem = (Modelitem) imc;
				Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
				if (autocalc != null && autocalc.getContent().indexOf("WIZARDPAGE") >= 0) {
					useWizardPageFunction = true;
					break;
				}
			}
		}

		if (useWizardPageFunction) {
			//apply autocalc
			gCallAutocalcMethod(model, id, "do_wizmove", sb, "        ");

			sb.append("        ");
			sb.append("p.request.setAttribute(\"");
			sb.append(id);
			sb.append("\", ");
			sb.append(id);
			sb.append(");");
			sb.append(CR);
			sb.append(CR);
		}

		sb.append("        ");
		sb.append("p.appMap.put(");
		sb.append(getPreserveId(id));
		sb.append(", ");
		sb.append(id);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);

		Submenu menu = AppSchemaUtil.getSubmenu(action);
		sb.append(gMenu(model, menu));

		sb.append(CR);
		sb.append("        ");
		sb.append("// "+rman.getValue("struts.comment.forward.wizard"));
		sb.append(CR);
		sb.append(gForward("wizard", model, false, "        "));

		// The emitted code relies on the text from gForward having declared a local named forward.
		// When it stays null, the presentation model is rebuilt from the session model and the
		// input page is shown again.
		sb.append("        ");
		sb.append("if (forward == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(rclassname);
		sb.append(" n_");
		sb.append(rid);
		sb.append(" = ");
		sb.append(CR);
		sb.append("                ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p("+id+", p");
		sb.append(", ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE);");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.request.setAttribute(\""+StringUtil.convertJavaString(rid)+"\", n_"+rid+");");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.appMap.put("+getPreserveId(rid)+", n_"+rid+");");
		sb.append(CR);

		sb.append("            ");
		sb.append("forward = p.mapping.getInputForward();");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("return forward;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Generates the input check block used when moving between wizard pages.
	 */
	@Override
	protected String gInputCheck_dowizmove(Model rmodel, String id, String rid, String rclassname) {
		StringBuilder sb = new StringBuilder();
		sb.append("            ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.inputcheck"));
		sb.append(CR);
		sb.append("            ");
		sb.append(rclassname).append(" ");
		// _rid stays null when the request carries "__jfc_control.skip_input_check". That null is
		// then passed to s2p if errors are already present.
		sb.append("_").append(rid).append(" = null;").append(CR);
		sb.append("            ");
		sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("_").append(rid).append(" = ").append(CR);
		sb.append("                    ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".p2p(");
		sb.append(rid);
		sb.append(", p);").append(CR);
		sb.append("                ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
		sb.append(".input_check(");
		sb.append(id+", ");
		sb.append("_").append(rid);
		sb.append(", p, errorManager, ");
		sb.append("targetSet");
		// The check for the model "juser_p" is emitted without the getStatus() argument.
		if (!"juser_p".equals(rmodel.getId())) {
			sb.append(", getStatus()");
		}
		sb.append(");");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		sb.append("            ");
		// On any error, the presentation is rebuilt from the session model together with the
		// checked input, stored in the request and appMap, and the input page is returned.
		sb.append("if (p.errors.sizeJfcerror() > 0) {");
		sb.append(CR);
		sb.append("                ");
		sb.append(rclassname);
		sb.append(" n_");
		sb.append(rid);
		sb.append(" = ");
		sb.append(CR);
		sb.append("                    ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p("+id+", p");
		sb.append(", ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE, _"+rid+");");
		sb.append(CR);
		sb.append("                ");
		sb.append("p.request.setAttribute(\""+StringUtil.convertJavaString(rid)+"\", n_"+rid+");");
		sb.append(CR);
		sb.append("                ");
		sb.append("p.appMap.put("+getPreserveId(rid)+", n_"+rid+");");
		sb.append(CR);

		sb.append("                ");
		sb.append("return (p.mapping.getInputForward());");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gDoDefault(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = {
				"p " + getActionParameterClassname(), "o target"
			};
		String[] msg_exception = {
				"IOException", "ServletException"
			};

		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.default"), msg_param, "ActionForward", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_default(");
		sb.append(getActionParameterClassname()+" p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i=0; i<msg_exception.length-1; i++) {
			sb.append(msg_exception[i]+", ");
		}
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_dafault", "first", "        ", hsb));

		sb.append(gCallDoPreprocessMethod("        "));

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		// The preserved session object is loaded only for a wizard or an override. Both operands
		// are plain booleans, so the non-short-circuit & gives the same result as &&.
		if (!isWizardFlag & !isOverrideFlag) {
			//none
		} else {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		}

		gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.Continue, "        ");


		sb.append(gDoDefault("do_default", model, rmodel, isWizardFlag, isOverrideFlag));

		gOutputCallSetRelationToParentStatement(sb, model, action, "        ");

		sb.append(gHook("do_dafault", "finish", "        ", hsb));

		sb.append(gForward(null, model, true, "        ") );

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Builds the same body as do_default, without hooks, signature or forward. Data is output at
	 * the UserDefined place instead of Continue.
	 */
	private String gDoOriginalForDataitem(String methodname, Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();

		sb.append(gCallDoPreprocessMethod("        "));

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		if (!isWizardFlag & !isOverrideFlag) {
			//none
		} else {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		}

		gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.UserDefined, "        ");

		sb.append(gDoDefault(
				methodname, model, rmodel, isWizardFlag, isOverrideFlag));

		gOutputCallSetRelationToParentStatement(sb, model, action, "        ");

		return sb.toString();
	}

	@Override
	protected void gOutputCallSetRelationToParentStatement(StringBuilder sb, Model model, Action action, String basetab) {
		// Only insert and copy actions emit setRelationToParent. action must not be null.
		if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
			// emit setRelationToParent for each updateList item that has a default size
			Datalist datalist = AppSchemaUtil.getDatalist(action);
			if (datalist != null) {
				Dataitem[] dataitems = datalist.getDataitem();
				if (dataitems != null) {
					for (Dataitem dataitem : dataitems) {
						String defaultSizeStr = dataitem.getDefaultSize();
						// Only updateList items with a non-blank default size qualify. Their idref
						// must resolve to a Model, or the cast fails.
						if (dataitem.getType().equals("updateList")) {
							if (StringUtils.isNotBlank(defaultSizeStr)) {
								Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
								sb.append(CR);
								sb.append(basetab);
								sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model, project));
								sb.append(".setRelationToParent(");
								sb.append(model.getId());
								sb.append(", ").append("\"").append(action.getType()).append("\", p);");
								sb.append(CR);
								sb.append(CR);
							}
						}
					}
				}
			}
		}
	}
}
