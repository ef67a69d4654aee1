/*
 * Holds a single style setting: one RepositoryItem under r.classify.action.style for the
 * useFieldSet key.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * ファイルの[スタイル]と、それに関係するリポジトリデータです。
 * 
 */
public class Repository_Action_Style {
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");
    /**
     * Unlike the other lists, both selection slots here are resource texts with no null slot,
     * passed with integer 0. rman must stay declared first so that it is set when this runs.
     */
    public static RepositoryItem[] ritems = {
        // [項目ごとにfieldsetを表示する](/presentation/displaymodel/@useFieldSet)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.style")
        .setTitleResourceKey("r.presentation.displaymodel.useFieldSet")
        .addRepositoryKey(
            new RepositoryKey("presentation/displaymodel/@useFieldSet")
            .setDescriptionResourceKey("r.presentation.displaymodel.useFieldSet.desc.input")
            .setSelections(
                new String[] {
                    rman.getValue("r.presentation.displaymodel.useFieldSet.select.0"),
                    rman.getValue("r.presentation.displaymodel.useFieldSet.select.1") }, 0)),
    };
}
