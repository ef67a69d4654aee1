/*
 * Generates the Java source text of a totals helper class. The helper groups records of a related
 * model by one or more "dimension" view items and aggregates "major" view items into nested maps.
 * process checks the related model and splits the view's items into dimensions and majors. It then
 * appends, in a fixed order, the field declarations, an init() method, a process(Object,
 * ActionParameter) method and two result methods written by separate getResult helpers. Every
 * emitter writes into the same StringBuilder and reads the same ordered dimension map (keys 1..n)
 * and three major maps, so the generated names (dimensionNMap, dimensionN, _nameId, _nameIdSet,
 * valueMap) must match across all of them. Schema errors are logged and end generation early with
 * whatever text has been built so far.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 集計（dimension / major）用のHelperソースを生成する
 * 
 */
public class HelperTotalGenerator_total extends HelperGenerator_s2p {
	
	protected Logger logger = LogManager.getLogger(HelperTotalGenerator_total.class.getName());

	// ※ Action用
	protected Action action;
	// ※ View用
	protected View view;
	
	/**
	 * <p>コンストラクタ
	 * 
	 */
	public HelperTotalGenerator_total(Project project, Model model, Action action, View view) {
		// action is used only for its id in error messages. view supplies the ordered item list
		// that defines dimensions, majors and each major's aggregation type.
		super(project, model);
		this.action = action;
		this.view = view;
	}
	
	/**
	 * Fixed at false for this generator, whatever the project or model.
	 */
	protected boolean needsFilterObject() {
		return false;
	}
	

	/**
	 * One grouping level of the generated totals, built from a view item named "dimension". count
	 * is its 1-based position in view order and fixes the generated names: count 2 gives varname
	 * "dimension2" and mapname "dimension2Map". item is the matching Modelitem of the related
	 * model.
	 */
	class Dimension {
		// 1なら一番目、2なら二番目、・・
		int count;
		// 例: code
		String name;
		// 例: string
		String type;
		// 例: Code
		String classname;
		// 例: dimension1 （内部用、自動生成変数）
		String varname;
		// 例: dimension1Map （内部用、自動生成Map変数）
		String mapname;
		// このdimensionに関連する項目のModelitem
		Modelitem item;
		/**
		 * @param count
		 * @param name
		 * @param rmodel 関連エンティティ（Codeなど）
		 */
		public Dimension(int count, String name, Model rmodel) throws IllegalArgumentException {
			// Throws IllegalArgumentException carrying the name when the name does not resolve in
			// the related model. Because the throw happens first, a Dimension never exists without
			// an item.
			this.count = count;
			this.name = name;
			item = AppSchemaUtil.getModelitem(name, rmodel);

			// 例: code が Codeエンティティでなければ、NGとする
			if (item == null) {
				throw new IllegalArgumentException(name);
			}

			// type, classname and the generated names are filled only after the lookup has
			// succeeded.
			type = AppSchemaUtil.getModelitemType(project, name, item, "roleid");
			classname = AppSchemaUtil.getModelitemClassname(item);
			varname = "dimension" + count;
			mapname = varname + "Map";
		}
		
		@Override
		public String toString() {
			// Produces an XML-like debug form. The constructor already throws when item is null,
			// and the guard keeps this method from failing regardless.
			StringBuilder sb = new StringBuilder("<dimension>");
			
			sb.append("<count>" + count + "</count>");
			sb.append("<name>" + name + "</name>");
			sb.append("<type>" + type + "</type>");
			sb.append("<classname>" + classname + "</classname>");
			sb.append("<varname>" + varname + "</varname>");
			sb.append("<mapname>" + mapname + "</mapname>");
			
			sb.append("<item>");
			if (item != null)
				sb.append(item.getName());
			sb.append("</item>");
			
			sb.append("</dimension>");
			return sb.toString();
		}
	}
	
	@Override
	public String process(String basetab) {
		// basetab is not read here; every emitter below writes its own literal indentation.
		StringBuilder sb = new StringBuilder();

		// classname is passed only to the two getResult helpers at the end.
		String classname = AppSchemaUtil.getClassname(model);

		// Masterの場合は他のモデル（RoleModelなど）と関連づいている場合あり
		IRNode node = model.getIdrefAsIRNode();
		// model's idref must resolve to a Model. That related model (rmodel) is the type the
		// generated process() casts each record to, and the model whose items the view names refer
		// to.
		if (node == null || !(node instanceof Model)) {
			Object[] o = {model.getId(), model.getIdref()};
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}

		Model rmodel = (Model) node;
		// The view's items, in order, drive which dimensions and majors exist and how each major
		// is aggregated.
		Item[] _items = view.getItem();

		// 実際に表示する項目
		//  （集計項目、分類項目）
		int dimension_count = 0;
		Map<Integer, Dimension> dimensionMap = new TreeMap<Integer, Dimension>();
		List<String> majorList = new ArrayList<String>();
		try {
			// createDimensionMap throws when a dimension has a check relation or does not resolve.
			// Nothing has been appended to sb yet, so the message returned here is empty text in
			// both cases.
			dimension_count = createDimensionMap(sb, rmodel, _items, dimensionMap, majorList);
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
		
		// At least one dimension and one major are required; otherwise the error is logged and
		// empty text is returned.
		if (dimensionMap.size() == 0) {
			logger.error(rman.getValue("struts.total.null.viewitem.dimension", action.getId()));
			return sb.toString();
		}

		int msize = majorList.size();
		if (msize == 0) {
			logger.error(rman.getValue("struts.total.null.viewitem.major", action.getId()));
			return sb.toString();
		}

		// LinkedHashMaps keep the view order of majors, and that order sets the order of generated
		// fields, Id variables and aggregation calls. majorMap holds every accepted major with its
		// type. majorMasterMap holds the masterref subset, and majorStoreMap holds the storeref
		// majors whose non-ref relation lookup succeeded.
		Map<String, String> majorMap = new LinkedHashMap<String, String>();
		Map<String, Modelitem> majorMasterMap = new LinkedHashMap<String, Modelitem>();
		Map<String, Modelitem> majorStoreMap = new LinkedHashMap<String, Modelitem>();
		// majorListよりmajorMap/majorMasterMap/majorStoreMapを作成する
		createMajorMap(rmodel, majorList, msize, majorMap, majorMasterMap, majorStoreMap);




		// ========
		// 変数作成
		// ---------
		// ==========
		// variables
		// ----------
		gVariable(sb, dimensionMap, majorStoreMap);




		// =======
		// 初期化
		// -------
		// ========
		// init
		// --------
		gInit(sb, dimensionMap, majorStoreMap);




		// ========
		// 値の設定
		// ----------
		// ========
		// process
		// ----------
		gProcess(sb, rmodel, _items, dimensionMap, dimension_count, majorMap, majorMasterMap, majorStoreMap);








		// Both helpers receive the same major maps and append their methods after process(). The
		// TModel variant is written first and the JsonMap variant second, and this order is the
		// order of the methods in the output.
		HelperTotalGenerator_total_getResult helper =
			new HelperTotalGenerator_total_getResultByTModel
			(project, model, action, majorMap, majorMasterMap, majorStoreMap)
		;
		helper.gGetResult(sb, classname, rmodel, _items, dimensionMap, dimension_count);


		helper =
			new HelperTotalGenerator_total_getResultByJsonMap
			(project, model, action, majorMap, majorMasterMap, majorStoreMap)
		;
		helper.gGetResult(sb, classname, rmodel, _items, dimensionMap, dimension_count);


		return sb.toString();
	}



	/**
	 * @param sb
	 * @param rmodel
	 * @param _items
	 * @param dimensionMap
	 * @param majorList
	 * @return
	 * @throws IllegalArgumentException
	 */
	private int createDimensionMap(StringBuilder sb, Model rmodel, Item[] _items, Map<Integer, Dimension> dimensionMap, List<String> majorList) throws IllegalArgumentException {
		// Walks the view items in order. Items named "dimension" become Dimension entries keyed 1,
		// 2, ...; items named "major" contribute their content name; anything else is ignored
		// here. Returns the number of dimensions, which on success equals the map size.
		int dimension_count = 0;

		for (int i=0; i<_items.length; i++) {
		    Item _item = _items[i];
		    String name = _item.getName();

		    // まずcheckの項目はdimensionとして出力できないので除外する
		    Modelitem __mitem = AppSchemaUtil.getModelitem(_item.getContent(), rmodel);
		    if (__mitem != null) {
		    	// Decides whether the item's relation is a check relation, which can carry several
		    	// ids. For storeref the non-ref relation's own type is tested first, falling back
		    	// to the resolved type of the ref relation. For masterref the ref relation's own
		    	// type is tested.
		    	boolean useCheckInDimension = false;

		    	if ("storeref".equals(__mitem.getType())) {
		    		Relation __rel = AppSchemaUtil.getRelationTypeExceptRef(__mitem);
			    	if (__rel != null) {
			    		if ("check".equals(__rel.getType())) {
			    			useCheckInDimension = true;
			    		}
			    	} else {
			    		__rel = AppSchemaUtil.getRelationTypeIsRef(__mitem);
			    		if (__rel != null && "check".equals(AppSchemaUtil.getRelationType(__rel, project))) {
			    			useCheckInDimension = true;
			    		}
			    	}
		    	} else if ("masterref".equals(__mitem.getType())) {
		    		Relation __rel = AppSchemaUtil.getRelationTypeIsRef(__mitem);
			    	if (__rel != null && "check".equals(__rel.getType())) {
		    			useCheckInDimension = true;
			    	}
		    	}
		    	
		    	// Only dimensions are rejected for a check relation. A major with a check relation
		    	// passes here and later gets a String[] Id variable in gProcess.
		    	if ("dimension".equals(name) && useCheckInDimension) {
    				Object[] o = {action.getId(), rmodel.getId(), __mitem.getName()};  
					// Dimensionにcheckを含む絞り込みは出来ません。 (アクションID='"+o[0]+"', Viewアイテム='"+o[1]+"', 項目名='"+o[2]+"')
					logger.error(rman.getValue("struts.total.notsupport.dimension.check", o));  
					// The empty message becomes the generated text returned by process.
					throw new IllegalArgumentException("");
		    	}
		    }
		    
		    if ("dimension".equals(name)) {
		    	Dimension dimension = null;
		    	try {
		    		// Pre-increment gives 1-based counts, so dimensionMap keys run 1..n without
		    		// gaps. gProcess relies on this when it chains dimensionMap.get(i) to get(i+1)
		    		// and reads get(dimension_count).
		    		dimension = new Dimension(++dimension_count, _item.getContent(), rmodel);
		    	} catch (IllegalArgumentException e) {
		    		Object[] o = {action.getId(), rmodel.getId(), _item.getContent()};  
					// Viewアイテムの項目名がエンティティに存在しません。(アクションID='" + o[0] + "', Viewアイテム='" + o[1] + "', 項目名='" + o[2] + "')
					logger.error(rman.getValue("struts.total.mismatch.viewitem.dimension", o));  
					// sb is still empty at this point, so process ends with empty text; the log
					// line carries the detail.
					throw new IllegalArgumentException(sb.toString());
		    	}

		    	dimensionMap.put(dimension_count, dimension);
		    } else if ("major".equals(name)) {
		    	// Majors are kept only as names here and are resolved in createMajorMap. A name
		    	// repeated in the view collapses to one key in the maps built there.
		    	majorList.add(_item.getContent());
		    }
		}
		return dimension_count;
	}


	/**
	 * @param rmodel
	 * @param majorList
	 * @param msize
	 * @param majorMap
	 * @param majorMasterMap
	 * @param majorStoreMap
	 */
	private void createMajorMap(Model rmodel, List<String> majorList,
			int msize, Map<String, String> majorMap,
			Map<String, Modelitem> majorMasterMap,
			Map<String, Modelitem> majorStoreMap) {
		// Unresolvable majors and majors allowing multiple answers are logged and dropped, so the
		// three maps can end up with fewer entries than majorList.
		for (int i=0; i<msize; i++) {
			String name = majorList.get(i);
			Modelitem mitem = AppSchemaUtil.getModelitem(name, rmodel);
			if (mitem == null) {
    			Object[] o = {action.getId(), rmodel.getId(), name};  
				// Viewアイテムの項目名がエンティティに存在しません。(アクションID='"+o[0]+"', Viewアイテム='"+o[1]+"', 項目名='"+o[2]+"')
    			logger.error(rman.getValue("struts.total.mismatch.viewitem.major", o));
			} else {
				// The type is resolved against the related model's id; majorMap stores it for
				// every major that is kept.
				String mtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), mitem);

				if (mitem.getMultiple()) {
		    		Object[] o = {rmodel.getId(), name};
					// 集計項目には複数回答可は設定できません。 (項目名: rmodel='"+o[0]+"', modelitem='"+o[1]+"')
		    		logger.error(rman.getValue("helper.illegal.total.multiple", o));
				} else if ("masterref".equals(mitem.getType())) {
					majorMap.put(name, mtype);
					majorMasterMap.put(name, mitem);
				} else if ("storeref".equals(mitem.getType())) {
					// A storeref major always enters majorMap, but enters majorStoreMap only when
					// getRelationTypeExceptRef returns a relation for the item. Those are the
					// majors that get an Id Set field and an Id variable.
					majorMap.put(name, mtype);
						
					// storerefはRoleModelと関係あれば、そのIDのList文字列を持つように修正
					// そのために内部変数が必要
					Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (rel != null) {
						majorStoreMap.put(name, mitem);
					} else {
						AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), mitem);
						rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
						if (rel != null) {
							majorStoreMap.put(name, mitem);
						}
					}
				} else {
					// Plain values such as numbers, strings or dates go only to majorMap. gProcess
					// aggregates them by the type of their view item.
					majorMap.put(name, mtype);
				}
		    }
		}
	}



	/**
	 * @param sb
	 * @param dimensionMap
	 * @param majorStoreMap
	 */
	private void gVariable(StringBuilder sb,
			Map<Integer, Dimension> dimensionMap,
			Map<String, Modelitem> majorStoreMap) {
		// Emits one Map field per dimension and one Set field per storeref major. For example, two
		// dimensions and a storeref major "shop" give dimension1Map, dimension2Map and _shopIdSet;
		// gInit and gProcess use exactly these names.
		Iterator<Integer> dmit = dimensionMap.keySet().iterator();
		while(dmit.hasNext()) {
			Dimension dimension = dimensionMap.get(dmit.next());
			sb.append("    ");
			sb.append("protected Map ");
			sb.append(dimension.mapname);
			sb.append(";");
			sb.append(CR);
		}
		Iterator<String> mjit = majorStoreMap.keySet().iterator();
		while(mjit.hasNext()) {
			String name = mjit.next();
			sb.append("    ");
			sb.append("protected Set ");
			sb.append("_" +name + "IdSet;");
			sb.append(CR);
		}
		sb.append(CR);
	}


	/**
	 * @param sb
	 * @param dimensionMap
	 * @param majorStoreMap
	 */
	private void gInit(StringBuilder sb,
			Map<Integer, Dimension> dimensionMap,
			Map<String, Modelitem> majorStoreMap) {
		// The emitted init() calls super.init() first. Only dimension1Map is created here; deeper
		// dimension maps start as null, because gProcess creates each nested map on demand inside
		// its parent map.
		sb.append("    ");
		sb.append("public void init() {");
		sb.append(CR);
		sb.append("        ").append("super.init();").append(CR);
		Iterator<Integer> dmit = dimensionMap.keySet().iterator();
		while(dmit.hasNext()) {
			Dimension dimension = dimensionMap.get(dmit.next());
			sb.append("        ");
			sb.append(dimension.mapname);
			sb.append(" = ");
			if (dimension.count == 1) {
				sb.append("new TreeMap()");
			} else {
				sb.append("null");
			}
			sb.append(";");
			sb.append(CR);
		}
		Iterator<String> mjit = majorStoreMap.keySet().iterator();
		while(mjit.hasNext()) {
			String name = mjit.next();
			sb.append("        ");
			// Each storeref Id Set starts empty at init() and is filled across records by the
			// addAll emitted in gProcess.
			sb.append("_" + name + "IdSet = new TreeSet();");
			sb.append(CR);
		}
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}

	/**
	 * @param sb
	 * @param rmodel
	 * @param _items
	 * @param dimensionMap
	 * @param dimension_count
	 * @param majorMap
	 * @param majorMasterMap
	 * @param majorStoreMap
	 */
	private void gProcess(StringBuilder sb, Model rmodel, Item[] _items,
			Map<Integer, Dimension> dimensionMap, int dimension_count,
			Map<String, String> majorMap,
			Map<String, Modelitem> majorMasterMap,
			Map<String, Modelitem> majorStoreMap) {
		// Emits the per-record process method in this order: cast the record, run autocalc, return
		// early for invalid related choices, build the dimension keys, build Id values for master
		// and store majors, walk the nested dimension maps to the leaf valueMap, fill that map the
		// first time a key combination appears, then aggregate every major into it.
		String rid = rmodel.getId();
		String rclassname = AppSchemaUtil.getClassname(rmodel);

		// pmodel is the presentation model for the same id. When it is missing, the validity
		// checks for related dimensions below are not emitted.
		Model pmodel = AppSchemaUtil.getModel(project, rid, "presentation");

		String[] msg_param = new String[2];
		msg_param[0] = "__target Object";
		msg_param[1] = "p ActionParameter";
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.total.total", rid), msg_param, null));

		sb.append("    ");
		sb.append("public void process(Object __target, ActionParameter p) {");
		sb.append(CR);

		Iterator<String> mjit = majorMasterMap.keySet().iterator();
	
		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);
		sb.append(" = (");
		sb.append(rclassname);
		sb.append(")__target;");
		sb.append(CR);
		sb.append(CR);


		HelperParts_setChildRelatedFkey part = new HelperParts_setChildRelatedFkey();
		// If the shared part emits the transient autocalc code itself, the fallback is skipped.
		// Otherwise a single calc call is emitted when any view item names a transient item that
		// has autocalc.
		boolean isOutputCode = part.outputCodeTransientAutocalc(rmodel, project, majorMap.keySet(), "        ", sb);
		// 自動計算処理を取り入れる
		if (!isOutputCode) {
			boolean needsCalc = false;
			for (Item _item: _items) {
				String name = _item.getContent();
				Modelitem _mitem = AppSchemaUtil.getModelitem(name, rmodel);

				if (_mitem != null
				&&  _mitem.getTransient()
				&&  AppSchemaUtil.hasAutocalc(_mitem)) {
					needsCalc = true;
					break;
				}
			}
			
			if(needsCalc) {
				sb.append("        ");
				sb.append("// ");
				sb.append(rman.getValue("struts.comment.helper.autocalc"));
				sb.append(CR);
				sb.append("        ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
				sb.append(".calc(" + rid + ", p, true);");
				sb.append(CR);
				sb.append(CR);
		   }
		}




		// 例：Dimension = "UserItemObject.purchaseDate.storeDate/month"
		//  -> 出力：dimension1 = UserItemObject.purchaseDateがStringとして返される
		Iterator<Integer> dmit = dimensionMap.keySet().iterator();
		// Dimensions are visited in key order 1..n, which is the order their key variables are
		// declared.
		while(dmit.hasNext()) {
			Dimension dimension = dimensionMap.get(dmit.next());
			Modelitem _mitem = dimension.item;


			// storeref, masterref の場合は、画面の値の整合性チェックを行う
			// ...codeやstatusを関連先に持ちdimensionになっている場合はこの処理が必要
			boolean isStoreref = "storeref".equals(_mitem.getType());
			boolean isMasterref = "masterref".equals(_mitem.getType());
			// Related dimensions get a block that fetches the selected choice through the
			// presentation helper's get<Classname>_show method. The record is skipped with return
			// when that choice is marked invalid.
			if (isStoreref || isMasterref) {
				String rp_packagename = AppSchemaUtil.getPackagename(pmodel, project);
				Relation _rel = AppSchemaUtil.getRelation(_mitem);
				if (pmodel != null && _rel != null) {
					String rolevalid = _rel.getRolevalid();
					String restrict = _rel.getRestrict();

					boolean isRadioFlag = false;
					if ("radio".equals(_rel.getType())) {
						isRadioFlag = true;
					}
				
					// masterref always gets the check. storeref gets it only when its relation has
					// a non-empty rolevalid.
					if (isMasterref || (isStoreref && rolevalid != null && rolevalid.length() > 0)) {
						sb.append("        ");
						sb.append("{");
						sb.append(CR);

						sb.append("            ");
						sb.append(rp_packagename);
						sb.append(dimension.classname);
						// For a radio relation the show method yields an array. The emitted loop
						// sets continueFlag at the first entry that is both chosen and invalid,
						// and the record is skipped after the loop. Without radio, a single
						// invalid object causes an immediate return.
						if (isRadioFlag) {
							sb.append("[]");
						}
						sb.append(" ");
						sb.append("_" + dimension.name);
						sb.append(" =");
						sb.append(CR);
						sb.append("                ");
						
						sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
						sb.append(".get");
						sb.append(dimension.classname);
						sb.append("_show(");
						HelperGenerator_s2p_master.gOutputMethodParameter(rmodel, _mitem, rid, dimension.name, dimension.type, _rel, true, sb, project);
						// restrictあるときの処理ここから  -----
						if (restrict != null) {
							// A restrict value adds extra arguments to the show call before the
							// trailing ", p".
							HelperGenerator_s2p_master.gOutputMethodParameter4Restrict(rid, restrict, model, sb, project);
						}
						// restrictあるときの処理ここまで  -----
						sb.append(", p);");
						sb.append(CR);
						
						String mtab = "";
						if (isRadioFlag) {
							sb.append("            ");
							sb.append("boolean continueFlag = false;");
							sb.append(CR);
							sb.append("            ");
							sb.append("for (int i=0; i<");
							sb.append("_" + dimension.name);
							sb.append(".length; i++) {");
							sb.append(CR);
							
							mtab = "    ";
						}
						sb.append("            " + mtab);
						sb.append("if (");
						sb.append("_" + dimension.name + " != null && ");
						if (isRadioFlag) {
							sb.append("_" + dimension.name + "[i]");
							sb.append(".getChoose() && ");
						}
						sb.append("_" + dimension.name);
						if (isRadioFlag) {
							sb.append("[i]");
						}
						sb.append(".getInvalid())");
						
						if (isRadioFlag) {
							sb.append(" {");
						}
						sb.append(CR);
						if (isRadioFlag) {
							sb.append("                " + mtab);
							sb.append("continueFlag = true;");
							sb.append(CR);
							sb.append("                " + mtab);
							sb.append("break;");
							sb.append(CR);
							sb.append("            " + mtab);
							sb.append("}");
							sb.append(CR);
							sb.append("            ");
							sb.append("}");
							sb.append(CR);
							sb.append("            ");
							sb.append("if (continueFlag)");
							sb.append(CR);
						}
						sb.append("                ");
						sb.append("return;");
						sb.append(CR);
						sb.append("        ");
						sb.append("}");
						sb.append(CR);
						sb.append(CR);
					}
				}
			}



			// 例：Dimension = "UserItemObject.purchaseDate.storeDate/month"
			//  -> 出力：dimension1 = UserItemObject.purchaseDateがStringとして返される
			Relation _rel = AppSchemaUtil.getRelation(_mitem);
			// The key id is the relation name for a ref relation, otherwise the role id. A
			// composite id is split into parts, and each part is appended to the same dimension
			// variable with the key separator. For example, parts a and b give dimension1 = (value
			// of a), then dimension1 = dimension1 + separator + (value of b).
			if (_rel != null) {
				String _id = null;
				if ("ref".equals(_rel.getType())) {
					_id = _rel.getName();
				} else {
					_id = AppSchemaUtil.getRoleid(_rel, project);
				}
				
				if (!AppSchemaUtil.isCompositePrimaryKey(_id)) {
					setDimensionVariableStatement
						(0, rid, dimension.name, dimension.varname, dimension.type, dimension.item, "        ", sb)
					;
				} else {
					String[] _id_s = AppSchemaUtil.decompositePrimaryKey(_id);
					// The type string is split the same way, so it must have at least as many
					// parts as the id, or _type_s[k] goes out of range.
					String[] _type_s = AppSchemaUtil.decompositePrimaryKey(dimension.type);
					for(int k=0; k<_id_s.length; k++) {
						String __id = _id_s[k];
						String __type = _type_s[k];
						
						setDimensionVariableStatement
							(k, rid, dimension.name + "_" + __id, dimension.varname, __type, dimension.item, "        ", sb)
						;
					}
				}
			} else {
				// Without a relation the item's own value is the dimension key.
				setDimensionVariableStatement
					(0, rid, dimension.name, dimension.varname, dimension.type, dimension.item, "        ", sb)
				;
			}
		}


		// Each masterref major gets a _nameId local that is null when the record has no value, so
		// the later count call is skipped for that record. A check relation gives a String[]
		// tested with size > 0 instead of check().
		mjit = majorMasterMap.keySet().iterator();
		while(mjit.hasNext()) {
			// checkのようなIdが複数で入っているときがある
			boolean isCheckBoxFlag = false;
			String name = mjit.next();
			Modelitem mitem = majorMasterMap.get(name);
			Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			if (rel != null && "check".equals(rel.getType()))
				isCheckBoxFlag = true;
			
			sb.append("        ");
			sb.append("String");
			if (isCheckBoxFlag)
				sb.append("[]");
			sb.append(" ");
			sb.append("_" + name + "Id");
			sb.append(" = ");
			sb.append(CR);
			
			if (isCheckBoxFlag) {
				// 例: id1 = UserItemObject.statusIdList[].length > 0 ? UserItemObject.statusIdList[] : null;
				sb.append("            ");
				sb.append("(");
				sb.append(rid);
				sb.append(JavaSourceGenerator.sizeFullMethod(name));
				sb.append(" > 0) ?");
			} else {
				// 例：UserItemObject.getSector().check() ? UserItemObject.sectorId : null;
				//　このcheck()のチェックは、「～.checkedStatus」のような値が入っているかを確認するためのもの
				sb.append("            ");
				sb.append("(");
				sb.append(rid);
				sb.append(JavaSourceGenerator.checkFullMethod(name));
				sb.append(") ?");
			}
			sb.append(CR);
			sb.append("                ");
			sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, name, isCheckBoxFlag ? "string[]" : "string"));
			sb.append(" : ");
			sb.append("null;");
			sb.append(CR);
		}
		mjit = majorStoreMap.keySet().iterator();
		while(mjit.hasNext()) {
			// 関連先のIDを文字列として取得する（複合キーの場合はPKEY_SEPARATORで連結）
			boolean isCheckBoxFlag = false;
			String name = mjit.next();
			Modelitem mitem = majorStoreMap.get(name);
			Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			if (rel != null && "check".equals(rel.getType()))
				isCheckBoxFlag = true;
			
			String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), mitem);
			
			String[] idnames = null;
			String[] idtypes = null;
			// createMajorMap admitted this item only after the same relation lookup returned a
			// relation, so rel is expected to be present here.
			Model rel_model = (Model) rel.getIdrefAsIRNode();
			PrimaryKey[] pkeys =
				AppSchemaUtil.getPrimaryKey(rel_model)
			;
			// With a single key the Id is read from the item itself. With a composite key there is
			// one part per primary key, named name_keyName and using that key's type; for example,
			// keys a and b on major "shop" give shop_a and shop_b.
			if(pkeys.length == 1) {
				idnames = new String[1];
				idnames[0] = name;
				idtypes = new String[1];
				idtypes[0] = type;
			} else {
				idnames = new String[pkeys.length];
				idtypes = new String[pkeys.length];
				for(int i=0; i<pkeys.length; i++) {
					// 例：product_region_idIdList → product/region_id　から変換
					// product/region_idはproductとregionの複合ID
					idnames[i] = name + "_" + pkeys[i].getName();
					idtypes[i] = pkeys[i].getType();
				}
			}

			sb.append("        ");
			sb.append("String");
			if (isCheckBoxFlag)
				sb.append("[]");
			sb.append(" ");
			sb.append("_" + name + "Id");
			sb.append(" = ");
			sb.append(CR);
			sb.append("            ");
			
			for(int i=0; i<idnames.length; i++) {
				String _name = idnames[i];
				String _type = idtypes[i];
				
				// Basic-typed parts are guarded so the Id is null when there is no value, dates
				// are turned into text with toString(), and other types use the object getter.
				// Parts are joined with PKEY_SEPARATOR in primary key order.
				if (JavaSourceGenerator.isBasicType(_type)) {
					if (isCheckBoxFlag) {
						// 例: id1 = UserItemObject.statusIdList[].length > 0 ? UserItemObject.statusIdList[] : null;
						sb.append("(");
						sb.append(rid);
						sb.append(JavaSourceGenerator.sizeFullMethod(_name));
						sb.append(" > 0) ?");
					} else {
						// 例：UserItemObject.getSector().check() ? UserItemObject.sectorId : null;
						//　このcheck()のチェックは、「～.checkedStatus」のような値が入っているかを確認するためのもの
						sb.append("(");
						sb.append(rid);
						sb.append(JavaSourceGenerator.checkFullMethod(_name));
						sb.append(") ?");
					}
					sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, _name, isCheckBoxFlag ? "string[]" : "string"));
					sb.append(" : ");
					sb.append("null");
				} else if (JavaSourceGenerator.isDateOrTimeType(_type)) {
					sb.append(rid);
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
					sb.append(".toString()");
				} else {
					sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, _name, isCheckBoxFlag ? "string[]" : "string"));
				}
				
				if (i<idnames.length-1) {
					sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
				}
			}
			
			sb.append(";");
			sb.append(CR);
		}

		sb.append(CR);
		
		// Chains the dimension maps. For two dimensions the output is dimension2Map =
		// dimension1Map.get(dimension1), created and stored when null, then valueMap =
		// dimension2Map.get(dimension2). Records with equal keys therefore share one leaf map.
		// With one dimension only valueMap = dimension1Map.get(dimension1) is emitted.
		for(int i=1; i<=dimension_count; i++) {
			Dimension dimension_c = dimensionMap.get(i);
			Dimension dimension_n = null;
			if (i<dimension_count) {
				dimension_n = dimensionMap.get(i+1);
			}

			if (dimension_n == null) {
				sb.append("        ");
				sb.append("Map ");
				sb.append("valueMap = (Map)");
				sb.append(dimension_c.mapname);
				sb.append(".get(");
				sb.append(dimension_c.varname);
				sb.append(");");
				sb.append(CR);
			} else {
				sb.append("        ");
				sb.append("Map ");
				sb.append(dimension_n.mapname);
				sb.append(" = (Map)");
				sb.append(dimension_c.mapname);
				sb.append(".get(");
				sb.append(dimension_c.varname);
				sb.append(");");
				sb.append(CR);
				sb.append("        ");
				sb.append("if (");
				sb.append(dimension_n.mapname);
				sb.append(" == null) {");
				sb.append(CR);
				sb.append("            ");
				sb.append(dimension_n.mapname);
				sb.append(" = new TreeMap();");
				sb.append(CR);
				sb.append("            ");
				sb.append(dimension_c.mapname);
				sb.append(".put(");
				sb.append(dimension_c.varname);
				sb.append(", ");
				sb.append(dimension_n.mapname);
				sb.append(");");
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
			}
		}
		
		// A null valueMap means this key combination is new. The emitted block creates the map,
		// writes the record's item values once, and stores the map in the last dimension map
		// before the closing brace emitted further down.
		sb.append(CR);
		sb.append("        ");
		sb.append("if (valueMap == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("valueMap = new HashMap();");
		sb.append(CR);
		
		// Item names already written are recorded here so that a name appearing twice in the model
		// content is emitted only once.
		Set<String> processedItemNameSet = new HashSet<String>();
		StringBuilder asb = new StringBuilder();

		// imc comes from this helper's model and rimc from the related model. Only names found in
		// both are written, and the related model's Modelitem is the one used for emitting.
		IModelChoice[] imc =
			model.getContent()
		;
		
		IModelChoice[] rimc =
			rmodel.getContent()
		;
		
		// 	処理を行う項目名リスト（親階層のリスト）
		Map<String, List<Modelitem>> childMap =
			new LinkedHashMap<String, List<Modelitem>>()
		;
		
		if (imc != null) {
			for(int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem item = (Modelitem)imc[i];
					String _name = item.getName();
					
					if (processedItemNameSet.contains(_name)) {
						continue;
					}
					
					if (rimc != null) {
						for(int j=0; j<rimc.length; j++) {
							if (rimc[j] instanceof Modelitem) {
								Modelitem ritem = (Modelitem)rimc[j];
								
								if (_name.equals(ritem.getName())) {
									// A name with '/' after its first character is a nested item.
									// It is grouped under its first segment (for example,
									// "StatusList/code" goes under "StatusList") and emitted later
									// by gHasChild. A name starting with '/' has index 0 and is
									// treated as top level here.
									int _idx = _name.indexOf("/");
									if (_idx > 0) {
										String _name_p =
											_name.substring(0,_idx)
										;
										List<Modelitem> clist =
											childMap.get(_name_p)
										;
										if (clist == null) {
											clist = new ArrayList<Modelitem>();
											childMap.put(_name_p, clist);
										}
										clist.add(item);
										
										// スキップ対象フラグをたてる
										processedItemNameSet.add(_name);
										break;
									} else {
										// 0階層の場合はここで処理
										sb.append(
											gModelitemProcess(
												ritem, rmodel, asb, "    ",
												0, "valueMap", rid, majorMap, majorMasterMap, majorStoreMap,
												processedItemNameSet
											)
										);
										
										// Only the first related item with the same name is used.
										break;
									}
								}
							}
						} // for(rimc)
					} // null(rimc)check
				}
			}
		}
		
		// Each parent group becomes one gHasChild block, in the order its first child was seen in
		// the model content.
		if (childMap.size() > 0) {
			Iterator<String> it = childMap.keySet().iterator();
			while(it.hasNext()) {
				String _name_p = it.next();
				List<Modelitem> clist = childMap.get(_name_p);

				// 多段ネスト処理を呼び出す
				sb.append(
					gHasChild(
						clist, rmodel, asb, "", 0, "valueMap", rid, majorMap, majorMasterMap, majorStoreMap,
						processedItemNameSet
					)
				);
			}
		}
	
		
		// dimension_count is at least 1, because process returns earlier otherwise. The last
		// dimension map receives the filled valueMap, and this closes the if block opened above.
		Dimension dimension = dimensionMap.get(dimension_count);
		sb.append("            ");
		sb.append(dimension.mapname);
		sb.append(".put(");
		sb.append(dimension.varname);
		sb.append(", valueMap);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		// Aggregation runs for every record, new key combination or not. Master and store majors
		// are counted by Id, basic-typed majors are passed to the aggregation method named by
		// their view item, and other majors are counted by their text.
		Iterator<String> it = majorMap.keySet().iterator();
		while(it.hasNext()) {
			String _name = it.next();
			if (majorMasterMap.containsKey(_name)) {
				sb.append("        ");
				sb.append("if (");
				sb.append("_" + _name + "Id");
				sb.append(" != null) {");
				sb.append(CR);
				sb.append("            ");
				sb.append("count(valueMap, \"");
				sb.append(_name);
				sb.append("\"");
				sb.append(", ");
				sb.append("_" + _name + "Id");
				sb.append(");");
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
				sb.append(CR);
			} else if (majorStoreMap.containsKey(_name)) {
				sb.append("        ");
				sb.append("if (");
				sb.append("_" + _name + "Id");
				sb.append(" != null) {");
				sb.append(CR);
				sb.append("            ");
				sb.append("count(valueMap, \"");
				sb.append(_name);
				sb.append("\"");
				sb.append(", ");
				sb.append("_" + _name + "Id");
				sb.append(");");
				sb.append(CR);
				sb.append("            ");
				sb.append("Map ");
				sb.append("_" + _name + "Map = (Map)valueMap.get(\"");
				sb.append(_name);
				sb.append("\");");
				sb.append(CR);
				sb.append("            ");
				sb.append("_" + _name + "IdSet.addAll(");
				sb.append("_" + _name + "Map.keySet()");
				sb.append(");");
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
				sb.append(CR);
			} else {
				String tmpTab = "        ";
				
				// The type used to choose the branch is taken from the item returned by
				// getRelatedModelitemInCaseofTypeRef, not from mitem itself.
				Modelitem mitem = AppSchemaUtil.getModelitem(_name, rmodel);
				Modelitem mitem2 = 
						AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
								project, rmodel.getId(), mitem);
				
				String methodName = null;
				String type = mitem2.getType();
				if (JavaSourceGenerator.isBasicType(type)) {
					String optype = null;
					// The method name comes from the matching view item's type. The loop does not
					// break, so the last match wins, and a blank type defaults to "sum". For
					// example, type "max" on "price" emits max(valueMap, "price", getter).
					for(int i=0; i<_items.length; i++) {
						Item _item = _items[i];
						if (_item.getContent().equals(_name)) {
							optype = _item.getType();
						}
					}
					if (StringUtils.isBlank(optype)) {
						methodName = "sum";
					} else {
						methodName = optype;
					}

					// Optional items are wrapped in a check() test, so records without a value do
					// not take part in the aggregation.
					boolean isMust = mitem.getMust();
					if (!isMust) {
						sb.append("        ");
						sb.append("if (");
						sb.append(rid);
						sb.append(JavaSourceGenerator.checkFullMethod(_name));
						sb.append(") {");
						sb.append(CR);
						
						tmpTab += "    ";
					}

					sb.append(tmpTab);
					sb.append(methodName);
					sb.append("(valueMap, \"");
					sb.append(_name);
					sb.append("\"");
					sb.append(", ");
					sb.append(rid);
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
					sb.append(");");
					sb.append(CR);

					if (!isMust) {
						sb.append("        ");
						sb.append("}");
						sb.append(CR);
					}
				} else {
					// Non-numeric majors are counted by their text. A null or empty value becomes
					// a single space, so empty values still get a count key.
					sb.append("        ");
					sb.append("String _content = ");
					sb.append(rid);
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
					if (!JavaSourceGenerator.isStringType(type)) {
						sb.append(".toString()");
					}
					sb.append(";");
					sb.append(CR);
					sb.append("        ");
					sb.append("if (_content == null || _content.length() == 0) {");
					sb.append(CR);
					sb.append("            ");
					sb.append("_content = \" \";");
					sb.append(CR);
					sb.append("        ");
					sb.append("}");
					sb.append(CR);
					
					sb.append("        ");
					sb.append("count(valueMap, \"");
					sb.append(_name);
					sb.append("\"");
					sb.append(", ");
					sb.append("_content");
					sb.append(");");
					sb.append(CR);
					sb.append(CR);
				}
			}
		}

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}

	/**
	 * @param count
	 * @param rid
	 * @param name
	 * @param varname
	 * @param type
	 * @param mitem
	 * @param tab
	 * @param sb
	 */
	private void setDimensionVariableStatement(
			int count, String rid, String name, String varname, String type, 
			Modelitem mitem, String tab, StringBuilder sb
	) {
		
		// count 0 declares the String variable; count k greater than 0 appends part k to it, in
		// parentheses, with the key separator.
		String getterName = null;
		// Types that are neither date/time nor string take this branch. Required items read the
		// value as a string object directly, and optional ones fall back to "" when check() fails.
		if(!JavaSourceGenerator.isDateOrTimeType(type)&& !JavaSourceGenerator.isStringType(type)) {
			sb.append("        ");
			if(count == 0) sb.append("String ");
			sb.append(varname);
			sb.append(" = ");
			if(count > 0) {
				sb.append(varname);
				sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
			}
			sb.append(CR);
			sb.append("            ");

			
			//　例：UserItemObject.getSector().check() ? UserItemObject.sectorId : null;
			//　このcheck()のチェックは、「～.checkedStatus」のような値が入っているかを確認するためのもの
			if(count > 0) sb.append("(");
			
			if (mitem.getMust()) {
				sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, name, "string"));
			} else {
				sb.append("(");
				sb.append(rid);
				sb.append(JavaSourceGenerator.checkFullMethod(name));
				sb.append(") ?");
				sb.append(CR);
				sb.append("                ");
				sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, name, "string"));
				sb.append(" : \"\"");
			}

			if(count > 0) sb.append(")");

			sb.append(";");
			sb.append(CR);
		} else {
			// <property name="displayKeyword" dbname="DISPLAY_KEYWORD" size="20" type="string" desc="表示キーワード" transient="true"/>
			if ("string".equals(type)) {
				getterName = rid + JavaSourceGenerator.getterFullMethod(name);
			} else {
				getterName = JavaSourceGenerator.getterFullMethodAsObject(rid, name, "string");
			}
			sb.append("        ");
			if(count == 0) sb.append("String ");
			sb.append(varname);
			sb.append(" = ");
			if(count > 0) {
				sb.append(varname);
				sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
			}
			sb.append(CR);
			sb.append("            ");
			
			if(count > 0) sb.append("(");
			sb.append("(");
			sb.append(getterName);
			sb.append(" != null) ?");
			sb.append(CR);
			sb.append("                ");
			
			sb.append(getterName);
			sb.append(" : \"\"");
			if(count > 0) sb.append(")");

			sb.append(";");
			sb.append(CR);
		}
	}
	


	// 項目の値セット処理
	// （例）
	//     valueMap.put("example6Id", exampleObject.example6Id);
	protected String gModelitemProcess(
			Modelitem item, Model rmodel, StringBuilder asb, String basetab, int nestlevel,
			String id, String rid, Map<String, String> majorMap,
			Map<String, Modelitem> majorMasterMap, Map<String, Modelitem> majorStoreMap, 
			Set<String> processedItemNameSet
	) {
		// Emits the set code for one item and records its name, so the top-level loop in gProcess
		// skips that name later.
		StringBuilder sb = new StringBuilder();
		sb.append(gHelperMethod_setItem(id, rid, item, rmodel, majorMap, majorMasterMap, majorStoreMap, basetab, nestlevel));	

		
		processedItemNameSet.add(item.getName());
		return sb.toString();
	}
	
	protected String gHasChild(
			List<Modelitem> clist, 
			Model rmodel, 
			StringBuilder asb, 
			String basetab,
			int nestlevel,
			String id, String rid,
			Map<String, String> majorMap,
			Map<String, Modelitem> majorMasterMap,
			Map<String, Modelitem> majorStoreMap, 
			Set<String> processedItemNameSet
	) {
		// Emits a block for one nested array property: it reads the array from rid, takes at most
		// its first element into _varname, and writes each child item of clist through
		// gModelitemProcess with rid set to "_" + varname and one more nesting level.
		StringBuilder sb = new StringBuilder();
		
		// Only the first child supplies the array name; every entry of clist was grouped under the
		// same first segment.
		Modelitem item = clist.get(0);
		
		// Beyond nesting level 16 the error is logged and nothing is emitted. This also keeps the
		// loop letter in range: level 0 uses i, level 1 uses j, level 16 uses y.
		if (nestlevel > 16) {
			logger.error(rman.getValue("helper.comment.nestover", model.getId()));
			return sb.toString();
		}
		
		// 文字を作成 i=0/j=1/k=2/l=3/m=4/n=5/o=6/p=7/q=8/r=9/s=10/t=11/...
		char loopv = (char)('i'+nestlevel) ;
		
		String varname =
			SourceGenerator.getElementNameByNestLevel(
				item.getName(), nestlevel
			)
		;
		
		String mitemclassname =
			AppSchemaUtil.getModelitemClassname(item)
		;

		// A null id or rid falls back to the model ids; gProcess itself always passes "valueMap"
		// and the related id.
		id = (id == null) ? model.getId() : id;
		rid = (rid == null) ? rmodel.getId() : rid;
		String rpackagename =
			AppSchemaUtil.getPackagename(rmodel, project)
		;
		sb.append(CR);
		sb.append(basetab+"        ");
		sb.append("// " + varname + " : Multiple");
		sb.append(CR);
		sb.append(basetab+"        ");
		sb.append(rpackagename);
		sb.append(mitemclassname+"[] ");
		sb.append(CR);
		sb.append(basetab+"            ");
		sb.append(varname+"_ary = ");
		sb.append(rid);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(";");
		sb.append(CR);
		
		sb.append(basetab+"        ");
		sb.append("if (");
		sb.append(varname+"_ary");
		sb.append(" != null) {");
		sb.append(CR);
		
		sb.append(basetab+"            ");
		sb.append("int size = ");
		sb.append(varname+"_ary");
		sb.append(".length;");
		sb.append(CR);
		
		sb.append(basetab+"            ");
		sb.append(rpackagename);
		sb.append(mitemclassname);
		sb.append(CR);
		
		sb.append(basetab+"                ");
		sb.append("_" + varname + " = null;");
		sb.append(CR);
			
		sb.append(basetab+"            ");
		sb.append("for (int " + loopv + " = 0; ");
		// 複数配列の項目が呼び出し先(hasChild-ref)に存在する場合でも1回しか処理を行わない
		sb.append(loopv + " < Math.min(1, size); " + loopv + "++) {");
		sb.append(CR);

		sb.append(basetab+"                ");
		sb.append("// ");
		sb.append(rman.getValue("helper.comment.setchild", varname));
		sb.append(CR);
			
		sb.append(basetab+"                ");
		sb.append("_" + varname);
		sb.append(" = ");
		sb.append(varname+"_ary");
		sb.append("[" + loopv + "];");

		sb.append(CR);
		
		sb.append(CR);

		for(int i=0; i<clist.size(); i++) {
			Modelitem _item = clist.get(i);
			
			String _name = _item.getName();
			// A leading '/' is stripped before matching. If varname is StatusList,
			// "StatusList/code" is passed on, while "StatusList/" itself is not.
			if(_name.charAt(0) == '/') _name = _name.substring(1);
			
			// 例：相対パス処理　"StatusList/InfoList/..."というネスト階層処理がある場合、
			//		（1）StatusList/ の場合の処理　・・・ここ
			//		（2）StatusList/InfoList/ の場合の処理
			// が存在する
			if((_name.startsWith(varname+"/") || _name.indexOf("/"+varname+"/")>0) 
			&& !_name.equals(varname + "/")
			) {
				// 次の処理(gModelitemProcess)に渡す
				// 	id -> "valueMap"
				// 	rid -> "_属性名"
				sb.append(
					gModelitemProcess(
						_item, rmodel, asb, basetab+"        ", nestlevel+1,
						"valueMap", "_" + varname, majorMap, majorMasterMap, majorStoreMap, 
						processedItemNameSet
					)
			);
			}
		}
		
		sb.append(basetab+"            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab+"        ");
		sb.append("}");
		sb.append(CR);
			
		return sb.toString();
	}

	protected String gHelperMethod_setItem(
		String id, String rid, Modelitem item, Model rmodel, 
		Map<String, String> majorMap, Map<String, Modelitem> majorMasterMap, 
		Map<String, Modelitem> majorStoreMap, String basetab, int nestlevel
	) {
		// Chooses the statement that puts one item's value into the target map id. The cases are:
		// array items, map-valued majors, numeric majors seeded with init, other majors, masterref
		// items, related items, and plain values.
		String varname =
			SourceGenerator.getElementNameByNestLevel(
				item.getName(), nestlevel
			)
		;

		String type =
			AppSchemaUtil.getModelitemType(project, id, item, "roleid")
		;

		
		boolean multiFlag = item.getMultiple();
		
		// nullableな項目をNotNullJudgeとするか
		// 例：UserItemLogの_userItemIdなど
		boolean isMust = item.getMust();
		if (!isMust) {
			PrimaryKey[] pkeys =
				AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project)
			;
			if (pkeys != null) {
				for(int i=0; i<pkeys.length; i++) {
					if (varname.equals(pkeys[i].getName())) {
						isMust = true;
					}
				}
			}
		}
		
		StringBuilder sb = new StringBuilder();
		// For an item allowing multiple answers, the branch emits the array read, a non-empty test
		// and a loop over its length.
		if (multiFlag) {
			sb.append(basetab+"        ");
			sb.append(JavaSourceGenerator.getProperType(type));
			sb.append("[] ");
			sb.append(varname+"_ary = ");
			sb.append(CR);
			sb.append(basetab+"            ");
			sb.append(rid);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(";");
			sb.append(CR);
			
			sb.append(basetab+"        ");
			sb.append("if (");
			sb.append(varname+"_ary");
			sb.append(" != null &&");
			sb.append(CR);
			
			sb.append(basetab+"            ");
			sb.append(varname+"_ary");
			sb.append(".length > 0) {");
			sb.append(CR);
			
			sb.append(basetab+"            ");
			sb.append("for (int i=0; i<");
			sb.append(varname+"_ary");
			sb.append(".length; i++) {");
			sb.append(CR);
			
			sb.append(basetab+"            ");
			sb.append("}");
			sb.append(CR);
			
			sb.append(basetab+"        ");
			sb.append("}");
		} else if (majorMasterMap.containsKey(item.getName())
				|| majorStoreMap.containsKey(item.getName())
				|| (majorMap.containsKey(item.getName())
					&& (JavaSourceGenerator.isStringType(type)
					||  JavaSourceGenerator.isDateOrTimeType(type)))) {
			// Masterref and storeref majors, and string or date majors, get their own HashMap
			// under the item name. The storeref branch in gProcess reads this map back with
			// valueMap.get(name).
			sb.append(basetab+"        ");
			sb.append("Map ");
			sb.append("_" + varname + "Map");
			sb.append(" = new HashMap();");
			sb.append(CR);
			
			sb.append(basetab+"        ");
			sb.append(id + ".put");
			sb.append("(\"");
			sb.append(varname);
			sb.append("\"");
			sb.append(", ");
			sb.append("_" + varname + "Map");
			sb.append(");");
		} else if (majorMap.containsKey(item.getName())) {
			// The seed matches the view aggregation type. multi starts at 1, max at the lowest
			// value and min at the highest, using Double bounds for float or double and Long
			// bounds otherwise; any other type gets no seed argument. For example, a double "min"
			// major emits init(valueMap, "price", Double.MAX_VALUE).
			if (JavaSourceGenerator.isBasicType(type)) {
				// 集計方法(multi/max/min)に合わせた初期値を設定する
				sb.append(basetab+"        ");
				sb.append("init(valueMap, \"").append(varname).append("\"");
				Item[] _items = view.getItem();
				for (Item _item: _items) {
					if (_item.getContent().equals(item.getName())) {
						String _type = _item.getType();
						if ("multi".equals(_type)) {
							sb.append(", ");
							if ("float".equals(type) || "double".equals(type)) {
								sb.append("1.0");
							} else {
								sb.append("1");
							}
							break;
						}
						if ("max".equals(_type)) {
							sb.append(", ");
							if ("float".equals(type) || "double".equals(type)) {
								sb.append("-Double.MAX_VALUE");
							} else {
								sb.append("Long.MIN_VALUE");
							}
							break;
						}
						if ("min".equals(_type)) {
							sb.append(", ");
							if ("float".equals(type) || "double".equals(type)) {
								sb.append("Double.MAX_VALUE");
							} else {
								sb.append("Long.MAX_VALUE");
							}
							break;
						}
					}
				}
				sb.append(");");
			} else {
				// A major that is not basic, string or date stores the record's current value
				// directly under its name.
				sb.append(id + ".put");
				sb.append("(\"");
				sb.append(varname);
				sb.append("\"");
				sb.append(", ");
				sb.append(rid);
				sb.append(JavaSourceGenerator.getterFullMethod(item.getName()));
				sb.append(");");
			}
		} else {
			// String型など単体値の処理
			if (item.getType().equals("masterref")) {
				// A masterref item that is not a major stores its value through the object getter
				// for the resolved type.
				sb.append(basetab+"        ");
				sb.append(id + ".put");
				sb.append("(\"");
				sb.append(varname);
				sb.append("\"");
				sb.append(", ");
				sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, varname, type));
				sb.append(");");
			} else {
			
				// For a related item, the key id is the relation name for a ref relation,
				// otherwise the role id. The value is written through setStorerefItem. A composite
				// id writes one entry per part, named varname_part: parts a and b on item x give
				// keys x_a and x_b.
				String rtype = null;
				Relation _rel = AppSchemaUtil.getRelation(item);
				if (_rel != null) {
					IRNode _node = _rel.getIdrefAsIRNode();
					if (_node != null && _node instanceof Model) {
						Model _rmodel = (Model)_node;
						
						String _id = null;
						if ("ref".equals(_rel.getType())) {
							_id = _rel.getName();
						} else {
							_id = AppSchemaUtil.getRoleid(_rel, project);
						}
						
						if (!AppSchemaUtil.isCompositePrimaryKey(_id)) {
							Modelitem _rmitem =
								AppSchemaUtil.getModelitemConsideringCompositeKey
									(_id, _rmodel)
							;
							if (_rmitem == null) {
								Object[] o = {_id, item.getName(), _rel.getIdref(), AppSchemaUtil.getRoleid(_rel, project)};
								// Roleモデルとの関連が壊れています。(unique属性項目名: roleid='"+o[0]+"', modelitem='"+o[1]+"', idref='"+o[2]+"')
								logger.error(rman.getValue("value.null.relation.roleid", o));
							} else {
								rtype = _rmitem.getType();
							}
							setStorerefItem(
								id, rid, varname, rtype, sb, basetab+"        "
							);
						} else {
							String[] tokens = AppSchemaUtil.decompositePrimaryKey(_id);
							rtype = AppSchemaUtil.getModelitemType(project, _id, item, "roleid");
							for(String token: tokens) {
								setStorerefItem(
									id, rid, varname + "_" + token, rtype, sb, basetab+"        "
								);
								sb.append(CR);
							}
						}
					}
				} else {
						sb.append(basetab+"        ");
						sb.append(id + ".put");
						sb.append("(\"");
						sb.append(varname);
						sb.append("\"");
						sb.append(", ");
						
						// Required basic values are boxed with the wrapper name returned by b2wc
						// and its valueOf. Optional basic values use the object getter, and other
						// types use the plain getter.
						if(JavaSourceGenerator.isBasicType(type)) {
							if (item.getMust()) {
								sb.append(JavaSourceGenerator.b2wc(type)).append(".valueOf(");
								sb.append(rid);
								sb.append(JavaSourceGenerator.getterFullMethod(varname));
								sb.append(")");
							} else {
								sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, varname, type));
							}
						} else {
							sb.append(rid);
							sb.append(JavaSourceGenerator.getterFullMethod(varname));
						}

						sb.append(");");
				}
			}
		}

		sb.append(CR);
		
		return sb.toString();
	}

	/**
	 * Writes one put of a related key into the target map. Basic key types go through the object
	 * getter for rtype, and other types through the plain getter. No line break is emitted here;
	 * the callers append CR.
	 */
	private void setStorerefItem(String id, String rid, String varname, String rtype, StringBuilder sb, String basetab) {
		sb.append(basetab);
		sb.append(id + ".put");
		sb.append("(\"");
		sb.append(varname);
		sb.append("\"");
		sb.append(", ");
		if(JavaSourceGenerator.isBasicType(rtype)) {
			sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, varname, rtype));
		} else {
			sb.append(rid);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
		}
		sb.append(");");
	}
	
	
}
