/*
 * Writes XSLT instructions into a TabBuffer or returns them as Strings: elements become
 * xsl:element and attributes become xsl:attribute. gCreateTag chooses an opening, closing or
 * self-closing form from a leading or trailing '/' on the name. gElemTag opens an element and adds
 * its attributes and content. It closes the element itself only when the name ends in '/';
 * otherwise a later call with "/name" closes it.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

public class XslTagGenerator_xml extends XslTagGenerator_base {

    public XslTagGenerator_xml(){
    }

    private String gCreateTag( String tagname, String name ){
        StringBuilder sb = new StringBuilder();

        // A null or empty name yields "", so callers can append the result without checking.
        if( name==null || name.length()==0 )
            return "";

        // With tagname "element": "/row" gives "</xsl:element><!-- row -->", which keeps the name
        // as a comment after the close. "row/" gives `<xsl:element name="row"/>`, and "row" gives
        // an open tag.
        if( name.charAt(0)=='/' ){
            name = name.substring(1);
            sb.append("</xsl:"+tagname+">");
            sb.append("<!-- ");
            sb.append(name);
            sb.append(" -->");
        }else if( name.charAt( name.length()-1 )=='/' ){
            name = name.substring(0, name.length()-1);
            sb.append("<xsl:"+tagname+" name=\"");
            sb.append(name);
            sb.append("\"/>");
        }else{
            sb.append("<xsl:"+tagname+" name=\"");
            sb.append( name );
            sb.append("\">");
        }

        return sb.toString();
    }

    public void gElemTag( TabBuffer sb, String elemname, Map attrMap,
                          String[] attrs, String content ){
        boolean finishFlag = false;

        // Unlike the HTML generator, a trailing '/' here does not make an empty tag. The stripped
        // name is opened, and after its content the element is closed. An empty name throws here
        // from charAt.
        if( elemname.charAt( elemname.length()-1 )=='/' ){
            finishFlag = true;
            elemname = elemname.substring(0, elemname.length()-1);
        }

        sb.append(gCreateTag("element", elemname));

        if( attrMap!=null && attrMap.size()>0 ){
            sb.forward();
            gAppendAttr( sb, attrMap, attrs );
        }

        if( content!=null && content.length()>0 ){
            sb.cr();
            sb.indent();
            // Plain text is wrapped in xsl:text so the stylesheet outputs it as literal text.
            // Content starting with '<' is inserted as XSLT markup as it stands.
            if( content.charAt(0)!='<' ){
                sb.append( "<xsl:text>" );
                sb.append(content);
                sb.append( "</xsl:text>" );
            }else
                sb.append(content);
            sb.cr();
        }

        if(finishFlag){
            // This back call pairs with the forward made before the attributes, and it runs only
            // when that forward ran.
            if( attrMap!=null && attrMap.size()>0 )
                sb.back();

            sb.append(gCreateTag("element", "/"+ elemname));
        }
    }

    /**
     * The first attribute (count 0) gets a forward call and later ones get indent. gAfterAttrTag
     * ends each attribute with cr, so every xsl:attribute sits on its own line.
     */
    protected void gBeforeAttrTag( int count, TabBuffer sb ){
        if( count==0 )
            sb.forward();
        else
            sb.indent();
    }
    protected void gAfterAttrTag( int count, TabBuffer sb ){
        sb.cr();
    }

    public String gAttrTag( String attrname ){
        return gCreateTag( "attribute", attrname );
    }

    /**
     * The value is placed between the tags as given, e.g. ("id","x") gives `<xsl:attribute
     * name="id">x</xsl:attribute>`.
     */
    public String gAttrTag( String attrname, String value ){
        if( attrname==null || attrname.length()==0 )
            return "";

        StringBuilder sb = new StringBuilder();

        sb.append("<xsl:attribute name=\"");
        sb.append( attrname );
        sb.append("\">");

        sb.append( value );

        sb.append("</xsl:attribute>");

        return sb.toString();
    }

    public void gAttrTag( TabBuffer sb, String attrname, String value ){
        if( attrname==null || attrname.length()==0 )
            return;

        sb.append("<xsl:attribute name=\"");
        sb.append( attrname );
        sb.append("\">");

        sb.append( value );

        sb.append("</xsl:attribute>");
    }
}
