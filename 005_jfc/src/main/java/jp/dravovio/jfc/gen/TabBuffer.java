/*
 * Accumulates generated source text in a StringBuilder and tracks an indentation column p.
 * forward, back and indent write a run of spaces for the current column, but only once between two
 * text appends, as guarded by tabChangeFlag. cr writes the CR string from ISourceVariable and
 * skips repeats through outputCRFlag. setInhibitCr starts a small state machine that lets one
 * newline or indent call through and then drops later ones until it is closed. forceBack uses the
 * recorded position of the last indent to replace it with a shallower one.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.util.StringUtil;

public class TabBuffer implements ISourceVariable {

    // CR文字の出力を抑止するためのステータス
    // setInhibitCrで状態を切り替え、append_crなどの呼び出しごとに状態が進む。
    private enum InhibitCRFlag {
        Ready, // setInhibitCr(true)の直後
        Inhibit, // CR文字を抑止中
        Close, // setInhibitCr(false)の直後
        None // それ以外
    }

    private StringBuilder sb;
    /**
     * Current indentation column in spaces, moved by forward and back and turned into spaces by
     * tab().
     */
    private int p;
    /**
     * Amount forward adds to p and back subtracts from it; the constructor turns a negative size
     * into 0, but setIndentSize stores any value.
     */
    private int indent_size;
    private boolean tabChangeFlag; // タブが連続して出力されないようにするフラグ。文字列を出力するとfalseになる。
    private boolean outputCRFlag; // 直前に改行を出力していたらtrue
    private InhibitCRFlag inhibitCRFlag = InhibitCRFlag.None;
    private int tabStart = -1; // 直前に出力したタブの開始位置
    private int tabEnd = -1; // 直前に出力したタブの終了位置

    public TabBuffer() {
        this(0, new StringBuilder(), 4);
    }

    public TabBuffer(StringBuilder sb) {
        this(0, sb, 4);
    }

    public TabBuffer(int p, StringBuilder sb, int indent_size) {
        // A zero or negative starting column leaves p at its default of 0.
        if (p > 0) {
            this.p = p; // tabの位置（インデント）
        }
        if (sb == null) {
            this.sb = new StringBuilder();
        } else {
            // The caller's builder is kept, so text goes into that instance, and toString also
            // returns anything it held before.
            this.sb = sb;
        }
        if (indent_size >= 0) {
            this.indent_size = indent_size;
        } else {
            this.indent_size = 0;
        }
    }

    // indentのサイズを取得
    public int getIndentSize() {
        return indent_size;
    }

    // indentのサイズを設定
    public void setIndentSize(int indent_size) {
        this.indent_size = indent_size;
    }

    public int getPosition() {
        return p;
    }

    public void setPosition(int p) {
        this.p = p;
    }

    // CR文字を抑止するステータスを変更する。
    public void setInhibitCr(boolean b) {
        if (b) {
            inhibitCRFlag = InhibitCRFlag.Ready;
        } else {
            inhibitCRFlag = InhibitCRFlag.Close;
        }
    }

    // CR文字を抑止するステータスを変更する
    // StatusがReadyならInhibitにする。
    // StatusがCloseならNoneにする。
    private void changeInhibitCRFlagStatus() {
        // cr calls this only after it writes a CR, while append_cr, forward, back and indent call
        // it every time. So in Close a plain cr() never reaches None; the next append_cr, forward,
        // back or indent drops its own output and then ends the suppression. Example:
        // setInhibitCr(true), append_cr("a"), append_cr("b"), setInhibitCr(false), append_cr("c")
        // gives "a" CR "bc".
        if (inhibitCRFlag == InhibitCRFlag.Ready) {
            inhibitCRFlag = InhibitCRFlag.Inhibit;
        } else if (inhibitCRFlag == InhibitCRFlag.Close) {
            inhibitCRFlag = InhibitCRFlag.None;
        }
    }

    // 改行
    public void cr() {
        // outputCRFlag is cleared only by appends that really write text, so cr(); cr(); writes
        // one CR, and appending a whitespace-only String between them does not change that.
        if (outputCRFlag) {
            return; // １回のみ行う
        }
        // In these states cr neither writes nor advances the state.
        if (inhibitCRFlag == InhibitCRFlag.Inhibit || inhibitCRFlag == InhibitCRFlag.Close) {
            // 何もしない。
        } else {
            // CRを出力
            outputCRFlag = true;
            sb.append(CR);
            changeInhibitCRFlagStatus();
        }
    }

    // append はタブを出力する対象を追加メソッドになる。
    // 呼び出し後は新しいタブを出力する。

    public void append(int k) {
        // Clearing both flags lets the next forward, back or indent write spaces again and lets
        // the next cr write a newline.
        sb.append(k);
        tabChangeFlag = false;
        outputCRFlag = false;
    }

    public void append(char k) {
        sb.append(k);
        tabChangeFlag = false;
        outputCRFlag = false;
    }

    public void append(byte k) {
        sb.append(k);
        tabChangeFlag = false;
        outputCRFlag = false;
    }

    public void append(short k) {
        sb.append(k);
        tabChangeFlag = false;
        outputCRFlag = false;
    }

    public void append(float k) {
        sb.append(k);
        tabChangeFlag = false;
        outputCRFlag = false;
    }

    public void append(double k) {
        sb.append(k);
        tabChangeFlag = false;
        outputCRFlag = false;
    }

    public void append(long k) {
        sb.append(k);
        tabChangeFlag = false;
        outputCRFlag = false;
    }

    // 文字列を追加する。
    // null、空文字、空白のみの文字列は無視する。
    public void append(String s) {
        if (s != null) {
            if (s.length() > 0) {
                if (!StringUtil.isWhitespace(s)) {
                    sb.append(s);
                    tabChangeFlag = false;
                    outputCRFlag = false;
                }
            }
        }
    }

    // appendをして、改行を付ける。
    public void append_cr(String s) {
        if (s != null) {
            if (s.length() > 0) {
                if (!StringUtil.isWhitespace(s)) {
                    sb.append(s);
                    tabChangeFlag = false;
                    // When the CR is suppressed the text is still written, and outputCRFlag keeps
                    // whatever value it had before.
                    if (inhibitCRFlag != InhibitCRFlag.Inhibit && inhibitCRFlag != InhibitCRFlag.Close) {
                        sb.append(CR);
                        outputCRFlag = true;
                    }
                    changeInhibitCRFlagStatus();
                }
            }
        }
    }

    // オブジェクトの文字列表現を追加する。nullは無視する。
    public void append(Object o) {
        if (o == null) {
            return;
        }
        sb.append(o.toString());
        tabChangeFlag = false;
        outputCRFlag = false;
    }

    // オブジェクトの文字列表現を追加し、改行を付ける。nullは無視する。
    public void append_cr(Object o) {
        if (o == null) {
            return;
        }
        sb.append(o.toString());
        // Unlike the String version, the text is not checked for whitespace, and tabChangeFlag is
        // cleared only when the CR is actually written.
        if (inhibitCRFlag != InhibitCRFlag.Inhibit && inhibitCRFlag != InhibitCRFlag.Close) {
            sb.append(CR);
            outputCRFlag = true;
            tabChangeFlag = false;
        }
        changeInhibitCRFlagStatus();
    }

    // デバックメソッド：
    public void append_debug() {
        if (tabChangeFlag) {
            sb.append("t");
        } else {
            sb.append("f");
        }
    }

    // 右インデント（前進）
    // -------------------------------------------------------------------
    // すでにタブを替えている場合は無視をして何もしない。
    public void forward() {
        // While suppressed, p does not move either, so the column stays where it was.
        if (inhibitCRFlag == InhibitCRFlag.Inhibit || inhibitCRFlag == InhibitCRFlag.Close) {
            // 無視
        } else if (!tabChangeFlag) {
            // Example: with size 4 and p 4, forward sets p to 8 and writes eight spaces; a second
            // forward before any text is ignored.
            p += indent_size;
            appendTab();
            tabChangeFlag = true;
        }
        changeInhibitCRFlagStatus();
    }

    // 左インデント（後退）
    // -------------------------------------------------------------------
    // すでにタブを替えている場合は無視をして何もしない。
    public void back() {
        if (inhibitCRFlag == InhibitCRFlag.Inhibit || inhibitCRFlag == InhibitCRFlag.Close) {
            // 無視
        } else if (!tabChangeFlag) {
            p -= indent_size;
            // Example: with size 4 and p 2, back gives -2, which becomes 0, so an empty tab is
            // written.
            if (p < 0) {
                p = 0;
            }
            appendTab();
            tabChangeFlag = true;
        }
        changeInhibitCRFlagStatus();
    }

    // 左インデント（後退）
    // -------------------------------------------------------------------
    // 直前に出力したタブを取り消してからbackを行う。
    public void forceBack() {
        // Unlike back, forceBack in a suppressed state returns without advancing the inhibit
        // state.
        if (inhibitCRFlag == InhibitCRFlag.Inhibit || inhibitCRFlag == InhibitCRFlag.Close) {
            // 無視
        } else {
            if (tabChangeFlag) {
                // Removes the tab written by the preceding forward, back or indent when it is still
                // at the end of the buffer. back() then runs with the flag cleared, so it is not
                // skipped.
                if (tabEnd == sb.length() && tabStart >= 0 && tabStart <= tabEnd) {
                    sb.delete(tabStart, tabEnd);
                }
                tabChangeFlag = false;
            }
            // Example: with size 4, p 4 and a forward just done, the eight trailing spaces are
            // deleted and back sets p to 4 and writes four spaces.
            back();
        }
    }

    // インデント（前進でも後退でもなく、タブのみ）
    // -------------------------------------------------------------------
    // すでにタブを替えている場合は無視をして何もしない。
    public void indent() {
        if (inhibitCRFlag == InhibitCRFlag.Inhibit || inhibitCRFlag == InhibitCRFlag.Close) {
            // 無視
        } else if (!tabChangeFlag) {
            appendTab();
            tabChangeFlag = true;
        }
        changeInhibitCRFlagStatus();
    }

    // タブを出力し、その位置を記録する。
    private void appendTab() {
        // The start and end positions let forceBack cut this exact run; when tab() yields "" they
        // are equal and the delete removes nothing.
        tabStart = sb.length();
        sb.append(tab());
        tabEnd = sb.length();
    }

    // 現在のタブのスペース数から対応する文字列を返す。
    // 対応は60まで。それ以外の値の場合は空文字を返す。
    private String tab() {
        String tab = null;
        // Example: with indent size 3, forward sets p to 3 and writes nothing, and a second
        // forward sets p to 6 and writes six spaces.
        switch (p) {
        case 2:
            tab = "  ";
            break;
        case 4:
            tab = "    ";
            break;
        case 6:
            tab = "      ";
            break;
        case 8:
            tab = "        ";
            break;
        case 10:
            tab = "          ";
            break;
        case 12:
            tab = "            ";
            break;
        case 14:
            tab = "              ";
            break;
        case 16:
            tab = "                ";
            break;
        case 18:
            tab = "                  ";
            break;
        case 20:
            tab = "                    ";
            break;
        case 22:
            tab = "                      ";
            break;
        case 24:
            tab = "                        ";
            break;
        case 26:
            tab = "                          ";
            break;
        case 28:
            tab = "                            ";
            break;
        case 30:
            tab = "                              ";
            break;
        case 32:
            tab = "                                ";
            break;
        case 34:
            tab = "                                  ";
            break;
        case 36:
            tab = "                                    ";
            break;
        case 38:
            tab = "                                      ";
            break;
        case 40:
            tab = "                                        ";
            break;
        case 42:
            tab = "                                          ";
            break;
        case 44:
            tab = "                                            ";
            break;
        case 46:
            tab = "                                              ";
            break;
        case 48:
            tab = "                                                ";
            break;
        case 50:
            tab = "                                                  ";
            break;
        case 52:
            tab = "                                                    ";
            break;
        case 54:
            tab = "                                                      ";
            break;
        case 56:
            tab = "                                                        ";
            break;
        case 58:
            tab = "                                                          ";
            break;
        case 60:
            tab = "                                                            ";
            break;
        default:
            tab = ""; // 0の場合はここ
        }
        return tab;
    }

    public int length() {
        return sb.length();
    }

    /**
     * Deleting here does not update tabStart, tabEnd or the flags.
     */
    public void delete(int start, int end) {
        sb.delete(start, end);
    }

    // バッファの内容を文字列として取り出す
    @Override
    public String toString() {
        return sb.toString();
    }

    public static void main(String[] args) {
        // With size 2, forward writes two spaces and sets tabChangeFlag, so both indent calls are
        // skipped; the text follows, and cr adds one CR.
        TabBuffer tb = new TabBuffer();
        tb.setIndentSize(2);
        tb.forward();
        tb.indent();
        tb.indent();
        tb.append("how are you ?");
        tb.cr();
        System.out.println(tb.toString());

    }
}
