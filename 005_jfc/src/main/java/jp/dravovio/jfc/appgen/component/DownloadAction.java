/*
 * List action that accepts only actions of type download and rejects any other type at
 * construction.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Action;

/************************************************
 * アクション(download)を扱う
 */
public class DownloadAction extends ListAction {

    /**
     * @param action
     * @throws IllegalArgumentException 引数のactionがdownload型でない場合
     */
    public DownloadAction(Action action) {
        super(action);
        // The superclass constructor runs first and resolves the store model, so a non-download
        // action is rejected only after that step. The message reports the raw type.
        if (!ActionType.DOWNLOAD.equals(ActionType.actionTypeValue(action))) {
            throw new IllegalArgumentException(
                    "action type is not download. [type: " + action.getType()
                            + "]");
        }
    }

}
