/*
 * Builds DBML text for one table from a list of ModelitemInfo entries, writes it under the fixed
 * dbml directory, and can later concatenate all per-table files into one combined file. export
 * chooses the file name, makes sure the directory exists, and delegates the text to toDbml. toDbml
 * emits a Table block through appendColumn, then Ref lines through appendRefKeys and
 * appendForeignKeys. Both Ref passes link only to targets whose lower-cased name is in the
 * caller's knownTables and that DesignReportApp.isReservedModel does not report as reserved.
 * mergeDbmlFiles reads whatever .dbml files are in the directory when it is called, so it belongs
 * after the per-table exports.
 */
package jp.dravovio.designreport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import jp.dravovio.designreport.cli.DesignReportApp;

/**
 * ModelitemInfo のリストから DBML を生成し、{@code dbml/} ディレクトリに保存するクラス。
 * <ul>
 *   <li>既存DBMLとのマージは行わず、常に完全上書き（トランケート）</li>
 *   <li>出力先は {@code dbml/} 固定</li>
 * </ul>
 */
public class DbmlExporter {
    /** 出力ディレクトリ（固定） */
    private static final String OUT_DIR = "dbml";

    /**
     * 指定された項目リストを DBML 出力ファイルに保存します。
     * <p>
     * 仕様（Ref判定）:
     * <ul>
     *   <li>参照先が knownTables に存在し、かつ DesignReportApp.isReservedModel=false の場合のみ Ref 生成</li>
     * </ul>
     *
     * @param items        出力対象モデル項目
     * @param tableId      テーブル名（空の場合のファイル名は {@code schema.dbml}）
     * @param baseName     テーブルの note に出力する説明
     * @param knownTables  既知のテーブル名（小文字）、Ref 参照の存在確認に使用
     * @return             生成した DBML ファイルの Path（例: {@code dbml/user.dbml}）
     * @throws IOException ディレクトリ/ファイル作成に失敗した場合
     */
    public static Path export(List<ModelitemInfo> items,
                              String tableId,
                              String baseName,
                              Set<String> knownTables) throws IOException {

        // A null list fails here, before any directory is created. toDbml on its own would instead
        // return "" for null.
        Objects.requireNonNull(items, "items must not be null");

        String fileName = null;
        // 保存ファイル名
        if (tableId != null && !tableId.isBlank()) {
            // For example, tableId "user" gives user.dbml. A null or blank tableId falls back to
            // schema.dbml, which is also the default name written by mergeDbmlFiles(). The merge
            // therefore skips that file as input and overwrites it.
            fileName = tableId + ".dbml";
        } else {
            fileName = "schema.dbml";
        }

        // 出力ディレクトリ作成
        Path dir = Paths.get(OUT_DIR);
        // createDirectories does nothing when dbml already exists, so repeated exports don't fail.
        // The relative path resolves against the process working directory.
        Files.createDirectories(dir);

        // 出力パス
        Path out = dir.resolve(fileName);

        // An empty list makes toDbml return "", so the target file is still created or emptied.
        String content = DbmlExporter.toDbml(items, tableId, baseName, knownTables);
        // CREATE together with TRUNCATE_EXISTING replaces any earlier content completely, so no
        // columns from a previous run survive.
        Files.writeString(
                out,
                content,
                StandardCharsets.UTF_8,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING
        );

        // The returned path is relative, for example dbml/user.dbml.
        return out;
    }

    /**
     * ModelitemInfo リストから、指定されたテーブルに対応する DBML を生成します。
     * <p>
     * Table 定義の後に、参照（refid/refitemid）と外部キー（fmodelid/fitemid）の Ref を出力します。
     * items が null または空の場合は空文字を返します。
     */
    public static String toDbml(
            List<ModelitemInfo> items,
            String tableId,
            String baseName,
            Set<String> knownTables
            ) {

        // Nothing is emitted for an empty list, not even the Table header.
        if (items == null || items.isEmpty()) return "";

        // テーブル名
        final String table = tableId;

        // The same name is passed to both Ref passes, so the left side of every Ref matches the
        // Table header exactly.
        final String tableName = table;

        // Output order is the Table block, a blank line, reference Refs and then foreign-key Refs.
        // baseName must be non-null, because escapeNote calls replace on it.
        StringBuilder sb = new StringBuilder();

        // ---- Table 開始 -------------------------------------------------------------
        sb.append("Table ")
          .append(table)
          .append(" [note: '").append(escapeNote(baseName)).append("']")
          .append(" {\n");

        for (ModelitemInfo item : items) {

            // appendColumn may skip an item whose type marks it as absent, so the column count can
            // be smaller than the item count.
            appendColumn(sb, item);
        }

        // The closing brace plus an empty line separates the Table block from the Ref lines that
        // follow.
        sb.append("}\n\n");

        // ---- Ref 出力（refid/refitemid）  ----------------------------------------------
        // 存在チェック: knownTables に存在
        // 予約語チェック: DesignReportApp.isReservedModel → true はスキップ
        appendRefKeys(sb, tableName, items, knownTables);

        // ---- Ref 出力（fmodelid/fitemid）  ---------------------------------------------
        // 存在チェック: knownTables に存在
        // 予約語チェック: DesignReportApp.isReservedModel → true はスキップ
        appendForeignKeys(sb, tableName, items, knownTables);

        return sb.toString();
    }

    /**
     * デフォルトの出力ファイル名（schema.dbml）でマージします。
     */
    public static Path mergeDbmlFiles() throws IOException {
        // Uses schema.dbml, the same name export falls back to for a blank tableId.
        return mergeDbmlFiles("schema.dbml");
    }

    /**
     * dbml ディレクトリ配下の全 .dbml ファイルを名前順で結合して、
     * 指定ファイル名で保存します（出力ファイル自身は結合対象から除外）。
     *
     * @param outputFileName 出力ファイル名（例: "schema.dbml"）
     * @return 生成したファイルの Path（dbml/outputFileName）
     * @throws IOException 入出力に失敗した場合
     */
    public static Path mergeDbmlFiles(String outputFileName) throws IOException {

        // Resolves the same relative dbml directory that export writes to.
        Path dir = Paths.get(OUT_DIR);
        Files.createDirectories(dir);

        // ファイル名の補正
        if (outputFileName == null || outputFileName.isBlank()) {
            // A null or blank name becomes schema.dbml.
            outputFileName = "schema.dbml";
        }
        if (!outputFileName.endsWith(".dbml")) {
            // The extension is added when missing, for example "all" becomes all.dbml.
            outputFileName = outputFileName + ".dbml";
        }
        // An effectively final copy is needed so the filter lambda below can use the corrected
        // name.
        final String targetFileName = outputFileName;

        // 出力先
        Path output = dir.resolve(outputFileName);

        // .dbml対象ファイル取得
        final List<Path> dbmlFiles;
        // Files.list sees only direct children, not subdirectories. try-with-resources closes the
        // directory stream.
        try (Stream<Path> stream = Files.list(dir)) {
            // Sorting by file name makes the order repeatable, for example a.dbml before b.dbml.
            // The output file is excluded so that a rerun does not fold the previous merge back
            // in.
            dbmlFiles = stream
                    .filter(Files::isRegularFile)
                    .filter(p -> p.getFileName().toString().endsWith(".dbml"))
                    .filter(p -> !p.getFileName().toString().equals(targetFileName)) // 出力対象と同名は除外
                    .sorted(Comparator.comparing(p -> p.getFileName().toString()))
                    .toList();
        }

        // .dbml対象ファイル結合
        StringBuilder sb = new StringBuilder();
        for (Path f : dbmlFiles) {
            // Each section starts with a // line naming its source file, which DBML treats as a
            // comment.
            sb.append("// ---- ").append(f.getFileName()).append(" ----\n\n");
            // Trimming drops leading and trailing blank lines, so the "\n\n" below leaves exactly
            // one empty line between sections. An empty file contributes only its header.
            String body = Files.readString(f, StandardCharsets.UTF_8).trim();
            sb.append(body).append("\n\n");
        }

        // With no input files, the output is written as an empty file.
        Files.writeString(
            output, sb.toString(), StandardCharsets.UTF_8,
            StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING
        );
        return output;
    }

    /**
     * カラム定義を追加します。
     *
     * @param sb    追加先
     * @param item  ModelitemInfo
     */
    private static void appendColumn(StringBuilder sb, ModelitemInfo item) {

        String columnName = item.rdbcolumn;
        // A non-blank rdbtype wins over type, and the chosen value is mapped by normalizeType.
        String type = normalizeType(notBlank(item.rdbtype) ? item.rdbtype : item.type);

        // カラム名
        if (columnName == null || columnName.isBlank()) {
            // Falls back to the item id. The Ref passes use the same fallback, so references name
            // the column that was actually emitted.
            columnName = item.id;
        }
        // 型が null/空/ブランク、または「なし」を含む場合は、そのカラムの定義はしない。
        if (type == null || type.isBlank() || type.indexOf("なし") >= 0) return;

        // Columns are indented two spaces inside the Table braces.
        sb.append("  ")
          .append(columnName).append(" ").append(type);
        // Attributes always come in the order pk, not null, note. For example, a non-nullable
        // primary key labelled Name gives [pk, not null, note: 'label: Name'].
        List<String> attrs = new ArrayList<>();
        if (item.isPrimaryKey) attrs.add("pk");
        if (!item.isNullable) attrs.add("not null");
        List<String> notes = new ArrayList<>();
        if (notBlank(item.label)) notes.add("label: " + item.label);
        if (!notes.isEmpty()) {
            attrs.add("note: '" + escapeNote(String.join(", ", notes)) + "'");
        }
        // The bracket group is left out when no attribute applies.
        if (!attrs.isEmpty()) {
            sb.append(" [").append(String.join(", ", attrs)).append("]");
        }
        sb.append("\n");
    }

    /**
     * 参照（refid/refitemid）の Ref 定義を追加します。
     * @param sb         DBML本体
     * @param tableName  テーブル名
     * @param items      対象モデル項目
     * @param knownTables KeySet
     */
    private static void appendRefKeys(StringBuilder sb, String tableName, List<ModelitemInfo> items, Set<String> knownTables) {
        // The rdbtype checks here look at the raw rdbtype, not the normalized type used by
        // appendColumn. An item whose column came from type alone therefore gets no Ref.
        // knownTables must be non-null and hold lower-case names. In DBML, ">" declares a
        // many-to-one link from this column to the target.
        for (ModelitemInfo item : items) {
            // idがあり、refid、refitemidがある
            // rdbtypeが nullでもなく、ブランクでもなく、(なし)でもない
            // refid が knownTables に含まれ、かつ予約モデルでない
            if (notBlank(item.id)
             && notBlank(item.refid)
             && notBlank(item.refitemid)
             && item.rdbtype != null
             && !item.rdbtype.isBlank()
             && !item.rdbtype.equals("(なし)")
             && knownTables.contains(item.refid.toLowerCase())
             && DesignReportApp.isReservedModel(item.refid) == false
             ) {
                // The lookup uses refid in lower case, but refid is written in its original case.
                // For example, refid User matches user in knownTables and is written as
                // User.<refitemid>.
                sb.append("Ref: ")
                  .append(tableName).append(".").append(notBlank(item.rdbcolumn) ? item.rdbcolumn : item.id)
                  .append(" > ")
                  .append(item.refid).append(".").append(item.refitemid)
                  .append("\n");
            }
        }
    }

    /**
     * 外部キー（fmodelid/fitemid）の Ref 定義を追加します。
     * @param sb         DBML本体
     * @param tableName  テーブル名
     * @param items      対象モデル項目
     * @param knownTables KeySet
     */
    private static void appendForeignKeys(StringBuilder sb, String tableName, List<ModelitemInfo> items, Set<String> knownTables) {
        // Uses the same rules as appendRefKeys but on fmodelid and fitemid. An item carrying both
        // pairs yields two Ref lines.
        for (ModelitemInfo item : items) {
            // idがあり、fmodelid、fitemidがある
            // rdbtypeが nullでもなく、ブランクでもなく、(なし)でもない
            // fmodelid が knownTables に含まれ、かつ予約モデルでない
            if (notBlank(item.id)
             && notBlank(item.fmodelid)
             && notBlank(item.fitemid)
             && item.rdbtype != null
             && !item.rdbtype.isBlank()
             && !item.rdbtype.equals("(なし)")
             && knownTables.contains(item.fmodelid.toLowerCase())
             && DesignReportApp.isReservedModel(item.fmodelid) == false
             ) {
                sb.append("Ref: ")
                  .append(tableName).append(".").append(notBlank(item.rdbcolumn) ? item.rdbcolumn : item.id)
                  .append(" > ")
                  .append(item.fmodelid).append(".").append(item.fitemid)
                  .append("\n");
            }
        }
    }

    /**
     * 型をDBML向けに正規化します。
     * <ul>
     *   <li>varchar(255) / character varying(255) → varchar</li>
     *   <li>text → text（維持）</li>
     * </ul>
     * varchar に長さ表記は付与しません。
     */
    private static String normalizeType(String rdbtype) {
        // A null or blank input defaults to varchar.
        if (rdbtype == null || rdbtype.isBlank()) return "varchar";
        // Locale.ROOT keeps lower-casing independent of the default locale.
        String t = rdbtype.trim().toLowerCase(Locale.ROOT);

        // This is a prefix match, so the length is dropped: "character varying(50)" gives varchar.
        if (t.startsWith("varchar") || t.startsWith("character varying")) {
            return "varchar";
        }
        // Fixed-width types also map to varchar, for example "char(10)" gives varchar.
        if (t.startsWith("char") || t.startsWith("character")) {
            return "varchar";
        }
        // Only exact spellings match here, so "int(11)" falls through to the default and stays
        // int(11).
        if (t.equals("int") || t.equals("integer") || t.equals("int4")) {
            return "int";
        }
        if (t.equals("bigint") || t.equals("int8")) {
            return "bigint";
        }
        if (t.equals("smallint") || t.equals("int2")) {
            return "smallint";
        }
        // Precision and scale are dropped: "numeric(16,4)" gives decimal.
        if (t.startsWith("numeric") || t.startsWith("decimal")) {
            return "decimal";
        }
        if (t.equals("bool") || t.equals("boolean")) {
            return "boolean";
        }
        // Only this exact spelling maps; "timestamp with time zone" becomes
        // timestamp_with_time_zone through the default below.
        if (t.equals("timestamp without time zone")) {
            return "timestamp";
        }
        // Spaces become underscores so the type stays one token, for example "double precision"
        // gives double_precision.
        return t.replace(' ', '_');
    }

    private static String q(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    /**
     * True only for a non-null string that has at least one non-whitespace character.
     */
    private static boolean notBlank(String s) {
        return s != null && !s.isBlank();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Each single quote becomes a backslash plus the quote, for example O'Brien gives O\'Brien. A
     * null argument throws.
     */
    private static String escapeNote(String s) {
        // Note 内の単引用符をエスケープ（簡易）
        return s.replace("'", "\\'");
    }
}
