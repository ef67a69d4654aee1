/*
 * Reads a UTF-8 properties file of message codes and templates and writes one Markdown document
 * with a heading section per code. generate drives the flow: it loads the properties, sorts the
 * keys, lets writeOneSection build each section with help from detectPlaceholders, renderExample
 * and escapeBacktick, then writes the whole text out in one call. main only reads the command-line
 * arguments and hands them to generate.
 */
package jp.dravovio.designreport.util;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * エラーメッセージ定義の properties を読み込み、RAGチャンクに適したMarkdownを生成します。
 * <p>
 * 出力フォーマット（1エラーにつき1見出し）:
 *
 * <pre>
 * ### MSG104
 * - Code: MSG104
 * - Template: `{0}は日付で入力してください。`
 * - Placeholders: {0}
 * - Example:
 *   ```
 *   サンプル0は日付で入力してください。
 *   ```
 * </pre>
 * <p>
 * 使い方（コマンドライン）:
 *
 * <pre>
 * java ErrorPropertiesToMarkdown &lt;input.properties&gt; &lt;output.md&gt; [title]
 * </pre>
 *
 * - 文字コードはUTF-8
 * - プレースホルダは MessageFormat（例: {0} {1} ...）に対応
 */
public class ErrorPropertiesToMarkdown {

    /**
     * Fewer than two arguments prints the usage line and ends the process with status 1; a third
     * argument, when present, replaces the default document title.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("使い方: java ErrorPropertiesToMarkdown <input.properties> <output.md> [title]");
            System.exit(1);
        }
        Path in = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        String title = (args.length >= 3) ? args[2] : "エラーメッセージ定義（RAG向け）";

        generate(in, out, title);
        System.out.println("生成しました: " + out.toAbsolutePath());
    }

    public static void generate(Path propertiesFile, Path markdownOut, String title) throws IOException {
        // 1) 読み込み
        Properties p = loadPropertiesUtf8(propertiesFile);

        // 2) 代表的な順序：コードでソート（自然順）
        List<String> keys = new ArrayList<>();
        for (Object k : p.keySet()) keys.add(String.valueOf(k));
        // Keys are sorted as plain strings, not as numbers, so MSG10 comes before MSG9 in the
        // output.
        keys.sort(Comparator.naturalOrder());

        // 3) 生成
        StringBuilder md = new StringBuilder();
        md.append("# ").append(title).append("\n\n");

        for (String code : keys) {
            // Keys come from the same Properties that was loaded from text, so each has a string
            // value and the empty default is not reached; template is therefore not null here.
            String template = p.getProperty(code, "");
            writeOneSection(md, code, template);
        }

        // 4) 書き出し
        Files.createDirectories(markdownOut.getParent() != null ? markdownOut.getParent() : Paths.get("."));
        // Written as UTF-8, replacing any existing file; the parent directories are created just
        // before, and a bare output file name falls back to the current directory.
        Files.writeString(markdownOut, md.toString(), StandardCharsets.UTF_8);
    }

    /**
     * UTF-8でpropertiesを読み込み
     */
    private static Properties loadPropertiesUtf8(Path file) throws IOException {
        Properties props = new Properties();
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            props.load(r);
        }
        return props;
    }

    /**
     * 1エントリ分を書く
     */
    private static void writeOneSection(StringBuilder md, String code, String templateRaw) {
        // Example: プレースホルダに「サンプルN」を差し込んで整形
        String example = renderExample(templateRaw);

        // プレースホルダ一覧 {0},{1},...
        String placeholders = detectPlaceholders(templateRaw);

        // The template is shown inside an inline code span with its backticks escaped, while the
        // rendered example goes into a fenced block; a template with no {N} marker gets （なし） in
        // the Placeholders line.
        md.append("### ").append(code).append("\n")
                .append("- Code: ").append(code).append("\n")
                .append("- Template: `").append(escapeBacktick(templateRaw)).append("`").append("\n")
                .append("- Placeholders: ").append(placeholders.isEmpty() ? "（なし）" : placeholders).append("\n")
                .append("- Example:\n")
                .append("  ```\n")
                .append(example).append("\n")
                .append("  ```\n\n");
    }

    /**
     * {0},{1},... の出現を抽出
     */
    private static String detectPlaceholders(String template) {
        // 正規表現 \{(\d+)\}
        Pattern ph = Pattern.compile("\\{(\\d+)\\}");
        // Only plain {N} markers match, so a typed marker such as {0,number} is not listed. The
        // TreeSet drops duplicates and orders the numbers, so {1}と{0}と{1} yields {0}, {1}.
        Matcher m = ph.matcher(template);
        SortedSet<Integer> set = new TreeSet<>();
        while (m.find()) {
            set.add(Integer.parseInt(m.group(1)));
        }
        if (set.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Integer i : set) {
            if (!first) sb.append(", ");
            sb.append('{').append(i).append('}');
            first = false;
        }
        return sb.toString();
    }

    /**
     * MessageFormatのテンプレートに「サンプルN」を流し込んだ見本を作る
     * <br>
     * <ul>
     *     <li>{0} に "サンプル0" が入る</li>
     *     <li>{1} に "サンプル1" が入る</li>
     *     <li>...</li>
     * </ul>
     *
     * <p>
     * MessageFormat には単一引用符のエスケープ規則があるため、
     * ここでは <b>単一引用符をダブルにしてから</b> format します（'→''）。
     */
    private static String renderExample(String templateRaw) {
        // エスケープ
        String mfTemplate = templateRaw.replace("'", "''");
        // 最大プレースホルダ番号を調べて配列を作る
        int maxIndex = maxPlaceholderIndex(templateRaw);
        // The array is sized by the highest index, not by the number of markers, so a template
        // using only {2} still gets three arguments; with no markers maxIndex is -1 and the array
        // is empty.
        Object[] params = new Object[Math.max(0, maxIndex + 1)];
        for (int i = 0; i < params.length; i++) {
            params[i] = "サンプル" + i;
        }
        // MessageFormat で整形
        String rendered;
        try {
            // Because every single quote was doubled, a template like it's {0} prints the quote
            // literally and still fills {0}; an IllegalArgumentException, such as one from an
            // unbalanced brace, makes the raw template the example.
            rendered = MessageFormat.format(mfTemplate, params);
        } catch (IllegalArgumentException e) {
            // 整形できないテンプレートはそのまま見本にする
            rendered = templateRaw;
        }
        // <br> / <br/> を改行に置換
        rendered = rendered.replace("<br>", "\n").replace("<br/>", "\n");
        return rendered;
    }

    /**
     * {0},{1},... の最大数字を返す
     */
    private static int maxPlaceholderIndex(String template) {
        Pattern ph = Pattern.compile("\\{(\\d+)\\}");
        Matcher m = ph.matcher(template);
        // Starts at -1 so that a template without markers leads to an empty argument array in
        // renderExample.
        int max = -1;
        while (m.find()) {
            int idx = Integer.parseInt(m.group(1));
            if (idx > max) max = idx;
        }
        return max;
    }

    /**
     * Markdownの `...` 内で安全にする（最小限）
     */
    private static String escapeBacktick(String s) {
        // Only backticks are escaped, each with a backslash, so they do not close the inline code
        // span that wraps the template.
        return s == null ? "" : s.replace("`", "\\`");
    }

}
