/*
 * Header of a map file, 52 bytes read by MAPHEADER_CONVERT in this order: width and height shorts,
 * a 17-byte title, an 8-byte update date and 23 reserved bytes, since 2 + 2 + 17 + 8 + 23 = 52.
 */
package com.game.resource.mir2;

public interface MapHeader{
	
	/** MapHead长度 */
	public final static int LENGTH = 52;
	
	/** 地图名称长度 */
	public final static int TITLE_LENGTH = 17;
	
	/**
	 * Reserved bytes are kept as a String and have no meaning here.
	 */
	public final static int RESERVED_LENGTH = 23;
	
	public short getWidth();
	
	public short getHeight();
	
	public String getTitle();
	
	public long getUpdateDate();
	
	public String getReserved();
	
	public void setWidth(short width);
	
	public void setHeight(short height);
	
	public void setTitle(String title);
	
	public void setUpdateDate(long date);
	
	public void setReserved(String reserved);

}
