/*
 * Writes HTML markup into a TabBuffer. gElemTag emits an opening, closing, empty or
 * content-bearing element, and passes any attribute map to the inherited gAppendAttr. The gAttrTag
 * overloads format one name="value" pair, and use the name as its own value when no value is
 * given.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

public class XslTagGenerator_html extends XslTagGenerator_base {
    public XslTagGenerator_html() {
    }

    public void gElemTag( TabBuffer sb, String elemname, Map attrMap,
                          String[] attrs, String content ){
        boolean finishFlag = false;
        sb.append("<");

        // A leading '/' asks for a closing tag. The whole name is lowercased, so "/DIV" becomes
        // "</div>", and attributes and content are ignored. An empty name throws here from charAt.
        if( elemname.charAt(0)=='/' ){
            sb.append(elemname.toLowerCase());
            sb.append_cr(">");
            return;
        }

        // A trailing '/' marks an empty element: "br/" with no content gives "<br/>". When content
        // is present the flag has no effect, and a full pair such as "<p>hi</p>" is written.
        if( elemname.charAt( elemname.length()-1 )=='/' ){
            finishFlag = true;
            elemname = elemname.substring(0, elemname.length()-1);
        }

        sb.append( elemname );

        if( attrMap!=null && attrMap.size()>0 )
            gAppendAttr( sb, attrMap, attrs );

        if( content!=null && content.length()>0 ){
            sb.append(">");
            // Content that starts with '<' counts as nested markup and goes on its own line
            // between the forward and back calls. Plain text stays inline.
            if( content.charAt(0)!='<' ){
                sb.append(content);
            }else{
                sb.cr();
                sb.forward();
                sb.append(content);
                sb.cr();
                sb.back();
            }

            sb.append("</");
            sb.append(elemname);
            sb.append_cr(">");
        }else if(finishFlag){
            sb.append_cr("/>");
        }else{
            sb.append_cr(">");
        }
    }

    public String gAttrTag( String attrname ){
        return gAttrTag( attrname, null );
    }

    public String gAttrTag( String attrname, String value ){
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append( attrname );
        sb.append("=\"");

        // With no value the name repeats, e.g. gAttrTag("checked") yields ` checked="checked"`.
        // The String overloads skip the empty-name check that the TabBuffer overload makes.
        if( value!=null )
            sb.append( value );
        else
        sb.append( attrname );

        sb.append("\"");

        return sb.toString();
    }

    public void gAttrTag( TabBuffer sb, String attrname, String value ){
        if( attrname==null || attrname.length()==0 )
            return;
        sb.append(" "+ attrname);
        sb.append("=\"");

        if( value!=null )
            sb.append( value );
        else
        sb.append( attrname );

        sb.append("\"");
    }
}
