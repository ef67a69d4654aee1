/*
 * Adds button fields to list-type models. create looks at the model id suffix. Ids ending in "_lp"
 * get one Buttonfield for each button or action link among the list-row links from PUtils. Ids
 * ending in "_ulp" get fixed Copy and Insert buttons, depending on settings read through con_.
 * Other ids get nothing. Each Buttonfield wraps one Link and is appended to the given model in the
 * order it is built.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.List;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils;

import org.springframework.stereotype.Component;

/**
 * ボタンフィールド生成.
 */
@Component("BButtonfield")
public class BButtonfield extends BaseConverter {

    public void create(String modelId, Model lpmodel, Project project) {
        //リスト、更新リストだけ
        if (lpmodel.getId().endsWith("_lp")) {
            // The two suffix checks never both match: an id like "x_ulp" ends in "ulp", not "_lp",
            // so it falls to the update-list branch.
            setButtonfieldShowList(modelId, lpmodel);
        } else if (lpmodel.getId().endsWith("_ulp")) {
            setButtonfieldUpdateList(modelId, lpmodel);
        }
    }

    //----------------------------------------------
    // リスト
    //----------------------------------------------

    /**
     * リストのボタンフィールドの出力.
     * @param modelId モデルID
     * @param lpmodel Model
     */
    private void setButtonfieldShowList(String modelId, Model lpmodel) {
        //リストのリンク
        List<Link> links = PUtils.getLinkShowListRows(modelId, con_);
        // Numbers original links from 1 so their names differ; for example, two original links
        // become jfcButtonFieldOriginal1 and jfcButtonFieldOriginal2.
        int origcnt = 1;
        for (Link link : links) {
            // A link with no action or no type is skipped before any naming, so it does not use up
            // an original-link number.
            if (link.getAction() == null || link.getType() == null) {
                continue;
            }
            // Only "button" and "action" link types become fields; links of any other type are
            // dropped without notice.
            if ("button".equals(link.getType()) || "action".equals(link.getType())) {
                Buttonfield bf = new Buttonfield();
                if (link.getOriginal()) {
                    bf.setName("jfcButtonFieldOriginal" + (origcnt++));
                } else {
                    // A non-original name comes from the action alone; action "Delete" gives
                    // jfcButtonFieldDelete, and two links with the same action get the same name.
                    bf.setName("jfcButtonField" + link.getAction());
                }
                bf.setLink(link);
                //追加
                lpmodel.addContent(bf);
            }
        }
    }

    //----------------------------------------------
    // 更新リスト
    //----------------------------------------------

    /**
     * 更新リストのボタンフィールドの出力.
     * @param modelId モデルID
     * @param ulpmodel Model
     */
    private void setButtonfieldUpdateList(String modelId, Model ulpmodel) {

        // Suffix shared by both forward targets built below, so the page names become "copy" and
        // "insert" followed by this value.
        String capitalizedModelId = SourceGenerator.capFirst(modelId);

        //コピーボタンがある
        if (isUpdateListUseCopyButton(modelId)) {

            //更新リストからCopyの遷移
            Link link = new Link();
            // The Copy button is added before the Insert button, so when both are enabled Copy
            // comes first in the model's content.
            link.setType("button");
            link.setAction("Copy");
            //forwardのターゲットとなるページ
            link.setForward("copy" + capitalizedModelId);
            link.setLabel("コピー");
            link.setIconClass("dijitIconCopy");
            Buttonfield bf = new Buttonfield();
            bf.setName("jfcButtonFieldCopy");
            bf.setLink(link);
            //追加
            ulpmodel.addContent(bf);
        }

        //insertボタンがある
        if (isUpdateListUseInsert(modelId)) {

            //更新リストからInsertの遷移
            Link link = new Link();
            // Built the same way as the Copy link, but with the Insert action, its own forward
            // target, label and icon.
            link.setType("button");
            link.setAction("Insert");
            // forwardのターゲットとなるページ
            link.setForward("insert" + capitalizedModelId);
            link.setLabel("登録");
            link.setIconClass("dijitIconNewTask");
            Buttonfield bf = new Buttonfield();
            bf.setName("jfcButtonFieldInsert");
            bf.setLink(link);
            // 追加
            ulpmodel.addContent(bf);
        }
    }

    /**
     * UPDATELISTのinsertボタンが使用もしくは設定されているかどうか.
     * @param modelId モデルID
     * @return true:設定されている
     */
    protected boolean isUpdateListUseInsert(String modelId) {

        // Reads the use_insert attribute at action/updatelist for this model and lets
        // Utils.isSelectedValue decide whether it counts as selected.
        boolean isUseInsert = Utils.isSelectedValue(con_.getModelValue(modelId,
                        "action/updatelist/@use_insert"));

        return isUseInsert;
    }

    /**
     * UPDATELISTのCopyボタンが使用可能な状態かどうか.
     * @param modelId モデルID
     * @return true:使用可能
     */
    protected boolean isUpdateListUseCopyButton(String modelId) {

        // Delegates the whole decision to Utils, which reads the settings through con_.
        boolean isUseCopyButton = Utils.isUpdateListUseCopyButton(modelId, con_);

        return isUseCopyButton;
    }
}
