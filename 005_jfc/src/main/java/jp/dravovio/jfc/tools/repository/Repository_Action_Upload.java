/*
 * Declares the upload-update settings as a static table of ten RepositoryItem entries. Each entry
 * has the classification key r.classify.action.upload, a title key, a description key and one
 * RepositoryKey naming the setting's path. Choice-type keys get a selection array whose values are
 * looked up through rman while the class initializes; the remaining keys hold only a path and a
 * description.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds static data only, with no methods or instance fields; callers reach the table through the
 * class name.
 */
public class Repository_Action_Upload {

    /**
     * Declared above ritems because static fields initialize in order, and the array initializer
     * already calls rman.getValue; placed below it, rman would still be null.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    public static RepositoryItem[] ritems = {

        //アップロード更新系($)

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //アップロード更新ページ
        .setTitleResourceKey("r.action.uploadPage")
        .addRepositoryKey(
            new RepositoryKey("model/@uploadupdateOutput")
            //アップロード更新ページを出力するかの指定
            .setDescriptionResourceKey("r.action.uploadPage.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            ) 
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //アップロード更新ページタイトル
        .setTitleResourceKey("r.model.uploadupdatePagetitle")
        .addRepositoryKey(
            new RepositoryKey("model/@uploadupdatePagetitle")
            //アップロード更新ページ画面名を指定します。
            .setDescriptionResourceKey("r.model.uploadupdatePagetitle.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //アップロード更新操作の説明
        .setTitleResourceKey("r.presentation.panel.name.descriptionUploadupdate")
        .addRepositoryKey(
            new RepositoryKey("presentation/panel/@name=descriptionUploadupdate")
            //アップロード更新操作の説明文を指定します。
            .setDescriptionResourceKey("r.presentation.panel.name.descriptionUploadupdate.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //アップロード更新のタイプ
        .setTitleResourceKey("r.action.uploadupdate.type")
        .addRepositoryKey(
            new RepositoryKey("action/uploadupdate/@type")
            //アップロード更新の処理タイプを選択します。
            .setDescriptionResourceKey("r.action.uploadupdate.type.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.action.download.type.select.1"),
                    rman.getValue("r.action.download.type.select.2")
                },
                1
            ) 
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //排他制御タイプ
        .setTitleResourceKey("r.action.uploadupdate.locktype")
        .addRepositoryKey(
            new RepositoryKey("action/uploadupdate/@locktype")
            //アップロードを行う際の排他制御の種類を選択します。
            .setDescriptionResourceKey("r.action.uploadupdate.locktype.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.action.uploadupdate.locktype.select.1"),
                    rman.getValue("r.action.uploadupdate.locktype.select.2")
                },
                1
            )
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //配下参照項目に制約がある場合にも転送する
        .setTitleResourceKey("r.action.uploadupdate.force_save_refitem")
        .addRepositoryKey(
            new RepositoryKey("action/uploadupdate/@force_save_refitem")
            //フィールドの配下に参照項目が存在し、参照先のレコードにデータが存在しない場合に、アップロードを実行するかの指定です。
            .setDescriptionResourceKey("r.action.uploadupdate.force_save_refitem.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                0
            ) 
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //アップロードに必要なヘッダ項目
        .setTitleResourceKey("r.action.uploadupdate.check_primarykey_header")
        .addRepositoryKey(
            new RepositoryKey("action/uploadupdate/@check_primarykey_header")
            //アップロード更新のファイルヘッダ項目。何れかが正しければ、アップロードを許可します。
            .setDescriptionResourceKey("r.action.uploadupdate.check_primarykey_header.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //最終更新者IDの保存対応
        .setTitleResourceKey("r.action.uploadupdate.updateuserid")
        .addRepositoryKey(
            new RepositoryKey("action/uploadupdate/@updateuserid")
            .setDescriptionResourceKey("r.action.uploadupdate.updateuserid.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //最終更新日の保存対応
        .setTitleResourceKey("r.action.uploadupdate.updatetime")
        .addRepositoryKey(
            new RepositoryKey("action/uploadupdate/@updatetime")
            .setDescriptionResourceKey("r.action.uploadupdate.updatetime.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector")
                },
                1
            )
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.upload")
        //参照項目の更新
        .setTitleResourceKey("r.action.uploadupdate.updatereadonly")
        .addRepositoryKey(
            new RepositoryKey("action/uploadupdate/@updatereadonly")
            //参照項目およびシステム管理項目をアップロード時に更新するかの指定です。
            .setDescriptionResourceKey("r.action.uploadupdate.updatereadonly.desc.input")
            .setSelections(
                new String[] {
                    null,
                    rman.getValue("r.selector"),
                    rman.getValue("r.selector.not")
                },
                0
            )
        )

    };
}
