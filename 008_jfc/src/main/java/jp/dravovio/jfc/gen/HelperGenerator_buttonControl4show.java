/*
 * Generates Java source for helper methods that decide whether each conditional link or button on
 * a model's screens is shown. process walks the actions that reference the model and their
 * presentations, then the links in the navigation bar, body and page title. It drops links through
 * a chain of skip rules, then emits one getButtonControl_ wrapper per surviving link, plus list
 * variants for list models. Each condition expression is compiled through HelperGenerator_calc
 * into a MethodDef4Calc. That MethodDef4Calc is shared per model id across instances through a
 * static map and returned by getMethodDeclaration. Entries in that map persist until reset()
 * replaces it.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 表示 （バーチャルモデル、リストモデル）のコントロールに関数を生成<br>
 * ボタンの表示／非表示制御ヘルパー関数を生成するクラス
 *
 */
public class HelperGenerator_buttonControl4show extends HelperGenerator_style {

  private static final Logger logger = LogManager.getLogger(HelperGenerator_buttonControl4show.class.getName());

  /**
   * Accumulates compiled condition code for this model id and is shared with every other generator
   * built for the same id; getMethodDeclaration returns its code.
   */
  private MethodDef4Calc methodDef;
  
  /**
   * Static and insertion-ordered, keyed by model id; it outlives individual generators until
   * reset() swaps in an empty map.
   */
  private static Map<String,MethodDef4Calc> _instanceMap= new LinkedHashMap<String,MethodDef4Calc>();
  
  /**
   * Incremented once per plain wrapper emitted by gProcessModelitemMethod_classname; list variants
   * stored in listCode do not count.
   */
  private int countOfProcessedLink ;	//処理したリンクの数
  
  /**
   * Reuses the MethodDef4Calc of any earlier generator for the same model id, so condition code
   * from all of them lands in one declaration block and a method name added by one is seen as
   * present by the others.
   */
  public HelperGenerator_buttonControl4show(Project project, Model model) {
    super(project,model);
    
    String modelId = model.getId();
    MethodDef4Calc methodDef = _instanceMap.get(modelId);
    if( methodDef == null ){
      methodDef = new MethodDef4Calc(modelId);
      _instanceMap.put(modelId, methodDef);
    }
    this.methodDef = methodDef;
  }
  
  /**
   * Only meaningful after process has run, since the counter starts at zero and nothing else
   * raises it.
   */
  public boolean isValid(){	//リンクが一つでも処理されていたらtrue
    return countOfProcessedLink > 0;
  }
  
  /**
   * The same literal is hardcoded in createLinkIdWithControlPattern and ends up in list method
   * names and the dummy modelitem name "_4show".
   */
  public String getControlPattern() {
    return "4show";
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getMethodDeclaration()
   */
  protected String getMethodDeclaration() {
    // Returns code gathered by every generator of this model id, not only by this instance.
    return this.methodDef.getCode();
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getProcessAsContentMethodCommentKey()
   */
  public String getProcessAsContentMethodCommentKey() {
    return "helper.comment.buttonControl";
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getProcessAsContentMethodReturnCommentKey()
   */
  public String getProcessAsContentMethodReturnCommentKey() {
    return "helper.comment.buttonControl.return";
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getProcessAsContentMethodReturnType()
   */
  public String getProcessAsContentMethodReturnType() {
    return "Boolean";
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getProcessAsContentMethodName()
   */
  public String getProcessAsContentMethodName() {
    return "getButtonControl";
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getProcessAsContentDefaultReturnValue()
   */
  public String getProcessAsContentDefaultReturnValue() {
    return "Boolean.TRUE";
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getProcessAsContentDefineReturnVariable()
   */
  public String getProcessAsContentDefineReturnVariable() {
    return "Boolean _ret = null;";
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getProcessAsContentReturnValueName()
   */
  public String getProcessAsContentReturnValueName() {
    return "_ret";
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getModelitemParameterComment()
   */
  public String getModelitemParameterComment() {
    return "linkId";
  }
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#getModelitemVariableName()
   */
  public String getModelitemVariableName() {
    return "linkId";
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#process(java.lang.String)
   */
  public String process(String basetab) {
    // Both steps append to one builder; the list step adds nothing for this generator.
    StringBuilder sb = new StringBuilder();
    gProcessModelitemMethod(sb, basetab);
    gProcessModelitem4ListMethod(sb, basetab);
    return sb.toString();
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator#gProcessModelitemMethod(java.lang.StringBuilder, java.lang.String)
   */
  protected void gProcessModelitemMethod(StringBuilder sb, String basetab) {
    //リストモデルの場合、detail側(_d_id)と自身(_id)の分それぞれ生成する
    
    if(isListModel){
      // For list models the detail row is processed first, so its methods precede the model's own
      // in the returned text.
      this.gProcessModelitemMethod_classname(sb, basetab, _d_id, _d_classname);
    }
    this.gProcessModelitemMethod_classname(sb, basetab, _id, _classname);
    
  }
  
  /**
   * リストモデルからデータを取り出す場合のメソッド（一意制約等の検証用）
   * @param sb
   * @param basetab
   */
  protected void gProcessModelitem4ListMethod(StringBuilder sb, String basetab){
    //処理しないので未実装
  }
  
  /**
   * 
   * @param sb
   * @param basetab
   * @param __id "_item"又は、masterIdが渡される
   * @param __classname
   */
  protected void gProcessModelitemMethod_classname(StringBuilder sb, String basetab, String __id, String __classname) {
    // Plain wrapper methods collect here and are written out before any list variant.
    StringBuilder sb0 = new StringBuilder();
    
    // Keyed by method name and insertion-ordered, so list variants come out in link order; a value
    // is written only if the same name also reaches processedMethodSet.
    Map<String,String> listCode = new LinkedHashMap<String, String>();
    
    // Per-call duplicate guard: a link met again through another action or presentation maps to
    // the same method name and is skipped.
    Set<String> processedMethodSet = new HashSet<String>();
    
    // Local flag fixed at false; the System.out traces in this method print only if it is changed
    // here.
    boolean debug = false;
    if(debug){
      System.out.println("_model="+model.getId()+",smodel="+smodel.getId()+", __id="+__id+",__classname="+__classname +",isListModel="+isListModel);
    }
    // Condition and total models get no button-control methods at all.
    if( "condition".equals(_model.getType()) || "total".equals(_model.getType()) ) return ;
    
    //TODO: 親ノードのURLアクションから参照されていることを確認しなくてよいか。
    Action[] actions = AppSchemaUtil.getActionByModelIdConsideringParent(project, smodel.getId());
    // With no action referencing the model or its parent, nothing is emitted and
    // countOfProcessedLink stays zero.
    if( actions == null ) return ;
    
    for(Action action : actions) {
      // In a list model, an action pointing at this model is processed only when its type is
      // showList; actions aimed at other models pass through.
      if( isListModel &&
          !"showList".equals(action.getType()) &&
          action.getIdref().equals(smodel.getId())) continue ;

      Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
      if( presentations == null ) continue ;
      for(Presentation presentation : presentations) {
        // Links are gathered in the fixed order navigation bar, body, page title; only navigation
        // bar links go into navLinkSet, which later picks the plain or the list variant.
        Link[] links_in_nav  = AppSchemaUtil.findLink(presentation, "navigationbar");
        Link[] links_in_body = AppSchemaUtil.findLink(presentation, "body");
        Link[] links_in_pagetitle = AppSchemaUtil.findLink(presentation, "pagetitle");
        
        List<Link> llist = new ArrayList<Link>();
        Set<Link> navLinkSet = new HashSet<Link>();
        if( links_in_nav != null ) {
          llist.addAll(Arrays.asList(links_in_nav));
          navLinkSet.addAll(llist);
        }
        if( links_in_body != null ) {
          llist.addAll(Arrays.asList(links_in_body));
        }
        if( links_in_pagetitle != null ) {
          llist.addAll(Arrays.asList(links_in_pagetitle));
        }
        
        if( llist.size() > 0 ) {
          for(Link link : llist ) {
            // Links without a show condition, invisible links and conditions written as EL
            // expressions produce no method.
            String condition = this.getCondition(link);
            if(StringUtils.isBlank(condition)) continue;
            if( !link.getVisible()) continue;
            
            //EL式で書かれたものは無視
            if(JspGenerator.isUseEL_Expression(condition)) continue;
            
            // A link with a permission naming another model is kept only when its permission
            // action is select, insert or copy; a blank permission never causes a skip here.
            String permname = link.getPermname();	//パーミッション名
            
            //パーミッション設定が同一モデルIDでなく、'select','insert','copy'以外の場合は処理をスキップ
            //(現状でIDLookUpを想定しているが、そのとき、パーミッションが設定されていることを考慮する)
            if( StringUtils.isNotBlank(permname) &&
                !permname.equals(smodel.getId()) &&
                !"select".equals(link.getPermactions()) &&
                !"insert".equals(link.getPermactions()) &&  //これは、insert/copyができるなら、showを行なわせ得るため
                !"copy".equals(link.getPermactions()) &&
                true ) continue;
            
            String idref   = link.getIdref();
            String forward = link.getForward();
            
            // tmpforward is the forward with its leading show, update, delete, insert or copy
            // removed, e.g. "updateOrder" gives "Order", later compared with the capitalized __id;
            // any other prefix or a null forward leaves it null.
            String tmpforward = null;
            if( forward != null ) {
              if( forward.startsWith("show") ) {
                tmpforward = forward.substring("show".length());
              } else if( forward.startsWith("update") ) {
                tmpforward = forward.substring("update".length());
              } else if( forward.startsWith("delete") ) {
                tmpforward = forward.substring("delete".length());
              //複数のリクエストから画面遷移を考慮し、insert/copyにおいての処理を考慮する
              } else if( forward.startsWith("insert") ) {
                tmpforward = forward.substring("insert".length());
              } else if( forward.startsWith("copy") ) {
                tmpforward = forward.substring("copy".length());
              }
            }
            //link先モデルが親モデルである場合、idrefは空文字"" or nullとなり、
            //親モデルであるのか、又は自分自身のmodelを指しているのか無くなってしまうため
            //この部分の考慮が必要
            boolean isForeignRelation = !__id.equals(idref) && StringUtils.isNotBlank(idref);
            // isForeignRelation holds only for a non-blank idref differing from __id, e.g. __id
            // "order" with idref "customer" is foreign, while idref "order", empty or null is not;
            // a foreign link is checked against its idref model, otherwise against smodel.
            if(debug){
              System.out.println( "(__id="+__id+",idref="+idref+",isForeignRelation="+isForeignRelation);
            }
            
            //Link先のモデルを指定
            Model _linktarget = (isForeignRelation) ? (Model)link.getIdrefAsIRNode() : this.smodel ;
            
            //条件式に相当項目が含まれていないかチェック
            Autocalc autocalc = new Autocalc();
            // The condition is expanded against the link target only to collect the item names it
            // uses into itemsInCondtionSet; nothing else from the expansion is used here.
            autocalc.setContent(condition);
            autocalc.setType("operation");
            HelperGenerator_calc hc = new HelperGenerator_calc(project, _linktarget);
            Set<String> itemsInCondtionSet = new HashSet<String>();
            hc.expandAutocalcContent(autocalc, itemsInCondtionSet);
            // Stays null unless some used item is missing from smodel, or, for a foreign link
            // forwarding away from __id, has a different type in the two models; only the Skip 3
            // check reads it.
            Set<String> remainItemsSet = null;
            if(itemsInCondtionSet.size() > 0 ){
              for(String _name : itemsInCondtionSet){
            	  Modelitem _link_mitem = AppSchemaUtil.getModelitem(_name, _linktarget);
            	  Modelitem _me_mitem   = AppSchemaUtil.getModelitem(_name, this.smodel);
            	  
            	  if(_me_mitem == null){
            		  if(remainItemsSet==null) remainItemsSet = new HashSet<String>();
            		  remainItemsSet.add(_name);
            		  continue;
            	  }
            	  if( isForeignRelation && tmpforward != null && !tmpforward.startsWith(StringUtil.capFirst(__id)) && _link_mitem != null && _me_mitem != null && !_link_mitem.getType().equals(_me_mitem.getType()) ){
                  if(remainItemsSet==null) remainItemsSet = new HashSet<String>();
                  remainItemsSet.add(_name);
            	  }
              }
            }
            
            if(debug){
              System.out.println(link);
            }

            if(debug){
              System.out.println("condition="+condition+",forward="+forward+",__id="+__id+",idref="+idref+",isForeignRelation="+isForeignRelation);
            }
            //TODO: 使用する項目が、外部参照モデルに対しのみ存在していない場合、Update/Deleteボタンは存在しない
            if(debug){
              System.out.println("smodel="+smodel.getId()+",itemsInConditionSet="+itemsInCondtionSet+",remainItemsSet="+remainItemsSet);
            }
            
            //writeのある画面遷移には、参照されるデータが存在しているかチェックできることが必要
            //（その後writeを行い得るため） -> targetを自身＞親＞子に変えても良いのでは？
            //ただし、片側がvirtualモデルである場合、その系列をのぼっていき、その項目が存在していることを確認
            //→ここでどのように確認／処理を実装するか要考慮
            //また、条件に利用する項目がtargetに存在していない、かつforward先の主モデルとtarget_modelが
            //異なっており、forward先主モデルの詳細データを利用した場合にはthrow Exception
            if( !__id.equals("_item") && forward != null && (forward.startsWith("update") || forward.startsWith("delete")) ) {
            	// An update or delete link from a non-item id that forwards to another model is
            	// dropped as Skip 1 unless it has a hidden value, the model is a list model, or
            	// the forward targets the main model; e.g. __id "order" with forward "deleteLine"
            	// survives only if mainmodelidref is "line".
            	if( tmpforward != null && !tmpforward.startsWith(StringUtil.capFirst(__id)) &&
            			StringUtils.isBlank(link.getHidden()) &&
            			!this.isListModel){
            		String mainmodelidref = smodel.getMainmodelidref();
            		if( !StringUtils.isNotBlank(mainmodelidref) || tmpforward == null || !tmpforward.startsWith(StringUtil.capFirst(mainmodelidref)) ){
            			logger.debug("[Skip 1] __id="+__id+",forward="+forward+",tmpforward="+tmpforward+",isListModel="+isListModel);
                  if(debug){
                    System.out.println("[Skip 1] __id="+__id+",forward="+forward+",tmpforward="+tmpforward+",isListModel="+isListModel);
                  }
            			continue;
            		}            		
            	}
            	
              // Every foreign update or delete link that got past Skip 1 is dropped here.
              if( isForeignRelation ){
                logger.debug("[Skip 2] __id="+__id+",forward="+forward+",tmpforward="+tmpforward+",isListModel="+isListModel);
                if(debug){
                  System.out.println("[Skip 2] __id="+__id+",forward="+forward+",tmpforward="+tmpforward+",isListModel="+isListModel);
                }
                continue;
              }
              //Update/Deleteボタンの場合、参照されているデータの有無をチェックするため、削除／更新においてのみ表示の可否を行えば良い
              
            } else if( !__id.equals("_item") && forward != null && forward.startsWith("show") ) {
              //forwardがshowだとしても、at_systemなどシステム的に参照する場合があるので
              //その場合はスキップできるようにするため、縦系列でもつながっていなかった場合、
              //処理を行なわない
              if( action != null && action.getType().equals("show") ){
            	// Only inside a show action: a foreign show link forwarding away from __id whose
            	// condition uses items this model lacks or types differently is dropped.
            	if( isForeignRelation && tmpforward != null && !tmpforward.startsWith(StringUtil.capFirst(__id)) && remainItemsSet != null ){
            	  logger.debug("[Skip 3] __id="+__id+",forward="+forward+",tmpforward="+tmpforward+",remainItemsSet="+remainItemsSet);
                if(debug){
                  System.out.println("[Skip 3] __id="+__id+",forward="+forward+",tmpforward="+tmpforward+",remainItemsSet="+remainItemsSet);
                }
            	  continue;
            	}
              }
              
            //複数のリクエストから画面遷移を考慮し、insert/copyにおいてもtargetと同一モデル以外の画面から
            //画面遷移する場合、__idはtargetになることはないので、これを処理しない（している場合に処理が追加されてしまうのを抑える）
            } else if( !__id.equals("_item") && forward != null && (forward.startsWith("insert") || forward.startsWith("copy")) ) {
              
              // Insert and copy links with a foreign target are always dropped for non-item ids.
              if( isForeignRelation ){
                logger.debug("[Skip 4] __id="+__id+",forward="+forward+",tmpforward="+tmpforward);
                if(debug){
                  System.out.println("[Skip 4] __id="+__id+",forward="+forward+",tmpforward="+tmpforward);
                }
                continue;
              }
              
            } else if( __id.equals("_item") && forward != null ){
            	// For the "_item" id, a link whose forward begins with the presentation's own
            	// idref is dropped.
            	String p_idref = presentation.getIdref();
            	if( forward.startsWith(p_idref) ){
            		//_item以外のデータでボタンを描くものがあれば、ここの処理を許可
            		logger.debug("[Skip 5] forward="+forward+",presentation.idref="+p_idref);
              if(debug){
                System.out.println("[Skip 5] forward="+forward+",presentation.idref="+p_idref);
              }
            		continue;
            	}
            }
            
            
            // The id depends only on the link's forward, the presentation idref and the hash of
            // the link's string form, so the same link in the same presentation always yields the
            // same method name.
            String linkId  = createLinkId(link, presentation);
            String methodName = createMethodName(linkId);
            
            if( processedMethodSet.contains(methodName)){
              if(debug){
                System.out.println("methodName:"+methodName+" continue...");
              }
              continue;
            }
            
            if(debug){
              System.out.println("* __id="+__id+",isListModel="+isListModel+",action.type="+action.getType()+",linkId="+linkId+",condition="+condition+",permname="+permname+",methodName="+methodName);
            }
            
            // For "_item" and list models, navigation bar links get a plain wrapper at once; other
            // links get a list variant in listCode, which is written only if the block below also
            // emits the same name, which never happens for "_item".
            if(__id.equals("_item") || isListModel){
              //リストとそれ以外で処理を区別する
              if( navLinkSet.contains(link) ){
                
                this.gGetButtonControlMethod_classname(sb0, basetab, linkId, condition, methodName);
                processedMethodSet.add(methodName);
                
                countOfProcessedLink ++;
                continue;
                
              } else {
                //リスト用の実装
                StringBuilder tmp_sb = new StringBuilder();
                this.gGetButtonControlMethod_classname_list(tmp_sb,basetab, linkId, condition, methodName);
                listCode.put(methodName, tmp_sb.toString());
              }
            }
            
            if( !__id.equals("_item") ){
              //バーチャルモデルから描画するボタンの条件に、リレーションのある外部キー以外を利用する場合には
            	//外部キーに対するget/set関数が必要となる。
            	//そのため、バーチャルモデルから参照する場合、その画面はForwardモデルのshow実装のみで描画されているものであることから
            	//バーチャルモデルに含まれている外部キーに対するget/set、と言うことになる。
            	//よって、リンク元がバーチャルである場合、リンク先が__idである場合のみ処理を行なう。
            	if( isForeignRelation && _linktarget != null ){
            		
            		// When the target has foreign keys and none refers to __id, the link is
            		// treated as non-foreign and gets a wrapper; when one refers to __id, or the
            		// target has none, it stays foreign and is dropped as Skip 6.
            		ForeignKey[] _fkeys = AppSchemaUtil.getForeignKey(_linktarget);
            		if(_fkeys != null && _fkeys.length > 0){
            			boolean _isMatchFkey = false;
            			for(ForeignKey _fkey : _fkeys){
            				if(_fkey.getIdref().equals(__id)){
            					_isMatchFkey = true;
            					break;
            				}
            			}
            			if(!_isMatchFkey){
            				isForeignRelation = false;
            			}
            			
            		}
            	}
            	
            	
              if( isForeignRelation ){
                logger.debug("[Skip 6] " + link);
                logger.debug("_model="+model.getId()+",smodel="+smodel.getId()+", __id="+__id+",__classname="+__classname +",isListModel="+isListModel);
                continue;
              }
              
              this.gGetButtonControlMethod_classname(sb0, basetab, linkId, condition, methodName);
              processedMethodSet.add(methodName);
              
              countOfProcessedLink ++;
            }
            
          }
        }
      }
    }
    
    // Plain wrappers go first, then list variants in link order.
    sb.append(sb0);
    
    //処理済みのメソッド名に対応するリスト用コードのみを出力する
    if( listCode.size() > 0 ){
      // List variants whose plain wrapper was never emitted are left out.
      for(String methodNameKey : listCode.keySet()){
        if( processedMethodSet.contains(methodNameKey) ){
          sb.append(listCode.get(methodNameKey));
        }
      }
    }
    
  }
  
  
  /**
   * リンクの表示条件を取得する
   * @param link
   * @return 表示条件
   */
  protected String getCondition(Link link) {
	  // The only source of condition text for gProcessModelitemMethod_classname; a blank result
	  // makes it skip the link.
	  return link.getShowcondition();
  }
  
  /**
   * 
   * @param link
   * @param presentation
   * @return
   */
  public static String createLinkId(Link link, Presentation presentation) {
    // methodNameとして利用するためのIDを、forward、presentationのidref、
    // link.toString()のhashCodeから生成する
    StringBuilder sb = new StringBuilder();
    
    // E.g. forward "showOrder" with presentation idref "list" gives "showOrderInList" followed by
    // hash digits; a blank forward gives the digits alone.
    String forward = link.getForward();
    
    if( StringUtils.isNotBlank( forward ) ) {
      sb.append(link.getForward());
      if(presentation != null){
    	  sb.append("In");
    	  sb.append(SourceGenerator.capFirst(presentation.getIdref()));
      }
    }
    
    // The hash of the link's string form separates links sharing a forward and presentation.
    sb.append(String.valueOf(Math.abs(link.toString().hashCode())));
    return sb.toString();
  }
  
  /**
   * Same id as createLinkId with "_4show" appended.
   */
  public static String createLinkIdWithControlPattern(Link link, Presentation presentation ){
    return createLinkId(link,presentation) + "_" + "4show";
  }
  
  /**
   * E.g. linkId "showOrderInList123" gives "getButtonControl_showOrderInList123".
   */
  public static String createMethodName(String linkId) {
    return "getButtonControl_" + linkId ;
  }
  
  /**
   * list item用に作成される書式
   * @param sb
   * @param linkId
   * @param expr
   * @param methodname
   */
  private void gGetButtonControlMethod_classname_list(StringBuilder sb,String basetab, String linkId, String expr, String methodname) {
    // The list variant takes the detail row and an extra ignoreIfSaveDBFlag, emits the condition
    // through gProcessModelitem4ListMethod0 with an indented "return Boolean.TRUE;" as default
    // body, and ends by delegating to the same-named method with "_" prefixed to _id.
    sb.append(basetab);
    sb.append("public Boolean " + methodname+"_"+getControlPattern() + "(");
    sb.append(_d_classname);
    sb.append(" "); sb.append(_d_id); sb.append(", ");
    sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {"); sb.append(CR);
    
    StringBuilder dsb = new StringBuilder();
    dsb.append(basetab + "            ");
    dsb.append( "return Boolean.TRUE;" );
    dsb.append(CR);
    this.gProcessModelitem4ListMethod0(null, expr,sb,basetab,dsb.toString());
    
    sb.append(basetab + "    "); sb.append("return ").append(methodname);
    sb.append("_").append(this.getControlPattern());
    sb.append("(_" + _id + ", p, ignoreIfSaveDBFlag);"); sb.append(CR);
    sb.append(basetab); sb.append("}"); sb.append(CR);
    sb.append(CR);
  }
  
  /**
   * 自身への操作でブール値を返すメソッド用に作成される書式
   * @param sb
   * @param linkId
   * @param expr
   * @param methodname
   */
  private void gGetButtonControlMethod_classname(StringBuilder sb,String basetab, String linkId, String expr, String methodname) {
	  
	// The wrapper declares _button, fills it from the compiled condition inside try/catch and
	// returns it.
	String varname = "_button";
	  
    sb.append(basetab);
    sb.append("public Boolean " + methodname + "(");
    sb.append(_classname); sb.append(" "); sb.append(_id);
    sb.append(", ActionParameter p) {");
    sb.append(CR);
    
    
    Autocalc autocalc = new Autocalc();
    autocalc.setContent(expr);
    autocalc.setType("operation");
    
    Set<String> lpModelAttrNameSet = new HashSet<String>();
    // Built without a project, on smodel for list models and on _model otherwise, and given
    // methodname; the wrapper below calls a three-argument methodname, and the compiled code is
    // registered under that same name.
    HelperGenerator_calc hcalc = new HelperGenerator_calc(null, isListModel ? smodel : this._model, null, methodname );	
    //AutoCalcを行なうと、値がない場合のエラーとして"&lt;NO-DATA&gt;"を返すが、ここでは「表示しない」としたい
    //ここではそれを抑えるべく、"&lt;NO-DATA&gt;"を返さないためのmodelitemを作成する。
    //ここでいうmodelitemとはdummyであるが、returnTypeを"Boolean"として作成。
    Modelitem c_sitem = null;
    c_sitem = new Modelitem();
    c_sitem.setName("_"+this.getControlPattern());
    c_sitem.setType("Boolean");
    c_sitem.setTransient(true);
      
    // The dummy transient Boolean item named "_4show" becomes the result slot for the compiled
    // condition.
    String code = hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet);
    code = this.replaceCalcMethod2ModelAccess(code);
    
    // The model id is written as the first argument, e.g. "getButtonControl_x(order, p, false)"
    // for model id "order".
    StringBuilder funcname = new StringBuilder();
    funcname.append(methodname);
    funcname.append("(");
    funcname.append(isListModel ? this.smodel.getId() : this._model.getId());
    funcname.append(", p, false)");
    
    String _funcname_str = funcname.toString();
    // Cutting at the first "(" leaves just methodname, which guards methodDef so each condition
    // method is added once per model id even across generators.
    _funcname_str = _funcname_str.substring(0,_funcname_str.indexOf("("));
    if( !methodDef.isContainsMethodName(_funcname_str) ){
    	methodDef.addMethodName(_funcname_str);
    	methodDef.addMethodCode(code);
    }
    
    sb.append(basetab + "    ");
    sb.append( "Boolean ").append(varname).append(" = null;" );
    sb.append( CR );
    // Any exception while evaluating the condition yields FALSE, so the button is hidden rather
    // than the page failing.
    sb.append( basetab + "    " ).append( "try {" ).append( CR );
    sb.append( basetab + "        " ); sb.append(varname).append(" = "); sb.append(funcname.toString()); sb.append(";"); sb.append(CR);
    sb.append( basetab + "    " ).append("} catch (Exception e) {" ).append( CR ); sb.append(basetab + "        "); sb.append(varname).append(" = Boolean.FALSE;"); sb.append(CR);
    sb.append( basetab + "    " ).append("}" ).append( CR );
    sb.append(basetab + "    "); sb.append("return ").append(varname).append(";");
    sb.append(CR);
    sb.append(basetab); sb.append("}"); sb.append(CR);
    sb.append(CR);
  }

  /**
   * Without this call, a later run for the same model id reuses the old MethodDef4Calc, whose
   * recorded method names stop new condition code from being added.
   */
  public static void reset() {
    _instanceMap      = new LinkedHashMap<String,MethodDef4Calc>();
  }
  
}
