/*
 * Reads every .ddl file under a directory tree at construction time and finds each CREATE TABLE
 * statement. For each column it records the raw type text that follows the column name, keyed by
 * lower-cased table and column names. parseFile locates statements and their balanced column
 * block, and parseColumnsBlock splits that block into lines and drops constraint and comment
 * lines. extractType then cuts each remaining definition at its first trailing keyword.
 * getColumnType and allTables read the map, which only the constructor fills in the shown code.
 */
package jp.dravovio.designreport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * DDLファイル群から CREATE TABLE を解析して、
 * テーブル単位・カラム単位で
 * メモリ上に DBシステム固有の型定義を保持するリポジトリです。
 */
public class DdlMetadataRepository {

    /*
     * 構造:
     *   tableName(Lower) -> [ columnName(Lower) -> rdbtype(Exact型文字列) ]
     */
    private final Map<String, Map<String, String>> tableColumnTypes = new HashMap<>();

    /** CREATE TABLE の簡易パーサ正規表現 */
    private static final Pattern TABLE_PATTERN = Pattern.compile(
            "create\\s+table\\s+([`\"]?)([^`\"\\s(]+)\\1\\s*\\((.*?)\\)\\s*[^;]*;"
            , Pattern.CASE_INSENSITIVE | Pattern.DOTALL
            );

    /**
     * コンストラクタ。指定ディレクトリ配下にある *.ddl を読み込み、
     * CREATE TABLE 定義からカラムの型情報(rdbtype)を取り出します。
     *
     * @param rootDir DDL格納ディレクトリ（例: "ddl"）
     * @throws IOException 読み込み失敗時
     */
    public DdlMetadataRepository(Path rootDir) throws IOException {
        // A read failure in any file escapes as a RuntimeException wrapping the IOException, not
        // as the declared IOException.
        loadFromDirectory(rootDir);
    }

    /** ディレクトリ配下の全 .ddl を再帰的に読み込む */
    private void loadFromDirectory(Path rootDir) throws IOException {
        // Files.walk descends into subdirectories, and the stream is closed by try-with-resources.
        // A missing rootDir makes walk throw an IOException.
        try (Stream<Path> paths = Files.walk(rootDir)) {
            // When two files define the same table, their columns merge into one map. A column
            // name seen again overwrites the earlier type, and walk does not fix the order in
            // which files are read.
            paths.filter(Files::isRegularFile)
                 // パス文字列を小文字にして拡張子 .ddl を判定
                 .filter(p -> p.toString().toLowerCase().endsWith(".ddl"))
                 .forEach(p -> {
                     try {
                         parseFile(p);
                     } catch (IOException e) {
                         // forEach cannot throw a checked exception, so the IOException is
                         // wrapped. This stops the remaining files from being read.
                         throw new RuntimeException("Failed to read DDL file: " + p, e);
                     }
                 });
        }
    }

    /** 単一 DDLファイルを解析（複数 CREATE TABLE にも対応） */
    private void parseFile(Path ddlFile) throws IOException {
        // The file is decoded as UTF-8, and bytes that are invalid UTF-8 cause an exception.
        String content = Files.readString(ddlFile, StandardCharsets.UTF_8);

        // 解析位置
        int searchPos = 0;
        // Keywords are searched in this lower-cased copy, so CREATE TABLE and create table both
        // match. Names are cut from the original content.
        String lowerContent = content.toLowerCase();

        // Loop
        while (true) {

            // 位置
            int createPos = lowerContent.indexOf("create table", searchPos);
            // The loop ends once no further "create table" follows the last processed block.
            if (createPos < 0) break;

            // "create table" の直後へ移動
            int pos = createPos + "create table".length();

            // --- TABLE名抽出 ---
            String tableName;

            // 空白をスキップ
            while (pos < content.length() && Character.isWhitespace(content.charAt(pos))) pos++;

            // IF NOT EXISTS をスキップ
            if (lowerContent.startsWith("if not exists", pos)) {
                // Skipping this phrase keeps it from being read as the table name, for example
                // CREATE TABLE IF NOT EXISTS foo ( gives foo.
                pos += "if not exists".length();
                while (pos < content.length() && Character.isWhitespace(content.charAt(pos))) pos++;
            }

            // quote
            if (pos < content.length() && (content.charAt(pos) == '"' || content.charAt(pos) == '`')) {
                char quote = content.charAt(pos);
                int endQuote = content.indexOf(quote, pos + 1);
                // An unclosed quote ends parsing of the whole file. The same happens below when no
                // '(' or no matching ')' is found.
                if (endQuote < 0) break;
                // A quoted name is taken without its quotes but otherwise verbatim, spaces
                // included.
                tableName = content.substring(pos + 1, endQuote);
                pos = endQuote + 1;
            } else {
                // unquoted のテーブル名（空白または '(' まで）
                int start = pos;
                while (pos < content.length() && !Character.isWhitespace(content.charAt(pos)) && content.charAt(pos) != '(') pos++;
                // An unquoted name runs to whitespace or '(', so a qualified name such as
                // public.foo is kept whole.
                tableName = content.substring(start, pos);
            }

            // --- '(' 発見 ---
            while (pos < content.length() && content.charAt(pos) != '(') pos++;

            // '(' 以降がない場合
            if (pos >= content.length()) break;

            // カラム定義ブロック開始
            int openParenPos = pos;


            // --- 対応する ')' を探す（ネストしたカッコに対応） ---
            int closeParenPos = findMatchingParen(content, openParenPos);
            // ')' がない場合
            if (closeParenPos < 0) break;


            // 正規化
            String normalizedTable = normalizeIdentifier(tableName);


            // --- カラム定義ブロック（カッコの内側）を抽出 ---
            String columnsBlock = content.substring(openParenPos + 1, closeParenPos);


            // リポジトリ
            Map<String, String> columnMap =
                    tableColumnTypes.computeIfAbsent(normalizedTable, k -> new LinkedHashMap<>());


            // カラム定義の解析
            parseColumnsBlock(columnsBlock, columnMap);


            // 次へ
            searchPos = closeParenPos + 1;
        }
    }

    /** 与えられた '(' の位置に対応する ')' を探す（ネスト対応） */
    private int findMatchingParen(String s, int openParenPos) {
        // The scan starts on the '(' itself, so depth becomes 1 first. In "(a numeric(16,4))" it
        // rises to 2, falls back to 1, and the final ')' returns at depth 0.
        int depth = 0;
        for (int i = openParenPos; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
        }
        // -1 means the parentheses never balance.
        return -1;  // 見つからなかった
    }

    /**
     * CREATE TABLE のカラム定義ブロックから
     * カラム名と型定義を抽出して columnMap に登録する。
     */
    private void parseColumnsBlock(String block, Map<String, String> columnMap) {
        // 1行ずつ処理
        String[] lines = block.split("\\R");
        // Parsing is per line, so each column definition is expected on its own line.
        for (String line : lines) {
            String trimmed = line.trim();

            // 空の場合
            if (trimmed.isEmpty()) continue;

            // The lower-cased copy is used only for the skip checks below.
            String lower = trimmed.toLowerCase();
 
            // カラム定義以外の行はスキップ
            if (lower.startsWith("primary key")
            ||  lower.matches("constraint\\b.*")
            ||  lower.startsWith("foreign key")
            ||  lower.matches("unique\\b.*")
            ||  lower.startsWith("key ")       // MySQLなど
            ||  lower.startsWith("index ")
            ||  lower.startsWith("--")
               ) {
                // matches covers the whole line, and \b requires a word boundary. A column named
                // constraint_no or unique_code is therefore kept, because "_" is a word character.
                continue;
            }

            // 行末コメントを削除
            int commentPos = trimmed.indexOf("--");
            if (commentPos >= 0) {
                // The comment is removed before the comma, so "a int, -- note" becomes "a int".
                trimmed = trimmed.substring(0, commentPos).trim();
            }

            // 末尾のカンマを削除
            if (trimmed.endsWith(",")) {
                // Only a single trailing comma is removed.
                trimmed = trimmed.substring(0, trimmed.length() - 1).trim();
            }

            // まずカラム名（先頭）を切り出す
            String columnName;
            String rest;

            // quoted identifier ("xxx" / `xxx`)
            if (trimmed.startsWith("\"") || trimmed.startsWith("`")) {
                // 先頭がクオート文字か
                char quote = trimmed.charAt(0);
                int endQuote = trimmed.indexOf(quote, 1);
                // A line with an unclosed quoted name is skipped.
                if (endQuote < 0) continue;
                columnName = trimmed.substring(1, endQuote);
                rest = trimmed.substring(endQuote + 1).trim();
            } else {
                // unquoted の場合は最初の空白までを名前とみなす
                String[] parts = trimmed.split("\\s+", 2);
                // A single-token line has no type part and is skipped.
                if (parts.length < 2) continue;
                columnName = parts[0];
                rest = parts[1];
            }

            // A quoted name followed by nothing has no type and is skipped.
            if (rest.isEmpty()) continue;

            // --- 型部分の抽出 ---
            String type = extractType(rest);
            if (type == null || type.isEmpty()) {
                continue;
            }

            String normalizedColumn = normalizeIdentifier(columnName);
            // A repeated column name overwrites the type, and LinkedHashMap keeps that column's
            // first insertion position.
            columnMap.put(normalizedColumn, type);
        }
    }

    /**
     * rest（カラム名の後ろの文字列）から「型定義」だけを抽出する。
     * 例:
     *  "numeric (16,4) NOT NULL DEFAULT 0" -> "numeric (16,4)"
     *  "U50 NOT NULL DEFAULT 0" -> "U50"
     *  "character varying(50) NOT NULL"      -> "character varying(50)"
     */
    private String extractType(String rest) {
        // Each stop word begins with a space and s is trimmed, so a stop word can never cut at
        // position 0.
        String s = rest.trim();
        if (s.isEmpty()) return null;

        String lower = s.toLowerCase();

        // 型以降に出てくることが多いキーワード（空白 + キーワード）
        String[] stopWords = {
                " not null",
                " null",
                " default ",
                " auto_increment",
                " comment ",
                " primary key",
                " unique",
                " references ",
                " check ",
                " collate ",
                " character set ",
                " generated ",
                " invisible"
        };

        // With no stop word, the whole rest is the type, for example "int" stays int.
        int end = s.length();

        for (String stopWord : stopWords) {
            // Search happens in the lower-cased text, but the cut is taken from s, so the type
            // keeps its case. For example, "VARCHAR(10) NOT NULL" gives VARCHAR(10), and in
            // "varchar(20) default 'x' not null" the earlier " default " decides the cut.
            int idx = lower.indexOf(stopWord);
            if (idx >= 0 && idx < end) {
                // 最も前に出てきたキーワードの位置までを型とする
                end = idx;
            }
        }

        String candidate = s.substring(0, end).trim();

        // 候補の妥当性は判定していない
        return candidate;
    }

    /* =========================================================
     *  Repository API
     * ========================================================= */

    public Set<String> allTables() {
        // Returns the map's live key view of lower-cased names, not a copy.
        return tableColumnTypes.keySet();
    }

    /**
     * テーブル名とカラム名から Exact な DB型（rdbtype）文字列を返す。
     *
     * @param tableName テーブル名
     * @param columnName カラム名
     * @return "numeric (16,4)" などの型文字列。見つからなければ null。
     */
    public String getColumnType(String tableName, String columnName) {
        Objects.requireNonNull(tableName, "tableName must not be null");
        // Both names are required, and null throws NullPointerException.
        Objects.requireNonNull(columnName, "columnName must not be null");

        // キーを小文字で扱う
        String t = normalizeIdentifier(tableName);
        String c = normalizeIdentifier(columnName);

        // Both lookups use normalized keys, so "APPLICANT"/"APPLICANTID" and lower-case forms find
        // the same entry. null is returned when the table or the column is unknown.
        Map<String, String> cols = tableColumnTypes.get(t);
        if (cols == null) return null;

        return cols.get(c);
    }

    /**
     * key用にノーマライズ（Lower Case + strip）
     *
     * @param name
     * @return ノーマライズ
     */
    private String normalizeIdentifier(String name) {
        // Surrounding whitespace is removed before the quotes are checked.
        String n = name.trim();

        // 存在長チェック
        if (n.length() >= 2) {                // 囲みのクオート（" または `）を取る
            // Quotes are stripped only when the same quote character sits at both ends, so "Foo"
            // gives foo while a lone leading quote is kept.
            if ((n.startsWith("\"") && n.endsWith("\""))
            ||  (n.startsWith("`")  && n.endsWith("`"))) {
                n = n.substring(1, n.length() - 1);
            }
        }

        // key用にノーマライズ（Lower Case + strip）
        return n.toLowerCase();
    }

    // ---------------------------------------------------------
    //  使い方例
    public static void main(String[] args) throws Exception {
        Path ddlDir = Paths.get("/path/to/ddl");
        // The constructor throws if this directory does not exist.
        DdlMetadataRepository repo = new DdlMetadataRepository(ddlDir);

        // Prints null when the table or column was not found.
        System.out.println(repo.getColumnType("APPLICANT", "APPLICANTID"));
        System.out.println(repo.getColumnType("applicant", "birthdate"));
    }
}
