package cn.jc258.android.ui.activity.newversion;

/**
 * 支付宝支付结果: the SDK's "resultStatus={..};memo={..};result={..}" string, split into its parts.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String resultParam : rawResult.split(";")) {
			// resultStatus must be tested first, because it also starts with "result" and would
			// otherwise be stored as result.
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	/** The value of "key={value}". */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// The value runs up to the last "}", so "memo={a}" gives "a".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	/** 9000 paid, 8000 being confirmed, 6001 cancelled, anything else failed */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
