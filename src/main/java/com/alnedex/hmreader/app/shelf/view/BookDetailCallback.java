package com.alnedex.hmreader.app.shelf.view;

/**
 * 书籍更新检查: 提供要检查的书籍id (逗号分隔), 接收是否有更新
 */
public interface BookDetailCallback {
    /**
     * The ids are joined with commas, for example three books give three ids and two commas.
     */
    String getShelfBookIds();

    void onUpdateChecked(boolean updated);
}
