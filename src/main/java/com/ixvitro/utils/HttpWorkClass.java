/*
 * Sends HTTP requests and returns the response body as a String, with "" for any failure. An
 * instance holds the target uri, a JSON body and a multipart part name, and reuses one
 * StringBuilder that each call clears before filling. GET and JSON POST use HttpURLConnection,
 * read the reply line by line and can convert HTML to text. File upload builds a multipart request
 * with a generated JPEG thumbnail and sends it through the bundled HttpClient. POST and upload add
 * a Basic Authorization header from the application's stored profile whenever its username is
 * non-empty.
 */
package com.ixvitro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;

import com.ixvitro.application.TheZoneApplication;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpWorkClass
{
	private String uri = "";
	private boolean htmlFormat = false;
	/**
	 * Shared response buffer that every call clears first, so calls on one instance must not
	 * overlap.
	 */
	private StringBuilder sb = new StringBuilder(20000);
	private String jsonRequest = "";
	private String authRequest = null;
	/**
	 * Form field name given to the uploaded file in callHttpPostWithFile.
	 */
	private String contentName = null;
	
	public HttpWorkClass(){
	}
	
	public HttpWorkClass(String strUri, String authReq, String jsonRequest, String contentName){
		uri = strUri;
		authRequest = authReq;
		this.jsonRequest = jsonRequest;
		this.contentName = contentName;
	}
	
	public void setUri(String strUri){
		uri = strUri;
	}
	public void setHtmlFormat(boolean bHtml){
		// When true, each response line goes through Html.fromHtml, which turns markup into plain
		// text before it is appended.
		htmlFormat = bHtml;
		
	}
	
	public String callHttpGetWithUrl() {
		HttpURLConnection conn = null;
		URL url = null;
		InputStreamReader is = null;
		
		sb.delete(0, sb.length());
		
		try {
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		}
		
		try {
			conn = (HttpURLConnection)url.openConnection();
			if(conn != null) {
				// GET gets one-minute connect and read limits.
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				conn.setDefaultUseCaches(false);
				
				int resCode = 0;
				try {
					// If the status cannot be read, resCode stays 0, which is not HTTP_OK, so the
					// method returns an empty string.
					resCode = conn.getResponseCode();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Only a 200 response is read; any other status returns "" because the buffer was
				// already cleared.
				if (resCode == HttpURLConnection.HTTP_OK) {
					is = new InputStreamReader(conn.getInputStream());
					BufferedReader br = new BufferedReader(is);
			        String line;

			        sb.delete(0, sb.length());

			        while ((line = br.readLine()) != null) {
			        	if(htmlFormat) {
			        		sb.append(Html.fromHtml(line) + "\n");
			        	} else {
			        		sb.append(line + "\n");
			        	}
			        }
			        if(sb.length() > 0){
			        	// Every line got a trailing "\n"; removing the last one turns lines a and
			        	// b into "a\nb" rather than "a\nb\n".
			        	sb.deleteCharAt(sb.lastIndexOf("\n"));
			        }
				}
				
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		
		return sb.toString();
	}
	
	public String callHttpPost(){
		HttpURLConnection conn = null;
		URL url = null;
		InputStreamReader is = null;
		
		sb.delete(0, sb.length());
		
		try {
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		}
		
		try {
			conn = (HttpURLConnection)url.openConnection();
			if(conn != null) {
				// POST uses shorter 10 s limits and always sends a JSON content type.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("content-type", "application/json");
				TheZoneApplication theApp = TheZoneApplication.TheApp;
				// Credentials come from the global application profile; an empty username means no
				// Authorization header is sent.
				if (!theApp.getProfile().getUsername().isEmpty()) {
					conn.setRequestProperty("Authorization", getB64Auth(theApp.getProfile().getUsername(),theApp.getProfile().getPassword(), theApp.getProfile().getUsertype()));
				}
				conn.setUseCaches(false);
				conn.setDoInput(true); 
				conn.setDoOutput(true);
				
				if(jsonRequest != null){
					LogUtil.d("[" + uri + "] request=" + jsonRequest.toString());
				}
				OutputStreamWriter ow = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
				PrintWriter pw = new PrintWriter(ow);
				// The body is written as UTF-8 and flushed before the status is requested.
				pw.write(jsonRequest);
				pw.flush();
				
				int resCode = 0;
				try {
					resCode = conn.getResponseCode();
				} catch (IOException e) {
				    	// An IOException whose message mentions an authentication challenge is
				    	// treated as 401, so the error stream is read below; any other failure
				    	// leaves resCode at 0.
				    	if (e.getMessage().contains("authentication challenge")) {
				    		resCode = HttpURLConnection.HTTP_UNAUTHORIZED;
				    	}
				}
				
				// Only 200 and 201 read the normal body; every other code, 401 included, reads the
				// error stream, and that text is returned just like a success.
				if (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_CREATED) {
					is = new InputStreamReader(conn.getInputStream());
				}
				else {
					is = new InputStreamReader(conn.getErrorStream());
				}
				
				BufferedReader br = new BufferedReader(is);
		        String line;
		        
		        sb.delete(0, sb.length());
		        
		        while ((line = br.readLine()) != null) {
		        	if(htmlFormat) {
		        		sb.append(Html.fromHtml(line) + "\n");
			        } else {
			        	sb.append(line + "\n");
			        }
		        }
		        if(sb.length() > 0){
		        	sb.deleteCharAt(sb.lastIndexOf("\n"));
		        }
			}
			conn.disconnect();
		}  catch (IOException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		LogUtil.d("[" + uri + "] response=" + sb.toString());
		return (sb.toString());
	}
	 
	public String callHttpPostWithFile (String filepath)
	{
		String response = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			
			HttpPost httpPost = new HttpPost(uri);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			TheZoneApplication theApp = TheZoneApplication.TheApp;
			if (!theApp.getProfile().getUsername().isEmpty()) {
				
				httpPost.setHeader("Authorization", 
	        			getB64Auth(theApp.getProfile().getUsername(), theApp.getProfile().getPassword(), theApp.getProfile().getUsertype()));
			}
	        
			File uploadFile = new File(filepath);
			FileBody fileBody = new FileBody(uploadFile);
			// The file goes under contentName, and a part named "thumbnail" is always added after
			// it.
			builder.addPart(contentName, fileBody);
			
			if (MyUtils.isVideoFile(filepath)) {
				BitmapFactory.decodeStream(new FileInputStream(filepath));
				// Videos use the MediaStore mini-size frame thumbnail instead of a scaled decode.
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MINI_KIND);
				File file = File.createTempFile("thumb", ".jpg");
				String thumbFilePath = file.getAbsolutePath();
				LogUtil.d("thumb filename="+thumbFilePath);

				FileOutputStream fos = new FileOutputStream(file);
				thumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				builder.addPart("thumbnail", new FileBody(file));
			} else {
				Bitmap imageBitmap = BitmapFactory.decodeStream(new FileInputStream(filepath));
				int size = Math.max(imageBitmap.getWidth(), imageBitmap.getHeight());
				int thumbnail_width, thumbnail_height;
				// The longer side becomes 512 and the other keeps the ratio: 2048x1536 gives
				// 512x384, and 1000x2000 gives 256x512. A square image takes the width branch.
				if (size == imageBitmap.getWidth()) {
					thumbnail_width = 512;
					thumbnail_height = thumbnail_width * imageBitmap.getHeight() / imageBitmap.getWidth();
				}
				else {
					thumbnail_height = 512;
					thumbnail_width = thumbnail_height * imageBitmap.getWidth() / imageBitmap.getHeight();
				}
				Bitmap thumb = ThumbnailUtils.extractThumbnail(imageBitmap, thumbnail_width, thumbnail_height); 
				// The thumbnail is written at JPEG quality 100 to a new file in the default temp
				// directory.
				File file = File.createTempFile("thumb", ".jpg");
				String thumbFilePath = file.getAbsolutePath();
				LogUtil.d("thumb filename="+thumbFilePath);
				
				FileOutputStream fos = new FileOutputStream(file);
				thumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				builder.addPart("thumbnail", new FileBody(file));
			}
	        
			LogUtil.d("Upload Request : " + uri);

			httpPost.setEntity(builder.build());
			HttpResponse mResponse = httpClient.execute(httpPost);
			HttpEntity resEntity = mResponse.getEntity();
			// The body is returned whatever the status code is.
			response = EntityUtils.toString(resEntity);
			LogUtil.d("Upload Response : " + response);

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		return response;
	}
	
	/**
	 * usertype is appended straight onto the login before the colon, so login "user", type 2 and
	 * password "pw" encode "user2:pw"; NO_WRAP keeps the Base64 on a single line, as a header
	 * value requires.
	 */
	private String getB64Auth (String login, String pass, int usertype) { 
        String source=login + usertype + ":" + pass; 
        String ret="Basic " + Base64.encodeToString(
        source.getBytes(),
        Base64.NO_WRAP ); 
        return ret; 
	}
}
