package com.youyi.yypermissionlibrary.SDK;

/**
 * Stand-in for the maker's permission library (not served).
 */
public interface OnPerListener {
    void result(boolean isAllSuccess, String message);
}
