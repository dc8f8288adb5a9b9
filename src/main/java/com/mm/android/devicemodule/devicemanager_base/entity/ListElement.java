/*
 * Describes one node of a hierarchical list. Each node stores its own id, number and name, its
 * parent's id and name, its depth level, whether it has a parent or children, and UI state such as
 * expansion, visibility, selection and preview slot. Links between nodes are int ids, not object
 * references, so the code that holds a collection of these objects builds and walks the tree. The
 * class only stores and returns values.
 */
package com.mm.android.devicemodule.devicemanager_base.entity;

public class ListElement {
	
	/**
	 * Three-way selection state. Every new instance starts as NO_SELECTED, and the value changes
	 * only through setSelectState.
	 */
	public enum SELECT_STATE {
		ALL_SELECTED, 
		HALF_SELECTED,
		NO_SELECTED
	}
	
	/**
	 * Category constants for list sources. No member of this class reads them, so they act only as
	 * labels for outside code.
	 */
	public static final int TYPE_FAVORITE = 1;
	public static final int TYPE_CLOUD = 2;
	public static final int TYPE_LOCAL = 3;
	
	private int id;
    private int num;
    private String name;
    private boolean mhasParent;
    private boolean mhasChild;
    private int parent;
    private String parentName;
    private int level;
    /**
     * Neither constructor sets this field, so it is false until setShow is called.
     */
    private boolean isShow;
    private int isOnline;
    private int isFavorite;
    private int groupId;//小区
	private boolean expanded;
	private SELECT_STATE select_state = SELECT_STATE.NO_SELECTED;
	private String filePath;
	private int deviceType;
    
    /**
     * Public and initialised to -1, so -1 means no preview slot has been assigned. It can be set
     * directly or through setPreviewNum.
     */
    public int previewNum = -1;
    
    /**
     * Sets every stored field except deviceType, which stays 0, and filePath, which stays null. In
     * both constructors isShow starts false and selection starts as NO_SELECTED.
     */
    public ListElement(int id, int num, String name, boolean mhasParent,
                       boolean mhasChild, int parent, String pName, int level, boolean expanded,
                       int isOnline, int isFavorite, int groupId) {
        this.id = id;
        this.num = num;
        this.name = name;
        this.mhasParent = mhasParent;
        this.mhasChild = mhasChild;
        this.parent = parent;
        parentName = pName;
        this.level = level;
        this.expanded = expanded;
        this.isOnline = isOnline;
        this.isFavorite = isFavorite;
        this.groupId = groupId;
    }

    /**
     * Same as the other constructor but also records deviceType. The two bodies are separate, so a
     * new field must be added to both.
     */
    public ListElement(int id, int num, String name, boolean mhasParent,
                       boolean mhasChild, int parent, String pName, int level, boolean expanded,
                       int isOnline, int isFavorite, int groupId, int deviceType) {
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        this.filePath = path;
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

    /**
     * Prints most fields for logging but leaves out deviceType and the selection state, so two
     * elements that differ only in those print the same text.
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
