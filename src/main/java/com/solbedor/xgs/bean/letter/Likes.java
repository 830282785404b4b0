/*
 * Pairs each like state with an int code; fromValue does the reverse lookup.
 */
package com.solbedor.xgs.bean.letter;

public class Likes {

    public enum Like {
        None(0),
        Liked(1),
        Disliked(2);

        public final int value;
        private Like(int value){
            this.value = value;
        }

        /**
         * Linear scan over values(); an unknown code such as 3 returns null, not None.
         */
        public static Like fromValue(int v){
            for (Like like : Like.values()) {
                if(like.value == v){
                    return like;
                }
            }
            return null;
        }
    }
}
