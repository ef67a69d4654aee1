/*
 * Generates the Java source of a filter helper class for one presentation model. The class is
 * declared to extend FilterHelper over the model's item class, and its filter0 method runs string
 * filters over the object's item values. gHelperMethod0 walks the items of the referenced source
 * model and hands each to gModelitemProcess, which routes it to gHasChild for grouped children or
 * to one of the gAdapt* emitters. The emitters record filter names in the shared filterMap. After
 * the body is built, a placeholder is replaced with one filterman.getFilter declaration per
 * distinct filter, so the map must be complete before that replacement. processedItemNameSet is
 * shared through the recursion so the top-level loop skips items already emitted.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the models and class names fixed at construction, plus filterMap, which the item emitters
 * fill while gHelperMethod0 runs.
 */
public class HelperGenerator_filter extends HelperPresentationGenerator
{
	protected Logger logger = LogManager.getLogger(
										HelperGenerator_filter.class.getName());

	private String packagename;
	private String classname;
	private String fullclassname;
	/**
	 * Starts as the model this presentation model refers to by idref; for an update list over a
	 * list model it is moved one idref further, to the list's element model.
	 */
	private Model smodel;
	
	/**
	 * Maps an item key to a filter variable name. Insertion order is kept, so the generated
	 * declarations follow the order in which filters were first seen. Putting an existing key
	 * replaces its value but keeps its position.
	 */
	Map<String, String> filterMap = null;

	public HelperGenerator_filter(Project project, Model model)
	{
		super(project, model);
		smodel = (Model)model.getIdrefAsIRNode();

		packagename = AppSchemaUtil.getPackagename(model, project);
		classname = AppSchemaUtil.getClassname(model);

		// In the update-list case the filtered type becomes packagename + "Item"; otherwise it is
		// the bare class name. For example, classname "Foo" gives fullclassname "Foo".
		if (smodel.getType().equals("list") && model.getUpdatelist()) {
			smodel = (Model)smodel.getIdrefAsIRNode();
			classname = "Item";
			fullclassname = packagename + classname;
		} else {
			fullclassname = classname;
		}

		// Starts empty for each generator instance and is filled only during item emission.
		filterMap = new LinkedHashMap<String, String>();
	}

	// ===== Get =====
	@Override
	public String getClassname()
	{
		@SuppressWarnings("unused")
		String dicon_filename = 
							AppSchemaUtil.getHelperClassname4Dicon(model, project, "FilterHelper");
		// The helper class name uses the shared naming rule with the suffix "FilterHelper".
		return AppSchemaUtil.getHelperClassname(model, "FilterHelper");
	}

	/**
	 * Returns true unconditionally; subclasses may override it.
	 */
	protected boolean needsFilterObject()
	{
		return true;
	}

	@Override
	public String gClassDeclaration()
	{
		// Emits "public class <name> extends jp.dravovio.jfc.app.FilterHelper<fullclassname>"
		// followed by CR.
		StringBuilder sb = new StringBuilder();

		sb.append("public class ");
		sb.append(getClassname());

		sb.append(" extends jp.dravovio.jfc.app.FilterHelper<");
		sb.append(fullclassname);
		sb.append(">");

		sb.append(CR);

		return sb.toString();
	}

	@Override
	protected String gHelperMethod0(){
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		IRNode node = model.getIdrefAsIRNode();
		// If the idref does not resolve to a Model, the error is logged and an empty string is
		// returned, so no filter0 method is generated.
		if(node == null || ! (node instanceof Model) ){
			Object[] o = { model.getId(), model.getIdref() };
			logger.error( rman.getValue( "value.null.rmodel", o ) );
			return sb.toString();
		}

		// These values fill the placeholders of the resource comment template; the first combines
		// the model id with the class name.
		String[] msg_param = new String[3];
		msg_param[0] = id + " " + classname;
		msg_param[1] = "filterman Filter Manager";
		msg_param[2] = "itemSet set of the target";

		sb.append( 
			CommentGenerator.gComment(rman.getValue("struts.comment.filtering"), msg_param, null)
		);

		// The generated parameter takes the model id as its name, so every emitted statement
		// refers to the filtered object by that id.
		sb.append("    ");
		sb.append("protected");
		sb.append(" ");
		sb.append("void");
		sb.append(" ");
		sb.append("filter0(");
		sb.append(fullclassname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ");
		sb.append("FilterManager filterman,");
		sb.append(CR);
		sb.append("        ");
		sb.append("Set<String> itemSet)");
		sb.append(CR);

		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		// Keys are item names. An item without an entry here yields empty code from
		// gModelitemProcess and gets no if-block.
		Map<String, Modelitem> itemMap = 
				AppSchemaUtil.createPresentationModelitemMap(project, model, smodel);

		// These actions are only consulted to detect rich textarea display items.
		Action[] actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());

		// フィルタ初期化コードの挿入位置（最後に置換する）
		sb.append("$$$FILTERMAPCODE$$$");

		// Shared with every nested gModelitemProcess call. Children emitted inside a gHasChild
		// loop are recorded here, so the top-level loop skips them when it reaches them later.
		Set<String> processedItemNameSet = new HashSet<String>();

		// With no content, filter0 contains only the filter declarations and an empty body.
		IModelChoice[] simc = smodel.getContent();
		if(simc != null){
			sb.append(CR);
			for(int i=0; i<simc.length; i++){
				if(!(simc[i] instanceof Modelitem)){
					continue;
				}
				Modelitem sitem = (Modelitem)simc[i];
				if (processedItemNameSet.contains(sitem.getName())) {
					continue;
				}
				// 生成対象外のモデルアイテムは除外する
				if(AppSchemaUtil.isGenerationModelitem(sitem.getName(), smodel)){
					continue;
				}

				// Skip string items shown as a rich textarea (WYSIWYG editor).
				if(JavaSourceGenerator.isStringType( sitem.getType() ) &&
									ArrayUtils.isNotEmpty(actions) ){
					// Checks every presentation of every action; one display item of type
					// "rtextarea" with this name is enough, and the labelled break leaves both
					// loops at once.
					boolean isRichTextarea = false;
					loop1:
					for (Action action: actions) {
						Presentation[] presentations =
										AppSchemaUtil.getPresentation(project, action);
						if (ArrayUtils.isEmpty(presentations)) {
							continue;
						}
						for (Presentation presentation: presentations) {
							Displayitem ditem =
									AppSchemaUtil.getDisplayitem(sitem.getName(), presentation);
							if (ditem != null && "rtextarea".equals(ditem.getType())) {
								isRichTextarea = true;
								break loop1;
							}
						}
					}
							
					if(isRichTextarea) {
						continue;
					}
				}

				String elementname = sitem.getName();
				// The leading slash is stripped first, so "/addr/zip" becomes "addr/zip". A slash
				// after position 0 gives nest level 1, while "zip" (indexOf -1) gives level 0.
				if(elementname.charAt(0) == '/'){
					elementname = elementname.substring(1);
				}
				int nestlevel = elementname.indexOf("/") > 0 ? 1 : 0;
				elementname =
						SourceGenerator.getElementNameByNestLevel(elementname, nestlevel);

				// For update lists, only items that the presentation model also declares under
				// exactly the same name are emitted.
				if(model.getUpdatelist()){
					boolean isok = false;
					IModelChoice imc[] = model.getContent();
					for(int j=0; j<imc.length; j++){
						if(!(imc[j] instanceof Modelitem)){
							continue;
						}
						Modelitem item = (Modelitem)imc[j];
						if(item.getName().equals(sitem.getName())){
							isok = true;
							break;
						}
					}
					if(!isok){
						continue;
					}
				}

				// id and rid are passed as null, so every emitter falls back to the model id as
				// the object name. The base indent "    " sits inside the method body.
				String fsrc = gModelitemProcess(sitem, smodel, itemMap, "    ", nestlevel, null, null, processedItemNameSet);
				// Empty code means nothing to filter, so no guard is written. Otherwise the guard
				// reads, for example, if (itemSet == null || itemSet.contains("zip")) { ... }; a
				// null itemSet filters every item.
				if(fsrc != null && fsrc.length() > 0){
					sb.append("        ");
					sb.append("if (itemSet == null");
					sb.append(" || itemSet.contains(");
					sb.append("\"");
					sb.append(elementname);
					sb.append("\"");
					sb.append(")");
					sb.append(") {");
					sb.append(CR);
					sb.append( fsrc );
					sb.append("        ");
					sb.append("}");
					sb.append(CR);
				}
			}
		}

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// The placeholder can only be replaced after the loop, because filterMap is filled while
		// items are emitted. Replacing it earlier would leave filter variables used but never
		// declared.
		return sb.toString().replace(
			"$$$FILTERMAPCODE$$$",
			gFilterInitializeCode(filterMap, "        ")
		);
	}

	/**
	 * Emits "StringFilter f = filterman.getFilter("f");" once for each distinct filter name, in
	 * map order. For example, {a->f1, b->f1, c->f2} yields two lines, and an empty map yields "".
	 */
	protected String gFilterInitializeCode(
		Map<String, String> filterMap, String tab) {

		StringBuilder sb = new StringBuilder();
		Set<String> uniqueCheckSet = new HashSet<String>();

		Iterator<String> it = filterMap.values().iterator();
		while (it.hasNext()) {
			String filtername = it.next();
			if (uniqueCheckSet.contains(filtername)) {
				continue;
			}
			uniqueCheckSet.add(filtername);

			sb.append(tab);
			sb.append("StringFilter ");
			sb.append(filtername);
			sb.append(" = filterman.getFilter(");
			sb.append("\"");
			sb.append(filtername);
			sb.append("\"");
			sb.append(");");
			sb.append(CR);
		}

		return sb.toString();
	}

	/**
	 * Convenience overload with no base indent, nest level 0, and the model id as the object name.
	 */
	protected String gModelitemProcess(Modelitem ritem, Model rmodel, Map<String, Modelitem> itemMap, Set<String>processedItemNameSet)
	{
		return gModelitemProcess(ritem, rmodel, itemMap, "", 0, null, null, processedItemNameSet);
	}

	protected String gModelitemProcess(Modelitem ritem, Model rmodel, Map<String, Modelitem> itemMap, String basetab, int nestlevel, String id, String rid, Set<String> processedItemNameSet)
	{
		StringBuilder sb = new StringBuilder();

		// The presentation model's item decides the filter; the source item decides type, children
		// and multiplicity.
		Modelitem item = itemMap.get( ritem.getName() );
		if (item == null) {
			return sb.toString();	// 空ソースを返す
		}

		// A parent item is handled entirely by gHasChild and is not itself recorded as processed
		// here.
		if(ritem.getHasChild()){
			sb.append(gHasChild(ritem, rmodel, itemMap, basetab, nestlevel, id, rid, processedItemNameSet));
			return sb.toString();
		}

		boolean isUpdateList = false;
		if (model.getUpdatelist()) {
			isUpdateList = true;
		}

		// item is non-null at this point, so the filter always comes from the presentation model's
		// item.
		String filtername = item != null ? item.getFilter() : null;

		if ( filtername == null || filtername.length() == 0 ) {
			if ("storeref".equals(ritem.getType())) {
			}
		
			// filter未指定の場合は正規化のみ行う
			if(AppSchemaUtil.isAnormOption(item) && !isUpdateList){
				// Only the anorm path emits code for an item without a filter. Without the anorm
				// option, or in an update list, the item yields "" and is not recorded.
				sb.append(gAdaptFilter_anorm(ritem, model, id == null ? model.getId() : id, filtername, basetab, nestlevel));
				processedItemNameSet.add(ritem.getName());
			}
			return sb.toString();
		}

		// filter (itemsection's) may be ignored,
		// if type of corresponding target modelitem is storeref with IRelation.
		// So, check.
		String rtype = ritem.getType();

		// For a storeref with a ref-type relation, the type of the related item replaces rtype.
		// Non-transient items may also take a non-blank filter from this model's same-named item.
		if("storeref".equals(rtype.toLowerCase())){
			// まずreftypeがmaster/storeかどうかを調べる
			Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(ritem);
			if(_rrelation != null){
				Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), ritem);
				rtype = refmitem.getType();				

				if(!ritem.getTransient()){
					Modelitem p_ritem = AppSchemaUtil.getModelitem(ritem.getName(), model);
					if(p_ritem != null){
						String p_ritem_filter = p_ritem.getFilter();
						if(StringUtils.isNotBlank(p_ritem_filter)){
							// モデル側のモデルアイテムに設定されたフィルターを優先する
							filtername = p_ritem_filter;
						}
					}
				}
			}
		}

		// Storeref items that stay storeref are skipped here, because gAdaptStorerefFilter
		// registers its own filter under the element name. The key used here is the child part of
		// the item name.
		if(StringUtils.isNotBlank(filtername)){
			if(!("storeref".equals(rtype))){
				filterMap.put(AppSchemaUtil.getChildPart(ritem.getName()), filtername);
			}
		}

		// Passed only to the gAdaptFilter and storeref emitters.
		boolean isControlFlag = AppSchemaUtil.isControl( item );

		// 検索条件モデルでは複数値用のフィルタ処理を行わない
		if((ritem.getMultiple()) && !("condition".equals(rmodel.getType()))){

			// Multi-valued items take the array emitter whatever their type, except in condition
			// models.
			sb.append(gAdaptMultiFilter(ritem, model, id == null ? model.getId() : id, filtername, basetab, nestlevel));
		}else{
			if("masterref".equals(rtype)){
				// For masterref the id filter is turned off, so only each element's content is
				// filtered.
				sb.append(gAdaptRefFilter(ritem, model, id == null ? model.getId() : id, filtername, basetab, nestlevel, false));
			} else if ("storeref".equals(rtype)) {
				// refのRtypeがstoreの場合、ここで該当項目のフィルター指定を行う
				sb.append(gAdaptStorerefFilter(ritem, rmodel, id == null ? model.getId() : id, basetab, nestlevel, isControlFlag));
			} else if ("combo".equals(ritem.getDualinputmethod())) {
				// itemtypeがcomboのとき(Ref部分のみフィルタ指定)
				if ("store".equals(rmodel.getType())) {
					// Uses the overload that filters both id and content. A combo item in a
					// non-store model emits nothing but is still recorded below.
					sb.append(gAdaptRefFilter(ritem, model, id == null ? model.getId() : id, filtername, basetab, nestlevel));
				}
			}else if(AppSchemaUtil.isAnormOption(item) && !isUpdateList){
				sb.append(gAdaptFilter_anorm(ritem, model, id == null ? model.getId() : id, filtername, basetab, nestlevel));
			} else {
				sb.append(gAdaptFilter(ritem, model, id == null ? model.getId() : id, filtername, basetab, nestlevel, isControlFlag));
			}
		}

		// Recorded whatever branch ran, even when the emitted code is empty.
		processedItemNameSet.add(ritem.getName());

		return sb.toString();
	}

	/**
	 * Convenience overload with no base indent, nest level 0 and default object names.
	 */
	protected String gHasChild(Modelitem ritem, Model rmodel, Map<String, Modelitem> itemMap, Set<String> processedItemNameSet)
	{
		return gHasChild(ritem, rmodel, itemMap, "", 0, null, null, processedItemNameSet);
	}

	protected String gHasChild(Modelitem ritem, Model rmodel, Map<String, Modelitem> itemMap, String basetab, int nestlevel, String id, String rid, Set<String> processedItemNameSet)
	{
		StringBuilder sb = new StringBuilder();

		// Past 24 levels, the error is logged and no loop is emitted for this group or anything
		// below it.
		if(nestlevel > 24){
			logger.error(rman.getValue("helper.comment.nestover", model.getId()));
			return sb.toString();
		}

		String varname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);
		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, rmodel);
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);

		// Nested calls pass varname + "_p" as id, so inner statements work on the current loop
		// element rather than the top object.
		id = id == null ? model.getId() : id;
		rid = rid == null ? rmodel.getId() : rid;

		String packagename = AppSchemaUtil.getPackagename(model, project);

		// Emits a null-checked array read through the group's getter, then a for-each over it
		// whose element is named varname_p. For varname "addr" that gives addr_p_ary and addr_p.
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("// "+varname+" : Multiple");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append(packagename);
		sb.append(fullname_mitem_classname+"[]");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(varname+"_p_ary" + " = ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(varname+"_p_ary");
		sb.append(" != null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("for (");
		sb.append(packagename);
		sb.append(fullname_mitem_classname);
		sb.append(" ");
		sb.append(varname+"_p");
		sb.append(" : ");
		sb.append(varname+"_p_ary");
		sb.append(") {").append(CR);

		// Scans the whole model for this group's descendants: names starting "addr/" or containing
		// "/addr/" after position 0 (for example "x/addr/zip"). The bare "addr/" entry is skipped,
		// and each match is processed one nest level deeper.
		IModelChoice imc[] = rmodel.getContent();
		if(imc != null){
			for(int i=0; i<imc.length; i++){
				if(imc[i] instanceof Modelitem){
					Modelitem _item = (Modelitem)imc[i];
					String _name = _item.getName();
					if(_name.charAt(0) == '/'){
						_name = _name.substring(1);
					}
					if(_name.startsWith(varname+"/") || (_name.indexOf("/"+varname+"/") > 0)){
						if(!_name.equals(varname+"/")){
							sb.append(gModelitemProcess(_item, rmodel, itemMap, basetab+"        ", nestlevel+1, varname+"_p", varname , processedItemNameSet));
						}
					}
				}
			}
		}

		// Closes the for-each loop and the null check opened above.
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Overload with isControlFlag set to false.
	 */
	protected String gAdaptFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel)
	{
		return gAdaptFilter( ritem, model, objectname, filtername, basetab, nestlevel, false );
	}

	protected String gAdaptFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel, boolean isControlFlag )
	{

		// Each emitted block declares its own local named after the element, plus "String s". The
		// null-check braces give every item a separate scope, so these names never clash.
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);
		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, model);
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);

		String p_packagename = AppSchemaUtil.getPackagename(model, project);

		StringBuilder sb = new StringBuilder();
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(" != null) {");
		sb.append(CR);

		String instancename = elementname;

		sb.append(basetab + "            ");
		sb.append(p_packagename);
		sb.append(fullname_mitem_classname);
		sb.append(" ");
		sb.append(instancename);
		sb.append(" = ");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(";");
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append("String s = ");
		// A null filter name emits a plain copy of the content, so setContent writes back the same
		// value.
		if(filtername != null){
			sb.append(filtername);
			sb.append(".filter(");
			sb.append(instancename);
			sb.append(".getContent());");
		}else{
			sb.append(instancename);
			sb.append(".getContent();");
		}
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append(instancename);
		sb.append(".setContent(s);");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append("}");

		sb.append(CR);

		return sb.toString();
	}

	protected String gAdaptFilter_anorm(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel)
	{
		// Follows the same pattern as gAdaptFilter, but the local's type is written without the
		// package prefix and a normalization step may follow the filter.
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);

		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);

		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, model);
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);

		StringBuilder sb = new StringBuilder();

		String instancename = elementname;

		String proxyClassname =
				AnormManagerGenerator.getAnormServerProxyClassnameWithPackage(project);

		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(" != null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(fullname_mitem_classname);
		sb.append(" ");
		sb.append(instancename);
		sb.append(" = ");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(";");
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append("String s = ");
		if(filtername != null){
			sb.append(filtername);
			sb.append(".filter(");
			sb.append(instancename);
			sb.append(".getContent());");
		}else{
			sb.append(instancename);
			sb.append(".getContent();");
		}
		sb.append(CR);

		// When no proxy class name is available, no normalization code is emitted and the filtered
		// value is written back as is.
		if(proxyClassname != null){
			sb.append(basetab + "            ");
			sb.append(proxyClassname);
			sb.append(" __jfc_proxy = ");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("NormalizeServerManager.getInstance(getJfcConfig());");
			sb.append(CR);

			sb.append(basetab + "            ");
			// Normalization runs only when the proxy is obtained and the element's getAnorm() is
			// true. Any exception sets s0 to null and calls NormalizeServerManager.reset(). s is
			// replaced only by a non-empty result, so a failure or an empty result keeps the
			// filtered value.
			sb.append("if (__jfc_proxy != null && ");
			sb.append(instancename);
			sb.append(".getAnorm()) {");
			sb.append(CR);

			sb.append(basetab + "                ");
			sb.append("String s0 = null;");
			sb.append(CR);

			sb.append(basetab + "                ");
			sb.append("try {");
			sb.append(CR);

			sb.append(basetab + "                    ");
			sb.append("s0 = __jfc_proxy.normalize(s);");
			sb.append(CR);

			sb.append(basetab + "                ");
			sb.append("} catch (Exception e) {");
			sb.append(CR);

			sb.append(basetab + "                    ");
			sb.append("s0 = null;");
			sb.append(CR);

			sb.append(basetab + "                    ");
			sb.append("NormalizeServerManager.reset();");
			sb.append(CR);

			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);

			sb.append(basetab + "                ");
			sb.append("if (s0 != null && s0.length() > 0)");
			sb.append(CR);

			sb.append(basetab + "                    ");
			sb.append("s = s0;");
			sb.append(CR);

			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append(basetab + "            ");
		sb.append(instancename);
		sb.append(".setContent(s);");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append("}");

		sb.append(CR);

		return sb.toString();
	}

	protected String gAdaptMultiFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel)
	{
		// Emits a null-checked array read, filters each element's content in place, then passes
		// the array back through the setter. The generated loop does not null-check individual
		// elements.
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);
		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, model);
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);

		StringBuilder sb = new StringBuilder();
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(" != null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(fullname_mitem_classname);
		sb.append("[] ");
		sb.append(elementname);
		sb.append(" = ");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("for (int i=0; i<");
		sb.append(elementname);
		sb.append(".length; i++) {");
		sb.append(CR);

		sb.append(basetab + "                ");
		sb.append(elementname);
		sb.append("[i].setContent(");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(filtername);
		sb.append(".filter(");
		sb.append(elementname);
		sb.append("[i].getContent()));");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(objectname);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(elementname));
		sb.append("(");
		sb.append(elementname);
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Overload that also filters each element's id.
	 */
	protected String gAdaptRefFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel)
	{
		return gAdaptRefFilter( ritem, model, objectname, filtername, basetab, nestlevel, true );
	}

	protected String gAdaptRefFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel, boolean isNeedsIdFilter)
	{
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);
		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, model);
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);

		StringBuilder sb = new StringBuilder();
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(" != null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(fullname_mitem_classname);
		sb.append("[] ");
		sb.append(elementname);
		sb.append(" = ");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("for (int i=0; i<");
		sb.append(elementname);
		sb.append(".length; i++) {");
		sb.append(CR);

		// When enabled, ids are filtered before contents within the same loop pass.
		if( isNeedsIdFilter ){
			sb.append(basetab + "                ");
			sb.append(elementname);
			sb.append("[i].setId(");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append(filtername);
			sb.append(".filter(");
			sb.append(elementname);
			sb.append("[i].getId()));");
			sb.append(CR);
		}

		sb.append(basetab + "                ");
		sb.append(elementname);
		sb.append("[i].setContent(");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(filtername);
		sb.append(".filter(");
		sb.append(elementname);
		sb.append("[i].getContent()));");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(objectname);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(elementname));
		sb.append("(");
		sb.append(elementname);
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	// storeref項目の場合
	protected String gAdaptStorerefFilter(Modelitem ritem, Model model, String objectname, String basetab, int nestlevel, boolean isControlFlag)
	{
		// Finds a storeref item's filter by following its relation to the referenced model's
		// presentation model, then emits an array loop that filters each element's id.
		StringBuilder sb = new StringBuilder();

		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);
		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, model);
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);
		// With no presentation model, the package prefix is empty.
		Model pmodel = AppSchemaUtil.getModel(this.project, model.getId(), "presentation");
		String fullname_mitem_packagename = pmodel != null ?
					AppSchemaUtil.getPackagename(pmodel, this.project) : "";

		// 更新系一覧の場合は_ulpパッケージのクラスを使う
		if (this.model.getUpdatelist() && fullname_mitem_packagename.endsWith("_p.")) {
			fullname_mitem_packagename = fullname_mitem_packagename.substring(
					0, fullname_mitem_packagename.length() - "_p.".length()) + "_ulp.";
		}

		String filtername = null;
		String type = null;
		IModelChoice imc[] = null;

		Model rmodel = null;
		Model rpmodel = null;
		Modelitem rmitem = null;
		Modelitem rpmitem = null;

		boolean needsOutputPackagename = false;

		// Items are matched by element name; a name such as "grp/code" is compared by its part
		// after the first slash. A non-storeref match, an unresolved relation, or an idref that is
		// not a Model all end the search with nothing found.
		imc = model.getContent();
		if(imc != null){
			loop0:
			for(int i=0; i<imc.length; i++){
				if(imc[i] instanceof Modelitem){
					Modelitem item = (Modelitem)imc[i];
					String itemname = item.getName();
					if(itemname.indexOf("/") > 0) {
						// 子階層の対応
						itemname = itemname.substring(itemname.indexOf("/") + 1);
					}
					if(elementname.equals(itemname)){
						// 一致した
						if("storeref".equals(item.getType())){
							Relation rel;
							rel = AppSchemaUtil.getRelationTypeExceptRef(item);
							if(rel == null){
								if(!ritem.getTransient()){
									rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, item);
								}

								if(rel == null){
									break;
								}
							}

							IRNode node = rel.getIdrefAsIRNode();
							if(node == null || !(node instanceof Model)){
								break;
							}
							rmodel = (Model)node;

							// A single key uses its only part, if the related model has that item.
							// For a composite key, the part whose item name equals the relation's
							// rolecontent wins; if none does, the first part is taken. For
							// example, "k1<sep>k2" with rolecontent "k2" gives "k2".
							String roleid_str = AppSchemaUtil.getRoleid(rel, project);
							String roleid = null;
							for(String _roleid : roleid_str.split( PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP() ) ){

								rmitem = AppSchemaUtil.getModelitem(_roleid, rmodel);
								if(rmitem == null){
									continue;
								}
								if(roleid_str.indexOf( PrimaryKeyUtils.PKEY_SEPARATOR() ) <= 0){
									roleid = _roleid;
									continue;
								}
								// rolecontentと一致する場合のみ採用
								if(rmitem.getName().equals(rel.getRolecontent())){
									roleid = _roleid;
									break;
								}
							}
							if(roleid == null
								&& roleid_str.indexOf( PrimaryKeyUtils.PKEY_SEPARATOR() ) > 0){
								roleid = roleid_str.split( PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP() )[0];
								rmitem = AppSchemaUtil.getModelitem(roleid, rmodel);
							}

							// The type of the role item decides below whether date/time skipping
							// and numeric conversion apply.
							type = AppSchemaUtil.getModelitemType(this.project, rmodel.getId(), rmitem, "roleid");

							// The filter comes from the related presentation model's item named
							// like the role id. Finding one ends the whole search; otherwise the
							// search moves on to later items with the same element name.
							rpmodel = AppSchemaUtil.getModel(project, rmodel.getId(), "presentation");
							if(rpmodel != null){
								rpmitem = AppSchemaUtil.getModelitem(roleid, rpmodel);
								if(rpmitem != null){
									filtername = rpmitem.getFilter();
								}
								if(rel.getIdref().equals(itemname)) {
									// リレーションのidrefと項目名が一致する場合はパッケージ名付きで出力する
									needsOutputPackagename = true;
								}
								if(StringUtils.isNotEmpty(filtername)){
									break loop0;
								}
							}
							// フィルタが見つからなければ次の項目を調べる
							continue loop0;
						}
						break;
					}
				}
			}
		}

		// Without a filter or a type, the error is logged and "" is returned, leaving no filterMap
		// entry for this item.
		if(StringUtils.isEmpty(filtername)){
			Object[] o = {
				model.getId(),
				elementname,
				rpmodel != null? rpmodel.getId():"(unknown model)",
				rpmitem != null? rpmitem.getName():"(unknown item, elementname="+elementname+")"
			};
			logger.error( rman.getValue( "value.null.storeref.filter.filtername", o ) );
			return sb.toString();
		}
		if(type == null){
			Object[] o = {
				model.getId(), elementname,
				rmodel != null? rmodel.getId():"(unknown)", 
				rmitem != null? rmitem.getName():"(unknown)"
			};
			logger.error( rman.getValue( "value.null.storeref.filter.type", o ) );
			return sb.toString();
		}

		// Registered before the date/time check, so a declaration is emitted even when the item's
		// own code is skipped.
		filterMap.put(elementname, filtername);

		// 日付・時刻型の場合はここでの処理を行わない
		if(JavaSourceGenerator.isDateOrTimeType(type)) {
			return "";
		}

		// 検索条件モデルまたは更新系一覧で、条件として使われている項目はパッケージ名付きで出力する
		if ( !needsOutputPackagename && ("condition".equals(model.getType()) || this.model.getUpdatelist())) {

		// Looks for a showList update-list action on the store model that has a condition for this
		// element name; one such match turns on the package prefix.
		Action[] actions =
			AppSchemaUtil.getActionByModelId(project, AppSchemaUtil.getStoreModel(model).getId());
			if (ArrayUtils.isNotEmpty(actions)) {

				for (Action action: actions) {
					if ("showList".equals(action.getType()) && action.getUpdatelist()) {
						Condition cond = AppSchemaUtil.getCondition(
										AppSchemaUtil.getConditionlist(action), elementname);
						if (cond != null) {
							needsOutputPackagename = true;
							break;
						}
					}
				}
			}
		}


		// The prefix is written only when needsOutputPackagename is set, so the array type is
		// qualified with the presentation model's package.
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(" != null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		if (needsOutputPackagename) {
			sb.append(fullname_mitem_packagename);
		}

		sb.append(fullname_mitem_classname);
		sb.append("[] ");
		sb.append(elementname);
		sb.append(" = ");
		sb.append(objectname);
		sb.append(JavaSourceGenerator.getterFullMethod(elementname));
		sb.append(";");
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append("for (int i=0; i<");
		sb.append(elementname);
		sb.append(".length; i++) {");
		sb.append(CR);

		// 検索条件モデルでは未選択の値をフィルタ対象外とする
		boolean isConditionModel = "condition".equals(smodel.getType());
		// This tests the referenced source model's type, not the model passed in.
		if (isConditionModel) {
			sb.append(basetab + "                ");
			sb.append("if (");
			sb.append("\"" + "__w:noselection" + "\"");
			sb.append(".equals(");
			sb.append(elementname);
			sb.append("[i].getId())) {");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("continue;");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);
		}

		// For a basic type, the id is converted for the filter and back again, for example
		// x[i].setId(StringUtil.intValue(f.filter(M(x[i].getId())))); where M is the method
		// getB2wc_method returns. Other types give x[i].setId(f.filter(x[i].getId()));.
		sb.append(basetab + "                ");
		sb.append(elementname);
		sb.append("[i].setId(");

		if(JavaSourceGenerator.isBasicType(type)) {
			sb.append("StringUtil.");
			sb.append(type);
			sb.append("Value(");
		}

		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(filtername);
		sb.append(".filter(");
		if(JavaSourceGenerator.isBasicType(type)) {
			sb.append(JavaSourceGenerator.getB2wc_method(type));
			sb.append("(");
		}

		sb.append(elementname);
		sb.append("[i].getId())");
		if(JavaSourceGenerator.isBasicType(type)) {
			sb.append("))");
		}

		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);


		// The filtered array is passed back through the element's setter.
		sb.append(basetab + "            ");
		sb.append(objectname);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(elementname));
		sb.append("(");
		sb.append(elementname);
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
}
