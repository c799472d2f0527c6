/*
 * Callback with one method for each outcome of a cloud shelf deletion.
 */
package com.alnedex.hmreader.app.shelf.view;

/**
 * 云端书架删除结果
 */
public interface SaveView {
    void onSaveSuccess();

    void onSaveFailed();
}
