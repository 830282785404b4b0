/*
 * PoolItem plus bldateTime and an int field called getPeatchNum, separate from the inherited
 * peatchNum.
 */
package com.solbedor.xgs.data.bean.redbean;

public class RedOpen extends PoolItem {
    public int bldateTime;
    public int getPeatchNum;
}
