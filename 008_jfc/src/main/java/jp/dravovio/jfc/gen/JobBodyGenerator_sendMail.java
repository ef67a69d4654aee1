/*
 * Fills the template variables for a mail-sending job from its store model and the matching
 * presentation model: package and class names, helper classes including the ReplaceMapHelper, the
 * entity service class, the primary-key class, and a scroller bean id derived from the job name. A
 * criteria converter id is added only when the model has a showList action of plain SHOWLIST type.
 * Without a store model, nothing is put into the map.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.ShowlistActionType;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * sendmailジョブ処理を生成する
 * 
 */
public class JobBodyGenerator_sendMail extends JobBodyGenerator {
	public JobBodyGenerator_sendMail(Job job, Project project) {
		super(job, project);
	}

	@Override
	protected void createVariableMap(Map<String, Object> map) {
		Model smodel = getStoreModel();
		// The early return leaves every variable unset, so the template sees none of the keys
		// below.
		if (smodel == null) {
			return;
		}

		// PresentationModel
		Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");

		map.put("author", project.getAuthor());
		map.put("packageName", project.getPackage() + ".app." + smodel.getId());
		map.put("packageBaseName", project.getPackage());
		map.put("className", getClassname());
		map.put("modelName", smodel.getId());
		map.put("modelClassName", AppSchemaUtil.getClassname(smodel));
		map.put("modelHelper", AppSchemaUtil.getHelperClassname(smodel));
		map.put("modelReplaceMapHelper", AppSchemaUtil.getHelperClassname(smodel, "ReplaceMapHelper"));
		map.put("modelClassName_p", AppSchemaUtil.getClassname(pmodel));
		map.put("modelPackageName", AppSchemaUtil.getPackagename(smodel, project));
		map.put("modelPackageName_p", AppSchemaUtil.getPackagename(pmodel, project));
		map.put("instanceName", "_" + smodel.getId());

		StoreModel storeModel = new StoreModel(smodel);

		// EntityServiceのクラス名
		map.put("entityServiceBeanId", storeModel.getEntityServiceClassName());
		// PK用クラス
		map.put("PrimarykeyClassName", storeModel.getPrimarykey().getClassName());

		// スクローラー名を得る
		String scrollerName = JobGeneratorUtil.getScrollerName(getJob().getName());
		map.put("scrollerBeanId", scrollerName);

		// showListコンポーネントが有効なときは、対応のConverterクラスもprocessorにDIする
		Action showListAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
		// If there is no showList action, or its type is not SHOWLIST, the modelCriteriaConverter
		// key is absent. A bean id of "itemList" gives "itemListCriteriaConverter".
		if (showListAction != null) {
			if (ShowlistActionType.SHOWLIST == ShowlistActionType.showlistActionTypeValue(showListAction)) {
				map.put("modelCriteriaConverter", new ShowlistAction(showListAction).getBeanId() + "CriteriaConverter");
			}
		}

		// 戻り値は使わないが、ReplaceMapHelperのクラス名生成処理を呼び出しておく
		AppSchemaUtil.getReplaceMapHelperClassname4Dicon(smodel, project);
	}
}
