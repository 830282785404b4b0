/*
 * Holds a group category for group creation: an id, a name and whether it is the chosen one.
 */
package com.solbedor.xgs.data.bean.group;

/**
 * A group category offered when creating a group; checked marks the chosen one.
 */
public class GroupType {

    private int groupTypeId;
    private String groupTypeName;
    /**
     * Nothing in this class makes the choice exclusive. Clearing the other entries is up to the
     * list.
     */
    private boolean checked;

    public int getGroupTypeId() {
        return groupTypeId;
    }

    public void setGroupTypeId(int groupTypeId) {
        this.groupTypeId = groupTypeId;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
