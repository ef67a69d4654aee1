/*
 * Fills a text template by replacing each $block{name} placeholder with the content gathered under
 * that block name. Every constructor goes through init, which reads the template file line by line
 * in the given encoding or the platform default. Without a file, it falls back to
 * DEFAULT_TEMPLATE, a table row around the unnamed placeholder. addContent appends text to one
 * StringBuilder per name in contentsMap, and getResult substitutes these into a copy of the
 * template. Content must therefore be added before the result is taken, and getResult leaves both
 * the stored template and the content unchanged.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class HtmlTemplateManager implements ISourceVariable {
    protected Logger logger = Logger.getLogger(HtmlTemplateManager.class.getName());
    
    /** ブロックテンプレートの内容を格納するバッファ */
    private Map contentsMap;
    
    /** テンプレート */
    private String template;
    
    /** デフォルトのテンプレート記述 */
    private String DEFAULT_TEMPLATE = "<tr>" + CR +
                                      "$block{}" + CR +
                                      "</tr>" + CR;
    
    /**
     * コンストラクタ
     *
     */
    public HtmlTemplateManager() {
        this(null, null);
    }
    
    /**
     * コンストラクタ
     * 
     * @param name テンプレートのファイル名
     */
    public HtmlTemplateManager(String name) {
        this(name, null);
    }
    
    /**
     * コンストラクタ
     * 
     * @param name テンプレートのファイル名
     * @param enc テンプレートの文字コード
     */
    public HtmlTemplateManager(String name, String enc) {
        init(name, enc);
    }
    
    /**
     * 初期化を行う
     * 
     * @param tplfilename テンプレートのファイル名
     * @param enc テンプレートの文字コード
     */
    private void init(String tplfilename, String enc) {
        contentsMap = new HashMap();
        
        if (tplfilename == null) {
            template = DEFAULT_TEMPLATE;    //ファイル指定無しならデフォルト・テンプレート
            return;
        }
        
        if (enc == null) {
            enc = System.getProperty("file.encoding");    //システム・デフォルトの文字セット
        }
        
        BufferedReader in = null;
        StringBuilder buf = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(tplfilename), enc));
            String line = null;
            while((line = in.readLine()) != null) {
                // Each line is re-ended with CR, so line endings become the platform separator,
                // and a final break is added even when the file lacks one.
                buf.append(line).append(CR);
            }
        } catch (IOException e) {
            //ログを残して処理を続行
            logger.warn("IOException has occured while reading file,", e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {}
        }
        // After an IOException the lines read so far are kept; if none were read, or the file was
        // empty, the default template is used.
        template = buf.toString();
        if (template.length() == 0) {
            template = DEFAULT_TEMPLATE;    //空文ならデフォルト・テンプレート
        }
    }
    
    /**
     * テンプレートをセットする
     * 
     * @param text テンプレート記述
     */
    protected void setTemplate(String text) {
        template = text;
    }
    
    /**
     * content情報を追加する
     * 
     * @param content テンプレートをブロック置換するための情報
     */
    public void addContent(String content) {
        // The empty name fills the $block{} placeholder, as used in DEFAULT_TEMPLATE.
        addContent("", content);
    }
    
    /**
     * コンテントの情報を追加するメソッド
     * 
     * @param blockname ブロック名
     * @param content コンテント
     */
    public void addContent(String blockname, String content) {
        StringBuilder sb = (StringBuilder)contentsMap.get(blockname);
        if (sb == null) {
            sb = new StringBuilder();
            contentsMap.put(blockname, sb);
        }
        sb.append(content);
    }
    
    /**
     * 結果を取得する
     * 
     * @return 生成された文字列
     */
    public String getResult() {
        StringBuilder tplbuf = new StringBuilder(template);
        
        // Keys are visited in HashMap order, and each key rescans the whole buffer. Inserted
        // content that holds another block's placeholder is therefore replaced only if that other
        // block is visited later.
        for (Iterator it = contentsMap.keySet().iterator(); it.hasNext();) {
            String _blockname = (String)it.next();
            StringBuilder sb = (StringBuilder)contentsMap.get(_blockname);
            String cnt = (sb != null) ? sb.toString() : "";
            
            //条件に合致する全てのブロックを置換する
            String repkey = "$block{" + _blockname + "}";
            String base = tplbuf.toString();
            // Every occurrence is replaced, and the scan resumes just after the inserted content
            // following each replacement.
            for (int start = 0; (start = base.indexOf(repkey, start)) >= 0;) {
                // E.g. for "<tr>$block{}</tr>" with content A, the match at 4 is replaced and
                // start becomes 5. No further match is found, giving <tr>A</tr>.
                tplbuf.replace(start, start + repkey.length(), cnt);
                base = tplbuf.toString();    //置換された結果を参照
                start += cnt.length();
            }
        }
        return tplbuf.toString();
    }
    
    /**
     * 実行メインメソッド
     */
    public static void main(String args[]) {
        HtmlTemplateManager tplman = new HtmlTemplateManager();
        
        tplman.addContent("Hello, Template!");
        
        String result = tplman.getResult();
        System.out.println(result);
    }
}
