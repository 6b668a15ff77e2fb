/*
 * Parses a line-based key=value reply into a PEWildPayMsg and then marks whether its signature
 * matches. All non-blank lines are buffered first, each is split at its first '=', and known v_
 * keys are matched case-insensitively to setters while unknown keys are ignored. The flag comes
 * from KeyUtils.getMd5ReStr over oid, pstatus, amount and moneytype checked against v_sign.
 */
package com.welmebex.mp.lib.ui;

import com.welmebex.mp.lib.domain.PEWildPayMsg;
import com.welmebex.mp.lib.parser.BaseXMLParser;
import com.welmebex.mp.lib.utils.KeyUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PEWildPayMsgParser extends BaseXMLParser<PEWildPayMsg> {

	@Override
	public PEWildPayMsg parseXML(InputStream stream,
			String charSet) throws Exception{


		BufferedReader reader=new BufferedReader(new InputStreamReader(stream));
		String tip=null;
		List<String> visaRemap=new ArrayList<String>();
		while((tip=reader.readLine())!=null){
			// Whitespace-only lines are dropped, but kept lines are stored untrimmed, so a key
			// with leading spaces matches nothing.
			if(!"".equalsIgnoreCase(tip.trim())){
				visaRemap.add(tip);
			}
		}

		PEWildPayMsg visaMsg = null;
		// The list is never null here, so even an empty reply yields a message object with no
		// fields set.
		if(visaRemap!=null){
			visaMsg = new PEWildPayMsg();

			for(String info:visaRemap){

				// The split uses the first '=', so "v_oid=12=3" gives key "v_oid" and value
				// "12=3". A line with no '=' makes substring(0,-1) throw, and that exception
				// leaves parseXML.
				String key = info.substring(0,info.indexOf("="));
				String value = info.substring(info.indexOf("=")+1);
				if("v_status".equalsIgnoreCase(key)){
					visaMsg.setStatus(value);
				}else if("v_statusdesc".equalsIgnoreCase(key)){
					visaMsg.setStatusdesc(value);
				}else if("v_oid".equalsIgnoreCase(key)){
					visaMsg.setOid(value);
				}else if("v_pmode".equalsIgnoreCase(key)){
					visaMsg.setPmode(value);
				}else if("v_pstatus".equalsIgnoreCase(key)){
					visaMsg.setPstatus(value);
				}else if("v_pstring".equalsIgnoreCase(key)){
					visaMsg.setPstring(value);
				}else if("v_md5info".equalsIgnoreCase(key)){
					visaMsg.setMd5info(value);
				}else if("v_amount".equalsIgnoreCase(key)){
					visaMsg.setAmount(value);
				}else if("v_moneytype".equalsIgnoreCase(key)){
					visaMsg.setMoneytype(value);
				}else if("v_md5money".equalsIgnoreCase(key)){
					visaMsg.setMd5money(value);
				}else if("v_sign".equalsIgnoreCase(key)){
					visaMsg.setSign(value);
				}else if("v_authcode".equalsIgnoreCase(key)){
					visaMsg.setAuthcode(value);
				}
			}
		}
		if(visaMsg!=null){
			// The signed string is the concatenation in the order oid, pstatus, amount, moneytype.
			String sourceStr = visaMsg.getOid()+visaMsg.getPstatus()+visaMsg.getAmount()+visaMsg.getMoneytype();
			boolean flag = KeyUtils.getMd5ReStr(sourceStr, visaMsg.getSign());
			visaMsg.setFlag(flag);
		}
		return visaMsg;
	
	}

}
