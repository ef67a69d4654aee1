/*
 * Generates Java source text for the read phase of an action that shows a "list" dataitem, for
 * both plain list views and "total" (aggregation) views. gOutputDataRead drives the work. In a
 * total view it first emits the shared isNeedsCalcTotal flag. gOutputData_list0 then emits the
 * code that turns the query result or the total processor's result into the list object, plus
 * update-list bookkeeping, optional jump and cache code, and the selection-check loop.
 * gOutputData_finish then publishes the results as request attributes and page-map entries. The
 * emitted fragments share variable names such as coll, p, array, _list, _listp, datas and datasrc,
 * so they only compile when emitted in this order.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StrutsGeneratorDataitem_list extends
		AbstractStrutsGeneratorDataitemNoUpdate {
	/**
	 * Class-wide logger, used only when a referenced store list does not resolve to a Model.
	 */
	private static Logger logger = LogManager.getLogger(StrutsGeneratorDataitem_list.class);
	/**
	 * The action being generated. It supplies the view kind, id, selecttype, content views, cache
	 * rule and condition list that steer every branch below.
	 */
	private Action action;
	
	public StrutsGeneratorDataitem_list(Project project, Action action){
		super(project);
		this.action = action;
	}
	
	@Override
	public String gOutputDataRead(Model model, Model rmodel, Dataitem dataitem,
			Datalist datalist, int cnt, String tab) {
		StringBuilder sb = new StringBuilder();
		boolean isTotalView = "total".equals(action.getView());
		boolean isFirstDeclaretionInTotalView = false;
		// The flag is set only when the first "list" dataitem of the datalist has the same idref.
		// Any later matching list leaves it false, so isNeedsCalcTotal is
		// declared once, ahead of the first list, and later lists reuse it.
		if (isTotalView){ // TotalProcessorのアクセス
			Dataitem[] _dataitems = datalist.getDataitem();
			for (int i = 0; i < _dataitems.length; i++) {
				if ("list".equals(_dataitems[i].getType())) {
					if (dataitem.getIdref().equals(_dataitems[i].getIdref()))
						isFirstDeclaretionInTotalView = true;
					break;
				}
			}
			
			if (isFirstDeclaretionInTotalView){
				sb.append(gOutputData_ready4TotalProcessor(datalist));
			}
		}
		sb.append(gOutputData_list0(model, rmodel, dataitem, datalist, true, isFirstDeclaretionInTotalView));
		sb.append(gOutputData_finish(model, rmodel, dataitem, datalist));
		return sb.toString();
	}
	
	/**
	 * Emits one indented line declaring isNeedsCalcTotal as true. The generated total-view block
	 * for the first list reads this flag and clears it after the processors run. The datalist
	 * argument is not read.
	 */
	public String gOutputData_ready4TotalProcessor(Datalist datalist) {
		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		sb.append("boolean isNeedsCalcTotal = true;");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Builds the body that converts results into the list presentation object named by rmodel.
	 * rmodel0 is the model that rmodel's idref points to, and it supplies the raw list class and
	 * helper. isErrorCheckCode controls whether the empty-collection guard is emitted.
	 */
	public String gOutputData_list0(Model model, Model rmodel,
			Dataitem dataitem, Datalist datalist, boolean isErrorCheckCode, boolean isFirstDeclaretionInTotalView) {
		StringBuilder sb = new StringBuilder();
		String classname = AppSchemaUtil.getClassname(model);
		boolean isUpdateList = rmodel.getUpdatelist();
		Model rmodel0 = null;
		
		// The idref must resolve to a Model. Any other node type, or null, is treated as
		// unresolved.
		IRNode node = rmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			rmodel0 = (Model) node;
		}
		
		// An unresolved reference logs the action id and idref and returns an empty fragment.
		// gOutputData_finish also returns empty in this case, so the whole dataitem then produces
		// no read code.
		if (rmodel0 == null) {
			Object[] o = {
					this.action.getId(),
					rmodel.getIdref(),
				};
			logger.error(rman.getValue("value.null.storelist", o));
			return sb.toString();
		}
		
		String rid0 = rmodel0.getId();
		String rclassname0 = AppSchemaUtil.getClassname(rmodel0);
		String rpackagename0 = AppSchemaUtil.getPackagename(rmodel0, project);
		
		String rclassname = AppSchemaUtil.getClassname(rmodel);
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
		
		boolean isTotalView = "total".equals(action.getView());
		
		// In update-list mode the generated code first calls storeUpdate<RmodelId>(p), named
		// through JavaSourceGenerator.capFirst. This runs before any result handling.
		if (isUpdateList){
			sb.append("        ");
			sb.append("// " + rman.getValue("struts.comment.updateList.storeUpdateObject"));
			sb.append(CR);
			
			sb.append("        ");
			sb.append("storeUpdate" + JavaSourceGenerator.capFirst(rmodel.getId()) +"(p);");
			sb.append(CR);
			sb.append(CR);
		}

		
		// The empty-result guard is skipped in total views, because those read from a processor
		// instead of coll.
		if (isErrorCheckCode && !isTotalView) {
			sb.append("        ");
			sb.append("if (coll == null || coll.size() == 0) {");
			sb.append(CR);
			
			// For update lists the guard calls setUpdate with an empty array. It then publishes
			// _listp, datas and datasrc under the idref keys and emits return;, so the generated
			// method ends there when nothing was found.
			if (isUpdateList){
				sb.append("            ");
				sb.append("// " + rman.getValue("struts.comment.updateList.setUpdateObject"));
				sb.append(CR);
				
				sb.append("            ");
				sb.append("ArrayList<");
				sb.append(classname);
				sb.append("> datas = new ArrayList<");
				sb.append(classname);
				sb.append(">();");
				sb.append(CR);

				sb.append("            ");
				sb.append("ArrayList<");
				sb.append(classname);
				sb.append("> datasrc = new ArrayList<");
				sb.append(classname);
				sb.append(">();");
				sb.append(CR);
				
				sb.append("            ");
				sb.append(rpackagename + rclassname);
				sb.append(" _listp =");
				sb.append(CR);
				sb.append("                ");
				sb.append("setUpdate");
				sb.append(JavaSourceGenerator.capFirst(rmodel.getId()));
				sb.append("(p, new ");
				sb.append(classname);
				sb.append("[0], datas, datasrc);");
				sb.append(CR);
				sb.append(CR);
				
				if (AppSchemaUtil.hasAggregatelist(action)) {
					sb.append("            ");
					sb.append("do_calcAggregate(p);");
					sb.append(CR);
					sb.append(CR);
				}
				
			} else {
				// Without update lists the guard only publishes a freshly constructed, empty list
				// object under the idref. It emits no return, so the generated code carries on
				// after the closing brace.
				sb.append("            ");
				sb.append(rpackagename + rclassname);
				sb.append(" _listp = new ");
				sb.append(rpackagename + rclassname);
				sb.append("();");
				sb.append(CR);
				sb.append(CR);
			}

			sb.append("            ");
			sb.append("p.request.setAttribute(\"");
			sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
			sb.append("\", _listp);");
			sb.append(CR);
			
			if (isUpdateList){
				sb.append("            ");
				sb.append("p.pageMap.put(\"");
				sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
				sb.append("\", _listp);");
				sb.append(CR);
				
				sb.append("            ");
				sb.append("p.request.setAttribute(\"datas_");
				sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
				sb.append("\", datas);");
				sb.append(CR);
				
				sb.append("            ");
				sb.append("p.pageMap.put(\"datas_");
				sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
				sb.append("\", datas);");
				sb.append(CR);
				
				sb.append("            ");
				sb.append("p.pageMap.put(\"datasrc_");
				sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
				sb.append("\", datasrc);");
				sb.append(CR);
				
				sb.append("            ");
				sb.append("return;");
				sb.append(CR);
			}
			
			
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
		
		// Generates array from coll. Later fragments (s2l, setUpdate, the jump check) refer to
		// this array. Total views skip it and read from the processor instead.
		if (!isTotalView) {
			sb.append("        ");
			sb.append(classname + "[] array = ");
			sb.append("(" + classname + "[])coll.toArray(new ");
			sb.append(classname + "[0]);");
			sb.append(CR);
			sb.append(CR);
		}
		
		// Update lists get _listp straight from setUpdate<RmodelId>(p, array, datas, datasrc),
		// with no s2l or l2lp conversion. This branch also emits no jump or cache code.
		if (isUpdateList){
			sb.append("        ");
			sb.append("// " + rman.getValue("struts.comment.updateList.setUpdateObject"));
			sb.append(CR);
			
			sb.append("        ");
			sb.append("ArrayList<");
			sb.append(classname);
			sb.append("> datas = new ArrayList<");
			sb.append(classname);
			sb.append(">();");
			sb.append(CR);

			sb.append("        ");
			sb.append("ArrayList<");
			sb.append(classname);
			sb.append("> datasrc = new ArrayList<");
			sb.append(classname);
			sb.append(">();");
			sb.append(CR);
			
			sb.append("        ");
			sb.append(rpackagename + rclassname);
			sb.append(" _listp =");
			sb.append(CR);
			sb.append("            ");
			sb.append("setUpdate");
			sb.append(JavaSourceGenerator.capFirst(rmodel.getId()));
			sb.append("(p, array, datas, datasrc);");
			sb.append(CR);
			sb.append(CR);
			
			// The aggregate recalculation is emitted only when the action has an aggregate list,
			// and it runs after setUpdate has filled the data.
			if (AppSchemaUtil.hasAggregatelist(action)) {
				sb.append("        ");
				sb.append("do_calcAggregate(p);");
				sb.append(CR);
				sb.append(CR);
			}
		} else {
			// The jump mode is read only when the action has a condition list with a non-blank
			// idref. Otherwise it stays null and no jump code is emitted.
			String jumpIfAvailable = null;
			Conditionlist conditionlist = 
					AppSchemaUtil.getConditionlist(action);
			if (conditionlist != null 
					&& StringUtils.isNotBlank(conditionlist.getIdref())) {
				jumpIfAvailable = conditionlist.getJumpIfAvailable();
			}
			
			if (isTotalView) {
				sb.append(CR);
				
				// The first list in a total view opens an if block guarded by a null
				// __<id>_totalp. Inside it, the total processors run at most once through
				// isNeedsCalcTotal, and the inner brace is closed here. Later lists open a bare
				// block. Either way one brace is left open for gOutputData_finish.
				if (isFirstDeclaretionInTotalView) {
					sb.append("        ");
					sb.append("if (");
					sb.append("__" + rmodel0.getId() + "_totalp");
					sb.append(" == null) {");
					sb.append(CR);
					
					sb.append("            ");
					sb.append("if (isNeedsCalcTotal) {");
					sb.append(CR);
					
					sb.append("                ");
					sb.append("// " + rman.getValue("struts.comment.total.callprocessor"));
					sb.append(CR);
					
					sb.append("                ");
					sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel0, project));
					sb.append(".");
					sb.append("total(");
					sb.append("getEntityService(), finderContext, ");
					sb.append("__processorList, p);");
					sb.append(CR);
					
					sb.append("                ");
					sb.append("isNeedsCalcTotal = false;");
					sb.append(CR);
					
					sb.append("            ");
					sb.append("}");
					sb.append(CR);
					
				} else {
					sb.append("        ");
					sb.append("{");
					sb.append(CR);
					
				}
				
			} else if ("Show".equals(jumpIfAvailable)
					|| "ShowViaMenu".equals(jumpIfAvailable)
					|| "Update".equals(jumpIfAvailable)
					|| "UpdateViaMenu".equals(jumpIfAvailable)) {
				PrimaryKey[] pkeys = AppSchemaUtil
						.getPrimaryKeyConsideringCompositeKey(model, project);
				
				Action showAction = 
						AppSchemaUtil.getActionByModelIdAndType(
								project, 
								model.getId(), 
								"show");
				Action updateAction = 
						AppSchemaUtil.getActionByModelIdAndType(
								project, 
								model.getId(), 
								"update");
				if (showAction != null || updateAction != null) {
					sb.append("        ");
					// Example: in ShowViaMenu mode the emitted test is "array != null &&
					// array.length == 1 && (p != null && p.referrer.equals("mainMenu"))". So the
					// automatic jump fires only for a single hit reached from the main menu.
					sb.append("if (array != null && array.length == 1");
					if ("ShowViaMenu".equals(jumpIfAvailable)
							|| "UpdateViaMenu".equals(jumpIfAvailable)) {
						sb.append(" && (p != null && p.referrer.equals(\"mainMenu\"))");
					}
					sb.append(") {");
					sb.append(CR);

					// Publishes the single row's key under each full primary-key name. For a
					// composite key this is one attribute per key part, each filled from the
					// helper's getPrimaryKeyAsString(array[0], p).
					for (int i = 0; i < pkeys.length; i++) {
						PrimaryKey pkey = pkeys[i];
						sb.append("            ");
						sb.append("p.request.setAttribute(\"");
						sb.append(AppSchemaUtil.createFullPrimaryKeyName(pkey));
						sb.append("\", ");
						sb.append(
								AppSchemaUtil.getHelperClassname4Dicon(model,
										project));
						sb.append(".getPrimaryKeyAsString(");
						sb.append("array[0]");
						sb.append(", p)");
						sb.append(");");
						sb.append(CR);
					}
				
					sb.append("            ");
					if ("Show".equals(jumpIfAvailable) ||
							"ShowViaMenu".equals(jumpIfAvailable)) {
						sb.append("p.request.setAttribute(IActionParameter.controlJumpToShowActionAttrName, Boolean.TRUE);");
					} else {
						sb.append("p.request.setAttribute(IActionParameter.controlJumpToUpdateActionAttrName, Boolean.TRUE);");
					}
					sb.append(CR);
	
					sb.append("        ");
					sb.append("}");
					sb.append(CR);
				}
			}
			
			// Total view: casts the processor result to the rmodel0 list class, and also publishes
			// the processor's JSON map under the name from getJsonMapRequestName(). Plain view:
			// converts array through the rmodel0 helper's s2l.
			if (isTotalView) {
				sb.append("            ");
				sb.append(rpackagename0 + rclassname0);
				sb.append(" ");
				sb.append("__" + rid0 + "_total");
				sb.append(" =");
				sb.append(CR);
				
				sb.append("                ");
				sb.append("(");
				sb.append(rpackagename0 + rclassname0);
				sb.append(")");
				sb.append("__" + rid0 + "_processor.getResult(p);");
				sb.append(CR);
				sb.append(CR);
				
				sb.append("            ");
				sb.append("Map<String, Object> jsonmap =");
				sb.append(CR);
				sb.append("                ");
				sb.append("(Map<String, Object>) ");
				sb.append("__" + rid0 + "_processor.getResultByJsonMap(p);");
				sb.append(CR);
				
				sb.append("            ");
				sb.append("p.request.setAttribute(getJsonMapRequestName(), jsonmap);");
				sb.append(CR);
				
			} else {
				sb.append("        ");
				sb.append(rpackagename0 + rclassname0);
				sb.append(" _list =");
				sb.append(CR);
				sb.append("            ");
				sb.append(
						AppSchemaUtil.getHelperClassname4Dicon(rmodel0,
								project));
				sb.append(".");
				sb.append("s2l(array, p);");
			}
			sb.append(CR);
			
			if (isTotalView) {
				sb.append("            ");
				
				// When rmodel0 is cached, __<id>_totalp is only assigned, with no type. The
				// generated null check on that variable earlier means it must already exist
				// outside this block. When rmodel0 is not cached, it is declared here as a local.
				if (!rmodel0.getCache()) {
					sb.append(rpackagename + rclassname);
					sb.append(" ");
				}
				sb.append("__" + rid0 + "_totalp");
				sb.append(" =");
				
			} else {
				sb.append("        ");
				sb.append(rpackagename + rclassname);
				sb.append(" _listp =");
			}
			sb.append(CR);
			
			// Total-view code sits one block deeper, so the continuation line gets four extra
			// spaces.
			sb.append("            " + (isTotalView ? "    " : "")); // 注意 スペースが余分にある
			sb.append(
					AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".");
			// The second conversion step: t2tp turns the total result into the rmodel object, and
			// l2lp combines _list with coll.
			if (isTotalView) {
				sb.append("t2tp(");
				sb.append("__" + rid0 + "_total");
				sb.append(", p);");
				
			} else {
				sb.append("l2lp(_list, coll, p);");
			}
			sb.append(CR);
			
			if (isTotalView) {
				boolean isCache = false;
				StringBuilder csb = new StringBuilder();
				Cache cache = AppSchemaUtil.getCache(action);
				if (cache != null) {
					String c_rule = cache.getRule();
					String c_ttl = cache.getTtl();
					
					// Only the "lastaccess" rule produces a cache call. The ttl must read
					// unit:value. Example: "minute:30" yields
					// "jp.dravovio.util.DateTimeUtil.addMinute(TODAY(),30),", which becomes the
					// expiry argument of RuleBaseCache.
					if ("lastaccess".equals(c_rule)) {
						isCache = true;
						int ptr = c_ttl.indexOf(":");
						String unit = c_ttl.substring(0,ptr);
						String value = c_ttl.substring(ptr+1);
						// A bad value or unit still emits the cache call, with null as the expiry.
						// The text after null is a line comment, and the CR appended after csb
						// ends it, so the _totalp argument on the next line still compiles.
						if (!JavaSourceGenerator.isValidValue("int", value)) {
							csb.append("null, // Invalid value '" + value + "'");
							
						} else {
							boolean isValidUnit = false;
							if ("second".equals(unit)) {
								csb.append("jp.dravovio.util.DateTimeUtil.addSecond(TODAY(),");
								isValidUnit = true;
							} else if ("minute".equals(unit)) {
								csb.append("jp.dravovio.util.DateTimeUtil.addMinute(TODAY(),");
								isValidUnit = true;
							} else if ("hour".equals(unit)) {
								csb.append("jp.dravovio.util.DateTimeUtil.addHour(TODAY(),");
								isValidUnit = true;
							} else if ("day".equals(unit)) {
								csb.append("jp.dravovio.util.DateTimeUtil.addDay(TODAY(),");
								isValidUnit = true;
							} else if ("month".equals(unit)) {
								csb.append("jp.dravovio.util.DateTimeUtil.addMonth(TODAY(),");
								isValidUnit = true;
							} else if ("year".equals(unit)) {
								csb.append("jp.dravovio.util.DateTimeUtil.addYear(TODAY(),");
								isValidUnit = true;
							}
							
							if (isValidUnit) {
								csb.append(value);
								csb.append("),");
							} else {
								csb.append("null, // Invalid unit '" + unit + "'");
							}
						}
					} else {
						// Any other rule text goes only into csb. isCache stays false, so nothing
						// is emitted for it.
						csb.append("null, // Not supported rule '" + c_rule + "'");
					}
				}
				
				if (isCache) {
					sb.append("            ");
					sb.append("rbcm.set(");
					sb.append(rpackagename);
					sb.append(rclassname);
					sb.append(".class.getName(),");
					sb.append(CR);
					
					sb.append("                ");
					sb.append("_cond_pattern,");
					sb.append(CR);
					
					sb.append("                ");
					sb.append("new RuleBaseCache(");
					sb.append(csb.toString());
					sb.append(CR);
					
					sb.append("                    ");
					sb.append("__" + rid0 + "_totalp");
					sb.append(")");
					sb.append(");");
					sb.append(CR);
				}
			}
		}
		
		// For selectable lists, emits a loop over _listp's items. It rebuilds each row's id string
		// and sets the check flag from the request.
		if (rmodel.getSelectable()) {
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
			
			boolean isSearchList = false;
			// Only actions whose id starts with "searchList" also collect the ids shown on the
			// current page into a set, which is published as currentIdSetInPage.
			if (this.action.getId().startsWith("searchList")) {
				isSearchList = true;
			}
			
			if (isSearchList) {
				sb.append(CR).append("        ").append("Set<String> currentIdSetInPage = new HashSet<String>();");
			}
			sb.append(CR);
			
			sb.append("        ");
			sb.append(rpackagename + "Item[] ");
			sb.append("items = _listp.getItem();");
			sb.append(CR);
			
			sb.append("        ");
			sb.append("for (int i=0; i<items.length; i++) {");
			sb.append(CR);
			
			sb.append("            ");
			sb.append(rpackagename + "Item item = items[i];");
			sb.append(CR);
			
			sb.append("            ");
			sb.append("String id = ");
			// Key parts are joined with PKEY_SEPARATOR. Example: keys a and b give the getter for
			// a, then " + PrimaryKeyUtils.PKEY_SEPARATOR() + ", then the getter for b. A key
			// without a Modelitem counts as string and uses a plain getter.
			for (int i = 0; i < pkeys.length; i++) {
				String pkey_name = pkeys[i].getName();
				Modelitem _mitem = 
						AppSchemaUtil.getModelitem(pkey_name, model);
				
				String pkey_type = _mitem != null ? _mitem.getType() : "string";
				if (i > 0) {
					sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
				}
				
				if (!"storeref".equals(pkey_type)
						&& !"masterref".equals(pkey_type)) {
					sb.append("item");
					sb.append(JavaSourceGenerator
							.getterFullMethod(pkey_name));
					
				} else {
					// storeref and masterref keys are arrays of referenced objects. The first
					// element's getId() is used, wrapped in TOSTR(...) when the resolved type is
					// not a string.
					String _mitem_type = AppSchemaUtil
							.getModelitemType(project, model.getId(),
									_mitem, "roleid");
					if (!JavaSourceGenerator.isStringType(_mitem_type)) {
						sb.append("TOSTR(");
					}
					
					sb.append("item");
					sb.append(JavaSourceGenerator
							.getterFullMethod(pkey_name));
					sb.append("[0]");
					
					if ("masterref".equals(pkey_type) || "storeref".equals(pkey_type)) {
						sb.append(".getId()");
						if (!JavaSourceGenerator.isStringType(_mitem_type)) {
							sb.append(")");
						}
					}
				}
			}
			sb.append(";");
			sb.append(CR);
			
			String selectType = 
				this.action.getSelecttype();
			
			// selecttype "all" tests membership with isContainsId. Every other value, including
			// null, uses isSelectId.
			if ("all".equals(selectType)) {
				sb.append("            ");
				sb.append("if (isContainsId(id, p)) {");
				sb.append(CR);
	
				sb.append("                ");
				sb.append("item.setCheck(true);");
				sb.append(CR);
	
				sb.append("            ");
				sb.append("} else {");
				sb.append(CR);
	
				sb.append("                ");
				sb.append("item.setCheck(false);");
				sb.append(CR);
	
				sb.append("            ");
				sb.append("}");
				sb.append(CR);
				
			} else {
				sb.append("            ");
				sb.append("if (isSelectId(id, p)) {");
				sb.append(CR);
	
				sb.append("                ");
				sb.append("item.setCheck(true);");
				sb.append(CR);
	
				sb.append("            ");
				sb.append("} else {");
				sb.append(CR);
	
				sb.append("                ");
				sb.append("item.setCheck(false);");
				sb.append(CR);
	
				sb.append("            ");
				sb.append("}");
				sb.append(CR);
			}
			
			if (isSearchList) {
				sb.append("            ").append("currentIdSetInPage.add(id);").append(CR);
			}
	
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			
			if (isSearchList) {
				sb.append("        ").append("p.request.setAttribute(\"currentIdSetInPage\", currentIdSetInPage);").append(CR);
			}
			
			sb.append(CR);
		}
		
		return sb.toString();
	}
	
	/**
	 * Emits the code that publishes the list results. The View matched here comes from the
	 * dataitem's position among the datalist's list dataitems, so total-view handling follows that
	 * View's type rather than the action's view attribute.
	 */
	public String gOutputData_finish(Model model, Model rmodel,
			Dataitem dataitem, Datalist datalist) {
		StringBuilder sb = new StringBuilder();
		int position = 0;
		// position counts the list dataitems before the matching one. Example: if the dataitem is
		// the second list, position is 1, and the second View in the action content is chosen.
		for (Dataitem _dm:datalist.getDataitem()) {
			if (_dm.getType().equals("list")) {
				if (dataitem.getIdref().equals(_dm.getIdref())) {
					break;
				}
				position++;
			}
		}
		View view = null;
		int count = 0;
		for (IActionChoice iac: this.action.getContent()) {
			if (iac instanceof View) {
				View _view = (View)iac;
				if (position == count) {
					view = _view;
					break;
				}
				count++;
			}
		}
		
		boolean isUpdateList = rmodel.getUpdatelist();
		// No View at that position means the dataitem is treated as a plain list.
		boolean isTotalView = view!=null ? "total".equals(view.getType()) : false;
		boolean is2Dimension = false;
		if (isTotalView) {
			int _dimcount = 0;
			for (Item item:view.getItem()) {
				if ("dimension".equals(item.getName())) {
					_dimcount++;
				}
			}
			// Two or more items named "dimension" switch the JSON output to the chart form.
			if (_dimcount > 1) {
				is2Dimension = true;
			}
		}
		
		Model rmodel0 = null;
		IRNode node = rmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			rmodel0 = (Model) node;
		}
		
		if (rmodel0 == null) {
			return sb.toString();
		}
		
		String rid0 = rmodel0.getId();
		String rclassname = AppSchemaUtil.getClassname(rmodel);
		
		if (isTotalView) {
			// Closes the total-view block left open by gOutputData_list0, but only when rmodel has
			// caching enabled.
			if (rmodel.getCache()) {
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
			}
		}

		sb.append("        ");
		sb.append("p.request.setAttribute(\"");
		sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
		sb.append("\", ");
		
		if (isTotalView) {
			sb.append("__" + rid0 + "_totalp");
		} else {
			sb.append("_listp");
		}
		sb.append(");");
		sb.append(CR);
		
		// Update lists also keep _listp, datas and datasrc in the page map. Plain lists publish
		// the raw coll as datas_<idref>. Total views publish neither.
		if (isUpdateList){
			sb.append("        ");
			sb.append("p.pageMap.put(\"");
			sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
			sb.append("\", _listp);");
			sb.append(CR);
			
			sb.append("        ");
			sb.append("p.request.setAttribute(\"datas_");
			sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
			sb.append("\", datas);");
			sb.append(CR);
			
			sb.append("        ");
			sb.append("p.pageMap.put(\"datas_");
			sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
			sb.append("\", datas);");
			sb.append(CR);
			
			sb.append("        ");
			sb.append("p.pageMap.put(\"datasrc_");
			sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
			sb.append("\", datasrc);");
			sb.append(CR);
			
		} else if (!isTotalView) {
			sb.append("        ");
			sb.append("p.request.setAttribute(\"datas_");
			sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
			sb.append("\", coll);");
			sb.append(CR);
			
			sb.append("        ");
			sb.append("p.pageMap.put(\"datas_");
			sb.append(StringUtil.convertJavaString(dataitem.getIdref()));
			sb.append("\", coll);");
			sb.append(CR);
		}
		
		if (isTotalView) {
			String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
			String itemclassname = "Item";
			
			sb.append("        ");
			sb.append("p.request.setAttribute(\"");
			sb.append(StringUtil.convertJavaString(dataitem.getIdref()) + "_json");
			sb.append("\", JSON.encode(");

			// Example: with dimensions d1 and d2 and major m, the code emitted is
			// JSON.encode(createJsonContentForChart(<pkg><Rclass>.class, <pkg>Item.class,
			// __<id>_totalp, "d1", "d2", "m")). With one dimension it is simply
			// JSON.encode(__<id>_totalp).
			if (is2Dimension) {
				sb.append("createJsonContentForChart(");
				sb.append(rpackagename).append(rclassname).append(".class").append(", ");
				sb.append(rpackagename).append(itemclassname).append(".class").append(", ");
			}
			sb.append("__" + rid0 + "_totalp");
			if (is2Dimension) {
				sb.append(", ");
				for (Item item:view.getItem()) {
					if ("dimension".equals(item.getName())) {
						sb.append("\"").append(item.getContent()).append("\", ");
					}
				}
				
				for (Item item:view.getItem()) {
					if ("major".equals(item.getName())) {
						sb.append("\"").append(item.getContent()).append("\"");
						break;
					}
				}
				sb.append(")");
			}
			sb.append("));");
			sb.append(CR);
		}
		
		// With savePageMap set, the page-map key is the rmodel class name in lower case, not the
		// idref.
		if (dataitem.getSavePageMap()) {
			sb.append("        ");
			sb.append("p.pageMap.put(\"");
			sb.append(StringUtil.convertJavaString(rclassname.toLowerCase()));
			sb.append("\", ");
			if (isTotalView) {
				sb.append("__" + rid0 + "_totalp");
			} else {
				sb.append("_listp");
			}
			sb.append(");");
			sb.append(CR);
		}
		return sb.toString();
	}

	/**
	 * Returns an empty string, so list dataitems add nothing to the definition part of the output.
	 */
	@Override
	public String gOutputDataDefinition(Model model, Model rmodel,
			Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		// 何もしない
		return "";
	}
}
