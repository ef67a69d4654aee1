/*
 * Prints the outer menu links as a ruled table with seven columns: id, description, URL, ref,
 * order, color and target. outputOuterlink looks up each heading through RepositoryUtil with the
 * inherited ritems and starts every column width at its heading's length. It widens each width to
 * the longest value among the elements, then prints a rule, the header, a rule and one line per
 * element.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

public class StandardOuterlinkView extends AbstractOuterlinkView {

    @Override
    protected void outputOuterlink(List<AbstractOuterlinkView.Element> elemList) {
        ResourceManager rman = console.getResourceManager();

        // Each heading key first passes through RepositoryUtil together with ritems, and only then
        // does rman turn it into display text.
        String title_id = rman.getValue(RepositoryUtil.getTitleResourceKeyByResource("project.menulink.id", ritems));
        String title_desc = rman.getValue(RepositoryUtil.getTitleResourceKeyByResource("project.menulink.description", ritems));
        String title_url = rman.getValue(RepositoryUtil.getTitleResourceKeyByResource("project.menulink.url", ritems));
        String title_ref = rman.getValue(RepositoryUtil.getTitleResourceKeyByResource("project.menulink.ref", ritems));
        String title_order = rman.getValue(RepositoryUtil.getTitleResourceKeyByResource("project.menulink.order", ritems));
        String title_color = rman.getValue(RepositoryUtil.getTitleResourceKeyByResource("project.menulink.color", ritems));
        String title_target = rman.getValue(RepositoryUtil.getTitleResourceKeyByResource("project.menulink.target", ritems));

        // Starting each width at its heading length keeps every heading inside its column.
        int max_id_length = Console.getLength(title_id);
        int max_desc_length = Console.getLength(title_desc);
        int max_url_length = Console.getLength(title_url);
        int max_ref_length = Console.getLength(title_ref);
        int max_order_length = Console.getLength(title_order);
        int max_color_length = Console.getLength(title_color);
        int max_target_length = Console.getLength(title_target);

        // 各項目の精度を調べる
        for (AbstractOuterlinkView.Element elem : elemList) {
            // id and order are measured by the length of their String.valueOf text, so an order of
            // 120 needs three characters.
            max_id_length = Math.max(max_id_length, String.valueOf(elem.id).length());
            max_desc_length = Math.max(max_desc_length, Console.getLength(elem.desc));
            max_url_length = Math.max(max_url_length, Console.getLength(elem.url));
            max_ref_length = Math.max(max_ref_length, Console.getLength(elem.ref));
            max_order_length = Math.max(max_order_length, String.valueOf(elem.order).length());
            max_color_length = Math.max(max_color_length, Console.getLength(elem.color));
        }

        // メニュ項目一覧テーブルのヘッダ行を出力する
        int max_length = max_id_length + max_desc_length + max_url_length + max_ref_length + max_order_length + max_color_length + max_target_length + 6;
        // The rule covers the seven column widths plus six for the single spaces between them.
        // Widths 2, 11, 20, 8, 5, 6 and 6 sum to 58, so the rule is 64 dashes.
        String keisen = StringUtil.concat("-", max_length);
        console.println(keisen);

        StringBuilder sb = new StringBuilder();
        sb.append(Console.appendPostfix(title_id, max_id_length));
        sb.append(" ");
        sb.append(Console.appendPostfix(title_desc, max_desc_length));
        sb.append(" ");
        sb.append(Console.appendPostfix(title_url, max_url_length));
        sb.append(" ");
        sb.append(Console.appendPostfix(title_ref, max_ref_length));
        sb.append(" ");
        sb.append(Console.appendPostfix(title_order, max_order_length));
        sb.append(" ");
        sb.append(Console.appendPostfix(title_color, max_color_length));
        sb.append(" ");
        sb.append(Console.appendPostfix(title_target, max_target_length));
        console.println(sb);

        console.println(keisen);

        // 実際にメニュ項目を出力する
        for (AbstractOuterlinkView.Element elem : elemList) {
            sb = new StringBuilder();
            sb.append(Console.appendPostfix(String.valueOf(elem.id),max_id_length));
            sb.append(" ");
            sb.append(Console.appendPostfix(elem.desc, max_desc_length));
            sb.append(" ");
            sb.append(Console.appendPostfix(elem.url, max_url_length));
            sb.append(" ");
            sb.append(Console.appendPostfix(elem.ref, max_ref_length));
            sb.append(" ");
            sb.append(Console.appendPostfix(String.valueOf(elem.order), max_order_length));
            sb.append(" ");
            sb.append(Console.appendPostfix(elem.color, max_color_length));
            // The target column holds the selector text only for elements that use another screen.
            // It is not padded, so it ends each such line, and other lines stop after the color
            // column.
            if (elem.useAnotherScreen) {
                sb.append(" ");
                sb.append(rman.getValue("r.selector"));
            }
            console.println(sb.toString());
        }
    }
}
