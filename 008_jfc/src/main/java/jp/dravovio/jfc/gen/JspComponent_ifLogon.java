/*
 * Generates the opening and closing jfc:ifLogon tags that wrap generated JSP content, so that
 * content shows only for given principals or for a given permission. The constructor sets
 * isPrincipal and isPermission from whether principals and permname are non-empty. getBeforePart
 * writes the opening tag and may clear both flags. getAfterPart writes the closing tag only while
 * a flag is still set, so getBeforePart must be called first to keep the two tags paired.
 */
package jp.dravovio.jfc.gen;

import java.util.StringTokenizer;

import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspComponent_ifLogon implements ISourceVariable {
	protected Logger logger = LogManager.getLogger(JspComponent_ifLogon.class.getName());
	protected ResourceManager rman =
		ResourceManagerFactory.getInstance(
			"jp.dravovio.jfc.gen.appschema");

	private String  principals;
	private String  permname;
	private String  permclass;
	private String  permactions;
	private String  label;
	private String  idref;
	
	/**
	 * Set by the constructor and possibly cleared by getBeforePart. getAfterPart reads them to
	 * decide whether a closing tag is needed.
	 */
	private boolean isPrincipal = false;
	private boolean isPermission = false;
	
	/**
	 * ifLogon を生成しない場合の
	 * 空のインスタンスを生成します。
	 */	
	public JspComponent_ifLogon(JspGenerator jspgen){
		// With all values null both flags stay false, so both parts return empty strings.
		this(null, null, null, null, null, null, jspgen);
	}
		
	/*
	 * @param principals 空白またはカンマ区切りのプリンシパル名
	 */
	public JspComponent_ifLogon(String principals, 
								String permname, 
								String permclass, 
								String permactions,
								String label,
								String idref,
								JspGenerator jspgen
	){		
		this.principals = principals;
		this.permname = permname;
		this.permclass = permclass;
		this.permactions = permactions;

		this.label = label;
		this.idref  = idref;		
							
		// An empty string counts as absent, the same as null.
		if (principals != null && principals.length() > 0) {
			this.isPrincipal = true;
		}
		
		if (permname != null && permname.length() > 0) {
			this.isPermission = true;
		} 
	}

	public String getBeforePart(){
		return getBeforePart("");
	}	
	
	public String getBeforePart(String basetab){
		StringBuilder sb = new StringBuilder();

	    if ( isPrincipal || isPermission ) {

			// When both principals and permname are given, principals win and the permission
			// attributes are not written.
			if (isPrincipal) {
				sb.append(basetab);
				sb.append("<jfc:ifLogon ");
				sb.append("principals=\"");
				
				// カンマ・空白区切りを空白区切りにそろえる
				StringTokenizer st = new StringTokenizer(principals, ", ");
				int j = 0;
				while(st.hasMoreTokens()){
					String token = st.nextToken(); 
					if (j > 0){ sb.append(" "); }	
					sb.append(token);
					j++;
				}
			
				sb.append("\">");
				sb.append(CR);
			} else if (isPermission) {
				if (permclass == null || permclass.length() == 0) {
					// This writes the default class into the field, so later calls also see it.
					permclass = "jp.dravovio.jfc.JFCAppPermission";
				} 
	
				if (permactions != null && permactions.length() != 0) {
					sb.append(basetab);
					sb.append("<jfc:ifLogon ");
					sb.append("permclassname=\"");
					sb.append(permclass); 
					sb.append("\"");
					sb.append(CR);
					sb.append(basetab + "  ");
					sb.append("permname=\"");
					sb.append(permname); 
					sb.append("\"");
					sb.append(CR);
					sb.append(basetab + "  ");
					sb.append("permactions=\"");

					// カンマ・空白区切りを空白区切りにそろえる
					StringTokenizer st = new StringTokenizer(permactions, ", ");
					int j = 0;
					while(st.hasMoreTokens()){
						String token = st.nextToken(); 
						if (j > 0){ sb.append(" "); }	
						sb.append(token);
						j++;
					}
				
					sb.append("\">");
					sb.append(CR);
				} else {
					// フラグを落として終了タグも出力させない
					this.isPrincipal = false;
					this.isPermission = false;
					
					Object[] o = { this.idref, this.label, this.permname };
					logger.error(rman.getValue("value.null.link.permactions", o));
				}
			}				
		} // if ( isPrincipal || isPermission )
		return sb.toString();	
	}
	
	public String getAfterPart(){
		return getAfterPart("");
	}
	
	public String getAfterPart(String basetab){
		StringBuilder sb = new StringBuilder();
		
		// Must match the condition in getBeforePart after any flags were cleared there.
		if ( isPrincipal || isPermission ) {
			sb.append(basetab);
			sb.append("</jfc:ifLogon>");
			sb.append(CR);
		}
		return sb.toString();
	}
}
