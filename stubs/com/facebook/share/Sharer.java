package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer (stubs/): holds the Result of a finished share.
 */
public interface Sharer {

    /** A finished share; getPostId() names the post it made. */
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
