/*
 * Turns each outer-link row held by the injected container into a Menulinkaction element appended
 * to the project, in the container's row order. process only delegates to addMenulinkaction. That
 * method reads attribute values from each row map by path-like keys and drops rows that lack a
 * description or any link target. It copies only the non-empty optional values and attaches a menu
 * permission named from the row's recorded line number.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Menulinkaction;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.ProjectOuterlinkContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** プロジェクトレベルアウタリンクのビルダです。
 */
@Component("BProjectOuterlink")
public class BProjectOuterlink extends AppSchemaBuilder {

    protected Log log = LogFactory.getLog(BProjectOuterlink.class);
    
    /**
     * アウタリンク情報を管理する設定コンテナです。
     */
    @Autowired(required = true)
    protected ProjectOuterlinkContainer pcon_;

    @Override
    public void process(Project project) {

        addMenulinkaction(project);
    }

    private void addMenulinkaction(Project project) {

        for (Map<String, String> map : pcon_.getOuterlinkInfoMaps()) {
            // The raw menuref is passed through Utils.adjustProperMenuref before any checks, so
            // the emptiness tests below see the adjusted value.
            String menuref = Utils.adjustProperMenuref(map.get("menulinkaction/@menuref"));
            String menuurl = map.get("menulinkaction/@menuurl");
            String description = map.get("menulinkaction/@description");
            // Each "<br/>" becomes the character reference "&#10;", so a line break in the
            // description survives as a newline once the schema is read back.
            description = description != null ? description.replaceAll("<br/>", "&#10;") : null;
            String menuorder = map.get("menulinkaction/@menuorder");
            String menucolor = map.get("menulinkaction/@menucolor");
            String menulabelcolor = map.get("menulinkaction/@menulabelcolor");
            String target = map.get("menulinkaction/@target");
            // A row is dropped when description is null or empty ("".contains is true only for an
            // empty argument), or when menuref is null and menuurl is exactly the empty string; a
            // null menuurl alone does not trigger the skip.
            if (description == null || "".contains(description) || (menuref == null && "".equals(menuurl)))
                continue;
            Menulinkaction menulinkaction = new Menulinkaction();
            if (menuref != null && !"".equals(menuref))
                menulinkaction.setMenuref(menuref);
            if (menuurl != null && !"".equals(menuurl))
                menulinkaction.setMenuurl(menuurl);
            if (description != null && !"".equals(description))
                menulinkaction.setDescription(description);
            // A menuorder that is null, blank or non-numeric, e.g. "1a", makes parseInt throw; the
            // entry is still added without an order, and a warning naming the description is
            // reported.
            try {
                menulinkaction.setMenuorder(Integer.parseInt(menuorder));
            } catch (NumberFormatException e) {
                getMessageListener()
                        .warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BMenubar.getMenurefAndMenuorderFromOuterlink",
                        new Object[]{description}));
            }
            if (menucolor != null && !"".equals(menucolor))
                menulinkaction.setMenucolor(menucolor);
            if (menulabelcolor != null && !"".equals(menulabelcolor))
                menulinkaction.setMenulabelcolor(menulabelcolor);
            // Any non-empty target value, whatever its text, is written as "_blank".
            if (target != null && !"".equals(target))
                menulinkaction.setTarget("_blank");
            String imgSrc = map.get("menulinkaction/@menuImgSrc");
            String imgStyle = map.get("menulinkaction/@menuImgStyle");
            String tooltip = map.get("menulinkaction/@menuTooltip");
            // isNotBlank also rejects whitespace-only values, so "  " is skipped for image source,
            // style, tooltip and icon class, while the plain empty-string checks above would copy
            // it.
            if (StringUtils.isNotBlank(imgSrc))
                menulinkaction.setMenuImgSrc(imgSrc);
            if (StringUtils.isNotBlank(imgStyle))
                menulinkaction.setMenuImgStyle(imgStyle);
            if (StringUtils.isNotBlank(tooltip))
                menulinkaction.setMenuTooltip(tooltip);
            String menuIconClass = map.get("menulinkaction/@menuIconClass");
            if (StringUtils.isNotBlank(menuIconClass))
                menulinkaction.setMenuIconClass(menuIconClass);
            // The row's line number keys the permission, e.g. "12" gives the name
            // "menulinkaction_12".
            String linenumber = map.get("menulinkaction/@__linenumber");
            menulinkaction.setPermission(createPermission(linenumber));
            // Entries are appended after any content already in the project, one per kept row.
            project.addContent(menulinkaction);

        }
    }

    /**
     * Builds the per-link permission; only the name varies, and the action is fixed to "menu".
     */
    private Permission createPermission(String linenumber) {
        Permission permission = new Permission();
        permission.setName("menulinkaction_" + linenumber);
        permission.setAction("menu");
        return permission;
    }

}
