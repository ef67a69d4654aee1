/*
 * Writes one ReplaceMap helper per store model. process scans the project's models, groups the
 * qualifying ones by the id of their store model, and then runs ReplaceMapHelperGenerator_base
 * once for each group.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * JFC Runner's ReplaceMapクラスの初期化ファイルを出力する。
 *
 */
public class ReplaceMapHelperGenerator {
	/** プロジェクトのアプリ設計ドキュメント（project.xml） */
	private Project project;
	/**
	 * コンストラクタ 
	 * @param project プロジェクトのアプリ設計ドキュメント（project.xml）
	 */
	public ReplaceMapHelperGenerator(Project project) {
		this.project = project;
	}
	public void process() {
		// 対応するストアモデルのIDごとにモデルをまとめる。
		Map modelMap = new TreeMap();
		Model model = null;
		IProjectChoice[] ipc = project.getContent();
		if (ipc != null) {
			for (int i = 0; i < ipc.length; i++) {
				if (ipc[i] instanceof Model) {
					model = (Model)ipc[i];
					// A model qualifies when it is a store model or has type condition or list,
					// and the project also has a presentation model with the same id.
					if (AppSchemaUtil.isStoreModel(model) ||
						"condition".equals(model.getType()) ||
						"list".equals(model.getType())) {
						Model pmodel = AppSchemaUtil.getModel(
							project, model.getId(),
							"presentation");
						if (pmodel != null) {
							Model smodel = AppSchemaUtil.getStoreModel(model);
							String sid = smodel.getId();
							// Groups are created lazily. For example, two qualifying models whose
							// store model has id S end up in one list under S, in project order.
							List list = (List)modelMap.get(sid);
							if (list == null) {
								list = new ArrayList();
								modelMap.put(sid, list);
							}
							list.add(model);
						}
					}
				}
			}
		}
		// Keys come out of the TreeMap in ascending store id order, so the helpers are generated
		// in that order.
		Iterator it = modelMap.keySet().iterator();
		while (it.hasNext()) {
			String id = (String)it.next();
			List list = (List)modelMap.get(id);
			Model[] models = (Model[])list.toArray(new Model[0]);
			ReplaceMapHelperGenerator_base rgen =
				new ReplaceMapHelperGenerator_base(project, models);
			rgen.process();
		}
	}
}
