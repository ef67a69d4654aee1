/*
 * Declares the settings of the list-update group as static data: a public array of RepositoryItem
 * entries. Each entry is built by one fluent chain that sets resource keys and attaches exactly
 * one RepositoryKey, which holds a path-like address for the setting. Titles, subtitles,
 * classifications and descriptions are stored only as resource keys. Only selection values and
 * default values are resolved to text through the shared ResourceManager, and that happens once,
 * while the class initializes. Readers take the whole table through ritems, in the order the
 * entries are written; nothing in this class changes it afterwards.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Has no instance state and no methods; all content is in the two static fields. Every entry uses
 * the classification key r.classify.action.updateList, so the table forms a single group. A marker
 * comment splits it into a list-update part and a foreign-model part. The foreign-model part is
 * the last four entries: the first is the updateListForForeignmodel setting itself, and the next
 * three carry that same key as their subtitle.
 */
public class Repository_Action_UpdateList {

    /**
     * Must stay declared above ritems. Static fields initialize in textual order, and the array
     * initializer calls rman.getValue. If this line moved below it, rman would still be null at
     * that point and class initialization would fail with a NullPointerException. Every repository
     * table here passes the same name x2aj to getInstance.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    public static RepositoryItem[] ritems = {

        //一覧更新系($)
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一括更新ページ
        .setTitleResourceKey("r.action.updateListPage")
        .addRepositoryKey(
            new RepositoryKey("action/@updateListPage")
            //一括更新ページを出力するかを指定します。
            .setDescriptionResourceKey("r.action.updateListPage.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一括更新ページタイトル
        .setTitleResourceKey("r.model.updateListPagetitle")
        .addRepositoryKey(
            new RepositoryKey("model/@updateListPagetitle")
            //一括更新ページ画面名を指定します。
            .setDescriptionResourceKey("r.model.updateListPagetitle.desc.input")
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一覧更新操作の説明
        .setTitleResourceKey("r.presentation.panel.name.descriptionUpdateList")
        .addRepositoryKey(
            new RepositoryKey("presentation/panel/@name=descriptionUpdateList")
            //一覧更新操作の説明文を指定します。
            .setDescriptionResourceKey("r.presentation.panel.name.descriptionUpdateList.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        .deprecated()
        //リンク位置
        .setTitleResourceKey("r.presentation.linkpositionForUpdateList")
        .addRepositoryKey(
            new RepositoryKey("presentation/linkpositionForUpdateList")
            //[表形式]では下部と上部、[項目一覧形式]では右部と左部、[詳細形式]では下部にリンク項目（遷移ボタンなど）を表示します。Web版アプリと一部レイアウトが異なります。
            .setDescriptionResourceKey("r.presentation.linkpositionForUpdateList.desc.input")
            .setSelections(
                new String[] { 
                    null,
                    //上下
                    rman.getValue("r.presentation.linkposition.select.1"),
                    //右左
                    rman.getValue("r.presentation.linkposition.select.2"),
                    //下
                    rman.getValue("r.presentation.linkposition.select.3")
                },
                0
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateList.Save")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.UpdateList.Save.desc")
        //遷移ボタンの表示条件
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=updatelist]/link[@action=\"Send\"]/@showcondition")
            //遷移ボタンを表示する条件をアクセス権限等の情報に基づいて設定することができます。
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //ボタンタイトル
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateList.Save")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=updatelist]/link[@action=\"Send\"]/@label")
            //画面下部に表示されるボタンのラベルを指定できます。
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateList.Cancel")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.UpdateList.Cancel.desc")
        //遷移ボタンの表示条件
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@showcondition")
            //遷移ボタンを表示する条件をアクセス権限等の情報に基づいて設定することができます。
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //ボタンタイトル
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateList.Cancel")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@label")
            //画面下部に表示されるボタンのラベルを指定できます。
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateList.InputCheck")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.UpdateList.InputCheck.desc")
        //遷移ボタンの表示条件
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=updatelist]/link[@action=\"Check\"]/@showcondition")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //ボタンタイトル
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateList.InputCheck")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=updatelist]/link[@action=\"Check\"]/@label")
            //画面下部に表示されるボタンのラベルを指定できます。
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")
        ),
       
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一覧更新ページの登録機能
        .setTitleResourceKey("r.action.updatelist.use_insert")
        .addRepositoryKey(
            new RepositoryKey("action/updatelist/@use_insert")
            //「使用する。」を設定すれば、一括更新ページの登録機能を使用できます。
            .setDescriptionResourceKey("r.action.updatelist.use_insert.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一覧更新ページの複写機能
        .setTitleResourceKey("r.action.updatelist.use_copy")
        .addRepositoryKey(
            new RepositoryKey("action/updatelist/@use_copy")
            //「使用する。」を設定すれば、一括更新ページの複写機能を使用できます。
            .setDescriptionResourceKey("r.action.updatelist.use_copy.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一覧更新ページの更新機能
        .setTitleResourceKey("r.action.updatelist.use_update")
        .addRepositoryKey(
            new RepositoryKey("action/updatelist/@use_update")
            //「使用する。」を設定すれば、一括更新ページの更新機能を使用できます。
            .setDescriptionResourceKey("r.action.updatelist.use_update.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一覧更新ページの削除機能
        .setTitleResourceKey("r.action.updatelist.use_delete")
        .addRepositoryKey(
            new RepositoryKey("action/updatelist/@use_delete")
            //「使用する。」を設定すれば、一括更新ページの削除機能を使用できます。
            .setDescriptionResourceKey("r.action.updatelist.use_delete.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //表示タイプ
        .setTitleResourceKey("r.presentation.displaymodel.updateListScrollType")
        .since("R6.6 Update 6")
        .addRepositoryKey(
            new RepositoryKey("presentation/displaymodel/@updateListScrollType")
            //一括更新ページのレコード表示タイプ
            .setDescriptionResourceKey("r.presentation.displaymodel.updateListScrollType.desc.input")
            .setSelections(
                new String[]{
                    null,
                    //マウス等ポインタデバイスのスクロールホイール操作対応
                    rman.getValue("r.presentation.displaymodel.updateListScrollType.select.1")
                },
                0
            ) 
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //表示高さ
        .setTitleResourceKey("r.presentation.displaymodel.updateListScrollHeight")
        .since("R6.6 Update 7")
        .addRepositoryKey(
            new RepositoryKey("presentation/displaymodel/@updateListScrollHeight")
            //スクロール領域の高さを指定します。表示タイプがスクロールの場合のみ有効です。
            .setDescriptionResourceKey("r.presentation.displaymodel.updateListScrollHeight.desc.input")
            .setNumberType()
        ),
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //固定列表示
        .setTitleResourceKey("r.presentation.displaymodel.showListFixedItem")
        .addRepositoryKey(
            new RepositoryKey("presentation/displaymodel/@updateListFixedItem")
            //設定した項目数をスクロール時に固定されるようになります。(-1の場合は[ユーザオプション]-[テーブル固定列]に従います。表示タイプがスクロールの場合のみ有効です。)
            .setDescriptionResourceKey("r.presentation.displaymodel.showListFixedItem.desc.input")
        ),
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //テーブル区切り
        .setTitleResourceKey("r.presentation.displaymodel.showListTableSeparate")
        .addRepositoryKey(
            new RepositoryKey("presentation/displaymodel/@updateListTableSeparate")
            //指定レコード毎にテーブルを分割して表示します。表示タイプがスクロールの場合のみ有効です。
            .setDescriptionResourceKey("r.presentation.displaymodel.showListTableSeparate.desc.input")
            .setNumberType()
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        .setTitleResourceKey("r.model.actionUpdateListPageOption")
        .addRepositoryKey(
            new RepositoryKey("model/@actionUpdateListPageOption")
            .setDescriptionResourceKey("r.model.actionUpdateListPageOption.desc.input")
            .setDefaultValue(rman.getValue("r.model.actionUpdateListPageOption.defaultValue"))
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一括更新ページ下部にジャンプリンク設定
        .setTitleResourceKey("r.presentation.layout.panel.movebutton.useJumplinkForShowList")
        .addRepositoryKey(
            new RepositoryKey("presentation/layout/panel/movebutton/@useJumplinkForUpdateList")
            //一括更新ページ下部/部品を囲む[panel]に「移動リンク(01)」が含まれる場合、画面下部に遷移リンクを表示します。
            .setDescriptionResourceKey("r.presentation.layout.panel.movebutton.useJumplinkForShowList.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //保存時エラーを無視する
        .setTitleResourceKey("r.action.updatelist.ignored_error_save")
        .addRepositoryKey(
            new RepositoryKey("action/updatelist/@ignored_error_save")
            //一括更新時・エラーデータがある場合に、『更新可能なデータのみを保存する。』を[off]にすると、すべてのデータの保存をキャンセルします。
            .setDescriptionResourceKey("r.action.updatelist.ignored_error_save.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),

        //外部連動一覧系($)
       
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        //一覧更新対象
        .setTitleResourceKey("r.model.updateListForForeignmodel")
        .addRepositoryKey(
            new RepositoryKey("model/@updateListForForeignmodel")
            //[sourcemodel]タグ内の外部を更新対象にするかどうかを選択できます。
            .setDescriptionResourceKey("r.model.updateListForForeignmodel.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        .setSubtitleResourceKey("r.model.updateListForForeignmodel")
        .setDescriptionResourceKey("r.presentation.idref.parent.layout.panel.condition.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=parent]/layout/panel/@condition")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        .setSubtitleResourceKey("r.model.updateListForForeignmodel")
        //一時保存レコード数
        .setTitleResourceKey("r.action.updatelist.dataitem.defaultSize")
        .addRepositoryKey(
            new RepositoryKey("action/updatelist/dataitem/@defaultSize")
            //一覧更新の外部・一時保持で使用される保存可能数の初期値を設定することができます。0以上の整数を設定してください。
            .setDescriptionResourceKey("r.action.updatelist.dataitem.defaultSize.desc.input")
            .setNumberType()
        ),
      
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.updateList")
        .setSubtitleResourceKey("r.model.updateListForForeignmodel")
        //複写機能を使用する明示指定処理
        .setTitleResourceKey("r.action.updatelist.use_copy_at_parent_model_copy")
        .addRepositoryKey(
            new RepositoryKey("action/updatelist/@use_copy_at_parent_model_copy")
            //「使用する。」を設定すれば、親一覧更新ページの複写機能を使用できます。
            .setDescriptionResourceKey("r.action.updatelist.use_copy_at_parent_model_copy.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        )

    };
}
