/*
 * Generates the list screen that outputs totals by reusing the list generator and changing only
 * how condition items and parameter maps are decided. The constructor resolves the total view
 * action once, and setUnderCondition reads that stored action for each item it is asked about.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * 合計を出力する一覧画面
 *
 */
public class RelaxSchemaTotalPGenerator extends RelaxSchemaListPGenerator {
	/** log4j Logger */
	protected Logger logger = Logger.getLogger(RelaxSchemaTotalPGenerator.class.getName());
	/**
	 * Total view action found for the model that idref points to; stays null when that reference
	 * is not a Model or no matching action exists.
	 */
	protected Action action = null;
	public RelaxSchemaTotalPGenerator(Project project, Model model) {
		super(project, model);
		IRNode node = model.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model tmodel = (Model)node;
			action = RelaxSchemaTotalGeneratorUtil.getTotalViewAction(project, tmodel);
			if (action == null) {
				logger.warn(rman.getValue("relax.notfound.totalaction",
					tmodel.getId()));
			}
		}
	}
	/**
	 * 上位条件項目かどうか
	 * @param type XML Schema or DTD
	 * @param sitem Modelの項目
	 * @param origValue 継承されてきた上位条件の値
	 */
	protected boolean setUnderCondition(String type, Modelitem sitem,
			boolean origValue) {
		// A missing or empty type keeps the inherited flag. Only "multiple" is decided from the
		// action, so for that type the inherited value is ignored.
		if (type == null || type.length() == 0) {
			return origValue;
		}
		if ("multiple".equals(type)) {
			return RelaxSchemaTotalGeneratorUtil.isMajorAndMasterrefItem(
				action, sitem);
		}
		return origValue;
	}
	protected Map getParamMap(boolean isPrimarykeyFlag, boolean isMasterFlag,
								boolean isAutodefaultFlag, boolean isMultipleFlag,
								boolean isAnormFlag, boolean isControlFlag) {
		// The booleans are autoboxed into the map, which always holds exactly these five keys,
		// with isUnique fixed to false and isLabel fixed to true.
		Map paramMap = new HashMap();
		paramMap.put("isPrimaryKey", isPrimarykeyFlag);
		paramMap.put("isMaster", isMasterFlag);
		paramMap.put("isAutodefault", isAutodefaultFlag);
		paramMap.put("isUnique", Boolean.FALSE);
		paramMap.put("isLabel", Boolean.TRUE);
		return paramMap;
	}
}
