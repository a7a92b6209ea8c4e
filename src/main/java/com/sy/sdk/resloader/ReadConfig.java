/*
 * Loads an SDK configuration from an XML file in the app's assets and reports it. initConfigModle
 * opens the asset twice. One stream feeds a namespace-aware SAX parse through ConfigHandler, and
 * the other is read whole into a string. The handler creates an SdkConfig at the resources element
 * and fills its channel ID from the channelId element's text. getSdkConfig must run after the
 * parse: it posts the app ID, channel ID, raw file text and device ID to the upload-log URL
 * without waiting for a reply, then returns the config.
 */
package com.sy.sdk.resloader;

import android.content.Context;
import android.text.TextUtils;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.SdkConfig;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.HttpUtl;
import com.sy.sdk.utls.TelephoneUtl;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReadConfig {
	public static SdkConfig initConfigModle(Context context,String path,
			String appId) throws ParserConfigurationException, SAXException,
			IOException {
		InputStream inputStream = context.getResources().getAssets().open(path);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which the handler compares against;
		// without it localName can be empty.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		// A second stream is opened because the parser consumes the first one; this one supplies
		// the raw text that is sent with the config.
		InputStream inputStreamStr = context.getResources().getAssets().open(path);

		String content = CharUtil.convertStreamToString(inputStreamStr);
		ConfigHandler handler = new ConfigHandler(context,appId,content);
		parser.parse(inputStream, handler);
		return handler.getSdkConfig();

	}

	static class ConfigHandler extends DefaultHandler {
		private StringBuilder builder;
		private SdkConfig config;
		private String appid;
		private String content;
		private Context context;

		public ConfigHandler(Context context, String appid, String content) {
			super();
			this.context = context;
			this.appid = appid;
			this.content = content;
		}


		/**
		 * Reads config, so the asset must contain a resources element, or config is still null
		 * here. The empty callback ignores the request's result.
		 */
		public SdkConfig getSdkConfig() {
			String url = HttpUrls.getUpload_log();
			RequestBody body = new FormBody.Builder()
					.add("appid", TextUtils.isEmpty(appid)?"":appid)
					.add("channel", config.getChannelID())
					.add("content", content)
					.add("deviceID", TelephoneUtl.getImei(context)).build();

			HttpUtl.postHttpNoLoading(context, 1, url, body,
					new RequestCallback() {
						@Override
						public void onSuccess(int what, ResultItem resultItem) {
						}

						@Override
						public void onError(int what, String error) {

						}
					});

			System.out.println("=======appid = "+appid+"====channel = "+config.getChannelID()+" == deviceID = "+TelephoneUtl.getImei(context)+"=====content = "+content);

			return config;
		}

		// 文档开始的时候
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName,
								 String qName, Attributes attributes)
				throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			if (localName.equals("resources")) {
				config = new SdkConfig();
			}
			// Cleared at every start tag, so at endElement the builder holds only the text read
			// since the most recent start tag.
			builder.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			builder.append(ch, start, length);
		}

		// 结束元素的
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			if (localName.equals("channelId")) {
				config.setChannelID(builder.toString());
			}

		}
	}


}
