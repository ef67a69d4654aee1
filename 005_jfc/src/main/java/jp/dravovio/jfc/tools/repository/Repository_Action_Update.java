/*
 * Lists the 15 RepositoryItem entries for the update action in one static array; every entry uses
 * classify key r.classify.action.update and adds exactly one RepositoryKey. Besides page access,
 * title, description panel and link position, the list holds the Send and Cancel button pairs, a
 * delete condition, a clear-all option and three on/off style selections. The last two entries
 * share the r.action.confirmUpdate subtitle and cover the confirmation message text and its style.
 * As in the show list, the condition and label entries of one button share a subtitle key.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * ファイルのUpdateアクセスと、それに関係するリポジトリデータです。
 * 
 */
public class Repository_Action_Update {
    /**
     * Has to precede ritems because static initializers run in textual order and the array's
     * initializer dereferences rman. Placed below it, rman would still be null and class loading
     * would end in ExceptionInInitializerError. Every text rman supplies is fetched once, when the
     * class initializes.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");
    /**
     * The Send and Cancel key paths contain double quotes written as \", so the stored string
     * holds literal quote characters; without the escapes the Java string would end early. In
     * every two-slot selection array, slot 0 is null and slot 1 is the r.selector text. The
     * integer argument is 1 for updatePage and allclearbutton but 0 for isMoveResultForUpdate,
     * autoReleaseLockInSameUserAccess and confirmUpdate, so keep that number when copying an
     * entry. The last element has no trailing comma, so an entry appended after it needs a comma
     * added first.
     */
    public static RepositoryItem[] ritems = {
        // [このページへのアクセスを許可する](/action/@updatePage)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.action.updatePage")
        .addRepositoryKey(
            new RepositoryKey("action/@updatePage")
            .setDescriptionResourceKey("r.action.updatePage.desc.input")
            .setSelections(new String[] {null,
                    rman.getValue("r.selector")}, 1)),
     
        //  [タイトル](/model/@updatePagetitle)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.model.updatePagetitle")
        .addRepositoryKey(
            new RepositoryKey("model/@updatePagetitle")
            .setDescriptionResourceKey("r.model.updatePagetitle.desc.input")),
         
        //  [アプリケーションの説明](/presentation/panel/@name=descriptionUpdate)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.presentation.panel.name.descriptionUpdate")
        .addRepositoryKey(
                new RepositoryKey("presentation/panel/@name=descriptionUpdate")
                .setDescriptionResourceKey("r.presentation.panel.name.descriptionUpdate.desc.input")),
         
        //  [リンクの配置位置](/presentation/linkpositionForUpdate)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.presentation.linkpositionForUpdate")
        .addRepositoryKey(
                new RepositoryKey("presentation/linkpositionForUpdate")
                .setDescriptionResourceKey("r.presentation.linkpositionForUpdate.desc.input")
                .setSelections(new String[] {null,
                        rman.getValue("r.presentation.linkposition.select.1"), 
                        rman.getValue("r.presentation.linkposition.select.2"), 
                        rman.getValue("r.presentation.linkposition.select.3")}, 0)),
         
        //  [[確定...]ボタン](/presentation[@idref=update]/link[@action="Send"])
        //  [表示条件](/presentation[@idref=update]/link[@action="Send"]/@showcondition)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Update")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.Update.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=update]/link[@action=\"Send\"]/@showcondition")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),
        
        //  [ボタンのラベル](/presentation[@idref=update]/link[@action="Send"]/@label)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Update")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=update]/link[@action=\"Send\"]/@label")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),
            
        // [[キャンセル...]ボタン](/presentation[@idref=update]/link[@action="Cancel"])
        // [表示条件](/presentation[@idref=update]/link[@action="Cancel"]/@showcondition)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Update_Cancel")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.Update_Cancel.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
                new RepositoryKey("presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition")
                .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
                .setDefaultValue(rman.getValue("r.selector"))),
        
        //  [ボタンのラベル](/presentation[@idref=update]/link[@action="Cancel"]/@label)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Update_Cancel")
        .addRepositoryKey(
            new RepositoryKey("presentation[@idref=update]/link[@action=\"Cancel\"]/@label")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),
            
        //  [[削除...]ボタン](/presentation/layout/panel/link)
        //  [表示条件](/model/@deleteForUpdate)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Delete")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.Delete.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("model/@deleteForUpdate")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),

        //  [[全項目クリア](/presentation[@idref=update]/link/allclearbutton)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.presentation.idref.insert.link.allclearbutton")
        .addRepositoryKey(
                new RepositoryKey("presentation[@idref=update]/link/allclearbutton")
                .setDescriptionResourceKey("r.presentation.idref.insert.link.allclearbutton.desc.input")
                .setSelections(new String[] {null,
                        rman.getValue("r.selector")}, 1)),
                
        // [表示中の項目の削除時、遷移の切り替え](/action/@isMoveResultForUpdate)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.action.isMoveResultForUpdate")
        .addRepositoryKey(
                new RepositoryKey("action/@isMoveResultForUpdate")
                .setDescriptionResourceKey("r.action.isMoveResultForUpdate.desc.input")
                .setSelections(new String[] {null,
                        rman.getValue("r.selector")}, 0)),
                        
        // [再度ログインした場合に、以前ログインしていたユーザーがロック中の項目を自動的に開放](/action/lock/@autoReleaseLockInSameUserAccess)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.action.lock.autoReleaseLockInSameUserAccess")
        .addRepositoryKey(
                new RepositoryKey("action/lock/@autoReleaseLockInSameUserAccess")
                .setDescriptionResourceKey("r.action.lock.autoReleaseLockInSameUserAccess.desc.input")
                .setSelections(new String[] {null,
                        rman.getValue("r.selector")}, 0)),

        // [「更新の確認」機能の使用](/action/@confirmUpdate)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setTitleResourceKey("r.action.confirmUpdate")
        .addRepositoryKey(
                new RepositoryKey("action/@confirmUpdate")
                .setDescriptionResourceKey("r.action.confirmUpdate.desc.input")
                .setSelections(new String[] {null,
                        rman.getValue("r.selector")}, 0)),
                        
        
        // [更新の確認] [説明文](/presentation/panel/@name=bodyForConfirmUpdate)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setSubtitleResourceKey("r.action.confirmUpdate")
        .setTitleResourceKey("r.action.confirmUpdate.message")
        .addRepositoryKey(
                new RepositoryKey("presentation/panel/@name=bodyForConfirmUpdate")
                .setDescriptionResourceKey("r.action.confirmUpdate.message.desc.input")),


        // [更新の確認] [説明文のスタイル](/presentation/panel/displaytext/@styleForConfirmUpdate)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.update")
        .setSubtitleResourceKey("r.action.confirmUpdate")
        .setTitleResourceKey("r.action.confirmUpdate.message.style")
        .addRepositoryKey(
                new RepositoryKey("presentation/panel/displaytext/@styleForConfirmUpdate")
                .setDescriptionResourceKey("r.action.confirmUpdate.message.style.desc.input"))
    };
}
