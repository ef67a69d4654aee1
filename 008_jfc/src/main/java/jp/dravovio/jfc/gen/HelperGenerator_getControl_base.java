/*
 * Emits Java source text for helper methods that build HTML controls from a model definition,
 * using the schema objects of a project. The constructor resolves the referenced model and its
 * store model, then fixes the ids and class names that generated code will use. For list models
 * the displayed object is an `_item` of a package-derived Item class; for other models it is the
 * model itself. Subclasses supply method names, return types and comment keys through the abstract
 * getters, and may override the empty hook methods. `gReadyModelitemsArray` and
 * `gProcessModelitem4ListMethod0` append finished code to a caller's StringBuilder, both reading
 * `smodel`.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;

/** modelオブジェクトから、Html部品を作って返す基本引数タイプを持つジェネレータ。<br>
 * 抽象クラス。
 * 
 */
public abstract class HelperGenerator_getControl_base extends HelperGeneratorBaseTask {
	
	/**
	 * Project used for package names and for building process bean names in the generated code.
	 */
	protected Project project;
	/**
	 * Node that the given model's idref resolves to; null when the constructor receives a null
	 * model.
	 */
	protected Model _model;	//generate対象モデル（modelの参照先）
	
	/**
	 * Generated code uses it as a local variable name, prefixed with an underscore, in
	 * gProcessModelitem4ListMethod0.
	 */
	protected String _id;	//generate対象モデルのid、ただしlistModelの場合は格納モデルのidとなる
	
	protected String _classname;	//generate対象モデルのクラス名
	
	/**
	 * Store model found from `_model`; both code-writing methods read its content, id and primary
	 * keys without a null check, so they need a store model to exist.
	 */
	protected Model smodel;	// 格納すべきmodel
	
	//表示対象のid、_idと異なって良い
	protected String _d_id;
	/**
	 * Class that `_item` must be an instance of for the generated block to run; it equals
	 * `_classname` unless the model is a list.
	 */
	protected String _d_classname;
	/**
	 * Assigned only in the list branch of the constructor.
	 */
	protected String _d_packagename;
	
	
	/**
	 * True only when the resolved model's type is "list".
	 */
	protected boolean isListModel = false;

	/**
	 * @param project 対象プロジェクト
	 * @param model 対象モデル
	 */
	public HelperGenerator_getControl_base(Project project, Model model) {
		this.project = project;
		this.model = model;
		// Resource manager for the appschema bundle, kept in an inherited field.
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		
		_model = (model != null) ? (Model)model.getIdrefAsIRNode() : null;
		
		// Computed before the branch because the list branch takes its id and class name from the
		// store model.
		smodel = AppSchemaUtil.getStoreModel(_model);


		if (_model != null && "list".equals(_model.getType())) {
			isListModel = true;
			_d_id = "_item";
			// Uses the model as passed in, not the resolved `_model`, together with the project.
			_d_packagename = AppSchemaUtil.getPackagename(model, project);
			// The display class name is the package name string with "Item" appended directly.
			_d_classname = _d_packagename + "Item";
			// Falls back to an empty id when the list model has no store model.
			_id = (smodel != null) ? smodel.getId() : "";
			_classname = AppSchemaUtil.getClassname(smodel);
		} else {
			if (_model != null) {
				if ("condition".equals(_model.getType()) ) {
					// A condition model takes the id of its store model; the result is
					// dereferenced directly, so a condition model must have one.
					_id = AppSchemaUtil.getStoreModel(_model).getId();
				} else {
					_id = _model.getId();
				}
			} else {
				_id = "";	//modelがnullの場合
			}
			// Class name of the resolved model; for non-list models the display id and class below
			// simply copy the model's own.
			_classname = AppSchemaUtil.getClassname(_model);
			
			_d_id = _id;
			_d_classname = _classname;
		}
	}
	
	@Override
	public String process() {
		// Default indentation for the generated code is four spaces.
		return process("    ");
	}

	/**
	 * The abstract getters below let each subclass give the names, return types, default values
	 * and comment keys of the two methods it generates.
	 */
	abstract public String getProcessAsMapMethodCommentKey();																					

	abstract public String getProcessAsMapMethodReturnCommentKey();
	
	abstract public String getProcessAsMapMethodReturnType();																					

	abstract public String getProcessAsMapMethodReturnTypeDeclare();																					
	
	abstract public String getProcessAsMapMethodName();

	abstract public String getProcessAsContentMethodCommentKey();
	
	abstract public String getProcessAsContentMethodReturnCommentKey();																					

	abstract public String getProcessAsContentMethodReturnType();																					
	
	abstract public String getProcessAsContentMethodName();

	abstract public String getProcessAsContentDefaultReturnValue();																					

	abstract public String getProcessAsContentDefineReturnVariable();

	abstract public String getProcessAsContentReturnValueName();

	
	/** smodelのmodelitem名の配列を返すメソッド[getModelitemsArray()]を作成
	 * 
	 * @param sb
	 * @param basetab
	 */
	protected void gReadyModelitemsArray(StringBuilder sb, String basetab) {
		
		// Writes a method returning the names of the store model's items whose generation flag is
		// false, in content order; content that is not a Modelitem is skipped. Items a (false) and
		// b (true) yield {"a",}; the trailing comma is legal in a Java array initializer.
		sb.append(CommentGenerator.gComment(null, null, "an array of modelitem name"));
		sb.append(basetab).append("public String[] getModelitemsArray() {").append(CR);
		sb.append(basetab + "    ").append("final String[] mitems = {").append(CR);
		IModelChoice[] imca = smodel.getContent();
		for (IModelChoice imc : imca) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				if (mitem.getGeneration() == false) {
					sb.append(basetab + "    " + "    ").append("\"").append(mitem.getName()).append("\",").append(CR);
				}
			}
		}
		sb.append(basetab + "    ").append("};").append(CR);
		sb.append(basetab + "    ").append("return mitems;").append(CR);
		sb.append(basetab).append("}").append(CR);
		sb.append(CR);

	}
	
	
	/** modelitemMethodのパラメータ名
	 * 
	 * @return
	 */
	public String getModelitemParameterComment() {
		// Both this and the variable-name getter return the same literal.
		return "modelitemname";
	}
	public String getModelitemVariableName() {
		return "modelitemname";
	}

	/**
	 * modelitemに対して個別の処理を加えることができるメソッド。<br>
	 * 継承にて、modelitem対象のカスタム処理が必要な場合はこのメソッドを以ってoverrideする。
	 * @param sb
	 * @param basetab
	 */
	protected void gProcessModelitemMethod(StringBuilder sb, String basetab) {
		
	}
	
	/** idとクラス名を指定してmodelitemに対して個別の処理を加えることができるメソッド。
	 */
	protected void gProcessModelitemMethod_classname(StringBuilder sb, String basetab, String __id, String __classname
			) {
		
	}
	/** getterのメソッド名の生成
	 * 
	 * @return
	 */
	abstract protected String createGetterMethodName(Modelitem startMitem, String targetItemName);
	
	/**
	 * modelitemに対して個別の処理を加えることができるメソッド。<br>
	 * model(list)に対して処理設定された一覧の内容に対してメソッドを作成。
	 * 継承にて、にはこのメソッドをoverrideする。
	 */
	protected void gProcessModelitem4ListMethod(StringBuilder sb, String basetab) {
		
	}
	
	/** 基本的なgProcessModelitem4ListMethodの処理。
	 * 
	 * @param sb
	 * @param basetab
	 * @param retCode
	 */
	protected void gProcessModelitem4ListMethod0(StringBuilder sb, String basetab, String retCode) {
		// Passes no condition item and no style expression, so the generated block sets no target
		// item set.
		gProcessModelitem4ListMethod0(null, null, sb, basetab, retCode);
	}

	/** 基本的なgProcessModelitem4ListMethodの処理。
	 * 
	 * @param mitem controlの条件を持つ項目。無い場合はnull
	 * @param expr styleの記述。無い場合もnull
	 * @param sb
	 * @param basetab
	 * @param retCode
	 */
	protected void gProcessModelitem4ListMethod0(
			Modelitem mitem,		//controlの条件を持つ項目。無い場合はnull
			String expr,			//styleの記述。無い場合もnull
			StringBuilder sb, String basetab, String retCode) {

		// With `_id` "order" the generated code declares "_order" of type `_classname` as null; it
		// is assigned only when the process bean returns an instance of that class.
		String var_id = "_" + _id;
		
		// The declaration goes straight into `sb`; the guarded block is built in blockSb and
		// appended at the end.
		sb.append(basetab + "    ").append(_classname).append(" ").append(var_id).append(" = null;").append(CR);
		StringBuilder blockSb = new StringBuilder();
		
		blockSb.append(basetab + "    ").append("if (");
		
		blockSb.append("_item != null && ");
		blockSb.append("_item instanceof ").append(_d_classname).append(") {");
		blockSb.append(CR);
		
		// _pbeanは都度定義とする
		{
			
			// The bean is named for the store model's "show" process, with the project package
			// plus the "app" subpackage as its default package.
			String pbean_name = AppSchemaUtil.createProcessBeanName(smodel.getId(), "show", null, project);
			String pbean_default_packagename = project.getPackage() + "." + SubpackageUtil.createPackageName("app", smodel);

			blockSb.append(basetab + "    ").append("    ").append("ProcessBean _pbean =").append(CR);
			blockSb.append(basetab + "    ").append("    ").append("    ").append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename)).append(";");
			blockSb.append(CR);
			// The generated line refers to a variable `p`, which must exist where this block is
			// emitted.
			blockSb.append(basetab + "    ").append("    ").append("_pbean.setActionParameter(p);");
			blockSb.append(CR);
		}
		
		
		
		// Makes sure "StringBuilder psb" is declared only once; later relation keys reuse psb with
		// a plain assignment, since declaring it twice would not compile.
		boolean isPsbBufferDef = false;

		// Prevents declaring the same array variable twice when several keys map to one relation
		// item.
		Set<String> varnameSet = new HashSet<String>();

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		// Each primary key of the store model becomes one or more `setParameter` calls on the
		// generated bean.
		for (int i = 0; i < pkeys.length; i++) {
			PrimaryKey pkey = pkeys[i];
			String pkey_name = pkey.getName();
			
			String pkey_name_c = AppSchemaUtil.createFullPrimaryKeyName(pkey);
			
			boolean isRelationItem = false;

			
			Modelitem sitem = AppSchemaUtil.getModelitem(pkey.getName(), smodel);
			
			if (sitem != null) {
				
				// A key item with a non-ref relation is filled from the chosen elements of its
				// related array, not from a single getter.
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
				if (relation != null) {
					Model rmodel = (Model)relation.getIdrefAsIRNode();

					PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
					
					isRelationItem = true;

					String sitem_id = sitem.getName();
					String sitem_classname = AppSchemaUtil.getModelitemClassname(sitem);
					// For item "dept" the generated code reads the array into "__dept_ary" through
					// the item's getter.
					String varname = "__" + sitem_id + "_ary";
					if (!varnameSet.contains(varname)) {
						blockSb.append(basetab + "    ").append("    ");
						blockSb.append(_d_packagename).append(sitem_classname);
						blockSb.append("[] ");
						blockSb.append(varname).append(" = ");
						blockSb.append("_item").append(JavaSourceGenerator.getterFullMethod(sitem_id));
						blockSb.append(";");
						blockSb.append(CR);
						
						varnameSet.add(varname);
					}
					blockSb.append(basetab + "    ").append("    ");
					if (!isPsbBufferDef) {
						blockSb.append("StringBuilder ");
						isPsbBufferDef = true;
					}
					blockSb.append("psb = new StringBuilder();");
					blockSb.append(CR);
					blockSb.append(basetab + "    ").append("    ");
					blockSb.append("for (").append(_d_packagename).append(sitem_classname).append(" ");
					blockSb.append("__" + sitem_id);
					blockSb.append(" : ").append(varname).append(") {");
					blockSb.append(CR);
					blockSb.append(basetab + "    ").append("    ").append("    ");
					// Only elements whose `getChoose()` is true contribute their id string to psb;
					// when the related model has more than one key, each further key is appended
					// after a separator using its "_jshpkey" getter.
					blockSb.append("if (").append("__" + sitem_id);
					blockSb.append(".getChoose()) {");
					blockSb.append(CR);
					blockSb.append(basetab + "    ").append("    ").append("    ").append("    ");
					blockSb.append("psb.append(").append("__" + sitem_id);
					blockSb.append(".getIdAsString()");
					blockSb.append(");");
					blockSb.append(CR);
					if (r_pkeys != null && r_pkeys.length > 1) {
						for (int j = 1; j < r_pkeys.length; j++) {
							blockSb.append(basetab + "    ").append("    ").append("    ").append("    ");
							blockSb.append("psb.append(PrimaryKeyUtils.PKEY_SEPARATOR());").append(CR);
							blockSb.append(basetab + "    ").append("    ").append("    ").append("    ");
							blockSb.append("psb.append(").append("__" + sitem_id);
							blockSb.append(JavaSourceGenerator.getterFullMethod(r_pkeys[j].getName() + "_jshpkey"));
							blockSb.append(");");
							blockSb.append(CR);
						}
					}
					blockSb.append(basetab + "    ").append("    ").append("    ");
					blockSb.append("}").append(CR);
					blockSb.append(basetab + "    ").append("    ");
					blockSb.append("}").append(CR);
					// With several related keys, for example k1 and k2, the generated code sets
					// "<fullname>_k1" and "<fullname>_k2" from psb split at indexes 0 and 1. With
					// exactly one key, or a null key array, the whole psb string goes under the
					// full key name.
					if (r_pkeys != null && r_pkeys.length != 1) {
						for (int j = 0; j < r_pkeys.length; j++) {
							blockSb.append(basetab + "    ").append("    ");
							blockSb.append("_pbean.setParameter(\"").append(pkey_name_c);
							blockSb.append("_").append(r_pkeys[j].getName());
							blockSb.append("\", ");
							//区切り文字で分解して設定する
							blockSb.append("JFCUtils.separatePrimaryKey(psb.toString(), " + j + "));");
							blockSb.append(CR);
							
						}
					} else {
						blockSb.append(basetab + "    ").append("    ");
						blockSb.append("_pbean.setParameter(\"").append(pkey_name_c);
						blockSb.append("\", ");
						blockSb.append("psb.toString());");
						blockSb.append(CR);
					}
				}
				
			}
			
			// A key without such a relation is passed straight from the `_item` getter.
			if (!isRelationItem) {
				blockSb.append(basetab + "    ").append("    ");
				blockSb.append("_pbean.setParameter(\"").append(pkey_name_c);
				blockSb.append("\", ");
				blockSb.append("_item").append(JavaSourceGenerator.getterFullMethod(pkey_name));
				
				// When the model's updatelist flag is set, `.getContent()` is appended to the
				// getter call.
				if (model.getUpdatelist()) {
					blockSb.append(".getContent()");//updatelistの場合contentを追加しなければならない。
				}
				
				blockSb.append(");");
				blockSb.append(CR);
			}
		}

		{



			// A target item set is generated only when a condition item or a style expression is
			// given.
			if (mitem != null || expr != null) {

				Set<String> itemSet = null;
				// For the TypeMap generator, each non-blank control condition of the item is
				// wrapped as an "operation" autocalc so the referenced item names are collected
				// into a sorted set.
				if (this instanceof HelperGenerator_getControlTypeMap && mitem != null) {
					itemSet = new TreeSet<String>();
					List<Control> controlList = AppSchemaUtil.getControlList(mitem);
					for (Control control : controlList) {
						String cond = control.getCondition();
						if (StringUtils.isNotBlank(cond)) {
							Autocalc autocalc = new Autocalc();
							autocalc.setType("operation");
							autocalc.setContent(cond);
							AppSchemaUtil.setAutocalcReferenceModelitemName(project, smodel, autocalc, itemSet);
						}
					}
				} else if ((this instanceof HelperGenerator_style ||
							this instanceof HelperGenerator_buttonControl4Displayitem)
						&& StringUtils.isNotBlank(expr)) {
					itemSet = new TreeSet<String>();
					Autocalc autocalc = new Autocalc();
					autocalc.setType("operation");
					autocalc.setContent(expr);
					AppSchemaUtil.setAutocalcReferenceModelitemName(project, smodel, autocalc, itemSet);
				}
				// The size drives comma placement in the array literal below.
				int size = itemSet.size();
				
				//autocalcで参照される項目も対象項目として含める。
					Set<String> addItemSet = new HashSet<String>();
					// Expands one level only: the autocalc references and restrictparam
					// source/target names of each collected item are added, but names added here
					// are not examined again.
					for (String itemname : itemSet) {
						Modelitem _mitem = AppSchemaUtil.getModelitem(itemname, smodel);
						Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
						if (autocalc != null) {
							AppSchemaUtil.setAutocalcReferenceModelitemName(project, smodel, autocalc, addItemSet);
						}

						//restrictparamのsource/targetも対象項目として含める
						Restrictparamlist restrictparamlist = AppSchemaUtil.getRestrictparamlist(_mitem);
						if (restrictparamlist != null) {
							Restrictparam[] restrictparams = restrictparamlist.getRestrictparam();
							for (Restrictparam restrictparam : restrictparams) {
								addItemSet.add(restrictparam.getSource());
								addItemSet.add(restrictparam.getTarget());
							}
						}
					}
					
					// Size is recomputed after the merge so that no comma follows the last name;
					// the TreeSet keeps the names sorted and unique, for example { "a", "b" }.
					if (addItemSet.size() > 0) {
						itemSet.addAll(addItemSet);
						size = itemSet.size();
					}
					blockSb.append(basetab + "    ").append("    ");
					blockSb.append("final String[] _targetItem = { ");
					int count = 0;
					for (String s : itemSet) {
						blockSb.append("\"").append(s).append("\"");
						if (count < (size - 1)) {
							blockSb.append(", ");
						}
						count++;
					}
					blockSb.append(" };").append(CR);
					
					blockSb.append(basetab + "    ").append("    ");
					// The names reach the bean as a HashSet under
					// `ProcessBean.TargetItemSetParamName`.
					blockSb.append("HashSet<String> _targetItemSet = new HashSet<String>(Arrays.asList(_targetItem));").append(CR);
					blockSb.append(basetab + "    ").append("    ");
					blockSb.append("_pbean.setParameter(ProcessBean.TargetItemSetParamName, _targetItemSet);").append(CR);

			}
			
			
			// The generated run call sits in try/finally so the bean is released even when run
			// throws.
			blockSb.append(basetab + "    ").append("    ");
			blockSb.append("Object _o = null;");
			blockSb.append(CR);
			blockSb.append(basetab + "    ").append("    ");
			blockSb.append("try {");
			blockSb.append(CR);
			blockSb.append(basetab + "    ").append("    ").append("    ");
			blockSb.append("_o = _pbean.run();");
			blockSb.append(CR);
			blockSb.append(basetab + "    ").append("    ");
			blockSb.append("} finally {");
			blockSb.append(CR);
			blockSb.append(basetab + "    ").append("    ").append("    ");
			blockSb.append("_pbean.release();");
			blockSb.append(CR);
			blockSb.append(basetab + "    ").append("    ");
			blockSb.append("}");
			blockSb.append(CR);
			
			blockSb.append(basetab + "    ").append("    ");
			// On a result of the model class the local is assigned; otherwise the caller's retCode
			// text is inserted as is, so it must carry its own indentation and line breaks.
			blockSb.append("if (_o != null && _o instanceof ").append(_classname).append(") {");
			blockSb.append(CR);
			blockSb.append(basetab + "    ").append("    ").append("    ");
			blockSb.append(var_id).append(" = (");
			blockSb.append(_classname).append(")_o;");
			blockSb.append(CR);
			blockSb.append(basetab + "    ").append("    ");
			blockSb.append("} else {");
			blockSb.append(CR);
			blockSb.append(retCode);
			blockSb.append(basetab + "    ").append("    ");
			blockSb.append("}");
			blockSb.append(CR);
		}
		// Closes the generated `if (_item ...)` block and adds a blank line after it.
		blockSb.append(basetab + "    ").append("}");
		blockSb.append(CR);
		blockSb.append(CR);

		// Nothing from the block reaches `sb` until all of it has been built.
		sb.append(blockSb.toString());
	}

	
}
