/*
 * Serializable holder of a radius, a result code and an int-keyed SparseBooleanArray. The array is
 * transient and is carried by hand in writeObject and readObject after the default fields, so the
 * two methods must write and read in the same order.
 */
package com.mm.android.mobilecommon.entity;

public class PIRAreaInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private transient android.util.SparseBooleanArray boolArray;
    private int radius;
    private int result;

    public android.util.SparseBooleanArray getBoolArray() {
        return boolArray;
    }

    public void setBoolArray(android.util.SparseBooleanArray boolArray) {
        this.boolArray = boolArray;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.defaultWriteObject();
        // -1 marks null, so null and empty stay distinct; keys 3→true and 7→false are written as
        // 2, 3, true, 7, false.
        int size = boolArray == null ? -1 : boolArray.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(boolArray.keyAt(i));
            out.writeBoolean(boolArray.valueAt(i));
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        // A negative size leaves boolArray null.
        if (size >= 0) {
            boolArray = new android.util.SparseBooleanArray(size);
            for (int i = 0; i < size; i++) {
                int key = in.readInt();
                boolArray.put(key, in.readBoolean());
            }
        }
    }
}
