/*
 * Declares the wizard button settings as a static table of three RepositoryItem entries, all
 * classified under r.classify.action.wizard and all carrying the subtitle key
 * r.classify.action.wizard.button.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Wizard {
    
    /**
     * Declared above ritems because the array initializer calls rman.getValue during static
     * initialization.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    /**
     * The first and third entries offer choices resolved through rman. The middle entry, the
     * completion button label at model/wizardLabel, is free text with a description key only. Its
     * path ends at the element itself, while the showcondition entry addresses an attribute under
     * that same element.
     */
    public static RepositoryItem[] ritems = {

        //ウィザードボタン系($)

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.wizard")
        .setSubtitleResourceKey("r.classify.action.wizard.button")
        //遷移ボタンを表示する条件
        .setTitleResourceKey("r.model.wizardLabel.showcondition")
        .addRepositoryKey(
            new RepositoryKey("model/wizardLabel/@showcondition")
            .setDescriptionResourceKey("r.model.wizardLabel.showcondition.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.wizard")
        .setSubtitleResourceKey("r.classify.action.wizard.button")
        //完了ボタンのラベル
        .setTitleResourceKey("r.model.wizardLabel")
        .addRepositoryKey(
            new RepositoryKey("model/wizardLabel")
            //[ウィザード]型の処理の完了を行うボタンのラベルです。
            .setDescriptionResourceKey("r.model.wizardLabel.desc.input")
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.wizard")
        .setSubtitleResourceKey("r.classify.action.wizard.button")
        //リンク位置
        .setTitleResourceKey("r.presentation.wizardPrevNextLinkLocation")
        .addRepositoryKey(
            new RepositoryKey("presentation/wizardPrevNextLinkLocation")
            //ウィザード画面のリンク位置
            .setDescriptionResourceKey("r.presentation.wizardPrevNextLinkLocation.desc.input")
            .setSelections(
                new String[] { 
                    null,
                    rman.getValue("r.presentation.wizardPrevNextLinkLocation.select.1"),
                    rman.getValue("r.presentation.wizardPrevNextLinkLocation.select.2"),
                    rman.getValue("r.presentation.wizardPrevNextLinkLocation.select.3")
                },
                0
            )
        )

    };
}
