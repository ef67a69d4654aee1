/*
 * Emits default values for condition models: only the select, selectForEnd, search and
 * searchForEnd lists are output. A range item's value goes to its lower ("1jshparam") or upper
 * ("2jshparam") parameter item. Other items keep their name, and NULLSEARCH() becomes a javacode
 * call. When the same-group flag is set, create also adds jgroupid init defaults.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("BDefaultValue4C")
public class BDefaultValue4C extends BDefaultValue {
	/**
	 * Set through setConditionSameGroupUser; it must be set before create for the extra jgroupid
	 * defaults to be added.
	 */
	private boolean isConditionSameGroupUser;
	@Override
	protected boolean isUsed_init() {
		return false;
	}
	@Override
	protected boolean isUsed_select() {
		return true;
	}
	@Override
	protected boolean isUsed_selectForEnd() {
		return true;
	}
	@Override
	protected boolean isUsed_search() {
		return true;
	}
	@Override
	protected boolean isUsed_searchForEnd() {
		return true;
	}
	@Override
	protected boolean isUsed_insert() {
		return false;
	}
	@Override
	protected boolean isUsed_update() {
		return false;
	}
	@Override
	protected boolean isUsed_show() {
		return false;
	}
	@Override
	protected void outputDefaultValue(List<PreDefaultValue> dlist,
			String action, Model cmodel, String modelId, String group, String detailType) {
		for (PreDefaultValue pd : dlist) {				
			printDefaultValueForC(pd, action, cmodel, modelId, group, detailType);
		}
	}
	/**
	 * An item is a range item only when its app-schema type is a listed scalar (or a
	 * storeref-ref), it has no multiple setting, and Utils reports a range condition.
	 */
	private void printDefaultValueForC(PreDefaultValue pd, String action, Model cmodel, String modelId, String group, String detailType) {
		boolean isRange = true;
		String type = Utils.convertDetailType2AppSchemaType(detailType);
		String multiple = con_.getModelitemValue(modelId, group, "model/modelitem/@multiple");
		boolean isRangeCondition = Utils.getRangeConditionVariable(modelId, group, detailType, con_);  
		if (!("string".equals(type)
				|| "date".equals(type)
				|| "dateTime".equals(type)
				|| "byte".equals(type)
				|| "short".equals(type)
				|| "int".equals(type)
				|| "long".equals(type)
				|| "float".equals(type)
				|| "double".equals(type)
				|| ("storeref".equals(type) && "special-storeref-ref".equals(detailType))
				)
				|| StringUtils.isNotBlank(multiple) || !isRangeCondition) {
			isRange = false;
		} else {
			isRange = true;
		}
		
		if (isRange) {
			StringBuilder sb_name = new StringBuilder();
			sb_name.append(pd.getName());
			String value = pd.getContent();
			
			// Search actions map to "search" and select actions map to "init".
			String paction = "init";
			if ("search".equals(action) || "searchForEnd".equals(action)) {
				paction = "search";
			}
			// A leading ">" targets the upper bound and is stripped. For example, item "price" on
			// select with ">100" gives "price2jshparam"="100", while "50" gives "price1jshparam".
			if (pd.getContent() != null && pd.getContent().startsWith(">")) {
				sb_name.append("2");
				value = value.substring(1);
			} else {
				if ("selectForEnd".equals(action) || "searchForEnd".equals(action)) {
					sb_name.append("2");
				} else {
					sb_name.append("1");
				}
			}
			sb_name.append("jshparam");
			String name = sb_name.toString();
			
			// A default is added only when the condition model actually has the derived parameter
			// item.
			if (AppSchemaUtil.getModelitem(name, cmodel) != null) {
				DefaultValue dv = createDefaultValue(name, pd.getType(), paction, value);
				if (dv != null) {
					if ("NULLSEARCH()".equals(dv.getContent())) {
						// 範囲検索項目には NULLSEARCH() を指定できない
						getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue4C.nullsearch", new Object[] { modelId, name }));
					} else {
						cmodel.addContent(dv);
					}
				}
			}
		} else {
			String paction = "init";
			// Here only "search" maps to "search"; every other action, searchForEnd included, uses
			// "init".
			if ("search".equals(action)) {
				paction = "search";
			}
			if (AppSchemaUtil.getModelitem(pd.getName(), cmodel) != null) {
				DefaultValue dv = createDefaultValue(pd.getName(), pd.getType(), paction, pd.getContent());
				if (dv != null) {
					// For example, with model id "cond" and item "kbn", the content becomes
					// null);cond.addNoselectionJshparam("kbn".
					if ("NULLSEARCH()".equals(dv.getContent())) {
						// NULLSEARCH() は未選択パラメータを登録する javacode に置き換える
						String code = "null);" + cmodel.getId() +
							".addNoselectionJshparam(\"" + pd.getName() + "\"";
						dv.setContent(code);
						dv.setType("javacode");
					}
					cmodel.addContent(dv);
				}
			}
		}
	}
	
	
	@Override
	public void create(String modelId, Model model, Project project) {
		// Runs the base per-action processing first, then appends the same-group defaults after
		// it.
		super.create(modelId, model, project);
		
		if (isConditionSameGroupUser) {
			String[] names = con_.getModelitemNames(modelId);
			for (String name : names) {
				if (StringUtils.isNotBlank(name)) {
					if (Utils.isReferencedGroupdataItemTypeJgroupid(modelId, name, con_)) {
						DefaultValue dv = createDefaultValue(name, "jgroupid", "init");
						if (dv != null) {
							model.addContent(dv);
						}
					}
				}
			}
		}
	}

	public void setConditionSameGroupUser(boolean isConditionSameGroupUser) {
		this.isConditionSameGroupUser = isConditionSameGroupUser;
	}
}
