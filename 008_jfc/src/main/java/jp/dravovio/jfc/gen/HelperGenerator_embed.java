/*
 * Copies the text of an embed element into generated source without changes, one line at a time.
 * Each line is prefixed with basetab plus eight spaces and ends with CR.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import jp.dravovio.jfc.gen.appschema.Embed;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
  <b>アプリケーションスキーマ</b>の依存関係embedエレメント
  専用のヘルパーです。<br>
*/
public class HelperGenerator_embed extends HelperGeneratorBaseTask
{
  /** embed */
  protected Embed  embed;
  
  /** ロガー */
  protected Logger logger = LogManager.getLogger(HelperGenerator_embed.class.getName());
  
  /**
    コンストラクターです。<br><br>
  
    @param model  モデル
    @param item   モデル項目
    @param embed  embed
  */
  public HelperGenerator_embed(Model model, Modelitem item, Embed embed)
  {
    this.model  = model;
    this.item   = item;
    this.embed  = embed;
  
    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }
  
  /**
    依存関係processを処理します。<br>
  
    @return    依存関係process
  */
  @Override
  public String process()
  {
    // Delegates with an empty base indentation, so lines receive only the eight fixed spaces.
    return process("");
  }
  
  /**
    依存関係processをインデント付きで処理します。<br>
  
	@param basetab 基本インデント 
    @return    依存関係process
  */
  @Override
  public String process(String basetab)
  {
    StringBuilder     sb     = new StringBuilder();
  
	// readLine splits on \n, \r or \r\n, so the original line endings are replaced by CR. Empty
	// content produces an empty string.
	BufferedReader reader = new BufferedReader(new StringReader(embed.getContent()));
  
	String line = null;
    try { 
	  while ((line = reader.readLine()) != null) {
		sb.append(basetab + "        ");
		sb.append(line);
		sb.append(CR);
	  }
	} catch (IOException e) { }
  
    return sb.toString();
  }
  
}
