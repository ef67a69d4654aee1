/*
 * Builds the schema for a total (aggregation) view by adjusting the store-schema hooks. The
 * constructor looks up the total action once. setUnderCondition, checkDimension, checkMajor and
 * the fifteen-argument createChildSchema then read that action's view items: "major" entries make
 * masterref and storeref items multiple, emit reference elements and widen numeric types, and
 * "dimension" entries are matched the same way. When no action is found, the error is logged and
 * every check answers false.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.log4j.Logger;

/**
 * 集計(total)用のスキーマを生成する.
 */
public class RelaxSchemaTotalGenerator extends RelaxSchemaListGenerator {

	protected Logger logger = Logger.getLogger(RelaxSchemaTotalGenerator.class.getName());
	/**
	 * Stays null when no total action exists. checkDimension, checkMajor and the major test then
	 * return false.
	 */
	protected Action action = null;

	/**
	 * コンストラクタ.
	 * @param project
	 * @param model
	 */
	public RelaxSchemaTotalGenerator(Project project, Model model) {
		super(project, model);
		action = RelaxSchemaTotalGeneratorUtil.getTotalViewAction(project, model);
		if(action == null) {
			logger.error(rman.getValue("relax.notfound.totalaction", model.getId()));
		}
	}

	// isMultipleを変化させる条件を設定するメソッド.
	@Override
	protected boolean setUnderCondition(String type, Modelitem sitem, boolean origValue) {
		if (type == null || type.length() == 0) {
			return origValue;
		} else if ("multiple".equals(type)) {
			// For "multiple", origValue is ignored. The item is multiple only when it is a
			// masterref or storeref listed as major in the action's view.
			return RelaxSchemaTotalGeneratorUtil.isMajorAndMasterrefItem(action, sitem);
		}
		return origValue;
	}

	//----------------------------------------------------------
	// total用の処理
	//----------------------------------------------------------
	// majorの場合はReferenceTypeの要素にする
	@Override
	protected String createChildSchema(
			String refname, String elemname, String classname, String type,
			boolean isPrimarykeyFlag, boolean isMasterFlag, boolean isStorerefFlag,
			boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isUniqueFlag, 
			String defaultValue, String sqlDataType, String option,
			boolean isDimension, boolean isMajor
	) {
		StringBuilder sb = new StringBuilder();
		if (isUsedName(refname)) {return sb.toString();}
		// Major reference items become reference elements; a master reference is always typed int.
		if (isMasterFlag && isMajor) {
			sb.append(rsman.gTotal_refElement("  ", refname, elemname, "int", defaultValue, classname, option));
		} else if (isStorerefFlag && isMajor) {
			sb.append(rsman.gTotal_refElement("  ", refname, elemname, type, defaultValue, classname, option));
		} else {
			// majorの場合、整数型はlong、浮動小数点型はdoubleにする
			if (isMajor && JavaSourceGenerator.isBasicType(type)) {
				if ("byte".equals(type) || "short".equals(type) || "char".equals(type) || "int".equals(type) || "long".equals(type)) {
					type = "long";
				} else if ("float".equals(type) || "double".equals(type)) {
					type = "double";
				}
			}
			sb.append(rsman.gStoreElement(
					"  ", refname, elemname, classname, type, defaultValue, 
					isMasterFlag, isPrimarykeyFlag, isUniqueFlag, isAutodefaultFlag, 
					isMultipleFlag, gSqlDataType(sqlDataType), option)
				);
		}
		return sb.toString();
	}

	@Override
	protected boolean checkDimension(String name) {
		if(action == null || name == null) return false;
		View view = AppSchemaUtil.getView(action);
		Item[] items = view.getItem();
		if(items == null || items.length == 0) return false;
		for(int i=0; i < items.length; i++) {
			Item item = items[i];
			// True when the view has an item named "dimension" whose content equals the modelitem
			// name.
			if("dimension".equals(item.getName()) && name.equals(item.getContent())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean checkMajor(String name) {
		if(action == null || name == null) return false;
		View view = AppSchemaUtil.getView(action);
		Item[] items = view.getItem();
		if(items == null || items.length == 0) return false;
		for(int i=0; i < items.length; i++) {
			Item item = items[i];
			// Same match as checkDimension, but for view items named "major".
			if("major".equals(item.getName()) && name.equals(item.getContent())) {
				return true;
			}
		}
		return false;
	}
	//----------------------------------------------------------
}
