/*
 * Holds the shared state and code-emitting helpers for generators that copy UI model items into DB
 * models: the project, the UI model, the message resource manager, and child and control flags
 * that subclasses read. Callers set the flags, then call process, whose short form starts at nest
 * level zero with no indentation and default object names. gNoselectionCode adds a generated
 * branch that marks or unmarks a no-selection name on the DB object.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * convertクラス共通処理
 */
public abstract class HelperGenerator_p2s_basecomponent implements ISourceVariable {
	protected Project project;

	protected Model model;

    protected ResourceManager rman;
    
    protected boolean isChildFlag;
    
    protected boolean isControlFlag;
    
    /**
     * The generated code tests this set by name, so the surrounding generated code must declare a
     * variable with exactly this name.
     */
    public static String NOSELECTION_SET_NAME = "_noselectionSet";
    
	/**
	 * コンストラクタ
	 * @param project
	 * @param model
	 */
	public HelperGenerator_p2s_basecomponent(Project project, Model model) {
        this.project = project;
		this.model = model;
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        this.isChildFlag = false;
        this.isControlFlag = false;
	}

    /**
     * 子/親かを設定
     * @param isChildFlag
     */
    protected void setChildFlag(boolean isChildFlag) {
    	this.isChildFlag = isChildFlag;
    }

    /**
     * 親のコントロールか設定
     * @param isControlFlag
     */
    protected void setControlFlag(boolean isControlFlag) {
    	this.isControlFlag = isControlFlag;
    }
    
    
    /**
	 * 処理（入り口）
	 * @param item
	 * @param rmodel
	 * @return
	 */
	protected String process(Modelitem item, Model rmodel) {
		// Passes empty indentation, nest level 0 and null names; subclasses replace the null names
		// with the model ids.
		return process(item, rmodel, "", 0, null, null);
	}

    /**
	 * 出力処理
	 * 派生クラスで実装
	 * @param item
	 * @param rmodel
	 * @param basetab
	 * @param nestlevel
	 * @param id
	 * @param rid
	 * @return
	 */
	protected abstract String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid);

	/**
	 * add null flagを生成
	 * @param nestlevel
	 * @param basetab
	 * @return
	 */
	protected String gHelperMaster_addNullFlag(int nestlevel, String basetab) {
		// Returns an empty string here, so by default no null-flag code is emitted.
		return "";
	}

	/**
	 * 選択なし対象の場合の処理を生成（選択なしを選択した場合は、選択なしとして処理する）
	 * @param rid
	 * @param varname
	 * @param item
	 * @param basetab
	 * @return
	 */
	protected String gNoselectionCode(String rid, String varname, Modelitem item, String basetab) {
		// Nothing is generated unless both names are present and this model refers to a Model of
		// type condition; the item is then looked up again by name in that condition model.
		if (StringUtils.isEmpty(rid) || StringUtils.isEmpty(varname)) {
			return "";
		}
		IRNode node = model.getIdrefAsIRNode();
		if (node == null || node instanceof Model == false || ((Model)node).getType().equals("condition") == false) {
			return "";
		}
		Model _model = (Model)node;
		if (_model.getType().equals("condition")) {
			item = AppSchemaUtil.getModelitem(item.getName(), _model);
		}

		PrimaryKey[] r_pkeys = null;
		// Only storeref items take the primary keys of their referenced model, which decide how
		// many names are marked.
		if ("storeref".equals(item.getType())) {
			Relation relation = AppSchemaUtil.getRelation(item);

			Model refmodel = (Model) relation.getIdrefAsIRNode();

			r_pkeys = AppSchemaUtil.getPrimaryKey(refmodel);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(CR);
		// When the set contains the name, the generated code calls the adder on rid; otherwise it
		// calls the remover, with the same names.
		sb.append(basetab).append("if (").append(NOSELECTION_SET_NAME).append(".contains(\"").append(varname).append("\")) {").append(CR);
		gResetNoselectionCode1(rid, varname, JavaSourceGenerator.adderMethod("noselection_jshparam"), r_pkeys, basetab + "    ", sb);
		sb.append(basetab).append("} else {").append(CR);
		gResetNoselectionCode1(rid, varname, JavaSourceGenerator.removeMethod("noselection_jshparam"), r_pkeys, basetab + "    ", sb);
		sb.append(basetab).append("}").append(CR);
		return sb.toString();
	}

	// 複合主キーの場合はキーごとに出力する
	protected void gResetNoselectionCode1(String rid, String varname, String method, PrimaryKey[] r_pkeys, String tab, StringBuilder sb) {
		// With no keys or a single key, the plain variable name is used. Composite keys emit one
		// call per key named variable_key; for example, varname shop with keys id and branch gives
		// "shop_id" and "shop_branch". An empty key array emits no call.
		if (r_pkeys == null || r_pkeys.length == 1) {
			sb.append(tab).append(rid).append(".").append(method).append("(\"" + varname + "\");").append(CR);
		} else {
			for (PrimaryKey r_pkey : r_pkeys) {
				sb.append(tab).append(rid).append(".").append(method).append("(\"" + varname + "_" + r_pkey.getName() + "\");").append(CR);
			}
		}
	}
}
