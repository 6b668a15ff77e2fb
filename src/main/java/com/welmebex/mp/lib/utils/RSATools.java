/*
 * Forwards RSA work to RsaPayease. Encryption opens the DER public key asset twice and hands both
 * streams to RsaPayease with the text. Decryption and signature checks pass their strings straight
 * through. A private helper writes text to a timestamped log file on external storage.
 */
package com.welmebex.mp.lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RSATools {
	/** 
	 * 利用RSA加密
	 */ 
	public static String enRsaDerStr(Context mContext ,String str)
	{
		DataInputStream dis1 = null;
		DataInputStream dis2 = null;
		// If either asset open throws, the trace is printed and any stream not yet opened is
		// passed on as null.
		try {
			InputStream is1 = mContext.getAssets().open("CardPayeasePublic.der");
			dis1 = new DataInputStream(is1);
			
			InputStream  is2 = mContext.getAssets().open("CardPayeasePublic.der");
			dis2 = new DataInputStream(is2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        return RsaPayease.encodeStr(dis1,dis2,str);
	}
	
	
	
	public  static String deRsaDerStr(String str){
	
		
		return RsaPayease.decodeStr(str);
	}
	
	
	public static boolean PublicKeyVerify(String src_str , String sign_str){
		
		return RsaPayease.publicKeyVerfiy(src_str, sign_str);
		
	}
	
	
	/**
	 * 
	 * @param str 被保存到文件的信息
	 * @return 保存文件名
	 */
	private static String saveCatchInfo2File(String str){
		String name = null;
		
		StringBuffer sb = new StringBuffer();
		 sb.append(str);
		 
		 long timestamp = System.currentTimeMillis();
		 // A timestamp of 12345 gives "crashaass--12345.log".
		 name = "crashaass--"+ timestamp + ".log";

		 
		 try{
			 // The file is written only while external storage is mounted; otherwise the name is
			 // still returned though nothing was saved, and any exception returns null instead.
			 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){					
				 String path =Environment.getExternalStorageDirectory().toString()+"/lottery/logcat/";
				 File dir = new File(path);
				 if(!dir.exists()){
					 dir.mkdirs();
				 }
				 FileOutputStream fos = new FileOutputStream(path+name);
				 fos.write(sb.toString().getBytes());
				 fos.close();			 
			 }
		 }catch(Exception e){
			 
			 name = null;
		 }
		 
		return name;
	}
	
}
