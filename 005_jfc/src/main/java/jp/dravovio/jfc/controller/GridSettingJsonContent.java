/*
 * Holds a grid-settings JSON document that Jackson fills while skipping unknown properties: an
 * array of column items, each with an id and an optional hidden flag. getTargetitems turns that
 * array into the ids of the displayed columns, keeping their order.
 */
package jp.dravovio.jfc.controller;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * グリッド設定のJSON内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GridSettingJsonContent
{

    private static final Logger logger =
            Logger.getLogger(GridSettingJsonContent.class);

    /**
     * 列の設定
     */
    private JsonContentItem[] columns = null;

    public void setColumns(JsonContentItem[] columns)
    {
        this.columns = columns;
    }

    public JsonContentItem[] getColumns()
    {
        return this.columns;
    }

    /**
     * 表示対象の列IDの一覧を返す。列の設定がなければnull
     */
    public List<String> getTargetitems()
    {
        JsonContentItem[] columns = this.getColumns();
        // A missing columns array gives null rather than an empty list.
        if (columns == null)
            return null;

        ArrayList<String> targetitems = new ArrayList<String>();

        for (JsonContentItem cmap : columns)
        {

            String id = cmap.getId();

            // The selectorField and buttonField columns are always left out, whatever their hidden
            // flag.
            if (id.equals("selectorField"))
                continue;

            if (id.equals("buttonField"))
                continue;

            // 非表示※指定のあるIDは登録しない
            Boolean hidden = cmap.getHidden();
            if (logger.isDebugEnabled())
                logger.debug("hidden " + hidden + " id:" + id);

            // A null hidden flag counts as visible; e.g. columns a, b hidden true and c hidden
            // false give [a, c].
            if (hidden != null)
            {
                if (hidden)
                    continue;
            }

            targetitems.add(id);
            if (logger.isDebugEnabled())
                logger.debug("add id " + id);

        }
        return targetitems;
    }

    /**
     * 表示項目
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class JsonContentItem
    {
        private String id;

        private Boolean hidden;

        public void setId(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return this.id;
        }

        public void setHidden(Boolean hidden)
        {
            this.hidden = hidden;
        }

        public Boolean getHidden()
        {
            return this.hidden;
        }

    }
}
