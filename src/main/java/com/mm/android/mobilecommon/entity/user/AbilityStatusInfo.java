/*
 * Holds ability status at two levels: deviceMap for the device, and a SparseArray from channel
 * number to that channel's string map. The SparseArray is transient and is carried by the private
 * writeObject and readObject pair.
 */
package com.mm.android.mobilecommon.entity.user;

public class AbilityStatusInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /** A SparseArray is not Serializable: writeObject and readObject carry it as key and value pairs. */
    private transient android.util.SparseArray<java.util.HashMap<String,String>> channelArray;
    private java.util.HashMap<String,String> deviceMap;

    public android.util.SparseArray<java.util.HashMap<String,String>> getChannelArray() {
        return channelArray;
    }

    public void setChannelArray(android.util.SparseArray<java.util.HashMap<String,String>> channelArray) {
        this.channelArray = channelArray;
    }

    public java.util.HashMap<String,String> getDeviceMap() {
        return deviceMap;
    }

    public void setDeviceMap(java.util.HashMap<String,String> deviceMap) {
        this.deviceMap = deviceMap;
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        // deviceMap is written first by default, so readObject must call defaultReadObject before
        // readInt to read in the same order.
        out.defaultWriteObject();
        // -1 stands for a null array, so null and empty survive a round trip as different states.
        // For {3: mapA, 7: mapB} the stream gets 2, 3, mapA, 7, mapB.
        int size = channelArray == null ? -1 : channelArray.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(channelArray.keyAt(i));
            out.writeObject(channelArray.valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        // On -1 the transient field is left null; on 0 a new empty SparseArray is made.
        if (size >= 0) {
            channelArray = new android.util.SparseArray<>();
            for (int i = 0; i < size; i++) {
                // keyAt gave keys in ascending order on write, so the puts here rebuild the same
                // order.
                channelArray.put(in.readInt(), (java.util.HashMap<String,String>) in.readObject());
            }
        }
    }
}
