/*
 * Serializable tree node for push selection data: each node has an id, title, type, a number, a
 * checked flag and a list of child nodes. Being Serializable lets a whole list of trees travel in
 * a Bundle, which is how PushSelectAdapter can receive one, and the lookups search only direct
 * children.
 */
package com.mm.android.messagemodule.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
  * @ClassName: PushNode 
  * @Description: (推送消息
  */
public class PushNode implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // 推送消息标识ID 
    private int id;

    // 推荐消息标题 
    private String title;

    // 推荐消息类型
    private String type;
    
    // 子元素消息的数量 
    private int num;
    
    /**
     * Selection state; PushSelectAdapter shows the checked children of each parent.
     */
    private boolean isChecked;

    // 子元素列表集合 
    private ArrayList<PushNode> pushItems;
    
    
    /**
     * Each constructor starts with an empty child list, so the list is non-null unless
     * setPushItems is given null.
     */
    public PushNode() {
        pushItems = new ArrayList<PushNode>();
    }
    
    public PushNode(int id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
        pushItems = new ArrayList<PushNode>();
    }
    
    public PushNode(int id, String title, String type, int num) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.num = num;
        pushItems = new ArrayList<PushNode>();
    }
    

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<PushNode> getPushItems() {
        return pushItems;
    }

    /**
     * Keeps the given list object itself, so later changes to it show in this node.
     */
    public void setPushItems(ArrayList<PushNode> pushItems) {
        this.pushItems = pushItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * A null list and an empty list both mean no children.
     */
    public boolean hasChildren() {
        if (pushItems == null || pushItems.size() == 0) {
            return false;
        }
        return true;
    }
    
    /**
     * Looks only at the first child: true when that child has children, whatever the later
     * children hold.
     */
    public boolean hasGrandson() {
        if (hasChildren() && pushItems.get(0).hasChildren()) {
            return true;
        }
        return false;
    }
    
    /**
     * Linear scan of direct children that returns the first with a matching id, or null; needs a
     * non-null child list.
     */
    public PushNode getPushChildByChildId(int childId) {
        Iterator<PushNode> iterator = pushItems.iterator();
        while (iterator.hasNext()) {
            PushNode item = iterator.next();
            if (item.getId() == childId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same scan keyed on num; with duplicate nums the earliest child wins.
     */
    public PushNode getPushChildByChildNum(int childNum) {
        Iterator<PushNode> iterator = pushItems.iterator();
        while (iterator.hasNext()) {
            PushNode item = iterator.next();
            if (item.getNum() == childNum) {
                return item;
            }
        }
        return null;
    }
}
