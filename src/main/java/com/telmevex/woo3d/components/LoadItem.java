/*
 * One resource a request loads: name, Res store type and file path.
 */
package com.telmevex.woo3d.components;

/** 加载项信息 */
public class LoadItem {

	final LoadRequest request;
	
	public String name;// 资源名字
	public AsyncLoading.DATA_TYPE type;// 资源类别
	public String path;// 文件路径
	
	public LoadItem(LoadRequest request) {
		this.request = request;
	}
}
