/*
 * Turns an integer of at most 12 digits into text in two steps. separate_call first lays out the
 * digits plainly, with thousands commas, with 億 and 万 group units, or as full positional kanji.
 * type_call then rewrites each digit character as ASCII, full-width, kanji or formal kanji.
 * process returns null for more than 12 digits or for sep or type outside 0 to 3. A minus sign is
 * added between the two steps and passes through the second one unchanged.
 */
package jp.dravovio.util;

public class NumToJText
{
	/**
	 * Sample run; for instance the second line turns 123456789 with sep 1 and type 3 into
	 * 壱弐参,四五六,七八九.
	 */
	public static void main(String[] args){

		//テスト用
		System.out.println(new NumToJText().process(123456789l,0,3));
		System.out.println(new NumToJText().process(123456789l,1,3));
		System.out.println(new NumToJText().process(123456789l,2,3));
		System.out.println(new NumToJText().process(123456789l,3,3));
		System.out.println(new NumToJText().process(59234271l,3,3));

	}

	//process(value, sep, type)
	//           変換する値、区切り式、型(単語変換)の３つの引数を持つ
	public String process(long value, int sep, int type)
	{
		//12桁よりも多い時、エラーを返す
		if(check_keta(value) > 12){
			return(null);
		}
		//sep,typeが各上限値を超えた時エラーを返す
		if(sep < 0 || 3 < sep || type < 0 || 3 < type){
			//エラー処理
			  return(null);
		}

		//sepとtypeを確認、適切でない場合は0とする処理
		check_input2(sep, type);

		// check_keta is given the signed value, but integer division gives the same digit count
		// for negatives, so keta matches the length of str.
		String str = String.valueOf(Math.abs(value));
		int keta = check_keta(value);

		//入力された値を１桁ごとに分割する
		String[] num = new String[keta];
		bunkai(keta, num, str);

		//区切り方
		String ret = separate_call(sep, keta, num);
		if (value < 0)
			ret = "-".concat(ret);

		//型変換
        //区切り方でretの桁数が変わる可能性があるので再設定したnum[]が必要
		num = new String[ret.length()];
		// ret is split again because separators and units change its length; e.g. 1234567 becomes
		// the nine characters 1,234,567.
		bunkai(ret.length(), num, ret);
		ret = type_call(type, ret.length(), num);

		return(ret);
	}
	//int型のオーバーロード
	public String process(int value,int sep,int type){
		String ret;
		//数値をlongに変換し、型のみオーバーロード
		ret = process((long)value,sep,type);
		return ret;
	}

	private void check_input2(int sep, int type)
	{
		if (!((0 <= sep) && (sep <= 3)))
			sep = 0;
		if (!((0 <= type) && (type <= 3)))
			type = 0;
	}

	/**
	 * Counts decimal digits by dividing by growing powers of ten. For 12345 the quotient stays
	 * non-zero up to 10000 and is zero at 100000, so the result is 5. For 0 it is 1.
	 */
	private int check_keta(long num)
	{
		int i = 1;
		for (long j = 10; (num / j) != 0; i++)
			j *= 10;

		return(i);
	}

	/**
	 * Splits str into single-character strings, which needs str to have at least keta characters.
	 */
	private void bunkai(int keta, String[] num, String str)
	{
		for (int i = 0, j = 1; i < keta; i++,j++)
			num[i] = str.substring(i, j);
	}

	private String separate_call(int sep, int keta, String[] num)
	{
		String ret = "";
		if (sep == 0)
			ret = sep0(keta, num);
		else if (sep == 1)
			ret = sep1(keta, num);
		else if (sep == 2)
			ret = sep2(keta, num);
		else if (sep == 3)
			ret = sep3(keta, num);

		return(ret);
	}

	private String sep0(int keta, String[] num)
	{
		String ret = "";
		for (int i = 0; i < keta; i++)
			ret = ret.concat(num[i]);
		return ret;
	}

	private String sep1(int keta, String[] num)
	{
		String ret = "";
		for (int i = 0; i < keta; i++){
			// A comma goes before each index whose remainder mod 3 equals keta's. For keta 7 that
			// is indexes 1 and 4, so 1234567 becomes 1,234,567.
			if (((keta % 3) == (i % 3)) && (i != 0))
				ret = ret.concat(",");
			ret = ret.concat(num[i]);
		}
		return(ret);
	}

	private String sep2(int keta, String[] num)
	{
		String ret = "";
		String[] b_tanni = {"億", "万" };
		int count = 0;
		int place = keta;
		// zero_flug stays 1 until a non-zero digit is seen in the current group, so the group's
		// leading zeros are dropped. It is reset for each group.
		int zero_flug = 1;

		// Digits are handled in groups of up to four, ending in 億, 万 and the last four digits. For
		// 123456789 this gives 1億2345万6789, and 100000005 gives 1億5 because the all-zero middle
		// group adds no 万.
		if((9 <= place) && (place <= 12))
		{
		//大きいところの処理
			for (int i = 0; i <= (place - 9); i++)
			{
				if (!num[(keta - place) + i].matches("0")){
					ret = ret.concat(num[(keta - place) + i]);	//ゼロではない時
					count++;									//数値を足す
					zero_flug = 0;

				}else if (zero_flug == 0){						//ゼロの時
					ret = ret.concat(num[(keta - place) + i]);
					count++;
				}
			}
			if (count != 0)
				ret = ret.concat(b_tanni[0]);					//「億」を加える


			//初期化
			count = 0;
			zero_flug = 1;
			place = 8;
		}
		if((5 <= place) && (place <= 8))
		{
		//中くらいの処理
			for (int i = 0; i <= (place - 5); i++)
			{
				if (!num[(keta - place) + i].matches("0")){
					ret = ret.concat(num[(keta - place) + i]);
					count++;
					zero_flug = 0;

				}else if (zero_flug == 0){
					ret = ret.concat(num[(keta - place) + i]);
					count++;
				}
			}
			if (count != 0)
				ret = ret.concat(b_tanni[1]);
			//初期化
			count = 0;
			zero_flug = 1;
			place = 4;
		}
		if(place <= 4)
		{
		//少ないところの処理
			for (int i = 0; i <= (place - 1); i++)
			{
				if (!num[(keta - place) + i].matches("0")){
					ret = ret.concat(num[(keta - place) + i]);
					zero_flug = 0;

				}
				else if (zero_flug == 0){
					ret = ret.concat(num[(keta - place) + i]);
				}
			}
		}
		// Only an all-zero input, i.e. 0, leaves ret empty.
		if (ret.length() == 0)
			ret = "0";
		return(ret);
	}

	private String sep3(int keta, String[] num)
	{
		String[] s_tanni = {"千", "百", "十", "" };
		String[] b_tanni = {"億", "万" };
		String ret = "";
		int count = 0;
		int place = keta;

		if((9 <= place) && (place <= 12))
		{
		//大きいところの処理
			int tanni = place % 4;
			/*'1'で始まる場合、'0'の時など場合分けが必要
			　 ...1111...の時、ex.)3333 4444 5555 6666
			        '位'単位が連続する時には繰り返す'位'が0の時には'1千'ではなく'千'と表記するため
			        処理を変えるための処理。解りにくい...
			*/
			if (tanni != 0){
				// Sets the s_tanni offset so that a 1 at the group's first digit picks the right
				// unit. A group of 1 digit gives offset 7, 2 digits gives 6, 3 gives 5, and 4
				// stays 0; for 3 digits, i = 0 gives index 1 (百) and i = 1 gives index 2 (十).
				tanni = (((tanni % 4) + 2) / (tanni % 4));
				tanni += 4;
			}

			for (int i = 0; i <= (place - 9); i++)
			{
				// A 1 in any place but the ones place is written as the unit alone, e.g. 千 rather
				// than 1千. (place + 3) % 4 is the index of the ones digit within the group.
				if (num[(keta - place) + i].matches("1"))	//1の場合
				{
					//2桁の数値以上の場合は頭の数字は必ず必要であるため
					if (((place + 3) % 4) != i){
						ret = ret.concat(s_tanni[(tanni + i) % 4]);
						count++;
					}else{
						ret = ret.concat(num[(keta - place) + i]);
						count++;
					}

				}else if(!num[(keta - place) + i].matches("0")){	//0以外の数字の時
					// Other non-zero digits are followed by the unit of their place; zeros are
					// written not at all. E.g. 59234271 becomes 5千9百2十3万4千2百7十1.
					ret = ret.concat(num[(keta - place) + i]).concat(s_tanni[(i + 4 - (place % 4)) % 4]);
					count++;
				}
			}
			if (count != 0)
				ret = ret.concat(b_tanni[0]);
			//初期化
			count = 0;
			place = 8;
		}
		if((5 <= place) && (place <= 8))
		{
		//中くらいの数値の処理
			int tanni = place % 4;
			if (tanni != 0){
				tanni = (((tanni % 4) + 2) / (tanni % 4));
				tanni += 4;
			}

			for (int i = 0; i <= (place - 5); i++)
			{
				if (num[(keta - place) + i].matches("1"))
				{
					if (((place + 3) % 4) != i){
						ret = ret.concat(s_tanni[(tanni + i) % 4]);
						count++;
					}else{
						ret = ret.concat(num[(keta - place) + i]);
						count++;
					}
				}else if(!num[(keta - place) + i].matches("0")){
					ret = ret.concat(num[(keta - place) + i]).concat(s_tanni[(i + 4 - (place % 4)) % 4]);
					count++;
				}

			}
			if (count != 0)
				ret = ret.concat(b_tanni[1]);
			//初期化
			count = 0;
			place = 4;
		}
		if(place <= 4)
		{
		//少ない数値の処理
			int tanni = place % 4;
			if (tanni != 0){
				tanni = (((tanni % 4) + 2) / (tanni % 4));
				tanni += 4;
			}

			for (int i = 0; i <= (place - 1); i++)
			{
				if (num[(keta - place) + i].matches("1"))
				{
					if (((place + 3) % 4) != i){
						//2桁以上の時
						ret = ret.concat(s_tanni[(tanni + i) % 4]);
					} else {
						//一桁のとき
						ret = ret.concat(num[(keta - place) + i]);
					}

				}else if(!num[(keta - place) + i].matches("0")){
					ret = ret.concat(num[(keta - place) + i]).concat(s_tanni[(i + 4 - (place % 4)) % 4]);
				}
			}
		}
		if (ret.length() == 0)
			ret = "0";
		return(ret);
	}

	private String type_call(int type, int length, String[] num)
	{
		String ret = "";
		switch (type)
		{
			case 0:
				ret = type0(length, num);
				break;
			case 1:
				ret = type1(length, num);
				break;
			case 2:
				ret = type2(length, num);
				break;
			// Type 3 is reached through default, as is any other value, though process only lets 0
			// to 3 in.
			default:
				ret = type3(length, num);
				break;
		}

		return(ret);
	}

	private String type0(int length, String[] num)
	{
		String ret = "";
		for (int i = 0; i < length; i++)
			ret = ret.concat(num[i]);
		return(ret);
	}

	private String type1(int length, String[] num)
	{
		String ret = "";
		for (int i = 0; i < length; i++){
			// Maps ASCII digits to full-width digits. Commas, units and the minus sign pass
			// through unchanged.
			if (num[i].matches("0"))
				ret = ret.concat("０");
			else if (num[i].matches("1"))
				ret = ret.concat("１");
			else if (num[i].matches("2"))
				ret = ret.concat("２");
			else if (num[i].matches("3"))
				ret = ret.concat("３");
			else if (num[i].matches("4"))
				ret = ret.concat("４");
			else if (num[i].matches("5"))
				ret = ret.concat("５");
			else if (num[i].matches("6"))
				ret = ret.concat("６");
			else if (num[i].matches("7"))
				ret = ret.concat("７");
			else if (num[i].matches("8"))
				ret = ret.concat("８");
			else if (num[i].matches("9"))
				ret = ret.concat("９");
			else
				ret = ret.concat(num[i]);
		}
		return(ret);
	}

	private String type2(int length, String[] num)
	{
		String ret = "";
		for (int i = 0; i < length; i++){
			// Digits 1 to 9 become kanji, but 0 becomes a full-width zero.
			if (num[i].matches("0"))
				ret = ret.concat("０");
			else if (num[i].matches("1"))
				ret = ret.concat("一");
			else if (num[i].matches("2"))
				ret = ret.concat("二");
			else if (num[i].matches("3"))
				ret = ret.concat("三");
			else if (num[i].matches("4"))
				ret = ret.concat("四");
			else if (num[i].matches("5"))
				ret = ret.concat("五");
			else if (num[i].matches("6"))
				ret = ret.concat("六");
			else if (num[i].matches("7"))
				ret = ret.concat("七");
			else if (num[i].matches("8"))
				ret = ret.concat("八");
			else if (num[i].matches("9"))
				ret = ret.concat("九");
			else
				ret = ret.concat(num[i]);
		}

		return(ret);
	}

	private String type3(int length, String[] num)
	{
		String ret = "";
		for (int i = 0; i < length; i++){
			// Formal forms are used for 0 to 3, and the unit 十 from sep3 becomes 拾. So
			// 1億2千3百4十5万6千7百8十9 becomes 壱億弐千参百四拾五万六千七百八拾九.
			if (num[i].matches("0"))
				ret = ret.concat("零");
			else if (num[i].matches("1"))
				ret = ret.concat("壱");
			else if (num[i].matches("2"))
				ret = ret.concat("弐");
			else if (num[i].matches("3"))
				ret = ret.concat("参");
			else if (num[i].matches("4"))
				ret = ret.concat("四");
			else if (num[i].matches("5"))
				ret = ret.concat("五");
			else if (num[i].matches("6"))
				ret = ret.concat("六");
			else if (num[i].matches("7"))
				ret = ret.concat("七");
			else if (num[i].matches("8"))
				ret = ret.concat("八");
			else if (num[i].matches("9"))
				ret = ret.concat("九");
			else if (num[i].matches("十"))
				ret =ret.concat("拾");
			else
				ret = ret.concat(num[i]);
		}

		return(ret);
	}

}
