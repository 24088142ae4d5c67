/*
 * Same shape as TokenData, except that the token field is named token, with getToken and setToken,
 * instead of uptoken. Every field has a plain getter and setter, and file_type stays 0 until set.
 */
package cn.ixtato.app.componenthome.fans.vo;

public class TokenData2 {
	private String app_id;
	private String fileId;
	private int file_type;
	private String token;
	private String userId;
	
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public int getFile_type() {
		return file_type;
	}
	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
