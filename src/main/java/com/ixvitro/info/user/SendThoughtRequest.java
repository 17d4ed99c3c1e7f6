/*
 * Request that posts the text of a thought together with an id, both empty by default.
 */
package com.ixvitro.info.user;

public class SendThoughtRequest {
		String thought;
		String _id;
		public SendThoughtRequest() {
			this.thought="";
			this._id="";
		}
		public SendThoughtRequest(String buf,String _id) {
			this.thought=buf;
			this._id=_id;
		}
}
