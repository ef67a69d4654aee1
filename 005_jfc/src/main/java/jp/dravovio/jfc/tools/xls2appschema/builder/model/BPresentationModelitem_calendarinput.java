/*
 * A pass-1 item processor registered as "calendarinput". It sets calendarinput=true on date and
 * date-time items when the column's calendar option matches the calendar setting. For
 * "special-storeref-ref" items in external-reference mode, it reads that option from the
 * referenced model's column instead. It only ever sets the flag to true, and it does nothing for
 * feature-phone models.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * カレンダー経由の際の処理を行うクラスです。
 *
 */
@Component("calendarinput")
public class BPresentationModelitem_calendarinput extends
        BModelitemProcessor {

    /**
     * デフォルトのコンストラクタです。
     *
     */
    public BPresentationModelitem_calendarinput() {}

    /** {@inheritDoc} */
    @Override
    public void process(String modelId, String detailType, Modelitem pitem,
            Model pmodel, Project project) {

        // (1) 対象のタイプかつフィーチャーフォン以外の場合のみ
        if (!("date".equals(detailType) | "dateTime".equals(detailType)
                | "special-fixed-init-dateTime".equals(detailType)
                | "special-fixed-update-dateTime".equals(detailType) | "special-storeref-ref"
                .equals(detailType))
                || Utils.isFeaturePhone(modelId, con_)) {
            // Any other detail type, such as "time", or a feature-phone model ends processing here
            // with the item unchanged.
            return;
        }

        // (2) 日付型、日時型の場合は、カレンダー入力の指定を見て、
        // カレンダーを使う場合はcalendarinputをtrueにする
        String _cid = pitem.getName();
        // The four date-like types read the option from the item's own column.
        if ("date".equals(detailType) | "dateTime".equals(detailType)
                | "special-fixed-init-dateTime".equals(detailType)
                | "special-fixed-update-dateTime".equals(detailType)) {

            String tmp = con_.getModelitemValue(modelId, _cid,
                    "model/modelitem/@calendarinput");
            // The option value is the receiver of equals, so a missing column value just fails the
            // match and leaves the flag unset.
            if (ropt.getValue("OPTION_model_modelitem_calendarinput_calendar")
                    .equals(tmp)) {
                pitem.setCalendarinput(true);
            }

        } else if ("special-storeref-ref".equals(detailType)) {
            // These three lookups read the reference target model id, the storage mode and the
            // referenced column name.
            String tmp_idref = con_.getModelitemValue(modelId, _cid,
                    "model/modelitem/relation/@idref");
            String tmp_refstoretype = con_.getModelitemValue(modelId, _cid,
                    "model/modelitem/relation/@refstoretype");
            String tmp_rolecontent = con_.getModelitemValue(modelId, _cid,
                    "model/modelitem/relation_storeref/@rolecontent");

            // 外部参照モードの場合は、参照先からカレンダーの指定を取得し、
            // そのcalendarinput設定をそのカラムに適用させる
            if (ropt.getValue("OPTION_model_modelitem_relation_refstoretype_2_value").equals(
                    tmp_refstoretype)) {
                // tmp_idref serves as the model id and tmp_rolecontent as the column name, so the
                // setting comes from the referenced model's column.
                String tmp = con_.getModelitemValue(tmp_idref, tmp_rolecontent,
                        "model/modelitem/@calendarinput");
                if (ropt.getValue("OPTION_model_modelitem_calendarinput_calendar")
                        .equals(tmp)) {
                    pitem.setCalendarinput(true);
                }
            } else {
                // それ以外の場合は、自分のカラムの指定を使う
                String tmp = con_.getModelitemValue(modelId, _cid,
                        "model/modelitem/@calendarinput");
                // In any mode other than external reference, the item's own column setting is
                // used, just as for the date types.
                if (ropt.getValue("OPTION_model_modelitem_calendarinput_calendar")
                        .equals(tmp)) {
                    pitem.setCalendarinput(true);
                }
            }

        }
    }
}
