/*
 * Generates, as Java source text, a helper class that turns submitted request parameters into an
 * instance of the model's class. gHelperMethod0 drives the work: it resolves the referenced model,
 * collects its checkbox-relation items, then appends, in this order, an optional session-clearing
 * override, a multipart entry method, the id getter, the createObject method built by process0 and
 * the createNewContainer_ methods. Inside the generated createObject, each parameter key passes a
 * prefix filter. Checkbox keys go to cbmap, dual-input combo keys to named variables, and other
 * keys into map; the result is built with setup(map) and then given the chosen checkbox records.
 * All generators append to StringBuilders and read the inherited model, project, rman and CR.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Throughout, model is the generating model and its idref target is the model whose items decide
 * which parameters the generated code reads.
 */
public class HelperGenerator_createObject extends HelperPresentationGenerator {
	/**
	 * Used to report a model whose idref does not resolve and container checkbox items that have a
	 * date or time type.
	 */
	protected Logger logger = Logger.getLogger(HelperGenerator_createObject.class.getName());

	public HelperGenerator_createObject(Project project, Model model) {
		super(project, model);
	}

	@Override
	public String getClassname() {
		AppSchemaUtil.getHelperClassname4Dicon(model, project, "CreateObjectHelper");
		// The name is built from the model with the fixed suffix CreateObjectHelper;
		// gClassDeclaration uses it as the generated class name.
		return AppSchemaUtil.getHelperClassname(model, "CreateObjectHelper");
	}

	/*
	 * フィルタオブジェクトは使用しない
	 */
	protected boolean needsFilterObject() {
		return false;
	}

	@Override
	public String gClassDeclaration() {
		// For a model class named Order this yields "public class <helper> extends
		// jp.dravovio.jfc.app.CreateObjectHelper<Order>", so the base helper is typed by the
		// produced entity.
		String classname = AppSchemaUtil.getClassname(model);
		StringBuilder sb = new StringBuilder();
		sb.append("public class ").append(getClassname());
		sb.append(" extends jp.dravovio.jfc.app.CreateObjectHelper");

		sb.append("<").append(classname).append(">");
		sb.append(CR);
		return sb.toString();
	}

	@Override
	public String[] getDefaultImport() {
		String[] contents = super.getDefaultImport();
		// BaseController must be importable because process0_dateTimeComboForFeaturePhone emits
		// BaseController.isFeaturePhone(p); ArrayUtils.add returns an array one slot longer with
		// the name at the end.
		contents = (String[])ArrayUtils.add(contents, "jp.dravovio.jfc.controller.BaseController");
		return contents;
	}

	@Override
	protected String gHelperMethod0() {
		StringBuilder sb = new StringBuilder();

		// When the idref does not resolve to a Model, getIdrefModel logs an error and the whole
		// helper body is empty.
		Model smodel = getIdrefModel();
		if (smodel == null) return sb.toString();

		// The checkbox list is taken from the referenced model here, before process0 may switch to
		// the store model for update lists; it is not recomputed there.
		List<Modelitem> list = createCheckboxModelitemList(smodel);	// type="check"のmodelitemを抽出する

		// The append order below fixes the order of the methods in the generated class.
		sb.append(gCreateObject_clearJshfilenameSessionValue(smodel));
		sb.append(gCreateObject_MultiPartFormMethod(smodel));

		sb.append(gGetModelId(smodel));
		sb.append(process0("    ", smodel, list));
		sb.append(gCreateNewContainer(smodel));
		return sb.toString();
	}

	/**
	 * Emits an override only for a non-standard footer: the footer is read from the model that
	 * smodel itself references, or from smodel when that idref is not a Model. A blank footer or
	 * the default _jshfilename gives an empty string. With footer _file the generated body calls
	 * clearJshfilenameSessionValue("_file", p).
	 */
	private String gCreateObject_clearJshfilenameSessionValue(Model smodel) {
		Model ssmodel = null;
		IRNode node = smodel.getIdrefAsIRNode();
		if (node != null && (node instanceof Model)) {
			ssmodel = (Model) node;
		} else {
			ssmodel = smodel;
		}
		String realFilenameRefModelitemFooter = ssmodel.getRealFilenameRefModelitemFooter();
		if (StringUtils.isBlank(realFilenameRefModelitemFooter)) {
			return "";
		}
		if ("_jshfilename".equals(realFilenameRefModelitemFooter)) {
			return "";	// デフォルトのサフィックスの場合
		}

		StringBuilder sb = new StringBuilder();
		sb.append("    ").append("@Override").append(CR);
		sb.append("    ").append("public void clearJshfilenameSessionValue(ActionParameter p) {").append(CR);
		sb.append("        ").append("clearJshfilenameSessionValue(\"").append(realFilenameRefModelitemFooter).append("\", p);").append(CR);
		sb.append("    ").append("}").append(CR).append(CR);

		return sb.toString();
	}

	/**
	 * Returns the masterref or storeref items whose relation type is check, in content order. When
	 * the generating model has updatelist set, only items that also appear by name in the
	 * generating model are kept. An item with no usable relation is skipped, and a null smodel or
	 * null content gives an empty list.
	 */
	private List<Modelitem> createCheckboxModelitemList(Model smodel) {
		List<Modelitem> list = new ArrayList<Modelitem>();
		if (smodel == null) return list;

		Model ssmodel = null;
		IRNode node = smodel.getIdrefAsIRNode();
		if (node != null && (node instanceof Model)) {
			ssmodel = (Model) node;
		}

		IModelChoice[] imc = smodel.getContent();
		// simc stays null when smodel's idref is not a Model, and then no string item is replaced
		// below.
		IModelChoice[] simc = ssmodel != null ? ssmodel.getContent() : null;

		if(imc == null) return list;
		for(int i=0 ; i < imc.length ; i++){
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];

				// This tests the generating model, not smodel, so the name filter depends on the
				// form being generated.
				if(model.getUpdatelist()){
					boolean isok = false;
					IModelChoice[] pimc = model.getContent();
					for(int j=0 ; j < pimc.length ; j++){
						if (pimc[j] instanceof Modelitem) {
							Modelitem item = (Modelitem)pimc[j];
							if(item.getName().equals(mitem.getName())){
								isok = true;
								break;
							}
						}
					}
					// The inner loop breaks at the first same-named item; an item with no match in
					// the generating model is dropped.
					if (!isok) continue;
				}

				// type==stringの場合は、親側modelの同名modelitemを優先する
				if ("string".equals(mitem.getType()) && simc != null) {
					for (int j=0; j < simc.length; j++) {
						if (simc[j] instanceof Modelitem) {
							Modelitem smitem = (Modelitem)simc[j];
							if (mitem.getName().equals(smitem.getName())) {
								// The type test below reads the replacement, so a string item
								// still qualifies when its same-named counterpart in the
								// referenced model is a masterref or storeref.
								mitem = smitem;
								break;
							}
						}
					}
				}

				if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {
					// A direct relation wins; only when none exists and the item is not transient
					// is the related ref relation looked up through smodel.
					Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (relation == null) {
						if(!mitem.getTransient()) {
							relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, mitem);
						}
						// An item with neither kind of relation cannot be a checkbox and is
						// skipped.
						if (relation == null) continue;
					}
					if ("check".equals(relation.getType())) {
						list.add(mitem);
					}
				}
			}
		}
		return list;
	}

	/**
	 * createObjectメソッドのソースを生成する
	 *
	 * @param basetab タブ
	 * @param smodel
	 * @param list
	 * @return
	 */
	public String process0(String basetab, Model smodel, List<Modelitem> list) {
		// Emits the whole createObject method: local declarations, a loop over parammap that
		// filters and routes each key, post-loop dual-input puts, a null return for empty input,
		// feature-phone combo handling, object creation with setup(map), checkbox records and
		// container calls. Which parts appear depends on update-list mode, the dual-input list and
		// the checkbox list.
		StringBuilder sb = new StringBuilder();

		String packagename = AppSchemaUtil.getPackagename(model, project);
		String classname = AppSchemaUtil.getClassname(model);
		String id = model.getId();

		// In update-list mode the items come from the store model and parameters are indexed rows,
		// so smodel is replaced before any content is read.
		boolean isUpdateList = isUpdateList(model);
		if(isUpdateList){
			Model newsmodel = AppSchemaUtil.getStoreModel(model);
			smodel = newsmodel;
		}

		List<Modelitem> dualInputList = new ArrayList<Modelitem>();
		IModelChoice[] imcs = smodel.getContent();

		for (int i=0; i<imcs.length; i++) {
			if (imcs[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imcs[i];
				// Only combo dual-input items of a store model are collected; the list is emptied
				// afterwards in update-list mode, so no dual-input code is generated for row
				// lists.
				if ("combo".equals(mitem.getDualinputmethod())
					&& "store".equals(smodel.getType())) {
					dualInputList.add(mitem);
				}
			}
		}
		if(isUpdateList){
			dualInputList.clear();
		}

		int dualInputListSize = dualInputList.size();


		//メソッド定義

		String[] msg_param = new String[2];
		msg_param[0] = "parammap parameter value stored map";
		msg_param[1] = "p ActionParameter";
		// The generated method receives the parameter map and the action parameter; map collects
		// path-like keys and the values that setup(map) consumes.
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.createobject"), msg_param, classname));
		sb.append("    ").append("public ").append(classname)
			.append(" createObject").append("(Map<String,Object[]> parammap, ActionParameter p)")
			.append(CR);
		sb.append("    ").append("{")
			.append(CR);
		sb.append("        ").append("String key = null;")
			.append(CR);
		sb.append("        ").append("Object value = null;")
			.append(CR);
		sb.append("        ").append("Map<String,String> map = new HashMap<String,String>();")
			.append(CR);
		sb.append("        ").append("Iterator parammap_it = parammap.keySet().iterator();")
			.append(CR);

		if ("condition".equals(smodel.getType())) {
			// Condition models get a counter starting at 1; code from gCreateNoselectionParamKey
			// rewrites each noselection key with it and increments it.
			sb.append("        ").append("int noselection_index = 1;")
				.append(CR);
		}

		if (dualInputListSize > 0) {
			sb.append(CR);
			sb.append("        ").append("// "+rman.getValue("helper.comment.createobject.dualinput.definition"))
				.append(CR);

			for (int i=0; i<dualInputListSize; i++) {
				Modelitem mitem = dualInputList.get(i);
				String element = mitem.getName();
				// A name with a child part uses only that part for the variable names, so for a
				// child part rank the generated locals are rank_key and rank_value.
				if (AppSchemaUtil.hasChildPart(element)) {
					element = AppSchemaUtil.getChildPart(element);
				}

				sb.append("        ").append("String ").append(element+"_key = null;")
					.append(CR);
				sb.append("        ").append("String ").append(element+"_value = null;")
					.append(CR);
			}

			sb.append(CR);
		}

		if (list.size() > 0) {
			// Generated code ORs in the result of each setSelectedCheckboxId call, so a request
			// that only ticks checkboxes still passes the empty-map check before object creation.
			sb.append("        ").append("boolean useCheckBox = false;")
				.append(CR);
		}

		if(!isUpdateList){
			if(list.size() > 0){
				// Outside update-list mode one cbmap and a fixed prefix suffice; for id order the
				// prefix literal is "/order/".
				sb.append("        ").append("Map<String,Set<String>> cbmap = new HashMap<String,Set<String>>();")
					.append(CR);
			}
			sb.append("        ").append("String paramheader = \"/"+id+"/\";")
				.append(CR);
		}
		else{
			if(list.size() > 0){
				// Rows need one checkbox map per row index, keyed by the integer taken from the
				// item[n] segment.
				sb.append("        ").append("Map<Integer,Map<String,Set<String>>> cbmap2 = new HashMap<Integer,Map<String,Set<String>>>();")
					.append(CR);
			}
			// Each regex backslash is written as four characters here, so the generated literal
			// escapes slashes and brackets. For id rows the pattern matches a key starting with
			// /rows/item[3]/ and captures 3.
			sb.append("        ").append("Pattern paramheader_pat = Pattern.compile(\"\\\\/"+id
					+"\\\\/item\\\\[([0-9]+)\\\\]\\\\/\");")
				.append(CR);
		}

		sb.append("        ").append("while (parammap_it.hasNext()) {")
			.append(CR);
		sb.append("            ").append("key = (String)parammap_it.next();")
			.append(CR);
		sb.append("            ").append("Object[] values = (Object[])parammap.get(key);")
			.append(CR);
		// Keys arrive without a leading slash, so one is prefixed after convertEscaping to compare
		// against the slash-led prefix.
		sb.append("            ").append("key = \"/\" + convertEscaping(key);")
			.append(CR);
		if(!isUpdateList){
			sb.append("            ").append("if (!key.startsWith(paramheader)) {")
				.append(CR);
			sb.append("                ").append("continue;")
				.append(CR);
			sb.append("            ").append("}")
				.append(CR);
		}
		else{
			sb.append("            ").append("Matcher paramheader_mat = paramheader_pat.matcher(key);")
				.append(CR);
			sb.append("            ").append("if (!paramheader_mat.lookingAt()) {")
				.append(CR);
			sb.append("                ").append("continue;")
				.append(CR);
			sb.append("            ").append("}")
				.append(CR);
			// A loop-local paramheader is declared from the matched prefix, so later generated
			// code that concatenates paramheader works in both modes.
			sb.append("            ").append("String paramheader = paramheader_mat.group();")
				.append(CR);
			sb.append("            ").append("String paramheader_index_str = paramheader_mat.group(1);")
				.append(CR);
			sb.append("            ").append("Integer paramheader_index;")
				.append(CR);
			// The regex only allows digits, but a digit run too long for an Integer throws
			// NumberFormatException and that key is skipped.
			sb.append("            ").append("try {")
				.append(CR);
			sb.append("                ").append("paramheader_index = Integer.valueOf(paramheader_index_str);")
				.append(CR);
			sb.append("            ").append("} catch (NumberFormatException e) {")
				.append(CR);
			sb.append("                ").append("continue;")
				.append(CR);
			sb.append("            ").append("}")
				.append(CR);

		}
		sb.append("            ").append("if (values == null || values.length == 0) {")
			.append(CR);
		sb.append("                ").append("continue;")
			.append(CR);
		sb.append("            ").append("}")
			.append(CR);
		sb.append("            ").append("value = null;")
			.append(CR);
		// The first value that is neither null nor an empty string is used: {"", "5"} gives "5".
		// When all values are empty, value stays null and the key is skipped.
		sb.append("            ").append("for (int i = 0 ; i < values.length ; i++) {")
			.append(CR);
		sb.append("                ").append("if (values[i] == null) continue;")
			.append(CR);
		sb.append("                ").append("if (values[i] instanceof String && ((String)values[i]).equals(\"\")) continue;")
			.append(CR);
		sb.append("                ").append("value = values[i];")
			.append(CR);
		sb.append("                ").append("break;")
			.append(CR);
		sb.append("            ").append("}")
			.append(CR);
		sb.append("            ").append("if (value == null)")
			.append(CR);
		sb.append("                ").append("continue;")
			.append(CR);

		if (dualInputListSize > 0 || list.size() > 0) {
			// Declared once per key so the startsWith tests can assign the matched prefix to it
			// inline.
			sb.append("            ").append("String paramheader1 = null;")
				.append(CR);
		}

		if (dualInputListSize > 0) {
			for (int i=0; i<dualInputListSize; i++) {
				Modelitem _mitem = dualInputList.get(i);
				String element = _mitem.getName();
				if (AppSchemaUtil.hasChildPart(element)) {
					element = AppSchemaUtil.getChildPart(element);
				}

				// The branches form one if/else-if chain whose closing brace comes after the loop.
				// Each branch ends in continue, so a dual-input key never reaches checkbox or map
				// handling.
				if (i == 0) {
					sb.append(CR);
					sb.append("            ").append("// "+rman.getValue("helper.comment.createobject.dualinput.begin"))
						.append(CR);
				}
				sb.append("            ");
				if (i == 0) {
					sb.append("if ");
				} else {
					sb.append("} else if ");
				}
				// getFullparamheader opens a string literal that this line closes, giving for
				// element rank: key.startsWith(paramheader1 = paramheader+"rank[").
				sb.append("(key.startsWith(paramheader1 = ").append(getFullparamheader(model)).append(element).append("[\")) {")
					.append(CR);
				sb.append("                ").append("int paramheader1len = paramheader1.length();")
					.append(CR);
				// idx1 is the text between the opening bracket and the next ], so /order/rank[]
				// gives an empty idx1 and /order/rank[4] gives 4.
				sb.append("                ").append("String idx1 = key.substring(paramheader1len, ")
					.append(CR);
				sb.append("                    ").append("key.indexOf(\"]\", paramheader1len));")
					.append(CR);
				sb.append("                ").append("if (value != null && !(\"\".equals(value.toString()))) {")
					.append(CR);
				sb.append("                    ").append("if (\"\".equals(idx1)) {")
					.append(CR);
				sb.append("                        ").append("// "+rman.getValue("helper.comment.createobject.new"))
					.append(CR);
				// An empty index means a newly typed entry: the key is forced to the first slot,
				// for rank paramheader+"rank[1]/@id", and it replaces any key chosen before.
				sb.append("                        ").append(element+"_key = paramheader1+\"1]/@id").append("\";")
					.append(CR);
				sb.append("                    ").append("} else {")
					.append(CR);
				sb.append("                        ").append("// "+rman.getValue("helper.comment.createobject.select"))
					.append(CR);
				// For a selected entry only the first non-null key is kept; the value variable is
				// overwritten on every non-empty hit, so the last value seen wins.
				sb.append("                        ").append("if (").append(element+"_key == null").append(") {")
					.append(CR);
				sb.append("                            ").append(element+"_key = key").append(";")
					.append(CR);
				sb.append("                        ").append("}")
					.append(CR);
				sb.append("                    ").append("}")
					.append(CR);
				sb.append("                    ").append(element+"_value = (String)value").append(";")
					.append(CR);
				sb.append("                ").append("}")
					.append(CR);
				sb.append("                ").append("continue;")
					.append(CR);
			}

			sb.append("            ").append("}")
				.append(CR);
		}

		// Flat names map to null, and so do child names in condition models, where only the child
		// part is kept. Other child names are grouped under their parent: lines/tags and
		// lines/codes give lines -> [both items]. LinkedHashMap keeps list order for the generated
		// branches.
		Map<String,List<Modelitem>> _cbmap = new LinkedHashMap<String,List<Modelitem>>();
		if (list.size() != 0) {
			for (int i=0; i<list.size(); i++) {
				Modelitem mitem = list.get(i);
				String element = mitem.getName();
				if (AppSchemaUtil.hasChildPart(element)) {
					if ("condition".equals(smodel.getType())) {
						_cbmap.put(AppSchemaUtil.getChildPart(element),null);
					} else {
						String prename = AppSchemaUtil.getParentPart(element);
						List<Modelitem> _list = _cbmap.get(prename);
						if(_list==null){
							_list = new ArrayList<Modelitem>();
							_cbmap.put(prename,_list);
						}
						_list.add(mitem);
					}
				} else {
					_cbmap.put(element,null);
				}
			}
		}

		// The rest of the loop body, checkbox capture and the ordinary map puts, comes from
		// gMapPutCode; the brace after it closes the while loop.
		sb.append(gMapPutCode("            ", _cbmap, id, isUpdateList));

		sb.append("        ").append("}")
			.append(CR);

		if (dualInputListSize > 0) {
			for (int i=0; i<dualInputListSize; i++) {
				Modelitem _mitem = dualInputList.get(i);
				String element = _mitem.getName();
				if (AppSchemaUtil.hasChildPart(element)) {
					element = AppSchemaUtil.getChildPart(element);
				}
				// A dual-input pair reaches map only when a key was chosen during the loop; a
				// value without a key is dropped.
				sb.append("        ").append("if (")
					.append(element).append("_key")
					.append(" != null) {")
					.append(CR);
				sb.append("            ").append("map.put(")
					.append(element+"_key, ")
					.append(element+"_value")
					.append(");")
					.append(CR);
				sb.append("        ").append("}")
					.append(CR);
			}

			sb.append(CR);
		}

		sb.append("        ").append("// "+rman.getValue("helper.comment.createobject.retnull"))
			.append(CR);
		// With nothing in map and, where checkboxes exist, none selected, the generated method
		// returns null instead of an empty object.
		sb.append("        ").append("if (map.size() == 0");
		if (list.size() > 0) {
			sb.append(" && ").append("!useCheckBox");
		}
		sb.append(") {")
			.append(CR);
		sb.append("            ").append("return null;")
			.append(CR);
		sb.append("        ").append("}")
			.append(CR);

		// The combo values must enter map before setup(map) below, or they would not reach the
		// object.
		process0_dateTimeComboForFeaturePhone(smodel, sb);

		String mtab = "";

		// The object variable is named after the model id: for id order and class Order this emits
		// "Order order = new Order();" and then "order.setup(map);".
		sb.append("        "+mtab).append(classname).append(" ")
			.append(id)
			.append(" = new ")
			.append(classname)
			.append("();")
			.append(CR);
		sb.append("        "+mtab).append(id).append(".setup(map);").append(CR);
		sb.append(CR);

		if (_cbmap.size() > 0) {
			// Checkbox records are attached after setup so the container arrays filled by setup
			// can be loaded into the per-parent maps first.
			process0_cbmap(smodel, sb, packagename, id, isUpdateList, _cbmap);
		}
		process0_contfilename(smodel, sb, packagename, id);

		sb.append("        ")
			.append("return ")
			.append(id)
			.append(";")
			.append(CR);

		sb.append("    ").append("}")
			.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Only for mobile models: the presentation model with smodel's id is scanned for items whose
	 * selectinput is set and is not input. The same-named smodel item decides between
	 * putDateComboValue for date and putTimeComboValue for time. Everything is wrapped in if
	 * (BaseController.isFeaturePhone(p)); selectInputType only records that some item qualified.
	 */
	private void process0_dateTimeComboForFeaturePhone(Model smodel, StringBuilder sb) {
		StringBuilder putDateTimeValueCode = new StringBuilder();
		String selectInputType = null;

		Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
		if(AppSchemaUtil.isMobile(smodel,project)){
			IModelChoice[] imc = pmodel.getContent();
			for(int i =0; i < imc.length; i++){
				if (imc[i] instanceof Modelitem) { 				// modelitemでループ
					Modelitem mitem = (Modelitem)imc[i] ;
					if (mitem.getSelectinput() != null && !"input".equals(mitem.getSelectinput())) {
						selectInputType = mitem.getSelectinput();
						Modelitem sitem = AppSchemaUtil.getModelitem(mitem.getName(), smodel);
						if ("date".equals(sitem.getType())) {
							putDateTimeValueCode.append("            ").append("putDateComboValue(paramheader + \"").append(mitem.getName()).append("\", map);").append(CR) ;
						} else if ("time".equals(sitem.getType())) {
							putDateTimeValueCode.append("            ").append("putTimeComboValue(paramheader + \"").append(mitem.getName()).append("\", map);").append(CR) ;
						}
					}
				}
			}
		}
		if (selectInputType != null) {
			// Inserting at position 0 in reverse order yields the indent, then the if line, then a
			// line break, ahead of the calls already collected.
			putDateTimeValueCode.insert(0, CR);
			putDateTimeValueCode.insert(0, "if (BaseController.isFeaturePhone(p)) {");
			putDateTimeValueCode.insert(0, "        ");
			putDateTimeValueCode.append("        ").append("}").append(CR);
			sb.append(putDateTimeValueCode.toString());
		}
	}

	/**
	 * Works in three passes over _cbmap, skipping entries with a null list, that is flat
	 * checkboxes. First it declares a TreeMap per parent and seeds it from the object's current
	 * array. Then it emits the checkbox-set loop, once or per row index. Last it writes each map
	 * back with setContainer.
	 */
	private void process0_cbmap(Model smodel, StringBuilder sb, String packagename, String id, boolean isUpdateList, Map<String,List<Modelitem>> _cbmap) {
		Iterator<String> _it = _cbmap.keySet().iterator();
		while(_it.hasNext()){
			String prename = (String)_it.next();
			List<Modelitem> _list = _cbmap.get(prename);
			if (_list == null) continue;

			String _autokeyname = null;
			IModelChoice[] imc = smodel.getContent();
			for(int i=0; i < imc.length; i++){
				if (imc[i] instanceof Modelitem) {
					Modelitem __mitem = (Modelitem)imc[i];
					// The autokey name is the text after the parent and one separator character of
					// the first autokey item whose name starts with the parent: lines/no gives no.
					// If none matches, StringBuilder writes the text null inside the quotes.
					if(__mitem.getName().startsWith(prename) && __mitem.getAutokey()){
						_autokeyname = __mitem.getName().substring(prename.length()+1);
						break;
					}
				}
			}

			Modelitem mitem = AppSchemaUtil.getModelitem(prename, smodel);
			String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);

			String instancename_prenameMap = prename+"Map";
			sb.append("        ")
				.append("Map<Integer,")
				.append(packagename).append(mitem_classname)
				.append("> ")
				.append(instancename_prenameMap).append(" =")
				.append(CR);
			sb.append("            ")
				.append("new TreeMap<Integer,")
				.append(packagename).append(mitem_classname)
				.append(">();")
				.append(CR);
			sb.append("        ")
				.append(packagename).append(mitem_classname).append("[] ")
				.append(prename).append("_ary =")
				.append(CR);
			// The array comes from the object's getter for the parent, so rows already filled by
			// setup(map) are put into the map before checkbox records are added.
			sb.append("            ")
				.append(id)
				.append(JavaSourceGenerator.getterFullMethod(prename))
				.append(";")
				.append(CR);
			sb.append("        ").append("initContainerMap(").append(prename).append("_ary, ")
				.append(instancename_prenameMap).append(", ")
				.append("\"").append(_autokeyname).append("\");").append(CR)
				.append(CR);
		}

		if(!isUpdateList){
			gSetRCode4Checkbox(smodel, sb, packagename, id, isUpdateList, _cbmap, "        ");
		}
		else{
			sb.append("        ").append("Iterator<Map.Entry<Integer,Map<String,Set<String>>>> it_cbmap2")
					.append(" = cbmap2.entrySet().iterator();")
					.append(CR);
			sb.append("        ").append("while (it_cbmap2.hasNext()) {")
					.append(CR);
			sb.append("            ").append("Map.Entry<Integer,Map<String,Set<String>>> entry_cbmap2")
					.append(" = it_cbmap2.next();")
					.append(CR);
			sb.append("            ").append("Integer paramheader_index")
					.append(" = entry_cbmap2.getKey();")
					.append(CR);
			sb.append("            ").append("Map<String,Set<String>> cbmap")
					.append(" = entry_cbmap2.getValue();")
					.append(CR);
			// Row indices in parameters start at 1 while getItem is zero-based, so item[1] maps to
			// getItem(0).
			sb.append("            ").append(packagename).append("Item item = ").append(id)
					.append(".getItem(paramheader_index.intValue()-1);")
					.append(CR);
			sb.append(CR);

			gSetRCode4Checkbox(smodel, sb, packagename, id, isUpdateList, _cbmap, "            ");

			sb.append("        ").append("}").append(CR);
		}

		_it = _cbmap.keySet().iterator();
		while(_it.hasNext()){
			String prename = (String)_it.next();
			List<Modelitem> _list = _cbmap.get(prename);
			if (_list == null) continue;

			Modelitem prename_mitem = AppSchemaUtil.getModelitem(prename, smodel);
			String prename_mitem_classname = AppSchemaUtil.getModelitemClassname(prename_mitem);

			String instancename_prenameMap = prename+"Map";
			sb.append("        ").append("setContainer(").append(id).append(", ")
				.append(instancename_prenameMap).append(", ")
				.append(packagename).append(prename_mitem_classname).append(".class);")
				.append(CR)
				.append(CR);
		}
	}

	/**
	 * @note checkboxのセット処理部分のソースを生成する<br>
	 * @param smodel
	 * @param sb
	 * @param packagename
	 * @param id
	 * @param isUpdateList
	 * @param _cbmap
	 * @param tab タブ
	 *
	 */
	private void gSetRCode4Checkbox(Model smodel, StringBuilder sb, String packagename, String id
			, boolean isUpdateList, Map<String,List<Modelitem>> _cbmap, String tab) {

		// Emits a loop over the generated cbmap keys with one if/else-if branch per target. Flat
		// names each get their own branch, while all children of one parent share a single
		// container branch, which handles every child of that parent.
		sb.append(tab).append("Iterator<String> it = cbmap.keySet().iterator();").append(CR);
		sb.append(tab).append("while (it.hasNext()) {").append(CR);
		sb.append(tab + "    ").append("String element = (String)it.next();").append(CR);

		Iterator<String> _it0 = _cbmap.keySet().iterator();
		// Grouped entries contribute each child's full name and flat entries their key, so
		// targetList lists every checkbox item in _cbmap order.
		List<String> targetList = new ArrayList<String>();
		while (_it0.hasNext()) {
			String element = _it0.next();
			List<Modelitem> _list = _cbmap.get(element);
			if (_list != null) {
				for (int i=0; i<_list.size(); i++) {
					Modelitem postname_mitem = _list.get(i);
					String fullname = postname_mitem.getName();
					targetList.add(fullname);
				}
			} else {
				targetList.add(element);
			}
		}

		Set<String> processedItemSet = new HashSet<String>();

		for (int i=0; i<targetList.size(); i++) {
			String element = targetList.get(i);
			String prename = null;
			if (AppSchemaUtil.hasChildPart(element)) {
				prename = AppSchemaUtil.getParentPart(element);
			} else {
				prename = element;
			}

			// The first target is never skipped, so the i == 0 test below always starts the chain
			// with if even when later duplicates are skipped.
			if (processedItemSet.contains(prename)) {
				continue;
			}

			processedItemSet.add(prename);

			Modelitem mitem = AppSchemaUtil.getModelitem(element, smodel);
			String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);

			boolean needsOutputPackagename = false;

			String[] _types = null;
			PrimaryKey[] _r_pkeys = null;
			// For storeref items the key types come from splitting the roleid type, with one entry
			// per composite-key column, and the referenced model's primary keys give the column
			// names. Other items use a single int id.
			if (mitem != null && "storeref".equals(mitem.getType())) {
				String _type = AppSchemaUtil.getModelitemType(project, smodel.getId(), mitem, "roleid");
				_types = AppSchemaUtil.decompositePrimaryKey(_type);

				Relation _relation = AppSchemaUtil.getRelation(mitem);
				Model _rmodel = (Model)_relation.getIdrefAsIRNode();
				_r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);

				// A package prefix is needed for the record class when the check relation has a
				// composite key or when a model named after the item exists.
				if (_relation.getType().equals("check") && _r_pkeys.length > 1) {
					needsOutputPackagename = true;
				} else if (AppSchemaUtil.getModel(project, mitem.getName()) != null) {
					needsOutputPackagename = true;
				}
			} else {
				_types = new String[1];
				_types[0] = "int";
			}

			sb.append(tab + "    ");
			if(i == 0){
				sb.append("if ");
			} else {
				sb.append("} else if ");
			}
			Modelitem prename_mitem = null;
			String prename_mitem_classname = null;

			String mitem_packagename = needsOutputPackagename
				? AppSchemaUtil.getPackagename(model, project)
				: "";

			for (int j=0; j<_types.length; j++) {
				String type = _types[j];
				String otype = null;
				// A missing type falls back to int and a trailing [] is stripped, so long[] gives
				// long. Date and time types keep their schema name in otype for parsing while type
				// becomes the Java type; other non-basic names are capitalized.
				if (type == null) {
					type = "int";
				} else if (type.endsWith("[]")) {
					type = type.substring(0, type.length()-2);
				}
				if (JavaSourceGenerator.isDateOrTimeType(type)) {
					otype = type;
					type = JavaSourceGenerator.getProperType(type);
				} else if (!JavaSourceGenerator.isBasicType(type)) {
					type = JavaSourceGenerator.capFirst(type);
				}

				if (otype == null) otype = type;

				// Flat items open the branch at the first key column, emit one conversion per
				// column and close with the record creation at the last column. When the
				// primary-key count differs from a multi-column type list, no conversion lines are
				// emitted.
				if (!AppSchemaUtil.hasChildPart(element)) {
					if (j == 0) {
						gSetRCode4Checkbox_nocontainer_begin(element, otype, sb, tab + "        ");
					}
					if (_types.length == 1) {
						gSetRCode4Checkbox_nocontainer_setparam_single(type, otype, "id", "its.next().toString()", sb, tab + "            ");
					} else if (_r_pkeys.length == _types.length) {
						gSetRCode4Checkbox_nocontainer_setparam_composite(type, otype,_r_pkeys[j],j,_types.length, smodel, sb, tab + "            ");
					}
					if (j == _types.length-1) {
						gSetRCode4Checkbox_nocontainer_end(mitem_packagename, mitem_classname, id, element, _r_pkeys, _types.length, isUpdateList, sb, tab + "        ");
					}
				} else {
					// The parent item and its class are looked up once per target and reused
					// across key columns.
					if(prename_mitem == null){
						prename_mitem = AppSchemaUtil.getModelitem(prename, smodel);
					}
					if(prename_mitem_classname==null){
						prename_mitem_classname = AppSchemaUtil.getModelitemClassname(prename_mitem);
					}
					gSetRCode4Checkbox_container(j, type, otype, id, element, mitem_packagename, mitem_classname, prename_mitem, prename_mitem_classname, prename, packagename
						, isUpdateList, _cbmap, mitem, smodel, sb, tab + "        ");
				}
			}
		}

		sb.append(tab + "    ").append("}");
		sb.append(CR);

		sb.append(tab).append("}");
		sb.append(CR);
	}

	private void gSetRCode4Checkbox_nocontainer_begin(String element, String otype, StringBuilder sb, String tab) {
		// Completes the if/else-if started by the caller, so this text must follow an if or
		// else-if keyword already written.
		sb.append("(element.equals(\"").append(element).append("\")) {")
			.append(CR);
		// time and dateTime values are parsed with a SimpleDateFormat named fmt, which
		// setparam_single relies on; date values use DateTimeUtil and need no formatter.
		if ("time".equals(otype) || "dateTime".equals(otype)) {
			sb.append(tab).append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, "fmt", otype))
				.append(CR);
		}
		// The generated code iterates the ids recorded for this element and leaves the while loop
		// open for the conversion lines and gSetRCode4Checkbox_nocontainer_end.
		sb.append(tab).append("Set<String> idSet = (Set<String>)cbmap.get(\"" + element + "\");").append(CR);
		sb.append(tab).append("Iterator<String> its = idSet.iterator();")
			.append(CR);
		sb.append(tab).append("while (its.hasNext()) {").append(CR);
	}

	private void gSetRCode4Checkbox_nocontainer_setparam_single(String type, String otype, String varname, String srcvarname, StringBuilder sb, String tab) {
		// Basic types convert through StringUtil: int gives
		// StringUtil.intValue(its.next().toString()). Date and time types build java.sql values,
		// and any other type assigns the source expression unchanged.
		sb.append(tab).append(JavaSourceGenerator.getProperType(type)).append(" " + varname + " = ");
		if (JavaSourceGenerator.isBasicType(type)) {
			sb.append("StringUtil.").append(type).append("Value(" + srcvarname + ");");
		} else if(JavaSourceGenerator.isDateOrTimeType(otype)) {
			if ("time".equals(otype)) {
				// ParsePosition(0) parses from the start of the text with the fmt declared in the
				// branch header.
				sb.append("new java.sql.Time(fmt.parse(").append(srcvarname + ", new ParsePosition(0)).getTime());");
			} else if ("dateTime".equals(otype)) {
				sb.append("new java.sql.Timestamp(fmt.parse(").append(srcvarname + ", new ParsePosition(0)).getTime());");
			} else if ("date".equals(otype)) {
				sb.append("DateTimeUtil.getSQLDate(DateTimeUtil.getDate(").append(srcvarname + "));");
			}
		} else {
			sb.append(srcvarname + ";");
		}
		sb.append(CR);
	}

	private void gSetRCode4Checkbox_nocontainer_setparam_composite(String type, String otype, PrimaryKey pkey, int indexOfCompositeKey, int maxSizeOfCompositeKey, Model smodel, StringBuilder sb, String tab) {
		// Only the first key column reads and splits the submitted value; later columns reuse
		// _values. A value with fewer parts than key columns is skipped by the generated continue.
		if (indexOfCompositeKey == 0) {
			sb.append(tab).append("String _str = its.next().toString();").append(CR);
			sb.append(tab).append("String[] _values = _str.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());").append(CR);
			sb.append(tab).append("if (_values == null || _values.length < ").append(maxSizeOfCompositeKey).append(") {").append(CR);
			sb.append(tab + "    ").append("continue;").append(CR);
			sb.append(tab).append("}").append(CR);
		}

		String pkey_type = AppSchemaUtil.getPkeyType(model, pkey.getName(), otype, project);

		// Column 0 goes into id for setId, and later columns into underscore-prefixed locals that
		// gSetRCode4Checkbox_nocontainer_end passes to the matching _jshpkey setters. With keys
		// code and branch these are id and _branch.
		String varname = indexOfCompositeKey == 0 ? "id" : "_" + pkey.getName();
		String srcvarname = "_values[" + indexOfCompositeKey + "]";

		gSetRCode4Checkbox_nocontainer_setparam_single(pkey_type, pkey_type, varname, srcvarname, sb, tab);
	}

	private void gSetRCode4Checkbox_nocontainer_end(String mitem_packagename, String mitem_classname, String id, String element, PrimaryKey[] r_pkeys, int maxSizeOfCompositeKey, boolean isUpdateList, StringBuilder sb, String tab) {
		// Each selected id becomes a fresh record marked chosen, so only ticked entries are added.
		sb.append(tab + "    ").append(mitem_packagename+mitem_classname).append(" r_code = ")
			.append("new ")
			.append(mitem_packagename+mitem_classname)
			.append("();")
			.append(CR);
		sb.append(tab + "    ").append("r_code.setId(id);")
			.append(CR);
		sb.append(tab + "    ").append("r_code.setChoose(true);")
			.append(CR);

		// Extra key columns are set only when the type list and primary-key list agree in length,
		// matching the locals emitted by the composite conversion.
		if (maxSizeOfCompositeKey > 1 && r_pkeys.length == maxSizeOfCompositeKey) {
			for (int i=1; i<r_pkeys.length; i++) {
				PrimaryKey r_pkey = r_pkeys[i];
				String setter = JavaSourceGenerator.setterMethod(r_pkey.getName() + "_jshpkey");
				sb.append(tab + "    ").append("r_code.").append(setter).append("(").append("_" + r_pkey.getName()).append(");").append(CR);
			}
		}

		sb.append(tab + "    ");
		// Records are added to the object named after the model id, or in update-list mode to the
		// current row item; element e.g. tags gives addTags(r_code).
		if(!isUpdateList){
			sb.append(id);
		}
		else{
			sb.append("item");
		}
		sb.append(".add")
			.append(SourceGenerator.capFirst(element))
			.append("(r_code);")
			.append(CR);
		// Closes the while loop over ids; the branch itself is closed by the next else-if or by
		// the caller's final brace.
		sb.append(tab).append("}")
			.append(CR);
	}

	private void gSetRCode4Checkbox_container(int j, String type, String otype, String id, String element
			, String mitem_packagename, String mitem_classname
			, Modelitem prename_mitem, String prename_mitem_classname
			, String prename, String packagename
			, boolean isUpdateList, Map<String,List<Modelitem>> _cbmap, Modelitem mitem, Model smodel
			, StringBuilder sb, String tab) {

			String instancename_prenameMap = prename+"Map";
			// The row index is parsed from the text after prename[. Update-list mode cuts at the
			// last ], other modes at the first one, so lines[2]/tags[5] gives 2 in the latter.
			sb.append("(element.startsWith(\"").append(prename).append("[\")) {").append(CR)
				.append(tab).append("int idx = StringUtil.intValue(").append(CR)
				.append(tab + "    ").append("element.substring(\"").append(prename)
				.append("[\".length()").append(",").append(CR)
				.append(tab + "        ").append( isUpdateList ?
						"element.lastIndexOf(\"]\")));" : "element.indexOf(\"]\")));")
				.append(CR);
			sb.append(tab).append("Integer _idx = Integer.valueOf(idx);").append(CR)
				.append(CR);
			// One container per row index is reused from the map or created and stored, so several
			// child checkboxes of row 2 all attach to the same container instance.
			sb.append(tab)
				.append(packagename).append(prename_mitem_classname).append(" ")
				.append(prename).append(" =").append(CR);
			sb.append(tab + "    ")
				.append("(").append(packagename).append(prename_mitem_classname).append(")")
				.append(CR);
			sb.append(tab + "        ")
				.append(instancename_prenameMap).append(".get(_idx);")
				.append(CR);

			sb.append(tab).append("if (").append(prename).append(" == null) {").append(CR);
			sb.append(tab + "    ").append(prename).append(" = new ").append(packagename).append(prename_mitem_classname).append("();")
				.append(CR);
			sb.append(tab + "    ").append(instancename_prenameMap).append(".put(_idx, ").append(prename).append(");")
				.append(CR);
			sb.append(tab).append("}").append(CR);

			List<Modelitem> _list = _cbmap.get(prename);
			// Each child of the parent gets its own nested branch matching prename[idx]/child; a
			// null id set is skipped by the generated null check.
			for(int k=0 ; k < _list.size() ; k++){
				Modelitem postname_mitem = (Modelitem)_list.get(k);
				String fullname = postname_mitem.getName();
				String postname = AppSchemaUtil.getChildPart(fullname);
				String postname_mitem_classname = AppSchemaUtil.getModelitemClassname(postname_mitem);
				String _type = "int";
				// The roleid type is used only for storeref children; a missing type falls back to
				// int, and a trailing [] is stripped below.
				if (mitem != null && "storeref".equals(postname_mitem.getType())) {
					_type = AppSchemaUtil.getModelitemType(project, smodel.getId(), postname_mitem, "roleid");
					if (_type == null) {
						_type = "int";
					}
				}
				if (_type.endsWith("[]")) {
					_type = _type.substring(0, _type.length()-"[]".length());
				}
				// Date and time ids cannot be converted in container checkboxes, so an error is
				// logged and String is used instead.
				if (JavaSourceGenerator.isDateOrTimeType(_type)) {
					logger.error(rman.getValue("helper.comment.createobject.invalidtype.date"));
					_type = "String";
				} else if (!JavaSourceGenerator.isBasicType(_type)) {
					_type = JavaSourceGenerator.capFirst(_type);
				}

				if (k ==0) {
					sb.append(tab);
				} else {
					sb.append(CR).append(tab).append("} else ");
				}
				sb.append("if (element.equals(\"")
					.append(prename).append("[\"+idx+\"]/").append(postname)
					.append("\")) {")
					.append(CR);

				sb.append(tab + "    ").append("Set<String> idSet = (Set<String>)cbmap.get(\"" + prename + "[\"+idx+\"]/"+postname+"\");").append(CR);
				sb.append(tab + "    ").append("if (idSet != null) {").append(CR);
				sb.append(tab + "        ").append("Iterator<String> ").append("its = idSet.iterator();")
					.append(CR);
				sb.append(tab + "        ").append("while (its.hasNext()) {").append(CR);

				sb.append(tab + "            ")
					.append(_type).append(" id = ");
				if (JavaSourceGenerator.isBasicType(_type)) {
					sb.append("StringUtil.").append(_type).append("Value(its.next().toString());");
				} else {
					sb.append("its.next().toString();");
				}
				sb.append(CR);

				sb.append(tab + "            ").append(packagename).append(postname_mitem_classname).append(" r_code =")
					.append(CR);
				sb.append(tab + "                ").append("new ")
					.append(packagename)
					.append(postname_mitem_classname)
					.append("();")
					.append(CR);
				sb.append(tab + "            ").append("r_code.setId(id);")
					.append(CR);

				sb.append(tab + "            ").append("r_code.setChoose(true);")
					.append(CR);

				// The record is added to the row container through the child's adder method, not
				// to the main object.
				sb.append(tab + "            ").append(prename).append(".")
					.append(JavaSourceGenerator.adderMethod(postname)).append("(r_code);")
					.append(CR);
				sb.append(tab + "        ").append("}").append(CR);
				sb.append(tab + "    ").append("}");
			}
			sb.append(CR);
			sb.append(tab).append("}").append(CR);
	}

	/**
	 * 参照先モデルがlistで、送信モデルに updatelistが trueとしてセットされていたら、更新リストの条件はtrue
	 * @param model 送信モデル
	 * @return 更新リストの条件を満たす場合はtrue
	 */
	private boolean isUpdateList(Model model) {
		Model rmodel = (Model)model.getIdrefAsIRNode();
		if(rmodel != null && rmodel.getType().equals("list")){
			if(model.getUpdatelist()){
				return true;
			}
		}
		return false;
	}
	private String getFullparamheader(Model model) {
		// Returns the fragment paramheader+" which opens a string literal; callers append the
		// element name and [" to close it.
		return "paramheader+\"";
	}

	/**
	 * Emits the body of the parameter loop after dual-input handling. Without checkbox entries it
	 * renumbers noselection keys, prepares tmpvalue and puts ordinary values. With them it starts
	 * an if/else-if chain over checkbox prefixes, and its final else renumbers noselection keys
	 * and puts ordinary values.
	 */
	private String gMapPutCode(String tab,	Map<String,List<Modelitem>> _cbmap, String id, boolean isUpdateList) {
		StringBuilder sb = new StringBuilder();

		if(_cbmap.size() == 0){
			sb.append(gCreateNoselectionParamKey(tab));
			sb.append(gReadyTmpvalue(tab));
			sb.append(gMapPutCodeExceptCheckbox(tab));
			return sb.toString();
		}

		sb.append(CR);

		sb.append(gReadyTmpvalue(tab));

		sb.append(tab).append("// "+rman.getValue("helper.comment.createobject.checkbox"))
			.append(CR);

		// In update-list mode the row's checkbox map is fetched or created under the row index
		// taken from the regex, so selections from different rows never mix.
		if(isUpdateList){
			sb.append(tab).append("Map<String,Set<String>> cbmap = cbmap2.get(paramheader_index);")
				.append(CR);
			sb.append(tab).append("if (cbmap == null) {")
				.append(CR);
			sb.append(tab + "    ").append("cbmap = new HashMap<String,Set<String>>();")
				.append(CR);
			sb.append(tab + "    ").append("cbmap2.put(paramheader_index, cbmap);")
				.append(CR);
			sb.append(tab).append("}")
				.append(CR);
		}

		Model smodel = AppSchemaUtil.getStoreModel(model);
		Iterator<String> _it = _cbmap.keySet().iterator();
		int i=0;
		while(_it.hasNext()){
			boolean isCompositeKey = false;
			String element = (String)_it.next();

			// Items are looked up in the store model of the generating model; a relation whose
			// target has more than one primary key means the checkbox value carries a composite
			// key.
			Modelitem mitem = AppSchemaUtil.getModelitem(element, smodel);
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);

			if (relation != null) {
				Model rmodel = (Model)relation.getIdrefAsIRNode();
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
				if (pkeys != null && pkeys.length > 1) {
					isCompositeKey = true;
				}
			}

			sb.append(tab);
			if(i == 0){
				sb.append("if ");
			} else {
				sb.append("} else if ");
			}

			sb.append("(key.startsWith(paramheader1 = ").append(getFullparamheader(model)).append(element).append("[\")) {").append(CR);

			List<Modelitem> _list = _cbmap.get(element);
			if(_list==null){
				if (!isCompositeKey) {
					// Flat checkbox: the key is recorded in cbmap. The composite variant also
					// receives tmpvalue and declares idx1, which gMapPutCodeInCheckbox uses to
					// split the value into key columns.
					sb.append(tab + "    ").append("useCheckBox = useCheckBox | setSelectedCheckboxId(\"").append(element).append("\", ")
						.append("key, paramheader1, cbmap);")
						.append(CR);
				} else {
					sb.append(tab + "    ").append("useCheckBox = useCheckBox | setSelectedCheckboxId(\"").append(element).append("\", ")
						.append("key, tmpvalue, paramheader1, cbmap);")
						.append(CR);
					sb.append(tab + "    ").append("int paramheader1len = paramheader1.length();")
						.append(CR);
					sb.append(tab + "    ").append("String idx1 = key.substring(paramheader1len, ")
						.append(CR);
					sb.append(tab + "        ").append("key.indexOf(\"]\", paramheader1len));")
						.append(CR);
				}

				sb.append(gMapPutCodeInCheckbox("idx1", tab + "    "));

			} else {
				// Grouped checkbox: for key /order/lines[2]/tags[5] and parent lines, idx1 is 2
				// and the child test uses paramheader2 = paramheader1+idx1+"]/tags[".
				sb.append(tab + "    ").append("int paramheader1len = paramheader1.length();")
					.append(CR);
				sb.append(tab + "    ").append("String idx1 = key.substring(paramheader1len,")
					.append(CR);
				sb.append(tab + "        ").append("key.indexOf(\"]\", paramheader1len));").append(CR);
				sb.append(tab + "    ").append("String paramheader2 = null;").append(CR);

				int _size = _list.size();
				for(int l=0 ; l < _size ; l++){
					String prename = element;
					Modelitem postname_mitem = (Modelitem)_list.get(l);
					String fullname = postname_mitem.getName();
					String postname = AppSchemaUtil.getChildPart(fullname);

					sb.append(tab + "    ");
					if(l == 0){
						sb.append("if (");
					} else {
						sb.append("} else if (");
					}

					sb.append("key.startsWith(paramheader2 = paramheader1+idx1+\"]/").append(postname).append("[\")) {")
						.append(CR);

					if (!isCompositeKey) {
						sb.append(tab + "        ").append("useCheckBox = useCheckBox | setSelectedCheckboxId(\"")
							.append(prename).append("[\"+idx1+\"]/").append(postname).append("\", ")
							.append("key, paramheader2, cbmap);")
							.append(CR);
					} else {
						sb.append(tab + "        ").append("useCheckBox = useCheckBox | setSelectedCheckboxId(\"")
							.append(prename).append("[\"+idx1+\"]/").append(postname).append("\", ")
							.append("key, tmpvalue, paramheader2, cbmap);")
							.append(CR);
					}
				}
				sb.append(gMapPutCodeInCheckbox("idx1", tab + "    "));
				// Keys under the row that match no checkbox child fall into this else and are
				// stored as ordinary values.
				sb.append(tab + "    ").append("} else {").append(CR);//check用のelseの終り
				sb.append(gMapPutCodeExceptCheckbox("                    "));
				sb.append(tab + "    ").append("}").append(CR);
			}
			i++;
		}

		sb.append(tab).append("} else {")
			.append(CR);
		// Keys outside every checkbox prefix are ordinary parameters; noselection renumbering is
		// applied only on this path.
		sb.append(gCreateNoselectionParamKey(tab + "    "));
		sb.append(gMapPutCodeExceptCheckbox(tab + "    "));
		sb.append(tab).append("}")
			.append(CR);

		return sb.toString();
	}

	private String gReadyTmpvalue(String tab) {
		Model smodel = AppSchemaUtil.getStoreModel(model);
		StringBuilder sb = new StringBuilder();
		sb.append(tab);
		String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
		if (mitemFooter == null || mitemFooter.length() == 0) {
			// With a real-filename footer on the store model, the suffix-aware variant is called
			// with that footer; otherwise the plain value conversion is used.
			sb.append("String tmpvalue = getValueForCreateObject(key, value);");
		} else {
			sb.append("String tmpvalue = getValueForCreateObjectWithRealFilenameSuffix(key, value, \"")
				.append(mitemFooter)
				.append("\");");
		}
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Emits the ordinary put for a non-null tmpvalue. Store items that are not check relations and
	 * that reach a composite-key model, directly or through a ref relation's target item, each get
	 * a branch splitting tmpvalue into tokens under separate keys. The branches chain with else,
	 * and the final else puts key to tmpvalue.
	 */
	private String gMapPutCodeExceptCheckbox(String tab) {
		StringBuilder sb = new StringBuilder();
		sb.append(tab).append("if (tmpvalue != null) {").append(CR);

		// The type of the referenced model decides key shapes: condition models use only the child
		// part of a child name.
		Model _model = (Model) model.getIdrefAsIRNode();

		String mtab = "";
		for (IModelChoice imc : AppSchemaUtil.getStoreModel(model).getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);

				if (relation == null || !"check".equals(relation.getType())) {
					Model rmodel = null;
					PrimaryKey[] pkeys = null;

					if (relation != null) {
						rmodel = (Model)relation.getIdrefAsIRNode();
						pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
					} else {
						relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
						if (relation != null) {
							Model __rmodel = (Model)relation.getIdrefAsIRNode();
							Modelitem __rmitem = AppSchemaUtil.getModelitem(relation.getName(), __rmodel);

							Relation __rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(__rmitem);
							if (__rel_rmitem != null) {
								rmodel = (Model)__rel_rmitem.getIdrefAsIRNode();
								pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
							}
						}
					}
					// For an item cust with keys id and branch, key /order/cust[1]/@id stores
					// tokens[0] under that key and tokens[1] under .../cust[1]/@branch_jshpkey; a
					// refname is placed before the key name.
					if (pkeys != null && pkeys.length > 1) {
						StringBuilder key4judge = new StringBuilder("(paramheader + ");
						if ("condition".equals(_model.getType()) && AppSchemaUtil.hasChildPart(mitem.getName())) {
							key4judge.append("\"" + AppSchemaUtil.getChildPart(mitem.getName()));
						} else {
							key4judge.append("\"" + mitem.getName());
						}
						key4judge.append("[1]/@id");
						key4judge.append("\")");

						StringBuilder key4judge2 = new StringBuilder("(paramheader + ");
						if ("condition".equals(_model.getType()) && AppSchemaUtil.hasChildPart(mitem.getName())) {
							key4judge2.append("\"" + AppSchemaUtil.getChildPart(mitem.getName()));
						} else if (!"condition".equals(_model.getType()) && AppSchemaUtil.hasChildPart(mitem.getName())) {
							key4judge2.append("\"" + AppSchemaUtil.getParentPart(mitem.getName()));
							key4judge2.append("[\" + _index + \"]/");

							key4judge2.append(AppSchemaUtil.getChildPart(mitem.getName()));
						} else {
							key4judge2.append("\"" + mitem.getName());
						}

						// mtab marks that a branch was emitted: the first if gets an indent, later
						// ifs follow the preceding "} else " directly, and the final put becomes a
						// braced else.
						if (mtab.equals("")) {
							sb.append(tab + "    ");
						}
						sb.append("if (");
						if (!"condition".equals(_model.getType()) && AppSchemaUtil.hasChildPart(mitem.getName())) {
							// Child items outside condition models are matched by prefix parent[
							// and suffix ]/child[1]/@id, and the generated _index rebuilds per-row
							// keys such as parent[3]/child[1]/@id.
							sb.append("key.startsWith(paramheader + \"").append(AppSchemaUtil.getParentPart(mitem.getName()))
								.append("[\") && key.endsWith(\"]/").append(AppSchemaUtil.getChildPart(mitem.getName()))
								.append("[1]/@id\")) {");
						} else {
							sb.append(key4judge).append(".equals(key)) {");
						}
						sb.append(CR);

						if (!"condition".equals(_model.getType()) && AppSchemaUtil.hasChildPart(mitem.getName())) {
							sb.append(tab + "        ").append("String _tmp = key.substring((paramheader + \"")
								.append(AppSchemaUtil.getParentPart(mitem.getName())).append("[\").length());").append(CR);
							sb.append(tab + "        ").append("String _index = _tmp.substring(0, _tmp.indexOf(\"]\"));").append(CR);
						}

						sb.append(tab + "        ").append("String[] tokens = tmpvalue.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());").append(CR);
						sb.append(tab + "        ").append("if (tokens != null && tokens.length > 0) { ").append("map.put(");
						if (!"condition".equals(_model.getType()) && AppSchemaUtil.hasChildPart(mitem.getName())) {
							sb.append(key4judge2).append("[1]/@id").append("\")");
						} else {
							sb.append(key4judge);
						}
						sb.append(", tokens[0]); }").append(CR);
						for (int i=1; i<pkeys.length; i++) {
							PrimaryKey pkey = pkeys[i];
							StringBuilder key4other = new StringBuilder(key4judge2);
							key4other.append("[1]/@");
							if (StringUtils.isBlank(pkey.getRefname())) {
								key4other.append(pkey.getName()).append("_jshpkey");
							} else {
								key4other.append(pkey.getRefname()).append("_").append(pkey.getName()).append("_jshpkey");
							}
							key4other.append("\")");

							sb.append(tab + "        ")
								.append("if (tokens != null && tokens.length > ").append(i).append(") { ")
								.append("map.put(")
								.append(key4other)
								.append(", tokens[" + i + "]); }").append(CR);
						}

						sb.append(tab + "    ");
						sb.append("} else ");

						mtab = "    ";
					} //pkeys...
				} //relation
			} //is modelitem
		} //for content

		if (mtab.equals("    ")) {
			sb.append("{").append(CR);
		}
		sb.append(tab + "    " + mtab).append("map.put(key, tmpvalue);").append(CR);

		if (mtab.equals("    ")) {
			sb.append(tab + "    ").append("}").append(CR);
		}
		sb.append(tab).append("}").append(CR);

		return sb.toString();
	}

	private String gMapPutCodeInCheckbox(String idxstr, String tab) {
		StringBuilder sb = new StringBuilder();
		sb.append(tab).append("if (tmpvalue != null) {").append(CR);
		boolean isProcessed = false;

		String mtab = "";
		for (IModelChoice imc : AppSchemaUtil.getStoreModel(model).getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);

				if (relation != null && "check".equals(relation.getType())) {
					Model rmodel = (Model)relation.getIdrefAsIRNode();
					PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
					if (pkeys != null && pkeys.length > 1) {
						StringBuilder key4judge = new StringBuilder("(paramheader + ");
						key4judge.append("\"" + mitem.getName());
						key4judge.append("[");
						key4judge.append("\" + " + idxstr + " + \"");
						key4judge.append("]/@id");
						key4judge.append("\")");

						if (mtab.equals("")) {
							sb.append(tab + "    ");
						}
						sb.append("if (").append(key4judge).append(".equals(key)").append(") {").append(CR);

						sb.append(tab + "        ").append("String[] tokens = tmpvalue.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());").append(CR);
						sb.append(tab + "        ").append("if (tokens != null && tokens.length > 0) { ").append("map.put(")
							.append(key4judge)
							.append(", tokens[0]); }").append(CR);
						for (int i=1; i<pkeys.length; i++) {
							PrimaryKey pkey = pkeys[i];
							StringBuilder key4other = new StringBuilder("(paramheader + ");
							key4other.append("\"" + mitem.getName());
							key4other.append("[");
							key4other.append("\" + " + idxstr + " + \"");
							key4other.append("]/@");
							key4other.append(pkey.getName() + "_jshpkey");
							key4other.append("\")");
							sb.append(tab + "        ").append("if (tokens != null && tokens.length > ").append(i).append(") { ").append("map.put(")
								.append(key4other)
								.append(", tokens[" + i + "]); }").append(CR);
						}

						sb.append(tab + "    ");
						sb.append("} else ");

						mtab = "    ";
						isProcessed = true;
					} //pkeys...
				} //relation != null ...
			} //is modelitem
		} //for content

		if (!isProcessed) {
			return "";
		}

		if (mtab.equals("    ")) {
			sb.append("{").append(CR);
		}
		sb.append(tab + "    " + mtab).append("map.put(key, tmpvalue);").append(CR);

		if (mtab.equals("    ")) {
			sb.append(tab + "    ").append("}").append(CR);
		}
		sb.append(tab).append("}").append(CR);

		return sb.toString();
	}

	public String gCreateObject_MultiPartFormMethod(Model smodel) {
		StringBuilder sb = new StringBuilder();

		String classname = AppSchemaUtil.getClassname(model);

		String[] msg_param = new String[1];
		msg_param[0] = "p ActionParameter";
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.createobject"), msg_param, classname));
		sb.append("    ").append("public ").append(classname)
			.append(" createObject_MultiPartForm0").append("(MultiPartForm multi, ActionParameter p)")
			.append(CR);
		sb.append("    ").append("{")
			.append(CR);
		sb.append("        ").append("if (multi == null) {").append(CR);
		// With no multipart form, condition models yield null while other models yield an empty
		// object.
		if ("condition".equals(smodel.getType())) {
			sb.append("            ").append("// ").append(rman.getValue("helper.comment.createobject.retnull"))
				.append(CR);
			sb.append("            ").append("return null;")
			.append(CR);
		} else {
			sb.append("            ").append("return new ").append(classname).append("();")
				.append(CR);
		}
		sb.append("        ").append("}").append(CR);
		sb.append(CR);

		String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
		// With a footer the form is converted with that footer and the _jshclear marker, and a map
		// holding no value under /id/ yields an empty object instead of calling createObject.
		if (mitemFooter != null && mitemFooter.length() > 0) {
			sb.append("        ").append("Map<String, Object[]> map = ")
				.append("createObject_MultiPartFormWithRealFilenameSuffix(multi, ").append("\"").append(mitemFooter).append("\", ").append("\"").append("_jshclear").append("\", p);")
				.append(CR);
			sb.append("        ").append("if (isEmptyValue(\"/" + model.getId() + "/\", map)) {").append(CR);
			sb.append("            ").append("return new ").append(classname).append("();").append(CR);
			sb.append("        ").append("}").append(CR);
			sb.append(CR);
			sb.append("        ").append("return createObject(map, p);").append(CR);
		} else {
			sb.append("        ").append("return createObject(multi.getContentsListMap(), p);").append(CR);
		}

		sb.append("    ").append("}").append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Returns the referenced Model, or null after logging the model id and idref.
	 */
	public Model getIdrefModel() {
		IRNode node = model.getIdrefAsIRNode();
		if (node != null && (node instanceof Model)) {
			return (Model) node;
		}
		Object[] o ={model.getId(),model.getIdref()};
		logger.error(rman.getValue("value.null.rmodel",o));
		return null;
	}

	protected String gCreateNoselectionParamKey(String tab) {
		StringBuilder sb = new StringBuilder();

		Model smodel = getIdrefModel();
		if (smodel == null) return sb.toString();

		// Only condition models with content renumber these keys: each key beginning
		// noselection_jshparam[ becomes noselection_jshparam[1], then [2], in iteration order
		// regardless of the submitted index.
		if ("condition".equals(smodel.getType())
			&& smodel.getContent() != null
			&& smodel.getContent().length != 0) {

			sb.append(tab).append("if (");
			sb.append("key.startsWith(paramheader+\"").append("noselection_jshparam").append("[\"");
			sb.append(")")
				.append(") {")
				.append(CR);

			sb.append(tab + "    ").append("key = paramheader + \"").append("noselection_jshparam").append("[\" + noselection_index + \"]\";")
				.append(CR);
			sb.append(tab + "    ").append("noselection_index++;")
				.append(CR);
			sb.append(tab).append("}").append(CR);
		}
		return sb.toString();
	}

	/**
	 * 子要素を持つmodelitemごとに、createNewContainer_xxxx()メソッドの呼び出しを生成する。<br>
	 * @param smodel 入力モデル
	 * @param sb 結果を格納するソース作成用のバッファ
	 * @param packagename
	 * @param id
	 */
	private void process0_contfilename(Model smodel, StringBuilder sb, String packagename, String id) {
		// Emits createNewContainer_<item> calls only for a store-referencing model and only for
		// container items that have filename children, the same test gCreateNewContainer uses, so
		// every emitted call has a matching generated method.
		Model rmodel = (Model)model.getIdrefAsIRNode();
		if (!rmodel.getType().equals("store")) return ;

		IModelChoice[] imc = smodel.getContent();
		if(imc == null) return ;

		for(int i=0 ; i < imc.length ; i++){
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];

				if (mitem.getHasChild()) {
					Map<String,Modelitem> jshfilenameMitem = getJshfilenameMitem(smodel, mitem);
					if (jshfilenameMitem == null || jshfilenameMitem.size() == 0) continue;

					sb.append("        ")
						.append("createNewContainer_" + mitem.getName() + "(parammap, " + id + ");")
						.append(CR);
				}
			}
		}
	}


	/**
	 * 生成されたcreateObjectメソッド内において呼び出される関数群であるcreateNewContainer_xxxx()メソッドを生成する。<br>
	 *
	 * @param smodel 入力モデル
	 * @return 生成された関数群のソース
	 */
	private String gCreateNewContainer(Model smodel) {
		StringBuilder sb = new StringBuilder();

		Model rmodel = (Model)model.getIdrefAsIRNode();
		// As in process0_contfilename, non-store targets get no container methods.
		if (!rmodel.getType().equals("store")) return sb.toString();

		IModelChoice[] imc = smodel.getContent();
		if (imc == null) return sb.toString();

		for (int i=0 ; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if (mitem.getHasChild()) {
					gCreateNewContainer(sb, smodel, mitem);
				}
			}
		}

		return sb.toString();
	}


	/**
	 * 生成されたcreateObjectメソッド内において呼び出される関数そのもの、 createNewContainer_xxxx()メソッドを生成する。<br>
	 *
	 * @param sb 結果を格納するソース作成用のバッファ
	 * @param smodel 入力モデル
	 * @param cont_mitem コンテナを意味するmodelitem
	 */
	private void gCreateNewContainer(StringBuilder sb, Model smodel, Modelitem cont_mitem) {
		// Writes one private method per container item that lists its filename child names and
		// delegates to createNewContainer with the model id, container name and footer.
		IModelChoice[] imc = smodel.getContent();
		if(imc == null) return ;

		String realFilenameRefModelitemFooter = smodel.getRealFilenameRefModelitemFooter();
		String cont_mitemname = cont_mitem.getName();
		Map<String,Modelitem> jshfilenameMitem = getJshfilenameMitem(smodel, cont_mitem);
		if (jshfilenameMitem == null || jshfilenameMitem.size() == 0) return;

		sb.append("    ");
		sb.append("private void createNewContainer_" + cont_mitemname +"(Map<String, Object[]> parammap, " + AppSchemaUtil.getClassname(model) + " entityp) {");
		sb.append(CR);

		// 関数の中での記述は主に、createNewContainer関数使用の準備関連の処理を行う。
		sb.append("        ");
		sb.append("final String[] filename_keys = {");
		sb.append(CR);
		boolean isfirst = true;
		// A closing quote and comma are written before every entry but the first, and one final
		// quote after the last, so keys docs/photo and docs/scan give {"photo", "scan"}.
		for (String filename_key : jshfilenameMitem.keySet()) {
			if (!isfirst) {
				sb.append("\",");
				sb.append(CR);
			}
			isfirst = false;
			sb.append("            ");
			sb.append("\"").append(AppSchemaUtil.getChildPart(filename_key));
		}
		if (!isfirst) {
			sb.append("\"");
			sb.append(CR);
		}
		sb.append("        ");
		sb.append("};");
		sb.append(CR);
		sb.append("        ");
		sb.append("createNewContainer(parammap, entityp, \"").append(model.getId()).append("\", \"").append(cont_mitemname).append("\", filename_keys, \"").append(realFilenameRefModelitemFooter).append("\");");

		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
	}


	/**
	 * コンテナ直下のmodelitemのうち、名前がrealfilenamerefmodelitemfooterで終わるものを抽出する。<br>
	 * このハッシュマップの key は modelitem名からフッターを除いたもの、value はそのmodelitemになる。<br>
	 *
	 * @param smodel
	 * @param cont_mitem コンテナを意味するmodelitem
	 * @return filename要素のハッシュマップ
	 */
	private Map<String,Modelitem> getJshfilenameMitem(Model smodel, Modelitem cont_mitem) {
		// Returns null when there is no content or no footer, otherwise a possibly empty map in
		// content order. With footer _file, an item docs/photo_file under container docs is stored
		// under key docs/photo.
		IModelChoice[] imc = smodel.getContent();
		if(imc == null) return null;

		String realFilenameRefModelitemFooter = smodel.getRealFilenameRefModelitemFooter();
		if (realFilenameRefModelitemFooter == null) return null;

		String cont_mitemname = cont_mitem.getName();
		Map<String,Modelitem> jshfilenameMitem = new LinkedHashMap<String,Modelitem>();

		for(int i=0 ; i < imc.length ; i++){
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];

				String mitemname = mitem.getName();
				if (AppSchemaUtil.getParentPart(mitemname).equals(cont_mitemname)
					&& realFilenameRefModelitemFooter != null
					&& mitemname.endsWith(realFilenameRefModelitemFooter)) {
					String key = mitemname.substring(0, mitemname.length()-realFilenameRefModelitemFooter.length());
					jshfilenameMitem.put(key, mitem);
				}
			}
		}

		return jshfilenameMitem;
	}
}
