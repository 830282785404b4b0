/*
 * Pairs an IvDesc summary with a list of MayKnowFriend entries.
 */
package com.solbedor.xgs.data.bean;

import java.util.List;

public class MayKnowFriendPackage {
    public IvDesc ivDesc;
    public List<MayKnowFriend> arr;
}
