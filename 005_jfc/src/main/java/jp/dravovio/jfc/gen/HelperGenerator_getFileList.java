/*
 * Generates the source of a getFileList override that collects a File for each filename-valued
 * item of the model. Only items whose name ends with the model's real-filename footer are chosen.
 * Plain items are read straight from the model argument, while items under a container are read
 * inside a loop over that container's getter. The body is built in a separate buffer first, and
 * the method is emitted only when that body is not empty.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * getFileList() スケルトンメソッドをJavaソースに出力する
 */
public class HelperGenerator_getFileList extends HelperGeneratorBaseTask {

	protected Project project;
	protected Logger logger = Logger.getLogger( HelperGenerator_getFileList.class.getName() );

	public HelperGenerator_getFileList(Project project, Model model) {
		this.project = project;
		this.model = model;
	    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.HelperGeneratorBaseTask#process()
     */
    @Override
    public String process() {
        return process("");
    }

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.HelperGeneratorBaseTask#process(java.lang.String)
	 */
	@Override
	public String process( String basetab ) {
		// getFileList() ヘルパーメソッド文字列生成
		StringBuilder sb = new StringBuilder();

		// id serves both as the generated parameter name and as the receiver of the generated
		// getter calls, so the two always match.
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		String msg_param[] = new String[2];
		msg_param[0] = id + " " + classname;
		msg_param[1] = "p ActionParameter";

        sb.append(CommentGenerator.gComment(
                rman.getValue("helper.comment.getFileList"), msg_param, "return filelist."));
		sb.append("    ");
		sb.append("@Override").append(CR);
		sb.append("    ");
		sb.append("public List getFileList(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ActionParameter p) {");
		sb.append(CR);
		
		StringBuilder sb1 = new StringBuilder();
		// If output writes nothing, the method, including the comment already appended above, is
		// discarded and an empty string is returned.
		output(sb1, id);
		if( StringUtils.isNotEmpty(sb1.toString()) ){
			sb.append("        ");
			sb.append("ArrayList list = new ArrayList();");
			sb.append(CR);
			sb.append("        ");
			sb.append("String fn;");
			sb.append(CR);
			sb.append(CR);
			sb.append(sb1.toString());
			sb.append("        ");
			sb.append("return list;");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}else{
			return "";
		}
				
		return sb.toString();
	}

	/**
	 * 実ファイル名を参照する項目ごとに、ファイルをリストへ追加するコードを出力する.
	 * @param sb 出力先
	 * @param id モデル変数名
	 */
	private void output(StringBuilder sb, String id) {
		
		// An unset or empty footer means no item counts as a filename reference, so nothing is
		// generated.
		String realFilenameRefModelitemFooter = model.getRealFilenameRefModelitemFooter();
		
		if( realFilenameRefModelitemFooter == null || realFilenameRefModelitemFooter.length() == 0 )
			return;
		IModelChoice[] imc = model.getContent();
		// 未設定ならばエラーは出力しない
		if( imc == null ){
			return;
		}
		// LinkedHashMap keeps containers in the order their first matching item appears, so the
		// generated loops follow content order.
		HashMap<String, List<Modelitem>> pnameMap = new LinkedHashMap<String, List<Modelitem>>();
		for(int i=0;i<imc.length;i++){
			if( imc[i] instanceof Modelitem ){
				Modelitem mitem = (Modelitem) imc[i];
				String mitemname = mitem.getName();
				if( mitemname.endsWith(realFilenameRefModelitemFooter) ){
					// The text before the first slash names the container. With footer File,
					// att/imgFile goes under container att, while docFile is written at once. All
					// direct reads therefore come before any container loop.
					int slashIndex = mitemname.indexOf('/');
					if( slashIndex < 0 ){
						String mitemclassname = AppSchemaUtil.getModelitemClassname(mitem);
						// コンテナでは無いので、直接処理する
						outputCode(sb, mitemclassname, id, "        ");
					} else {
						// コンテナなので、マップへ格納
						String pname = mitemname.substring(0, slashIndex);
						List<Modelitem> list = pnameMap.get(pname);
						if( list == null ){
							list = new ArrayList<Modelitem>();
							pnameMap.put(pname, list);
						}
						list.add(mitem);
					}
				}
			}
		}
		for( Iterator<String> it = pnameMap.keySet().iterator();it.hasNext(); ){
			String pname = it.next();
			// A container name with no matching item in the model drops that whole group silently.
			Modelitem pmitem = AppSchemaUtil.getModelitem(pname, model);
			if( pmitem == null ){
				continue; // エラーだけどここでは無視
			}
			String pmitemclassname = AppSchemaUtil.getModelitemClassname(pmitem);
			
			// The loop variable takes the container's name, so the child reads emitted below use
			// pname as their receiver, with deeper indentation.
			sb.append("        ");
			sb.append("for (");
			sb.append(AppSchemaUtil.getPackagename(model, project));
			sb.append(pmitemclassname);
			sb.append(" ");
			sb.append(pname);
			sb.append(" : ");
			
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(pmitem.getName()));
			sb.append(") {");
			sb.append(CR);
			
			List<Modelitem> cmitems = pnameMap.get(pname); 
			for( Modelitem cmitem : cmitems ){
				String cmitemclassname = AppSchemaUtil.getModelitemClassname(cmitem);
				outputCode(sb, cmitemclassname, pname, "            ");
			}
			
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
	}
	
	/**
	 * The getter name is the receiver plus get plus the item's class name. Only a non-null result
	 * is wrapped in a File and added to list.
	 */
	private void outputCode(StringBuilder sb, String mitemclassname, String id,
			String tab) {
		sb.append(tab);
		sb.append("fn = ");
		sb.append(id);
		sb.append(".get");
		sb.append(mitemclassname);
		sb.append("();");
		sb.append(CR);
		sb.append(tab);
		sb.append("if (fn != null) {");
		sb.append(CR);
		sb.append(tab);
		sb.append("    list.add(new File(fn));");
		sb.append(CR);
		sb.append(tab);
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}
}
