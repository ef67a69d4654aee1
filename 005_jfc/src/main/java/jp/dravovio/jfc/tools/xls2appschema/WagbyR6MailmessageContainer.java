/*
 * Collects key/value rows from mail-definition sheets into maps grouped by model and type, and
 * writes one XML mail message file per type. setName picks the target map from the sheet name.
 * setElement pairs each column 1 key with the values in later columns, and stores a pair only when
 * the next key arrives. postProcess then sends every type of the current model through
 * outputProcess. A key repeated within a type accumulates into a List, which outputProcess accepts
 * only for the to, cc and bcc addresses, and a definition without a from or to address is logged
 * and produces no file.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("mailmessageContainer")
public class WagbyR6MailmessageContainer implements MailmessageContainer {
	/**
	 * Log instance.
	 */
	protected Log log = LogFactory.getLog(WagbyR6MailmessageContainer.class);

	/** リソース管理 */
	private static ResourceManager rman = ResourceManager.getInstance( "x2aj" );

    /** モデルID -> 種別 -> key/value のMap */
    private Map<String, Map<String, Map<String, Object>>> rootMap = new HashMap<String, Map<String, Map<String, Object>>>();

    
    /** 現在のターゲットとなるMap */
    private Map<String, Object> targetMap;
    /**
     * Model id from the sheet last passed to setName; postProcess writes only this model's types.
     */
    private String targetModelId;
    
    /**
     * 関連するKey情報
     */
    private String key;
    
    /**
     * 関連するValue情報
     */
    private String value;
    
    /**
     * 関連するValue情報の、一個前のValue情報(addTo/addCc/addBccのために用いる)
     */
    private String pre_value;
    
    /** ファイル保存場所 */
    public static final String SAVEDIR = "webpage" + ( File.separator ) + "WEB-INF" + ( File.separator ) + "mailmessage" + ( File.separator );
    
	/************************************************************************************************
	Implements of MailmessageContainer
	************************************************************************************************/
    
    /**
     * MailmessageContainer#setElement
     * 
     *  1列目の値をkey、それ以降の列の値をvalueとして保存する。
     *  keyが現れた時点で、直前のkeyとvalueをtargetMapに格納する。
     * 
     * @param content key/valueの値
     * @param colcnt_ key/valueが含まれる列位置
     * @param rowcnt_ key/valueが含まれる行位置
     */
    @Override
    public void setElement(String content, int colcnt_, int rowcnt_){
        // Cells are ignored until setName has set a target, which it does not do for names without
        // a usable type suffix.
        if( this.targetMap == null )return;
        
        if( colcnt_ == 1 ) {    //key列の場合
            
            // A key with no value cell is never stored. The pair for the last key of a sheet is
            // stored only if another column 1 cell follows, because storing happens here rather
            // than at the end of the sheet.
            if( this.key != null && this.value != null ) {
            
                // For @to, @cc and @bcc keys, an end marker or a blank value falls back to the
                // value before it in the same row. For example, cells "@to key", "addr1", "toend"
                // leave value "toend" and pre_value "addr1", so "addr1" is stored.
                Object o = this.targetMap.get( this.key );
                
                // addTo/addCc/addBccの処理
                if( (key.endsWith("@to") || key.endsWith("@cc") || key.endsWith("@bcc")) 
                        && ("toend".equals(this.value) || "ccend".equals(this.value) || "bccend".equals(this.value) || StringUtils.isBlank(this.value)) ) {
                    
                    // 値がtoend,ccend,bccendまたは空の場合は、一つ前の値を用いる。
                    this.value = pre_value;
                }
                
                // The first occurrence is stored as a String. A second occurrence of the same key
                // turns it into a List holding both values, and later occurrences are appended, so
                // to values a, b and c give [a, b, c].
                if( o == null ) {
                    this.targetMap.put( this.key, this.value );
                }
                else {
                    if( o instanceof String ) {
                        List<String> list = new ArrayList<String>();
                        list.add( (String)o );
                        list.add( this.value );
                        this.targetMap.put( this.key, list );
                    }
                    else if( o instanceof List ) {
                        List<String> list = (List<String>)o;
                        list.add( this.value );
                    }
                }
            }
            // A new key starts with no value, so its pair is kept only if a later column supplies
            // one.
            this.key = content;
            this.value = null; 
            this.pre_value = null;
        }
        else {
            // Only the last two value cells of a row are remembered; earlier ones in a longer row
            // are overwritten.
            this.pre_value = this.value;
            this.value = content;
        }
    }

    
    /**
     * MailmessageContainer#setName
     * @param name
     */
    @Override
    public void setName( String name )
    {
        // Cleared first so that a name without a valid type leaves setElement ignoring the whole
        // sheet.
        targetMap = null;
        String type = StringUtil.lastToken( name , "_" );
        
        if( StringUtils.isBlank( type ) )return;
        // Rejects names where nothing comes before the type and its separator.
        if( name.length() - type.length() - 1 <= 0 )return;
        
        // The model id is the name with the type and the one character before it removed. If type
        // is "notice" for "order_notice", the id is "order".
        this.targetModelId = name.substring(0,name.length() - type.length() - 1 );
        
        // Maps are created on demand and reused, so a later sheet with the same model and type
        // adds its keys to the same map.
        Map<String, Map<String, Object>> modelMap = this.rootMap.get( targetModelId );
        if( modelMap == null ) {
            modelMap = new HashMap<String, Map<String, Object>>();
            this.rootMap.put( this.targetModelId, modelMap );
        }
        
        
        Map<String, Object> typeMap = modelMap.get( type );
        if( typeMap == null ) {
            typeMap = new HashMap<String, Object>();
            modelMap.put( type, typeMap );
        }
        
        targetMap = typeMap;
        
    }
    
    
    /**
     * MailmessageContainer#postProcess
     * 
     */
    @Override
    public void postProcess(){
        
        // Every type gathered so far for the current model is written, so when a model spans
        // several sheets its earlier types are written again after each of its sheets.
        Map<String, Map<String, Object>> modelMap = this.rootMap.get( targetModelId );
        if( modelMap == null )return;
        
        Iterator<String> it = modelMap.keySet().iterator();
        while( it.hasNext() ) {
            String type = it.next();
            Map<String, Object> targetMap = modelMap.get( type );
            outputProcess( targetModelId, type, targetMap );
        }
        
        
    }
    
    
    /**
     * 出力処理
     * 
     * @param modelId
     * @param type
     * @param targetMap
     */
    private void outputProcess( String modelId, String type, Map<String, Object> targetMap )
    {
		// Every attribute is looked up under this prefix; for type "notice" the from address is
		// read from "model/sendmail/notice/@from".
		String base = "model/sendmail/" + type + "/";
        
        Mailmessage message = new Mailmessage();
        // The message id is also the output file name, for example "order_notice.xml".
        message.setMid( modelId+"_"+type+".xml" );
        
        //--以降XMLの必要項目をセットする
        if( Utils.isSelectedValue( (String)targetMap.get( base + "@individualSend" ) ) ) {
        	message.setIndividualSend( true );
        }
        // Single-valued attributes are cast to String, so if such a key is repeated in the sheet
        // (and so stored as a List), the cast throws ClassCastException.
        String attachmentMaxSize_ = (String)targetMap.get( base + "@attachmentMaxSize" );
        if( StringUtils.isNotBlank(attachmentMaxSize_) ) {
        	// A non-numeric size makes parseInt throw NumberFormatException, which stops output
        	// for this type and propagates out of postProcess.
        	message.setAttachmentMaxSize( Integer.parseInt(attachmentMaxSize_) );
        }
        String mailhost_ = (String)targetMap.get( base + "@mailhost" );
        if( StringUtils.isNotBlank(mailhost_) ) {
        	message.setMailhost( mailhost_ );
        }
        String protocol_ = (String)targetMap.get( base + "@protocol" );
        if( StringUtils.isNotBlank(protocol_) ) {
        	// The protocol name is lower-cased before the lookup in BJob.SendMailProtocolMap, so
        	// matching is case-insensitive but only names held in that map in lower case resolve.
        	message.setProtocol( BJob.SendMailProtocolMap.get( protocol_.toLowerCase() ) );
        }
        String auth_ = (String)targetMap.get( base + "@auth" );
        if( StringUtils.isNotBlank(auth_) ) {
        	message.setAuth( Utils.isSelectedValue(auth_) );
        }
        String auth_user_ = (String)targetMap.get( base + "@auth_user" );
        if( StringUtils.isNotBlank(auth_user_) ) {
        	message.setAuthUser( auth_user_ );
        }
        String auth_password_ = (String)targetMap.get( base + "@auth_password" );
        if( StringUtils.isNotBlank(auth_password_) ) {
        	message.setAuthPassword( auth_password_ );
        }
        String subject_ = (String)targetMap.get( base + "@subject" );
        if( StringUtils.isNotBlank(subject_) ) {
        	message.setSubject( subject_ );
        }
        
        //--from要素は必須
        String from_ = (String)targetMap.get( base + "@from" );
        // from is required; without it, an error is logged and no file is written.
        if( StringUtils.isNotBlank(from_) ) {
        	message.setFrom( from_ );
        	
        	//--to要素は必須
            boolean successFlag_to_ = false;
        	// to may be one String or a List; successFlag_to_ becomes true once any non-blank
        	// address has been set.
        	Object to_ = targetMap.get( base + "@to" );
        	if( to_ != null ) {
        		if( to_ instanceof String ) {
        			if( StringUtils.isNotBlank((String)to_)) {
        				message.setTo( (String)to_);
        				successFlag_to_ = true;
        			}
        		}else if( to_ instanceof List ) {
        			List<String> list = (List<String>)to_;
        			if( list.size() > 0 ){
        				for( String s : list ) {
        					if( StringUtils.isNotBlank( s )){
        						message.addTo( s );
        						successFlag_to_ = true;
        					}
        				}
        			}
        		}
        	}
        	
        	//--to要素がない場合は出力しない
        	if( !successFlag_to_ ) {
                // The message is abandoned here even though from was valid, because no address
                // reached it.
                log.error( rman.getValue( "jp.dravovio.jfc.tools.xls2appschema.WagbyR6MailmessageContainer.outputProcess.to",new Object[]{modelId,type} ) );
                return;
        	}

    		// cc and bcc are optional and follow the same String-or-List handling as to.
    		Object cc_ = targetMap.get( base + "@cc" );
    		if( cc_ != null ) {
    			if( cc_ instanceof String ) {
    				if( StringUtils.isNotBlank((String)cc_)) {
    					message.setCc( (String)cc_);
    				}
        		}else if( cc_ instanceof List ) {
        			List<String> list = (List<String>)cc_;
        			if( list.size() > 0 ){
        				for( String s : list ) {
        					if( StringUtils.isNotBlank( s )){
        						message.addCc( s );
        					}
        				}
        			}
        		}
    		}
    		
    		Object bcc_ = targetMap.get( base + "@bcc" );
    		if( bcc_ != null ) {
    			if( bcc_ instanceof String ) {
    				if( StringUtils.isNotBlank((String)bcc_)) {
    					message.addBcc( (String)bcc_);
    				}
        		}else if( bcc_ instanceof List ) {
        			List<String> list = (List<String>)bcc_;
        			if( list.size() > 0 ){
        				for( String s : list ) {
        					if( StringUtils.isNotBlank( s )){
        						message.addBcc( s );
        					}
        				}
        			}
        		}
    		}        		

            String body_ = (String)targetMap.get( base + "@body" );
            if( StringUtils.isNotBlank(body_) ) {
            	message.setBody( body_ );
            }
            
            
            //--以降、形式ファイルにして保存
            FileOutputStream ostream = null;
            PrintWriter writer = null;
            try{
                // The path is relative to the working directory, and an existing file with the
                // same name is overwritten.
                ostream = new FileOutputStream( SAVEDIR+message.getMid() );
                // PrintWriter hides write errors, so the catch only sees failures to open the file
                // or to create the UTF-8 writer.
                writer = new PrintWriter( new OutputStreamWriter( ostream, "UTF-8" ) );
                writer.print( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
                writer.print( message.toString() );
                writer.flush();
            }
            catch( IOException e ) {
                log.error( "Failed to write " + SAVEDIR + message.getMid(), e );
                
            }
            finally {
                // Closing the writer also closes the stream it wraps, so ostream is nulled to
                // avoid a second close. The direct close covers the case where the writer was
                // never created.
                if( writer != null ) {
                    writer.close();
                    ostream = null;
                }
                if( ostream != null ) {
                    try {
                        ostream.close();
                    }
                    catch( IOException e ) {
                    }
                }
            }
        }
        else {
            log.error( rman.getValue( "jp.dravovio.jfc.tools.xls2appschema.WagbyR6MailmessageContainer.outputProcess.from",new Object[]{modelId,type} ) );
        }
    }

}
