/*
 * Holds a profile tag with public fields, shared by the user beans.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

/**
 * A profile tag: its name and the class it belongs to (1 to 6).
 */
public class Tag implements Serializable {

    private static final long serialVersionUID = 1L;
    public int class_id;
    public String name;
}
