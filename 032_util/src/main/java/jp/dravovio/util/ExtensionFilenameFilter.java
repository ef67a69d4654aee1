/*
 * Accepts file names that end with any of a list of extensions, with directories accepted or
 * rejected by a separate flag. Case-insensitive matching is the default: extensions given to the
 * constructor are upper-cased, and accept upper-cases the name and each extension before
 * comparing. Matching is a plain suffix test, so extension "txt" accepts both "a.txt" and "atxt".
 */
package jp.dravovio.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class ExtensionFilenameFilter implements FilenameFilter {

    // フィルタの値。
    private String[] exts = new String[0];

    // ディレクトリを判断するかどうか。
    private boolean directory = false;

    // 大文字小文字を無視するかどうか。
    private boolean ignoreCase = true;

    /**
     * コンストラクタ。
     */
    public ExtensionFilenameFilter() {
        super();
    }

    /**
     * コンストラクタ。
     * @param exts フィルタの値。
     * @param directory ディレクトリを判断するかどうか。
     */
    public ExtensionFilenameFilter(String exts[], boolean directory) {
        this(exts, directory, true);
    }

    /**
     * コンストラクタ。
     * @param exts フィルタの値。
     * @param directory ディレクトリを判断するかどうか。
     * @param ignoreCase 大文字小文字を無視するかどうか。
     */
    public ExtensionFilenameFilter(String exts[], boolean directory, boolean ignoreCase) {
        super();
        this.directory = directory;
        this.ignoreCase = ignoreCase;
        // The given array is copied, so later changes to the caller's array do not affect the
        // filter.
        this.exts = new String[exts.length];
        if (!ignoreCase) {
            for (int i = 0; i < exts.length; i++) {
                this.exts[i] = exts[i];
            }
        } else {
            for (int i = 0; i < exts.length; i++) {
                this.exts[i] = exts[i].toUpperCase();
            }

        }
    }

    /**
     * フィルタの値を設定します。
     * @param extension フィルタの値。
     */
    public void setExtension(String extension) {

        LinkedList list = new LinkedList();
        // StringTokenizer with no delimiters splits on whitespace, so "txt csv" gives two
        // extensions; an empty string leaves the filter with none.
        StringTokenizer stk = new StringTokenizer(extension);
        while (stk.hasMoreTokens()) {
            String token = stk.nextToken();
            list.add(token);
        }

        // These values are stored as given; accept upper-cases them when ignoring case.
        this.exts = (String[]) list.toArray(new String[] {});
    }

    /**
     * フィルタ数を取得します。
     * @return フィルタ数。
     */
    public int getExtensionSize() {
        return this.exts.length;
    }

    /**
     * ディレクトリを判断するかどうかを設定します。
     * @param directory ディレクトリを判断するかどうか。
     */
    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /**
     * ディレクトリを判断するかどうかを取得します。
     * @return ディレクトリを判断するかどうか。
     */
    public boolean getDirectory() {
        return this.directory;
    }

    /**
     * 大文字小文字を無視するかどうかを設定します。
     * @param ignoreCase 大文字小文字を無視するかどうか。
     */
    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * 大文字小文字を無視するかどうかを取得します。
     * @return 大文字小文字を無視するかどうか。
     */
    public boolean getIgnoreCase() {
        return this.ignoreCase;
    }

    /**
     * フィルタが有効かどうかをチェックします。
     * @param pathname フィルタ対象のオブジェクト。
     * @return フィルタが有効かどうか。
     */
    public boolean accept(File pathname) {
        // Splits the path into parent and name so the same checks as the two-argument accept
        // apply.
        return this.accept(pathname.getParentFile(), pathname.getName());
    }

    /* (非 Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    public boolean accept(File dir, String name) {
        // Any directory gets the directory flag as the answer, whatever its name ends with.
        if (new File(dir, name).isDirectory()) {
            return this.directory;
        }
        // The name is upper-cased once, and each extension is upper-cased again at comparison,
        // which also covers extensions set through setExtension.
        if (this.ignoreCase) {
            name = name.toUpperCase();
            for (int i = 0; i < this.exts.length; i++) {
                if (name.endsWith(this.exts[i].toUpperCase())) {
                    return true;
                }
            }
        } else {
            // Case-sensitive branch: "A.TXT" is not accepted by extension ".txt".
            for (int i = 0; i < this.exts.length; i++) {
                if (name.endsWith(this.exts[i])) {
                    return true;
                }
            }
        }

        // Also reached when no extensions are set, so then only directories can be accepted.
        return false;
    }
}
