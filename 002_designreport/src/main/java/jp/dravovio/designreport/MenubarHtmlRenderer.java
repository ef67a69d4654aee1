/*
 * Turns a Menubar tree into nested HTML lists in which every element carries its data-depth. A
 * Menu with children becomes a details block holding a summary and a ul of its children. A
 * properties file loaded in the constructor maps menu titles and item descriptions to display text
 * through getRes. render walks the top menus, and renderMenuAsDetails recurses through children,
 * passing Items and other IMenuChoice types to their own renderers. Siblings are sorted by order
 * and then by name before output, and all text is HTML-escaped.
 */
package jp.dravovio.designreport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

import jp.dravovio.jfc.menu.IMenuChoice;
import jp.dravovio.jfc.menu.Item;
import jp.dravovio.jfc.menu.Menu;
import jp.dravovio.jfc.menu.Menubar;

/**
 * Menubar のツリーをDetails/Summary の階層HTMLとして出力するレンダラ。
 *
 */
public class MenubarHtmlRenderer {
	/** 多国語対応の属性値ファイル */
	private Properties props = new Properties();

	/**
	 * path must be non-null, because getAbsolutePath is called on it.
	 */
	public MenubarHtmlRenderer(File path) {
		try (InputStream is = new FileInputStream(path.getAbsolutePath());) {
			// Reading through a UTF-8 reader keeps non-ASCII values intact, whereas
			// Properties.load on a raw stream would assume ISO-8859-1.
			props.load(new InputStreamReader(is, StandardCharsets.UTF_8));
		} catch (Exception e) {
			// If loading fails, props stays empty or partly filled, and getRes then returns the
			// keys unchanged.
			;
		}
	}
	
    /**
     * 出力形式
     * <li/>各要素に data-depth 属性を付与します。
     * <li/>再帰で入れ子に出力します（&lt;details&gt; 内に &lt;summary&gt;＋&lt;ul&gt;）。
     * <li/>Menu/Item 以外のIMenuChoiceにもフォールバックで対応。
     * <li/>表示名はプロパティに値があればその値を使います。
     * <pre>
     *  &lt;div class="menutree" data-depth="0"&gt;
     *  &lt;ul class="menutree-root"&gt;
     *    &lt;li class="menu" data-depth="1"&gt;
     *      &lt;details class="menu-details" data-depth="1"&gt;
     *        &lt;summary class="menu-summary" data-depth="1"&gt;&lt;span class="menu-title"&gt;ファイル&lt;/span&gt;&lt;/summary&gt;
     *        &lt;ul class="menu-children"&gt;
     *    &lt;li class="item" data-depth="2"&gt;&lt;span class="item-title" data-depth="2"&gt;新規&lt;/span&gt;&lt;/li&gt;
     *        &lt;/ul&gt;
     *      &lt;/details&gt;
     *    &lt;/li&gt;
     *  &lt;/ul&gt;
     *  &lt;/div&gt;
     * </pre>
     * @param root Menubar
     * @return HTML文字列
     */
    public String render(Menubar root) {
        // The capacity only presizes the buffer; longer output still grows it.
        StringBuilder sb = new StringBuilder(8192);

        // 最外側（depth=0）
        sb.append("<div class=\"menutree\" data-depth=\"0\">").append("\n");
        // root.getMenu() must return an array; null entries in it are dropped by sortMenus.
        List<Menu> topMenus = sortMenus(Arrays.asList(root.getMenu()));
        sb.append("<ul class=\"menutree-root\">").append("\n");
        for (Menu m : topMenus) {
            renderMenuAsDetails(m, sb, 1); // トップの Menu の depth=1（Menubarを0とみなす）
        }
        sb.append("</ul>").append("\n");
        sb.append("</div>").append("\n");

        return sb.toString();
    }

    /**
     * Menu を <details> 構造で出力する（depth ごとに data-depth を付与し、子要素（ul）を summary と同じ箱に入れる）。
     *
     * @param m      対象 Menu
     * @param sb     結果バッファ
     * @param depth  この Menu の階層（トップ Menu は 1 から開始）
     */
    private void renderMenuAsDetails(Menu m, StringBuilder sb, int depth) {
        // 子をあらかじめソートしてリスト化（nullも除去）
        List<IMenuChoice> children = sortChoices(Arrays.asList(m.getContent()));

        // A Menu whose content holds only nulls counts as childless and is rendered as a plain
        // title.
        boolean hasChildren = !children.isEmpty();
        // <li>（このMenuの箱）
        indent(sb, depth).append("<li class=\"menu\" data-depth=\"").append(depth).append("\">");

        // details and summary carry the menu's own depth but are indented one and two levels
        // deeper. Children are rendered at depth + 1, so items under a top menu get data-depth 2.
        if (hasChildren) {
            // 改行
            sb.append("\n");

            // <details>：summary と子のコンテナを内包
            indent(sb, depth + 1).append("<details class=\"menu-details\" data-depth=\"").append(depth).append("\">").append("\n");

            // <summary>：Menu タイトル
            indent(sb, depth + 2).append("<summary class=\"menu-summary\" data-depth=\"").append(depth).append("\">")
                    .append("<span class=\"menu-title\">").append(escapeHtml(getRes(m.getTitle()))).append("</span>")
                    .append("</summary>").append("\n");

            // <ul>：子コンテナ（この ul は summary と同じ details 内）
            indent(sb, depth + 2).append("<ul class=\"menu-children\">").append("\n");

            // 子を順に出力
            for (IMenuChoice c : children) {
                // Menu is tested first so nested menus recurse, and unrecognized choices still
                // produce a visible entry.
                if (c instanceof Menu) {
                    // 子 Menu → 子の depth は +1
                    renderMenuAsDetails((Menu) c, sb, depth + 1);
                } else if (c instanceof Item) {
                    // 子 Item → 子の depth は +1
                    renderItem((Item) c, sb, depth + 1);
                } else {
                    // それ以外のIMenuChoice
                    renderUnknown(c, sb, depth + 1);
                }
            }

            // </ul> /</details>
            indent(sb, depth + 2).append("</ul>").append("\n");
            indent(sb, depth + 1).append("</details>").append("\n");
            // The li is closed here only in this branch; the childless branch closes it on the
            // same line.
            indent(sb, depth).append("</li>").append("\n");
        } else {
            // 子なし Menu（見出しのみ）は <span> で出力
            sb.append("<span class=\"menu-title\" data-depth=\"").append(depth).append("\">")
                    .append(escapeHtml(getRes(m.getTitle()))).append("</span></li>").append("\n");
        }
    }

    /** 項目（Item）を <span> 要素で出力（depth指定） */
    private void renderItem(Item item, StringBuilder sb, int depth) {
        // The text shown is the description, but sorting uses getName through labelOf, so the
        // visible order follows names, not displayed text.
        indent(sb, depth).append("<li class=\"item\" data-depth=\"").append(depth).append("\">")
         .append("<span class=\"item-title\" data-depth=\"").append(depth).append("\">")
         .append(escapeHtml(getRes(item.getDesc())))
         .append("</span>")
         .append("</li>").append("\n");
    }

    /** IMenuChoice の未知タイプはクラス名を <span> で出力 */
    private void renderUnknown(IMenuChoice node, StringBuilder sb, int depth) {
        // Only the runtime class's simple name is shown for such nodes.
        indent(sb, depth).append("<li class=\"unknown\" data-depth=\"").append(depth).append("\">")
         .append("<span class=\"unknown-title\" data-depth=\"").append(depth).append("\">")
         .append(escapeHtml(node.getClass().getSimpleName()))
         .append("</span>")
         .append("</li>").append("\n");
    }

    /** IMenuChoice の並び替え：order の昇順、次に表示名の辞書順 */
    private List<IMenuChoice> sortChoices(List<IMenuChoice> list) {
        // Sorting is by order first, then label, with null labels first. For example, order 1
        // "Edit" precedes order 1 "File", and both follow any order 0 entry. Labels are raw keys,
        // not translated text.
        return list.stream()
                .filter(Objects::nonNull)
                .sorted(Comparator
                        .comparingInt(IMenuChoice::getOrderAsInteger)
                        .thenComparing(this::labelOf, Comparator.nullsFirst(String::compareTo)))
                .collect(Collectors.toList());
    }

    /** Menu の並び替え：order の昇順、次に title の辞書順 */
    private List<Menu> sortMenus(List<Menu> list) {
        // Top menus are compared by their raw title key, not the properties value.
        return list.stream()
                .filter(Objects::nonNull)
                .sorted(Comparator.comparingInt(Menu::getOrderAsInteger)
                        .thenComparing(Menu::getTitle, Comparator.nullsFirst(String::compareTo)))
                .collect(Collectors.toList());
    }

    /** 表示名（ソートのみ目的）のフォールバック */
    private String labelOf(IMenuChoice c) {
        // The label serves only as a sort key; titles are used for menus and names for items.
        if (c instanceof Menu)  return ((Menu) c).getTitle();
        if (c instanceof Item)  return ((Item) c).getName();
        // The class simple name gives unknown choice types a non-null sort key.
        return c.getClass().getSimpleName();
    }

    /** 最小限のHTMLエスケープ（テキスト用） */
    private String escapeHtml(String s) {
        // null becomes empty text instead of throwing.
        if (s == null) return "";
        // The extra 16 chars leave room for a few entity expansions before the buffer grows.
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                // Quotes are escaped as well, so the result can also go inside attribute values.
                case '&':  out.append("&amp;");  break;
                case '<':  out.append("&lt;");   break;
                case '>':  out.append("&gt;");   break;
                case '"':  out.append("&quot;"); break;
                case '\'': out.append("&#39;");  break;
                default:   out.append(ch);
            }
        }
        return out.toString();
    }

    /** depth 個分のインデント（見やすさ用） */
    private StringBuilder indent(StringBuilder sb, int depth) {
        // Each depth level adds two spaces, which affects readability only.
        for (int i = 0; i < depth; i++) sb.append("  ");
        return sb;
    }

    /**
     * プロパティからキーに対応する値を取得する。
     * 値が無い、または空の場合はキーをそのまま返す。
     *
     * @param rkey key
     * @return rvalue value
     */
	private String getRes(String rkey) {
		
		// A null key gives empty text.
		if (rkey == null) return "";
		
		String rvalue = null;
		
		// 対象のキーから属性値を取得する
		rvalue = (String) props.get(rkey);
		
		// An empty or missing value falls back to the key. For example, with menu.file=File the
		// result is File; without that entry it is menu.file.
		return (rvalue == null || rvalue.length() == 0) ? rkey : rvalue;
	}

}
