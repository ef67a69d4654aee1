/*
 * Re-lays out HTML or JSP markup by scanning the string once, character by character, and writing
 * it into a TabBuffer with line-break and indent calls placed around tags. Local flags inside
 * process track several states: being inside a tag, inside a quoted attribute value, inside a
 * comment or scriptlet, or inside textarea, pre, option or a rich-editor div, where most layout
 * calls are skipped. Marker comments in the input switch layout off for a region or force a step
 * back, and the markers themselves are not copied out. Whitespace outside tags, quotes, comments
 * and scripts is dropped. main reads a file and prints its indented form.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * HTML形式の文字列をインデントする。
 */
public class HTMLIndentProcessor {

    /**
     * When true, process writes short markers such as "F", "B", "#" or "7a" into the output
     * itself, showing which branch issued a line break or indent call.
     */
    private boolean debug = false;

    public void debug() {
        debug(true);
    }

    public void debug(boolean b) {
        debug = b;
    }

    /**
     * Only Thymeleaf changes behaviour: in that mode backslashes in text are written as they are,
     * while Template and Jsp both double them.
     */
    public enum Mode {
        Template, Jsp, Thymeleaf
    };

	/**
	 * Marks are matched as exact text, so spacing matters: the back-indent mark has spaces inside
	 * the comment delimiters and the two ignore marks have none.
	 */
	public static final String BEGIN_IGNORE_INDENT_MARK = "<!--BEGIN_IGNORE_INDENT-->";
	public static final String END_IGNORE_INDENT_MARK = "<!--END_IGNORE_INDENT-->";
	public static final String BACK_INDENT_MARK = "<!-- BACK_INDENT -->";
	/**
	 * Precomputed lengths serve both for the substring comparison and for skipping the loop index
	 * past a matched mark.
	 */
	private static final int beginIgnoreIndentMarkLength = BEGIN_IGNORE_INDENT_MARK.length();
	private static final int endIgnoreIndentMarkLength = END_IGNORE_INDENT_MARK.length();
	private static final int backIndentMarkLength = BACK_INDENT_MARK.length();

    public String process(String s) {
        return process(s, Mode.Jsp);
    }

    /**
     * A begin mark directly followed by an end mark is removed before scanning, so an empty region
     * does not trigger the indent and cr calls of the begin and end branches.
     */
    private static final String REMOVE_PATTERN = BEGIN_IGNORE_INDENT_MARK + END_IGNORE_INDENT_MARK;

    public String process(String s, Mode mode) {
        // Null and empty input both return an empty string without creating a buffer.
        if (s == null || s.length() == 0) {
            return "";
        }

        // 空のIGNORE_INDENT区間は取り除く
        s = s.replace(REMOVE_PATTERN, "");

        // Buffer
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);
        // 処理用フラグ
        boolean tag_begin_mode = false;
        // One while a tag begun by '<' has not yet been ended by '>'. Quotes start quoted content only
        // while this is above zero, so apostrophes in plain text are not treated as quotes.
        int tag_num = 0;
        // Set at the '<' of a closing tag "</", so that its '>' does not set is_forward_flag the
        // way an opening tag's '>' does.
        boolean tag_close_mode = false;
        // True after an opening tag starts, cleared by a closing tag or a self-closed "/>"; a "<!"
        // comment arriving while it is true calls forward() instead of indent().
        boolean tag_open = false;
        // Set when a tag ends with "/>" and cleared at every other '>'; a following "<!" or "<%"
        // then calls indent() and clears it.
        boolean tag_standalone_mode = false;
        // True inside a quoted value; fix_content_mode_char holds the opening quote, so only the
        // same character closes it. In title="it's" the apostrophe does not end the value.
        boolean fix_content_mode = false;
        // True when characters were written after the last '<' or '>', for example text between
        // tags; the next tag then starts on its own line.
        boolean append_normal_char_mode = false;
        // Set at the '>' of an opening tag that is not self-closed and not ended by '%' or '-';
        // the next text character, opening tag or in-tag character consumes it.
        boolean is_forward_flag = false;
        // Set at "<!" or "<%" and cleared only at a '>' preceded by '%' or '-', as in "%>" or
        // "-->".
        boolean comment_or_script_mode = false;
        // Reset at every '<'; the first visible text character after a tag then calls indent()
        // once, unless a forward flag is pending or an option is open.
        boolean is_first_indent = true;
        // textarea, pre and the rich-editor div all share this flag; the matching finish flag is
        // set at the closing tag's '<', and the mode ends only after that '<' is written, so the
        // closing tag is still handled as inside.
        boolean is_textarea_mode = false;
        boolean is_textarea_mode_finish = false;
        // Set by a div whose markup starts with dojoType="dijit.Editor"; the first "</div" after
        // it ends the region, and after that tag's '>' indent() is called instead of back().
        boolean is_rtextarea_mode = false;
        boolean is_rtextarea_mode_finish = false;
        // Set only for "</textarea"; after that tag's '>' cr() and back() are called outside
        // ignore regions.
        boolean is_textarea_textarea_tag = false;
        boolean is_option_mode = false;
        boolean is_option_mode_finish = false;
        // Set by a "<% try " scriptlet; the "<% } catch " scriptlet sets the finish flag, and the
        // suppress flag decides whether back() or indent() follows it.
        boolean is_taglib_mode = false;
        boolean is_taglib_mode_finish = false;
        boolean is_taglib_suppress_indent = false;
        // Set when a comment or scriptlet ends; a later closing tag while taglib mode is on then
        // calls indent() instead of back(), and both flags are cleared.
        boolean suppressBackFlag = false;
        // Set when a comment or scriptlet ends; the next closing tag whose name has no colon, or
        // is c:forEach, first calls cr() and back(), then clears it.
        boolean is_script_finish = false;
        // Nesting depth of ignore-indent regions, clamped at zero; while it is above zero most cr,
        // indent, forward and back calls are skipped, but the text is still copied.
        int is_ignore_indent = 0;
        char fix_content_mode_char = 0;
        // タグ名記憶用
        String tagname = null;
        // Name of the tag finished last, compared with a closing tag's name to spot an element
        // that closes right after opening. A tag name is recorded only when whitespace appears
        // inside the tag, so a tag with no whitespace, such as <h3>, leaves it null.
        String prev_tagname = null;
        // Shared offset for several look-behind and look-ahead scans below.
        int ptr = 0;
        int size = s.length();
        for (int i = 0; i < size; i++) {
            char c = s.charAt(i);
            // 空白文字が来た場合はできるだけ無視
            if (Character.isWhitespace(c)) {
                // At the first whitespace inside a tag the name is recovered by scanning back to
                // '<'; for "<td class" the space gives "td".
                if (tag_begin_mode && tagname == null) {
                    // タグ名検索
                    ptr = 1;
                    while (true) {
                        char cb = s.charAt(i - ptr);
                        if (cb == '<') {
                            tagname = s.substring(i - ptr + 1, i);
                            break;
                        }
                        ptr++;
                    }
                }
                // Whitespace is kept only inside a quoted value, inside a tag, or in comment or
                // script mode; anywhere else it is skipped at once.
                if (fix_content_mode) {
                    ;
                } else if (tag_begin_mode) {

                } else if (comment_or_script_mode) {

                } else {
                    continue;
                }
            }
            // タグ内部であれば基本的にエスケープされている
            // ● "" ''だけは明示的に指定する
            if (((c == '"') || (c == '\'')) && tag_num > 0) {
                // 一度閉じるまでエスケープする
                if (fix_content_mode) {
                    if (c == fix_content_mode_char) {
                        // 閉じたとみなす
                        fix_content_mode_char = 0;
                        fix_content_mode = false;
                    }
                } else {
                    // 開始した
                    fix_content_mode = true;
                    fix_content_mode_char = c;
                }
            }

            // ${block{ の場合はインデントする
            if (c == '$' && !fix_content_mode && i + 6 < size) {
                String tmp = s.substring(i + 1, i + 7);
                // ${block{だけ特別対応
                if ("block{".equals(tmp)) {
                    sb.indent();
                }
            }
            // BEGIN_IGNORE_INDENT
            // END_IGNORE_INDENTで挟まれるものは、インデントの影響なし
            if (c == '<' && i + beginIgnoreIndentMarkLength < size
                    && s.substring(i, i + beginIgnoreIndentMarkLength).equals(BEGIN_IGNORE_INDENT_MARK)) {
                // <!--BEGIN_IGNORE_INDENT-->
                if (debug) {
					sb.append("<!-- upcount:" + is_ignore_indent + " -->");
				}
                // Skips the rest of the mark so the loop increment lands just after it; marks are
                // never written out. The begin and back-indent marks are recognised only when at
                // least one character follows them.
                i += beginIgnoreIndentMarkLength - 1;
                // Only the outermost begin mark calls indent(), and nested ones only raise the
                // count. Two begin and two end marks give counts 1, 2, 1 and 0, with indent() at
                // the first begin and cr() and indent() only at the last end.
                if (is_ignore_indent == 0) {
                    sb.indent();
                }
                is_ignore_indent++;

            } else if (c == '<' && i + endIgnoreIndentMarkLength <= size
                    && s.substring(i, i + endIgnoreIndentMarkLength).equals(END_IGNORE_INDENT_MARK)) {
                // <!--END_IGNORE_INDENT-->
                is_ignore_indent--;
                if (is_ignore_indent < 0) {
                    is_ignore_indent = 0;
                }
                i += endIgnoreIndentMarkLength - 1;
                if (debug) {
                    sb.append("<!-- downcount:" + is_ignore_indent + " -->");
                }
                if (is_ignore_indent == 0) {
                    sb.cr();
                    sb.indent();
                }

            } else if (c == '<' && i + backIndentMarkLength < size
                    && s.substring(i, i + backIndentMarkLength).equals(BACK_INDENT_MARK)) {
                if (debug) {
					sb.append("backIndent");
				}
            	i += (backIndentMarkLength - 1);
                // The forced step back is made only outside ignore regions; inside one the mark is
                // dropped with no effect.
                if (is_ignore_indent == 0) {
                    sb.forceBack();
                }

            } else if (c == '<' && !fix_content_mode) {
                // タグはバック+インデント
                if (tag_begin_mode && !is_textarea_mode && !is_option_mode) {
                    // 改行
                    if (debug) {
                        sb.append("F");
                    }
                    if (is_ignore_indent == 0) {
                        sb.cr();
                    }
                    // インデント
                    if (is_ignore_indent == 0) {
                        sb.forward();
                    }
                } else {
                    // option check
                    if (i + 8 < size) {
                        String tmp = s.substring(i + 1, i + 8);
                        if ("option ".equals(tmp) || "option>".equals(tmp)) {
                            is_option_mode = true;
                        } else if ("/option".equals(tmp) && is_option_mode) {
                            is_option_mode_finish = true;
                        }
                    }
                    // textarea check
                    if (i + 10 < size) {
                        String tmp = s.substring(i + 1, i + 10);
                        if ("textarea ".equals(tmp) || "textarea>".equals(tmp)) {
                            is_textarea_mode = true;
                        } else if ("/textarea".equals(tmp) && is_textarea_mode) {
                            is_textarea_mode_finish = true;
                            is_textarea_textarea_tag = true;
                        }
                    }
                    // rtextarea
                    if (i + 28 < size) {
                        String tmp = s.substring(i + 1, i + 28);
                        if ("div dojoType=\"dijit.Editor\"".equals(tmp)) {
                            is_textarea_mode = true;
                            is_rtextarea_mode = true;
                        }
                    }
                    if (i + 5 < size && is_rtextarea_mode) {
                        String tmp = s.substring(i + 1, i + 5);
                        if ("/div".equals(tmp)) {
                            is_textarea_mode_finish = true;
                            is_rtextarea_mode_finish = true;
                        }
                    }
                    // pre check
                    if (i + 5 < size) {
                        String tmp = s.substring(i + 1, i + 5);
                        if ("pre ".equals(tmp) || "pre>".equals(tmp)) {
                            is_textarea_mode = true;
                        } else if ("/pre".equals(tmp) && is_textarea_mode) {
                            is_textarea_mode_finish = true;
                        }
                    }
                    // try catch check
                    if (i + 7 < size) {
                        String tmp = s.substring(i + 1, i + 7);
                        if ("% try ".equals(tmp)) {
                            is_taglib_mode = true;
                            char cp = 0;
                            char cp2 = 0;
                            char cp3 = 0;
                            char cp4 = 0;
                            char cp5 = 0;
                            char cp6 = 0;
                            for (int k = i - 1; k > 0; k--) {
                                cp = s.charAt(k);
                                if (cp == '<') {
                                    cp2 = s.charAt(k + 1);
                                    cp3 = s.charAt(k + 2);
                                    cp4 = s.charAt(k + 3);
                                    cp5 = s.charAt(k + 4);
                                    cp6 = s.charAt(k + 5);
                                    // fmt:message
                                    if (cp2 == 'f' && cp3 == 'm' && cp4 == 't' && cp5 == ':' && cp6 == 'm') {
										continue;
                                    }
                                    // td
                                    if (cp2 == 't' && cp3 == 'd' && cp4 == ' ') {
                                        is_taglib_suppress_indent = true;
                                        break;
                                    }
                                    // c:if
                                    if (cp2 == 'c' && cp3 == ':' && cp4 == 'i' && cp5 == 'f' && cp6 == ' ') {
                                        is_taglib_suppress_indent = true;
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (i + 11 < size) {
                        String tmp = s.substring(i + 1, i + 11);
                        // For "<% } catch ", the scan starts at the first "%>" after it and looks
                        // for the next '<'. If that begins "<% ", the indent is not stepped back
                        // after the scriptlet.
                        if ("% } catch ".equals(tmp)) {
                            if (is_ignore_indent == 0) {
                                is_taglib_mode_finish = true;
                            }
                            // 　次の要素が <% の場合にはインデントを戻さない
                            ptr = s.substring(i + 11).indexOf("%>");
                            for (int k = (i + 11 + ptr); k < s.length(); k++) {
                                char cp = s.charAt(k);
                                if (cp == '<') {
                                    char cp2 = s.charAt(k + 1);
                                    char cp3 = s.charAt(k + 2);
                                    if (cp2 == '%' && cp3 == ' ') {
                                        is_taglib_suppress_indent = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // The character after '<' picks the case: '/' for a closing tag, '!' for a
                    // comment, '%' for a scriptlet, anything else for an opening tag.
                    if (i + 1 < size) {
                        char cn = s.charAt(i + 1);
                        if (cn == '/') {
                            // 閉じたのでインデントを戻す <div onClick="/">
                            String close_tagname = null;
                            char cnn = 0;
                            ptr = 1;
                            // The closing tag's name is read up to the next '>', starting after
                            // "</"; "</div>" gives "div".
                            while (true) {
                                cnn = s.charAt(i + 1 + ptr);
                                if (cnn == '>') {
                                    close_tagname = s.substring(i + 1 + 1, i + 1 + ptr);
                                    break;
                                }
                                ptr++;
                            }
                            // label終了ならインデントしない
                            if (!"label".equals(close_tagname)) {
                                // スクリプト終了ならインデントしない
                                if (is_script_finish
                                        && (close_tagname == null
                                        || (close_tagname != null
                                        && (close_tagname.indexOf(":") < 0
                                        || (close_tagname.equals("c:forEach")))))) {
                                    if (is_ignore_indent == 0) {
										sb.cr();
									}
                                    if (is_ignore_indent == 0) {
										sb.back();
									}
                                    is_script_finish = false;
                                } else if (append_normal_char_mode && !is_textarea_mode && !is_option_mode) {
                                    // option < oの分岐
                                    if (debug) {
										sb.append("!");
									}
                                    if (is_ignore_indent == 0) {
                                        sb.cr();
                                    }
                                    if (is_ignore_indent == 0) {
                                        sb.indent();
                                    }
                                }
                            }
                            boolean indentDoneFlag = false;
                            // When the closing name equals the previous tag's name, cr() and
                            // indent() are called, and indentDoneFlag skips the generic cr() and
                            // back() below.
                            if (prev_tagname != null && prev_tagname.equals(close_tagname)) {
                                // <h3></h3>
                                if (debug) {
                                    sb.append("@");
                                }
                                if (is_ignore_indent == 0) {
                                    sb.cr();
                                }
                                if (is_ignore_indent == 0) {
                                    sb.indent();
                                }
                                indentDoneFlag = true;
                            }
                            tag_close_mode = true;
                            prev_tagname = tagname;
                            tagname = null;

                            // The default for a closing tag is cr() then back(). Inside a taglib
                            // try after a script has ended, indent() is called instead, and both
                            // flags are cleared.
                            if (!is_textarea_mode && !is_option_mode && !indentDoneFlag) {
                                if (debug) {
                                    sb.append("B");
                                }
                                if (is_ignore_indent == 0) {
                                    sb.cr();
                                }
                                if (suppressBackFlag && is_taglib_mode) {
                                    if (is_ignore_indent == 0) {
                                        sb.indent();
                                    }
                                    suppressBackFlag = false;
                                    is_taglib_mode = false;
                                } else if (is_ignore_indent == 0) {
                                    sb.back();
                                }
                            }
                            if (is_forward_flag) {
								is_forward_flag = false;
							}
                            tag_open = false;

                        } else if (cn == '!') {
                            // <!で始まるコメント：特殊処理
                            comment_or_script_mode = true;
                            // A comment after a self-closed tag, or with no tag open, calls
                            // indent(); inside an open tag it calls forward() to go one step
                            // deeper.
                            if (tag_standalone_mode) {
                                if (is_ignore_indent == 0) {
                                    sb.indent();
                                }
                                tag_standalone_mode = false;

                            } else if (tag_open) {
                                // タグが開いている時は追加インデント
                                if (is_ignore_indent == 0) {
                                    sb.forward();
                                }
                            } else {
                                if (is_ignore_indent == 0) {
                                    sb.indent();
                                }
                            }
                        } else if (cn == '%') {
                            // <%で始まるスクリプトレット：特殊処理
                            comment_or_script_mode = true;
                            if (tag_standalone_mode) {
                                if (is_ignore_indent == 0) {
                                    sb.indent();
                                }
                                tag_standalone_mode = false;

                            } else {
                                if (is_ignore_indent == 0) {
                                    sb.indent();
                                }
                            }
                        } else {
                            // 開始タグだ！
                            // text直後だと無条件でcr()<ul>12<li></li></ul>は無理
                            if (append_normal_char_mode && !is_textarea_mode && !is_option_mode) {
                                if (debug) {
                                    sb.append("~");
                                }
                                if (is_ignore_indent == 0) {
                                    sb.cr();
                                }
                                if (is_ignore_indent == 0) {
                                    sb.forward();
                                }
                            }
                            // <div><div`こす`のため
                            if (is_forward_flag) {
                                if (!is_textarea_mode) {
                                    if (is_ignore_indent == 0) {
										sb.forward();
									}
                                }
                                is_forward_flag = false;
                            } else {
                                // forwardがONの時にはすでにインデントされている
                                // けど、text直後で初期化ではバックしているんで、無条件ではバック
                                if (!is_textarea_mode && !is_option_mode) {
                                    // preの間ではindentしない
                                    if (is_ignore_indent == 0) {
                                        sb.indent();
                                    }
                                }
                            }
                            tag_open = true;
                        }
                    }
                }
                // Every '<' reaching here is written and resets the tag state whatever branch ran
                // above. tag_num is set to 1 rather than incremented, so nested '<' never counts
                // above one.
                tag_begin_mode = true;
                tag_num = 1;
                append_normal_char_mode = false;
                is_first_indent = true;
                sb.append(c);
                // Finish flags take effect only after the closing tag's '<' is written, so the
                // checks above still saw the region as open.
                if (is_textarea_mode_finish) {
                    is_textarea_mode = false;
                    is_textarea_mode_finish = false;
                }
                if (is_option_mode_finish) {
                    is_option_mode = false;
                    is_option_mode_finish = false;
                }

            } else if (c == '>' && tag_begin_mode && !fix_content_mode) {
                tag_begin_mode = false;
                tag_num--;
                append_normal_char_mode = false;
                tag_standalone_mode = false;
                prev_tagname = tagname;
                tagname = null;
                if (tag_close_mode) {
                    tag_close_mode = false;
                } else {
                    // インデント
                    is_forward_flag = true;
                    is_first_indent = false;
                }
                // The character before '>' decides the case: '/' marks a self-closed tag; '%' or
                // '-' marks the end of a scriptlet or comment, as in "%>" or "-->".
                char cb = s.charAt(i - 1);
                if (cb == '/') {
                    // 一人で閉じたタグはバックしない
                    is_forward_flag = false;
                    // タグが単独で終わったのでバックする
                    tag_standalone_mode = true;
                    tag_open = false;

                } else if (cb == '%' || cb == '-') {
                    comment_or_script_mode = false;
                    is_forward_flag = false;
                    suppressBackFlag = true;
                    is_script_finish = true;
                }
                sb.append(c);
                // A line break follows '>' unless the next two characters are "</", which keeps
                // "<li></li>" on one line. When fewer than five characters remain from '>' the
                // break is always made; with length 10 and '>' at index 6, 6 + 4 is not below 10.
                if (!is_textarea_mode && !is_option_mode) {
                    if (debug) {
						sb.append("#");
					}
                    // <li></li><liとなるので連続閉じタグはcr条件から外す
                    if (i + 4 < size) {
                        char c1 = s.charAt(i + 1);
                        char c2 = s.charAt(i + 2);
                        if (c1 == '<' && c2 == '/') {
                        } else {
                            if (debug) {
								sb.append("6b");
							}
                            if (is_ignore_indent == 0) {
                                if (debug) {
									sb.append("x");
								}
                                sb.cr();
                            }
                        }
                    } else {
                        // 最後の最後ぐらいでは改行する
                        if (debug) {
							sb.append("6c");
						}
                        if (is_ignore_indent == 0) {
							sb.cr();
						}
                    }
                }
                // After the '>' of the catch scriptlet, cr() is called outside ignore regions.
                // Then back() or indent() follows depending on the suppress flag, and that call
                // runs even inside an ignore region.
                if (is_taglib_mode_finish) {
                    if (is_ignore_indent == 0) {
                        if (debug) {
							sb.append("7a");
						}
                        sb.cr();
                    }
                    if (!is_taglib_suppress_indent) {
                        if (debug) {
							sb.append("7b");
						}
                        sb.back();
                    } else {
                        if (debug) {
							sb.append("7c");
						}
                        sb.indent();
                    }
                    is_taglib_mode_finish = false;
                    is_taglib_suppress_indent = false;
                }
                // rtextareaの終了後はバックしなくていい
                if (is_rtextarea_mode_finish) {
                    if (debug) {
						sb.append("7d");
					}
                    sb.indent();
                    is_rtextarea_mode_finish = false;
                    is_rtextarea_mode = false;
                }
                // textarea close tag
                if (is_textarea_textarea_tag) {
                    if (is_ignore_indent == 0) {
                        if (debug) {
							sb.append("7e");
						}
                        sb.cr();
                        sb.back();
                    }
                    is_textarea_textarea_tag = false;
                }

            } else if (!tag_begin_mode && !fix_content_mode) {
                // タグ以外の文字列
                if (Character.isWhitespace(c)) {
                    // コメント・スクリプト中の空白は出力しない
                } else {
                    if (is_forward_flag && !comment_or_script_mode) {
                        is_forward_flag = false;
                    } else if (is_first_indent && !is_option_mode) {
                        // optionから来ているならばインデントしない
                        if (is_ignore_indent == 0) {
							sb.indent();
						}
                        is_first_indent = false;
                    }
                    // Outside Thymeleaf mode each backslash in text is written as two backslashes.
                    if (c == '\\' && mode != Mode.Thymeleaf) {
                        // バックスラッシュはエスケープする
                        sb.append("\\\\");
                        append_normal_char_mode = true;
                    } else {
                        sb.append(c);
                        append_normal_char_mode = true;
                    }
                    // <br/>などの対応
                    if (c == '>') {
                        char cb = s.charAt(i - 1);
                        if (cb == '/') {
                            if (!is_textarea_mode && !is_option_mode) {
                                if (debug) {
                                    sb.append("+");
                                }
                                if (is_ignore_indent == 0) {
                                    sb.cr();
                                }
                                if (is_ignore_indent == 0) {
                                    sb.back();
                                }
                                append_normal_char_mode = false;
                                is_forward_flag = false;
                            }
                        }
                    }
                }
            } else {
                // Characters inside a tag or quoted value are written verbatim. A pending forward
                // flag, outside comment or script mode, is consumed first with one forward() call.
                if (is_forward_flag && !comment_or_script_mode) {
                    if (!is_textarea_mode && !is_option_mode) {
                        if (is_ignore_indent == 0) {
                            sb.forward();
                        }
                    }
                    is_forward_flag = false;
                    is_first_indent = false;
                }
                // タグ内部・fix_content中はそのまま追加する
                // escapeはしない
                sb.append(c);
                append_normal_char_mode = true;
            }
        }
        return sb.toString();
    }

    /**
     * Reads the file named by the first argument and indents it in Jsp mode, then prints the
     * result; with no argument it prints usage and exits with status 1.
     */
    public static void main(String[] args) {

        HTMLIndentProcessor indent = new HTMLIndentProcessor();
        if (args.length < 1) {
            System.out.println("Usage : java jp.dravovio.jfc.gen.HTMLIndentProcessor [filename]");
            System.exit(1);
        }
        String filename = args[0];
        // The file is decoded with the charset named by the file.encoding system property.
        String enc = System.getProperty("file.encoding");
        BufferedReader in = null;
        StringBuilder buf = new StringBuilder();
        // An IOException while opening or reading ends the read quietly; whatever text was read up
        // to then is still indented and printed.
        try {
            try {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), enc));
                String line = null;
                while ((line = in.readLine()) != null) {
                    // readLine drops line ends, so a line break is added back after each line.
                    buf.append(line).append('\n');
                }
            } catch (IOException e) {
            }
        } finally {
            // The reader is closed in finally whether reading ended normally or by an exception,
            // and a failure to close is ignored.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }

        String ret = indent.process(buf.toString());
        System.out.println(ret);
    }
}
