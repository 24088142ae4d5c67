/*
 * Plain bean for upload credentials: app id, file id, an integer file type, an upload token and a
 * user id, each read and written through its own getter and setter. Unlike most types in this
 * package, it is not Serializable. file_type stays 0 until set.
 */
package cn.ixtato.app.componenthome.fans.vo;

public class TokenData {
	private String app_id;
	private String fileId;
	private int file_type;
	private String uptoken;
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
	public String getUptoken() {
		return uptoken;
	}
	public void setUptoken(String uptoken) {
		this.uptoken = uptoken;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
