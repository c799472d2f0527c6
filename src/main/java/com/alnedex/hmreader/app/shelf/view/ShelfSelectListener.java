/*
 * Callback through which the shelf's selection mode reports its count and its end.
 */
package com.alnedex.hmreader.app.shelf.view;

/**
 * 书架选择模式: 选中数量变化, 退出选择模式
 */
public interface ShelfSelectListener {
    void showSelectedCount(int count);

    void exitSelectMode2();
}
