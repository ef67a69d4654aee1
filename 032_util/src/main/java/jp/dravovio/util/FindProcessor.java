/*
 * Records, for each keyword, the DOM elements whose text contains it. detect ignores all nodes but
 * Text nodes and matches each text against keyworddb with searchString. It then appends the text's
 * parent to the list stored under that keyword in the shared findelems map.
 */
package jp.dravovio.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class FindProcessor implements DetectListener{

    protected Collection keyworddb;
    protected Map findelems;

    public FindProcessor(Collection keyworddb,Map findelems){
        this.keyworddb=keyworddb;
        this.findelems=findelems;
    }

    @Override
    public void detect(Node child){

        if(!(child instanceof Text)) return;

        Node elem=child.getParentNode();

        List v=searchString(child,keyworddb);

        //対象略語なしので終了
        if(v.size()<=0) return;

        for(Iterator it=v.iterator();it.hasNext();){
            //キーワードを求める
            String s=it.next().toString();
            //出現elem配列を求める
            List l=(List)findelems.get(s);
            //任意の配列がなければ， 生成
            if(l==null){
                l=new ArrayList();
                findelems.put(s,l);
            }
            // Lists are keyed by the keyword's toString. An element with several matching Text
            // children is appended once per child.
            l.add(elem);
        }
    }

    public static List searchString(Node elem,Collection keyworddb){

        return searchString(elem.getNodeValue(),keyworddb);
    }

    public static List searchString(String s,Collection keyworddb){
        // Each keyword is a plain case-sensitive substring test, so "ab" is found in "xaby".
        // Matches come back in keyworddb's iteration order, each keyword at most once.
        ArrayList v=new ArrayList();
        for(Iterator it=keyworddb.iterator();it.hasNext();){
            Object o=it.next();

            String keywordstr=o.toString();

            //contains!
            int index=s.indexOf(keywordstr);
            if(index!=-1){
                v.add(o);
            }
        }
        return v;
    }
}
