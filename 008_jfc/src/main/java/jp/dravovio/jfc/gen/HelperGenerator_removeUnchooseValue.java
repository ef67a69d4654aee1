/*
 * Generates the Java source text of a helper method, removeUnchooseValue, that drops array
 * elements whose getChoose() is false or whose getNoId() is true. The items are resolved through
 * the model's idref to a referenced model. process collects candidate item names from this model,
 * filtered by the store model, and walks the referenced model's items. Each plain item gets an
 * inline block from gModelitemProcess. Each container item gets a delegating call plus its own
 * array and element methods from generateContainerMethod. processedItemNameSet is shared by these
 * methods so no item is emitted twice. Subordinate methods are gathered in a separate builder and
 * appended after the main method's closing brace.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_removeUnchooseValue extends HelperGeneratorBaseTask {

	/**
	 * Used with the inherited model to work out package names and to check whether a model exists.
	 */
	protected Project project;
	protected Logger logger = LogManager.getLogger(HelperGenerator_removeUnchooseValue.class.getName()); 

	public HelperGenerator_removeUnchooseValue(Project project, Model model) {
		this.project = project;
		this.model = model;
		// model and rman are inherited fields; rman supplies the generated Javadoc text and the
		// error message.
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * helperコードのメソッドを生成する。
	 * 
	 * @return 生成されたコード　例：removeUnchooseValue
	 */
	@Override
	public String process() {
		// Delegates with an empty indent string.
		return process("");
	}

	/**
	 * helperコードのメソッドを生成する。
	 * 
	 * @param basetab
	 * @return 生成されたコード　例：removeUnchooseValue
	 */
	@Override
	public String process(String basetab) {

		StringBuilder sb = new StringBuilder();

		// Only a Model reached through idref is processed; anything else, including null, falls to
		// the error branch and yields an empty string.
		IRNode node = model.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			String packagename = AppSchemaUtil.getPackagename(model, project);
			String classname = AppSchemaUtil.getClassname(model);
			Model rmodel = (Model)node;
			String fullclassname;
			
			// For a list-type referenced model with updatelist set, the parameter type becomes the
			// package name plus "Item" (no separator is added in between), and rmodel moves one
			// idref further to the list's element model.
			if (rmodel.getType().equals("list") && model.getUpdatelist()){
				rmodel = (Model)rmodel.getIdrefAsIRNode();
				classname = "Item";
				fullclassname = packagename + classname;
			}else{
				fullclassname = classname;
			}

			String[] msg_param =
				new String[]{
					"src " + fullclassname,
					"p ActionParameter",
					"itemSet set of the target item",};
			// Javadoc for the generated method, built from a resource text plus the three
			// parameter descriptions.
			sb.append(
				CommentGenerator
					.gComment(
						rman.getValue("helper.comment.removeUnchooseValue"),
						msg_param,
						null));
			sb.append("    ");
			sb.append(
				"public void removeUnchooseValue"
					+ "("
					+ CR
					+ "        ");
			sb.append(fullclassname);
			sb.append(" src,");
			sb.append(CR);
			sb.append("        ");
			sb.append("ActionParameter p,");
			sb.append(CR);
			sb.append("        ");
			sb.append("Set itemSet)");
			sb.append(CR);
			sb.append("    ");
			sb.append("{");
			sb.append(CR);
			// The generated method returns at once on a null source object.
			sb.append("        "); sb.append("if (src == null)");
			sb.append(CR);
			sb.append("            "); sb.append("return;");
			sb.append(CR);
			sb.append(CR);

			// The store model acts as a filter: an item whose store counterpart has generation set
			// is left out.
			Model smodel = AppSchemaUtil.getStoreModel(model);

			// Names of this model's own items that may be processed; an item with no counterpart
			// in the store model is kept.
			Set<String> mitemNameSet = new HashSet<String>();
			IModelChoice[] imc = model.getContent();
			if (imc != null) {
				for (int i = 0; i < imc.length; i++) {
					if (imc[i] instanceof Modelitem) {
						Modelitem mitem = (Modelitem) imc[i];
						// モデルの検索対象フィルタ
						Modelitem smitem =
							AppSchemaUtil.getModelitem(mitem.getName(), smodel);
						if (smitem != null && smitem.getGeneration())
							continue;
						mitemNameSet.add(mitem.getName());
					}
				}
			}

			// 処理済みモデルアイテム
			Set<String> processedItemNameSet = new HashSet<String>();

			// 従属するメソッド
			StringBuilder asb = new StringBuilder();

			// From here on, imc is the referenced model's content; if it is null, the method is
			// closed with only the null guard in its body.
			imc = rmodel.getContent();
			if (imc == null) {
				sb.append("    ");
				sb.append("}");
				sb.append(CR);
				sb.append(CR);
				return sb.toString();
			}
			
			// モデルアイテムがコンテナの場合、配下のモデルアイテムのマップ map<親コンテナ,List<子アイテム>>
			HashMap<String, List<Modelitem>> containerMap = new HashMap<String, List<Modelitem>>();
			
			// Builds containerMap, which maps each item with getHasChild() to the items whose
			// parent part equals its name. A child is kept only if getRelationType finds a
			// relation type for it, and a container with no such child gets no entry. Every item
			// is compared with every other item, so the cost is quadratic in the item count.
			for (IModelChoice rimc1 : imc) {
				if (rimc1 instanceof Modelitem) {
					Modelitem ritem1 = (Modelitem) rimc1;
					String ritem1name = ritem1.getName();
					if (!ritem1.getHasChild()) {
						continue;
					}

					ArrayList<Modelitem> list = new ArrayList<Modelitem>();
					for (IModelChoice rimc2 : imc) {
						if (rimc2 instanceof Modelitem) {
							Modelitem ritem2 = (Modelitem) rimc2;
							String ritem2name = ritem2.getName();

							if (AppSchemaUtil.hasChildPart(ritem2name) &&
									ritem1name.equals(AppSchemaUtil.getParentPart(ritem2name)))
							{
								// リレーションタイプを持つかチェック
								String relationtype = getRelationType(ritem2, rmodel);
								if (relationtype != null){
									list.add(ritem2);
								}
							}
						}
					}
					if (!list.isEmpty()){
						containerMap.put(ritem1name, list);
					}
				}
			}
			
			// Emits code only for candidate names that are not yet processed, in the referenced
			// model's item order.
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem ritem = (Modelitem) imc[i];

					if (mitemNameSet.contains(ritem.getName())
						&& processedItemNameSet.contains(ritem.getName()) == false
						) {

						// A container with no entry in containerMap produces no code. Items whose
						// names have a child part are skipped here because their container's
						// method handles them.
						if (ritem.getHasChild()) {
							// 親要素の処理
							// コンテナ用メソッド
							if (containerMap.containsKey(ritem.getName())){
								// The call passes the container getter's result to the array
								// overload of removeUnchooseValue_<name>.
								sb.append("        ");
								sb.append("removeUnchooseValue_" + ritem.getName());
								sb.append("(src" + JavaSourceGenerator.getterFullMethod(ritem.getName()));
								sb.append(", p, itemSet);");
								sb.append(CR);
								sb.append(CR);

								// The container is marked as processed before its method is
								// generated, so a later item with the same name is skipped.
								processedItemNameSet.add(ritem.getName());

								// Container methods go into asb, not sb, so they are appended
								// after the main method is closed.
								generateContainerMethod(asb, rmodel, ritem, containerMap.get(ritem.getName()), 
										mitemNameSet, processedItemNameSet);
							}

						} else if (AppSchemaUtil.hasChildPart(ritem.getName())){
							// コンテナ下のモデルアイテムはコンテナ自体の処理で行うため何もしない
						} else {
							// 子要素を持たない項目のhelper処理を生成
							sb.append(gModelitemProcess(ritem, rmodel, asb, "        ",
									 processedItemNameSet));
						}
					}
				}
			}

			// Closes the main method, then appends every subordinate method collected in asb.
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			// 従属するメソッドを追加
			sb.append(asb.toString());

			return sb.toString();

		} else {
			// Logs the model's id and idref when the referenced model cannot be resolved.
			Object[] o =
				new Object[] { model.getId(), model.getIdref()};
			logger.error(
				rman.getValue("value.null.rmodel", o));
		}

		return sb.toString();
	}
	
	/**
	 * modelitemがコンテナの場合、配下アイテムの処理メソッドを生成する
	 * 
	 * @param sb
	 * @param rmodel
	 * @param containermitem
	 * @param list
	 * @param mitemNameSet
	 * @param processedItemNameSet
	 */
	private void generateContainerMethod(StringBuilder sb, Model rmodel, Modelitem containermitem, List<Modelitem> list, Set<String> mitemNameSet, 
			Set<String> processedItemNameSet){
		// 第一引数の配列メソッド呼び出し
		String packagename = AppSchemaUtil.getPackagename(model, project);
		// The parameter type is the package name concatenated with the container item's own class
		// name.
		String classname = AppSchemaUtil.getModelitemClassname(containermitem);
		String fullclassname = packagename + classname;
		// コメント
		String[] msgParam =
			new String[] {
				"srces " + fullclassname + " array",
				"p ActionParameter",
				"itemSet set of the target item",};
		// First overload: it takes an array, returns on null and calls the same-named element
		// overload for each element. Java chooses between the two overloads by parameter type.
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.removeUnchooseValue"),
				msgParam, null));
		sb.append("    ");
		// メソッド宣言
		sb.append("public void ");
		sb.append("removeUnchooseValue_" + containermitem.getName());
		sb.append("(" + CR + "        ");
		sb.append(fullclassname);
		sb.append("[] srces,").append(CR).append("        ");
		sb.append("ActionParameter");
		sb.append(" p,").append(CR).append("        ");
		sb.append("Set itemSet)")
				.append(CR);
		sb.append("    ").append("{").append(CR);
		sb.append("        ").append("if (srces == null)")
				.append(CR);
		sb.append("            ").append("return;")
				.append(CR).append(CR);
		sb.append("        ").append("for (").append(fullclassname).append(" src : srces) {").append(
				CR);
		sb.append("            ").append("removeUnchooseValue_" + containermitem.getName()).append(
				"(src, p, itemSet);").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append("    ").append("}").append(CR)
				.append(CR);

		// 要素単位のメソッド
		msgParam =
				new String[]{
					"src " + fullclassname,
					"p ActionParameter",
					"itemSet set of the target item",};

		// Second overload: it handles one container element, and its body holds the inline blocks
		// of the container's children.
		sb.append(
			CommentGenerator
				.gComment(
					rman.getValue("helper.comment.removeUnchooseValue"),
					msgParam,
					null));
		sb.append("    ");
		sb.append(
			"public void removeUnchooseValue"
				+ "_" + containermitem.getName() + "("
				+ CR
				+ "        ");
		sb.append(fullclassname);
		sb.append(" src,");
		sb.append(CR);
		sb.append("        ");
		sb.append("ActionParameter p,");
		sb.append(CR);
		sb.append("        ");
		sb.append("Set itemSet)");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        "); sb.append("if (src == null)");
		sb.append(CR);
		sb.append("            "); sb.append("return;");
		sb.append(CR);
		
		// 従属するメソッド
		StringBuilder asb = new StringBuilder();
		
		// list holds only children that already have a relation type. Each child must still be a
		// candidate that has not been processed, and gModelitemProcess marks it as processed.
		for (Modelitem ritem : list) {				
			if (mitemNameSet.contains(ritem.getName())
				&& processedItemNameSet.contains(ritem.getName()) == false
				) {
	
				sb.append(gModelitemProcess(ritem, rmodel, asb, "        ", 
						processedItemNameSet));
			}
		}
		// Methods collected in the nested asb are appended after this element method, not after
		// the main one.
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// 従属するメソッドを追加
		sb.append(asb.toString());
	}

	/**
	 * モデルアイテム単位のhelper処理を生成する。
	 * @param item
	 * @param rmodel 参照モデル
	 * @param asb 従属するメソッドを記述するStringBuilder
	 * @param basetab　タブ文字
	 * @param processedItemNameSet 処理済みモデルアイテムセット、内部でAdd
	 * 
	 * @return 生成されたコードの文字列
	 */
	protected String gModelitemProcess(Modelitem item, Model rmodel, StringBuilder asb, String basetab, 
			Set<String> processedItemNameSet) {

		StringBuilder sb = new StringBuilder();

		String _name = item.getName();
		
		// An item with a null or empty name yields no code and is not marked as processed.
		if (_name == null || _name.length() == 0)
			return "";

		// An item with no relation type also yields no code and stays unprocessed.
		String relationtype = getRelationType(item, rmodel);
		if (relationtype == null) {
			return "";
		}

		// The per-model compatibility flag decides the shape of the output. When it is off, the
		// block is preceded by a line break and later wrapped in an itemSet guard; when it is on,
		// the framework call handles itemSet itself.
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_removeUnchooseItem.useframework." + model.getId() ) == false)
			sb.append(CR);

		gModelitemProcess_master(item, basetab, sb, _name);
		
		// Marked only after code has been generated.
		processedItemNameSet.add(item.getName());

		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_removeUnchooseItem.useframework." + model.getId() ) == false) {
			StringBuilder _sb = new StringBuilder();
			_sb.append(gOutputContent(_name, sb.toString(), basetab));
			_sb.append(CR);
			return _sb.toString();
		} else {
			return sb.toString();
		}
	}

	/**
	 * モデルアイテムの処理部分を生成する。
	 * @param item
	 * @param basetab
	 * @param sb
	 * @param _name
	 */
	private void gModelitemProcess_master(Modelitem item, String basetab, StringBuilder sb, String _name) {
		final String classname = AppSchemaUtil.getModelitemClassname(item);
		final String packagename = AppSchemaUtil.getPackagename(model, project);

		// removeUnchooseItemフレームワークを使用する場合
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_removeUnchooseItem.useframework." + model.getId() ) == true) {
			sb.append(basetab);
			sb.append("removeUnchooseItem(src,");
			sb.append("\"").append(AppSchemaUtil.getChildPart(item.getName())).append("\",");
			sb.append(packagename).append(classname).append(".class, itemSet, p);").append(CR);
			return;
		} else {
		
		// Inline path: the package prefix is added to the element type only for a composite-key
		// relation or when the child part names an existing model.
		boolean isCompositeKey = AppSchemaUtil.isCompositeKeyModelInRelationIdref(item);

		sb.append(basetab+"    ");
		if (isCompositeKey ||
				AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(item.getName()), project)) {
			sb.append(packagename);
		}
		sb.append(classname);
		sb.append("[] _srcitems")
						.append(" = src");
		// Reads the array through the getter named after the child part of the item name.
		sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(_name)));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab+"    "); sb.append("for (");
		if (isCompositeKey ||
				AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(item.getName()), project)) {
			sb.append(packagename);
		}
		sb.append(classname);
		sb.append(" _srcitem : _srcitems) {").append(CR);
		// Each element that is unchosen or has no id is removed from src through the generated
		// remove method for the child part.
		sb.append(basetab+"        "); sb.append("if (!_srcitem.getChoose() || _srcitem.getNoId()) {")
						.append(CR);
		sb.append(basetab+"            "); sb.append("src").append(
				".").append(JavaSourceGenerator.removeMethod(AppSchemaUtil.getChildPart(_name)))
				.append("(_srcitem);").append(CR);
		sb.append(basetab+"        "); sb.append("}").append(CR);
		sb.append(basetab+"    "); sb.append("}").append(CR);
		}
		
	}
	

	/**
	 * Wraps the content in if (itemSet == null || itemSet.contains("<child part>")), so a null
	 * itemSet selects every item. The child part is passed through convertJavaString before it is
	 * placed in the string literal.
	 */
	private String gOutputContent(String _name, String _content, String tab) {

		StringBuilder sb = new StringBuilder();
		sb.append(tab);
		sb.append("if (itemSet == null");
		sb.append(" || itemSet.contains(\"");
		sb.append(
			StringUtil.convertJavaString(
				AppSchemaUtil.getChildPart(_name)));
		sb.append("\")");
		sb.append(") {");
		sb.append(_content);
		sb.append(tab);
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * A null item type counts as "string". Only storeref and masterref items look up a relation;
	 * storeref first resolves the referenced item and returns null if that item is not found.
	 */
	private String getRelationType(Modelitem sitem, Model smodel) {
		String type =
			sitem.getType() == null
				? "string"
				: sitem.getType();

		Relation relation = null;

		if ("storeref".equals(type)) {
			// 参照の先のモデルアイテムを取得
			Modelitem _mitem =
				AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
					project,
					smodel.getId(),
					sitem);
			if (_mitem == null)
				return null;

			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);

		} else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);

		}

		// Without a relation, "combo" is returned only for a combo dual-input item in a store-type
		// model; every other case gives null, which makes callers skip the item.
		if (relation != null)
			return relation.getType();
		else {
			if ("combo".equals(
				sitem.getDualinputmethod())
				&& "store".equals(smodel.getType()))
				{
				return "combo";
			} else
				return null;
		}
	}
}
