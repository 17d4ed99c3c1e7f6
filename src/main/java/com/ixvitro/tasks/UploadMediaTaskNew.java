/*
 * Uploads a local file in the same way as UploadMediaTask but also sets a JSON body carrying the
 * kind and zone type, so the request carries that data alongside the file. The reply is mapped the
 * same way, by contentName, into a URL and thumbnail pair for the listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.zone.UploadMediaResponse;
import com.ixvitro.info.zone.UploadZoneAndMediaRequest;

import org.json.JSONObject;

public class UploadMediaTaskNew extends RequestTask {

	onUploadMediaListener listener = null;
	JSONObject result = null;
	/**
	 * Copies of the constructor arguments; the request body built below already holds both values.
	 */
	String kind,zonetype;
	public UploadMediaTaskNew(Context context,String kind,String zonetype, String filepath, String serverurl, String contentname, boolean showing, onUploadMediaListener listener) {
		super(context, null, showing);
		strUrl = serverurl;
		contentName = contentname;
		uploadFile = filepath;
		this.listener = listener;
		this.kind=kind;
		this.zonetype=zonetype;
		
		jsonRequest=new Gson().toJson(new UploadZoneAndMediaRequest(kind, zonetype));
	}
	
	/**
	 * A null reply yields two nulls; "userphoto" returns the photo URL and "zonecontent" the zone
	 * URL, each with the thumbnail URL, and any other content name produces no callback.
	 */
	@Override
	void sendResult(JSONObject result) {
		if (listener != null) {
			if (result == null) {
				listener.onUploadMedia(null, null);
			}
			else {
				UploadMediaResponse response = new Gson().fromJson(result.toString(), UploadMediaResponse.class);
				if( contentName.equals("userphoto")){
				listener.onUploadMedia(response.getUserphotourl(), response.getThumburl());
				}
				else if(contentName.equals("zonecontent"))
				{
					listener.onUploadMedia(response.getZoneUrl(), response.getThumburl());
				}
			}
		}
	}
	
	public interface onUploadMediaListener {
		public void onUploadMedia(String url, String thumbUrl);
	}
	
}
