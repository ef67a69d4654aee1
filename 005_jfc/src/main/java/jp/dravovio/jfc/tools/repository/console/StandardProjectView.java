/*
 * Shows project details by delegating to an anonymous StandardElementViewUtil bound to the
 * console. That helper supplies Repository_Project's items and the r.classify.project. prefix,
 * then runs its showDetail with the inherited isShowRepositoryKey flag.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.Repository_Project;

/**
 * [概要] プロジェクトに関する情報を出力するコンソールビュー。 <br>
 */
public class StandardProjectView extends AbstractProjectView {

    @Override
    protected void showDetail(Map<String, String> rmap, Set<String> classifySet) {
        new StandardElementViewUtil(console) {

            @Override
            public RepositoryItem[] getRepositoryItem() {
                return Repository_Project.ritems;
            }

            @Override
            public String getValidClassifyPrefix() {
                return "r.classify.project.";
            }

        }.showDetail(rmap, classifySet, isShowRepositoryKey);
    }
}
