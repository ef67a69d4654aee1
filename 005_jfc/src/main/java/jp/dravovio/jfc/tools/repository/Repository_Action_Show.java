/*
 * Builds, as one static array, the 24 RepositoryItem entries for the show action, each carrying
 * resource keys for its classify, title and optionally subtitle and description text, plus exactly
 * one RepositoryKey whose path-like string names the setting it edits. The first 20 entries use
 * classify key r.classify.action.show, and the last four use r.classify.action.show.foreignKey.
 * Most button settings come as a condition entry followed by a label entry, and the two are tied
 * together by sharing one subtitle key. Any code that walks ritems sees the entries in the order
 * they are written.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * ファイルのShowアクセスと、それに関係するキーを表すリポジトリデータです。
 * 
 */
public class Repository_Action_Show {
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    // アクションShowの表示データ情報  
    public static RepositoryItem[] ritems = {
        // [アプリケーションの実行時](/action/@showPage)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.action.showPage")
        .addRepositoryKey(
            new RepositoryKey("action/@showPage")
            .setDescriptionResourceKey("r.action.showPage.desc.input")
            .setSelections(new String[] {null,
                    rman.getValue("r.selector")}, 1)),
     
        //  アプリケーションの名称（ [タイトル](/model/@showPagetitle)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.model.showPagetitle")
        .addRepositoryKey(
            new RepositoryKey("model/@showPagetitle")
            .setDescriptionResourceKey("r.model.showPagetitle.desc.input")),
         
        //  [アプリケーションの説明](/presentation/panel/@name=descriptionShow)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.presentation.panel.name.descriptionShow")
        .addRepositoryKey(
                new RepositoryKey("presentation/panel/@name=descriptionShow")
                .setDescriptionResourceKey("r.presentation.panel.name.descriptionShow.desc.input")),
         
        //  [リンクの配置位置](/presentation/linkpositionForShow)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.presentation.linkpositionForShow")
        .addRepositoryKey(
                new RepositoryKey("presentation/linkpositionForShow")
                .setDescriptionResourceKey("r.presentation.linkpositionForShow.desc.input")
                .setSelections(new String[] {null,
                        rman.getValue("r.presentation.linkposition.select.1"), 
                        rman.getValue("r.presentation.linkposition.select.2"), 
                        rman.getValue("r.presentation.linkposition.select.3")}, 0)),
         
        //  [[新規作成...]ボタン](/presentation/layout/panel/link)  
        //  [表示条件](/model/@insertForShow)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.New")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.New.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("model/@insertForShow")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),
        
        //  [ボタンのラベル](/model/@insertForShowLabel)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.New")
        .addRepositoryKey(
            new RepositoryKey("model/@insertForShowLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),
               
        //  [[更新...]ボタン](/presentation/layout/panel/link)
        //  [表示条件](/model/@updateForShow)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Update")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.Update.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("model/@updateForShow")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),
         
        //  [ボタンのラベル](/model/@updateForShowLabel)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Update")
        .addRepositoryKey(
            new RepositoryKey("model/@updateForShowLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),
         
        //  [[一括コピー への変換]ボタン](/model/@copyinsertshow)   
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.model.copyinsertshowlist")
        .addRepositoryKey(
                new RepositoryKey("model/@copyinsertshow")
                .setDescriptionResourceKey("r.model.copyinsertshowlist.desc.input")
                .setDefaultValue(rman.getValue("r.selector"))),
          
        //  [[一覧へ」ボタン](/presentation/layout/panel/link) 
        //  [表示条件](/model/@showlist2ForShow) 
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.ShowList2")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.ShowList2.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("model/@showlist2ForShow")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),
        
        //  [ボタンのラベル](/model/@showlist2ForShowLabel)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.ShowList2")
        .addRepositoryKey(
            new RepositoryKey("model/@showlist2ForShowLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),

        //  [「一覧へ」ボタン](/presentation/layout/panel/link) 
        //  [表示条件](/model/@showlistForShow) 
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.ShowList")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.ShowList.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("model/@showlistForShow")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),
        
        //  [ボタンのラベル](/model/@showlistForShowLabel)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.ShowList")
        .addRepositoryKey(
            new RepositoryKey("model/@showlistForShowLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),
        
        // [[削除...]ボタン](/presentation/layout/panel/link)
        // [表示条件](/model/@deleteForShow)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Delete")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.Delete.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
                new RepositoryKey("model/@deleteForShow")
                .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
                .setDefaultValue(rman.getValue("r.selector"))),
        
        //  [ボタンのラベル](/model/@deleteForShowLabel)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.Delete")
        .addRepositoryKey(
            new RepositoryKey("model/@deleteForShowLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),
            
        // [[画面を印刷する...]ボタン](/presentation/layout/panel/link) 
        // [表示条件](/action/@printScreen)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.action.printScreen")
        .setDescriptionResourceKey("r.action.printScreen.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
                new RepositoryKey("action/@printScreen")
                .setDescriptionResourceKey("r.presentation.button.condition.desc.input")),
        
        //  [ボタンのラベル](/action/@printScreenLabel)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.action.printScreen")
        .addRepositoryKey(
            new RepositoryKey("action/@printScreenLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),

        // [表示条件](/action/@isMoveResultForShow)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.action.isMoveResultForShow")
        .setDescriptionResourceKey("r.action.isMoveResultForShow.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("action/@isMoveResultForShow")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),


        // [前へボタンのラベル値](/action/@isMoveResultForShowPrevLabel)
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.action.isMoveResultForShow")
        .setDescriptionResourceKey("r.action.isMoveResultForShowPrevLabel.desc")
        .setTitleResourceKey("r.action.isMoveResultForShowPrevLabel")
        .addRepositoryKey(
            new RepositoryKey("action/@isMoveResultForShowPrevLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),

        // [次へボタンのラベル値](/action/@isMoveResultForShowNextLabel)            
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show")
        .setSubtitleResourceKey("r.action.isMoveResultForShow")
        .setDescriptionResourceKey("r.action.isMoveResultForShowNextLabel.desc")
        .setTitleResourceKey("r.action.isMoveResultForShowNextLabel")
        .addRepositoryKey(
            new RepositoryKey("action/@isMoveResultForShowNextLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),

        // [外部キーによる検索機能](/model/foreignkey/showlist/link)
        // [ワーク項目の表示条件](/model/foreignkey/showlist/link/@showcondition)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show.foreignKey")
        .setSubtitleResourceKey("r.classify.action.show.foreignKey.showlist")
        .setDescriptionResourceKey("r.model.foreignkey.showlist.link.showcondition.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("model/foreignkey/showlist/link/@showcondition")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),
        
        //  [ワーク項目ボタンのラベル](/model/foreignkey/showlist/link/@showLabel)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show.foreignKey")
        .setSubtitleResourceKey("r.classify.action.show.foreignKey.showlist")
        .setDescriptionResourceKey("r.model.foreignkey.showlist.link.showLabel.desc")
        .setTitleResourceKey("r.presentation.button.label")
        .addRepositoryKey(
            new RepositoryKey("model/foreignkey/showlist/link/@showLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),

        
        // [外部キーによる詳細機能](/model/foreignkey/show/link)
        // [ワーク項目の表示条件](/model/foreignkey/show/link/@showcondition)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show.foreignKey")
        .setSubtitleResourceKey("r.classify.action.show.foreignKey.show")
        .setDescriptionResourceKey("r.model.foreignkey.show.link.showcondition.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(
            new RepositoryKey("model/foreignkey/show/link/@showcondition")
            .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
            .setDefaultValue(rman.getValue("r.selector"))),
        
        //  [ワーク項目ボタンのラベル](/model/foreignkey/show/link/@showLabel)  
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.show.foreignKey")
        .setSubtitleResourceKey("r.classify.action.show.foreignKey.show")
        .setDescriptionResourceKey("r.model.foreignkey.show.link.showLabel.desc")
        .setTitleResourceKey("r.presentation.button.label")
        .addRepositoryKey(
            new RepositoryKey("model/foreignkey/show/link/@showLabel")
            .setDescriptionResourceKey("r.presentation.button.label.desc.input")),
    };
}
