/*
 * Groups the project's store, condition and list models by the store model they resolve to, then
 * runs ReplaceMapHelperGenerator_base once per group to build the label replace maps. A model is
 * grouped only when a presentation model with the same id exists and its store model has no
 * genmodelidref yet.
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

import org.apache.commons.lang3.StringUtils;

/**
 * テンプレートのLabel用ReplaceMapを作成するクラス
 */
public class ReplaceMapHelperGenerator {

    private Project project = null;

    public ReplaceMapHelperGenerator(Project project) { 
        this.project = project;
    }

    public void process() {
        // TreeMap keeps the groups ordered by store model id, so the base generator runs in sorted
        // id order.
        Map modelMap = new TreeMap();

        Model model = null;

        IProjectChoice[] ipc = project.getContent();
        if (ipc != null) {
            for (int i=0; i<ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    model = (Model)ipc[i];

                    if (AppSchemaUtil.isStoreModel(model) 
                        || "condition".equals(model.getType())
                        || "list".equals(model.getType())) {
                        
                        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
                        if (pmodel == null) {
                            // プレゼンテーションが無い場合は対象外
                            continue;
                        }
                        Model smodel = AppSchemaUtil.getStoreModel(model);
                        if (StringUtils.isNotBlank(smodel.getGenmodelidref())) {
                            // labelの設定が終わっているならば対象外
                            continue;
                        }

                        // ストアモデルの単位でコレクションを作成する
                        String sid = smodel.getId();
                        // Several models that resolve to the same store model go into one list, in
                        // the order they appear in the project.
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

        Iterator it = modelMap.keySet().iterator();
        while (it.hasNext()) {
            String id = (String)it.next();
            List list = (List)modelMap.get(id);
            Model[] models = (Model[])list.toArray(new Model[0]);

            // Each group is passed as an array, so the base generator receives all models of one
            // store model at once.
            ReplaceMapHelperGenerator_base rgen = new ReplaceMapHelperGenerator_base(project, models);
            rgen.process();
        }

    }
}
