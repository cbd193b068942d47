package com.evverel.wall.newposts

interface NewPostsContract {
    /**
     * View showing the new posts button and adding new posts to the feed
     */
    interface NewPostsView<T> {
        fun showNewPostsButton()
        fun hideNewPostsButton()
        /**
         * The list may be null, so implementations must accept it.
         */
        fun addNewPostsOnFeed(newPosts: List<T>?)
    }
}
