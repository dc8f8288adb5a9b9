/*
 * Serializable node for a tree list. It holds its own id, its parent's id and name, its depth
 * level, whether it has a parent or children, expansion and display flags, and a three-way
 * selection state. The two constructors set the same twelve fields and differ only in deviceType,
 * which the shorter one leaves at 0. isShow, isShared and filePath start as false, false and null,
 * previewNum starts at -1 and the selection at NO_SELECTED, and each keeps that value until a
 * setter changes it. The class only stores values and never checks them against each other.
 */
package com.mm.android.direct.gdmssphone;

import java.io.Serializable;

public class ListElement implements Serializable {

	public static final int TYPE_FAVORITE = 1;
	public static final int TYPE_CLOUD = 2;
	public static final int TYPE_LOCAL = 3;

	private int id;

	private int num;

	private String name;

	/**
	 * Stored apart from parent, so a caller must keep this flag consistent with the parent id;
	 * nothing here links the two.
	 */
	private boolean mhasParent;

	private boolean mhasChild;

	private int parent;

	private int level;
	
	private String parentName;

	private boolean isShow;
	
	private boolean isShared;
	
	/**
	 * isOnline and isFavorite are ints, not booleans, and this class never checks their values.
	 */
	private int isOnline;
	
	private int isFavorite;
	
	private int groupId;
	
	private boolean expanded;
	
	private int deviceType;
	
	//选择状态
	private SELECT_STATE select_state = SELECT_STATE.NO_SELECTED;
	
    public enum SELECT_STATE {
        ALL_SELECTED, HALF_SELECTED, NO_SELECTED;
    }
	
    /**
     * Public as well as behind a getter and setter, so code can change it directly; it stays -1
     * until one of them does.
     */
    public int previewNum = -1;
    
    private String filePath;
    
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isMhasParent() {
		return mhasParent;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public int getLevel() {
		return level;
	}

	public boolean isExpanded() {
		return expanded;
	}
	public int getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public String getName() {
		return name;
	}

	public int getParent() {
		return parent;
	}

	public String getParentName() {
		return parentName;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public int getGroupId() {
		return groupId;
	}

	public boolean isShow() {
		return isShow;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public int getPreviewNum() {
        return previewNum;
    }

    public void setPreviewNum(int previewNum) {
        this.previewNum = previewNum;
    }

    /**
     * Leaves deviceType at its default 0; use the constructor below when the type is known.
     */
    public ListElement(int id, int num,String name, boolean mhasParent, boolean mhasChild,
			int parent,String pName, int level, boolean expanded,int isOnline ,int isFavorite,
			int groupId){
		
		this.id = id;
		this.num = num;
		this.name = name;
		this.mhasParent = mhasParent;
		this.mhasChild = mhasChild;
		this.parent = parent;	
		this.parentName = pName;
		this.level = level;
		this.expanded = expanded;
		this.isOnline = isOnline;
		this.isFavorite = isFavorite;
		this.groupId = groupId;
	}

    /**
     * Same as the constructor above, plus deviceType.
     */
    public ListElement(int id, int num,String name, boolean mhasParent, boolean mhasChild,
                       int parent,String pName, int level, boolean expanded,int isOnline ,int isFavorite,
                       int groupId, int deviceType){

        this.id = id;
        this.num = num;
        this.name = name;
        this.mhasParent = mhasParent;
        this.mhasChild = mhasChild;
        this.parent = parent;
        this.parentName = pName;
        this.level = level;
        this.expanded = expanded;
        this.isOnline = isOnline;
        this.isFavorite = isFavorite;
        this.groupId = groupId;
        this.deviceType = deviceType;
    }

	public void setId(int id) {
		this.id = id;
	}

	public void setNum(int num) {
		this.num = num;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setMhasParent(boolean mhasParent) {
		this.mhasParent = mhasParent;
	}

	public void setMhasChild(boolean mhasChild) {
		this.mhasChild = mhasChild;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public SELECT_STATE getSelectState() {
		return select_state;
	}

	public void setSelectState(SELECT_STATE select_state) {
		this.select_state = select_state;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public boolean isShared() {
		return isShared;
	}

	public void setShared(boolean shared) {
		isShared = shared;
	}

	/**
	 * Leaves out deviceType, isShared and the selection state, so two elements that print the same
	 * can still differ in those.
	 */
	@Override
	public String toString() {
		return "ListElement [id=" + id + ", num=" + num + ", name=" + name
				+ ", mhasParent=" + mhasParent + ", mhasChild=" + mhasChild
				+ ", parent=" + parent + ", parentName=" + parentName
				+ ", level=" + level + ", isShow=" + isShow + ", isOnline="
				+ isOnline + ", isFavorite=" + isFavorite + ", groupId="
				+ groupId + ", expanded=" + expanded + ", previewNum="
				+ previewNum + ", filePath=" + filePath + "]";
	}

}
