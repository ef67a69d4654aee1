/*
 * Builds, once at class initialization, a public static table of eight RepositoryItem entries that
 * all share the modelitem defaultValue classify key and differ only in the action attribute: init,
 * insert, update, show, select, selectForEnd, search and searchForEnd. Each entry is assembled by
 * chaining setters and holds two RepositoryKey objects. The first is for the path
 * model/modelitem/defaultValue[@action=X], with its own description key and a choice list. The
 * second is the same path with _2 appended, and all eight entries give it the same value-input
 * description key. The choice lists are identical across entries, so a change to the labels must
 * be repeated in all eight blocks.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * モデル項目（デフォルト値）
 * 
 */
public class Repository_Modelitem_DefaultValue {
    /**
     * Shared lookup for the x2aj resources. It must stay declared above ritems, because static
     * fields initialize in textual order and each rman.getValue call inside ritems would otherwise
     * run while rman is still null. Labels are fetched once, when the class loads. Every choice
     * array built with it has 18 elements: a leading null, then the labels for select.1 through
     * select.17. The trailing comma adds no element, so label n lands at index n. The second
     * setSelections argument is 0 here, as in the generation table, while the download and filter
     * tables pass 1.
     */
    private static ResourceManager rman = ResourceManager
            .getInstance("x2aj"); //$NON-NLS-1$

    /**
     * レポジトリのモデル項目（デフォルト値）の配列。
     */
    public static RepositoryItem[] ritems = new RepositoryItem[] {

        new RepositoryItem()
                .setClassifyResourceKey("r.classify.modelitem.defaultValue") //$NON-NLS-1$
                .setTitleResourceKey("r.model.modelitem.defaultValue.action.init") //$NON-NLS-1$
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=init]") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.init.desc.input") //$NON-NLS-1$
                                .setSelections(
                                        new String[] {
                                            null,
                                            rman.getValue("r.model.modelitem.defaultValue.select.1"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.2"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.3"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.4"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.5"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.6"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.7"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.8"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.9"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.10"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.11"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.12"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.13"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.14"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.15"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.16"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.17"),//$NON-NLS-1$
                                            }, 0))
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=init]_2") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.value.desc.input2")), //$NON-NLS-1$

        new RepositoryItem()
                .setClassifyResourceKey("r.classify.modelitem.defaultValue") //$NON-NLS-1$
                .setTitleResourceKey("r.model.modelitem.defaultValue.action.insert") //$NON-NLS-1$
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=insert]") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.insert.desc.input") //$NON-NLS-1$
                                .setSelections(
                                        new String[] {
                                            null,
                                            rman.getValue("r.model.modelitem.defaultValue.select.1"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.2"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.3"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.4"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.5"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.6"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.7"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.8"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.9"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.10"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.11"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.12"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.13"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.14"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.15"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.16"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.17"),//$NON-NLS-1$
                                            }, 0))
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=insert]_2") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.value.desc.input2")), //$NON-NLS-1$

        new RepositoryItem()
                .setClassifyResourceKey("r.classify.modelitem.defaultValue") //$NON-NLS-1$
                .setTitleResourceKey("r.model.modelitem.defaultValue.action.update") //$NON-NLS-1$
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=update]") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.update.desc.input") //$NON-NLS-1$
                                .setSelections(
                                        new String[] {
                                            null,
                                            rman.getValue("r.model.modelitem.defaultValue.select.1"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.2"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.3"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.4"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.5"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.6"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.7"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.8"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.9"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.10"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.11"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.12"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.13"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.14"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.15"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.16"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.17"),//$NON-NLS-1$
                                            }, 0))
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=update]_2") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.value.desc.input2")), //$NON-NLS-1$

        new RepositoryItem()
                .setClassifyResourceKey("r.classify.modelitem.defaultValue") //$NON-NLS-1$
                .setTitleResourceKey("r.model.modelitem.defaultValue.action.show") //$NON-NLS-1$
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=show]") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.show.desc.input") //$NON-NLS-1$
                                .setSelections(
                                        new String[] {
                                            null,
                                            rman.getValue("r.model.modelitem.defaultValue.select.1"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.2"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.3"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.4"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.5"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.6"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.7"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.8"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.9"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.10"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.11"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.12"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.13"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.14"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.15"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.16"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.17"),//$NON-NLS-1$
                                            }, 0))
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=show]_2") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.value.desc.input2")), //$NON-NLS-1$

        new RepositoryItem()
                .setClassifyResourceKey("r.classify.modelitem.defaultValue") //$NON-NLS-1$
                .setTitleResourceKey("r.model.modelitem.defaultValue.action.select") //$NON-NLS-1$
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=select]") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.select.desc.input") //$NON-NLS-1$
                                .setSelections(
                                        new String[] {
                                            null,
                                            rman.getValue("r.model.modelitem.defaultValue.select.1"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.2"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.3"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.4"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.5"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.6"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.7"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.8"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.9"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.10"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.11"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.12"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.13"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.14"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.15"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.16"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.17"),//$NON-NLS-1$
                                            }, 0))
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=select]_2") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.value.desc.input2")), //$NON-NLS-1$

        new RepositoryItem()
                .setClassifyResourceKey("r.classify.modelitem.defaultValue") //$NON-NLS-1$
                .setTitleResourceKey("r.model.modelitem.defaultValue.action.selectForEnd") //$NON-NLS-1$
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=selectForEnd]") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.selectForEnd.desc.input") //$NON-NLS-1$
                                .setSelections(
                                        new String[] {
                                            null,
                                            rman.getValue("r.model.modelitem.defaultValue.select.1"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.2"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.3"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.4"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.5"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.6"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.7"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.8"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.9"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.10"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.11"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.12"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.13"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.14"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.15"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.16"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.17"),//$NON-NLS-1$
                                            }, 0))
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=selectForEnd]_2") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.value.desc.input2")), //$NON-NLS-1$

        new RepositoryItem()
                .setClassifyResourceKey("r.classify.modelitem.defaultValue") //$NON-NLS-1$
                .setTitleResourceKey("r.model.modelitem.defaultValue.action.search") //$NON-NLS-1$
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=search]") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.search.desc.input") //$NON-NLS-1$
                                .setSelections(
                                        new String[] {
                                            null,
                                            rman.getValue("r.model.modelitem.defaultValue.select.1"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.2"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.3"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.4"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.5"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.6"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.7"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.8"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.9"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.10"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.11"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.12"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.13"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.14"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.15"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.16"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.17"),//$NON-NLS-1$
                                            }, 0))
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=search]_2") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.value.desc.input2")), //$NON-NLS-1$

        new RepositoryItem()
                .setClassifyResourceKey("r.classify.modelitem.defaultValue") //$NON-NLS-1$
                .setTitleResourceKey("r.model.modelitem.defaultValue.action.searchForEnd") //$NON-NLS-1$
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=searchForEnd]") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.searchForEnd.desc.input") //$NON-NLS-1$
                                .setSelections(
                                        new String[] {
                                            null,
                                            rman.getValue("r.model.modelitem.defaultValue.select.1"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.2"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.3"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.4"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.5"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.6"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.7"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.8"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.9"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.10"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.11"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.12"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.13"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.14"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.15"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.16"), //$NON-NLS-1$
                                            rman.getValue("r.model.modelitem.defaultValue.select.17"),//$NON-NLS-1$
                                            }, 0))
                .addRepositoryKey(
                        new RepositoryKey(
                                "model/modelitem/defaultValue[@action=searchForEnd]_2") //$NON-NLS-1$
                                .setDescriptionResourceKey(
                                        "r.model.modelitem.defaultValue.action.value.desc.input2")), //$NON-NLS-1$
    };

}
