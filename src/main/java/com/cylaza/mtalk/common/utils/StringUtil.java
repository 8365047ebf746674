/*
 * Static helpers for an Android app: hashing and hex output, masking and padding strings, input
 * checks (phone, password, email, Chinese or Latin text), converting date strings between fixed
 * patterns, rounding doubles for display, splitting URL query strings, percent-decoding, reading
 * asset text and building styled text. Methods share no mutable state; the only shared field is
 * the HEX digit table used by toHex. Every date method builds a new SimpleDateFormat in the
 * default locale on each call, and most return an empty string (or a fallback value) instead of
 * throwing when parsing fails. Several checks lean on isEmpty, which also treats the literal text
 * "null" as empty.
 */
package com.cylaza.mtalk.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Type codes for replaceStar; each one selects a masking rule there.
	 */
	public static final int PHONE_STRING = 0;
	public static final int IDENTITY_STRING = 1;
	public static final int OTHERCARD_STRING = 2;
	public static final int EMAIL_STRING = 3;
	/**
	 * Digit table indexed by a nibble value 0 to 15, so the hex output is upper case.
	 */
	private static final String HEX = "0123456789ABCDEF";
	
	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 upper-case hex
	 * characters; null or "" gives null, as does a missing MD5 provider.
	 */
	public static String toMD5(String content) {
		if (content == null || "".equals(content)) {
			return null;
		}

		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(content.getBytes());
			return toHex(digest.digest());

		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
	
	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		// Two hex characters per byte, so the buffer is sized exactly.
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	/**
	 * Writes the high nibble, then the low one; masking with 0x0f after the shift keeps negative
	 * bytes in range, so byte -1 gives "FF" and 0x0A gives "0A".
	 */
	private static void appendHex(StringBuffer sb, byte b) {
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

    /** 获取系统语言  */
    public static String getSystemLang() {

    	// Locale.toString joins language and country with an underscore, for example "zh_CN".
    	return Locale.getDefault().toString();
    }

	/**处理字符串为null的情况，转为空字符串*/
	public static String convertEmpty(String content) {
		
		// Because isEmpty also matches "null" in any case, both null and "NULL" come back as "".
		if(isEmpty(content)){ 
			return "";
		}else {
			return content.trim();
		}
	}
	
	
	/**
	 * 时间格式化 yyyy-mm-dd --- yyyymmdd
	 * @param date
	 */
	public static String getYYYYMMDDDateString(String date){
		
        String temp = date;
        String[] details;
        // Needs exactly 10 characters after trimming and the first '-' at index 4 or later;
        // "2020-01-05" splits into three parts and becomes "20200105", and any other input comes
        // back unchanged.
        if(temp!=null&&temp.trim().length() == 10&&temp.indexOf("-")>3){
             details = temp.split("-");
            if(details.length == 3)
                temp = details[0]+details[1]+details[2];
        }

       return temp;
	}
	
	/**时间格式化 yyyymmdd --- yyyy-mm-dd*/
	public static String getYYYY_MM_DDDateString(String date){
		
	    String temp = date;
	    // Only an 8-character value is rewritten: "20200105" becomes "2020-01-05"; null or any
	    // other length comes back as given.
	    if(temp!=null&&temp.trim().length() == 8){
	    	temp = date.substring(0, 4) + "-"+ date.substring(4,6)+"-"+date.substring(6, 8);
	    }
	    
	    return temp;
	}
	
	
	public static boolean isEmpty(String data) {
        // Blank text counts as empty, and so does the word "null" in any letter case, but " null"
        // with surrounding spaces does not, since that comparison uses the untrimmed value.
        return (data == null || data.trim().length() == 0 || "null".equalsIgnoreCase(data));
    }
	
	
	/**字符串前补0*/
	public static String patchZero(int number, int length){
		
        // Prepends zeros until the decimal text reaches length: patchZero(7, 3) gives "007", and a
        // number already at least that long is returned as is.
        StringBuffer result = new StringBuffer(String.valueOf(number));
        if(result.length() < length){
        	int diff = length - result.length();
        	for(int i=0; i<diff; ++i){
        		result.insert(0, "0");
        	}
        }
        return new String(result);
    }
	
	
	/**字符串后面补*/
	public static String tailStar(String data, int length){
		
        // Pads the trimmed value on the right with '*': ("ab", 5) gives "ab***"; longer input is
        // not cut.
        String dataTemp = (data==null? "":data.trim());
        StringBuffer buffer = new StringBuffer(dataTemp);

        if(buffer.length() < length){
            int diff = length - buffer.length();
            for(int i=0; i<diff; ++i){
                buffer.append("*");
            }
        }

        return new String(buffer);
    }
	
	/**
	 * Appends exactly three dots whenever the trimmed value is shorter than length, and never
	 * shortens it: ("ab", 5) gives "ab...", ("abcdef", 5) gives "abcdef".
	 */
	public static String tailStr(String data, int length){
		
        String dataTemp = (data==null? "":data.trim());
        StringBuffer buffer = new StringBuffer(dataTemp);

        if(buffer.length() < length){
            int diff = 3;
            for(int i=0; i<diff; ++i){
                buffer.append(".");
            }
        }

        return new String(buffer);
    }
	
	/**中间隐藏：长度大于9时保留前3位和后6位，其余用*替换*/
	public static String middleStar(String data){
		
        String dataTemp = (data==null? "":data.trim());
        int length = dataTemp.length();
        StringBuffer buffer = new StringBuffer(dataTemp);
	    // Keeps 3 leading and 6 trailing characters and puts one '*' for each character in
	    // between: "13812345678" (11 characters) becomes "138**345678". Nine characters or fewer
	    // come back trimmed but unmasked.
	    if(length>9){
	    	buffer = new StringBuffer(buffer.substring(0, 3));
			for(int i = 0;i<(length-9);++i){
				buffer.append("*");
			}
			int tmp = length-6;
			buffer.append(dataTemp.substring(tmp));
	    }
        
        return new String( buffer );
    }
	
	
	
	/**不允许包含：",',\n,\r,--,<,>,?,？,%,$,@,!,#,^,&,*,(,),|,,,￥*/
	public static boolean isSecureString(String data){
		
		// Any one listed substring is enough to fail; the loop stops at the first hit.
		boolean ret = true;
		isEmpty(data);
		String[] replace = new String[]{"\"","'","\n","\r","--","<",">","?","？","%","$","@"
				,"!","#","^","&","*","(",")","|",",","￥"};
		for(String para : replace){
			if(data.contains(para)){
				ret = false;
				break;
			}
		}
		return ret;
        
    }
	
	/** 获取特殊分隔符前的字符串 */
    public static String getStringBeforeMark(String data,String mark){
        // A mark that is missing or at index 0 leaves the whole trimmed value; otherwise
        // everything before the first mark is kept, so ("a:b", ":") gives "a".
        int index = data.indexOf(mark);
        String temp= data.trim();
        if(index>0){
            temp = data.substring(0,index);
        }
        
         return temp.trim();
    }

    /**获取特殊分隔符后的字符串*/
    public static String getStringAfterMark(String data,String mark){
        // Takes the text starting one character after the first match, so for a one-character mark
        // ("a:b", ":") gives "b"; a missing mark or one at index 0 returns the whole trimmed
        // value.
        int index = data.indexOf(mark);
        String temp= data.trim();
        if(index>0){
            temp = data.substring(index+1);
        }
        
         return temp.trim();
    }


    /**判断是否是英文字符串*/
    public static boolean CharIsLetter(String data){
        boolean flag = true;
        for (int i = 0; i < data.length(); i++) {
            // Letter and at most U+007F means only ASCII A to Z and a to z pass; an empty string
            // leaves flag true.
            if(Character.isLetter(data.charAt(i)) &&  '\u007f' >= data.charAt(i)){
            }else{
                flag = false;
            }
        }
        return flag;
    }
    
    /**是否是英文字符以及空格*/
    public static boolean CharIsLetterExceptSpace(String data){
		boolean flag = true;
		// Spaces are removed before checking, so a value that is only spaces, or the word "null",
		// gives false, while "New York" gives true.
		if(isEmpty(data.replace(" ", ""))){
			flag = false;
		}else{
			String tempData = data.replace(" ", "");
			for (int i = 0; i < tempData.length(); i++) {
				if(Character.isLetter(tempData.charAt(i)) &&  '\u007f' >= tempData.charAt(i)){
				}else{
					flag = false;
				}
			}
		}
		return flag;
	}

    /**判断是否是电话号码*/
    public static boolean isPhone(@NonNull String phone) {
        String phoneNo = phone;
        // Rejects anything not exactly 11 characters before compiling the pattern, which then
        // needs an allowed three-digit prefix from the table followed by eight more digits.
        if(isEmpty(phoneNo)||phoneNo.length()!=11){
            return false;
        }
        String  phoneMatches="^((13[0-9])|(14([1]|[4-9]))|(15([0-3]|[5-9]))|(16([2]|[5-7]))|(17([0-3]|[5-8]))|(18[0-9])|(19[1|8|9]))\\d{8}$";
        Pattern p = Pattern.compile(phoneMatches);
        Matcher m = p.matcher(phoneNo);
        return m.matches();
    }
	
	/**密码必须为6~16的字符组合*/
	public static boolean isLegalPassword(String data){
		if(isEmpty(data)){
			return false;
		}else{
			int length = data.length();
			// Accepts lengths 6 to 16 inclusive, with any characters.
			return !(length<=5||length>=17);
		}
	}
	
	/**邮箱格式是否合法*/
	public static boolean isEmailValid(String data){
		if(isEmpty(data)){
			return false;
		}else{
			data  = data.trim();
			int index = data.indexOf("@");
		    // After trimming there must be exactly one '@', neither first nor last: "a@b" passes,
		    // "@b", "a@" and "a@b@c" fail. Nothing else about the domain is checked.
		    return 0 < index && index < data.length() - 1 && index == data.lastIndexOf("@");
		}
	}
	
	/**六位订单号是否合法*/
    public static boolean isLegalOrderNo(String data){
        
        // Exactly six characters of any kind pass.
        return !(isEmpty(data)||data.length()!=6)   ;
    }
    
    /**密码必须为6~16的数字字母组合*/
	public static boolean isMixPassword(String data){
		if(isEmpty(data)){
			return false;
		}else{
	        // The two lookaheads reject all-digit and all-letter values, and the class allows only
	        // ASCII letters and digits: "abc123" passes, "123456" and "abcdef" fail, as do
	        // "abc_12" and anything over 16 characters.
	        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}");
	        Matcher matcher = pattern.matcher(data);
	        return matcher.matches();
		}
	}

	/** 判断字符串是否为正整数 */
    public static boolean isPositiveInteger(String data) {

        boolean flag = true;
        int flen = data.length();
        // Walks from the last character back; every character must be a digit and the first must
        // not be '0', so "120" passes while "012", "-5" and "1.5" fail.
        while (--flen >= 0) {

            if (!(Character.isDigit(data.charAt(flen))&&!"0".equals( data.subSequence(0, 1).toString()))) {

                flag = false;
            }
        }
        
        return flag;
    }
	
	/** 获取当前日期 */
    public static String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Today in the default time zone, for example "2020-01-05".
        return  format.format(new Date(System.currentTimeMillis())) ;
    }


    /**日期转换yyyyMMdd到yyyy-MM-dd*/
    public static String appointmentDateParse1(String date){
        Date tmp = new Date();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        try {
            // If parsing fails, tmp keeps the current date set above, so the result is today
            // rather than an empty string.
            tmp = format2.parse(date);
        } catch (ParseException e) {}

        return format1.format(tmp);
    }
    
    /**日期转换yyyy-MM-dd到yyyyMMdd*/
    public static String appointmentDateParse2(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String temp = "";
        try {
            // Returns "" when the input does not parse; SimpleDateFormat is lenient by default, so
            // out-of-range fields roll over instead of failing.
            temp = format2.format(format1.parse(date));
        } catch (ParseException e) {
        }

        return temp;
    }
    
    /**日期转换yyyyMMdd到yyyy-MM-dd*/
    public static String appointmentDateParse6(String date){
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String temp = "";
        try {
            // Same conversion as appointmentDateParse1, but a value that does not parse yields ""
            // instead of today's date.
            temp = format2.format(format1.parse(date));
        } catch (ParseException e) {
        }

        return temp;
    }

    /**日期转换yyyy-MM-dd到MM月dd日*/
    public static String appointmentDateParse3(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        String temp = "";
        try {
            // "2020-01-05" becomes "01月05日"; the year is dropped.
            temp = format2.format(format1.parse(date));
        } catch (ParseException e) {
        }

        return temp;
    }
    
    /**日期转换yyyy-MM-dd HH:mm:ss到yyyy-MM-dd HH:mm*/
    public static String appointmentDateParse4(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String temp = "";
        try {
            // Seconds are dropped: "2020-01-05 08:30:15" gives "2020-01-05 08:30".
            temp = format2.format(format1.parse(date));
        } catch (ParseException e) {
        }

        return temp;
    }
    
    /**订单时间格式化  yyyy年MM月dd日 HH:mm --> yyyy-MM-dd HH:mm:ss */    
    public static String appointmentDateParse5(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());  
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());  
        String temp = "";  
        try {  
            // The source has no seconds field, so the output always ends in ":00".
            temp = format2.format(format1.parse(date));  
        } catch (ParseException e) {  
        }
       return temp;   
    }  	
	
    /**日期比较，时间相隔天数*/
    public static long appointmentDateComp(String begin,String end){
        long day = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date1 = null;
        Date date2 = null;
        
        try {
            date1 = format.parse(begin);
            date2 = format.parse(end);
            // Whole days by integer division of the millisecond gap: "20200101" to "20200103"
            // gives 2. The result is negative when end is before begin and 0 when either date
            // fails to parse.
            long diff = date2.getTime() - date1.getTime();
            day = diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
        }

        return day;
    }
    
    /**结束日期是否晚于开始日期（按整天计算）*/
    public static boolean appointmentDateComp2(String begin,String end){
    	
    	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    	Date date1 = null;
    	Date date2 = null;
    	boolean flag = false;
    	
    	try {
    		date1 = format.parse(begin);
    		date2 = format.parse(end);
    		long diff = date2.getTime() - date1.getTime();
    		
    		// True only when end is at least one whole day after begin; the same day, an earlier
    		// end, or any exception, including null input, leaves false.
    		if(diff / (1000 * 60 * 60 * 24) > 0){
    			flag = true;
    		}
    		
    	} catch (Exception e) {
    	}
    	
    	return flag;
    }


    public static Date strToDate(String strDate) {
        SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        ParsePosition pos = new ParsePosition(0);

       // The ParsePosition overload returns null on failure instead of throwing, and it stops at
       // the first character it cannot use.
       return  format.parse(strDate, pos);
    }

    /** 根据日期获取星期 */
    public static String getWeekStr(String strDate) {

        Date date = strToDate(strDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // "EEEE" gives the full weekday name in the default locale, for example "Sunday" or "星期日".
        SimpleDateFormat format  = new SimpleDateFormat("EEEE", Locale.getDefault());

        return format.format(cal.getTime());
    }
    
    public static String getDotString(String[] array){
		String dotStr = "";
		
		StringBuffer buffer = new StringBuffer();
		
		int length = array.length;
		if(length>0){
			// Null entries are skipped; every kept entry is preceded by a newline, so the leading
			// one is removed afterwards: {"a", null, "b"} gives "a\nb", and all-null or empty
			// input gives "".
			for(int i=0; i<length; ++i){
				if(array[i]!=null){
					buffer.append("\n");
					buffer.append(array[i]);
				}
			}
			if(buffer.length()>0){
				dotStr = buffer.deleteCharAt(0).toString();
			}
			
		}
		return dotStr;
	}
    
    /**
	 * 把double转化为String
	 * 适用于保留零（如果保留一位，例如0.0就会取出0）的数字
	 */
	public static String getIntString(double value){
		java.text.DecimalFormat df = new java.text.DecimalFormat("#");
	
		// A zero remainder means a whole number, which the "#" pattern prints without a decimal
		// point: 3.0 gives "3", while 3.5 goes through String.valueOf and gives "3.5".
		double decimalTest = value % 1;
		if(decimalTest==0){
			return String.valueOf(df.format(value));
		}else{
			return String.valueOf(value);
		}
	}
	
	/**
	 * double取一位小数
	 */
	public static String formatDoubleToString(double data){
	    // new BigDecimal(double) keeps the exact binary value, so 0.15 (stored just below 0.15)
	    // rounds to 0.1 even with HALF_UP.
	    BigDecimal bigDecimal = new BigDecimal(data);
		BigDecimal two = bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP);
		BigDecimal temp = bigDecimal.setScale(0,BigDecimal.ROUND_HALF_UP);
		// compareTo ignores scale, so when the one-decimal and whole-number roundings are equal
		// the shorter form is returned: 2.96 gives "3", while 2.34 gives "2.3".
		if(temp.compareTo(two)==0){
			return temp.toString();
		}else{
			return two.toString();
		}
	}

	/**
	 * double取一位小数
     * type=1时按#,###.#格式化，否则不格式化
	 */
    public static String formatDoubleToString(double data, int type){
        BigDecimal bigDecimal = new BigDecimal(data);
        BigDecimal two = bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP);
        BigDecimal temp = bigDecimal.setScale(0,BigDecimal.ROUND_HALF_UP);

        if(type==1){
            // With grouping, 12345.67 rounds to 12345.7 and prints "12,345.7", and 1234.0 prints
            // "1,234"; any other type returns the plain BigDecimal text as in the one-argument
            // form.
            DecimalFormat format = new DecimalFormat("#,###.#");
            if(temp.compareTo(two)==0){
                return format.format(temp.doubleValue());
            }else{
                return format.format(two.doubleValue());
            }
        }else{
            if(temp.compareTo(two)==0){
                return temp.toString();
            }else{
                return two.toString();
            }
        }
    }
	
	/** @return 返回格式化后的 double*/    
    public static double formatPoint(int n,double data){
    	// Rounds half up to n decimals; formatPoint(2, 1.005) may give 1.0 because the stored
    	// double is slightly below 1.005.
    	BigDecimal bigDecimal = new BigDecimal(data);
    	BigDecimal bigData = bigDecimal.setScale(n,BigDecimal.ROUND_HALF_UP);
    	return bigData.doubleValue();
    }
    
    /** @return 返回格式化后的 String*/
    public static String formatPointString(int n,double data){
    	// Unlike formatPoint, the text keeps trailing zeros: (2, 1.5) gives "1.50".
    	BigDecimal bigDecimal = new BigDecimal(data);
    	BigDecimal bigData = bigDecimal.setScale(n,BigDecimal.ROUND_HALF_UP);
    	return bigData.toString();
    }
    
    
    /**
     * 通过正则表达式来判断字符串是否全部为中文
     * @param str 待校验字符串
     * @return 是否为中文
     */
    public static boolean isContainChinese(String str)
	{
		Pattern pattern = Pattern
				.compile("[\\u4E00-\\u9FA5]+");

		// The whole string must lie in U+4E00 to U+9FA5, and empty gives false. hasChinese needs
		// just one such character.
		return pattern.matcher(str).matches();
	}

	public static boolean hasChinese(String str)
	{
		Pattern pattern = Pattern
				.compile("[\\u4E00-\\u9FA5]+");

		// find succeeds if any single character in the range appears anywhere, so "abc中" is true.
		return pattern.matcher(str).find();
	}
    
    public static boolean isContainEnglish(String str)
	{
		Pattern pattern = Pattern
				.compile("^[A-Za-z]+$");

		// Only ASCII letters, at least one, so "" and "ab c" are false.
		return pattern.matcher(str).matches();
	}
    
    /** url为空或不包含isloading时返回true */
	public static boolean isLoading(String url){
		return isEmpty(url) || !url.contains("isloading");
	}
	
	/** 是否包含特殊字符 */
	public static boolean isHasSpecialStr(String sourceStr){
		// True when at least one character is not an ASCII letter or digit: "ab_1" and "中" are
		// true, "ab12" and "" are false.
		String regEx = ".*[^a-zA-Z0-9]+.*";
		return sourceStr.matches(regEx);
	}

    /**
     * 根据类型进行隐藏
     *  TYPE:
     *  0:手机号：第4至7位隐藏
     *  1.身份证：130122********1234，前六后四位
     *  2.其他证件：显前2后2位
     *  3.邮箱：+@，前2位显示
     */
    public static String replaceStar(String data,int type){
        String     temp = "";
        if(isEmpty(data)){
           return  temp;
        }
        temp = data;
        int length = data.length();

        switch (type) {
            case PHONE_STRING:

                // Phones keep the first 3 characters and everything from index 7: "13812345678"
                // gives "138****5678".
                if(length>7){
                    temp  = data.substring(0, 3)+"****"+data.substring(7);
                }
                break;
            case IDENTITY_STRING:

                // ID numbers keep 6 leading characters and everything from index 14, so an
                // 18-character value keeps its last 4.
                if(length>14){
                    temp = data.substring(0,6)+"********"+data.substring(14);
                }
                break;
            case OTHERCARD_STRING:

                // Other cards keep 2 characters at each end with one '*' per hidden character:
                // "AB1234CD" gives "AB****CD".
                if(length>4){
                    StringBuilder builder = new StringBuilder();
                    builder.append(data.substring(0, 2));
                    for(int i=0;i<(length-4);++i){
                        builder.append("*");
                    }
                    builder.append(data.substring(length-2));

                    temp   = builder.toString();
                }

                break;
            case EMAIL_STRING:

                StringBuilder builder = new StringBuilder();
                int tmp = data.indexOf("@");
                if(tmp>0){
                    if(tmp<3){
                        builder.append(data.substring(0, tmp));
                    }else{
                        builder.append(data.substring(0, 2));
                    }
                    builder.append("****");
                    builder.append(data.substring(tmp));
                    temp = builder.toString();
                }
                break;
            default:
                break;
        }

        return temp;
    }
    
    /**时间格式化 yyyy-MM-dd --- MM-dd*/
    public static String getMM_DDDateString(String date){
        
        String temp = date;
        // "2020-01-05" becomes "01-05"; other lengths come back unchanged.
        if(temp!=null&&temp.trim().length() == 10){
           temp = date.substring(5, 10);
        }
        
       return temp;
    }


    /**根据assets 文件名读取assets中文件内容，需要注意的是这里我们读取的文件内容也是GB2312格式*/ 
    public static String readFromfile(String fileName, Context context){ 
        StringBuilder result = new StringBuilder();
            AssetManager assets = context.getAssets();
            InputStream is = null;
            BufferedReader br = null;
            InputStreamReader isr = null;
            try {
                is = assets.open(fileName);
                // The asset is decoded as GB2312; a file saved in another charset will be read
                // wrongly.
                isr = new InputStreamReader(is, "GB2312");
                br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    // readLine strips line terminators, so lines are joined with no separator
                    // between them.
                    result.append(line);
                }

            } catch (Exception e) {
            } finally{
                try {
                    if(isr != null)
                        isr.close(); 
                    if(is!=null)
                        is.close();
                    if(br != null)
                        br.close();
                } catch (Exception e2) {} 
            }
          
        return result.toString();
    }

	// 两个日期相隔天数是否小于180天
	public static boolean compareDate(String begin, String end) {

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date1 = null;
        Date date2 = null;
        int day = 0;
        try {
        	date1 = format.parse(begin);
			date2 = format.parse(end);
            long diff = date2.getTime() - date1.getTime();
            day = (int) (diff / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
        }
        boolean flag = false;
        if (day < 180)
        	flag = true;
        else
        	flag = false;
        return flag;
    }

	/**
	 * 获取参数
	 * @param url
	 */
	public static Map<String, String> getUrlParam(String url) {

		// Always returns a map, empty when there is no "?"; only the text between the first and
		// second "?" is read.
		Map<String, String> hashMap = new HashMap<String, String>();
		if (!(isEmpty(url) || !url.contains("?"))) {

			String temp = url.trim();
			String[] parms = temp.split("[?]");
			if(parms.length>1){
				if(!isEmpty(parms[1])){
					String[] urlpar = parms[1].split("&");
					for (String par : urlpar) {
						// split("=") drops everything after a second '=', and pairs with no '=' or
						// an empty value are skipped: "a?x=1&y=&z" gives {x=1}. A repeated key
						// keeps its last value.
						String[] values = par.split("=");
                        if (values.length > 1 && !isEmpty(values[1])) {
                            hashMap.put(values[0], values[1]);
                        }
					}
				}

			}
		}

        return hashMap;

	}
	
	/**
	 * 获取参数
	 * @param url
	 * @return HashMap
	 */
	public static Map<String,String> getUrlMapParam(String url){
		// Returns null, not an empty map, for empty input or when nothing follows "?".
		if(isEmpty(url)){
			return null;
		}

		Map<String, String> hashMap = new HashMap<String, String>();
		
		String[] urlpar = null;
		if(url.contains("?")){
			String temp = url.trim();
			String[] parms = temp.split("[?]");
			if(parms.length>1){
				if(!isEmpty(parms[1])){
					urlpar = parms[1].split("&");
				}
			}
		}else{
			// Without "?" the whole string is treated as the query, so "x=1&y=2" also works.
			urlpar = url.split("&");
		}
		
		if(urlpar==null||urlpar.length<1){
			return null;
		}
		
		int length = urlpar.length;
		String temp;
		for(int i=0;i<length;i++){
			temp = urlpar[i];
			if((!isEmpty(temp))&&temp.contains("=")){
				// Splits at the first '=' only, so values keep later '=' signs and may be empty:
				// "x=1&y=a=b&z=" gives {x=1, y=a=b, z=}.
				int index = temp.indexOf("=");
				if(index>-1){
					String key = temp.substring(0,index);
					String value = temp.substring(index+1,temp.length());
					hashMap.put(key, value);
				}
			}
		}
		return hashMap;
	}
	
	
	/**
	 * 复制文本到剪切板
	 * @param data
	 */
	public static boolean copy(String data, Context context){
		ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText( null, data));
		// Reports whether the clipboard now holds a clip.
		return cmb.hasPrimaryClip();
	}
	
	/**
	 * Percent-decodes s using the named charset; '+' is copied as is, not turned into a space, and
	 * s itself is returned when it holds no '%'.
	 */
	public static String decode(String s, String enc) throws UnsupportedEncodingException {
        boolean needToChange = false;
        int numChars = s.length();
        StringBuffer sb = new StringBuffer(numChars > 500 ? numChars / 2 : numChars);
        int i = 0;

        if (enc.length() == 0) {
            throw new UnsupportedEncodingException ("URLDecoder: empty string enc parameter");
        }

        byte[] bytes = null;
        while (i < numChars) {
            char c = s.charAt(i);
            switch (c) {
            case '%':
                try {
                    if (bytes == null)
                        bytes = new byte[(numChars-i)/3];
                    int pos = 0;

                    // A whole run of consecutive %XX escapes is gathered before decoding, so
                    // multi-byte sequences become one character: "%E4%B8%AD" with UTF-8 gives "中".
                    while ( ((i+2) < numChars) &&
                            (c=='%')) {
                        if (!isValidHexChar(s.charAt(i+1)) || !isValidHexChar(s.charAt(i+2))) {
                            throw new IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern : " + s.substring(i, i+3));
                        }
                        int v = Integer.parseInt(s.substring(i+1,i+3),16);
                        if (v < 0)
                            throw new IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern - negative value : " + s.substring(i, i+3));
                        bytes[pos++] = (byte) v;
                        i+= 3;
                        if (i < numChars)
                            c = s.charAt(i);
                    }

                    // Reached when a '%' has fewer than two characters after it, for example
                    // "ab%4".
                    if ((i < numChars) && (c=='%'))
                        throw new IllegalArgumentException("URLDecoder: Incomplete trailing escape (%) pattern");

                    sb.append(new String(bytes, 0, pos, enc));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern - " + e.getMessage());
                }
                needToChange = true;
                break;
      
            default:
                sb.append(c);
                i++;
            break;
            }
        }

        return (needToChange? sb.toString() : s);
	}
	
	/**
	 * Accepts 0-9, a-f and A-F only.
	 */
	private static boolean isValidHexChar(char c) {        
		return ('0' <= c && c <= '9') || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F');
    } 
	
		/**通用货币格式化，目前通过当前币种*/    
    public static String getPrice(String currency, double data){
		StringBuilder temp = new StringBuilder();

		// Yen puts the amount first and the symbol after ("100円"); any other non-empty currency is
		// a prefix ("$12.3"), and an empty one gives just the number. Amounts go through
		// formatDoubleToString, so one decimal at most.
		if(isJapanCurrency(currency)){
			temp.append(formatDoubleToString(data));
			temp.append(currency); 
		}else{
			if(!isEmpty(currency)){
				temp.append(currency); 
			}
			temp.append(formatDoubleToString(data));
		}

		return temp.toString();
	}
    
    /** 是否（日元）*/
	public static boolean isJapanCurrency(String currency){
    	// Exact match with that single character; null gives false.
    	return "円".equalsIgnoreCase(currency);
    }
	
	/**字符串转换成十六进制字符串*/
	public static String stringToHexString(String strPart) {
		if(isEmpty(strPart)){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < strPart.length(); i++) {
			// Each UTF-16 unit becomes its hex code with no zero padding, so 'A' gives "41", '中'
			// gives "4e2d" and '\n' gives just "a".
			builder.append(Integer.toHexString(strPart.charAt(i)));
		}
		return builder.toString();
	}

    /**是否包含特殊字符*/
    public static boolean hasSpecialCharacter(String data){

		if(isEmpty(data)){
			return false;
		}else{
			// After spaces are removed, only CJK characters in U+4E00 to U+9FA5 and ASCII letters
			// are allowed, so digits and punctuation count as special; empty input gives false.
			String str = "^[\\u4E00-\\u9FA5A-Za-z]+$";
			Pattern p = Pattern.compile(str);
			Matcher isChineseMatcher=p.matcher(data.replace(" ", ""));
			return !isChineseMatcher.matches();
		}
    }

    /** 判断是否是学校缴费账户（以3位数字+大写S开头）	*/
    public static boolean isSchoolCode(@NonNull String account){

        if(isEmpty(account)){
            return false;
        }else{
            // Three digits, a capital 'S', then anything: "123S45" matches, "123s45" and "12S3" do
            // not.
            String str = "^[0-9]{3}[S]{1}.*";
            Pattern p = Pattern.compile(str);
            Matcher isChineseMatcher=p.matcher(account);
            return isChineseMatcher.matches();
        }
    }

	/**
	 * Joins str1 and str2 and styles one side: str1 when firstToA is true, otherwise str2. The
	 * size is in dip because of the true flag; a size of 0 or less, or a color of 0, skips that
	 * span, and any exception returns the string with whatever spans were already set.
	 */
	public static SpannableString toSpannableStr(String str1, String str2, boolean firstToA, int relativeTextSize,int color){

		String ALL = str1 + str2;
		SpannableString ss = new SpannableString(ALL);
		AbsoluteSizeSpan ass = null;
		ForegroundColorSpan cs = null;

		try{

			if(ss.length()>0){

				if(color!=0){ // 颜色
					cs = new ForegroundColorSpan(color);
				}

				if(relativeTextSize>0){ // 字体
					ass = new AbsoluteSizeSpan(relativeTextSize,true);
				}

				if(firstToA){
					if(ass!=null){
						ss.setSpan(ass, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if(cs!=null){
						ss.setSpan(cs, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else{
					if(ass!=null){
						ss.setSpan(ass, str1.length(), str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if(cs!=null){
						ss.setSpan(cs, str1.length(), str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

		}catch (Exception e){
		}

		return ss;
	}

}
