package com.eldazo.sns.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request: text values, and files for an upload.
 */
public class RequestParams {

	private final Map<String, String> mValues = new LinkedHashMap<String, String>();
	private final Map<String, File> mFiles = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			mValues.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		mFiles.put(key, file);
	}

	public void clear() {
		mValues.clear();
		mFiles.clear();
	}

	/** A multipart body when there are files, else a url-encoded form. */
	public HttpEntity getEntity() {
		if (mFiles.isEmpty()) {
			return new StringEntity(toString(), ContentType.APPLICATION_FORM_URLENCODED);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (Map.Entry<String, String> e : mValues.entrySet()) {
			builder.addTextBody(e.getKey(), e.getValue(), text);
		}
		for (Map.Entry<String, File> e : mFiles.entrySet()) {
			builder.addBinaryBody(e.getKey(), e.getValue());
		}
		return builder.build();
	}

	/** {@code k=v&k2=v2}, url-encoded. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : mValues.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
