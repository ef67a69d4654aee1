package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Base for generators that emit Struts controller source as text; the print and XML parts share
 * the project and action held here.
 */
public abstract class StrutsGenerator extends ControllerGenerator2 
		implements IGeneratorFactory, IActionParameter {

	protected static Logger			logger		= Logger.getLogger(StrutsGenerator.class.getName());
	protected Action					action;
	protected ProcessBeanGenerator		pgen;

	protected StringBuilder				hsb;

	/**
	 * 一覧表示ActionのStatus名の配列と getPrimaryKeyAsString メソッドのコードを生成する。
	 */
	@Override
	protected String gGetObjectInResultBeanMethod(Model model) {
		// The generated getPrimaryKeyAsString only delegates to the model's helper class, using
		// the model id as the parameter name.
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		StringBuilder sb = new StringBuilder();	
		{
			sb.append("    ");
			sb.append("/**"); sb.append(CR);
			sb.append("    ");
			sb.append(" * 対応する一覧表示のActionのStatus名を返す。");
			sb.append(CR);
			sb.append("    ");
			sb.append(" */");
			sb.append(CR);
			sb.append("    ");
			sb.append("public final static String[] statusDbShowListAction = {"); sb.append(CR);
			
			Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, model.getId(), "showList");
			String actionNameGeneration = null;
			for (int i = 0; i < actions.length; i++) {
				String cnt = getStatusStringByAction(actions[i]);
				sb.append("        ");
				sb.append('\"');
				sb.append(cnt);
				sb.append('\"');
				// The comma goes only between elements, so the generated array has no trailing
				// comma; with no showList actions the array is empty.
				if ((i + 1) < actions.length) sb.append(",");
				sb.append(CR);
				Dataitem[] dataitems = AppSchemaUtil.getDataitems(actions[i]);
				// Only the first showList action whose first dataitem idref ends in "_glp" is
				// recorded; later matches do not replace it.
				if (actionNameGeneration == null && dataitems != null && dataitems.length > 0) {
					if (dataitems[0].getIdref().endsWith("_glp")) {
						//_glpで終わるDataitemをチェックする
						actionNameGeneration = cnt;
					}
				}
			}
			sb.append("    ");
			sb.append("};");
			sb.append(CR);
			sb.append(CR);
		}
		
		{
			sb.append("    ");
			sb.append("@Override");
			sb.append(CR);
			sb.append("    ");
			sb.append("protected String getPrimaryKeyAsString(");
			sb.append(classname);
			sb.append(" ");
			sb.append(id);
			sb.append(", ActionParameter p) {");
			sb.append(CR);
			sb.append("        ");
			sb.append("return ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".getPrimaryKeyAsString(");
			sb.append(id);
			sb.append(", p);");
				
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			
			sb.append(CR);
			sb.append(CR);
		}
		
		return sb.toString();
	}
	
	/**
	 * Emits two overloads. The one-argument form reads statusDbShowListAction, so it compiles only
	 * in a class that also holds the array emitted by gGetObjectInResultBeanMethod.
	 */
	protected String gSetObjectResultStatusMethod(Model model) {
		StringBuilder sb = new StringBuilder();
		
		// 生成するメソッドは2つある。
		// ・ActionParameter p のみを受け取り、appMapからResultBeanを探すもの。
		// ・ActionParameter p と ResultBean _rbean を受け取り、requestに属性を設定するもの。
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.setobjectresultstatus"), null, null, null));
		sb.append("    ");
		sb.append("protected void ");
		sb.append(getMethodName_SetObjectResultStatus(model));
		sb.append("(ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("// ResultBeanを取得する。");
		sb.append(CR);
		sb.append("        ");
		sb.append("ResultBean _rbean = null;");
		sb.append(CR);
		sb.append("        ");		
		// In the generated code the first non-null ResultBean wins, so the order of
		// statusDbShowListAction sets the priority. When none is found, _rbean stays null and is
		// still passed to the two-argument overload.
		sb.append("for (int i = 0 ; _rbean == null && i < statusDbShowListAction.length ; i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("_rbean = (ResultBean)p.appMap.get(statusDbShowListAction[i]);");
		sb.append(CR);
		sb.append("        ");		
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (_rbean == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.logger.debug(\"ResultBean not found\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		sb.append("        ");
		sb.append(getMethodName_SetObjectResultStatus(model));
		sb.append("(p, _rbean);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.setobjectresultstatus"), null, null, null));
		sb.append("    ");
		sb.append("protected void ");
		sb.append(getMethodName_SetObjectResultStatus(model));
		sb.append("(ActionParameter p, ResultBean _rbean) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(");
		sb.append(CR);
		sb.append("                ");
		sb.append("\"isShowPrevButton\", p.appMap.get(\"isShowPrevButton\"));");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(");
		sb.append(CR);
		sb.append("                ");
		sb.append("\"isShowNextButton\", p.appMap.get(\"isShowNextButton\"));");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(");
		sb.append(CR);
		sb.append("                ");
		sb.append("\"moveresultnum\", p.appMap.get(\"moveresultnum\"));");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(DbBaseAction.ResultBeanName, _rbean);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		return sb.toString();
	}


	@Override
	public String getPackage() {
		// A null project package yields null rather than a package name built from "null".
		if (project.getPackage() == null) return null;
		return project.getPackage() + "." + getSubpackageNameAsJavaRule();
	}
	
	@Override
	protected String getProcessBeanPackageName() {
		String s = project.getPackage()  + ".";
		// Without a ProcessBeanGenerator, process beans are placed in the "app" subpackage.
		s += pgen == null ? "app" : pgen.getSubpackageNameAsJavaRule();
		return s;
	}
	
	@Override
	protected String createNewProcessBeanInstanceCode(String pbean_name) {
		return AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, getProcessBeanPackageName());
	}
	
	@Override
	protected boolean equalsActionId(String id1, String id2) {
		// A null id never matches. Ids that both start with insert or copy count as equal, so
		// "insertOrder" matches "copyItem"; any other pair must be equal strings.
		if (id1 == null || id2 == null) return false;
		if (id1.equals(id2)) return true;
		// insert,copyで始まる Action Id は同一とみなす。
		if (!((id1.startsWith("insert") 
				|| id1.startsWith("copy"))
			&& (id2.startsWith("insert") 
				|| id2.startsWith("copy")))) {
				return false;
		}
		return true;
	}
	
	/**
	 * Returns a quoted Java string literal ready to paste into generated source, e.g. id "order"
	 * gives "\"order_preserve\"".
	 */
	protected static String getPreserveId(String id) {
		StringBuilder sb = new StringBuilder();
		sb.append('\"');
		sb.append(StringUtil.convertJavaString(id));
		sb.append("_preserve");
		sb.append('\"');
		return sb.toString();
	}
	
	protected static String getPreserveInitId(String id) {
		StringBuilder sb = new StringBuilder();
		sb.append('\"');
		sb.append(StringUtil.convertJavaString(id));
		sb.append("_preserve_init");
		sb.append('\"');
		return sb.toString();
	}

	protected static String getOldVersionId(String id) {
		StringBuilder sb = new StringBuilder();
		sb.append('\"');
		sb.append(StringUtil.convertJavaString(id));
		sb.append("_old");
		sb.append('\"');
		return sb.toString();
	}

	@Override
	protected String gRegistLockModel(Model model) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.lock"), msg_param, rman.getValue("struts.comment.lock.retvalue"), null));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String registLockModel");
		sb.append("(ActionParameter p) {");
		sb.append(CR);

		sb.append(gHook("registLockModel", "first", "        ", hsb));

		// The finish hook is emitted between the StringBuilder and the return, so hook code can
		// append to sb to extend the lock key.
		String prefix = AppSchemaUtil.getModelLockKey(action, model);
		
		sb.append("        ");
		sb.append("StringBuilder sb = new StringBuilder(");
		sb.append("\"");
		sb.append(StringUtil.convertJavaString(prefix));
		sb.append("\");");
		sb.append(CR);
		
		sb.append(gHook("registLockModel", "finish", "        ", hsb));

		sb.append("        ");
		sb.append("return sb.toString();");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	
	//
	// print
	//
	

	@Override
	protected String gDoPrintPrepare(Model model, boolean outputSetAttributeFlag, String basetab) {
		StringBuilder sb = new StringBuilder();
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		
		// Without a presentation model nothing is emitted, and the caller gets an empty string.
		if (pmodel == null) {
			// レイヤーの定義モデルが間違っている。
			Object[] o = { action.getId(), model.getId() };
			logger.error(rman.getValue("struts.comment.print.invalidmodel", o));
			return "";
		}
		
		String id = model.getId();
		String pid = pmodel.getId();
		String pclassname =  AppSchemaUtil.getClassname(pmodel);
		String packagename = AppSchemaUtil.getPackagename(pmodel, project);
		
		sb.append(basetab);
		sb.append(packagename);
		sb.append(pclassname);
		sb.append(" ");
		sb.append(pid);
		sb.append(" = ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
		sb.append(".s2p(");
		sb.append(id);
		sb.append(", p, ");
		sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
		sb.append(".SHOW);");
		sb.append(CR);
		
		if (outputSetAttributeFlag) {
			sb.append(basetab);
			sb.append("p.request.setAttribute(\"");
			sb.append(pid);
			sb.append("\", ");
			sb.append(pid);
			sb.append(");");
		}
		
		return sb.toString();
	}
	
	/**
	 * Single branches on p.action per print, Batch closes a zip entry after each print, and Sheet
	 * handles excel layouts only.
	 */
	public static enum PrintMode {Single, Batch, Sheet};

	@Override
	protected String gDoPrint0(Model model, Print[] prints) {
		return gDoPrint0(model, action, prints, PrintMode.Single, "        ");
	}

	/**
	 * 帳票出力部分のコードを生成する。
	 * Singleモードでは p.action による分岐、Batch/Sheetモードでは
	 * 帳票が複数ある場合に targetSet による分岐のコードを出力する。
	 */
	protected String gDoPrint0(Model model, Action targetAction, Print[] prints, PrintMode mode, String basetab) {
		StringBuilder sb = new StringBuilder();
		
		// A null targetAction falls back to the field action, whose id then appears in the log
		// messages and is passed to the code generators.
		if (targetAction == null) targetAction = action;
		
		// Counts the branches emitted in Single and Sheet mode. The first gets "if" and later ones
		// get "} else if"; the single closing brace after the loop is written only when cnt is
		// above zero.
		int cnt = 0;
		for (int i = 0; i < prints.length; i++) {
			Print print = prints[i];
			// print属性のidrefで指定されたプリントレイアウトの定義情報を取得する。
			Printlayout printlayout = null;
			IRNode node = print.getIdrefAsIRNode();
			if (node != null && node instanceof Printlayout) {
				printlayout = (Printlayout)node;
			}
			Printlayout pl = printlayout;
			if  (pl == null) {
				// プリントレイアウトの定義情報が存在しない。
				Object[] o = { targetAction.getId(), print.getIdref() };
				logger.error(rman.getValue("struts.comment.print.noprintlayout", o));
			}
			else {
				// プリントレイアウトのタイプ、ライブラリで処理を分ける。
				String type = pl.getType();
				String library = pl.getUselibrary();
				// A missing or empty uselibrary falls back by type: excel to poi, pdf to fop, rtf
				// to jasperreports. Sheet mode skips pdf and rtf prints, and any other type is
				// logged and skipped with no output.
				if ("excel".equals(type)) {
					if (library == null || library.equals("")) library = "poi";
				}
				else if ("pdf".equals(type)) {
					if (library == null || library.equals("")) library = "fop";
					if (mode == PrintMode.Sheet) {
						logger.debug("PrintMode.Sheet is excel only (type is pdf)");
						continue;
					}
				}
				else if ("rtf".equals(type)) {
					if (library == null || library.equals("")) library = "jasperreports";
					if (mode == PrintMode.Sheet) {
						logger.debug("PrintMode.Sheet is excel only (type is rtf)");
						continue;
					}
				}
				else {
					// サポート対象外のタイプの場合はエラーとなる。
					Object[] o = { targetAction.getId(), print.getIdref(), type };
					logger.error(rman.getValue("struts.comment.print.invalidtype", o));
					continue;
				}

                Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
                String id = model.getId();
                String classname = AppSchemaUtil.getClassname(model);
                String pid = pmodel.getId();
                String pclassname = AppSchemaUtil.getClassname(pmodel);
                String mtab0 = "";

                if (mode == PrintMode.Single) {
                    sb.append(basetab);
                    if (cnt == 0) sb.append("if");
                    else sb.append("} else if");

                    sb.append(" (p.action.equals(\"");
                    sb.append(print.getAction());
                    sb.append("\")) {");
                    sb.append(CR);

                    cnt++;
				}
				else if (mode == PrintMode.Batch) {
			        // In Batch mode with several prints, each print gets its own if block rather
			        // than an else-if, so every print whose key is in targetSet is written. The
			        // key is the idref after its first underscore: "rpt_sales" gives "sales", and
			        // an idref with no underscore gives an empty key.
			        if (prints.length > 1) {
			            String key = StringUtils.substringAfter(print.getIdref(), "_");
			            sb.append(basetab);
			            sb.append("if (targetSet.size() > 0 && targetSet.contains(\"" + key + "\")) {");
			            sb.append(CR);

			            mtab0 = "    ";
			        }
				}
				else {
		            // Sheet mode chains the prints with else-if, so only the first print whose key
		            // is in targetSet runs. Unlike Batch, the body is not indented any further.
		            if (prints.length > 1) {
		                String key = StringUtils.substringAfter(print.getIdref(), "_");
		                sb.append(basetab);
		                if (cnt == 0) sb.append("if");
		                else sb.append("} else if");

		                sb.append(" (targetSet.size() > 0 && targetSet.contains(\"" + key + "\")) {");
		                sb.append(CR);

		                cnt++;
		            }
		        }

				// 帳票出力コード
				if ("pdf".equals(type) && "fop".equals(library)) {
					sb.append(gDoPrint0_pdf_fop(model, printlayout, id, classname, pid, pclassname, mode, basetab));
				}
				else if ("jasperreports".equals(library)) {
					boolean isOutputData_condition = false;
					boolean useConnection = false;
					// A jdbc datasource makes the jasperreports code use a connection; any other
					// datasource does not.
					if ("jdbc".equals(pl.getDatasource())) {
						useConnection = true;
					}
					// ジョブ処理の帳票データ生成コードを出力する。
					sb.append(gDoPrint0_createData(pl, pid, 
							2, 
							isOutputData_condition,
							useConnection,
							mode, 
							targetAction,
							basetab));
					if (mode == PrintMode.Single) {
						sb.append(gDoPrint0_prepare(pl, model, basetab));
					}
					else if (mode == PrintMode.Batch) {
						// 出力ベースディレクトリを作成
						sb.append(gDoPrint0_prepare_basedir(pl, basetab + mtab0));
						// zipEntryの作成
						sb.append(gDoPrint0_prepare_zipentry(pl, model, basetab + mtab0));
					}
					sb.append(gDoPrint0_jasperreports(model, null, 
							pl, id, classname, pid, pclassname, 
							isOutputData_condition,
							mode,
							targetAction,
							basetab + mtab0));
				}
				else if ("excel".equals(type) 
						&& ("jexcelapi".equals(library)
								|| "poi".equals(library))
					) {
					// ジョブ処理の帳票データ生成コードを出力する。
					sb.append(gDoPrint0_createData(pl, pid, 
							1,
							false,
							false,
							mode, 
							targetAction,
							basetab));

					if (mode == PrintMode.Single) {
						sb.append(gDoPrint0_prepare(pl, model, basetab));
					}
					else if (mode == PrintMode.Batch) {
						// 出力ベースディレクトリを作成
						sb.append(gDoPrint0_prepare_basedir(pl, basetab + mtab0));
						// zipEntryの作成
						sb.append(gDoPrint0_prepare_zipentry(pl, model, basetab + mtab0));
					}
					else {
						// 出力ベースディレクトリを作成
						sb.append(gDoPrint0_prepare_basedir(pl, basetab + mtab0));
					}
					
					sb.append(gDoPrint0_excel_report(model, pl, id, classname, pid, pclassname, 
							false, 
							mode, 
							targetAction,
							basetab + mtab0));
				}
				// Closes the zip entry after the report body. The brace written here must match
				// the if opened in the Batch branch, which exists only when there is more than one
				// print.
				if (mode == PrintMode.Batch) {
					// バッチモードでは、ここでzipEntryをクローズする。
					sb.append(basetab + mtab0);
					sb.append("_zos.closeEntry();");
					sb.append(CR);

					if (prints.length > 1) {
						sb.append(basetab);
						sb.append("}");
						sb.append(CR);
					}
				}
			}
		}
		
		// Batch blocks are closed inside the loop, so only Single and Sheet need the chain closed
		// here.
		if ((mode == PrintMode.Single || mode == PrintMode.Sheet) && cnt > 0) {
			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
		}
		
		return sb.toString();
	}
	
	/**
	 * 一括帳票モード(Batch)用のZipEntryを作成するコードを生成する。
	 */
	@Override
	protected String gDoPrint0_prepare_zipentry(Printlayout printlayout, Model model, String basetab) {
		StringBuilder sb = new StringBuilder();
		
		String extension = null;
		// Excel maps to the "xls" extension; other types use the type name itself, e.g. "pdf".
		if ("excel".equals(printlayout.getType())) {
			extension = "xls";
		}
		else {
			extension = printlayout.getType();
		}
		String templatefilename = printlayout.getFilename();
		templatefilename = templatefilename.trim();
		
		// With a TEMPLATE( filename, the generated code assigns to an _outputfilename it must
		// already declare, and only when that is blank. Other filenames declare the variable here.
		if (templatefilename.startsWith("TEMPLATE(")) {
			sb.append(basetab);
			sb.append("if (_outputfilename == null || _outputfilename.trim().length() == 0) {").append(CR);
			
			String efilename = printlayout.getOutputfilename();

			if (StringUtils.isNotBlank(efilename)) {
				String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
				sb.append(basetab + "    ");
				sb.append("_outputfilename = ");
				sb.append(expr);
				sb.append(" + \"." + extension + "\"");
				sb.append(";");
				sb.append(CR);
			}
			else {
				sb.append(basetab + "    ");
				sb.append("_outputfilename = ");
				sb.append("_valueMap.get(\"templatefilename_original\")");
				sb.append(" + ");
				// _doneCount is zero-based, so the first entry gets suffix 1.
				sb.append("(_doneCount+1) + \"." + extension + "\"");
				sb.append(";");
				sb.append(CR);
			}

			sb.append(basetab);
			sb.append("}").append(CR);
		}
		else {
			templatefilename = convertProperTemplatefilename(templatefilename, printlayout);
			String efilename = printlayout.getOutputfilename();
			
			if (StringUtils.isNotBlank(efilename)) {
				String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
				sb.append(basetab);
				sb.append("String _outputfilename = ");
				sb.append(expr);
				sb.append(" + \"." + extension + "\"");
				sb.append(";");
				sb.append(CR);
			}
			else {
				sb.append(basetab);
				sb.append("String _outputfilename = ");
				// templatefilename was reduced by convertProperTemplatefilename, so
				// "tmpl/report.xls" gives "report1.xls" for the first entry.
				sb.append("\"" + templatefilename + "\" + ");
				sb.append("(_doneCount+1) + \"." + extension + "\"");
				sb.append(";");
				sb.append(CR);
			}
		}

		// プレースホルダの置換 (ファイル出力用)
		sb.append(basetab);
		sb.append("_outputfilename = StringUtil.replace(_outputfilename, ");
		// The pdf output through jasperreports takes its placeholders from _omap; every other
		// layout uses _map.
		if ("pdf".equals(printlayout.getType())
				&& "jasperreports".equals(printlayout.getUselibrary())) {
			sb.append("_omap");
		}
		else {
			sb.append("_map");
		}
		sb.append(");");
		sb.append(CR);
		
		sb.append(basetab);
		// The entry opened here stays open until gDoPrint0 writes _zos.closeEntry() after the
		// report body.
		sb.append("ZipEntry _ze = new ZipEntry(_outputfilename);");
		sb.append(CR);

		sb.append(basetab);
		sb.append("_zos.putNextEntry(_ze);");
		sb.append(CR);
		
		return sb.toString();
	}
	
	private String convertProperTemplatefilename(Printlayout printlayout) {
		return convertProperTemplatefilename(printlayout.getFilename(), printlayout);
	}
	
	private String convertProperTemplatefilename(String templatefilename, Printlayout printlayout) {
		// Each cut applies only when the match is past position 0, so a leading marker, slash or
		// dot is kept. Example: "tmpl/report.v2.xls" becomes "report".
		int ptr = templatefilename.indexOf("__AsTeRiSk__");
		if (ptr > 0) templatefilename = templatefilename.substring(0, ptr);
		templatefilename = StringUtil.convertJavaString(templatefilename);
		
		ptr = templatefilename.indexOf("/");
		if (ptr > 0) templatefilename = StringUtil.lastToken(templatefilename, "/");
		
		ptr = templatefilename.indexOf(".");
		if (ptr > 0) templatefilename = templatefilename.substring(0, ptr);
		
		return templatefilename;
	}

	@Override
	protected String gDoGetXml(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		return gDoGetXml(model, rmodel, isWizardFlag, isOverrideFlag, false);
	}

	@Override
	protected String gDoGetXml(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag, boolean isWrappedObj) {
		return gDoGetXml_Refresh("getxml", model, rmodel,isWizardFlag, isOverrideFlag, isWrappedObj);
	}

	/**
	 * do_getjson_setpbean メソッドのコードを生成する。
	 */
	@Override
	protected String gDoGetJson(Model cmodel) {
		// The condition object is built from cmodel and stored in the ProcessBean under
		// ConditionParamName.
		StringBuilder sb = new StringBuilder();
		String classname = AppSchemaUtil.getClassname(cmodel);
		String[] msg_param = { "targetname", "key", "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.getjson.setpbean"), msg_param, "ProcessBean", null));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ProcessBean do_getjson_setpbean(String targetname, String key, ");
		sb.append(getActionParameterClassname() + " p) ");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_getjson_setpbean", "first", "        ", hsb));
		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_getjson_setpbean", "after_preprocess", "        ", hsb));

		sb.append("        ");
		sb.append(classname);
		sb.append(" cond = new ");
		sb.append(classname);
		sb.append("();");
		sb.append(CR);
		gDoGetJsonSetCondition(sb, cmodel);

		sb.append("        ");
		sb.append("ProcessBean pbean = createProcessBean(p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("pbean.setParameter(ProcessBean.ConditionParamName, cond);");
		sb.append(CR);
		sb.append("        ");
		sb.append("return pbean;");
		sb.append(CR);

		sb.append(gHook("do_getjson_setpbean", "finish", "        ", hsb));

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
}
