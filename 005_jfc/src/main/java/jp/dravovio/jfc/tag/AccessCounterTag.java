/*
 * A JSP tag that keeps a page counter in a text file and prints it. Each end tag reads the stored
 * number, prints that value, and writes the number plus one back to the file. The read and the
 * write happen under one class-wide lock.
 */
package jp.dravovio.jfc.tag;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import jp.dravovio.util.StringUtil;

/**
 * アクセスカウンターを表示する.
 * <code><PRE>
 * &lt;jfc:accesscounter /&gt;
 * &lt;jfc:accesscounter filename="/tmp/counter.txt" /&gt;
 * </PRE></code>
 *
 */
public final class AccessCounterTag extends TagSupport {

    /**
     * カウンターの値を保存するファイル名を保持するプロパティ.
     */
    private String filename = "count.txt";

    /**
     * カウンターの値を保持するプロパティ.
     */
    private int count;

    public AccessCounterTag() {
        super();
    }

    /**
     * カウンターの値を保存するファイル名をセットする.
     *
     * @param filename カウンターの値を保存するファイル名
     */
    public void setFilename(final String filename) {
        this.filename = filename;
    }

    /**
     * カウンターの値を取得する.
     *
     * @return カウンターの値
     */
    public int getCounter() {
        return count;
    }

    @Override
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException {
        String s = null;

        if (filename != null) {
            // Locking on the class makes the read-increment-write step atomic across all instances
            // of this tag in this class loader, so two requests cannot read the same stored value.
            synchronized (AccessCounterTag.class) {
            // Read counter file
            BufferedReader r = null;

            try {
                r = new BufferedReader(new FileReader(filename));
                if (r != null) {
                    s = r.readLine();
                    r.close();
                }
            } catch (IOException e) {
                // A missing or unreadable file is not reported; s stays null and the counter
                // restarts below.
                if (r != null) {
                    try { r.close(); } catch(IOException x) {}
                }
            }

            // With no stored value the page shows "1" and "2" is written, so the next request
            // shows 2 and writes 3.
            if (s == null) {
                s = "1";
            }

            // count holds the incremented value that goes to the file, while the text printed
            // afterwards is s, the value before the increment.
            count = StringUtil.intValue(s);
            count++;

            // Write counter file
            FileWriter w = null;
            try {
                w = new FileWriter(filename);
                if (w != null) {
                    w.write(Integer.toString(count));
                    w.close();
                }
            } catch (IOException e) {
                if (w != null) {
                    try { w.close(); } catch(IOException x) {}
                }
            }
            }
        }

        try {
            final JspWriter out = pageContext.getOut();
            // A failed print is dropped, and EVAL_PAGE is still returned so the rest of the page
            // renders.
            out.print(s);
        } catch (IOException e) {
            // Ignore
        }

        return EVAL_PAGE;
    }

    @Override
    public void release() {
        filename = null;

        super.release();
    }
}
