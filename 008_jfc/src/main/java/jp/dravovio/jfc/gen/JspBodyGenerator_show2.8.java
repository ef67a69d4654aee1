package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the JSP body for the show screen. For each display item it writes a label div and a
 * content div and registers their CSS attributes with cssLayout. With tplman set, markup goes into
 * template blocks instead of sb.
 */
public class JspBodyGenerator_show2 extends JspBodyGenerator {

	private boolean debug = false;

	protected boolean isJspGenCondition = false;

	protected CSSLayout cssLayout;

	/**
	 * Returns whether the caller must emit the closing tag. It is false only on a condition screen
	 * for a "1jshparam" item whose width is missing or "100%". When the label is shown, attrMap
	 * must be non-null.
	 */
	protected boolean gStartElement( StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String,Object> attrMap ){

		if( tplman == null ) sb.append( comment( "gStartElement" ) );
		String name = createSelectName( ditem, sitem );
		if( id == null ) id = getMatchTarget();

		StringBuilder label_css_sb = new StringBuilder();
		StringBuilder content_css_sb = new StringBuilder();

		String labelclass = cssLayout.getLabelClassName( ditem );
		
		String _labelclass = ditem.getLabelClass();
		if( _labelclass == null || _labelclass.length() == 0 ){
			if( attrMap != null ) _labelclass = (String) attrMap.get("labelclass");
		}
		if( _labelclass == null || _labelclass.length() == 0 ){
			_labelclass = "clabel" + " " + "normal";
		} else {
			// display_label_nowrap などの対応
			if( _labelclass.startsWith("display_label" ) ){
				String n_labelclass = "clabel" + " " + "normal";
				if( labelclass.indexOf("_nowrap") > 0 ) n_labelclass += " nowrap";
				if( _labelclass.indexOf("_notnull") > 0 ) n_labelclass += " notnull";
				if( _labelclass.indexOf("_readonly") > 0 ) n_labelclass += " readonly";
				_labelclass = n_labelclass;
			}
		}
		// The layout class comes first and the display class follows, e.g. "<layout> clabel normal
		// notnull".
		labelclass += " " + _labelclass;

		String labelwidth = ditem.getLabelwidth();
		if( labelwidth == null || labelwidth.length() == 0 ){
			if( attrMap != null ) labelwidth = (String) attrMap.get("labelwidth");
		}
		String labelheight = ditem.getLabelheight();
		if( labelheight == null || labelheight.length() == 0 ){
			if( attrMap != null ) labelheight = (String) attrMap.get("labelheight");
		}
		if( ditem.getLabelnowrap() ){
			// The leading space in " nowrap" keeps the class from being added twice; the same rule
			// applies to " notnull" and " readonly".
			if( labelclass.indexOf(" nowrap") < 0 ) labelclass += " nowrap";
		}

		String thalign = ditem.getThalign();
		String thvalign = ditem.getThvalign();

		boolean isDisplayLabel = ditem.getDisplaylabel();
		// ラベル表示しない場合でも、追加の表示要素やtipsがあるときは出力する
		if( ! isDisplayLabel ){
			// 項目にtipなど表示する要素があるかどうか確認する
			boolean b = gStartElement_has_additional( ditem, pitem, sitem );
			if( b ) isDisplayLabel = true;
		}
		if( ! isDisplayLabel ){
			String tips = ditem.getTips();
			if( tips != null && tips.length() > 0 ) isDisplayLabel = true;
		}

		// ラベル揃えが"column"のときは親要素を取得する
		boolean isColumn = "column".equals( ditem.getLabelalign() );
		Object parent = null;
		// Only column layout and hidden labels need the parent; outputColumnDiv casts it to
		// Displayitemgroup.
		if( isColumn || isDisplayLabel == false ) parent = getParentNode( ditem );

		Control control = AppSchemaUtil.getControlTypeIsReadonly( pitem );

		StringBuilder sb4control = new StringBuilder();

		// ラベル

		String label = null;
		if( ditem != null ){
			// ユーザが設定したラベルかラベル名
			if( StringUtils.isNotBlank( ditem.getLabel() ) ){
				label = ditem.getLabel();
			}
			if( StringUtils.isBlank( label ) ){
				label = ditem.getLabelname();
			}
		}
		if( label == null && pitem != null ){
			label = pitem.getLabel();
			if( label == null || label.length() == 0 ){
				label = pitem.getName();
			}
			if( label == null || label.length() == 0 ){
				label = ditem.getName();
			}
		}
		if( AppSchemaUtil.hasNotnull( pitem, sitem ) ){
			// 必須チェック
			if( labelclass.indexOf(" notnull") < 0 ) labelclass = labelclass + " notnull";
		}

		String rkey = null;
		if( label != null && label.length() > 0 ){
			label = getLabelBodyPart( label );
			rkey = createResourceKey( ditem.getName(), label );
			JFCAppResourceGenerator.put( rkey, label );
		}

		String _name = ( ditem != null )? ditem.getName() : pitem.getName();

		String labelid = AppSchemaUtil.createNameAttribute( project, _name, pmodel, false, true, null );

		boolean wrappedDiv4Column = false;

		if( isDisplayLabel ){

			// With a control, the label is emitted twice inside c:choose: a complete div in the
			// readonly branch and an open div in the otherwise branch. The shared code below
			// finishes that second div, and the choose is closed after it.
			if( control != null ){
				// controlのコード値指定による表示専用の対応
				sb4control.append( "<c:choose>" );
				sb4control.append( "<c:when test=\"${" );
				sb4control.append( convertELId(id) + "." );
				sb4control.append( convertELProperty( name ) );
				Modelitem _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef( project, pmodel.getIdref(), sitem );
				// Master-switch, combo and multiple items hold a list, so the readonly test reads
				// the first element's controlType.
				if( _sitem != null && ( "storeref".equals( _sitem.getType() ) || "masterref".equals( _sitem.getType() ) || "combo".equals( _sitem.getDualinputmethod() ) ) || _sitem.getMultiple() ){
					// マスター切替項目 or 複数に対応
					sb4control.append( "[0]" );
				}
				sb4control.append( ".controlType == 'readonly'}\">" );

				if( tplman == null ){
					insertWagbyBlockTag( getMatchTarget() + "." + ditem.getName() + ".control_when", sb4control );
					sb.append( sb4control.toString() );
				} else {
					insertWagbyCommentInTemplate( sb4control );
					tplman.addContent( getMatchTarget() + "." + ditem.getName() + ".control_when", sb4control.toString() );
				}
				if( tplman == null ){
					if( isColumn ){
						outputColumnDiv( ditem, parent, sb );
						wrappedDiv4Column = true;
					}
					sb.append( "<div" ).append( gAttrTag("id","label_" + labelid) ).append( gAttrTag("class",labelclass) );
					if( labelwidth != null && labelwidth.length() > 0 ){
						if( tplman == null ){
							sb.append( gAttrTag("width",labelwidth) );
						}
					}
					if( labelheight != null && labelheight.length() > 0 ){
						if( tplman == null ){
							sb.append( gAttrTag("height",labelheight) );
						}
					}
					// The update2 generator puts no tabindex on labels.
					if( ! ( this instanceof JspBodyGenerator_update2 ) ){
						if( ditem.getTabindex() > 0 ){
							sb.append( gAttrTag("tabindex", Integer.toString( ditem.getTabindex() )) );
						}
					}

					// Labelstyleプロパティの対応
					String labelstyle = ditem.getLabelstyle();
					if( StringUtils.isNotBlank(labelstyle)  ){
						sb.append( gAttrTag( "style", labelstyle ) );
					}

					sb.append( gThAlignProperty( thalign, thvalign ) );
					sb.append( ">" );
				}
				if( label != null && label.length() > 0 ){
					StringBuilder sb1 = new StringBuilder();
					sb1.append( "<fmt:message key=\"" );
					sb1.append( rkey );
					sb1.append( "\"/>" );
					if( tplman == null ){
						insertWagbyBlockTag( rkey + ".label", sb1 );
						sb.append( sb1.toString() );
					} else {
						insertWagbyCommentInTemplate( sb1 );
						tplman.addContent( rkey + ".label", sb1.toString() );
					}
				}
				if( tplman == null ) sb.append( "</div>" );

				StringBuilder sb2 = new StringBuilder();
				sb2.append( "</c:when>" );
				sb2.append( "<c:otherwise>" );
				if( tplman == null ){
					insertWagbyBlockTag( getMatchTarget() + "." + ditem.getName() + ".control_otherwise", sb2 );
					sb.append( sb2.toString() );
				} else {
					insertWagbyCommentInTemplate( sb2 );
					tplman.addContent( getMatchTarget() + "." + ditem.getName() + ".control_otherwise", sb2.toString() );
				}

				if( tplman == null ){
					sb.append( "<div" ).append( gAttrTag("id","label_" + labelid) ).append( gAttrTag("class",labelclass) );
				}
			} else {
				if( tplman == null ){
					if( isColumn ){
						outputColumnDiv( ditem, parent, sb );
						wrappedDiv4Column = true;
					}
					sb.append( "<div" ).append( gAttrTag("id","label_" + labelid) );
					if( ditem != null 
					&&  ( "readonly".equals( ditem.getType() ) || ditem.getReadonly() ) ){
						if( labelclass.indexOf(" readonly") < 0 ) labelclass += " readonly";
					}
					sb.append( gAttrTag("class",labelclass) );
				}
			}
			// These attributes go to cssLayout rather than into the tag; tplman output gets none
			// except style and #ThFlag1.
			if( labelwidth != null && labelwidth.length() > 0 ){
				if( tplman == null ) label_css_sb.append( gAttrTag("width",labelwidth) );
			}
			if( labelheight != null && labelheight.length() > 0 ){
				if( tplman == null ) label_css_sb.append( gAttrTag("height",labelheight) );
			}
			if( ! ( this instanceof JspBodyGenerator_update2 ) ){
				if( ditem.getTabindex() > 0 ){
					if( tplman == null ) label_css_sb.append( gAttrTag("tabindex", Integer.toString( ditem.getTabindex() )) );
				}
			}

			if( attrMap.containsKey( "#ThFlag1" ) ){
				label_css_sb.append( gAttrTag( "#ThFlag1", "true" ) );
			}

			if( tplman == null ) label_css_sb.append( gThAlignProperty( thalign, thvalign ) );

			String labelstyle = ditem.getLabelstyle();
			if( StringUtils.isNotBlank(labelstyle)  ){
				label_css_sb.append( gAttrTag( "style", labelstyle ) );
			}
			// Closes the opening tag of the label div begun in either branch above.
			if( tplman == null ) sb.append( ">" );

			if( label != null && label.length() > 0 ){
				StringBuilder sb0 = new StringBuilder();
				sb0.append( "<fmt:message key=\"" );
				sb0.append( rkey );
				sb0.append( "\"/>" );
				if( tplman == null ){
					insertWagbyBlockTag( getMatchTarget() + "." + ditem.getName() + ".label", sb0 );
					sb.append( sb0.toString() );
				} else {
					insertWagbyCommentInTemplate( sb0 );
					tplman.addContent( getMatchTarget() + "." + ditem.getName() + ".label", sb0.toString() );
				}
			}

			gStartElement_additional( sb, ditem, pitem, sitem, id, attrMap );
			gStartElement_addImage( sb, ditem, pitem );
			gStartElement_addText( sb, ditem, pitem );

			gStartElement_addTips( sb, ditem, pitem );

			if( tplman == null ){
				sb.append( "</div>" );

				// CSSLayoutに情報を登録
				cssLayout.addLabel( pmodel, ditem, "label_" + labelid, label_css_sb.toString() );
			}

			if( control != null ){
				StringBuilder sb0 = new StringBuilder();
				sb0.append( "</c:otherwise>" );
				sb0.append( "</c:choose>" );
				if( tplman == null ){
					insertWagbyBlockTag( getMatchTarget() + "." + ditem.getName() + ".control_finish", sb0 );
					sb.append( sb0.toString() );
				} else {
					insertWagbyCommentInTemplate( sb0 );
					tplman.addContent( getMatchTarget() + "." + ditem.getName() + ".control_finish", sb0.toString() );
				}
			}
		}

		boolean needsCloseTag = true;

		String rkey4tooltip = null;
		String tooltip = ditem.getTooltip();
		if( StringUtils.isNotBlank( tooltip ) ){
			Model smodel = AppSchemaUtil.getStoreModel( pmodel );
			// The key includes the action type, so one item gets separate tooltip resources per
			// screen.
			rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey( smodel.getId(), ditem.getName() + ".tooltip." + getActionType(), tooltip );
			JFCAppResourceGenerator.put( rkey4tooltip, tooltip );
		}

		if( tplman == null ){

			// valueClass の既定値を設定する
			if( attrMap != null ){
				// An existing valueClass is kept. Multiple-row display uses the EL ${valueClass},
				// which is resolved when the JSP runs.
				if( ! attrMap.containsKey( "valueClass" ) ){
					if( displaymodel != null && displaymodel.getMultiple() ){
						// 複数行の場合
						attrMap.put( "valueClass", "${valueClass}" );
					} else {
						attrMap.put( "valueClass", "cfield noalign" );
					}
				}
			}

			boolean needsChangeAlign = false;
			String n_align = ditem.getAlign();
			String n_valign = ditem.getValign();
			String s_align = null;
			String s_valign = null;

			// 詳細画面と配置が異なる場合は表示専用時の配置に切り替える
			String actionType = getActionType();
			// Editable screens with a control use the show screen's alignment in the readonly
			// case. The first presentation that contains an item of the same name decides.
			if( control != null && ( "insert".equals( actionType ) || "update".equals( actionType ) || "copy".equals( actionType ) ) ){
				// 該当する項目情報(Displayitem)を取得
				Action showAction = AppSchemaUtil.getActionByModelIdAndType( project, pmodel.getIdref(), "show" );
				if( showAction != null ){
					Presentation[] _presentations = AppSchemaUtil.getPresentation( project, showAction );
					if( _presentations != null ){
						Displayitem s_ditem = null;
						for( Presentation _presentation : _presentations ){
							s_ditem = AppSchemaUtil.getDisplayitem( ditem.getName(), _presentation );
							if( s_ditem != null ) break;
						}
						if( s_ditem != null ){
							s_align = s_ditem.getAlign();
							s_valign = s_ditem.getValign();
							if( ! StringUtils.equals( n_align, s_align )
							||  ! StringUtils.equals( n_valign, s_valign )){
								needsChangeAlign = true;
							}
						}
					}
				}
			}

			Map<String,Object> attrMap2 = createAttrMap( ditem, attrMap );
			setProperWidth4AttrMap( ditem, labelwidth, attrMap2 );

			String height = ditem.getHeight();
			if( StringUtils.isNotBlank( height ) ){
				attrMap2.put( "height", height );
			}

			String[] attrs = new String[]{"valueClass","width","height","nowrap","align","valign"};

			// Opens a second c:choose. The readonly branch uses the show alignment, and the item's
			// own alignment is restored before the otherwise branch.
			if( needsChangeAlign ){
				sb.append( sb4control );
				attrMap2.put( "align", s_align );
				attrMap2.put( "valign", s_valign );
			}

			boolean isTextsearch = false;
			if( isJspGenCondition
			&&  "textsearchjshparam".equals( ditem.getName() ) ){
				isTextsearch = true;
			}

			boolean outputDiv = false;
			boolean outputTd = false;
			if( isJspGenCondition
			&& ! isTextsearch
			&&  ditem.getName().contains("jshparam") ){

				boolean isSkip = false;
				// Without a width no wrapping div is written for the condition parameter.
				if( attrMap2.get("width") == null ){
					isSkip = true;
				}
				if( ditem.getName().contains("1jshparam")
				&&  ( attrMap2.get("width") == null || "100%".equals( (String) attrMap2.get("width") ) ) ){
					needsCloseTag = false;
				}
				if( ! isSkip ){

					if( attrMap.containsKey("#needsToWrapTd4Cond") ){
						outputTd = false;
					}

					sb.append( "<div style=\"" );
					// A left-aligned condition layout uses flex; otherwise the divs float side by
					// side.
					if( isJspGenCondition && getConditionDitemgLayoutLeft() ){
						sb.append( "display: flex; " );
					} else {
						sb.append( "float: left; " );
					}
					sb.append( "width: " ).append( attrMap2.get("width") ).append(";\"" );
					outputDiv = true;
				}
			}

			StringBuilder sb_attrs = new StringBuilder();

			// 表示項目のstyleを取得してstyle属性値に設定

			// ラジオ、チェックの場合はstyleプロパティをここで設定しない
			boolean useStyle = true;
			Relation _relation = AppSchemaUtil.getRelation( sitem );
			// Radio and check items apply their style elsewhere, so an unset stylePlace adds no
			// style here.
			if( _relation != null && ("radio".equals( _relation.getType() ) || "check".equals( _relation.getType() ))  ){
				useStyle = false;
			}

			String stylePlace = ditem.getStylePlace();
			// The style is always written on the show screen, and on other screens when stylePlace
			// is "around" or "all".
			if( (useStyle && StringUtils.isEmpty( stylePlace )) || getActionType().equals( "show" ) ||
				"around".equals( stylePlace ) || "all".equals( stylePlace ) ){

				String style = JspBodyGenerator_show2.createStyle( pmodel, ditem, getActionType() );
				if( style != null && style.length() > 0 ){
					// div{}を含む場合は、その後ろの部分だけを使う
					if( style.startsWith("div{") ){
						int ptr = style.indexOf("}");
						if( ptr > 0 ){
							style = StringUtil.removePreAndPostWhitespaceWithoutInside( style.substring( ptr + 1 ) );
						} else {
							style = "";
						}
					}
					// 既に出力済みのstyle属性があれば取り除いて結合する
					String o_style = removeStyleAttribute( sb );
					if( StringUtils.isNotBlank( o_style ) ){
						if( ! o_style.endsWith(";") ) o_style += ";";
						style = o_style + style;
					}
					sb_attrs.append( gAttrTag("style",style) );
				}
			}

			if( rkey4tooltip != null ){
				sb_attrs.append( " title=\"<fmt:message key='" );
				sb_attrs.append( rkey4tooltip );
				sb_attrs.append( "'/>\"" );
			}
			// Tooltip and style attributes go to cssLayout rather than into the div; here the
			// wrapping div's opening tag is closed.
			if( outputTd || outputDiv ){
				content_css_sb.append( sb_attrs );
				sb.append( ">" );
			}

			if( needsChangeAlign && isDisplayLabel ){
				attrMap2.put( "align", n_align );
				attrMap2.put( "valign", n_valign );

				sb.append( "</c:when>" );
				sb.append( "<c:otherwise>" );
				if( isJspGenCondition
				&& ! isTextsearch
				&&  ditem.getName().contains("jshparam") ){

					if( attrMap.containsKey("#needsToWrapTd4Cond") ){
						outputTd = false;
					}

					sb.append( "<div style=\"float: left; width: " ).append( attrMap2.get("width") ).append(";\"" );
				} else {
					sb.append( "<div" );
					if( debug ) sb.append( " needsChangeAlign and isDisplayLabel " );
					gExpandAttrMap( attrMap2, attrs, sb );
				}
				sb.append( sb_attrs );
				sb.append( ">" );
				sb.append( "</c:otherwise>" );
				sb.append( "</c:choose>" );
			}

			if( wrappedDiv4Column ){
				// Tells the caller that a column div is open and must be closed after the content.
				attrMap.put( "#needsColumnClose", Boolean.TRUE );

				content_css_sb.append( gAttrTag("padding","1px") );
			}

			// CSSLayoutに情報を登録
			cssLayout.addContent( pmodel, ditem, "content_" + labelid, content_css_sb.toString() );
		}

		return needsCloseTag;
	}

	/**
	 * Opens a column div only when the parent's separate value is blank or "0". The width comes
	 * from the separate list at this item's position among the group's display items.
	 */
	private void outputColumnDiv( Displayitem ditem, Object parent, StringBuilder sb ){

		// 段組み用のdivを出力し、セパレートプロパティでの幅(width:)をここで設定
		Displayitemgroup __parent_ditemg = (Displayitemgroup) parent;
		if( StringUtils.isBlank( __parent_ditemg.getSeparate() )
		||  "0".equals( __parent_ditemg.getSeparate() ) ){
			sb.append( "<div " ); if( csslayoutdebug ) sb.append( "formodel7 " );
			sb.append( "style=\"margin-right:1px;" );
			if( parent != null && parent instanceof Displayitemgroup ){
				Displayitemgroup ditemg = (Displayitemgroup)parent;
				String separate = ditemg.getSeparate(); // 幅のリストをセパレートプロパティから作成する
				if( separate != null && ! "0".equals(separate) ){
					List<String> sepWidthList = new ArrayList<>();
					// The separate value is split on commas and spaces, so "30%, 70%" gives the
					// second item a width of 70%.
					StringTokenizer st = new StringTokenizer( separate, ", " );
					while( st.hasMoreTokens() ){
						sepWidthList.add( st.nextToken() );
					}
					// ループして自項目と同じインデックスの幅を使う
					int index = -1;
					for( IDisplayitemgroupChoice idic : ditemg.getContent() ){
						if( idic instanceof Displayitem ){
							Displayitem _ditem = (Displayitem) idic;
							++index;
							if( _ditem.getName().equals( ditem.getName() ) ){
								// Items beyond the end of the list use the last width.
								int ptr = index < sepWidthList.size() ? index : sepWidthList.size() - 1;
								sb.append( "width:" ).append( sepWidthList.get( ptr ) );
								break;
							}
						}
					}
				}
			}
			sb.append( "\">" );
		}
	}

	// ====================================
	// width属性に関するオプションの対応
	// ====================================
	/**
	 * labelwidth指定とwidth指定に応じたwidth属性を編集する
	 */
	protected void setProperWidth4AttrMap( Displayitem ditem, String labelwidth, Map<String,Object> attrMap ){
		// This applies only to items without their own width and with a label width in percent.
		// The content gets the remainder of 100%.
		if( ditem != null ){
			// 表示項目widthが未指定のときに限る
			if( StringUtils.isBlank( ditem.getWidth() ) ){
				// ラベルのwidthが設定されている場合のみ
				if( StringUtils.isNotBlank( labelwidth ) ){
					// パーセント指定のみ対応する
					if( labelwidth.endsWith("%") ){
						// 最後の%をはずす
						String __labelwidth = labelwidth.substring( 0, labelwidth.length() - 1 );
						// For example, labelwidth "30%" gives width "70%". A value that does not
						// come out above 0 leaves width unchanged.
						int _labelwidth = StringUtil.intValue( __labelwidth );
						if( _labelwidth > 0 ){
							int _width = 100 - _labelwidth;
							attrMap.put( "width", Integer.toString( _width ) + "%" );
						}
					}
				}
			}
		}
	}

	// ====================================
	// label-div 関連
	// ====================================

	protected boolean gStartElement_has_additional( Displayitem ditem, Modelitem pitem, Modelitem sitem ){
		// 既定では追加の表示要素なし
		return false;
	}

	/**
	 * A subclass hook for extra markup inside the label div, written right after the label text.
	 */
	protected void gStartElement_additional( StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String,Object> attrMap ){
		// 既定では何もしない
	}

	/**
	 * 各項目のdisplayitem/labelタイプのdisplaytextの属性を出力
	 */
	protected void gStartElement_addText( StringBuilder sb, Displayitem ditem, Modelitem pitem ){

		List<Displaytext> _l = new ArrayList<>();

		IDisplayitemChoice[] idic = ditem.getContent();
		if( idic != null ){
			for( int i = 0; i < idic.length; i++ ){
				if( idic[i] instanceof Displaytext ){
					Displaytext dtext = (Displaytext) idic[i];
					if( "label".equals( dtext.getPosition() ) ){
						_l.add( dtext );
					}
				}
			}
		}

		int size = _l.size();
		if( size == 0 ) return;

		for( int i = 0; i < size; i++ ){
			Displaytext dtext = _l.get( i );
			gBody_Displaytext( dtext, ditem, sb, createAttrMap( dtext ) );
		}

	}

	/**
	 * For a group, only the first display item's label texts are written; later items are ignored.
	 */
	protected void gStartElement_addText( StringBuilder sb, Displayitemgroup ditemg, Modelitem pitem ){

		// 項目グループでは最初の表示項目のdisplaytextのみを出力する

		IDisplayitemgroupChoice[] idigc = ditemg.getContent();

		if( idigc != null ){
			for( int i = 0; i < idigc.length; i++ ){
				if( idigc[i] instanceof Displayitem ){
					Displayitem ditem = (Displayitem) idigc[i];
					gStartElement_addText( sb, ditem, pitem );
					return; // ここで抜ける
				}
			}
		}

	}

}
