/*
 * Turns Markdown into HTML with one shared flexmark parser and renderer set up for tables,
 * footnotes, autolinks and strikethrough. String input goes through toHtml and, for full pages,
 * through toHtmlDocument, which escapes the title and wraps the body in the fixed page from
 * buildHtmlDocument. The Path overloads read a file and delegate to these, and the directory
 * methods walk a tree and write one .html for each .md file. Failures are printed to standard
 * error and turned into an empty string, false or a smaller count instead of being thrown, so
 * callers must check the return values.
 */
package jp.dravovio.designreport.util;

import com.vladsch.flexmark.ext.autolink.AutolinkExtension;
import com.vladsch.flexmark.ext.footnotes.FootnoteExtension;
import com.vladsch.flexmark.ext.gfm.strikethrough.StrikethroughExtension;
import com.vladsch.flexmark.ext.tables.TablesExtension;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.ast.Node;
import com.vladsch.flexmark.util.data.DataHolder;
import com.vladsch.flexmark.util.data.MutableDataSet;
import com.vladsch.flexmark.util.misc.Extension;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Markdown -> HTML 変換ユーティリティ<br>
 * - テーブル / 脚注 / 自動リンク / 取り消し線 の拡張を有効化<br>
 * - 単一の String/Path/Files の変換 と ディレクトリ一括変換(再帰) に対応<br>
 * - 生成HTMLは最小CSS付きのシンプルなスタンドアロンHTMLドキュメント（UTF-8）
 */
public final class MarkdownConverter {

    /**
     * The private constructor blocks instantiation; every member is static.
     */
    private MarkdownConverter() {
    }

    /**
     * Used for every write, and for reads when no charset is given.
     */
    private static final Charset DEFAULT_CS = StandardCharsets.UTF_8;

    /** Parser/Renderer 共通オプション */
    private static final DataHolder OPTIONS = new MutableDataSet()
            .set(Parser.EXTENSIONS, Arrays.asList(new Extension[]{
                    TablesExtension.create(),
                    FootnoteExtension.create(),
                    AutolinkExtension.create(),
                    StrikethroughExtension.create()
            }));
    /**
     * Both are built once from OPTIONS, so the parser and renderer share the same extension list
     * and every conversion reuses them.
     */
    private static final Parser PARSER = Parser.builder(OPTIONS).build();
    private static final HtmlRenderer RENDERER = HtmlRenderer.builder(OPTIONS).build();

    // =========================================================================
    // 1) 文字列からの変換
    // =========================================================================
    /**
     * Markdown文字列をHTML文字列に変換します
     * <p>
     * 入力が null / 空の場合は空文字を返します。パースエラーが発生した場合も空文字を返します。
     *
     * @param markdown Markdown文字列
     * @return HTML文字列
     */
    public static String toHtml(String markdown) {
        // Null and empty input skip parsing; input made only of whitespace is still parsed.
        if (markdown == null || markdown.isEmpty()) return "";
        try {
            Node doc = PARSER.parse(markdown);
            return RENDERER.render(doc);
        } catch (Exception e) {
            // Any exception from parsing or rendering is logged and ends in the same empty result
            // as empty input.
            System.err.println("Markdown parse error: " + e.getMessage());
            return "";
        }
    }

    /**
     * Markdown文字列を <b>HTMLドキュメント</b> 文字列に変換します
     * <p>
     * 最低限のCSSを内包したシンプルなHTMLドキュメントを生成します<br>
     * <b>title</b> が null の場合はデフォルトのタイトルを使用します
     *
     * @param markdown Markdown文字列
     * @param title    HTMLの &lt;title&gt; に入れる文字列（null可）
     * @return HTMLドキュメント文字列
     */
    public static String toHtmlDocument(String markdown, String title) {
        try {
            // The body HTML goes into the page unescaped and only the title is escaped. Empty or
            // failed Markdown still yields a full page with an empty body, so this method returns
            // an empty string only when building the page itself throws.
            String body = toHtml(markdown);
            String safeTitle = (title == null) ? "Document" : escapeHtml(title);
            return buildHtmlDocument(safeTitle, body);
        } catch (Exception e) {
            System.err.println("toHtmlDocument error: " + e.getMessage());
            return "";
        }
    }

    // =========================================================================
    // 2) ファイル/パスからの変換
    // =========================================================================
    /**
     * Markdownファイルを読み込み、HTML文字列に変換します<br>
     * <b>mdPath</b> が null / 存在しない場合は空文字を返します
     *
     * @param mdPath Markdownファイルのパス（null可）
     * @return HTML文字列
     */
    public static String toHtml(Path mdPath) {
        // Reads the file as UTF-8.
        return toHtml(mdPath, DEFAULT_CS);
    }

    /**
     * Markdownファイルを読み込み、HTML文字列に変換します<br>
     * <b>mdPath</b> が null / 存在しない場合は空文字を返します
     *
     * @param mdPath Markdownファイルのパス（null可）
     * @param cs     文字コード
     * @return HTML文字列
     */
    public static String toHtml(Path mdPath, Charset cs) {
        try {
            // A null path, a missing file or a decoding error all throw here and end in an empty
            // string, so the caller cannot tell a failed read from an empty file.
            String md = Files.readString(mdPath, cs);
            return toHtml(md);
        } catch (Exception e) {
            System.err.println("File read error: " + mdPath + " (" + e.getMessage() + ")");
            return "";
        }
    }

    /**
     * Markdownファイルを読み込みHTMLドキュメントとして保存する<br>
     * <b>mdPath</b> が null / 存在しない場合は保存しない<br>
     * <b>htmlOut</b> が null の場合は保存しない<br>
     * <b>htmlOut</b> の親ディレクトリがない場合は作成する<br>
     *
     * @param mdPath  Markdownファイルのパス（null可）
     * @param htmlOut 出力先HTMLファイルのパス（null可）
     * @return true:成功 / false:失敗
     */
    public static boolean convertFileToHtmlDocument(Path mdPath, Path htmlOut) {
        return convertFileToHtmlDocument(mdPath, htmlOut, DEFAULT_CS);
    }

    /**
     * Markdownファイルを読み込みHTMLドキュメントとして保存する<br>
     * <b>mdPath</b> が null / 存在しない場合は保存しない<br>
     * <b>htmlOut</b> が null の場合は保存しない<br>
     * <b>htmlOut</b> の親ディレクトリがない場合は作成する<br>
     *
     * @param mdPath     Markdownファイルのパス（null可）
     * @param htmlOut    出力先HTMLファイルのパス（null可）
     * @param readCharset 読み込み文字コード
     * @return true:成功 / false:失敗
     */
    public static boolean convertFileToHtmlDocument(Path mdPath, Path htmlOut,
                                                    Charset readCharset) {
        try {
            String md = Files.readString(mdPath, readCharset);
            // The page title is the file name without its last extension, so guide.md gives guide.
            String title = stripExtension(mdPath.getFileName().toString());
            String html = toHtmlDocument(md, title);
            // An empty page only comes from an exception inside toHtmlDocument, and in that case
            // nothing is written.
            if (html.isEmpty()) return false;

            // A bare output file name has no parent and is written relative to the working
            // directory; a null htmlOut throws here and is caught, so the method returns false.
            if (htmlOut.getParent() != null) {
                Files.createDirectories(htmlOut.getParent());
            }
            // Output is always UTF-8, whatever charset was used for reading.
            Files.writeString(htmlOut, html, DEFAULT_CS);
            return true;
        } catch (Exception e) {
            System.err.println("Convert error: " + mdPath + " (" + e.getMessage() + ")");
            return false;
        }
    }

    // =========================================================================
    // 3) ディレクトリ一括変換 (再帰)
    // =========================================================================
    /**
     * 指定ディレクトリ配下のMarkdownを探索し、<b>同じフォルダ階層</b>に .html を生成します<br>
     * <ul>
     *     <li>例: <code>docs/guide.md → docs/guide.html</code></li>
     *     <li><code>.git, node_modules, target, build, out</code> などは除外</li>
     * </ul>
     *
     * @param rootDir 起点ディレクトリ
     * @return 生成したHTMLファイル数
     */
    public static int convertAllMarkdownInPlace(Path rootDir) {
        // Passing null as the output root selects in-place output next to each source file.
        return convertAllMarkdownUnder(rootDir, null);
    }

    /**
     * 指定ディレクトリ配下のMarkdownを探索し、指定の出力ルートに <b>相対構造を維持して</b> .html を生成します<br>
     * <ul>
     *     <li>例: <code>rootDir=/docs, outRoot=/site, 入力: /docs/a/b.md → 出力: /site/a/b.html</code></li>
     * </ul>
     *
     * @param rootDir 起点ディレクトリ
     * @param outRoot 出力先ルート（null の場合は <b>インプレース</b> 生成）
     * @return 生成したHTMLファイル数
     */
    public static int convertAllMarkdownUnder(Path rootDir, Path outRoot) {
        // A null root gives 0 at once, with no message.
        if (rootDir == null) return 0;
        if (!Files.isDirectory(rootDir)) {
            System.err.println("Not a directory: " + rootDir.toAbsolutePath());
            return 0;
        }
        try {
            // The output root is created before the walk; if that fails, nothing is converted and
            // 0 is returned.
            if (outRoot != null && !Files.exists(outRoot)) {
                Files.createDirectories(outRoot);
            }
        } catch (Exception e) {
            System.err.println("Failed to create outRoot: " + outRoot + " (" + e.getMessage() + ")");
            return 0;
        }

        // These names are compared against each component of a path relative to rootDir, not only
        // against directory names.
        final Set<String> excludedDirNames = new HashSet<>(Set.of(
                ".git", ".svn", ".hg", "node_modules", "build", "out", "target"
        ));

        // A one-element array lets the lambda below increase the count, which a plain local int
        // could not do inside a lambda.
        final int[] counter = {0};
        // try-with-resources closes the directory stream that Files.walk opens.
        try (Stream<Path> paths = Files.walk(rootDir)) {
            paths
                    .filter(p -> {
                        // 除外ディレクトリはスキップ対象（ざっくり判定）
                        for (Path part : rootDir.relativize(p)) {
                            // Every component relative to rootDir is checked, the file's own name
                            // included. With rootDir=/docs, the file /docs/a/target/x.md is
                            // dropped at target. The walk still enters excluded directories; only
                            // their entries are filtered out.
                            final String name = part.getFileName().toString();
                            if (excludedDirNames.contains(name)) return false;
                        }
                        return true;
                    })
                    .filter(Files::isRegularFile)
                    .filter(p -> p.getFileName().toString().toLowerCase().endsWith(".md"))
                    .forEach(md -> {
                        // The .md suffix check before this point ignores case, so README.MD also
                        // qualifies; errors are caught per file so the rest of the walk continues.
                        try {
                            Path htmlOut;
                            if (outRoot == null) {
                                // インプレース
                                String base = stripExtension(md.getFileName().toString());
                                // In-place output replaces only the last extension, so
                                // docs/README.MD becomes docs/README.html.
                                htmlOut = md.getParent().resolve(base + ".html");
                            } else {
                                // 相対構造維持
                                Path rel = rootDir.relativize(md).normalize();
                                String base = stripExtension(rel.getFileName().toString());
                                // A file directly under rootDir has no relative parent, so
                                // /docs/b.md becomes outRoot/b.html.
                                Path relHtml = rel.getParent() == null ? Path.of(base + ".html")
                                        : rel.getParent().resolve(base + ".html");
                                htmlOut = outRoot.resolve(relHtml);
                            }
                            // Files are always read as UTF-8 here, because the directory methods
                            // take no charset.
                            String mdText = Files.readString(md, DEFAULT_CS);
                            String title = stripExtension(md.getFileName().toString());
                            String htmlDoc = toHtmlDocument(mdText, title);
                            // Returning from the lambda skips only this file and leaves the
                            // counter unchanged.
                            if (htmlDoc.isEmpty()) return;

                            // Creates the mirrored subdirectories under outRoot as they are
                            // needed.
                            Files.createDirectories(htmlOut.getParent());
                            Files.writeString(htmlOut, htmlDoc, DEFAULT_CS);
                            // Increased only after a successful write, so the result counts files
                            // written, not files found.
                            counter[0]++;
                        } catch (Exception ex) {
                            System.err.println("Failed: " + md + " (" + ex.getMessage() + ")");
                        }
                    });
        } catch (Exception e) {
            // A failure of the walk is logged, and the count of files written up to that point is
            // still returned.
            System.err.println("Directory scan error: " + rootDir + " (" + e.getMessage() + ")");
        }

        return counter[0];
    }

    // =========================================================================
    // 内部ヘルパ
    // =========================================================================
    /**
     * HTMLドキュメントを構築します<br>
     *
     * @param title      HTMLの &lt;title&gt; に入れる文字列
     * @param bodyHtml   HTMLの &lt;body&gt; に入れる文字列
     * @return HTMLドキュメント文字列
     */
    private static String buildHtmlDocument(String title, String bodyHtml) {
        // The style sheet is inlined into every page, so the generated HTML needs no separate CSS
        // file.
        String css = """
                body {
                  min-height: 100vh;
                  padding: 0px 16px 48px;
                  max-width: 90%;
                  background: #fff;
                  color: #1f2937;
                  border: 1px solid #d8dee8;
                  border-radius: 10px;
                  box-shadow: 0 12px 30px rgba(31, 41, 55, 0.08);
                  font-family: -apple-system, BlinkMacSystemFont, "Segoe UI",
                    "Hiragino Kaku Gothic ProN", "Yu Gothic", Meiryo, sans-serif;
                  line-height: 1.7;
                }

                h1.center {
                  margin: 0;
                  text-align: left;
                  font-size: 1.65rem;
                  font-weight: 700;
                  letter-spacing: 0.04em;
                  color: #1e3a5f;
                }

                a {
                  color: #2f5d8c;
                  text-decoration: none;
                  font-weight: 600;
                }

                a:hover {
                  color: #1e3a5f;
                  text-decoration: underline;
                }

                .global > p {
                  max-width: 95%;
                  margin: 24px auto 0 !important;
                }

                code,pre {
                    font-family:ui-monospace,SFMono-Regular,Menlo,Consolas,Monaco,monospace;
                }
                pre {
                    background:#f6f8fa;
                    padding:0.75rem;
                    overflow:auto;
                    border-radius:6px;
                }

                .footnotes{
                    font-size:0.9em;
                    border-top:1px solid #e5e5e5;
                    margin-top:2rem;
                    padding-top:1rem;
                }
                """;
        // The %s slots are filled in order with title, CSS and body; formatted does not re-read
        // argument text, so a % inside the body is kept as it is. Every page ends with fixed links
        // to index.html and models.html, resolved relative to the page's own location.
        return """
                <!doctype html>
                <html lang="ja">
                <head>
                  <meta charset="utf-8">
                  <meta name="viewport" content="width=device-width,initial-scale=1">
                  <title>%s</title>
                  <style>%s</style>
                </head>
                <body>
                %s
                <a href="index.html">トップ</a>&nbsp;|&nbsp;
                <a href="models.html">モデル一覧</a>
                </body>
                </html>
                """.formatted(title, css, bodyHtml);
    }

    /**
     * ファイル名から拡張子を除いた名前を返す
     *
     * @param filename ファイル名
     * @return 拡張子を除いた名前
     */
    private static String stripExtension(String filename) {
        // Cuts at the last dot only: archive.tar.gz gives archive.tar, a name with no dot is
        // returned whole, and .hidden gives an empty string.
        int dot = filename.lastIndexOf('.');
        return dot >= 0 ? filename.substring(0, dot) : filename;
    }

    /**
     * HTMLのエスケープを行う<br>
     * <ul>
     *     <li>&lt;, &gt;, &amp;, &quot;, &#39; のエスケープ</li>
     * </ul>
     *
     * @param s HTML文字列
     * @return エスケープ後のHTML文字列
     */
    private static String escapeHtml(String s) {
        // The ampersand is replaced first so that entities produced by the later replacements are
        // not escaped again. For example, < becomes &lt;, not &amp;lt;.
        return s.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
}
