/*
 * Generates the Java source of a filter helper class whose filter0 method runs each field of a
 * screen object through named string filters taken from a filter manager. gHelperMethod0 builds a
 * map from item names to filter names and emits one lookup per distinct filter. It then walks the
 * items of the syntactic model and wraps each item's code in a guard on the requested item set.
 * gModelitemProcess picks an emitter for each item (multiple, masterref, storeref, combo, anorm or
 * plain), and gHasChild loops over a child array and recurses into nested items. A
 * processedItemNameSet passed through these calls records emitted items so the top-level loop
 * skips them; smodel, classname and fullclassname are set in the constructor and decide which
 * items are walked and the generated parameter type.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 画面ヘルパーのソースジェネレータ(フィルタ用).
 * 
 */
public class HelperGenerator_filter extends HelperPresentationGenerator {
	
	/** Logger. */
	protected Logger logger = Logger.getLogger(HelperGenerator_filter.class.getName());
	
	/** パッケージ名 */
	private String packagename;
	
	/** クラス名 */
	private String classname;
	
	/** Entity名 */
	private String fullclassname;
	
	
	/** 
	 * Syntactical Model. 
	 */
	private Model smodel;
	
	/**
	 * Constructor.
	 * 
	 * @param project  Application Model
	 * @param model SやRのモデル
	 */
	public HelperGenerator_filter(Project project, Model model) {
		// The superclass constructor stores the project and model fields that every generator
		// method here reads, so it must run before the lookups below.
		super(project, model);
		
		// The syntactic model is the node that this model's idref points to; the cast fails if
		// that node is not a Model, and a null result makes the type check below throw.
		smodel = (Model)model.getIdrefAsIRNode();
		
		packagename = AppSchemaUtil.getPackagename(model,project);
		classname = AppSchemaUtil.getClassname(model);
		
		// For an update-list screen over a list model, the list's element model becomes the one
		// walked, and the generated type becomes the package plus "Item", e.g. "x.y_p." gives
		// "x.y_p.Item".
		if (smodel.getType().equals("list") && model.getUpdatelist()) {
			 // リストの更新画面用の場合は要素のモデルを対象とする
			smodel = (Model)smodel.getIdrefAsIRNode();
			
			classname = "Item";
			fullclassname = packagename + classname;
		} else {
			// In every other case the plain class name is used unqualified as the generated
			// parameter and generic type.
			fullclassname = classname;
		}
	}
	
	/**
	 * 目的のクラス名を返す.
	 * 
	 * @return 目的のクラス名
	 */
	@Override
	public String getClassname() {
		AppSchemaUtil.getHelperClassname4Dicon(model, project, "FilterHelper");
		// The helper class name is built from the model with the suffix "FilterHelper";
		// gClassDeclaration uses it as the generated class name.
		return AppSchemaUtil.getHelperClassname(model, "FilterHelper");
	}
	
	/**
	 * フィルタオブジェクトが必要かどうかを返す.
	 * 
	 * @return 常に true
	 */
	protected boolean needsFilterObject() {
		// Subclasses may override this protected method; this generator always asks for a filter
		// object.
		return true;
	}
	
	/**
	 * クラス直後の宣言ソースコードを作成します.
	 * 
	 * @return java code
	 */
	@Override
	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(" extends jp.dravovio.jfc.app.FilterHelper");
		// The generic argument is fullclassname, the same type that gHelperMethod0 gives the first
		// parameter of filter0, so the two must stay in step.
		sb.append("<").append(fullclassname).append(">");
		sb.append(CR);
		return sb.toString();
	}
	
	/**
	 * ヘルパークラスメソッドを作成します.
	 * 
	 * @return java code
	 */
	@Override
	protected String gHelperMethod0() {
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		// The model's idref must resolve to a Model; if it does not, an error is logged and an
		// empty string is returned, so no filter0 method is generated at all.
		IRNode node = model.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)){
			Object[] o = {
					model.getId(),
					model.getIdref()
			};
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}
		
		{
			// The three strings fill the placeholders of the resource comment template for the
			// generated method.
			String[] msg_param = new String[3];
			msg_param[0] = id + " " + classname;
			msg_param[1] = "filterman Filter Manager";
			msg_param[2] = "itemSet set of the target";
			sb.append(CommentGenerator.gComment(
					rman.getValue("struts.comment.filtering"), 
					msg_param,
					null));
		}

		sb.append("    ");
		// Emits "protected void filter0(<type> <id>, FilterManager filterman, Set<String>
		// itemSet)"; the model id becomes the variable name on which all generated getters and
		// setters are called.
		sb.append("protected void filter0(");
		sb.append(fullclassname);
		sb.append(" ");
		sb.append(id);
		sb.append(", FilterManager filterman,");
		sb.append(CR);
		sb.append("        ");
		sb.append("Set<String> itemSet)");
		sb.append(CR);
		
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		
		// Items that are missing from this map are skipped by gModelitemProcess, so the map
		// decides which items can be filtered at all.
		Map<String, Modelitem> itemMap = AppSchemaUtil.createPresentationModelitemMap(project, model, smodel);

		// modelitem名 -> filtername の対応関係Mapを作成する
		Map<String, String> filterMap = createFilterMap(itemMap);
		
		// フィルタオブジェクトを取り出すコードを出力する
		sb.append(gFilterInitializeCode(filterMap, "        "));
		
		// Shared with every gModelitemProcess and gHasChild call; a child emitted inside a
		// parent's loop is recorded here, so its own top-level entry later in the content is
		// skipped.
		Set<String> processedItemNameSet = new HashSet<String>();
		
		// With null content the method body holds only the filter lookups.
		IModelChoice[] simc = smodel.getContent();
		if(simc != null){
			sb.append(CR);
			
			for(int i=0; i<simc.length; i++) {
				if (!(simc[i] instanceof Modelitem)) {
					continue;
				}
				Modelitem sitem = (Modelitem)simc[i];
				
				// 既に処理された場合はなにもしない.
				if (processedItemNameSet.contains(sitem.getName())) continue;
				// A leading slash is dropped before the nesting test; an empty name would make
				// charAt throw.
				String elementname = sitem.getName();
				if (elementname.charAt(0) == '/') {
					elementname = elementname.substring(1);
				}
				
				// A slash after the first character marks a nested path, e.g. "/addr/zip" becomes
				// "addr/zip", indexOf gives 4, so nestlevel is 1; the resulting element name is
				// the key tested against itemSet.
				int nestlevel = (elementname.indexOf("/") > 0) ? 1 : 0;
				elementname = SourceGenerator.getElementNameByNestLevel(elementname, nestlevel);
				
				// 更新一覧の場合は、モデルに含まれるModelitemのみ対象とする
				if (model.getUpdatelist()) {
					// On update lists only items whose full names also appear in the model's own
					// content are filtered; this is a linear scan for each item, and names are
					// compared before any slash is stripped.
					boolean isok = false;
					IModelChoice [] imc = model.getContent();
					for (int j=0; j<imc.length; j++) {
						if (imc[j] instanceof Modelitem) {
							Modelitem item = (Modelitem) imc[j];
							if (item.getName().equals(sitem.getName())) {
								isok = true;
								break;
							}
						}
					}
					if (!isok) continue;
				}
				
				// The base tab of four spaces plus the emitters' own eight gives twelve-space
				// bodies inside the guard; id and rid are null, so the model id is the object
				// name.
				String fsrc = gModelitemProcess(sitem, smodel, itemMap, "    ", nestlevel, null, null, processedItemNameSet);
				// Items that produce no code (unmapped, unfiltered or already handled) get no
				// guard at all.
				if(fsrc != null && fsrc.length() > 0) {
					sb.append("        ");
					// The emitted guard runs the block when itemSet is null, meaning all items, or
					// when it contains the element name, e.g. itemSet {"name"} filters only
					// "name".
					sb.append("if (itemSet == null");
					sb.append(" || itemSet.contains(\"");
					sb.append(elementname);
					sb.append("\")");
					sb.append(") {");
					sb.append(CR);
					
					sb.append(fsrc);
					
					sb.append("        ");
					sb.append("}");
					sb.append(CR);
				}
			}
		}
		
		// Closes the generated method and adds a blank line before the next member.
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	
	
	/**
	 * フィルタ名とフィルタ対象アイテムのMapを作る.
	 * 
	 * @param itemMap Modelitem map
	 * @return filterMap Stingfilter item map
	 */
	protected Map<String, String> createFilterMap(Map<String, Modelitem> itemMap) {
		// A LinkedHashMap keeps itemMap's iteration order, so the filter lookup lines come out in
		// that order.
		Map<String, String> filterMap = new LinkedHashMap<String, String>();
		
		Iterator<String> it = itemMap.keySet().iterator();
		while(it.hasNext()) {
			String name = it.next();
			Modelitem item = itemMap.get(name);
			String filtername = item.getFilter();
			// Items without a filter name are left out, so they never get a lookup variable.
			if(filtername == null || filtername.length() == 0) {
				continue;
			}
			
			// The leading slash is dropped from the key; two names that differ only by that slash
			// share one key, and the later one wins.
			if (name.charAt(0) == '/') {
				name = name.substring(1);
			}
			filterMap.put(name, filtername);
		}
		return filterMap;
	}
	
	/**
	 * フィルタオブジェクトの取り出しソースを作成する.
	 * 
	 * @param filterMap フィルタオブジェクトとそれに対応するModelitemのMap
	 * @param tab 字下げ要素
	 * @return ソース
	 */
	protected String gFilterInitializeCode(Map<String, String> filterMap, String tab) {
		StringBuilder sb = new StringBuilder();
		
		// Several items may share a filter, and each local variable may be declared only once in
		// the generated method, so repeats are skipped; e.g. items a and b both using "f1" produce
		// a single "StringFilter f1 = filterman.getFilter("f1");".
		Set<String> uniqueCheckSet = new HashSet<String>();
		
		Iterator<String> it = filterMap.values().iterator();
		while(it.hasNext()) {
			String filtername = (String)it.next();
			if (uniqueCheckSet.contains(filtername)) {
				continue;
			}
			uniqueCheckSet.add(filtername);
			
			sb.append(tab);
			sb.append("StringFilter ");
			// The filter name serves both as the Java variable name and as the lookup key, so it
			// must be a valid identifier.
			sb.append(filtername);
			sb.append(" = filterman.getFilter(\"");
			sb.append(filtername);
			sb.append("\");");
			sb.append(CR);
		}
		return sb.toString();
	}

	
	/**
	 * Modelitemを処理する.
	 * 
	 * @param ritem Modelitem to be processed
	 * @param rmodel Model of Source model
	 * @param itemMap Modelitemのコンテナ
	 * @return Java source code
	 */
	protected String gModelitemProcess(Modelitem ritem, Model rmodel, Map<String, Modelitem> itemMap, Set<String> processedItemNameSet) {
		// Top-level form: no extra indent, nest level 0, and the model id as the object name.
		return this.gModelitemProcess(ritem, rmodel, itemMap, "", 0, null, null, processedItemNameSet);
	}
		
	/**
	 * Modelitemを処理する.
 	 * 
	 * @param ritem Modelitem to be processed
	 * @param rmodel Model of Source model
	 * @param basetab 字下げ要素
	 * @param nestlevel ネストレベル
	 * @param id 変数名
	 * @return Java source code
	 */
	protected String gModelitemProcess(Modelitem ritem, Model rmodel, Map<String, Modelitem> itemMap, String basetab, int nestlevel, String id, String rid, Set<String> processedItemNameSet) {
		StringBuilder sb = new StringBuilder();
		
		//参照:S未のもの(無視リスト)
		Modelitem item = itemMap.get(ritem.getName());
		// Items absent from itemMap produce nothing and are not recorded, so the caller may meet
		// them again.
		if (item == null) {
			return sb.toString();
		}

		// A parent item is handed to gHasChild, which emits the array loop and recurses into its
		// children; the parent name itself is not recorded.
		if(ritem.getHasChild()) {
			sb.append(this.gHasChild(ritem, rmodel, itemMap, basetab, nestlevel, id, rid, processedItemNameSet));
			return sb.toString();
		}
		
		// 更新一覧用ページである場合
		boolean isUpdateList = false;
		// On update-list pages the anorm normalization code is never emitted.
		if (model.getUpdatelist()) {
			 isUpdateList = true;
		}
		// The filter name comes from the item in itemMap, not from ritem.
		String filtername = (item != null) ? item.getFilter() : null;
		
		// filtername が nullの場合は調整系フィルタが必要
		if(filtername == null || filtername.length() == 0) { 
			
			if ("storeref".equals(ritem.getType())) {
			}
			
			// Without a filter name only anorm items get code, which copies the content unfiltered
			// and then normalizes it; every other unfiltered item yields an empty string.
			if (AppSchemaUtil.isAnormOption(item) && !isUpdateList) {
				sb.append(
						this.gAdaptFilter_anorm(ritem, model, ((id==null)? model.getId(): id), filtername, 
								basetab, nestlevel));
				processedItemNameSet.add(ritem.getName());
			}
			return sb.toString();
		}
		
		// To change from the type of RModelItem to the type of PModelItem.
		String rtype = ritem.getType();

		// modelitem名とrelationに差があり、かつ重複している可能性があるのでid～～を探しにいく.
		if ("storeref".equals(rtype.toLowerCase())) {
			// For a storeref whose relation is of ref type, the effective type becomes that of the
			// related item, which changes the branch chosen below.
			Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(ritem);
			if (_rrelation != null) {
				Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), ritem);
				rtype = refmitem.getType();

				// SModelItem(リレーションmodelitem)がtransientでない場合、Modelのフィルタアイテムを使う
				if (!ritem.getTransient()) {
					// When the relation item is not transient, a non-blank filter on the
					// same-named item of this model replaces the one from itemMap.
					Modelitem p_ritem = 
						AppSchemaUtil.getModelitem(ritem.getName(), model);
					if (p_ritem != null) {
						String p_ritem_filter = p_ritem.getFilter();
						if (StringUtils.isNotBlank(p_ritem_filter)) {
							filtername = p_ritem_filter;
						}
					}
				}
			}
		}
		
		// The control flag is passed on to the plain and storeref emitters.
		boolean isControlFlag = AppSchemaUtil.isControl(item);
		// The multiple check comes before the type checks, so a multiple masterref item in a
		// non-condition model takes the array path, which filters content only.
		if(ritem.getMultiple() && !"condition".equals(rmodel.getType())){
			sb.append(
					this.gAdaptMultiFilter(ritem, model, ((id==null)? model.getId(): id), filtername, 
							basetab, nestlevel));
		} else {
			// For masterref the ids are left unfiltered (last argument false) and only the content
			// of each element is filtered.
			if("masterref".equals(rtype)){
				sb.append(
						this.gAdaptRefFilter(ritem, model, ((id==null)? model.getId(): id), filtername,
								basetab, nestlevel, false));
			} else if ("storeref".equals(rtype)) {
				// rtype may be the related item's type set above; the storeref emitter works out
				// its own filter name from the related presentation model and ignores filtername.
				sb.append(
						this.gAdaptStorerefFilter(ritem, rmodel, ((id==null)? model.getId(): id), basetab, nestlevel, isControlFlag));
			} else if ("combo".equals(ritem.getDualinputmethod())) {
				// A combo in a store model uses the six-argument form, which filters ids as well
				// as content; a combo in any other model produces nothing.
				if ("store".equals(rmodel.getType())) { // storecomboの場合
					sb.append(
							this.gAdaptRefFilter(ritem, model, ((id==null)? model.getId(): id), filtername, 
									basetab, nestlevel));
				} else {
					// masterrefcombo の場合 処理なし
				}
			} else {
				// Anorm items outside update lists get filtering plus normalization, all others
				// plain filtering.
				if (AppSchemaUtil.isAnormOption(item) && !isUpdateList) {
					sb.append(
							this.gAdaptFilter_anorm(ritem, model, ((id==null)? model.getId(): id), filtername,
									basetab, nestlevel));
				} else {
					sb.append(
							this.gAdaptFilter(ritem, model, ((id==null)? model.getId(): id), filtername, 
									basetab, nestlevel, isControlFlag));
				}
			}
		}
		
		// Leaf items that reach here are recorded. Items missing from itemMap, parents with
		// children, and unfiltered items without the anorm option never enter the set.
		processedItemNameSet.add(ritem.getName());
		// The returned code is the branch output; it may be empty when the storeref emitter finds
		// no filter or type.
		return sb.toString();
	}

	
	/**
	 * HasChildなModelitemを処理する.
	 * 
	 * @param ritem Modelitem
	 * @param rmodel Model of Source model
	 * @param itemMap Map
	 * @return Java source code
	 */
	protected String gHasChild(Modelitem ritem, Model rmodel, Map<String, Modelitem> itemMap, Set<String> processedItemNameSet) {
		// Top-level form with no indent, nest level 0 and default object names.
		return this.gHasChild(ritem, rmodel, itemMap, "", 0, null, null, processedItemNameSet);
	}
	
	/**
	 * HasChildなModelitemを処理する.
	 * 
	 * @param ritem Modelitem
	 * @param rmodel Model of Source model
	 * @param basetab タブ（字下げ）文字列
	 * @return Java source code
	 */
	protected String gHasChild(Modelitem ritem, Model rmodel, Map<String, Modelitem> itemMap, String basetab, int nestlevel, String id, String rid, Set<String> processedItemNameSet) {
		StringBuilder sb = new StringBuilder();

		// Recursion stops past nest level 24: an error is logged and nothing is emitted for this
		// subtree.
		if (nestlevel > 24) {
			logger.error(rman.getValue("helper.comment.nestover", model.getId()));
			return sb.toString();
		}
		
		//　item0 or item0/item1　を得る.
		String varname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		
		//　/item0/item1/　を得る.
		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);
		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, rmodel);
		// The generated element class name is taken from the item at the full path in rmodel.
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);
		
		// At top level the object is the model id variable; in recursion it is the parent's loop
		// variable, such as "addr_p".
		id = (id==null)? model.getId(): id;
		rid = (rid==null)? rmodel.getId(): rid;

		// Same computation as the constructor's field, repeated here into a local that shadows it.
		String packagename = AppSchemaUtil.getPackagename(model,project);
		
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("// " + varname + " : Multiple");
		sb.append(CR);
		
		// Emits "<pkg><Class>[] v_p_ary = <id>.<getter>;", then a null check and a for-each loop,
		// e.g. varname "addr" gives addr_p_ary and loop variable addr_p.
		sb.append(basetab + "        ");
		sb.append(packagename);
		sb.append(fullname_mitem_classname + "[]");
		sb.append(CR);
		
		sb.append(basetab + "            ");
		sb.append(varname + "_p_ary = ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(";");
		sb.append(CR);
		
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(varname + "_p_ary");
		sb.append(" != null) {");
		sb.append(CR);
		
		sb.append(basetab + "            ");
		sb.append("for (");
		sb.append(packagename);
		sb.append(fullname_mitem_classname);
		sb.append(" ");
		sb.append(varname + "_p");
		sb.append(" : ");
		sb.append(varname + "_p_ary");
		sb.append(") {");
		sb.append(CR);

		// The whole content of rmodel is scanned to find the descendants of this parent.
		IModelChoice[] imc = rmodel.getContent();
		if (imc != null) {
			for(int i=0; i<imc.length; i++) {
				
				if(imc[i] instanceof Modelitem) {
					Modelitem _item = (Modelitem)imc[i];
					
					String _name = _item.getName();
					// The leading slash is stripped so the prefix test works on "addr/zip" rather
					// than "/addr/zip".
					if (_name.charAt(0) == '/') {
						_name = _name.substring(1);
					}
					
					// Descendants are names starting with "varname/" or containing "/varname/"
					// after the first character, while the bare "addr/" entry is excluded; e.g.
					// "addr/zip" matches but "address/x" does not, and each is processed one level
					// deeper inside the loop, indented eight more spaces.
					if ((_name.startsWith(varname + "/") || _name.indexOf("/" + varname + "/") > 0) && !_name.equals((varname + "/"))) {
						sb.append(this.gModelitemProcess(_item, rmodel,
								itemMap,
								basetab + "        ", 
								nestlevel + 1, 
								varname + "_p",
								varname,
								processedItemNameSet)
						);
					}
				}
			}
		}
		
		// Closes the generated for loop and then the null check.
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
	 * Adaptergenerator of filter. 
	 * filtername=nullの場合もフィルタを生成する
	 */
	protected String gAdaptFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel) {
		// Defaults the control flag to false.
		return gAdaptFilter(ritem, model, objectname, filtername, basetab, nestlevel, false);
	}
	
	/**
	 * Emits a null check on the getter, a local of the item class named after the element, "String
	 * s = filter.filter(x.getContent());" (or a plain copy when filtername is null), and
	 * "x.setContent(s);".
	 */
	protected String gAdaptFilter(Modelitem ritem,
			Model model,
			String objectname,
			String filtername,
			String basetab,
			int nestlevel,
			boolean isControlFlag) {
		
		//　item0 or item0/item1　を得る.
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		
		//　/item0/item1/　を得る.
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

		// The local variable takes the element name, so that name must be usable as a Java
		// identifier.
		String instancename = elementname;
		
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
		// With a null filter name the content is copied through unchanged.
		if(filtername != null){
			sb.append(filtername);
			sb.append(".filter(");
			sb.append(instancename);
			sb.append(".getContent());");
		} else {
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


	/**
	 * Adaptergenerator of filter. (aznormalize)
	 * filtername=nullの場合もフィルタを生成する
	 */
	protected String gAdaptFilter_anorm(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel) {
		//　item0 or item0/item1　を得る.
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		
		//　/item0/item1/　を得る.
		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);
		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, model);
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);
	
		StringBuilder sb = new StringBuilder();
		String instancename = elementname;
		// A null proxy class name leaves the normalization block out, so the method behaves like
		// gAdaptFilter.
		String proxyClassname = AnormManagerGenerator.getAnormServerProxyClassnameWithPackage(project);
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
		} else {
			sb.append(instancename);
			sb.append(".getContent();");
		}
		sb.append(CR);
	
		// The emitted code gets a proxy from NormalizeServerManager.getInstance(getJfcConfig())
		// and normalizes only when the proxy is non-null and the item's getAnorm() is true; an
		// exception sets s0 to null and resets the manager.
		if(proxyClassname != null) {
			sb.append(basetab + "            ");
			sb.append(proxyClassname);
			sb.append(" __jfc_proxy = ");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("NormalizeServerManager.getInstance(getJfcConfig());");
			sb.append(CR);
			sb.append(basetab + "            ");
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
			// Only a non-empty normalized value replaces s, so a failed or empty normalization
			// keeps the filtered value.
			sb.append("if (s0 != null && s0.length() > 0)");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("s = s0;");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		}
		
		// setContent runs after normalization, so it stores the normalized value when there is
		// one.
		sb.append(basetab + "            ");
		sb.append(instancename);
		sb.append(".setContent(s);");
		sb.append(CR);
		
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	
	/**
	 * Emits a null check, a local array of the item class, a loop that applies the filter to each
	 * element's content, and a setter call that writes the array back.
	 */
	protected String gAdaptMultiFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel) {
		//　item0 or item0/item1　を得る.
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		
		//　/item0/item1/　を得る.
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
		// The filter name is inserted verbatim as the variable that gFilterInitializeCode
		// declares.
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
	 * Defaults to filtering ids as well as content.
	 */
	protected String gAdaptRefFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel) {
		return gAdaptRefFilter(ritem, model, objectname, filtername, basetab, nestlevel, true);
	}
	
	/**
	 * Like gAdaptMultiFilter, but each element also has its id filtered before its content when
	 * isNeedsIdFilter is true.
	 */
	protected String gAdaptRefFilter(Modelitem ritem, Model model, String objectname, String filtername, String basetab, int nestlevel, boolean isNeedsIdFilter) {
		//　item0 or item0/item1　を得る.
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);
		
		//　/item0/item1/　を得る.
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

		// The id line comes first in the loop; e.g. element "opt" gives
		// "opt[i].setId(f.filter(opt[i].getId()));".
		if(isNeedsIdFilter){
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

	
	/**
	 * Adaptergenerator of filter(storeref). 
	 * 
	 * */
	protected String gAdaptStorerefFilter(Modelitem ritem, Model model, String objectname, String basetab, int nestlevel, boolean isControlFlag) {
		String elementname = SourceGenerator.getElementNameByNestLevel(ritem.getName(), nestlevel);//　item0 or item0/item1　を得る.
		String fullname = SourceGenerator.getFullNameByNestLevel(ritem.getName(), nestlevel);//　/item0/item1/　を得る.
		Modelitem fullname_mitem = AppSchemaUtil.getModelitem(fullname, model);
		String fullname_mitem_classname = AppSchemaUtil.getModelitemClassname(fullname_mitem);
		// The presentation model with this model's id supplies the package used to qualify the
		// class name when needsOutputPackagename is set; a missing model gives an empty prefix.
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		String fullname_mitem_packagename = (pmodel != null) ? AppSchemaUtil.getPackagename(pmodel,project) : "";
		
		// On update lists a "_p." package suffix is replaced by "_ulp.", e.g. "a.b_p." becomes
		// "a.b_ulp.".
		if (this.model.getUpdatelist() && fullname_mitem_packagename.endsWith("_p.")) {
			fullname_mitem_packagename = fullname_mitem_packagename.substring(0, fullname_mitem_packagename.length()-"_p.".length()) + "_ulp.";
		}
		
		StringBuilder sb = new StringBuilder();
		String filtername = null;
		String type = null; // RModelItemのtype
		Model rmodel = null;
		Model rpmodel = null;
		Modelitem rmitem = null;
		Modelitem rpmitem = null;
		
		boolean needsOutputPackagename = false;
		// Each item is matched by its name without the first path segment, e.g. "addr/zip" is
		// compared as "zip".
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for(int i=0; i<imc.length; i++){
				if(!(imc[i] instanceof Modelitem)){
					continue;
				}
				
				Modelitem item = (Modelitem)imc[i];
				
				String itemname = item.getName();
				if (itemname.indexOf("/") > 0) {
					itemname = itemname.substring(itemname.indexOf("/") + 1);
				}
				if(elementname.equals(itemname)){
					// A matching item that is not a storeref ends the search, leaving the filter
					// name null.
					if (!"storeref".equals(item.getType())) {
						break;
					}
					
					// Non-ref relations are tried first; a transient item or a missing ref-type
					// relation ends the search.
					Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
					if (rel == null) {
						// リレーションタイプIsRef処理
						if (ritem.getTransient()) break;
						rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, item);
						if (rel == null) break;
					}
					
					// The relation must point to a Model; that model holds the role items.
					IRNode node = rel.getIdrefAsIRNode();
					if (node == null || !(node instanceof Model)){
						break;
					}
					rmodel = (Model)node;
					
					// The role id string may join several keys with the primary key separator, and
					// split treats that separator as a regular expression.
					String roleid_str = AppSchemaUtil.getRoleid(rel, project);
					for (String roleid : roleid_str.split(PrimaryKeyUtils.PKEY_SEPARATOR())) {
						rmitem = AppSchemaUtil.getModelitem(roleid, rmodel);
						if (rmitem != null) {
							// For composite keys only the item named by the relation's role
							// content supplies the type; the other keys are skipped.
							if (roleid_str.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0 && !rmitem.getName().equals(rel.getRolecontent())) {
								continue;
							}
							type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), rmitem, "roleid");
						}
						// Without a presentation model for the related model there is nothing to
						// read a filter from, so the loop stops.
						rpmodel = AppSchemaUtil.getModel(project, rmodel.getId(), "presentation");
						if (rpmodel == null) {
							break;
						}
						// The filter name comes from the same role item in the related
						// presentation model.
						rpmitem = AppSchemaUtil.getModelitem(roleid, rpmodel);
						if(rpmitem != null){
							filtername =  rpmitem.getFilter();
						}
						
						// The package prefix is emitted only when the relation's idref equals the
						// matched item name.
						if (rel.getIdref().equals(itemname)) {
							needsOutputPackagename = true;
						}
						
						// The first role id that gives a non-empty filter ends the key loop;
						// otherwise the next key is tried.
						if(StringUtils.isNotEmpty(filtername)){
							break;
						}
					}
				}
			}
		}
		
		// With no filter found, an error naming the models and items is logged and nothing is
		// emitted.
		if(StringUtils.isEmpty(filtername)){
			Object[] o = {
					model.getId(),
					elementname,
					(rpmodel != null) ? rpmodel.getId() : "(unknown model)",
					(rpmitem != null) ? rpmitem.getName() : "(unknown item, elementname=" + elementname + ")"
			};
			logger.error(rman.getValue("value.null.storeref.filter.filtername", o));
			return sb.toString();
		}
		
		// A missing role type is also logged and produces no code.
		if(type == null){
			Object[] o = {
					model.getId(),
					elementname,
					(rmodel != null) ? rmodel.getId() : "(unknown)",
					(rmitem != null) ? rmitem.getName() : "(unknown)"
			};
			logger.error(rman.getValue("value.null.storeref.filter.type", o));
			return sb.toString();
		}
		
		// date/datetime/timeの場合はフィルタしない.
		if (JavaSourceGenerator.isDateOrTimeType(type)) return "";
		
		// Date, time and datetime types returned empty above; all other types reach this point.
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
		
		// This test reads the constructor's syntactic model, not the parameter: in condition
		// models, entries whose id equals "__w:noselection" are left unfiltered.
		boolean isConditionModel = "condition".equals(smodel.getType());
		if (isConditionModel) {
			sb.append(basetab + "                ");
			sb.append("if (\"");
			sb.append("__w:noselection");
			sb.append("\".equals(");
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
		
		sb.append(basetab + "                ");
		sb.append(elementname);
		sb.append("[i].setId(");
		// For basic types the id is converted before filtering and back afterwards, e.g. type int
		// gives "x[i].setId(StringUtil.intValue(f.filter(<conv>(x[i].getId()))));"; other types
		// give "x[i].setId(f.filter(x[i].getId()));".
		if (JavaSourceGenerator.isBasicType(type)) {
			sb.append("StringUtil.");
			sb.append(type);
			sb.append("Value(");
		}
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(filtername);
		sb.append(".filter(");
		if (JavaSourceGenerator.isBasicType(type)) {
			sb.append(JavaSourceGenerator.getB2wc_method(type));
			sb.append("(");
		}
		sb.append(elementname);
		sb.append("[i].getId())");
		// Closes the conversion call and then filter; the final ");" closes setId.
		if (JavaSourceGenerator.isBasicType(type)) {
			sb.append("))");
		}
		sb.append(");");
		sb.append(CR);
		
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		
		// The filtered array is written back through the setter after the loop.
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
