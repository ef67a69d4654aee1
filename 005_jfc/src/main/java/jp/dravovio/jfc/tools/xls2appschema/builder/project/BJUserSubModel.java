/*
 * Validates the sub-models of the juser model and passes each accepted one through the inherited
 * model steps. checkJuserSubModel rejects a sub-model that carries password or account-state names
 * as model items. Each accepted sub-model is run through processStoreModel, and then its
 * presentation-side model, fetched by the same id, goes through processPresentationModel. Rejected
 * sub-models only get an error logged and are skipped.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJUserSubModel")
public class BJUserSubModel extends BJUserModel {
	/**
	 * Own logger, returned by getLog so inherited code logs under this class.
	 */
	protected Logger log = LogManager.getLogger(BJUserSubModel.class);
	
	@Override
	protected Logger getLog() {
		return this.log;
	}

	@Override
	public void process(Project project) {
		// ＵＳＥＲテーブルの子モデルを加工します．
		String modelId = "juser";
		
		/*
		 * 包有する子モデルを得る
		 */
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		Model[] s_submodels = AppSchemaUtil.getSubmodels(smodel, project);
		// A null or empty sub-model array skips all processing.
		if (s_submodels != null && s_submodels.length > 0) {
			for (Model s_submodel: s_submodels) {
				// 子モデルの入力チェック
				if (checkJuserSubModel(s_submodel, project) == true) {
					// 取れたモデルを処理する
			        processStoreModel(s_submodel, project);
					
			        // Presentation
			        Model p_submodel = AppSchemaUtil.getModel(project, s_submodel.getId(), "presentation");
					// The presentation variant of the same sub-model is processed after its store
					// variant.
					processPresentationModel(p_submodel, project);
				}
			}
		}
		

	}

    /**
     * 子モデルに含むことを許されないアイテム名の定義値
     */
	private static Set<String> inhibitIncludeItemNameSetInSubModel = new HashSet<String>();
	static {
		// パスワード関連アイテムはモデルに格納されない
		inhibitIncludeItemNameSetInSubModel.add("passwdNow");
		inhibitIncludeItemNameSetInSubModel.add("passwd");
		inhibitIncludeItemNameSetInSubModel.add("passwd2");
		inhibitIncludeItemNameSetInSubModel.add("passwdChangeDate");
		inhibitIncludeItemNameSetInSubModel.add("passwdChangeFlag");
		inhibitIncludeItemNameSetInSubModel.add("passwdErrCount");
		inhibitIncludeItemNameSetInSubModel.add("oldPasswds");
		// 強制変更フラグもモデルに格納されない
		inhibitIncludeItemNameSetInSubModel.add("compulsoryChange");
	}

    /**
     * Juser子モデルの認定
     * Juserの子モデルは、以下の項目をModelitemとして含まないこと。
     *          passwdNow/passwd/passwd2/passwdChangeDate/passwdChangeFlag/passwdErrCount/oldPasswds/compulsoryChange
     * ただしpasswdは、子モデルでdefaultValueを持つ場合のみ許可する。
     * @param s_submodel 検査する子モデル
     * @param project プロジェクト
     * @return 条件を満たせばtrue、違反があればエラーを記録してfalse
     */
	private boolean checkJuserSubModel(Model s_submodel, Project project) {
		
		// Starts true and is only ever cleared, so every item is checked and each violation is
		// logged, rather than stopping at the first one.
		boolean ret = true;
		
		// すべてのModelitemのNameに着目する
		for (IModelChoice imc: s_submodel.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				// 含んではいけないアイテム指定があるかチェックする
				if (inhibitIncludeItemNameSetInSubModel.contains(mitem.getName())) {
					if (mitem.getName().equals("passwd")) {
						// パスワードは特別で、SubModelでdefaultValueを持つ場合のみ許可する
						DefaultValue dv = AppSchemaUtil.getDefaultValue(s_submodel, mitem);
						// passwd with a default value in the sub-model passes. Without one, it
						// falls through to the error like the other listed names.
						if (dv != null)
							continue; // 次の入力チェックに行かずにそのままスキップ
					}
					getLog().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BJUserSubModel.checkJuserSubModel", 
							new Object[]{s_submodel.getId(), mitem.getName()}));
					ret = false;
				}
			}
		}
		
		return ret;
	}

}
