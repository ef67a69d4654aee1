package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * 自動計算の値を、Modelに反映させる部分のコードを出力するクラス
 * モデルに矛盾があるとNPEが発生する
 */
public class HelperParts_setChildRelatedFkey extends HelperParts {

	/**
     * 自動計算の値を、Modelに反映させる部分のコードを出力
     * 
	 * @param id_prefix 変数名の接頭辞
     * @param model 出力対象となるモデル（DB更新モデル）
     * @param project プロジェクト
     * @param targetItemSet 自動計算対象となるItem集合
     * @param actionType4DefaultValue 自動計算による設定を有するDefaultValueのaction
     * @param basetab ベースとなるスペース
     * @param sb 出力先StringBuilder
     * @return true：出力した、false：出力していない
     */
    public boolean outputCode(String id_prefix, Model model, Project project, 
    		Set<String> targetItemSet, String actionType4DefaultValue, String basetab, StringBuilder sb) {
    	return outputCode(id_prefix, model, project, targetItemSet, actionType4DefaultValue, basetab, sb, new String[0]);
    }

    /**
     * 自動計算の値を、Modelに反映させる部分のコードを出力
     * 
	 * @param id_prefix 変数名の接頭辞
     * @param model 出力対象となるモデル（DB更新モデル）
     * @param project プロジェクト
     * @param targetItemSet 自動計算対象となるItem集合
     * @param actionType4DefaultValue 自動計算による設定を有するDefaultValueのaction
     * @param basetab ベースとなるスペース
     * @param sb 出力先StringBuilder
     * @param addcodes 挿入コード
     * @return true：出力した、false：出力していない
     */
    public boolean outputCode(String id_prefix, Model model, Project project, 
    		Set<String> targetItemSet, String actionType4DefaultValue, String basetab, StringBuilder sb, String[] addcodes) {
    	return process(id_prefix, model, project, targetItemSet, actionType4DefaultValue, true, basetab, sb, true, addcodes);
    }
    
    /**
     * 自動計算の値を、Modelに反映させる部分のコードを出力
     * Transientの自動計算対象を除く項目からの計算
     * 
     * @param model 出力対象となるモデル（DB更新モデル）
     * @param project プロジェクト
     * @param targetItemSet 自動計算対象となるItem集合
     * @param basetab ベースとなるスペース
     * @param sb 出力先StringBuilder
     * @return true：出力した、false：出力していない
     */
    public boolean outputCodeExcludeTransientAutocalc(Model model, Project project, 
    		Set<String> targetItemSet, String basetab, StringBuilder sb) {
    	return process("", model, project, targetItemSet, null, false, basetab, sb, true, new String[0]);
    }

    /**
     * 自動計算の値を、Modelに反映させる部分のコードを出力
     * Transientの自動計算対象のみからの計算
     * 
     * @param model 出力対象となるモデル（DB更新モデル）
     * @param project プロジェクト
     * @param targetItemSet 自動計算対象となるItem集合
     * @param basetab ベースとなるスペース
     * @param sb 出力先StringBuilder
     * @return true：出力した、false：出力していない
     */
    public boolean outputCodeTransientAutocalc(Model model, Project project, 
    		Set<String> targetItemSet, String basetab, StringBuilder sb) {
    	return process("", model, project, targetItemSet, null, false, basetab, sb, false, new String[0]);
    }
    
    /**
     * 自動計算の値を、Modelに反映させる部分のコードを出力
     * 
	 * @param var_prefix 変数名の接頭辞
     * @param model 出力対象となるモデル（DB更新モデル）
     * @param project プロジェクト
     * @param targetItemSet 自動計算対象となるItem集合
     * @param actionType4DefaultValue 自動計算による設定を有するDefaultValueのaction
     * @param updateMode update用の処理をする場合：true、しない場合：false
     * @param basetab ベースとなるスペース
     * @param sb 出力先StringBuilder
     * @param isAllAutocalcType Transientを含む全てのAutocalcタイプを対象とする場合：true、Transientのみとする場合：false
     * @param addcodes 挿入コード
     * @return true：出力した、false：出力していない
     */
    private boolean process(String var_prefix,
                            Model model, 
			                Project project, 
			                Set<String> targetItemSet, 
			                String actionType4DefaultValue,
			                boolean updateMode,
			                String basetab, 
			                StringBuilder sb,
			                boolean isAllAutocalcType,
			                String[] addcodes) {
    	
    	boolean hasAutocalc = isAllAutocalcType ?
    			AppSchemaUtil.hasAutocalc(model, project) : AppSchemaUtil.hasAutocalcWithTransient(model, project);
    	// Without autocalc, processing continues only when an action type is given, because
    	// matching operation DefaultValues then serve as autocalcs.
    	if (!hasAutocalc && actionType4DefaultValue == null) {
    		return false;
    	}
    	// Foreign key の存在確認...表示モデルからFKey及びFKeyに関連するModelを取り出す。
    	// 自動計算に関連するModelが、FKey及びFKeyに関連するModelに含まれていなければ、
    	// データベースにアクセスしてデータを取得する必要がないことを意味する。
    	Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "show");
    	Map<String, Dataitem> fkeyModelMap = new HashMap<String, Dataitem>();
    	Datalist datalist = AppSchemaUtil.getDatalist(showAction);
    	if (datalist != null && datalist.getDataitem() != null) {
	    	Dataitem[] dataitems = datalist.getDataitem();
			for (int i=0; i<dataitems.length; i++) {
				// Index 0 is never a candidate; only later array2list dataitems count as foreign
				// keys. They are keyed by idref, so a repeated idref keeps the last dataitem.
				if (i>0 && "array2list".equals(dataitems[i].getType())) {
					String idref = dataitems[i].getIdref();
					fkeyModelMap.put(idref, dataitems[i]);
				}
			}
    	}
    	// Without foreign-key dataitems there is no related data to read, so no code is written.
    	if (fkeyModelMap.size() == 0) {
    		return false;
    	}
		boolean isOutputCode = false;
		boolean needsCalcMethod = false;
		Set<String> itemSet = new HashSet<String>();
		Set<String> processedModelId = new HashSet<String>();
		for (IModelChoice imc: model.getContent()) {
			Autocalc autocalc = null;
			String m_itemname = null;
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				m_itemname = mitem.getName();
				// 対象が自動計算のみかTransientを含むかを判定し、自動計算項目を取得
				if (isAllAutocalcType || mitem.getTransient()) {
					autocalc = AppSchemaUtil.getAutocalc(mitem);
					if (actionType4DefaultValue != null) {
						if (autocalc != null) {
							needsCalcMethod = true;
						}
					} else {
						needsCalcMethod = true;
					}
				}
			} else {
				// With no action type, non-Modelitem choices keep a null autocalc and are skipped
				// below. The same happens to choices that are neither Modelitem nor DefaultValue.
				if (actionType4DefaultValue != null) {
					if (imc instanceof DefaultValue) {
						DefaultValue dv = (DefaultValue)imc;
						if ("operation".equals(dv.getType()) 
							&& actionType4DefaultValue.equals(dv.getAction())) {
							m_itemname = dv.getName();
							// dummy autocalc
							autocalc = new Autocalc();
							autocalc.setType("operation");
							autocalc.setContent(dv.getContent());
						} else {
							continue;
						}
					}
				}
			}
			if (autocalc == null) {
				continue;
			}
			// A null targetItemSet means every item is a target.
			if (targetItemSet != null) {
				if (!targetItemSet.contains(m_itemname)) {
					continue;
				}
			}
			// 自動計算のコードを解析し、参照しているModelitemの名前をすべて取得する。
			// 結果はitemSet変数に格納
			AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, itemSet);
			// 参照項目名から "." 以降と "_lp" 接尾辞を取り除く。
			Set<String> itemSet0 = new HashSet<String>();
			// itemSet is never cleared, so names referenced by earlier items stay in it for later
			// ones. Example: "customer_lp.name" becomes "customer".
			for (String s: itemSet) {
				if (s.indexOf(".")>0) {
					s = s.substring(0, s.indexOf("."));
				}
				if (s.endsWith("_lp")) {
					s = s.substring(0, s.length() - "_lp".length());
				}
				itemSet0.add(s);
			}
			itemSet = itemSet0;
			// fkeyModelMapから参照項目に対応するDataitemを探す
			String processedFkeyname = null;
			for (String candidate: fkeyModelMap.keySet()) {
				String check_id = candidate;
				// The candidate's "_lp" suffix is stripped before comparison, so the idref
				// "customer_lp" matches the reference "customer".
				if (check_id.endsWith("_lp")) {
					check_id = check_id.substring(0, check_id.length() - "_lp".length());
				}
				if (itemSet.contains(check_id)) {
					processedFkeyname = candidate;
					Dataitem dataitem = fkeyModelMap.get(processedFkeyname);
					Model _dataitem_model = (Model)dataitem.getIdrefAsIRNode();
					StrutsGeneratorDataitem_array2list sgen = new StrutsGeneratorDataitem_array2list(project, null, null);
					
					// 既に同じモデルのものが出力されている場合は省略する。
					if (processedModelId.contains(dataitem.getIdref())) {
						continue;
					}
					processedModelId.add(dataitem.getIdref());
					
					// addcodes is used only when it has at least two entries. The first must start
					// with "// Replace current " followed by the item id, e.g. "// Replace current
					// customer". On a mismatch null is passed for this candidate only; later
					// candidates check it again.
					String[] useAddcodes = addcodes;
					String markline = (addcodes != null && addcodes.length > 1) ? addcodes[0] : null;
					if (markline != null) {
						String tid = markline.substring("// Replace current ".length());
						if (!check_id.equals(tid)) {
							useAddcodes = null;
						}
					}
					
					// 含まれていたならばコードを出力する。
					String code = sgen.gOutputDataRead(model, _dataitem_model, dataitem, datalist,
							var_prefix, 0, basetab, false, false, false, false, false, false, false, false, useAddcodes);
					if (StringUtils.isNotBlank(code)) {
						sb.append(code);
						isOutputCode = true;
					}
				}
			}
			// Removal waits until after the keySet loop, because removing during that iteration
			// would throw ConcurrentModificationException. Only the last matching candidate is
			// removed.
			if (processedFkeyname != null) {
				fkeyModelMap.remove(processedFkeyname);
			}
		}
		boolean ret = false;
		// Read code may already be in sb even when this returns false, which happens when
		// needsCalcMethod stays false.
		if (isOutputCode) {
			// すべてのmodelitemを処理した後、自動計算コードを出力する。
			String var_id = var_prefix + model.getId(); 
			if (needsCalcMethod) {
				// The update-mode flag is switched on before the calc call and off after it, using
				// the same model id.
				if (updateMode) {
					JFCControl_updateModeFlag.gOutputControl_updateMode_On_ifNull(model.getId(), basetab, sb);
				}
				sb.append(basetab);
				sb.append("// ");
				sb.append(rman.getValue("struts.comment.helper.autocalc"));
				sb.append(CR);
				sb.append(basetab);
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
				// With an empty prefix and model id "order", the argument is "order".
				sb.append(".calc(" + var_id + ", p, true);");
				sb.append(CR);
				sb.append(CR);
				if (updateMode) {
					JFCControl_updateModeFlag.gOutputControl_updateMode_Off_ifNull(model.getId(), basetab, sb);
				}
				ret = true;
			}
		}
		return ret;
	}

}
