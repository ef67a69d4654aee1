/*
 * Generates code that fills latitude and longitude items from an address item. The address value
 * is read through its getter on the model-id variable and, when non-empty, passed to
 * __jfc_proxy.getResultByString. The returned string array is indexed by ILLAnorm.LAT and
 * ILLAnorm.LONG. Each side is emitted only when its DefaultValue has a non-empty name, and a
 * parsed value is set only when it is greater than JavaSourceGenerator.getValidValue for double.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 緯度,経度フィールドの初期値設定処理を生成する。
 * 住所項目の値から __jfc_proxy.getResultByString() で緯度経度を求め、
 * 0 より大きい有効値の場合に lat/lon の各項目へ設定する。
 */
public class HelperGeneratorSubTask_defaultValue_latlon extends HelperGeneratorSubTask
{
   protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_latlon.class.getName());

   /**
    * Either DefaultValue may be null or unnamed; only its name is used, as the setter target.
    */
   DefaultValue dv_lat;
   DefaultValue dv_lon;
   /**
    * Name of the address item; it also names local variables in the generated code.
    */
   String adrfield;

   /**
    * @param adrfield 住所の定義された項目名
    * @param dv_lat lat定義のセット代入先
    * @param dv_lon lon定義のセット代入先
    */
   public HelperGeneratorSubTask_defaultValue_latlon(
                  Project project, Model model,
                  String adrfield,
                  DefaultValue dv_lat, DefaultValue dv_lon)
   {
      super(project, model);
      this.adrfield = adrfield;
      this.dv_lat = dv_lat;
      this.dv_lon = dv_lon;
   }

   @Override
   public void process0()
   {
      String dvname_lat = (dv_lat!=null) ?  dv_lat.getName() : null;
      String dvname_lon = (dv_lon!=null) ?  dv_lon.getName() : null;
      // When neither name is present nothing is emitted, not even the comment line.
      if ((dvname_lat==null||dvname_lat.length()==0) &&
      (dvname_lon==null||dvname_lon.length()==0))
         return;

      sb.append(basetab + "    ");
      sb.append("// " + rman.getValue("helper.comment.dv.latlon"));
      sb.append(CR);

      // The model id serves as the name of the generated object variable. For adrfield address,
      // the code declares String address from that object's getter and stores the lookup result in
      // r_address.
      String id = model.getId();
      sb.append(basetab + "    ");
      sb.append("String ");
      sb.append(adrfield);
      sb.append(" = ");
      sb.append(id);
      sb.append(JavaSourceGenerator.getterFullMethod(adrfield));
      sb.append(";");
      sb.append(CR);

      sb.append(basetab + "    ");
      sb.append("if (");
      sb.append(adrfield);
      sb.append(" != null && ");
      sb.append(adrfield);
      sb.append(".length() > 0) {");
      sb.append(CR);

      sb.append(basetab + "        ");
      sb.append("String[] ");
      sb.append("r_"+adrfield);
      sb.append(" = __jfc_proxy.getResultByString(");
      sb.append(adrfield);
      sb.append(");");
      sb.append(CR);

      // For a latitude name such as lat, the code declares _lat_ for the raw string and lat0 for
      // its double value from StringUtil.doubleValue. A null or empty string skips the setter.
      if (dvname_lat != null && dvname_lat.length() > 0) {
         sb.append(basetab + "        ");
         sb.append("String ");
         sb.append("_"+dvname_lat+"_");
         sb.append(" = ");
         sb.append("r_"+adrfield);
         sb.append("[jp.dravovio.anorm.horb.ILLAnorm.LAT];");
         sb.append(CR);

         sb.append(basetab + "        ");
         sb.append("if (");
         sb.append("_"+dvname_lat+"_");
         sb.append(" != null && ");
         sb.append("_"+dvname_lat+"_");
         sb.append(".length() > 0) {");
         sb.append(CR);

         sb.append(basetab + "            ");
         sb.append("double ");
         sb.append(dvname_lat+"0");
         sb.append(" = ");
         sb.append("StringUtil.doubleValue(");
         sb.append("_"+dvname_lat+"_");
         sb.append(");");
         sb.append(CR);

         // The setter line is the only body of this generated if statement and is emitted without
         // braces.
         sb.append(basetab + "            ");
         sb.append("if (");
         sb.append(dvname_lat+"0");
         sb.append(" > ");
         sb.append(JavaSourceGenerator.getValidValue("double"));
         sb.append(")");
         sb.append(CR);

         sb.append(basetab + "                ");
         sb.append(id);
         sb.append(".");
         sb.append(JavaSourceGenerator.setterMethod(dvname_lat));					// setter
         sb.append("(");
            sb.append(dvname_lat+"0");
         sb.append(");");
         sb.append(CR);

         sb.append(basetab + "        ");
         sb.append("}");
         sb.append(CR);
      }

      // The longitude block mirrors the latitude one, using the LONG index and the lon name.
      if (dvname_lon != null && dvname_lon.length() > 0) {
         sb.append(basetab + "        ");
         sb.append("String ");
         sb.append("_"+dvname_lon+"_");
         sb.append(" = ");
         sb.append("r_"+adrfield);
         sb.append("[jp.dravovio.anorm.horb.ILLAnorm.LONG];");
         sb.append(CR);

         sb.append(basetab + "        ");
         sb.append("if (");
         sb.append("_"+dvname_lon+"_");
         sb.append(" != null && ");
         sb.append("_"+dvname_lon+"_");
         sb.append(".length() > 0) {");
         sb.append(CR);

         sb.append(basetab + "            ");
         sb.append("double ");
         sb.append(dvname_lon+"0");
         sb.append(" = ");
         sb.append("StringUtil.doubleValue(");
         sb.append("_"+dvname_lon+"_");
         sb.append(");");
         sb.append(CR);

         sb.append(basetab + "            ");
         sb.append("if (");
         sb.append(dvname_lon+"0");
         sb.append(" > ");
         sb.append(JavaSourceGenerator.getValidValue("double"));
         sb.append(")");
         sb.append(CR);

         sb.append(basetab + "                ");
         sb.append(id);
         sb.append(".");
         sb.append(JavaSourceGenerator.setterMethod(dvname_lon));					// setter
         sb.append("(");
            sb.append(dvname_lon+"0");
         sb.append(");");
         sb.append(CR);

         sb.append(basetab + "        ");
         sb.append("}");
         sb.append(CR);
      }
      // Closes the generated non-empty address check.
      sb.append(basetab + "    ");
      sb.append("}");
      sb.append(CR);
   }
}
