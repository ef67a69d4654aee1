/*
 * Declares the workflow settings as a static table of four RepositoryItem entries, each marked
 * with option() and classified under r.classify.action.workflow. Every entry is a choice between a
 * leading null and the single value r.selector, with 0 passed as the second selections argument.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Workflow {

    /**
     * Declared above ritems because static fields initialize in textual order and the array
     * initializer calls rman.getValue.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    public static RepositoryItem[] ritems = {
        
        //ワークフロー系 $
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.workflow")
        //ワークフロー設定
        .setTitleResourceKey("r.model.workflow")
        .option()
        .addRepositoryKey(
            new RepositoryKey("model/@workflow")
            //ワークフロー機能に関する設定です。
            .setDescriptionResourceKey("r.model.workflow.desc.input")
            .setSelections(
                new String[] { 
                    null,
                    rman.getValue("r.selector")
                },
                0
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.workflow")
        .setTitleResourceKey("r.action.constraintparticipant")
        .option()
        .addRepositoryKey(
            new RepositoryKey("action/@constraintparticipant")
            .setDescriptionResourceKey("r.action.constraintparticipant.desc.input")
            .setSelections(
                new String[] { 
                    null,
                    rman.getValue("r.selector")
                },
                0
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.workflow")
        .setTitleResourceKey("r.presentation.workflow.worker.displaytype")
        .option()
        .addRepositoryKey(
            new RepositoryKey("presentation/workflow/worker/displaytype")
            .setDescriptionResourceKey("r.presentation.workflow.worker.displaytype.desc.input")
            .setSelections(
                new String[] { 
                    null,
                    rman.getValue("r.selector")
                },
                0
            )
        ),
 
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.workflow")
        //複数ワークフロー表示方法
        .setTitleResourceKey("r.presentation.workflow.displayflowselector.inputtype")
        .option()
        .addRepositoryKey(
            new RepositoryKey("presentation/workflow/displayflowselector/@inputtype")
            //複数ワークフローの表示方法を設定できます。
            .setDescriptionResourceKey("r.presentation.workflow.displayflowselector.inputtype.desc.input")
            .setSelections(
                new String[] { 
                    null,
                    rman.getValue("r.selector")
                },
                0
            )
        )

    };
}
