/*
 * Builds, at class initialization, a fixed table of four RepositoryItem entries for transaction
 * actions: insert, update, delete and copy-insert. All four share the classify key
 * "r.classify.modelitem.transaction" and are flagged with notImplemented(). Each entry carries two
 * RepositoryKey objects. The first, "action/transactionForX", has a ".desc.input" description and
 * a two-element selection array, null followed by the localized "r.selector" text, passed with 0.
 * The second, "action/transactionForX_2", has only a ".desc.input2" description. Callers read the
 * public static ritems array directly, and the entries are built by chained calls whose results
 * become the array elements.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Repositoryの定数群。 トランザクションアクション情報の情報を保持する。<br>
 */
public class Repository_Modelitem_Transaction {
    /**
     * Must stay declared above ritems: static fields initialize in textual order, and each of the
     * four entries calls rman.getValue("r.selector") while ritems is being built, so a later
     * declaration would leave rman null there and class initialization would fail with a
     * NullPointerException. The looked-up string is stored in the selection arrays once, at class
     * initialization, so each entry keeps that text even if the resource is read differently
     * later.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    // --------------------------------------------------------------------------------
    // setup
    // --------------------------------------------------------------------------------

    /**
     * Repositoryの情報。
     */
    public static RepositoryItem[] ritems = {

    // -----------------------------------------------------------------------------
    // <action/transactionForInsert />
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.modelitem.transaction").setTitleResourceKey(
                "r.action.transactionForInsert").notImplemented().addRepositoryKey(
                (new RepositoryKey("action/transactionForInsert"))
                        .setDescriptionResourceKey(
                                "r.action.transactionForInsert.desc.input")
                        .setSelections(
                                new String[] {
                                        null,
                                        rman
                                                .getValue("r.selector") },
                                0)).addRepositoryKey(
                (new RepositoryKey("action/transactionForInsert_2"))
                        .setDescriptionResourceKey(
                                "r.action.transactionForInsert.desc.input2")),

    // -----------------------------------------------------------------------------
    // <action/transactionForUpdate />
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.modelitem.transaction").setTitleResourceKey(
                "r.action.transactionForUpdate").notImplemented().addRepositoryKey(
                (new RepositoryKey("action/transactionForUpdate"))
                        .setDescriptionResourceKey(
                                "r.action.transactionForUpdate.desc.input")
                        .setSelections(
                                new String[] {
                                        null,
                                        rman
                                                .getValue("r.selector") },
                                0)).addRepositoryKey(
                (new RepositoryKey("action/transactionForUpdate_2"))
                        .setDescriptionResourceKey(
                                "r.action.transactionForUpdate.desc.input2")),

    // -----------------------------------------------------------------------------
    // <action/transactionForDelete />
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.modelitem.transaction").setTitleResourceKey(
                "r.action.transactionForDelete").notImplemented().addRepositoryKey(
                (new RepositoryKey("action/transactionForDelete"))
                        .setDescriptionResourceKey(
                                "r.action.transactionForDelete.desc.input")
                        .setSelections(
                                new String[] {
                                        null,
                                        rman
                                                .getValue("r.selector") },
                                0)).addRepositoryKey(
                (new RepositoryKey("action/transactionForDelete_2"))
                        .setDescriptionResourceKey(
                                "r.action.transactionForDelete.desc.input2")),

    // -----------------------------------------------------------------------------
    // <action/transactionForCopyInsert />
    // -----------------------------------------------------------------------------
        (new RepositoryItem()).setClassifyResourceKey(
                "r.classify.modelitem.transaction").setTitleResourceKey(
                "r.action.transactionForCopyInsert").notImplemented().addRepositoryKey(
                (new RepositoryKey("action/transactionForCopyInsert"))
                        .setDescriptionResourceKey(
                                "r.action.transactionForCopyInsert.desc.input")
                        .setSelections(
                                new String[] {
                                        null,
                                        rman
                                                .getValue("r.selector") },
                                0)).addRepositoryKey(
                (new RepositoryKey("action/transactionForCopyInsert_2"))
                        .setDescriptionResourceKey(
                                "r.action.transactionForCopyInsert.desc.input2")),

    };

}
