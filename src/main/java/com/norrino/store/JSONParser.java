package com.norrino.store;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Fetches a URL and reads its body as one JSON object.
 */
public class JSONParser {

	/**
	 * Returns null when the request fails or the body is not a JSON object.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSONParser", url + " : " + e);
			return null;
		}
	}

	/**
	 * Posts the form in the body, encoded as EUC-KR like the app's other forms, so its values stay
	 * out of the URL. Returns null as the GET form does.
	 */
	@SuppressWarnings("deprecation")
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> form) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(form, "euc-kr"));
			return new JSONObject(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"));
		} catch (Exception e) {
			Log.e("JSONParser", url + " : " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
